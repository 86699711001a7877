/*
 * Starts at LoginActivity_ and reads the register intent from its shadow, then builds
 * RegistActivity_ from that intent. The form is then driven in three steps against responses
 * registered on the ApiStandIn server: asking for a code, submitting without a code, and
 * submitting with code 123456. The register response carries autokey, userid and ticket as plain
 * JSON. The trade config and user login responses complete the sign-in, which is checked through
 * Session.UserInfo.
 */
package com.quararex.mhh.business.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;

import com.quararex.mhh.R;
import com.quararex.mhh.Session;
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

import java.security.KeyPairGenerator;
import java.util.concurrent.TimeUnit;

/**
 * Registering from the login screen: "register" opens the form with the phone typed so far; an
 * unregistered phone asking for a code goes to the slide-image check; the form without its code
 * shows the code's message, and with it registers, signs in and keeps the user in the Session.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        Session.UserInfo = null;
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        server.stop();
        Session.UserInfo = null;
    }

    @Test
    public void registersAndSignsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText("13800138000");
        login.findViewById(R.id.btn_login_register).performClick();
        // The form is started for a result, so it appears in getNextStartedActivityForResult
        // rather than getNextStartedActivity.
        Intent form = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(RegistActivity_.class.getName(), form.getComponent().getClassName());
        assertEquals("13800138000", form.getStringExtra("key_phone"));

        RegistActivity regist = Robolectric.buildActivity(RegistActivity_.class, form).setup().get();
        // A status answer with result 0 is the unregistered phone, which has to lead to the
        // slide-image check.
        server.given("POST", "/v1/account/status", "{\"code\":0,\"data\":{\"result\":0}}");
        regist.findViewById(R.id.btn_login_getcode).performClick();
        Intent check = null;
        // The check starts only after the status request comes back. The loop polls up to 200
        // times (about 20 s), each time idling the looper and then asking the shadow for the next
        // activity started for a result.
        for (int i = 0; i < 200 && check == null; i++) {
            idle();
            {
                org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(regist).getNextStartedActivityForResult();
                if (next != null) check = next.intent;
            }
        }
        assertNotNull(check);
        assertEquals(DragImgActDialog.class.getName(), check.getComponent().getClassName());
        assertEquals("2", check.getStringExtra("key_bizType"));

        regist.findViewById(R.id.btn_regist_submit).performClick();
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());

        server.given("POST", "/api/register/mobileEasyRegister",
                "{\"code\":0,\"data\":{\"autokey\":\"ak\",\"userid\":\"u2\",\"ticket\":\"TK2\"}}");
        String rsaKey = Base64.encodeToString(
                KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        server.givenData("GET", "/api/tradeapi/config", "{\"sec_rsa_pub_key_10\":\"" + rsaKey + "\"}");
        server.givenData("GET", "/api/user/login", "{\"mid\":\"M200\",\"nickname\":\"new\",\"phone\":\"13800138000\"}");
        ((EditText) regist.findViewById(R.id.edit_login_smscode)).setText("123456");
        regist.findViewById(R.id.btn_regist_submit).performClick();

        ApiStandIn.Request sent = server.awaitRequest("/api/register/mobileEasyRegister", 20000);
        assertNotNull(sent);
        // The phone may arrive with "+" encoded as %2B or raw, so both forms pass. The +86 prefix
        // is added by the form, since only the bare number was typed on the login screen.
        assertTrue(sent.body, sent.body.contains("phone=%2B86-13800138000") || sent.body.contains("phone=+86-13800138000"));
        for (int i = 0; i < 200 && Session.UserInfo == null; i++) idle();
        assertNotNull(Session.UserInfo);
        assertEquals("M200", Session.UserInfo.mid);
        // RegistActivity reports 2000 after signing in, while LoginActivity reports 20000.
        assertEquals(2000, shadowOf(regist).getResultCode());
    }

    /**
     * Advances the looper clock by 100 ms and then sleeps 100 ms of real time, so background
     * requests can post their results back.
     */
    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(100);
    }
}
