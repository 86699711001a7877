/*
 * Drives the two-step reshelving of equipment against an ApiStandIn that answers by path alone.
 * One path, GOODS, serves both the goods details and the on-shelf call. Another, CONFIG, serves
 * first an OS list and then the channel and template. openReshelf answers CONFIG with an empty
 * list and has SellForms.thenData switch it once GOODS is requested. Before submitting, each test
 * clears the server and answers GOODS with only a book id, and checks the method in the query to
 * tell the on-shelf call apart.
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
 * Reshelving equipment (FillSellingEquipActivity.go): goods, channel and template from the API stand-in;
 * the first step checks its fields; a picture chosen on the publish step is uploaded; the goods are sent
 * with fields and area, also with an area chosen after coming back from the publish step.
 */
@RunWith(RobolectricTestRunner.class)
public class SellEquipTest {
    private static final String CONFIG = "/api/tradeapi/config";
    private static final String GOODS = "/api/tradeapi/goods";

    /**
     * Created in openReshelf and stopped in tearDown, so every test must open the screen through
     * openReshelf.
     */
    private ApiStandIn server;

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    @Test
    public void reshelvedEquipmentIsSentFromThePublishStep() throws Exception {
        FillSellingEquipActivity_ screen = openReshelf();
        FillSellingEquipFragment first = (FillSellingEquipFragment) screen.sellEquipFragment;

        // Child 0 of head_layout is the title field, the only field of the template's head group.
        TemplateInputView title = (TemplateInputView) first.head_layout.getChildAt(0);
        // An empty title is refused on the first step itself: the toast shows and the publish
        // fragment is not created, so no wait is needed before checking it.
        title.setValue("");
        first.next_btn.performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        title.setValue("神兵利器");
        first.next_btn.performClick();
        assertTrue(SellForms.until(() -> screen.publishEquipFragment != null && screen.publishEquipFragment.isResumed()));
        FillPublishEquipFragment publish = (FillPublishEquipFragment) screen.publishEquipFragment;
        // 300 is p_price from the loaded goods' p_values, shown in the first field of the show
        // group.
        assertEquals("300", ((TemplateInputView) publish.show_layout.getChildAt(0)).getValue());

        // Equipment uploads go to the accountapi path, unlike the consigntradeapi path used for
        // common goods.
        server.givenData("POST", "/api/accountapi/doupload", "{\"id\":8,\"url\":\"http://img.example/8.png\",\"small_url\":\"http://img.example/s8.png\"}");
        SellForms.pickPicture(screen, publish.addImageFragment);
        assertNotNull("the chosen picture is uploaded", server.awaitRequest("/api/accountapi/doupload", 20000));
        // Two entries are expected: 4.png, loaded with the goods, and 8.png, returned by the
        // upload answer.
        assertTrue(SellForms.until(() -> screen.image_list.size() == 2));

        // clear drops every answer, the goods details included, so the fee answer is registered
        // again and GOODS now answers the on-shelf call with only a book id.
        server.clear();
        server.givenData("GET", "/api/accountapi/goods", "{\"s_fee\":\"3.00\"}");
        server.givenData("GET", GOODS, "{\"book_id\":\"Z1\"}");
        // The next_btn tap is recent, and without this reset the fast-click guard would drop the
        // submit tap.
        SellForms.afterAPause();
        publish.titleBar.findViewById(R.id.mc_menu_submit).performClick();
        View sure = SellForms.shownConfirm();
        sure.performClick();

        ApiStandIn.Request onShelf = server.awaitRequest(GOODS, 20000);
        assertNotNull(onShelf);
        // The same GOODS path served the details load, so the method in the query is what marks
        // this request as the on-shelf call.
        assertTrue(onShelf.query, onShelf.query.contains("method=GoodsOnShelf"));
        JsonObject params = JsonParser.parseString(onShelf.param("params")).getAsJsonObject();
        // Area 31/32 and operator 5 come from the loaded goods, and SD4 comes from the account
        // passed to go.
        assertEquals(31, params.get("area_id").getAsInt());
        assertEquals(32, params.get("group_id").getAsInt());
        assertEquals(5, params.get("game_operator_id").getAsInt());
        assertEquals("SD4", params.get("sdid").getAsString());
        JsonObject values = JsonParser.parseString(params.get("p_values").getAsString()).getAsJsonObject();
        // The title is the one typed on the first step and the price is the loaded 300, unchanged.
        assertEquals("神兵利器", values.get("p_title").getAsString());
        assertEquals("300", values.get("p_price").getAsString());
        assertTrue(SellForms.until(screen::isFinishing));
    }

