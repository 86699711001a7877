/*
 * Exercises the service-QQ check on HomeActivity under Robolectric against ApiStandIn, which
 * answers with a service list of one number. The test waits for the QQ input to exist, then clicks
 * verify three times: empty, matching and non-matching. For the two non-empty cases it polls the
 * latest dialog for the expected text. setUp clears sticky EventBus events; tearDown waits for
 * requests and stops the server.
 */
package com.quararex.mhh.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The home page's service-QQ check: an empty number shows the code's message; a number on the
 * server's service list is confirmed, any other is flagged.
 */
@RunWith(RobolectricTestRunner.class)
public class QQVerifyTest {

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        server = new ApiStandIn().start();
        server.givenData("GET", "/api/tradeapi/config", "{\"list\":[],\"home\":{\"icon_url\":\"\"}}");
        // The list has one entry, 800012345, so that number matches and any other fails.
        server.givenData("GET", "/api/accountapi/config", "[{\"no\":\"1\",\"qq\":\"800012345\",\"name\":\"客服\"}]");
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        server.stop();
    }

    @Test
    public void checksTheNumberAgainstTheServiceList() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The QQ input is only in the hierarchy once the home content is laid out, so the test
        // idles until it appears, for up to 200 rounds.
        for (int i = 0; i < 200 && activity.findViewById(R.id.etQQ) == null; i++) idle();
        EditText qq = (EditText) activity.findViewById(R.id.etQQ);
        View verify = activity.findViewById(R.id.tvQQVerify);

        verify.performClick();
        // An empty number is rejected with a toast straight away, without any dialog or idling.
        assertEquals("请输入QQ号", ShadowToast.getTextOfLatestToast());

        qq.setText("800012345");
        verify.performClick();
        assertTrue(waitForDialogText("验证成功"));

        // 123 is not on the list, so the same button must now yield the failure dialog.
        qq.setText("123");
        verify.performClick();
        assertTrue(waitForDialogText("验证失败"));
    }

    /**
     * Polls up to 200 rounds of about 200 ms each. The dialog only counts if it is the latest one,
     * still showing, and holds the text anywhere in its decor view tree.
     */
    private static boolean waitForDialogText(String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && hasText(d.getWindow().getDecorView(), text)) return true;
        }
        return false;
    }

    private static boolean hasText(View v, String text) {
        // Depth-first search; contentEquals compares characters, so styled CharSequence text
        // matches as well as plain strings.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(100);
    }
}
