/*
 * Opens TradeListActivity as a buyer (buy_type 1) for accounts, against canned order responses.
 * The tests check the params each query sends: the first load, a filter tab that asks again with
 * its own state, and a type from the remote config that has no tabs and so sends no state. tab
 * finds a filter tab by its label text. The server is cleared between steps so that lastRequest
 * can only return a request made after the action under test.
 */
package com.quararex.mhh.business.personal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.stub.ApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The user's trades, opened as the me tab's buy-order entry opens it: the account trades from the
 * stand-in, and a filter tab asking again with its state.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeListActivityTest extends PersonalTestBase {

    private static final String ORDERS = "/api/consigntradeapi/order";

    @Test
    public void listsTheTradesAndFiltersThem() throws Exception {
        // total_count arrives as a string; the single order's product_name is the text waited for.
        server.givenData("GET", ORDERS, "{\"total_count\":\"1\",\"data\":[{\"order_id\":\"OA0000000001\","
                + "\"product_name\":\"满级号\",\"total_price\":\"500\",\"s_game_name\":\"G\",\"goods_type\":1,\"state_to_out\":7}]}");
        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeListActivity.go(me, 1, TypeCondition.Account);
        TradeListActivity trades = next(me, TradeListActivity_.class);
        waitForText(trades.getWindow().getDecorView(), "满级号");
        // The 1 passed to go must appear as buy_type in the order query.
        assertTrue(server.lastRequest(ORDERS).param("params").contains("\"buy_type\":1"));

        // Cleared and primed again so that the lastRequest polled below can only be the one made
        // by the tab click.
        server.clear();
        server.givenData("GET", ORDERS, "{\"total_count\":\"0\",\"data\":[]}");
        tab((ViewGroup) trades.findViewById(R.id.filterTabBar), "交易中").performClick();
        ApiStandIn.Request asked = null;
        // Polls up to 100 idles until the tab's query shows up.
        for (int i = 0; i < 100 && asked == null; i++) {
            idle();
            asked = server.lastRequest(ORDERS);
        }
        // The tab labelled 交易中 must send state -996.
        assertTrue(asked.param("params"), asked.param("params").contains("\"state\":-996"));
    }

    @Test
    public void aTypeWithoutFilterTabsAsksWithoutTheLastState() throws Exception {
        // the buy side's own goods types: 15 has no filter tabs
        server.givenData("GET", "/gate/frontconfigapi", "{\"memo\":{\"src_code_cfg\":{\"10\":{\"goods_type_list\":"
                + "{\"buylist\":[{\"goods_type\":15}]},\"goods_type_dic\":{\"15\":{\"name\":\"陪玩\"}}}}}}");
        server.givenData("GET", ORDERS, "{\"total_count\":\"0\",\"data\":[]}");
        // Type 15 is queried at a different endpoint, which answers with a list field where the
        // account orders use data.
        server.givenData("GET", "/gate/playtradeapi/order", "{\"total_count\":\"0\",\"list\":[]}");
        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeListActivity.go(me, 1, TypeCondition.Account);
        TradeListActivity trades = next(me, TradeListActivity_.class);
        // The account query does include a state, so its absence later comes from the type switch.
        assertTrue(server.awaitRequest(ORDERS, 20000).param("params").contains("\"state\""));
        // The menu can only hold item 15 once the config has been fetched and handled.
        server.awaitRequest("/gate/frontconfigapi", 20000);
        idle();

        trades.findViewById(R.id.mc_titlebar_title).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu item id is the goods_type, so findItem(15) selects the config's type.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(15));
        String asked = server.awaitRequest("/gate/playtradeapi/order", 20000).param("params");
        assertFalse(asked, asked.contains("\"state\""));
    }

    /** The filter tab whose label reads label (the tab is the label's parent). */
    private static View tab(ViewGroup group, String label) {
        // Depth-first search: for a TextView whose text equals label, the group holding it is
        // returned; otherwise nested groups are searched in order, and null comes back when
        // nothing matches. A tab holding a 交易中 TextView returns the tab itself.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && label.equals(((TextView) child).getText().toString())) return group;
            View found = child instanceof ViewGroup ? tab((ViewGroup) child, label) : null;
            if (found != null) return found;
        }
        return null;
    }
}
