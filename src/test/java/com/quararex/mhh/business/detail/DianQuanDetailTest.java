/*
 * Robolectric tests for the point-card detail page: DetailActivityTest.open builds DetailActivity
 * for game 7, goods type 9 and book BOOK, and the ApiStandIn server answers the goods and order
 * endpoints. The tests drive the favourite button, the buy dialog's count controls and order, and
 * the evaluation list, then read back the requests the server recorded. setUp starts a fresh
 * server, logs in buyer B1 through the static Session and ServiceGHomeApi fields and resets
 * ClickChecker's last click. tearDown waits for AppRequests before undoing the login and stopping
 * the server.
 */
package com.quararex.mhh.business.detail;

import static com.quararex.mhh.business.detail.DetailActivityTest.open;
import static com.quararex.mhh.business.detail.DetailActivityTest.request;
import static com.quararex.mhh.business.detail.DetailActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.ClickChecker;
import com.quararex.mcommon.xwidget.McDialogTwoBtn;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.detail.fragment.DetailFragmentDianQuan;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Point cards (goods type 9) as a list item opens them: the page from the API stand-in, the
 * favourite button, and the buy dialog with its count.
 */
@RunWith(RobolectricTestRunner.class)
public class DianQuanDetailTest {
    /**
     * Book id used both in the goods JSON and in the request checks, which assert that params
     * contain it.
     */
    static final String BOOK = "DQ0000000000000000000012345678900000";
    /**
     * Base goods: unit price 0.80, 5000 points in stock, not yet favoured and no evaluations.
     * Variants are built with String.replace on exact fragments such as the favourite_flag and
     * eval_stats text, so those must stay spelled as here.
     */
    static final String GOODS = "{\"book_id\":\"" + BOOK + "\",\"game_id\":7,\"b_game_id\":7,\"goods_type\":9,"
            + "\"b_uid\":\"S9\",\"state\":2,\"base_price\":\"0.80\",\"avail_qty\":5000,\"update_time\":\"2026-12-01 10:00:00\","
            + "\"left_days\":\"3\",\"goods_name\":\"Points\",\"game_name\":\"Game\",\"favourite_flag\":0,"
            + "\"seller_nickname\":\"Seller\",\"seller_credit_info\":{\"s_eval_total\":0},\"eval_stats\":{\"total\":0}}";

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        Session.UserInfo.mid = "M1";
        ServiceGHomeApi.isLogin = true;
        // a double-tap guard: a click of an earlier test must not make this test's first click "fast"
        Field last = ClickChecker.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    /**
     * Opens the page with the default GOODS answer.
     */
    View openDianQuan() throws Exception {
        return openDianQuan(GOODS);
    }

    /**
     * Registers the goods answer and a JSON null answer for the order endpoint, then opens the
     * page and requires a DetailFragmentDianQuan. It waits until tvPrice shows 0.8 (from
     * base_price 0.80), so the page is filled before any click.
     */
    View openDianQuan(String goods) throws Exception {
        server.givenData("GET", "/api/dianquanapi/goods", goods);
        server.givenData("GET", "/api/dianquanapi/order", "null");
        DetailActivity activity = open(7, 9, BOOK);
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(f instanceof DetailFragmentDianQuan);
        final View root = f.getView();
        until(() -> ((TextView) root.findViewById(R.id.tvPrice)).getText().toString().contains("0.8"));
        return root;
    }

    @Test
    public void favouringSendsTheFavouriteAndTurnsTheButton() throws Exception {
        View root = openDianQuan();
        final TextView fav = root.findViewById(R.id.tvFav);
        assertEquals("收藏", fav.getText().toString());

        fav.performClick();
        // Waits for the label to change; the AddFavorite request must then name BOOK and the
        // button must be selected.
        until(() -> "已收藏".equals(fav.getText().toString()));
        ApiStandIn.Request r = request(server, "/api/dianquanapi/goods", "AddFavorite");
        assertNotNull(r);
        assertTrue(r.param("params").contains(BOOK));
        assertEquals("已收藏", fav.getText().toString());
        assertTrue(fav.isSelected());
    }

