package com.quararex.mhh.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.util.Base64;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.RandomUtil;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.security.KeyPairGenerator;

/**
 * The app's auto login as the home screen starts it: the SDK logs in again with the saved
 * authorisation key, and the ticket it gets signs in to the trade server; the caller hears the
 * result either way.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceGHomeApiTest {

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        server.stop();
        ServiceGHomeApi.isLogin = false;
    }

    @Test
    public void rejectedTicketIsReportedAsCancel() throws Exception {
        String rsaKey = Base64.encodeToString(
                KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        server.givenData("GET", "/api/tradeapi/config", "{\"sec_rsa_pub_key_10\":\"" + rsaKey + "\"}");
        server.given("GET", "/api/user/login", ApiStandIn.envelope(1, "票据无效", null));

        assertEquals("cancel", autoLogin());
        assertEquals("TK1", server.lastRequest("/api/user/login").param("tk"));
        assertFalse(ServiceGHomeApi.isLogin());
    }

    /** The server's key for the trade login can't be had (the stand-in has none): the caller hears cancel too. */
    @Test
    public void missingLoginKeyIsReportedAsCancel() throws Exception {
        assertEquals("cancel", autoLogin());
        assertNull(server.lastRequest("/api/user/login"));
    }

    /** Starts the auto login with a saved key and answers the SDK's side; gives what the caller heard. */
    private String autoLogin() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginInfoModel saved = new LoginInfoModel();
        saved.setUserid("u1");
        saved.setAutokey("ak");
        GamePlus.setLoginInfo(activity, saved);
        server.given("POST", "/v1/basic/publickey", "{\"code\":\"0\",\"message\":\"\",\"data\":\"{\\\"key\\\":\\\"\\\"}\"}");
        // loads the cipher now, so the answers below are given before the SDK asks for them
        DESUtil.des3encrypt("{}", RandomUtil.getRandomKey());
        final String[] heard = new String[1];

        ServiceGHomeApi.autoLogin(activity, new ServiceGHomeApi.LoginCallback() {
            @Override
            public void callback() {
                heard[0] = "callback";
            }

            @Override
            public void cancel() {
                heard[0] = "cancel";
            }
        });
        // the session key the SDK has just drawn answers the handshake and the login
        String key = Config.RANDOM_KEY;
        server.given("POST", "/v1/basic/handshake", "{\"code\":\"0\",\"message\":\"\",\"data\":\""
                + DESUtil.des3encrypt("{\"token\":\"T1\"}", key) + "\"}");
        server.given("POST", "/v1/account/loginauto", "{\"code\":\"0\",\"message\":\"\",\"data\":\""
                + DESUtil.des3encrypt("{\"result\":\"0\",\"userid\":\"u1\",\"ticket\":\"TK1\",\"autokey\":\"ak\"}", key) + "\"}");

        for (int i = 0; i < 800 && heard[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return heard[0];
    }
}
