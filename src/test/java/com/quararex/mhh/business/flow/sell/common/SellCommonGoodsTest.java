/*
 * Drives the two-step edit of common goods against an ApiStandIn that answers by path. Both tests
 * go through openEdit, which seeds the static session and login flag, registers an answer for each
 * path the screen calls, launches the screen from a recorded intent and waits until the area field
 * shows the goods' area. Each test then presses next_btn, polls with SellForms.until until the
 * publish fragment is resumed, submits from the publish title bar, confirms the dialog and parses
 * the update request's params. tearDown undoes the static state so the next test starts logged out
 * with no user.
 */
package com.quararex.mhh.business.flow.sell.common;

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
import com.quararex.mhh.model.CommonGoodsCfg;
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
 * Editing common goods (FillSellingCommonActivity.go): goods, channel and template from the API stand-in;
 * the first step goes on to the publish step, where an empty price shows the template's message and a
 * picture chosen there is uploaded, and the filled form is sent with its fields, area and pictures, also
 * with an area chosen after coming back from the publish step.
 */
@RunWith(RobolectricTestRunner.class)
public class SellCommonGoodsTest {
    /**
     * Created in openEdit and stopped in tearDown, so every test must call openEdit before it
     * ends, or tearDown has no server to stop.
     */
    private ApiStandIn server;

    /**
     * Session.UserInfo and ServiceGHomeApi.isLogin are statics that outlive a test in the same
     * JVM, so they are reset here after pending requests are awaited.
     */
    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    @Test
    public void editedGoodsAreSentFromThePublishStep() throws Exception {
        FillSellingCommonActivity_ screen = openEdit();
        FillSellingCommonFragment first = (FillSellingCommonFragment) screen.sellCommonFragment;

        // The publish fragment does not exist yet when the click returns, so the next line polls
        // the main looper until it is set and resumed.
        first.next_btn.performClick();
        assertTrue(SellForms.until(() -> screen.publishCommonFragment != null && screen.publishCommonFragment.isResumed()));
        FillPublishCommonFragment publish = (FillPublishCommonFragment) screen.publishCommonFragment;
        TemplateInputView price = (TemplateInputView) publish.show_layout.getChildAt(0);
        // 66 is p_price from the escaped p_values string in the commonGoodsInfo answer, shown in
        // the first field of the show group.
        assertEquals("66", price.getValue());
        // The upload answer is registered before the picture is picked, so the upload request
        // finds it when it arrives.
        server.givenData("POST", "/api/consigntradeapi/doupload", "{\"id\":9,\"url\":\"http://img.example/9.png\",\"small_url\":\"http://img.example/s9.png\"}");
        SellForms.pickPicture(screen, publish.addImageFragment);
        assertNotNull("the chosen picture is uploaded", server.awaitRequest("/api/consigntradeapi/doupload", 20000));
        // Two entries are expected: 3.png, loaded with the goods, and 9.png, returned by the
        // upload answer.
        assertTrue(SellForms.until(() -> screen.image_list.size() == 2));
        View submit = publish.titleBar.findViewById(R.id.mc_menu_submit);
        // With the price emptied, submit stops at the template's message and no confirm dialog
        // opens; the next submit with 70 goes through.
        price.setValue("");
        submit.performClick();
        assertEquals("请填写价格", ShadowToast.getTextOfLatestToast());

        price.setValue("70");
        submit.performClick();
        View sure = SellForms.shownConfirm();
        sure.performClick();

        ApiStandIn.Request update = server.awaitRequest("/gate/commonapi/goods/update", 20000);
        assertNotNull(update);
        // params is a JSON string inside the request. Area 21/22 come from commonGoodsInfo,
        // operator 5 from the tradeapi config list, goods type 12 from the cfg passed to go, and
        // SD3 from the account.
        JsonObject params = JsonParser.parseString(update.param("params")).getAsJsonObject();
        assertEquals(21, params.get("area_id").getAsInt());
        assertEquals(22, params.get("group_id").getAsInt());
        assertEquals(5, params.get("game_operator_id").getAsInt());
        assertEquals(12, params.get("goods_type").getAsInt());
        assertEquals("SD3", params.get("sdid").getAsString());
        // p_values is JSON nested as a string inside params, so it is parsed a second time. The
        // title is the loaded 金装 and the price is the typed 70.
        JsonObject values = JsonParser.parseString(params.get("p_values").getAsString()).getAsJsonObject();
        assertEquals("金装", values.get("p_title").getAsString());
        assertEquals("70", values.get("p_price").getAsString());
        // Both the picture loaded with the goods and the one uploaded on the publish step must be
        // in the sent image list.
        assertTrue(values.get("image_list").getAsString().contains("http://img.example/3.png"));
        assertTrue(values.get("image_list").getAsString().contains("http://img.example/9.png"));
        // The screen finishes only after the update answer is handled, so this polls instead of
        // checking once.
        assertTrue(SellForms.until(screen::isFinishing));
    }

