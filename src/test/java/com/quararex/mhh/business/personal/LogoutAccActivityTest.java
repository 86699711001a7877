package com.quararex.mhh.business.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.personal.settings.SettingsFragment;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.stub.ApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Closing the account, opened from the settings page: the real name on file is shown; with no
 * wallet balance the typed name and number are sent, and the user is logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutAccActivityTest extends PersonalTestBase {

    @Test
    public void closingTheAccountSendsTheIdAndLogsOut() throws Exception {
        // The name on file comes back masked, and the page shows it as given.
        server.givenData("GET", "/api/realName/getRealNameDetail", "{\"name\":\"张*\",\"identityNo\":\"1101**********0011\"}");
        // A zero balance skips the balance question, so the first click with both fields filled
        // sends the destroy request at once.
        server.givenData("GET", "/gate/usercenter/gbaobalance", "{\"balance\":\"0\"}");
        server.givenData("GET", "/api/realName/destroy", "\"ok\"");
        server.givenData("GET", "/api/user/logout", "{}");
        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment.go(me);
        GenericFragmentActivity settings = next(me, GenericFragmentActivity.class);
        settings.findViewById(R.id.rlLogout).performClick();
        LogoutAccActivity page = next(settings, LogoutAccActivity_.class);
        waitForText(page.getWindow().getDecorView(), "真实姓名：张*");

        // With both fields empty, the name prompt comes first.
        page.findViewById(R.id.btn_logout).performClick();
        assertEquals("请您证件上的姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.edit_name)).setText("张三");
        ((EditText) page.findViewById(R.id.edit_numb)).setText("110101199001010011");
        page.findViewById(R.id.btn_logout).performClick();

        // Each round looks for a recorded destroy call, up to 100 rounds.
        for (int i = 0; i < 100 && server.lastRequest("/api/realName/destroy") == null; i++) idle();
        ApiStandIn.Request destroy = server.lastRequest("/api/realName/destroy");
        assertNotNull(destroy);
        // The typed name and number are sent as the realName and idCard parameters, not the masked
        // values on file.
        assertEquals("张三", destroy.param("realName"));
        assertEquals("110101199001010011", destroy.param("idCard"));
        // Success closes the page, clears the login flag and nulls Session.UserInfo.
        for (int i = 0; i < 100 && !page.isFinishing(); i++) idle();
        assertTrue(page.isFinishing());
        assertFalse(ServiceGHomeApi.isLogin());
        assertNull(Session.UserInfo);
    }

    /**
     * A wallet balance asks first (shown in yuan); closing anyway sends the request, and a refusal
     * shows the server's message and keeps the user logged in.
     */
    @Test
    public void balanceIsAskedAboutAndARefusalKeepsTheSession() throws Exception {
        // The balance arrives as the whole number 1234 and is shown divided by 100, as 12.34.
        server.givenData("GET", "/gate/usercenter/gbaobalance", "{\"balance\":\"1234\"}");
        // An envelope with code -1 and a message stands for a refusal; the page should toast the
        // message.
        server.given("GET", "/api/realName/destroy", ApiStandIn.envelope(-1, "证件号码不正确", null));
        LogoutAccActivity page = Robolectric.buildActivity(LogoutAccActivity_.class).setup().get();
        ((EditText) page.findViewById(R.id.edit_name)).setText("张三");
        // The name is filled but the number is empty, so the number prompt shows, which confirms
        // that the name is checked before the number.
        page.findViewById(R.id.btn_logout).performClick();
        assertEquals("请您证件上的号码", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.edit_numb)).setText("110101199001010011");
        page.findViewById(R.id.btn_logout).performClick();
        // The confirm dialog appears after the balance reply, so the wait is for a dialog that has
        // the second button.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_public_btn2) != null); i++) idle();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        waitForText(ask.getWindow().getDecorView(), "钱包余额：12.34");
        // The second button closes the account anyway and sends the destroy request.
        ask.findViewById(R.id.dialog_public_btn2).performClick();
        // String.valueOf keeps the check safe while no toast has been shown yet and the text is
        // null.
        for (int i = 0; i < 100 && !"证件号码不正确".equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) idle();
        assertEquals("证件号码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertTrue(ServiceGHomeApi.isLogin());
    }
}
