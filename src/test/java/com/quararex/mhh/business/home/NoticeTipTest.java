/*
 * Builds HomeActivity under Robolectric against ApiStandIn, answering the home config and a list
 * of two notices. The test polls until the notice fragment, nested inside the home tab fragment,
 * has a visible view. It then checks that the tip shows the first notice's detail, closes it, and
 * checks the static needShowNoticeTip. setUp clears sticky EventBus events first; tearDown waits
 * for requests before stopping the server.
 */
package com.quararex.mhh.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.view.View;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The home page's notice tip shows the first notice; closing it hides it for the rest of the day.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTipTest {

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        server = new ApiStandIn().start();
        server.givenData("GET", "/api/tradeapi/config", "{\"list\":[],\"home\":{\"icon_url\":\"\"}}");
        // Two notices are given so the test can show that only the first one's detail reaches the
        // tip.
        server.givenData("GET", "/api/accountapi/config", "{\"data\":[{\"id\":1,\"title\":\"公告\",\"detail\":\"今晚维护\"},"
                + "{\"id\":2,\"title\":\"公告二\",\"detail\":\"其他\"}]}");
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        server.stop();
    }

    @Test
    public void tipShowsTheFirstNoticeUntilClosed() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View tip = null;
        // The home tab fragment and its nested notice fragment appear only after the answers
        // arrive, so both are looked up again each round. A missing level yields null rather than
        // failing, and up to 200 rounds of about 200 ms are allowed.
        for (int i = 0; i < 200 && (tip == null || tip.getVisibility() != View.VISIBLE); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.tab_content);
            Fragment notice = home == null ? null : home.getChildFragmentManager().findFragmentById(R.id.noticeTipFrag);
            tip = notice == null ? null : notice.getView();
        }
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("今晚维护", ((TextView) tip.findViewById(R.id.textView)).getText().toString());

        tip.findViewById(R.id.status_mhh_close).performClick();
        // Closing hides the tip at once, with GONE rather than INVISIBLE, and no idling is needed.
        assertEquals(View.GONE, tip.getVisibility());
        // The closed state is kept outside the view, so the static check sees it straight after
        // the click.
        assertFalse(NoticeTipFragment.needShowNoticeTip());
    }
}