    @Test
    public void unfavouringSendsTheCancelAndTurnsTheButtonBack() throws Exception {
        // The goods start already favoured, so the tap first asks for confirmation through an
        // McDialogTwoBtn tagged with its class name.
        View root = openDianQuan(GOODS.replace("\"favourite_flag\":0", "\"favourite_flag\":1"));
        FragmentActivity activity = (FragmentActivity) root.getContext();
        final TextView fav = root.findViewById(R.id.tvFav);
        assertEquals("已收藏", fav.getText().toString());

        fav.performClick();
        ShadowLooper.idleMainLooper();
        Fragment confirm = activity.getSupportFragmentManager().findFragmentByTag(McDialogTwoBtn.class.getName());
        // android.R.id.button1 is the dialog's positive button, which leads to DeleteFavorite.
        confirm.getView().findViewById(android.R.id.button1).performClick();
        until(() -> request(server, "/api/dianquanapi/goods", "DeleteFavorite") != null && !fav.isSelected());
        ApiStandIn.Request r = request(server, "/api/dianquanapi/goods", "DeleteFavorite");
        assertNotNull(r);
        assertTrue(r.param("params").contains(BOOK));
        assertEquals("收藏", fav.getText().toString());
    }

    /**
     * Depth-first search for the first TextView whose text equals text, checking a view before its
     * children; it returns null when none matches. The quantity presets are found by their labels
     * this way.
     */
    static View tag(View group, String text) {
        if (group instanceof TextView && text.equals(((TextView) group).getText().toString())) return group;
        if (group instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
                View v = tag(((ViewGroup) group).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void theBuyDialogTakesTheCountAndOrders() throws Exception {
        View root = openDianQuan();
        FragmentActivity activity = (FragmentActivity) root.getContext();
        root.findViewById(R.id.tvBuy).performClick();
        ShadowLooper.idleMainLooper();
        // The buy dialog fragment is found by the tag BuyFragment after the looper has run.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("BuyFragment");
        assertTrue(dialog instanceof DianQuanBuyDialogFragment);
        View form = dialog.getView();

        // 30 items at 0.80 each
        tag(form.findViewById(R.id.quantityListGroup), "30").performClick();
        ShadowLooper.idleMainLooper();
        // 30 items at 0.80 each give a total of 24.00.
        assertTrue(((TextView) form.findViewById(R.id.tvTotalPrice)).getText().toString().contains("24"));
        ((CheckBox) form.findViewById(R.id.check_agreement)).setChecked(true);

        // no game account to receive the points yet
        form.findViewById(R.id.btn_buy).performClick();
        // The agreement is checked but etBuyerSdid is empty, so buying stops at the account toast.
        assertTrue(ShadowToast.showedToast("请选择账号"));

        server.givenData("GET", "/api/realName/getStatus", "{\"realNameStatus\":\"1\"}");
        // Order answer for the confirmed purchase: amount 24.00 for the 30 items.
        server.givenData("GET", "/api/dianquanapi/order", "{\"amount\":\"24.00\",\"b_fee\":\"0\",\"s_fee\":\"1.00\",\"book_id\":\"" + BOOK + "\",\"order_id\":\"DQ1\"}");
        ((TextView) form.findViewById(R.id.etBuyerSdid)).setText("player1");
        form.findViewById(R.id.btn_buy).performClick();
        // The confirmation is a plain Dialog, reached through ShadowDialog once its second button
        // exists; its text names the account player1.
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_public_btn2) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.dialog_public_content)).getText().toString().contains("player1"));
        // Nothing is ordered before the confirm button is pressed.
        assertNull(request(server, "/api/dianquanapi/order", "BuyGoods"));
        confirm.findViewById(R.id.dialog_public_btn2).performClick();

