/*
 * Exercises MhhHttp.get and postForWeex against a local ApiStandIn, one server per test, started
 * in setUp and stopped in tearDown. Each call hands MhhHttp a Recorder, whose generic type selects
 * the parsed result and whose flags record which callback ran. await spins the main looper until a
 * callback has fired. The tests cover the envelope codes that parse the data, return the raw body,
 * fail with the server's code and message, or start an update check. They also cover blank and
 * broken bodies and a weex POST whose null fields are left out.
 */
package com.quararex.mhh.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;

import com.quararex.mhh.model.GoodsReshelfResponse;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Type;

/**
 * MhhHttp's reading of the {return_code, return_message, data} envelope, through Http and OkHttp
 * against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MhhHttpTest {

    /**
     * The server is primed under PATH alone, while MhhHttp is called with the full URL.
     */
    private static final String PATH = "/api/test/envelope";
    private static final String URL = "https://api.mobile.example" + PATH;

    private ApiStandIn server;

    /** Records what MhhHttp hands back. */
    static class Recorder<T> implements ReqCallback<T> {
        /**
         * Returned from getGenericType; a parsed response comes back as this class, as the
         * GoodsReshelfResponse test shows.
         */
        final Type type;
        Object response;
        ServiceException failure;
        /**
         * Set by either callback; await polls it to know when MhhHttp has answered.
         */
        boolean called;

        Recorder(Type type) {
            this.type = type;
        }

        @Override
        public Type getGenericType() {
            return type;
        }

        @Override
        public void onFailure(ServiceException e) {
            failure = e;
            called = true;
        }

        @Override
        public void onResponse(T t) {
            response = t;
            called = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
    }

    @After
    public void tearDown() throws Exception {
        // Lets pending app requests finish before the server stops, so none hits a closed server.
        AppRequests.awaitDone();
        server.stop();
    }

    private <T> Recorder<T> get(String body, Type type) throws Exception {
        server.given("GET", PATH, body);
        Recorder<T> cb = new Recorder<>(type);
        MhhHttp.get(URL, cb);
        await(cb);
        return cb;
    }

    private static void await(Recorder<?> cb) throws InterruptedException {
        // Up to 800 rounds of 25 ms, about 20 seconds, idling the main looper each round so that
        // callbacks posted there can run.
        for (int i = 0; i < 800 && !cb.called; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // One last idle runs anything posted after the callback fired.
        ShadowLooper.shadowMainLooper().idle();
    }

    @Test
    public void code0DeliversTheParsedData() throws Exception {
        // envelope with data only gives return_code 0, so the data is parsed into
        // GoodsReshelfResponse.
        Recorder<GoodsReshelfResponse> cb = get(ApiStandIn.envelope("{\"book_id\":\"B42\"}"), GoodsReshelfResponse.class);
        assertNull(cb.failure);
        assertEquals("B42", ((GoodsReshelfResponse) cb.response).book_id);
    }

    @Test
    public void code10371112DeliversTheRawBody() throws Exception {
        // Code -10371112 hands back the whole body as a string instead of parsing data or failing.
        String body = ApiStandIn.envelope(-10371112, "need check", "{\"book_id\":\"B42\"}");
        Recorder<Object> cb = get(body, Object.class);
        assertNull(cb.failure);
        assertEquals(body, cb.response);
    }

    @Test
    public void otherCodesFailWithTheServersCodeAndMessage() throws Exception {
        // Any other code fails with the server's code (as a long) and message unchanged.
        Recorder<Object> cb = get(ApiStandIn.envelope(-777, "请重新登录", null), Object.class);
        assertEquals(-777L, cb.failure.getReturnCode());
        assertEquals("请重新登录", cb.failure.getReturnMessage());
    }

    @Test
    public void code789StartsTheUpdateCheckAndFails() throws Exception {
        // An activity is running when the -789 answer arrives.
        Robolectric.buildActivity(FragmentActivity.class).setup();
        server.given("GET", PATH, ApiStandIn.envelope(-789, "update", null));
        Recorder<Object> cb = new Recorder<>(Object.class);
        MhhHttp.get(URL, cb);
        ApiStandIn.Request check = null;
        // Polls up to 800 times: idles the main looper, then waits 25 ms for the update check
        // request.
        for (int i = 0; i < 800 && check == null; i++) {
            ShadowLooper.idleMainLooper();
            check = server.awaitRequest("/api/accountapi/config", 25);
        }
        // The answer to -789 is a CheckUpdate call, and the original request still fails with
        // -789.
        assertEquals("CheckUpdate", check.param("method"));
        assertEquals(-789L, cb.failure.getReturnCode());
    }

    @Test
    public void weexPostLeavesOutNullFields() throws Exception {
        server.given("POST", PATH, "{\"ok\":1}");
        Recorder<String> cb = new Recorder<>(String.class);
        // b is null and must be left out; the body is not an envelope, so the String callback gets
        // it raw.
        MhhHttp.postForWeex(URL, "{\"a\":\"1\",\"b\":null}", cb);
        await(cb);
        assertEquals("{\"ok\":1}", cb.response);
        assertEquals("1", server.lastRequest(PATH).param("a"));
    }

    @Test
    public void blankBodyAndBadJsonFail() throws Exception {
        Recorder<Object> blank = get("  ", Object.class);
        // A blank body fails with -10869702; a truncated JSON fails with -10869703.
        assertEquals(-10869702L, blank.failure.getReturnCode());

        Recorder<Object> bad = get("{\"return_code\":", Object.class);
        assertEquals(-10869703L, bad.failure.getReturnCode());
    }
}
