/*
 * Drives LoginActivity_ with a saved "gl_phone" that is not +86, so the screen opens in its
 * other-region form. The first test picks entry 0 of the country-code dialog. The second test
 * first checks the empty-password toast. It then registers responses for the account login, the
 * trade config and the user login, and submits. It decrypts the recorded body with
 * Config.RANDOM_KEY and waits for Session.UserInfo before checking the ticket, the result code and
 * the finish.
 */
package com.quararex.mhh.business.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.customized.AlphabetListView;
import com.nornetia.gameplus.util.DESUtil;
import com.quararex.mcommon.util.SharedPreferencesUtil;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.security.KeyPairGenerator;
import java.util.concurrent.TimeUnit;

/**
 * Login with a phone of another region and its password: an empty field shows the code's message;
 * a login sends the phone and password (3DES under the session key), signs in to the trade server
 * with the ticket it gets back, and keeps the user in the Session.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        // Session.UserInfo is static, so it is cleared before and after each test; the wait loop
        // reads null as "not signed in yet".
        Session.UserInfo = null;
    }

    @After
    public void tearDown() throws Exception {
        // AppRequests.awaitDone runs before the server stops, so requests started by the test end
        // before the server goes away.
        AppRequests.awaitDone();
        server.stop();
        Session.UserInfo = null;
    }

    /** Picking China in the country-code picker switches a phone of another region to the +86 form. */
    @Test
    public void pickingChinaSwitchesToTheMainlandForm() throws Exception {
        // Saved as country code, dash, number; a code other than +86 makes the screen show
        // ll_gb_phone at start.
        SharedPreferencesUtil.setSharedPreferences(RuntimeEnvironment.getApplication(), "gl_phone", "+852-61234567");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_gb_phone).getVisibility());

        activity.findViewById(R.id.ll_phone_countrycode).performClick();
        ShadowLooper.idleMainLooper();
        AlphabetListView codes = (AlphabetListView) ShadowDialog.getLatestDialog().findViewById(R.id.alphabetListView);
        // Position 0 is the entry that the assertions below expect to be +86.
        codes.listView.performItemClick(null, 0, 0);

        assertEquals("+86", ((TextView) activity.findViewById(R.id.txt_login_phone_countrycode)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_zh_phone).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_gb_phone).getVisibility());
    }

    @Test
    public void passwordLoginSendsAccountAndKeepsTheSession() throws Exception {
        SharedPreferencesUtil.setSharedPreferences(RuntimeEnvironment.getApplication(), "gl_phone", "+852-61234567");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        EditText password = (EditText) activity.findViewById(R.id.edit_gb_login_pw);

        activity.findViewById(R.id.btn_login_submit).performClick();
        // The first submit happens before any password is typed, so the empty field gives this
        // toast.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // The same key encrypts the response's data field and decrypts the recorded request body,
        // so both directions of the login use Config.RANDOM_KEY.
        String key = Config.RANDOM_KEY;
        String mdata = "{\"autokey\":\"ak\",\"userid\":\"u1\",\"ticket\":\"TK1\"}";
        server.given("POST", "/v1/account/login", "{\"code\":0,\"msg\":\"\",\"data\":\""
                + DESUtil.des3encrypt(mdata, key) + "\"}");
        // A freshly generated RSA public key, in its standard encoded form and Base64 without line
        // breaks, is served as sec_rsa_pub_key_10 so the trade config carries a key that parses.
        String rsaKey = Base64.encodeToString(
                KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        server.givenData("GET", "/api/tradeapi/config", "{\"sec_rsa_pub_key_10\":\"" + rsaKey + "\"}");
        server.givenData("GET", "/api/user/login", "{\"mid\":\"M100\",\"nickname\":\"nick\",\"phone\":\"61234567\"}");

        password.setText("secret1");
        activity.findViewById(R.id.btn_login_submit).performClick();

        ApiStandIn.Request sent = server.awaitRequest("/v1/account/login", 20000);
        assertNotNull(sent);
        String params = DESUtil.des3decrypt(sent.body, key);
        // URLDecoder turns a raw "+" into a space, so this passes only when the app sends the plus
        // sign of +852 encoded as %2B.
        assertTrue(params, URLDecoder.decode(params, "UTF-8").contains("phone=+852-61234567&password=secret1"));

        // At most 200 rounds, each advancing the looper clock by 100 ms and sleeping 100 ms, about
        // 20 s of real time.
        for (int i = 0; i < 200 && Session.UserInfo == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertNotNull(Session.UserInfo);
        assertEquals("M100", Session.UserInfo.mid);
        // lastRequest gives the latest call to the path; its query must carry the ticket TK1 taken
        // from the encrypted login data.
        assertTrue(server.lastRequest("/api/user/login").query.contains("tk=TK1"));
        // LoginActivity sets 20000 as its result code after signing in and then finishes.
        assertEquals(20000, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
