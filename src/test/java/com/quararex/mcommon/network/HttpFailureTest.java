/*
 * Each test makes MhhHttp.get fail in a different way and reads the ServiceException's return code
 * through a Recorder. get() starts the request, pumps the main looper until a callback arrives,
 * and requires that onResponse was never called. The 500 case uses a response registered on the
 * ApiStandIn server. The other cases use a local port with no listener, a host name that cannot
 * resolve, and a socket that accepts but never writes.
 */
package com.quararex.mcommon.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mirovik.bender.core.network.http.OkHttpHandler;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.ReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.stub.ApiStandIn;
import com.squareup.okhttp.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

/**
 * How a request that fails on the way (server error, unreachable, unknown host, no answer in
 * time) reaches MhhHttp's callback, through Http and the OkHttp handler: as a ServiceException
 * with the client code its ResultCode maps to.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpFailureTest {

    private static final String PATH = "/api/test/failure";

    private ApiStandIn server;

    /**
     * Declares Object as the generic type so any body would be accepted; it only records which
     * callback ran and with what.
     */
    static class Recorder implements ReqCallback<Object> {
        Object response;
        ServiceException failure;
        /**
         * volatile so the polling loop in get() sees the flag even when the callback runs on
         * another thread.
         */
        volatile boolean called;

        @Override
        public Type getGenericType() {
            return Object.class;
        }

        @Override
        public void onFailure(ServiceException e) {
            failure = e;
            called = true;
        }

        @Override
        public void onResponse(Object o) {
            response = o;
            called = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Recorder get(String url) throws InterruptedException {
        Recorder cb = new Recorder();
        MhhHttp.get(url, cb);
        // At most 800 rounds of 25 ms (about 20 s). The extra idle after the loop delivers
        // anything posted during the last sleep.
        for (int i = 0; i < 800 && !cb.called; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("no callback", cb.called);
        assertNull(cb.response);
        return cb;
    }

    @Test
    public void serverErrorStatusFailsAsServerError() throws Exception {
        server.given("GET", PATH, 500, "oops");
        assertEquals(-10869702L, get("https://api.mobile.example" + PATH).failure.getReturnCode());
    }

    @Test
    public void refusedConnectionFailsAsNetworkError() throws Exception {
        int port;
        // Binding port 0 lets the OS pick a free port. Closing it at once leaves a port with no
        // listener, so the connect is refused.
        ServerSocket s = new ServerSocket(0);
        port = s.getLocalPort();
        s.close();
        assertEquals(-10869705L, get("http://127.0.0.1:" + port + PATH).failure.getReturnCode());
    }

    @Test
    public void unknownHostFailsAsNoNetwork() throws Exception {
        assertEquals(-10869704L, get("https://no-such-host.example" + PATH).failure.getReturnCode());
    }

    @Test
    public void noAnswerInTimeFailsAsTimeout() throws Exception {
        // The read timeout belongs to OkHttpHandler's static CLIENT, which every request shares.
        // It is lowered by reflection and restored in finally; without the restore, later tests
        // would keep the 1 s limit.
        Field f = OkHttpHandler.class.getDeclaredField("CLIENT");
        f.setAccessible(true);
        OkHttpClient client = (OkHttpClient) f.get(null);
        int readTimeout = client.getReadTimeout();
        client.setReadTimeout(1, TimeUnit.SECONDS);
        // Accepts the connection, then holds it for 5 s without writing. That is longer than the 1
        // s read timeout, so the read times out while the connect still succeeds.
        final ServerSocket silent = new ServerSocket(0);
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket socket = silent.accept();
                    Thread.sleep(5000);
                    socket.close();
                } catch (Exception ignored) {
                }
            }
        });
        acceptor.start();
        try {
            assertEquals(-10869701L, get("http://127.0.0.1:" + silent.getLocalPort() + PATH).failure.getReturnCode());
        } finally {
            // getReadTimeout returns milliseconds in this OkHttpClient, so the saved value is
            // restored in MILLISECONDS.
            client.setReadTimeout(readTimeout, TimeUnit.MILLISECONDS);
            silent.close();
        }
    }
}