        until(() -> request(server, "/api/dianquanapi/order", "BuyGoods") != null);
        ApiStandIn.Request order = request(server, "/api/dianquanapi/order", "BuyGoods");
        assertNotNull(order);
        // params is a JSON object whose book_id must equal BOOK.
        JsonObject p = JsonParser.parseString(order.param("params")).getAsJsonObject();
        assertEquals(BOOK, p.get("book_id").getAsString());
        // 30 items of 100 points each
        assertTrue(p.toString(), p.toString().contains("3000"));
        // After the order, the payment flow requests getGbaoCfg.
        until(() -> server.lastRequest("/qbInf/getGbaoCfg") != null);
        assertNotNull("payment started", server.lastRequest("/qbInf/getGbaoCfg"));
        // the payment SDK was given no config: its toast (posted from a thread of its own) is shown
        until(() -> ShadowToast.showedToast("网络异常，请稍后重试"));
        assertTrue(ShadowToast.showedToast("网络异常，请稍后重试"));
    }

    @Test
    public void theCountIsHeldWithinTheStock() throws Exception {
        View root = openDianQuan();
        FragmentActivity activity = (FragmentActivity) root.getContext();
        root.findViewById(R.id.tvBuy).performClick();
        ShadowLooper.idleMainLooper();
        View form = activity.getSupportFragmentManager().findFragmentByTag("BuyFragment").getView();
        View tags = form.findViewById(R.id.quantityListGroup);
        // etTag holds the count; tvTotalPrice and btn_buy follow it.
        TextView count = form.findViewById(R.id.etTag);
        TextView total = form.findViewById(R.id.tvTotalPrice);
        View buy = form.findViewById(R.id.btn_buy);

        // 5000 points in stock are 50 items: the presets stop at 50, then the whole stock
        assertNotNull(tag(tags, "50"));
        assertNull(tag(tags, "100"));
        assertNotNull(tag(tags, "最大库存"));

        // a typed count over the stock is cut to it, and the plus button goes no further
        count.setText("80");
        // A typed 80 is cut to the 50-item stock.
        assertEquals("50", count.getText().toString());
        // 50 items at 0.80 each give 40.00.
        assertTrue(total.getText().toString(), total.getText().toString().contains("40"));
        assertTrue(buy.isEnabled());
        form.findViewById(R.id.tvPlus).performClick();
        // Pressing plus at the maximum leaves the count at 50.
        assertEquals("50", count.getText().toString());

        // no count, no buying; the minus button stops at nothing
        count.setText("");
        // An empty count disables buying.
        assertFalse(buy.isEnabled());
        count.setText("0");
        form.findViewById(R.id.tvMinus).performClick();
        // Pressing minus at 0 leaves the count at 0, and a zero count keeps buying disabled.
        assertEquals("0", count.getText().toString());
        assertFalse(buy.isEnabled());
    }

    @Test
    public void theRemarkOpensTheSellersEvaluationsByRate() throws Exception {
        // eval_stats total 3 and good 2 feed the list's (3) and (2) counters.
        View root = openDianQuan(GOODS.replace("\"eval_stats\":{\"total\":0}", "\"eval_stats\":{\"total\":3,\"good\":2,\"normal\":1,\"bad\":0}"));
        // The list answer holds two evaluations, so the adapter ends with 2 items.
        server.givenData("GET", "/api/accountapi/config", "{\"list\":[{\"rate\":1,\"remark\":\"Fast\"},{\"rate\":1,\"remark\":\"Good\"}]}");
        root.findViewById(R.id.viewRemark).performClick();
        // The remark tap starts an activity; its intent is replayed into a GenericFragmentActivity
        // holding DqEvaluateListFragment.
        Intent intent = shadowOf((Activity) root.getContext()).getNextStartedActivity();
        GenericFragmentActivity host = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        final DqEvaluateListFragment list = (DqEvaluateListFragment) host.getFragment();
        assertEquals("(3)", list.countAll.getText().toString());
        assertEquals("(2)", list.countGoodEval.getText().toString());
        until(() -> list.adapter.getCount() == 2);
        ApiStandIn.Request all = request(server, "/api/accountapi/config", "GetEvalList");
        // The first GetEvalList request names BOOK and has no rate_type, which gives the
        // unfiltered list.
        assertTrue(all.param("params"), all.param("params").contains(BOOK) && !all.param("params").contains("rate_type"));

        // Tapping the good filter sends a new request with rate_type 1.
        list.btnGoodEval.performClick();
        until(() -> server.lastRequest("/api/accountapi/config").param("params").contains("rate_type"));
        assertTrue(server.lastRequest("/api/accountapi/config").param("params").contains("\"rate_type\":1"));
    }
}
