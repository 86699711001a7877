/*
 * Robolectric tests that open DetailActivity through DetailActivityTest.open with a game id, goods
 * type and book id. The ApiStandIn server answers the detail request, and each test checks that
 * the matching detail fragment appears with the expected title, then drives its buy, confirm or
 * valuation flow and reads back the requests the server recorded. setUp starts a fresh server and
 * logs in buyer B1 through static fields. tearDown waits for AppRequests before clearing that
 * state and stopping the server. Answers for later steps are registered just before the click that
 * triggers them.
 */
package com.quararex.mhh.business.detail;

import static com.quararex.mhh.business.detail.DetailActivityTest.open;
import static com.quararex.mhh.business.detail.DetailActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.cache.JsonCache;
import com.quararex.mhh.business.detail.fragment.DetailFragmentCommon;
import com.quararex.mhh.business.detail.fragment.DetailFragmentDaiLian;
import com.quararex.mhh.business.detail.fragment.DetailFragmentDaiLianService;
import com.quararex.mhh.business.detail.fragment.DetailFragmentJiShou;
import com.quararex.mhh.business.flow.sell.SellForms;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.JishouAccounts;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The detail fragment that DetailActivity builds for other goods types, each filled from the API
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTypesTest {
    /**
     * A fresh server per test: tests register answers on it with givenData and look up the sent
     * requests from it.
     */
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        // Session.UserInfo and ServiceGHomeApi.isLogin are static, so each test sets a logged-in
        // buyer B1 here and tearDown must undo it.
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        Session.UserInfo.mid = "M1";
        ServiceGHomeApi.isLogin = true;
    }

    @After
    public void tearDown() throws Exception {
        // Waiting for AppRequests first keeps in-flight requests from finishing after the session
        // is cleared and the server is gone.
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    /**
     * Finds the fragment in R.id.fragment_container and asserts its class; the failure message
     * shows the fragment found, or "null". It then waits for tvTitle to show the title and returns
     * the fragment's root view for further lookups.
     */
    static View shown(DetailActivity activity, Class<?> type, final String title) throws Exception {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(f), type.isInstance(f));
        final View root = f.getView();
        // root is final so the lambda can read it; the assertion below checks the title again
        // after the wait.
        until(() -> title.equals(((TextView) root.findViewById(R.id.tvTitle)).getText().toString()));
        assertEquals(title, ((TextView) root.findViewById(R.id.tvTitle)).getText().toString());
        return root;
    }

    /**
     * Consignment goods (type 2) with book id JS1, seller S9, price 80.00 and p_name Consigned,
     * which is the title shown() checks for. Variants are derived with String.replace on the text
     * "\"state\":2", so that text must stay in this JSON exactly once.
     */
    static final String JISHOU = "{\"book_id\":\"JS1\",\"game_id\":7,\"goods_type\":2,\"s_b_uid\":\"S9\","
            + "\"state\":2,\"price\":\"80.00\",\"total_price\":\"80.00\",\"p_name\":\"Consigned\",\"p_tips\":\"{}\","
            + "\"game_name\":\"Game\",\"modify_time\":\"2026-12-01 10:00:00\",\"seller_nickname\":\"Seller\","
            + "\"credit_info\":{\"s_eval_total\":0},\"image_list\":[]}";

    @Test
    public void aConsignedAccountShowsItsDetail() throws Exception {
        server.givenData("GET", "/api/consigntradeapi/goods", JISHOU);
        View root = shown(open(7, 2, "JS1"), DetailFragmentJiShou.class, "Consigned");
        // With this data the buy button must be visible; the purchase test below depends on it.
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_buy).getVisibility());
    }

    @Test
    public void buyingAConsignedAccountAsksForThePhoneThenConfirmsAndOrders() throws Exception {
        server.givenData("GET", "/api/consigntradeapi/goods", JISHOU);
        View root = shown(open(7, 2, "JS1"), DetailFragmentJiShou.class, "Consigned");
        FragmentActivity activity = (FragmentActivity) root.getContext();
        // Answers for the steps after tapping buy (real-name status, the buy flag check and the
        // order) are registered before the click that needs them.
        server.givenData("GET", "/api/realName/getStatus", "{\"realNameStatus\":\"1\"}");
        server.givenData("GET", "/gate/frontconfigapi", "{\"buy_flag\":1}");
        server.givenData("GET", "/api/consigntradeapi/order", "{\"order_id\":\"JO1\"}");

        root.findViewById(R.id.btn_buy).performClick();
        // Running the main looper commits the dialog fragment so it can be found by the tag
        // BuyFragment.
        ShadowLooper.idleMainLooper();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("BuyFragment");
        assertTrue(String.valueOf(dialog), dialog instanceof JiShouBuyDialogFragment);
        View form = dialog.getView();
        // the user has no phone on record and typed none
        form.findViewById(R.id.btnBuy).performClick();
        // The first tap with an empty phone field must raise the phone toast.
        until(() -> ShadowToast.showedToast("请填写您的手机"));
        assertTrue(ShadowToast.showedToast("请填写您的手机"));

        ((TemplateInputView) form.findViewById(R.id.phone)).setValue("13800000000");
        Thread.sleep(1000); // the buy button ignores a second tap within a second
        form.findViewById(R.id.btnBuy).performClick();
        // Polls confirm() until a ConfirmJiShouBuyDialog with a created view exists.
        until(() -> confirm(activity) != null);
        ConfirmJiShouBuyDialog confirm = confirm(activity);
        assertNotNull(confirm);
        // The confirm text must name the goods, taken from p_name.
        assertTrue(((TextView) confirm.getView().findViewById(R.id.dialog_content)).getText().toString().contains("Consigned"));
        // No BuyGoods order may be sent before the user confirms.
        assertNull(DetailActivityTest.request(server, "/api/consigntradeapi/order", "BuyGoods"));

        confirm.getView().findViewById(R.id.btn_confirm).performClick();
        until(() -> DetailActivityTest.request(server, "/api/consigntradeapi/order", "BuyGoods") != null);
        ApiStandIn.Request order = DetailActivityTest.request(server, "/api/consigntradeapi/order", "BuyGoods");
        assertNotNull(order);
        // The order params carry both the book id JS1 and the phone typed into the form.
        assertTrue(order.param("params"), order.param("params").contains("JS1"));
        assertTrue(order.param("params"), order.param("params").contains("13800000000"));
    }

    /**
     * Returns the first ConfirmJiShouBuyDialog in the activity's fragments that has a view, or
     * null. A dialog whose view is not created yet does not count, which lets callers wait on it.
     */
    static ConfirmJiShouBuyDialog confirm(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmJiShouBuyDialog && f.getView() != null) return (ConfirmJiShouBuyDialog) f;
        }
        return null;
    }

    @Test
    public void theConsignmentConfirmClosesWhenThePageIsRecreated() {
        // A bare FragmentActivity hosts the dialog, so neither the detail page nor the server is
        // involved.
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        // ConfirmJiShouBuyDialog_ is shown directly with the parsed JISHOU goods, price 80.00 and
        // a DefaultSampleCallback.
        new ConfirmJiShouBuyDialog_().show(page.get().getSupportFragmentManager(), new Gson().fromJson(JISHOU, JishouAccounts.class),
                "80.00", new DefaultSampleCallback());
        ShadowLooper.idleMainLooper();
        assertNotNull(confirm(page.get()));

        // the callback stays with the old page, so the re-created dialog closes
        page.recreate();
        ShadowLooper.idleMainLooper();
        // After recreate and a looper run, the fragment manager holds no fragments at all, so the
        // restored dialog has dismissed itself.
        assertTrue(page.get().getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void aPowerLevellingOfferShowsItsDetail() throws Exception {
        // Power-levelling goods (type 7) come from the dltradeapi endpoint; the title field is
        // what shown() checks.
        server.givenData("GET", "/gate/dltradeapi/goods", "{\"book_id\":\"DL1\",\"game_id\":7,\"goods_type\":7,"
                + "\"b_uid\":\"S9\",\"pub_b_uid\":\"S9\",\"state\":2,\"price\":\"30.00\",\"title\":\"Levelling\",\"game_name\":\"Game\","
                + "\"modify_time\":\"2026-12-01 10:00:00\",\"seller_nickname\":\"Seller\",\"credit_info\":{\"s_eval_total\":0}}");
        // Only the fragment class and the title are checked here.
        shown(open(7, 7, "DL1"), DetailFragmentDaiLian.class, "Levelling");
    }

    @Test
    public void anotherGoodsTypeShowsTheCommonDetail() throws Exception {
        View root = openCommon();
        // tvAreaGroup joins matrix_name's area_name East and group_name S1 with a slash.
        assertEquals("East/S1", ((TextView) root.findViewById(R.id.tvAreaGroup)).getText().toString());
    }

    /**
     * Seeds the cached home game list, answers commonGoodsInfo and opens game 8, type 60, book
     * CG1. It returns the DetailFragmentCommon root once its title reads Mount. The cache is saved
     * before open() so the page finds type 60 among game 8's goods types.
     */
    View openCommon() throws Exception {
        // the game's goods types come with the home page's games: type 60 is one of its common goods
        JsonCache.save(JsonCache.KEY_HOME_GAME_LIST, Arrays.asList(new Gson().fromJson("[{\"game_id\":\"8\","
                + "\"game_name\":\"Game\",\"ext_info\":{\"common_support_type_user\":{\"src_code_cfg\":{\"10\":"
                + "{\"buy\":[{\"goods_type\":60,\"goods_type_name\":\"Mount\"}]}}}}}]", GameResponse[].class)));
        // Stock is avail_qty 3 at price 2.50; the buy dialog test relies on both numbers.
        server.givenData("GET", "/gate/commonapi/goods/commonGoodsInfo", "{\"book_id\":\"CG1\",\"game_id\":8,"
                + "\"goods_type\":60,\"b_uid\":\"S9\",\"state\":2,\"base_price\":\"2.50\",\"price\":\"2.50\",\"avail_qty\":3,"
                + "\"goods_name\":\"Mount\",\"game_name\":\"Game\",\"update_time\":\"2026-12-01 10:00:00\","
                + "\"matrix_name\":{\"area_name\":\"East\",\"group_name\":\"S1\"},\"image_list\":[]}");
        return shown(open(8, 60, "CG1"), DetailFragmentCommon.class, "Mount");
    }

    @Test
    public void theCommonGoodsBuyDialogTakesTheCountAndOrders() throws Exception {
        View root = openCommon();
        FragmentActivity activity = (FragmentActivity) root.getContext();
        // one answer for the buy form's template and the check before buying
        server.givenData("GET", "/gate/frontconfigapi", "{\"buy_flag\":1,\"content\":{\"groups\":[{\"id\":\"head\","
                + "\"fields\":[{\"id\":\"quantity\",\"text\":\"数量\",\"type\":\"input\"},{\"id\":\"qq\",\"text\":\"QQ\",\"type\":\"input\"}]}]}}");
        server.givenData("GET", "/api/realName/getStatus", "{\"realNameStatus\":\"1\"}");
        server.givenData("GET", "/gate/commonapi/goods/buyGoods", "{\"order_id\":\"CO1\"}");

        root.findViewById(R.id.btn_buy).performClick();
        ShadowLooper.idleMainLooper();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("BuyFragment");
        assertTrue(String.valueOf(dialog), dialog instanceof CommonGoodsBuyDialogFragment);
        // The frontconfigapi content defines the form fields, which are added to temp_layout.
        final ViewGroup form = dialog.getView().findViewById(R.id.temp_layout);
        // Two fields in the order given: child 0 is quantity and child 1 is QQ.
        until(() -> form.getChildCount() == 2);
        TemplateInputView quantity = (TemplateInputView) form.getChildAt(0);
        TextView total = dialog.getView().findViewById(R.id.tvTotalPrice);

        // 3 in stock
        quantity.setValue("5");
        // 5 exceeds avail_qty 3, so the stock toast appears.
        assertTrue(ShadowToast.showedToast("购买数量不能超过库存数量"));
        quantity.setValue("2");
        // 2 items at 2.50 give a total of 5.00, hence the check for "5".
        assertTrue(total.getText().toString(), total.getText().toString().contains("5"));
        View buy = dialog.getView().findViewById(R.id.btnBuy);
        buy.performClick();
        // Without a QQ value the buy tap is refused with a toast, and no buyGoods request reaches
        // the server.
        assertTrue(ShadowToast.showedToast("请填写QQ"));
        assertNull(server.lastRequest("/gate/commonapi/goods/buyGoods"));

        ((TemplateInputView) form.getChildAt(1)).setValue("12345");
        buy.performClick();
        // With QQ filled in, the second tap sends the order; its params carry book id CG1 and the
        // QQ value.
        until(() -> server.lastRequest("/gate/commonapi/goods/buyGoods") != null);
        ApiStandIn.Request order = server.lastRequest("/gate/commonapi/goods/buyGoods");
        assertNotNull(order);
        assertTrue(order.param("params"), order.param("params").contains("CG1"));
        assertTrue(order.param("params"), order.param("params").contains("12345"));
    }

    @Test
    public void aCoachingOfferIsCheckedAgainstTheBlacklistBeforeBuying() throws Exception {
        // Coaching goods are type 8 on the same dltradeapi endpoint as power levelling, shown by
        // DetailFragmentDaiLianService.
        server.givenData("GET", "/gate/dltradeapi/goods", "{\"book_id\":\"DS1\",\"game_id\":7,\"goods_type\":8,"
                + "\"b_uid\":\"S9\",\"pub_b_uid\":\"S9\",\"state\":2,\"price\":\"30.00\",\"title\":\"Coaching\",\"game_name\":\"Game\","
                + "\"modify_time\":\"2026-12-01 10:00:00\",\"seller_nickname\":\"Seller\",\"credit_info\":{\"s_eval_total\":0}}");
        View root = shown(open(7, 8, "DS1"), DetailFragmentDaiLianService.class, "Coaching");
        // Opening this page also sends GetServiceGoodsStatus to the goods endpoint.
        assertNotNull(DetailActivityTest.request(server, "/gate/dltradeapi/goods", "GetServiceGoodsStatus"));
        // An empty frontconfigapi answer and is_snda_game 0 are set before the buy tap that
        // queries them.
        server.givenData("GET", "/gate/frontconfigapi", "{}");
        server.givenData("GET", "/api/accountapi/config", "{\"is_snda_game\":0}");

        root.findViewById(R.id.btn_buy).performClick();
        // The wait is on GetGameInfo; by then the isInBlackList request must also have been sent,
        // with seller S9 in its params.
        until(() -> DetailActivityTest.request(server, "/api/accountapi/config", "GetGameInfo") != null);
        assertTrue(DetailActivityTest.request(server, "/gate/frontconfigapi", "isInBlackList").param("params").contains("S9"));
        assertNotNull(DetailActivityTest.request(server, "/api/accountapi/config", "GetGameInfo"));
    }

    @Test
    public void aConsignedAccountIsValuedFromItsBottomBar() throws Exception {
        // Adds valuation flags after the state field: the valuation button flag is set and no
        // valuation has been made yet.
        String valued = JISHOU.replace("\"state\":2", "\"state\":2,\"evalue_button_flag\":1,\"evalue_flag\":0,\"evalue_activity_flag\":0");
        server.givenData("GET", "/api/consigntradeapi/goods", valued);
        View root = shown(open(7, 2, "JS1"), DetailFragmentJiShou.class, "Consigned");
        TextView judge = root.findViewById(R.id.btn_about_price);
        // With these flags the bottom-bar button shows the valuation label.
        assertEquals("估价", judge.getText().toString());

        SellForms.nativeLibraryDir();
        judge.performClick();
        // The valuation tap starts an activity; its intent is replayed into a
        // GenericFragmentActivity to reach JudgeFragment.
        Intent intent = shadowOf((Activity) root.getContext()).getNextStartedActivity();
        GenericFragmentActivity host = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        assertTrue(host.getFragment() instanceof JudgeFragment);
        View page = host.getFragment().getView();
        page.findViewById(R.id.btn_judge).performClick();
        // Judging with no price entered shows the price toast.
        assertTrue(ShadowToast.showedToast("请填写价格"));

        // The next goods answer reports evalue_flag 1 with price 120, so the detail page shows the
        // valuation once it fetches again.
        server.givenData("GET", "/api/consigntradeapi/goods", valued.replace("\"evalue_flag\":0", "\"evalue_flag\":1,\"evalue_price\":\"120\""));
        ((TemplateInputView) page.findViewById(R.id.price)).setValue("120");
        page.findViewById(R.id.btn_judge).performClick();
        until(() -> root.findViewById(R.id.layout_has_judge).getVisibility() == View.VISIBLE);
        // The EvalueProduct request carries the entered price 120.
        ApiStandIn.Request r = DetailActivityTest.request(server, "/api/consigntradeapi/goods", "EvalueProduct");
        assertTrue(r.param("params"), r.param("params").contains("120"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_has_judge).getVisibility());
        assertTrue(((TextView) root.findViewById(R.id.tv_judge_price)).getText().toString().contains("120"));
    }
}
