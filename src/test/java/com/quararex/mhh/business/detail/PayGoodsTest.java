/*
 * Runs the first-charge, top-up and play-partner purchase flows under Robolectric against a local
 * ApiStandIn, each started from a plain Activity through the flow's static go. Every step that
 * opens a page goes through next, which pops the last started Intent, checks that it targets
 * GenericFragmentActivity and builds that host to get its fragment. Pages opened from other pages
 * are read from those pages' own activity, not from list. Each givenData comes before the click
 * that should fetch that answer. fillAndOrder is the shared tail: it checks the required field,
 * fills it, confirms the dialog and returns the recorded order.
 */
package com.quararex.mhh.business.detail;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.cache.JsonCache;
import com.quararex.mhh.business.detail.fragment.DetailFragmentShouChong;
import com.quararex.mhh.business.detail.fragment.DetailFragmentXuChong;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.ShouChongAccountsInfo;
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

import java.util.Arrays;

/**
 * First-charge accounts, top-ups of them and play partners (game 7), each opened the way its list
 * entry or trade opens it, filled from the API stand-in and ordered.
 */
@RunWith(RobolectricTestRunner.class)
public class PayGoodsTest {
    /** A buy form of one required field; group is the form's template group. */
    static String template(String group) {
        // Yields one group whose id is the argument, holding a single input field with id role and
        // label 角色; the tests expect an empty buy on this form to show the 请填写角色 toast.
        return "{\"content\":{\"groups\":[{\"id\":\"" + group + "\",\"fields\":[{\"id\":\"role\",\"text\":\"角色\",\"type\":\"input\"}]}]}}";
    }

