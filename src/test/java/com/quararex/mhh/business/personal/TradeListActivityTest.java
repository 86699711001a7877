package com.quararex.mhh.business.personal;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.stub.ApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The user's trades, opened as the me tab's buy-order entry opens it: the account trades from the
 * stand-in, and a filter tab asking again with its state.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeListActivityTest extends PersonalTestBase {

    private static final String ORDERS = "/api/consigntradeapi/order";

    @Test
    public void listsTheTradesAndFiltersThem() throws Exception {
        server.givenData("GET", ORDERS, "{\"total_count\":\"1\",\"data\":[{\"order_id\":\"OA0000000001\","
                + "\"product_name\":\"满级号\",\"total_price\":\"500\",\"s_game_name\":\"G\",\"goods_type\":1,\"state_to_out\":7}]}");
        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Type 1 must reach the request as "buy_type":1.
        TradeListActivity.go(me, 1, TypeCondition.Account);
        TradeListActivity trades = next(me, TradeListActivity_.class);
        waitForText(trades.getWindow().getDecorView(), "满级号");
        assertTrue(server.lastRequest(ORDERS).param("params").contains("\"buy_type\":1"));

        // Also clears recorded requests, so lastRequest below stays null until the tab asks again.
        server.clear();
        server.givenData("GET", ORDERS, "{\"total_count\":\"0\",\"data\":[]}");
        // The filter tab asks again with its own state value.
        tab((ViewGroup) trades.findViewById(R.id.filterTabBar), "交易中").performClick();
        ApiStandIn.Request asked = null;
        // Checks after each idle, for up to 100 rounds.
        for (int i = 0; i < 100 && asked == null; i++) {
            idle();
            asked = server.lastRequest(ORDERS);
        }
        assertTrue(asked.param("params"), asked.param("params").contains("\"state\":-996"));
    }

    /** The filter tab whose label reads label (the tab is the label's parent). */
    private static View tab(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Returns the group holding the label, not the label itself, so the click lands on the
            // tab.
            if (child instanceof TextView && label.equals(((TextView) child).getText().toString())) return group;
            View found = child instanceof ViewGroup ? tab((ViewGroup) child, label) : null;
            if (found != null) return found;
        }
        // Returns null when no descendant reads label.
        return null;
    }
}
