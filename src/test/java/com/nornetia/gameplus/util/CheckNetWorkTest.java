/*
 * Checks that CheckNetWork.setAgent, with the active network shown as a connected mobile network
 * and the JVM proxy properties set, hands back a connection that uses a proxy. The proxy
 * properties are process-wide, so the test saves both first and puts each back in a finally block
 * through restore.
 */
package com.nornetia.gameplus.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * setAgent on a mobile network with a default proxy (android.net.Proxy reads http.proxyHost and
 * http.proxyPort): the connection it hands back goes through that proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckNetWorkTest {

    @Test
    public void mobileNetworkWithADefaultProxyGivesAProxiedConnection() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EnvUtil.setApplicationContext(app);
        // The shadowed connectivity service reports a connected mobile network (TYPE_MOBILE), the
        // case in which setAgent is expected to return a proxied connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        0, true, NetworkInfo.State.CONNECTED));
        // Saved before being overwritten; either value may be null if the property was not set.
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8080");
        try {
            URL url = new URL("http://api.sdkhost.example/v1/basic/publickey");
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // The returned connection replaces con, since setAgent may hand back a different
            // connection from the one passed in.
            con = CheckNetWork.setAgent(con, null, url);
            assertTrue(con.usingProxy());
        } finally {
            restore("http.proxyHost", host);
            restore("http.proxyPort", port);
        }
    }

    /**
     * A null value means the property was absent before, so it is cleared; System.setProperty
     * would throw on a null value.
     */
    private static void restore(String name, String value) {
        if (value == null) {
            System.clearProperty(name);
        } else {
            System.setProperty(name, value);
        }
    }
}