    private ApiStandIn server;
    private Activity list;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, a logged-in user B1/M1 and login flag true, all undone in
        // tearDown.
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        Session.UserInfo.mid = "M1";
        ServiceGHomeApi.isLogin = true;
        // Seeds the cached home game list with game 7, the id every flow here is opened with, so
        // pages that look that game up in the cache find it.
        JsonCache.save(JsonCache.KEY_HOME_GAME_LIST, Arrays.asList(new Gson().fromJson("[{\"game_id\":\"7\","
                + "\"game_name\":\"Game\",\"ext_info\":{\"ad_text\":\"Game first charge\"}}]", GameResponse[].class)));
        // A real-name status of 1 is served up front for every test.
        server.givenData("GET", "/api/realName/getStatus", "{\"realNameStatus\":\"1\"}");
        // list is only the launcher: go is called on it, and next reads its started Intents back.
        list = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() throws Exception {
        // In-flight requests are awaited before the session is cleared and the server stopped.
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    /** The page that from started last, as a GenericFragmentActivity builds it. */
    static Fragment next(Activity from) {
        // getNextStartedActivity removes the Intent it returns, so a second next on the same
        // activity without a new start fails the assertNotNull.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(GenericFragmentActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get().getFragment();
    }

    /** Fills the form's one field after its missing-field message, confirms, and waits for the order. */
    ApiStandIn.Request fillAndOrder(ViewGroup form, View buy, String orderPath) throws Exception {
        // The form's field is built from a server answer, so the method first waits until the one
        // template field is inflated.
        until(() -> form.getChildCount() == 1);
        // Buy is pressed once with the field empty to show that the form is validated before any
        // dialog or order.
        buy.performClick();
        assertTrue(ShadowToast.showedToast("请填写角色"));
        ((TemplateInputView) form.getChildAt(0)).setValue("Knight");
        buy.performClick();
        // Waits until a dialog carrying the public second button is showing, since it appears only
        // after the buy click is handled.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_public_btn2) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // No order may be sent until the confirm button is pressed.
        assertNull(server.lastRequest(orderPath));
        confirm.findViewById(R.id.dialog_public_btn2).performClick();
        until(() -> server.lastRequest(orderPath) != null);
        ApiStandIn.Request order = server.lastRequest(orderPath);
        assertNotNull(order);
        return order;
    }

    /**
     * A first-charge goods answer: amount A1 at 60.00 is preselected, A2 at 110.00 is the other
     * choice, and next_page fill gives a next button that leads to a fill page. The tests derive
     * variants by text replacement.
     */
    static final String FIRST_CHARGE = "{\"book_id\":\"SC1\",\"game_id\":7,\"goods_name\":\"Gems\",\"price\":\"60.00\","
            + "\"discount\":\"9.5\",\"next_page\":\"fill\",\"product_tips\":[{\"label_key\":\"到账\",\"label_value\":\"10分钟\"}],"
            + "\"os_info_list\":[{\"game_app_os\":1,\"game_app_os_name\":\"Android\",\"selected_flag\":1}],"
            + "\"operator_info_list\":[{\"game_operator_id\":5,\"game_operator_name\":\"Official\",\"selected_flag\":1}],"
            + "\"amount_info_list\":[{\"item_id\":\"A1\",\"item_name\":\"60 gems\",\"price\":\"60.00\",\"selected_flag\":1},"
            + "{\"item_id\":\"A2\",\"item_name\":\"120 gems\",\"price\":\"110.00\"}]}";

    @Test
    public void aFirstChargeAccountTakesTheAmountThenIsFilledInAndOrdered() throws Exception {
        // the goods list's first-charge entry
        server.givenData("GET", "/gate/depapi/goods", FIRST_CHARGE);
        // go opens the first-charge detail for game 7, and the page requests the goods on its own.
        DetailFragmentShouChong.go(list, 7);
        final View page = next(list).getView();
        final TextView price = page.findViewById(R.id.pay_amount);
        // Waits for the price of the preselected amount, 60.00.
        until(() -> price.getText().toString().contains("60"));
        assertTrue(price.getText().toString(), price.getText().toString().contains("60"));
        assertEquals("下一步", ((TextView) page.findViewById(R.id.tvNext)).getText().toString());

        // another amount asks for its goods
        server.givenData("GET", "/gate/depapi/goods", FIRST_CHARGE.replace("\"SC1\"", "\"SC2\"").replace("\"price\":\"60.00\",\"discount", "\"price\":\"110.00\",\"discount"));
        AdapterView<?> amounts = page.findViewById(R.id.grid_shouchong_money);
        // performItemClick needs a row view, so getView builds the A2 row directly; position and
        // id 1 choose the second amount.
        amounts.performItemClick(amounts.getAdapter().getView(1, null, amounts), 1, 1);
        until(() -> price.getText().toString().contains("110"));
        // Choosing A2 refetches the goods with that item id in the params.
        assertTrue(server.lastRequest("/gate/depapi/goods").param("params").contains("A2"));

        // Set before the next click, this answer is the one the fill page receives, carrying the
        // depTemplate form.
        server.givenData("GET", "/gate/depapi/goods", "{\"book_id\":\"SC2\",\"goods_name\":\"Gems\",\"total_price\":\"110.00\","
                + "\"item_name\":\"120 gems\",\"buy_template\":" + template("depTemplate") + "}");
        page.findViewById(R.id.tvNext).performClick();
        // The fill page is started from the detail page's activity, so next reads that activity's
        // started Intent.
        FillShouChongBuyPayFragment fill = (FillShouChongBuyPayFragment) next((Activity) page.getContext());
        ApiStandIn.Request order = fillAndOrder(fill.temp_layout, fill.tvBuy, "/gate/depapi/order");
        assertEquals("buyGoods", order.param("method"));
        assertTrue(order.param("params"), order.param("params").contains("SC2"));
        // Knight is the value fillAndOrder types into the role field.
        assertTrue(order.param("params"), order.param("params").contains("Knight"));
    }

    @Test
    public void aFirstChargeWithNothingToFillIsConfirmedAndOrderedAtOnce() throws Exception {
        // Changing next_page to payconfirm turns the button into an immediate buy, 立即购买, with no
        // fill page.
        server.givenData("GET", "/gate/depapi/goods", FIRST_CHARGE.replace("\"fill\"", "\"payconfirm\""));
        DetailFragmentShouChong.go(list, 7);
        final View page = next(list).getView();
        final TextView buy = page.findViewById(R.id.tvNext);
        until(() -> "立即购买".equals(buy.getText().toString()));
        buy.performClick();
        // Idling the main looper runs the posted work, so the confirm dialog exists before it is
        // read.
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.dialog_public_content)).getText().toString().contains("Gems"));
        // Confirming here happens on the same screen; no page is started.
        assertNull(shadowOf((Activity) page.getContext()).getNextStartedActivity());
        confirm.findViewById(R.id.dialog_public_btn2).performClick();
        until(() -> server.lastRequest("/gate/depapi/order") != null);
        ApiStandIn.Request order = server.lastRequest("/gate/depapi/order");
        assertTrue(order.param("params"), order.param("params").contains("SC1"));
        // the game, system and channel of the choice go with it
        assertTrue(order.param("params"), order.param("params").contains("Official"));
    }

    @Test
    public void aTopUpAccountIsLookedUpByItsNameThenChosen() throws Exception {
        // the goods list's top-up entry
        XuChongChooseAccountFragment.go(list, 7);
        XuChongChooseAccountFragment choose = (XuChongChooseAccountFragment) next(list);
        // The query button starts disabled while the account box is empty.
        TextView query = choose.queryMatchedShouChongAccount;
        assertFalse(query.isEnabled());

        // An empty account list is the no-match case: the button becomes the online-service action
        // and the failure layout shows.
        server.givenData("GET", "/gate/condepapi/order", "{\"dep_account_info_list\":[]}");
        choose.etShouChongAccount.setText("nobody");
        query.performClick();
        until(() -> "咨询在线客服".equals(query.getText().toString()));
        assertEquals(View.VISIBLE, choose.layout_query_fail.getVisibility());

        server.givenData("GET", "/gate/condepapi/order", "{\"dep_account_info_list\":[{\"dep_account\":\"player1\","
                + "\"order_id\":\"SO1\",\"matrix_name\":\"East\"}]}");
        choose.etShouChongAccount.setText("player1");
        query.performClick();
        // On a match the button reads 下一步, but it stays disabled until an account row is chosen.
        until(() -> "下一步".equals(query.getText().toString()));
        assertTrue(server.lastRequest("/gate/condepapi/order").param("params").contains("player1"));
        assertFalse(query.isEnabled());
        ListView accounts = choose.shouchong_accounts_list;
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        assertTrue(query.isEnabled());

        // An empty goods answer is enough, because the test checks only which page opens and the
        // account it shows.
        server.givenData("GET", "/gate/condepapi/goods", "{}");
        query.performClick();
        Fragment detail = next(choose.getActivity());
        assertTrue(detail instanceof DetailFragmentXuChong);
        assertEquals("player1", ((TextView) detail.getView().findViewById(R.id.tvShouChongAccount)).getText().toString());
    }

    @Test
    public void aTopUpAccountIsPickedFromTheUsersOwnAccounts() throws Exception {
        XuChongChooseAccountFragment.go(list, 7);
        XuChongChooseAccountFragment choose = (XuChongChooseAccountFragment) next(list);
        server.givenData("GET", "/gate/condepapi/order", "{\"dep_account_info_list\":[{\"dep_account\":\"mine1\",\"order_id\":\"SO1\"}],"
                + "\"condep_account_info_list\":[{\"dep_account\":\"mine2\",\"order_id\":\"SO2\"}]}");
        // The icon beside the account box opens a list of the user's own accounts instead of a
        // search.
        choose.getView().findViewById(R.id.ivShouChongAccount).performClick();
        final XuChongSelectAccountFragment select = (XuChongSelectAccountFragment) next(choose.getActivity());
        // Two accounts are served but the list is expected to hold one row; the last assertion
        // shows it is mine2, from condep_account_info_list.
        until(() -> select.xuchong_accounts_list.getAdapter().getCount() == 1);
        assertNotNull(request(server, "/gate/condepapi/order", "queryMyDepAccounts"));
        assertEquals(View.VISIBLE, select.layout_shouchong_account.getVisibility());
        assertEquals(View.GONE, select.no_data_layout.getVisibility());

        ListView accounts = select.xuchong_accounts_list;
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        assertTrue(select.confirm.isEnabled());
        server.givenData("GET", "/gate/condepapi/goods", "{}");
        select.confirm.performClick();
        Fragment detail = next(select.getActivity());
        assertEquals("mine2", ((TextView) detail.getView().findViewById(R.id.tvShouChongAccount)).getText().toString());
    }

    @Test
    public void aTopUpIsCountedFilledInAndOrdered() throws Exception {
        // a first-charge trade's "top up" (TradeManagerShouChong): the account of the trade
        ShouChongAccountsInfo account = new ShouChongAccountsInfo();
        // The account a first-charge trade hands over; only its account name and order id are set.
        account.dep_account = "player1";
        account.order_id = "SO1";
        // the detail and the fill page both come from this path
        server.givenData("GET", "/gate/condepapi/goods", "{\"goods_name\":\"Gems\",\"next_page\":\"fill\",\"num\":2,"
                + "\"total_price\":\"40.00\",\"item_name\":\"60 gems\",\"book_id\":\"XC1\",\"buy_template\":" + template("conDepTemplate") + ","
                + "\"sp_amount_info\":[{\"item_id\":\"A1\",\"item_name\":\"60 gems\",\"price\":\"20.00\",\"discount\":\"9\",\"book_id\":\"XC1\"}]}");
        DetailFragmentXuChong.go(list, account, 7);
        final View page = next(list).getView();
        final TextView price = page.findViewById(R.id.pay_amount);
        // The page first shows the single-unit price 20.00 from sp_amount_info, even though the
        // answer's num is 2 and total_price is 40.00.
        until(() -> price.getText().toString().contains("20"));
        assertTrue(request(server, "/gate/condepapi/goods", "getConDepPage").param("params").contains("player1"));
        // A discount of 9 is shown with the 折 suffix.
        assertEquals("9折", ((TextView) page.findViewById(R.id.discount)).getText().toString());

        // One press of plus raises the count to 2, so the price becomes 2 × 20.00 = 40.00.
        page.findViewById(R.id.tvPlusNum).performClick();
        assertTrue(price.getText().toString(), price.getText().toString().contains("40"));
        page.findViewById(R.id.tvNext).performClick();
        FillShouChongBuyPayFragment fill = (FillShouChongBuyPayFragment) next((Activity) page.getContext());
        ApiStandIn.Request order = fillAndOrder(fill.temp_layout, fill.tvBuy, "/gate/condepapi/order");
        assertEquals("buyGoods", order.param("method"));
        assertTrue(order.param("params"), order.param("params").contains("XC1"));
        // The count reaches the order as num 2 in its params JSON.
        assertTrue(order.param("params"), order.param("params").contains("\"num\":2"));
    }

    @Test
    public void aPlayPartnerIsChosenFilledInAndOrdered() throws Exception {
        // the home page's play-partner entry; both pages take their form from this path
        server.givenData("GET", "/gate/frontconfigapi", template("head"));
        // the price of the choice and the goods of the fill page
        server.givenData("GET", "/gate/playtradeapi/goods", "{\"book_id\":\"PW1\",\"price\":\"15.00\",\"p_name\":\"Partner\"}");
        SelectPeiWanGameInfoFragment.go(list, 7);
        SelectPeiWanGameInfoFragment select = (SelectPeiWanGameInfoFragment) next(list);
        final ViewGroup choice = select.gameinfo_template;
        until(() -> choice.getChildCount() == 1);
        ((TemplateInputView) choice.getChildAt(0)).setValue("Mage");
        final TextView price = select.getView().findViewById(R.id.pay_amount);
        until(() -> price.getText().toString().contains("15"));
        assertTrue(request(server, "/gate/playtradeapi/goods", "getGoodsInfo").param("params").contains("Mage"));

        select.getView().findViewById(R.id.tvNext).performClick();
        FillPeiWanBuyPayFragment fill = (FillPeiWanBuyPayFragment) next(select.getActivity());
        until(() -> fill.pay_amount.getText().toString().contains("15"));
        // The fill page looks up the goods' status by its book id, PW1.
        assertTrue(request(server, "/gate/playtradeapi/goods", "GetGoodsStatus").param("params").contains("PW1"));
        ApiStandIn.Request order = fillAndOrder(fill.temp_layout, fill.tvBuy, "/gate/playtradeapi/order");
        // Play partners order through buyplaygoods rather than buyGoods.
        assertEquals("buyplaygoods", order.param("method"));
        assertTrue(order.param("params"), order.param("params").contains("PW1"));
        assertTrue(order.param("params"), order.param("params").contains("Knight"));
    }
}
