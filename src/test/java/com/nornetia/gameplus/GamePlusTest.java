package com.nornetia.gameplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nornetia.gameplus.callback.my_checkNetworkStatusCallback;
import com.nornetia.gameplus.config.Config;
import com.quararex.stub.ApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's calls in the release environment go to its API host over HTTPS.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlusTest {
    private ApiStandIn server;
    /**
     * Values of the static config fields as they were before the test, written back in tearDown.
     */
    private String domain, webDomain;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        domain = Config.DOMAIN;
        webDomain = Config.WEB_DOMAIN;
    }

    @After
    public void tearDown() {
        server.stop();
        Config.DOMAIN = domain;
        Config.WEB_DOMAIN = webDomain;
    }

    @Test
    public void releaseEnvironmentFetchesThePublicKeyOverHttps() throws Exception {
        GamePlus.setReleaseEnvironment(true);
        // Counted down by the callback; the await below gives it 20 seconds and fails the test if
        // the callback never runs.
        final CountDownLatch answered = new CountDownLatch(1);
        GamePlus.my_checkNetworkStatus(RuntimeEnvironment.getApplication(), new my_checkNetworkStatusCallback() {
            @Override
            public void callback(Map<?, ?> result) {
                answered.countDown();
            }
        });
        assertTrue(answered.await(20, TimeUnit.SECONDS));
        ApiStandIn.Request sent = server.lastRequest("/v1/basic/publickey");
        assertEquals("https", sent.scheme);
        assertEquals("api.sdkhost.example", sent.host);
    }
}
