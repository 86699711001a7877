/*
 * Calls ServiceApi.getGameResponseList against ApiStandIn and checks both halves of the call. It
 * checks the fixed prefix of the returned URL and the JSON fields decoded from its params
 * argument. It then checks the parsed reply handed to the callback. The reply comes back from an
 * HTTP thread and is delivered on the main looper, so the test idles the looper with short sleeps
 * until it arrives.
 */
package com.quararex.mhh.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.GameListResponse;
import com.quararex.stub.ApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;

/**
 * ServiceApi's URLs: host, path, src_code, method, and every field inside the one "params"
 * argument; and a call's reply coming back parsed.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceApiTest {

    /**
     * New for each test; tearDown stops it without waiting for requests, so the test itself waits
     * for its reply.
     */
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void gameListRequestIsBuiltAndItsReplyParsed() throws Exception {
        server.givenData("GET", "/api/tradeapi/config",
                "{\"total_count\":1,\"list\":[{\"game_id\":\"791000123\",\"game_name\":\"G\",\"support_type\":\"10,9\"}]}");
        // A one-element array lets the anonymous callback store a result that the test method can
        // read.
        final GameListResponse[] got = new GameListResponse[1];

        String url = ServiceApi.getGameResponseList(new MhhReqCallback<GameListResponse>() {
            @Override
            protected void onSuccess(GameListResponse data) {
                got[0] = data;
            }
        });

        String prefix = "https://api.mobile.example/api/tradeapi/config?src_code=10&method=SearchGameList&params=";
        assertTrue(url, url.startsWith(prefix));
        // Everything after the prefix is URL-encoded JSON, decoded as UTF-8 before parsing.
        JsonObject params = JsonParser.parseString(URLDecoder.decode(url.substring(prefix.length()), "UTF-8")).getAsJsonObject();
        assertEquals(1000, params.get("size").getAsInt());
        assertTrue(params.has("app_version"));
        // Both fields carry the same device id.
        assertEquals(params.get("device_id"), params.get("system_deviceId"));
        assertTrue(params.has("app_channel"));

        // At most 800 rounds with 25 ms sleeps, about 20 s.
        for (int i = 0; i < 800 && got[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertNotNull(got[0]);
        assertEquals("G", got[0].list.get(0).game_name);
        // The server received the method as a query parameter, just as the URL shows it.
        assertEquals("SearchGameList", server.lastRequest("/api/tradeapi/config").param("method"));
    }
}
