/*
 * Drives the point-coupon match board in GenericFragmentActivity under Robolectric against
 * ApiStandIn. A single order path answers every request, and the user is marked logged in through
 * static fields. The test waits for both price lists, opens the match-buy sheet, and waits for it
 * to fill in the reference price and the last buyer account. It then picks the quantity, ticks the
 * agreement, buys and confirms. Finally it scans the logged requests for the WantBuyGoods call and
 * checks its decoded params.
 */
package com.quararex.mhh.business.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.service.ServiceGHomeApi;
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

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

/**
 * The point-coupon match board lists the sellers' and buyers' prices; "buy" opens the match-buy
 * sheet, which takes the reference price and the last account, and a confirmed order is sent as a
 * want-to-buy at that price for the chosen quantity.
 */
@RunWith(RobolectricTestRunner.class)
public class DqMatchTest {

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        // one path answers the board's prices, the last buyer account and the order
        server.givenData("GET", "/api/dianquanapi/order", "{\"price\":\"0.95\","
                + "\"selling_list\":[{\"price\":\"0.96\",\"stock\":5,\"amount\":500}],"
                + "\"wantbuy_list\":[{\"price\":\"0.94\",\"stock\":3,\"amount\":300}],"
                + "\"b_sdid\":\"S1\",\"b_account\":\"acc1\","
                + "\"order_id\":\"O1\",\"amount\":\"9.50\",\"b_fee\":\"0\",\"s_fee\":\"0\",\"goods_name\":\"点券\"}");
        UserInfo user = new UserInfo();
        user.mid = "M1";
        Session.UserInfo = user;
        ServiceGHomeApi.isLogin = true;
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        server.stop();
        Session.UserInfo = null;
        ServiceGHomeApi.isLogin = false;
    }

    @Test
    public void boardListsPricesAndBuyPlacesAWantBuyOrder() throws Exception {
        Intent start = GenericFragmentActivity.getStartIntent(RuntimeEnvironment.getApplication(),
                DqMatchHomeFragment_.class, DqMatchHomeFragment_.builder().build().getArguments());
        FragmentActivity activity = Robolectric.buildActivity(GenericFragmentActivity.class, start).setup().get();
        // The lists exist at once, but their adapters are set only after the answer arrives, so
        // the test polls for both.
        ListView sellList = (ListView) activity.findViewById(R.id.sell_list);
        ListView buyList = (ListView) activity.findViewById(R.id.buy_list);
        for (int i = 0; i < 200 && (sellList.getAdapter() == null || buyList.getAdapter() == null); i++) {
            idle();
        }
        assertEquals(1, sellList.getAdapter().getCount());
        assertEquals(1, buyList.getAdapter().getCount());

        activity.findViewById(R.id.iBuyBut).performClick();
        idle();
        // The buy sheet is a fragment added under the tag MatchBuyFragment.
        DianQuanMatchBuyDialog dialog = (DianQuanMatchBuyDialog) activity.getSupportFragmentManager().findFragmentByTag("MatchBuyFragment");
        assertNotNull(dialog);
        View sheet = dialog.getView();
        EditText price = (EditText) sheet.findViewById(R.id.priceEdit);
        EditText account = (EditText) sheet.findViewById(R.id.etBuyerSdid);
        // Price and account are filled in after the sheet's own requests return, so the test polls
        // until both match.
        for (int i = 0; i < 200 && !("0.95".equals(price.getText().toString()) && "acc1".equals(account.getText().toString())); i++) {
            idle();
        }
        assertEquals("0.95", price.getText().toString());
        assertEquals("acc1", account.getText().toString());

        // Picks the first view in the quantity group whose text is 10; that option is sent as
        // quantity 1000.
        findText(sheet.findViewById(R.id.quantityListGroup), "10").performClick();
        ((CheckBox) sheet.findViewById(R.id.check_agreement)).setChecked(true);
        sheet.findViewById(R.id.btnBuy).performClick();
        idle();
        // The latest dialog is the order confirmation, and dialog_public_btn2 confirms it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_public_btn2).performClick();

        // Every logged request is scanned each round and the last one with method WantBuyGoods is
        // kept.
        ApiStandIn.Request order = null;
        for (int i = 0; i < 200 && order == null; i++) {
            idle();
            for (ApiStandIn.Request r : server.requests()) {
                if ("WantBuyGoods".equals(r.param("method"))) order = r;
            }
        }
        assertNotNull(order);
        // Params arrive URL-encoded. Decoded, they must carry price 0.95, quantity 1000 for the
        // option 10, the prefilled account and currency_id 3.
        String params = URLDecoder.decode(order.param("params"), "UTF-8");
        assertTrue(params, params.contains("\"price\":\"0.95\""));
        assertTrue(params, params.contains("\"quantity\":1000"));
        assertTrue(params, params.contains("\"b_account\":\"acc1\""));
        assertTrue(params, params.contains("\"currency_id\":3"));
    }

    /**
     * Advances the main looper by 100 ms, then sleeps 100 ms so request threads can deliver.
     */
    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(100);
    }

    /**
     * Depth-first search for the first TextView whose characters equal text; it returns null when
     * none does.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
