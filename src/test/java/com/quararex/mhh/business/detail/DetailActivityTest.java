package com.quararex.mhh.business.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.ClickChecker;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.fragment.DetailFragmentAccount;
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
import java.util.concurrent.Callable;

/**
 * The goods detail page as a list item opens it (DetailActivity.go): the fragment of the goods
 * type is built and filled from the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        // The viewer is buyer B1, while ACCOUNT names S9 as the seller, so pages open in the
        // buyer's view unless a test swaps b_uid to B1.
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        Session.UserInfo.mid = "M1";
        Session.UserInfo.phone = "13800000000";
        ServiceGHomeApi.isLogin = true;
        // a double-tap guard: a click of an earlier test must not make this test's first click "fast"
        Field last = ClickChecker.class.getDeclaredField("lastClick");
        // The field is private and static, so it is opened by reflection and set with a null
        // instance.
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way are taken in by this test's page, not the next test's
        AppRequests.awaitDone();
        // Static login state is cleared so that a later test class does not start signed in.
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    /**
     * Polls up to 800 times with 25 ms sleeps, idling the main looper; a timeout is not reported
     * here, only by the caller's later assertions.
     */
    static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 800 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    /**
     * Checks that go starts the generated DetailActivity_, then builds that activity from the
     * captured intent through create, start and resume.
     */
    static DetailActivity open(int gameId, int goodsType, String bookId) {
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DetailActivity.go(list, gameId, goodsType, bookId);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailActivity_.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DetailActivity_.class, intent).setup().get();
    }

    /**
     * Account goods template with goods type 10, seller S9, state 2 and insurance support;
     * favorite_flag is the one placeholder, 0 for not favoured and 1 for favoured.
     */
    static final String ACCOUNT = "{\"book_id\":\"BK1\",\"game_id\":7,\"goods_type\":10,\"b_uid\":\"S9\","
            + "\"state\":2,\"price\":\"100.00\",\"p_name\":\"Level 80\",\"game_name\":\"Game\","
            + "\"modify_time\":\"2026-12-01 10:00:00\",\"safe_type_data\":{\"is_support_insurance\":1},"
            + "\"seller_nickname\":\"Seller\",\"credit_info\":{\"s_eval_total\":4,\"s_eval_good\":3},"
            + "\"p_tips\":\"{\\\"找回包赔\\\":\\\"7天\\\"}\",\"favorite_flag\":%d,\"image_list\":[]}";

    /** The request to path whose method parameter is method, or null. */
    static ApiStandIn.Request request(ApiStandIn server, String path, String method) {
        // Returns the first matching request in recorded order; method.equals is called on the
        // argument, so a request without a method parameter simply does not match.
        for (ApiStandIn.Request r : server.requests()) {
            if (r.path.equals(path) && method.equals(r.param("method"))) return r;
        }
        return null;
    }

    /**
     * Scans only the direct children of bar and returns the first TextView whose text equals text,
     * or null, so tests can check that a button is absent.
     */
    static TextView button(View bar, String text) {
        ViewGroup g = (ViewGroup) bar;
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        }
        return null;
    }

    @Test
    public void anAccountIsShownAndFavouringTurnsItsButton() throws Exception {
        View root = openAccount();
        Fragment f = ((FragmentActivity) root.getContext()).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(f instanceof DetailFragmentAccount);
        // the page of the goods type fills the window: no view of the activity's layout stands above it
        Rect shown = new Rect();
        // The fragment's root is visible from the window's top edge, so no part of the activity's
        // own layout sits above it.
        assertTrue(root.getGlobalVisibleRect(shown));
        assertEquals(0, shown.top);
        assertEquals("Level 80", ((TextView) root.findViewById(R.id.tvTitle)).getText().toString());
        final View bar = root.findViewById(R.id.layout_detail_button);
        assertEquals("立即购买", ((TextView) root.findViewById(R.id.btn_buy)).getText().toString());

        // Re-scripted with favorite_flag 1 before the click, so any goods fetch after favouring
        // reports the account as favoured.
        server.givenData("GET", "/api/accountapi/goods", String.format(ACCOUNT, 1));
        button(bar, "收藏").performClick();
        until(() -> button(bar, "已收藏") != null);
        ApiStandIn.Request fav = request(server, "/api/accountapi/goods", "CollectFavorite");
        assertNotNull(fav);
        // The favourite request's params carry the book id.
        assertTrue(fav.param("params").contains("BK1"));
        assertNotNull(button(bar, "已收藏"));
    }

    /** Opens the account of ACCOUNT and waits until its page is bound. */
    View openAccount() throws Exception {
        // Not favoured, so the buyer's bar shows the favourite button.
        return openAccount(String.format(ACCOUNT, 0));
    }

    /**
     * Scripts the goods, config and product answers, then opens game 7, type 10, book BK1 to match
     * ACCOUNT. The method returns once the title shows the p_name "Level 80".
     */
    View openAccount(String account) throws Exception {
        server.givenData("GET", "/api/accountapi/goods", account);
        server.givenData("GET", "/api/accountapi/config", "{\"property\":[{\"name\":\"Level\"}]}");
        server.givenData("GET", "/gate/accounttradeapi/product", "{}");
        DetailActivity activity = open(7, 10, "BK1");
        final View root = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        until(() -> "Level 80".equals(((TextView) root.findViewById(R.id.tvTitle)).getText().toString()));
        return root;
    }

    @Test
    public void buyingAnAccountAsksForTheAgreementThenOrders() throws Exception {
        View root = openAccount();
        FragmentActivity activity = (FragmentActivity) root.getContext();
        // Real-name status, buy flag and order answers are all scripted before the buy click that
        // uses them.
        server.givenData("GET", "/api/realName/getStatus", "{\"realNameStatus\":\"1\"}");
        server.givenData("GET", "/gate/frontconfigapi", "{\"buy_flag\":1}");
        server.givenData("GET", "/gate/accounttradeapi/order", "{\"order_id\":\"AC1\"}");

        root.findViewById(R.id.btn_buy).performClick();
        ShadowLooper.idleMainLooper();
        // The buy form is a dialog fragment found by its "BuyFragment" tag.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("BuyFragment");
        assertTrue(dialog instanceof AccountBuyDialogFragment);
        View form = dialog.getView();
        View buy = form.findViewById(R.id.btnBuy);
        assertTrue(buy.isEnabled());
        // With the agreement unchecked, the tap only shows a toast, and no BuyGoods request is
        // recorded.
        buy.performClick();
        assertTrue(ShadowToast.showedToast("请同意协议"));
        assertNull(request(server, "/gate/accounttradeapi/order", "BuyGoods"));

        ((CheckBox) form.findViewById(R.id.check_agreement)).setChecked(true);
        buy.performClick();
        until(() -> request(server, "/gate/accounttradeapi/order", "BuyGoods") != null);
        ApiStandIn.Request order = request(server, "/gate/accounttradeapi/order", "BuyGoods");
        assertNotNull(order);
        // The order request's params carry the book id as a JSON field.
        assertTrue(order.param("params").contains("\"book_id\":\"BK1\""));

        // the order is taken: "查看订单" opens its trade page
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_public_btn2) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        TextView view = done.findViewById(R.id.dialog_public_btn2);
        assertEquals("查看订单", view.getText().toString());
        view.performClick();
        // The trade page opens in the generic fragment host.
        Intent trade = shadowOf(activity).getNextStartedActivity();
        assertNotNull(trade);
        assertEquals(GenericFragmentActivity.class.getName(), trade.getComponent().getClassName());
    }

    @Test
    public void aRiskyFirstCouponThatIsTheOnlyOneIsStillOffered() throws Exception {
        View root = openAccount();
        FragmentActivity activity = (FragmentActivity) root.getContext();
        // A first coupon flagged as risky but the only one available: its amount 500 is expected
        // to appear as "-¥ 5.00", so 500 becomes 5.00.
        server.givenData("GET", "/gate/frontconfigapi/queryCoupons",
                "{\"firstCouponRisk\":\"1\",\"available\":[{\"amount\":\"500\"}],\"notAvailable\":[]}");

        root.findViewById(R.id.btn_buy).performClick();
        ShadowLooper.idleMainLooper();
        final View form = activity.getSupportFragmentManager().findFragmentByTag("BuyFragment").getView();
        // Waits for the leading minus that marks a coupon as applied before checking the formatted
        // amount.
        until(() -> ((TextView) form.findViewById(R.id.tv_yhq_money)).getText().toString().startsWith("-"));
        assertEquals("-¥ 5.00", ((TextView) form.findViewById(R.id.tv_yhq_money)).getText().toString());
    }

    @Test
    public void theGuaranteeIconShowsTheGoodsGuarantees() throws Exception {
        View root = openAccount();
        FragmentActivity activity = (FragmentActivity) root.getContext();

        root.findViewById(R.id.btn_icon_describe).performClick();
        ShadowLooper.idleMainLooper();
        GuaranteeTypeDialog dialog = null;
        // The guarantee dialog has no tag to look it up by, so the fragment list is scanned for
        // it.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GuaranteeTypeDialog) dialog = (GuaranteeTypeDialog) f;
        }
        assertNotNull(dialog);
        // the account supports insurance (8) only
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.guarantee_type_tou_layout).getVisibility());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.guarantee_type_bao_layout).getVisibility());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.guarantee_type_zhao_layout).getVisibility());

        dialog.getView().findViewById(R.id.close).performClick();
        ShadowLooper.idleMainLooper();
        // Close removes the dialog fragment from the activity.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void theMessageButtonOpensTheCommentsAndSendsOne() throws Exception {
        View root = openAccount();
        FragmentActivity page = (FragmentActivity) root.getContext();
        // One comment in the list answer, so the comment adapter should count 1.
        String comments = "{\"list\":[{\"comment_id\":\"C1\",\"b_uid\":\"B7\",\"nickname\":\"Buyer\","
                + "\"content\":\"Still for sale?\"}]}";
        server.givenData("GET", "/api/consigntradeapi/goods", comments);

        // The message button in the buyer's bar opens the comment list for this goods.
        button(root.findViewById(R.id.layout_detail_button), "留言").performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentListActivity_.class.getName(), intent.getComponent().getClassName());
        final CommentListActivity list = Robolectric.buildActivity(CommentListActivity_.class, intent).setup().get();
        until(() -> list.listComment.getAdapter() != null && list.listComment.getAdapter().getCount() == 1);
        assertEquals(1, list.listComment.getAdapter().getCount());
        ApiStandIn.Request r = request(server, "/api/consigntradeapi/goods", "GetGoodsCommentList");
        // The list request's params carry the book id.
        assertTrue(r.param("params").contains("BK1"));

        list.comment.setText("Yes it is");
        list.sendComment.performClick();
        until(() -> request(server, "/api/consigntradeapi/goods", "AddGoodsComment") != null);
        ApiStandIn.Request add = request(server, "/api/consigntradeapi/goods", "AddGoodsComment");
        assertNotNull(add);
        // The sent comment's params carry the typed text.
        assertTrue(add.param("params").contains("Yes it is"));
    }

    /** A comment whose sending failed (a server error) can be sent again from the same page. */
    @Test
    public void aCommentThatFailedToSendCanBeSentAgain() throws Exception {
        server.givenData("GET", "/api/accountapi/goods", String.format(ACCOUNT, 0));
        server.givenData("GET", "/api/consigntradeapi/goods", "{\"list\":[]}");
        // Adding a comment is answered with status 500, so every send fails.
        server.given("GET", "/api/consigntradeapi/goods/AddGoodsComment", 500, "");
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Opens the comment list directly for seller S9, book BK1, goods type 10, without the
        // detail page.
        CommentListActivity.go(page, "S9", "BK1", 10, new DefaultSampleCallback());
        final CommentListActivity list = Robolectric.buildActivity(CommentListActivity_.class, shadowOf(page).getNextStartedActivity()).setup().get();

        list.comment.setText("Yes it is");
        list.sendComment.performClick();
        // taps while the first is on its way are ignored; once it has failed, a tap sends again
        until(() -> {
            // Taps on every polling round and stops once a second AddGoodsComment request has been
            // recorded.
            list.sendComment.performClick();
            return server.requests().stream().filter(r -> "AddGoodsComment".equals(r.param("method"))).count() >= 2;
        });
        // Exactly two sends: the first and one retry after it failed.
        assertEquals(2, server.requests().stream().filter(r -> "AddGoodsComment".equals(r.param("method"))).count());
    }

    @Test
    public void theSellerOfTheAccountGetsTheSellersButtons() throws Exception {
        // With b_uid set to B1, the session user is the seller of this account.
        View root = openAccount(String.format(ACCOUNT, 0).replace("\"b_uid\":\"S9\"", "\"b_uid\":\"B1\""));
        View bar = root.findViewById(R.id.layout_detail_button);
        assertEquals("出售中", ((TextView) root.findViewById(R.id.tv_state)).getText().toString());
        // For the seller, the buy button is gone and the unlist and edit buttons replace the
        // favourite button.
        assertEquals(View.GONE, root.findViewById(R.id.btn_buy).getVisibility());
        assertNotNull(button(bar, "下架"));
        assertNotNull(button(bar, "编辑"));
        assertNull(button(bar, "收藏"));
    }

    @Test
    public void anAccountInItsPublicityDaysCannotBeBoughtYet() throws Exception {
        // State 1 instead of 2: the buy button stays visible with its label but is disabled, and
        // the favourite button remains.
        View root = openAccount(String.format(ACCOUNT, 0).replace("\"state\":2", "\"state\":1"));
        TextView buy = root.findViewById(R.id.btn_buy);
        assertEquals("立即购买", buy.getText().toString());
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertFalse(buy.isEnabled());
        assertNotNull(button(root.findViewById(R.id.layout_detail_button), "收藏"));
    }

    @Test
    public void aCouponOfTheGoodsIsReceivedFromItsList() throws Exception {
        // One coupon with cat_id 31, scripted before the page opens so that the page's coupon
        // fetch receives it.
        server.givenData("GET", "/gate/actapi", "{\"totalCount\":1,\"couponList\":[{\"cat_id\":31,"
                + "\"coupon_amount\":\"5\",\"kind_name\":\"Account coupon\"}]}");
        final View root = openAccount();
        FragmentActivity activity = (FragmentActivity) root.getContext();
        // the row is visible from the start: wait for the count the coupon answer sets
        until(() -> "共1张".contentEquals(((TextView) root.findViewById(R.id.coupon_amount)).getText()));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_get_coupon).getVisibility());
        assertEquals("共1张", ((TextView) root.findViewById(R.id.coupon_amount)).getText().toString());

        root.findViewById(R.id.layout_get_coupon).performClick();
        ShadowLooper.idleMainLooper();
        // The coupon list is a fragment found by its "CouponListFragment" tag.
        final Fragment coupons = activity.getSupportFragmentManager().findFragmentByTag("CouponListFragment");
        assertNotNull(coupons);
        final ListView list = coupons.getView().findViewById(R.id.couponList);
        until(() -> list.getAdapter().getCount() == 1);
        // Row 0 is built through the adapter instead of being taken from laid-out children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Account coupon", ((TextView) row.findViewById(R.id.tvCouponName)).getText().toString());

        row.findViewById(R.id.btnReceive).performClick();
        until(() -> request(server, "/gate/actapi", "receiveCoupons") != null);
        ApiStandIn.Request r = request(server, "/gate/actapi", "receiveCoupons");
        assertNotNull(r);
        // The receive request's params carry both the book id and the coupon's cat_id 31.
        assertTrue(r.param("params"), r.param("params").contains("BK1"));
        assertTrue(r.param("params"), r.param("params").contains("31"));
        // The success toast follows the receive answer, so the test polls for it before asserting.
        until(() -> ShadowToast.showedToast("领取成功"));
        assertTrue(ShadowToast.showedToast("领取成功"));
    }
}