    /**
     * A seller goes on to the publish step, comes back, chooses another area and goes on again:
     * the goods are sent with the area chosen last.
     */
    @Test
    public void areaChosenAfterComingBackIsSent() throws Exception {
        FillSellingEquipActivity_ screen = openReshelf();
        FillSellingEquipFragment first = (FillSellingEquipFragment) screen.sellEquipFragment;
        first.next_btn.performClick();
        assertTrue(SellForms.until(() -> screen.publishEquipFragment != null && screen.publishEquipFragment.isResumed()));
        FillPublishEquipFragment publish = (FillPublishEquipFragment) screen.publishEquipFragment;
        // The area list is answered with only 41/42, and its single row replaces the loaded 31/32.
        SellForms.chooseAnotherArea(server, screen, publish.titleBar.findViewById(R.id.mc_titlebar_left), first, first.game_area);
        assertEquals("四区/四服", first.game_area.getValue());
        first.next_btn.performClick();
        assertTrue(SellForms.until(publish::isVisible));

        server.clear();
        server.givenData("GET", "/api/accountapi/goods", "{\"s_fee\":\"3.00\"}");
        server.givenData("GET", GOODS, "{\"book_id\":\"Z1\"}");
        SellForms.afterAPause();
        publish.titleBar.findViewById(R.id.mc_menu_submit).performClick();
        View sure = SellForms.shownConfirm();
        sure.performClick();
        ApiStandIn.Request onShelf = server.awaitRequest(GOODS, 20000);
        assertNotNull(onShelf);
        JsonObject params = JsonParser.parseString(onShelf.param("params")).getAsJsonObject();
        // The on-shelf call carries 41/42, the area chosen last, and not the 31/32 loaded with the
        // goods.
        assertEquals(41, params.get("area_id").getAsInt());
        assertEquals(42, params.get("group_id").getAsInt());
        assertTrue(SellForms.until(screen::isFinishing));
    }

    /** Opens the reshelving of equipment Z1 (FillSellingEquipActivity.go), channel 5, area 三区/三服. */
    private FillSellingEquipActivity_ openReshelf() throws Exception {
        SellForms.nativeLibraryDir();
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        Session.UserInfo.mid = "M1";
        ServiceGHomeApi.isLogin = true;
        server.givenData("GET", "/api/accountapi/config", "{\"isMobileGame\":0}");
        // thenData below replaces this answer as soon as a GOODS request arrives.
        server.givenData("GET", CONFIG, "[]"); // the OS list first
        server.givenData("GET", GOODS, "{\"book_id\":\"Z1\",\"state\":3,\"game_operator_id\":5,\"area_id\":31,\"group_id\":32,"
                + "\"area_name\":\"三区\",\"group_name\":\"三服\","
                + "\"image_list\":[{\"small_url\":\"http://img.example/s4.png\",\"url\":\"http://img.example/4.png\"}],"
                + "\"p_values\":\"{\\\"p_title\\\":\\\"神兵\\\",\\\"p_price\\\":\\\"300\\\"}\"}");
        // One body holds both the channel list, info_list, and the template, content, because
        // every later CONFIG request gets this same answer.
        SellForms.thenData(server, GOODS, CONFIG, "{\"total_count\":1,\"info_list\":[{\"game_operator_id\":5,\"game_operator_name\":\"官方\"}],"
                + "\"content\":{\"groups\":[{\"id\":\"head\",\"fields\":[{\"id\":\"p_title\",\"text\":\"标题\",\"type\":\"input\"}]},"
                + "{\"id\":\"show\",\"fields\":[{\"id\":\"p_price\",\"text\":\"价格\",\"type\":\"input\"}]}]}}");
        server.givenData("GET", "/api/accountapi/goods", "{\"s_fee\":\"3.00\"}");

        FragmentActivity sellTab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserAccountInfo account = new UserAccountInfo();
        account.sdid = "SD4";
        account.show_name = "acc4";
        // With TypeCondition.ZhuangBei the screen's sellEquipFragment is a
        // FillSellingEquipFragment, which openReshelf and the tests cast to.
        FillSellingEquipActivity.go(sellTab, 10L, "大话", "Z1", TypeCondition.ZhuangBei, account, 2);
        Intent intent = shadowOf(sellTab).getNextStartedActivity();
        FillSellingEquipActivity_ screen = Robolectric.buildActivity(FillSellingEquipActivity_.class, intent).setup().get();
        FillSellingEquipFragment first = (FillSellingEquipFragment) screen.sellEquipFragment;
        // The area text is area_name/group_name from the GOODS answer. If the wait fails, the
        // message lists every request received.
        assertTrue(server.requests().toString(), SellForms.until(() -> "三区/三服".equals(first.game_area.getValue())));
        return screen;
    }
}
