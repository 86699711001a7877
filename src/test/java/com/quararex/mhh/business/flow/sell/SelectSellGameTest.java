/*
 * Drives the pickers that lead into a sell form, with a logged-in session and an ApiStandIn server
 * set up before each test. The game test follows one flow across three screens. The picker shows
 * the preselected game 7 and registers it through the goods path, then the SMS check screen
 * confirms a code and starts FillSellingGoodsActivity_ with the game id, name and book id gathered
 * on the way. The other two tests open the account-type and boosting-type pickers from a bare
 * activity and check what their taps do.
 */
package com.quararex.mhh.business.flow.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.GoodsTypeSelected;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.model.CommonGoodsCfg;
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
import org.robolectric.shadows.ShadowLooper;

/**
 * The pickers that open a sell form: SelectSellGameActivity (the game is registered for sale, the SMS
 * check follows, then the account form for that game and goods), SelectAccountTypeFragment (each
 * account type answers its tap) and DaShenGoodsTypeActivity (the boosting tab shows its order form;
 * the other tabs leave it).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectSellGameTest {
    /**
     * Registration goes through this path, and the book id in its answer is carried into the form.
     */
    private static final String GOODS = "/api/accountapi/goods";
    /**
     * The SMS check screen requests this path as it opens and again when the code is confirmed.
     */
    private static final String SMS = "/api/accountapi/verifyonshelf";

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        Session.UserInfo.phone = "13800000000";
        ServiceGHomeApi.isLogin = true;
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    @Test
    public void chosenGameIsRegisteredThenCheckedThenFilled() throws Exception {
        // Two games are listed. Game 7 is the one go preselects below, which leaves game 8 as the
        // only entry in list_app.
        server.givenData("GET", "/api/accountapi/config", "{\"list\":[{\"game_id\":8,\"game_name\":\"大话\"},"
                + "{\"game_id\":7,\"game_name\":\"梦幻\"}]}");
        // The book id BK7 in this answer must come out of the flow as the form's mBookId extra.
        server.givenData("GET", GOODS, "{\"book_id\":\"BK7\"}");
        server.givenData("GET", SMS, "{}");
        FragmentActivity sellTab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Passing game 7 preselects it, so the selected view shows its name and the none view is
        // hidden.
        SelectSellGameActivity.go(sellTab, 7L);
        SelectSellGameActivity_ picker = Robolectric.buildActivity(SelectSellGameActivity_.class,
                shadowOf(sellTab).getNextStartedActivity()).setup().get();
        assertTrue(server.requests().toString(), SellForms.until(() -> "梦幻".equals(picker.s_text.getText().toString())));
        assertEquals(View.VISIBLE, picker.selected.getVisibility());
        assertEquals(View.GONE, picker.none.getVisibility());
        assertEquals(1, picker.list_app.getAdapter().getCount()); // the others

        // Confirming sends RegisterAccountInfo with game_id 7 in the params JSON, finishes the
        // picker and starts the SMS screen.
        picker.confirm_sell_btn.performClick();
        ApiStandIn.Request register = server.awaitRequest(GOODS, 20000);
        assertNotNull(register);
        assertTrue(register.query, register.query.contains("method=RegisterAccountInfo"));
        assertEquals(7, JsonParser.parseString(register.param("params")).getAsJsonObject().get("game_id").getAsInt());
        assertTrue(SellForms.until(picker::isFinishing));
        Intent sms = shadowOf(picker).getNextStartedActivity();
        assertEquals(SendSmsActivity_.class.getName(), sms.getComponent().getClassName());

        SendSmsActivity_ check = Robolectric.buildActivity(SendSmsActivity_.class, sms).setup().get();
        // The request sent on opening is awaited before the server is cleared, so the confirm
        // request gets the fresh answer.
        assertNotNull(server.awaitRequest(SMS, 20000));
        server.clear();
        server.givenData("GET", SMS, "{}");
        ((EditText) check.findViewById(R.id.extcode)).setText("246810");
        // A six-digit code typed into extcode is enough for the confirm to finish the check and
        // start the form.
        check.findViewById(R.id.confirm_btn).performClick();
        assertTrue(SellForms.until(check::isFinishing));
        Intent form = shadowOf(check).getNextStartedActivity();
        assertEquals(FillSellingGoodsActivity_.class.getName(), form.getComponent().getClassName());
        // The form gets game id and name from the picker and the book id from registration, and
        // actionType marks it as putting goods on shelf.
        assertEquals(7L, form.getLongExtra("mGameId", 0));
        assertEquals("梦幻", form.getStringExtra("mGameName"));
        assertEquals("BK7", form.getStringExtra("mBookId"));
        assertEquals(FillSellingGoodsActivity.ACTION_TYPE_ONSHELF, form.getIntExtra("actionType", -1));
    }

    /** The account-type picker (SelectAccountTypeFragment.go): each option answers its tap. */
    @Test
    public void accountTypeOptionsAnswerTheirTaps() throws Exception {
        FragmentActivity sellTab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array so the callback can record the name it receives.
        String[] chosen = new String[1];
        GoodsTypeSelected callback = new GoodsTypeSelected() {
            @Override
            public void OnSelect(TypeCondition type, String name, CommonGoodsCfg cfg) {
                chosen[0] = name;
            }
        };
        // Each tap finishes the picker, so it is opened twice, and each time a fresh screen is
        // built from the next started intent.
        SelectAccountTypeFragment.go(sellTab, callback);
        Activity types = Robolectric.buildActivity(GenericFragmentActivity.class, shadowOf(sellTab).getNextStartedActivity()).setup().get();
        // view2 answers through the callback with its name and closes the picker.
        types.findViewById(R.id.view2).performClick();
        assertEquals("游客", chosen[0]);
        assertTrue(types.isFinishing());

        SelectAccountTypeFragment.go(sellTab, callback);
        types = Robolectric.buildActivity(GenericFragmentActivity.class, shadowOf(sellTab).getNextStartedActivity()).setup().get();
        // view1 calls no callback. It opens AutoOnshelfWebViewFragment_ inside a
        // GenericFragmentActivity, named by EXTRA_FRAGMENT_CLASS, and also closes the picker.
        types.findViewById(R.id.view1).performClick();
        Intent web = shadowOf(types).getNextStartedActivity();
        assertEquals(AutoOnshelfWebViewFragment_.class.getName(), web.getStringExtra(GenericFragmentActivity.EXTRA_FRAGMENT_CLASS));
        assertTrue(types.isFinishing());
    }

    @Test
    public void boostingTabShowsItsOrderForm() throws Exception {
        FragmentActivity sellTab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DaShenGoodsTypeActivity.go(sellTab);
        DaShenGoodsTypeActivity_ types = Robolectric.buildActivity(DaShenGoodsTypeActivity_.class,
                shadowOf(sellTab).getNextStartedActivity()).setup().get();
        // Idling the main looper runs any posted work before layout_type is read.
        ShadowLooper.idleMainLooper();
        Fragment form = types.getSupportFragmentManager().findFragmentById(R.id.layout_type);
        // The message prints whatever fragment was found.
        assertTrue(String.valueOf(form), form instanceof FragmentSellingDaiLian);
        FragmentSellingDaiLian dailian = (FragmentSellingDaiLian) form;
        assertEquals("游戏区服", dailian.tv_game_area.getText().toString());
        assertEquals("代练类型", dailian.tv_dailian_type.getText().toString());

        // The tab views sit one level down, in the first child of filterTabBar, and there are five
        // of them.
        ViewGroup tabs = (ViewGroup) types.filterTabBar.getChildAt(0);
        assertEquals(5, tabs.getChildCount());
        tabs.getChildAt(1).performClick(); // 包赢上分 has no form of its own
        ShadowLooper.idleMainLooper();
        // assertSame proves the tap left the same fragment instance in layout_type.
        assertSame(form, types.getSupportFragmentManager().findFragmentById(R.id.layout_type));
    }
}
