/*
 * Opens MyGoodsListActivity through its generated intent builder with state 0 and a type
 * condition, against canned goods responses. The tests check what the list asks the server for and
 * which list fragment fills fragContainer. pick opens the title's PopupMenu and fires its item
 * listener directly. shown reports the fragment on screen by its superclass, so a test can switch
 * types and assert the result in two steps.
 */
package com.quararex.mhh.business.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.PopupMenu;

import com.quararex.mhh.R;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.personal.dailian.MyDaiLianListFragment;
import com.quararex.mhh.business.personal.dianquan.MyDianQuanListFragment;
import com.quararex.mhh.business.personal.jinbi.MyJinbiListFragment;
import com.quararex.mhh.business.personal.zhuangbei.MyZbListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The user's own goods, opened as the me tab opens it: the account list from the stand-in, and the
 * title's type menu switching to the list of each other type.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGoodsListActivityTest extends PersonalTestBase {

    @Test
    public void listsTheGoodsOfEachType() throws Exception {
        // Only the account and dianquan lists get primed answers; the three later types are
        // checked by the requests they send, not by what they show.
        server.givenData("GET", "/api/consigntradeapi/goods", "{\"list\":[{\"book_id\":\"BK1\",\"game_name\":\"G\","
                + "\"p_name\":\"满级号\",\"price\":\"500\",\"state\":2}]}");
        server.givenData("GET", "/api/dianquanapi/goods", "{\"total_count\":1,\"list\":[{\"book_id\":\"BK2\","
                + "\"goods_name\":\"一万点券\",\"base_price\":\"90\",\"state\":2}]}");
        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyGoodsListActivity_.intent(me).state(0).type_condition(TypeCondition.Account).start();
        MyGoodsListActivity goods = next(me, MyGoodsListActivity_.class);
        waitForText(goods.getWindow().getDecorView(), "满级号");
        // Keeps the numeric state of the last goods request (-? admits negatives); the 0 passed to
        // the intent must reach the server.
        assertEquals("0", server.lastRequest("/api/consigntradeapi/goods").param("params").replaceAll(".*\"state\":(-?\\d+).*", "$1"));

        pick(goods, R.id.topbar_dianquan);
        waitForText(goods.getWindow().getDecorView(), "一万点券");
        assertEquals(MyDianQuanListFragment.class, shown(goods));

        // the other types' lists each ask for their own goods
        int[] items = {R.id.topbar_zhuangbei, R.id.topbar_jibi, R.id.topbar_dailian};
        Class<?>[] lists = {MyZbListFragment.class, MyJinbiListFragment.class, MyDaiLianListFragment.class};
        for (int i = 0; i < items.length; i++) {
            // Taking the request count before each pick shows whether the newly shown fragment
            // asked for its own goods.
            int before = server.requests().size();
            pick(goods, items[i]);
            // Idles at most 100 times, stopping as soon as a new request appears.
            for (int j = 0; j < 100 && server.requests().size() == before; j++) idle();
            assertEquals(lists[i], shown(goods));
            assertTrue(server.requests().size() > before);
        }
    }

    @Test
    public void aCommonCategoryListsGoodsOfItsType() throws Exception {
        server.givenData("GET", "/api/consigntradeapi/goods", "{\"total_count\":0,\"list\":[]}");
        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A category built by hand with id 60; only that id is checked in the request.
        TypeCondition mounts = new TypeCondition(60, "坐骑", "");
        MyGoodsListActivity_.intent(me).state(0).type_condition(mounts).start();
        next(me, MyGoodsListActivity_.class);

        String asked = server.awaitRequest("/api/consigntradeapi/goods", 20000).param("params");
        // Passing asked as the message prints the whole params if the check fails.
        assertTrue(asked, asked.contains("\"goods_type\":60"));
    }

    private static void pick(MyGoodsListActivity goods, int item) {
        goods.findViewById(R.id.mc_titlebar_title).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The latest popup is the one the title click just showed; calling its listener with the
        // found item skips touching the popup window.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    private static Class<?> shown(MyGoodsListActivity goods) {
        // The on-screen fragment is compared by its superclass, so it must be a direct subclass of
        // the classes the tests list.
        return goods.getSupportFragmentManager().findFragmentById(R.id.fragContainer).getClass().getSuperclass();
    }
}
