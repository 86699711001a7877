/*
 * Reshelves game coins on a one-step form: the screen built from the recorded launch intent hosts
 * a FillSellingJinbiFragment, whose title bar submits directly. The setup is inline and follows
 * the equipment test. CONFIG first answers an empty list and is switched by SellForms.thenData
 * once GOODS is requested. The goods' p_values fill the form. tearDown resets the static login and
 * user and stops the server.
 */
package com.quararex.mhh.business.flow.sell.equip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.flow.sell.SellForms;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Reshelving game coins (FillSellingEquipActivity.go with the in-game-money type hosts FillSellingJinbiFragment):
 * goods, channel and template from the API stand-in; an empty price stops publishing with the template's
 * message; the filled form is confirmed and sent with its fields, area and channel.
 */
@RunWith(RobolectricTestRunner.class)
public class SellJinbiTest {
    private static final String CONFIG = "/api/tradeapi/config";
    private static final String GOODS = "/api/tradeapi/goods";

    private ApiStandIn server;

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    @Test
    public void emptyPriceIsRefusedThenCoinsAreSent() throws Exception {
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        Session.UserInfo.mid = "M1";
        ServiceGHomeApi.isLogin = true;
        server.givenData("GET", "/api/accountapi/config", "{\"isMobileGame\":0}");
        // The realName status path gets its own answer here, with status 1.
        server.givenData("GET", "/api/realName/getStatus", "{\"realNameStatus\":\"1\"}");
        server.givenData("GET", CONFIG, "[]"); // the OS list first
        server.givenData("GET", GOODS, "{\"book_id\":\"J1\",\"state\":3,\"game_operator_id\":6,\"area_id\":51,\"group_id\":52,"
                + "\"area_name\":\"五区\",\"group_name\":\"五服\",\"p_values\":\"{\\\"p_title\\\":\\\"万金\\\",\\\"p_price\\\":\\\"80\\\"}\"}");
        // Both fields sit in the head group, p_title first and p_price second, which is why the
        // price is read from top_layout child 1.
        SellForms.thenData(server, GOODS, CONFIG, "{\"total_count\":1,\"info_list\":[{\"game_operator_id\":6,\"game_operator_name\":\"官方\"}],"
                + "\"content\":{\"groups\":[{\"id\":\"head\",\"fields\":[{\"id\":\"p_title\",\"text\":\"标题\",\"type\":\"input\"},"
                + "{\"id\":\"p_price\",\"text\":\"价格\",\"type\":\"input\"}]}]}}");
        server.givenData("GET", "/api/accountapi/goods", "{\"s_fee\":\"4.00\"}");

        FragmentActivity sellTab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserAccountInfo account = new UserAccountInfo();
        account.sdid = "SD5";
        account.show_name = "acc5";
        FillSellingEquipActivity.go(sellTab, 20L, "问道", "J1", TypeCondition.InGameMoney, account, 2);
        Intent intent = shadowOf(sellTab).getNextStartedActivity();
        FillSellingEquipActivity_ screen = Robolectric.buildActivity(FillSellingEquipActivity_.class, intent).setup().get();
        // TypeCondition.InGameMoney makes sellEquipFragment a FillSellingJinbiFragment, so this
        // cast holds only for that type.
        FillSellingJinbiFragment form = (FillSellingJinbiFragment) screen.sellEquipFragment;
        assertTrue(server.requests().toString(), SellForms.until(() -> "五区/五服".equals(form.game_area.getValue())));
        TemplateInputView price = (TemplateInputView) form.top_layout.getChildAt(1);
        // 80 is p_price from the loaded goods' p_values.
        assertEquals("80", price.getValue());

        price.setValue("");
        // Each submit tap is preceded by a reset of the fast-click guard, so neither tap is
        // dropped for following another within 1 s.
        SellForms.afterAPause();
        form.titleBar.findViewById(R.id.mc_menu_submit).performClick();
        // The refusal toast is polled for rather than read once, since the check runs as the
        // looper idles.
        assertTrue(SellForms.until(() -> "请填写价格".equals(ShadowToast.getTextOfLatestToast())));

        price.setValue("90");
        SellForms.afterAPause();
        form.titleBar.findViewById(R.id.mc_menu_submit).performClick();
        View sure = SellForms.shownConfirm();
        // The answers are swapped after the dialog shows and before the confirm tap, so the
        // on-shelf call on GOODS gets a reply with only a book id instead of the goods details.
        server.clear();
        server.givenData("GET", GOODS, "{\"book_id\":\"J1\"}");
        sure.performClick();

        ApiStandIn.Request onShelf = server.awaitRequest(GOODS, 20000);
        assertNotNull(onShelf);
        // GOODS also served the details load, so the query's method marks this request as the
        // on-shelf call.
        assertTrue(onShelf.query, onShelf.query.contains("method=GoodsOnShelf"));
        JsonObject params = JsonParser.parseString(onShelf.param("params")).getAsJsonObject();
        // Area 51/52 and operator 6 come from the loaded goods. The goods type is the InGameMoney
        // type id, and SD5 comes from the account.
        assertEquals(51, params.get("area_id").getAsInt());
        assertEquals(52, params.get("group_id").getAsInt());
        assertEquals(6, params.get("game_operator_id").getAsInt());
        assertEquals(TypeCondition.InGameMoney.typeId, params.get("goods_type").getAsInt());
        assertEquals("SD5", params.get("sdid").getAsString());
        JsonObject values = JsonParser.parseString(params.get("p_values").getAsString()).getAsJsonObject();
        assertEquals("万金", values.get("p_title").getAsString());
        // The title is the loaded 万金 and the price is the retyped 90, not the loaded 80.
        assertEquals("90", values.get("p_price").getAsString());
        assertTrue(SellForms.until(screen::isFinishing));
    }
}
