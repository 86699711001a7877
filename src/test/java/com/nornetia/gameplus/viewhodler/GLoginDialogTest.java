package com.nornetia.gameplus.viewhodler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.impl.LoginUI;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.ResourceUtil;
import com.quararex.mhh.R;
import com.quararex.stub.ApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The login dialog's steps against the API stand-in, with a session key already agreed (so no
 * handshake runs): the SMS code a guest upgrade asks for, and the login handed on to activation.
 */
@RunWith(RobolectricTestRunner.class)
public class GLoginDialogTest {
    /**
     * 24 characters, the key length that des3encrypt and des3decrypt are used with here; it is
     * both the session key and the test's decryption key.
     */
    private static final String KEY = "0123456789abcdef01234567";

    private ApiStandIn server;
    private Activity activity;
    /**
     * Gets one entry for each callback call; tests count entries rather than inspecting codes.
     */
    private final List<Map<String, String>> results = new ArrayList<Map<String, String>>();
    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void callback(int code, String message, Map<String, String> data) {
            results.add(data);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        Config.RANDOM_KEY = KEY;
        Config.TOKEN = "T0";
        // The phone held statically by the password view; the activation check is expected to send
        // exactly this value.
        LoginInputPasswordView.phoneNum = "+86-13800000000";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        Config.RANDOM_KEY = "";
        Config.TOKEN = "";
        GLoginDialog.update = false;
        ResetPasswordView.isregistered = false;
        ActivateView.mloginInfo = null;
    }

    /**
     * Polls up to 2000 times with 10 ms sleeps, idling the main looper, and then asserts the exact
     * count, so too few results fail and so do extra results that arrive before the loop ends.
     */
    private void awaitResults(int count) throws InterruptedException {
        for (int i = 0; i < 2000 && results.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(count, results.size());
    }

    @Test
    public void guestUpgradeOfARegisteredPhoneAsksForTheUpgradeCode() throws Exception {
        // Guest upgrade of a phone that is already registered: the case in which the SMS request
        // must carry type 3.
        GLoginDialog.update = true;
        ResetPasswordView.isregistered = true;
        LoginUI.showResetPwUI(activity, callback);
        GLoginDialog dialog = (GLoginDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.gl_edit_login_pic_code)).setText("ab12");
        dialog.findViewById(R.id.gl_btn_login_getcode).performClick();

        ApiStandIn.Request sent = server.awaitRequest("/v1/basic/smssend", 20000);
        assertNotNull(sent);
        // The body arrives encrypted; once decrypted with KEY it is a query string whose last
        // parameter must be type=3.
        String params = DESUtil.des3decrypt(sent.body, KEY);
        assertTrue(params, params.endsWith("&type=3"));
        awaitResults(2); // the picture code and the SMS code, both unanswered
    }

    @Test
    public void setPasswordHandsTheNewLoginToActivation() throws Exception {
        GuestGetCodeView.mSmsGuid = "G1";
        // The login answer says activation "1", which sends the dialog on to its activation view;
        // the whole JSON is encrypted into the data field.
        String login = "{\"result\":\"0\",\"activation\":\"1\",\"userid\":\"U9\",\"ticket\":\"T9\"}";
        server.given("POST", "/v1/account/resetpasswdlogin",
                "{\"code\":\"0\",\"message\":\"\",\"data\":\"" + DESUtil.des3encrypt(login, KEY) + "\"}");
        // The activation answer's data is escaped plain JSON, not encrypted.
        server.given("POST", "/v1/account/activate/check",
                "{\"code\":\"0\",\"message\":\"\",\"data\":\"{\\\"result\\\":\\\"0\\\"}\"}");
        // The dialog is built directly on the set-password view through its tag, rather than by
        // walking through the earlier steps.
        GLoginDialog dialog = new GLoginDialog(activity, ResourceUtil.getStyleId(activity, "gl_dialog_login"),
                callback, "VIEW_TAG_ACCOUNT_SET_PW");
        dialog.show();
        ((EditText) dialog.findViewById(R.id.gl_edit_login_pw)).setText("secret1");
        dialog.findViewById(R.id.gl_btn_account_spw).performClick();
        // Polls up to about 20 seconds until the activation view, with its button, has replaced
        // the set-password view.
        for (int i = 0; i < 2000 && dialog.findViewById(R.id.gl_btn_activate) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        ((EditText) dialog.findViewById(R.id.gl_edit_login_activate)).setText("A1");
        dialog.findViewById(R.id.gl_btn_activate).performClick();
        // The activation check carries the phone preset in setUp.
        assertEquals("+86-13800000000", server.awaitRequest("/v1/account/activate/check", 20000).param("phone"));
        awaitResults(1);
        // The single callback hands on the userid and ticket from the encrypted login answer.
        assertEquals("U9", results.get(0).get("userid"));
        assertEquals("T9", results.get(0).get("ticket"));
    }
}
