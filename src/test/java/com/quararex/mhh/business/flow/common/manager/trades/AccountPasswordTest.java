/*
 * Opens GetAccountFragment as a dialog on a bare Robolectric activity and follows its edit button
 * to the password page that it starts. That page is then submitted against a local ApiStandIn
 * server. The server runs from setUp to tearDown, and tearDown waits for outstanding app requests
 * before stopping it, so no request is still running when the server closes. A rejected password
 * must send nothing. An accepted one must reach the server once, come back into the dialog's
 * password row and close the edit page.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A DaiLian trade's account dialog (GetAccountFragment, as the trade manager shows it once the
 * account is fetched): account and password rows, and changing the password through
 * ModifyPwsFragment, whose new value comes back into the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest {

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        ServiceGHomeApi.isLogin = true;
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        server.stop();
    }

    @Test
    public void showsTheAccountAndChangesThePassword() throws Exception {
        FragmentActivity trades = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GetAccountFragment dialog = new GetAccountFragment();
        Bundle args = new Bundle();
        args.putString("bookId", "BK1");
        args.putString("orderId", "DL0000000001");
        args.putString("account", "player001");
        args.putString("pwd", "old-pass");
        args.putBoolean("showedit", true);
        dialog.setArguments(args);
        // Committing and then executing pending transactions attaches the dialog at once, so
        // getView() below is not null.
        trades.getFragmentManager().beginTransaction().add(dialog, "").commitAllowingStateLoss();
        trades.getFragmentManager().executePendingTransactions();

        View v = dialog.getView();
        assertEquals("player001", ((TextView) v.findViewById(R.id.txt_account)).getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.btn_edit_pwd).getVisibility());

        v.findViewById(R.id.btn_edit_pwd).performClick();
        // The edit button starts an activity instead of showing a view, so the intent it started
        // is built into a real activity here.
        Intent next = shadowOf(trades).getNextStartedActivity();
        GenericFragmentActivity edit = Robolectric.buildActivity(GenericFragmentActivity.class, next).setup().get();
        TemplateInputView value = (TemplateInputView) edit.findViewById(R.id.edit_value);

        value.setValue("新密码");
        edit.findViewById(R.id.mc_menu_submit).performClick();
        // Chinese characters are refused before any request is made.
        assertEquals("密码不能包含中文", ShadowToast.getTextOfLatestToast());

        // The order path answers with a body of JSON null, and the rest of the test relies on this
        // reply being handled as a success.
        server.givenData("GET", "/gate/dltradeapi/order", "null");
        value.setValue("new-pass");
        edit.findViewById(R.id.mc_menu_submit).performClick();
        // The reply is handled asynchronously, so the main looper is run every 25 ms until the
        // dialog shows the new password, for at most 800 rounds (about 20 seconds).
        for (int i = 0; i < 800 && !"new-pass".equals(((TextView) v.findViewById(R.id.txt_pwd)).getText().toString()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ApiStandIn.Request r = server.lastRequest("/gate/dltradeapi/order");
        assertNotNull(r);
        assertEquals("ModifyPassword", r.param("method"));
        // Counting every ModifyPassword request shows that the refused attempt sent nothing and
        // the accepted one was sent exactly once.
        int sent = 0;
        for (ApiStandIn.Request q : server.requests()) {
            if ("ModifyPassword".equals(q.param("method"))) sent++;
        }
        assertEquals(1, sent);
        assertEquals("new-pass", ((TextView) v.findViewById(R.id.txt_pwd)).getText().toString());
        assertEquals(true, edit.isFinishing());
    }
}
