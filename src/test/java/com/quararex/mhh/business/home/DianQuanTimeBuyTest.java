package com.quararex.mhh.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The home page's point-coupon recommendations: a game-time offer (currency 2) opens the time-buy
 * sheet with the server's unit price; buying needs the account and then the area.
 */
@RunWith(RobolectricTestRunner.class)
public class DianQuanTimeBuyTest {

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        // Sticky events live on the process-wide default bus; clearing them keeps one posted in an
        // earlier test from reaching this HomeActivity.
        EventBus.getDefault().removeAllStickyEvents();
        server = new ApiStandIn().start();
        // the config path answers the game list, the bottom tabs and the recommendations at once
        server.givenData("GET", "/api/tradeapi/config", "{\"home\":{\"icon_url\":\"\"},\"list\":[{"
                + "\"game_id\":991002359,\"game_name\":\"传奇永恒\",\"goods_name\":\"传奇永恒游戏时间\","
                + "\"trade_type\":0,\"currency_id\":2,\"base_price\":\"0.50\",\"thumbnail\":\"\"}]}");
        // Unit price "0.50", shown on the sheet as "¥ 0.500".
        server.givenData("GET", "/api/dianquanapi/order", "{\"price\":\"0.50\"}");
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
    public void timeOfferOpensTheTimeBuySheet() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView offers = null;
        // Up to 200 rounds of about 200 ms. The list is looked up again each round because it may
        // not exist yet.
        for (int i = 0; i < 200 && (offers == null || offers.getAdapter() == null || offers.getAdapter().getCount() == 0); i++) {
            idle();
            offers = (ListView) activity.findViewById(R.id.lvDianQuan);
        }
        assertEquals(1, offers.getAdapter().getCount());
        // The row is built from the adapter directly, so its button can be clicked without a
        // layout pass.
        View row = offers.getAdapter().getView(0, null, offers);
        assertEquals("传奇永恒游戏时间", ((TextView) row.findViewById(R.id.dq_name)).getText().toString());

        row.findViewById(R.id.buy).performClick();
        idle();
        DianQuanTimeBuyDialogFragment sheet = (DianQuanTimeBuyDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("BuyFragment");
        assertNotNull(sheet);
        TextView price = (TextView) sheet.getView().findViewById(R.id.tvPrice);
        // The price text changes only once the order path's answer has been handled.
        for (int i = 0; i < 200 && !price.getText().toString().contains("0.500"); i++) idle();
        assertEquals("¥ 0.500", price.getText().toString());
        assertEquals("传奇永恒游戏时间", ((TextView) sheet.getView().findViewById(R.id.tvTitle)).getText().toString());

        // With both fields empty, the account is checked before the area.
        sheet.getView().findViewById(R.id.btnBuy).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.getView().findViewById(R.id.etBuyerSdid)).setText("player1");
        sheet.getView().findViewById(R.id.btnBuy).performClick();
        assertEquals("请选择区服", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterAFailedBuyTheConfirmShowsTheQuantityThatIsSent() throws Exception {
        // The WantBuyGoods call answers with return_code 1 and a message, so the first order
        // fails.
        server.given("GET", "/api/dianquanapi/order/WantBuyGoods",
                "{\"return_code\":1,\"return_message\":\"库存不足\",\"data\":null}");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView offers = null;
        for (int i = 0; i < 200 && (offers == null || offers.getAdapter() == null || offers.getAdapter().getCount() == 0); i++) {
            idle();
            offers = (ListView) activity.findViewById(R.id.lvDianQuan);
        }
        offers.getAdapter().getView(0, null, offers).findViewById(R.id.buy).performClick();
        idle();
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("BuyFragment").getView();
        TextView price = (TextView) sheet.findViewById(R.id.tvPrice);
        for (int i = 0; i < 200 && !price.getText().toString().contains("0.500"); i++) idle();
        ((EditText) sheet.findViewById(R.id.etBuyerSdid)).setText("player1");
        ((TextView) sheet.findViewById(R.id.tvArea)).setText("一区/一服");

        // The quantity option is found by its visible text, since no id is used for it.
        withText(sheet, "30").performClick();
        sheet.findViewById(R.id.btnBuy).performClick();
        idle();
        // The confirm dialog's second button is what sends the order.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_public_btn2).performClick();
        assertNotNull(server.awaitRequest("/api/dianquanapi/order", 5000));
        AppRequests.awaitDone();
        idle();

        // After the failed order a new quantity is chosen; the confirm must state 50 items as 5000
        // minutes, not the 30 sent before.
        withText(sheet, "50").performClick();
        sheet.findViewById(R.id.btnBuy).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        String text = ((TextView) confirm.findViewById(R.id.dialog_public_content)).getText().toString();
        assertTrue(text, text.contains("50件(5000分钟)"));
    }

    /**
     * Depth-first search that returns the first view whose text equals the given text exactly, or
     * null if none does, which fails the caller's performClick.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Runs main looper tasks due within 100 ms, then sleeps 100 ms so background requests can post
     * their answers.
     */
    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(100);
    }
}
