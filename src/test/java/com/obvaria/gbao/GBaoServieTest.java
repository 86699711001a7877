/*
 * Checks GBaoServie.my_payOrder end to end against ApiStandIn: it first requests a ticket, then
 * the pay page using that ticket, and finally starts WebActivity on the returned URL. The test
 * recomputes both request signatures as the MD5 of name=value pairs joined with no separator, in
 * name order, followed by Config.SIGNKEY.
 */
package com.obvaria.gbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obvaria.gbao.config.Config;
import com.obvaria.gbao.utils.SignHelper;
import com.quararex.stub.ApiStandIn;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * GBaoServie's older pay entry: a short ticket first, then the pay page, both signed with MD5 over
 * the parameters in name order and the merchant's key, in the formal environment.
 */
@RunWith(RobolectricTestRunner.class)
public class GBaoServieTest {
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
    public void payOrderSignsBothRequestsAndOpensThePayPage() throws Exception {
        server.given("GET", "/c2c/getTicket", "{\"return_code\":\"0\",\"data\":{\"ticket\":\"T9\"}}");
        server.given("GET", "/c2c/getPayPage", "{\"return_code\":\"0\",\"data\":"
                + "{\"redirectUrl\":\"https://payhost.example/pay\",\"urlType\":\"#wap\",\"orderId\":\"o1\"}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GBaoServie.my_initGame(activity);
        // my_initGame must leave the environment at 0 before paying.
        assertEquals(0, Config.env);
        Map<String, Object> req = new HashMap<String, Object>();
        req.put("orderId", "o1");

        GBaoServie.my_payOrder(activity, "ST1", req, null, null);

        ApiStandIn.Request ticket = server.lastRequest("/c2c/getTicket");
        assertEquals("ST1", ticket.param("st"));
        // uniqueId is produced by the client, so the expected signature takes it from the request
        // itself.
        assertEquals(SignHelper.md5("merchant_name=c2c_sdkst=ST1uniqueId=" + ticket.param("uniqueId") + Config.SIGNKEY),
                ticket.param("signature"));
        // The pay page request follows the ticket reply, so the test waits up to 20 s for it.
        ApiStandIn.Request page = server.awaitRequest("/c2c/getPayPage", 20000);
        assertNotNull(page);
        assertEquals("T9", page.param("ticket"));
        // orderId comes from req, ticket is T9 from the first reply, and hasAliClient is false
        // here.
        assertEquals(SignHelper.md5("hasAliClient=falsemerchant_name=c2c_sdkorderId=o1ticket=T9" + Config.SIGNKEY),
                page.param("signature"));

        Intent started = null;
        // Polls up to 1000 times at 20 ms for the activity the pay flow starts.
        for (int i = 0; i < 1000 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        // The expected URL is redirectUrl with orderId added as a query and urlType as the
        // fragment.
        assertTrue(started.getStringExtra("PARAM_URL"), started.getStringExtra("PARAM_URL").equals("https://payhost.example/pay?orderId=o1#wap"));
    }
}