    /**
     * A seller goes on to the publish step, comes back, chooses another area and goes on again:
     * the goods are sent with the area chosen last.
     */
    @Test
    public void areaChosenAfterComingBackIsSent() throws Exception {
        FillSellingCommonActivity_ screen = openEdit();
        FillSellingCommonFragment first = (FillSellingCommonFragment) screen.sellCommonFragment;
        first.next_btn.performClick();
        assertTrue(SellForms.until(() -> screen.publishCommonFragment != null && screen.publishCommonFragment.isResumed()));
        FillPublishCommonFragment publish = (FillPublishCommonFragment) screen.publishCommonFragment;
        // The area list is answered again with only 41/42, and its single row is tapped, replacing
        // the loaded 21/22.
        SellForms.chooseAnotherArea(server, screen, publish.titleBar.findViewById(R.id.mc_titlebar_left), first, first.game_area);
        assertEquals("四区/四服", first.game_area.getValue());
        first.next_btn.performClick();
        // Going on again shows the same publish fragment instance, so the wait is on its
        // visibility rather than on a new fragment being resumed.
        assertTrue(SellForms.until(publish::isVisible));

        // The next_btn tap was just let through by the fast-click guard, and without this reset
        // the submit tap less than 1 s later would be dropped.
        SellForms.afterAPause();
        publish.titleBar.findViewById(R.id.mc_menu_submit).performClick();
        View sure = SellForms.shownConfirm();
        sure.performClick();
        ApiStandIn.Request update = server.awaitRequest("/gate/commonapi/goods/update", 20000);
        assertNotNull(update);
        JsonObject params = JsonParser.parseString(update.param("params")).getAsJsonObject();
        // 41/42 are sent, not the 21/22 the goods were loaded with.
        assertEquals(41, params.get("area_id").getAsInt());
        assertEquals(42, params.get("group_id").getAsInt());
        assertTrue(SellForms.until(screen::isFinishing));
    }

    /** Opens the edit of common goods C1 (FillSellingCommonActivity.go), channel 5, area 二区/二服. */
    private FillSellingCommonActivity_ openEdit() throws Exception {
        // This must come before any screen starts, because the screens' picture widgets read
        // nativeLibraryDir when they initialize.
        SellForms.nativeLibraryDir();
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        Session.UserInfo.mid = "M1";
        ServiceGHomeApi.isLogin = true;
        // Each givenData fixes the answer for one method and path, and each later request to that
        // path gets that answer.
        server.givenData("GET", "/api/accountapi/config", "{\"isMobileGame\":0}");
        server.givenData("GET", "/gate/commonapi/goods/commonGoodsInfo", "{\"book_id\":\"C1\",\"area_id\":21,\"group_id\":22,"
                + "\"matrix_name\":{\"area_name\":\"二区\",\"group_name\":\"二服\"},"
                + "\"image_list\":[{\"small_url\":\"http://img.example/s3.png\",\"url\":\"http://img.example/3.png\"}],"
                + "\"p_values\":\"{\\\"p_title\\\":\\\"金装\\\",\\\"p_price\\\":\\\"66\\\"}\"}");
        server.givenData("GET", "/api/tradeapi/config", "{\"total_count\":1,\"info_list\":[{\"game_operator_id\":5,\"game_operator_name\":\"官方\"}]}");
        // The template has a head group with p_title and a show group with p_price, so the publish
        // step's show_layout child 0 is the price field.
        server.givenData("GET", "/gate/frontconfigapi", "{\"content\":{\"groups\":["
                + "{\"id\":\"head\",\"fields\":[{\"id\":\"p_title\",\"text\":\"标题\",\"type\":\"input\"}]},"
                + "{\"id\":\"show\",\"fields\":[{\"id\":\"p_price\",\"text\":\"价格\",\"type\":\"input\"}]}]}}");
        server.givenData("GET", "/api/accountapi/goods", "{\"s_fee\":\"1.00\"}");
        server.givenData("GET", "/gate/commonapi/goods/update", "{\"book_id\":\"C1\"}");

        FragmentActivity sellTab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonGoodsCfg cfg = new CommonGoodsCfg();
        cfg.goods_type = 12;
        cfg.goods_type_name = "道具";
        cfg.trade_type = "1";
        UserAccountInfo account = new UserAccountInfo();
        account.sdid = "SD3";
        // go only records a start intent on sellTab, and the next lines take that intent and build
        // the real screen from it.
        FillSellingCommonActivity.go(sellTab, 9L, "剑网", "C1", TypeCondition.ZhuangBei, account, 1, cfg);
        Intent intent = shadowOf(sellTab).getNextStartedActivity();
        FillSellingCommonActivity_ screen = Robolectric.buildActivity(FillSellingCommonActivity_.class, intent).setup().get();
        FillSellingCommonFragment first = (FillSellingCommonFragment) screen.sellCommonFragment;
        // The area text is built from matrix_name as area_name/group_name. If the wait fails, the
        // message lists every request the server received.
        assertTrue(server.requests().toString(), SellForms.until(() -> "二区/二服".equals(first.game_area.getValue())));
        return screen;
    }
}
