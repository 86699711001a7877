package com.quararex.mhh.business.flow.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.cache.JsonCache;
import com.quararex.mhh.model.AccountsDetail;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Editing an account on sale (FillSellingGoodsActivity.gotoEdit): template and goods from the API stand-in;
 * an empty price stops publishing with the code's message; the filled form is confirmed in the
 * insurance dialog and sent with its title, price, area and properties; where the template offers
 * insurance, publishing waits until the seller has chosen it; a confirm dialog re-created with the
 * screen is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class SellAccountGoodsTest {
    private static final String GOODS = "/api/accountapi/goods";

    private ApiStandIn server;
    private ActivityController<FillSellingGoodsActivity_> controller;

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    @Test
    public void editedAccountIsSent() throws Exception {
        FillSellingGoodsActivity_ screen = openEdit("");

        screen.goods_price.setValue("");
        SellForms.afterAPause();
        screen.titleBar.findViewById(R.id.publish_goods).performClick();
        assertTrue(SellForms.until(() -> "角色信息、图片、价格必填！".equals(ShadowToast.getTextOfLatestToast())));

        screen.goods_price.setValue("520");
        SellForms.afterAPause();
        screen.titleBar.findViewById(R.id.publish_goods).performClick();
        Fragment[] dialog = new Fragment[1];
        assertTrue(SellForms.until(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.quararex.mhh.business.flow.sell.dialog.AccountInsuranceDialog && f.getView() != null) dialog[0] = f;
            }
            return dialog[0] != null;
        }));
        ((CheckBox) dialog[0].getView().findViewById(R.id.check_agreement)).setChecked(true);
        server.clear();
        server.givenData("GET", GOODS, "{\"needVerifySmsFlag\":0}");
        dialog[0].getView().findViewById(R.id.btn_confirm).performClick();

        assertTrue(SellForms.until(() -> server.lastRequest(GOODS) != null));
        ApiStandIn.Request modify = server.lastRequest(GOODS);
        assertTrue(modify.query, modify.query.contains("method=ModifyRecord"));
        JsonObject params = JsonParser.parseString(modify.param("params")).getAsJsonObject();
        assertEquals("520", params.get("price").getAsString());
        assertEquals("[法师]好号", params.get("title").getAsString());
        assertEquals("41", params.get("area_id").getAsString());
        assertEquals("42", params.get("group_id").getAsString());
        assertEquals("1", params.get("p_job").getAsString());
        assertTrue(SellForms.until(screen::isFinishing));
    }

    /**
     * The screen is re-created (the device turns) while the confirm dialog is up: the dialog's
     * listeners went with the old screen, so the re-created dialog is closed, not left to crash on a tap.
     */
    @Test
    public void confirmDialogIsClosedWhenTheScreenIsRecreated() throws Exception {
        FillSellingGoodsActivity_ screen = openEdit("");
        screen.goods_price.setValue("520");
        SellForms.afterAPause();
        screen.titleBar.findViewById(R.id.publish_goods).performClick();
        assertTrue(SellForms.until(() -> insuranceDialog(screen) != null));

        controller.recreate();
        AppRequests.awaitDone();
        assertNull(insuranceDialog(controller.get()));
    }

    private static Fragment insuranceDialog(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.quararex.mhh.business.flow.sell.dialog.AccountInsuranceDialog) return f;
        }
        return null;
    }

    /** A listing on sale whose seller has not chosen whether to insure it: publishing stops at that check. */
    @Test
    public void insuranceMustBeChosen() throws Exception {
        FillSellingGoodsActivity_ screen = openEdit(",\"insurance\":[{\"key\":\"account_insurance\",\"name\":\"保障服务\","
                + "\"detail\":[{\"key\":0,\"value\":\"不投保\"},{\"key\":300311,\"value\":\"账号保障\"}]}]");
        assertTrue(SellForms.until(() -> screen.select_ins.getVisibility() == View.VISIBLE));
        assertEquals("", screen.select_ins.getText().toString());

        screen.goods_price.setValue("520");
        SellForms.afterAPause();
        screen.titleBar.findViewById(R.id.publish_goods).performClick();
        assertTrue(SellForms.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("请确认是否选择")));
    }

    /**
     * Game 89 takes job and level from the seller's role; its template's one required property,
     * 角色性别, is not in the listing: publishing stops at the form check.
     */
    @Test
    public void requiredPropertyMustBeChosen() throws Exception {
        FillSellingGoodsActivity_ screen = openEdit(89L, "{\"property\":[{\"key\":\"p_sex\",\"name\":\"角色性别\",\"type\":\"select1\","
                + "\"required\":1,\"detail\":[{\"key\":1,\"value\":\"男\"}]}]}", "[法师90]");

        SellForms.afterAPause();
        screen.titleBar.findViewById(R.id.publish_goods).performClick();
        assertTrue(SellForms.until(() -> "角色信息、图片、价格必填！".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Opens the edit form of account A1 (FillSellingGoodsActivity.gotoEdit) on the stand-in's template plus insurance. */
    private FillSellingGoodsActivity_ openEdit(String insurance) throws Exception {
        return openEdit(12L, "{\"property\":[{\"key\":\"p_job\",\"name\":\"职业\",\"type\":\"select1\","
                + "\"required\":1,\"detail\":[{\"key\":1,\"value\":\"法师\"}]}]" + insurance + "}", "[法师]");
    }

    private FillSellingGoodsActivity_ openEdit(long gameId, String template, String tag) throws Exception {
        SellForms.nativeLibraryDir();
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        Session.UserInfo.mid = "M1";
        ServiceGHomeApi.isLogin = true;
        GameResponse game = new GameResponse(); // as the home page caches its game list
        game.game_id = String.valueOf(gameId);
        game.game_name = "梦幻";
        if (gameId == 89L) { // a game whose listings take job and level from the role
            game.ext_info = new GameResponse.ExtInfo();
            game.ext_info.support_roles = "1";
        }
        JsonCache.save(JsonCache.KEY_HOME_GAME_LIST, Collections.singletonList(game));
        server.givenData("GET", "/gate/frontconfigapi", "{}");
        server.givenData("GET", "/api/accountapi/config", template);
        server.givenData("GET", GOODS, "{\"goods_type\":10,\"s_fee\":\"2.00\",\"needVerifySmsFlag\":0}");
        server.givenData("GET", "/api/realName/getStatus", "{\"realNameStatus\":\"1\"}");

        AccountsDetail detail = new Gson().fromJson("{\"book_id\":\"A1\",\"p_sdid\":\"U1\",\"game_id\":" + gameId + ",\"game_name\":\"梦幻\","
                + "\"area_id\":41,\"area_name\":\"四区\",\"group_id\":42,\"group_name\":\"四服\",\"p_name\":\"[法师]好号\",\"price\":\"500\","
                + "\"p_job\":1,\"p_tips\":\"{\\\"职业\\\":\\\"法师\\\",\\\"等级\\\":\\\"90\\\"}\","
                + "\"image_list\":[{\"small_url\":\"http://img.example/s5.png\",\"url\":\"http://img.example/5.png\"}]}", AccountsDetail.class);
        FragmentActivity goodsPage = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FillSellingGoodsActivity.gotoEdit(goodsPage, detail, gameId, "梦幻", "A1", null);
        Intent intent = shadowOf(goodsPage).getNextStartedActivity();
        controller = Robolectric.buildActivity(FillSellingGoodsActivity_.class, intent).setup();
        FillSellingGoodsActivity_ screen = controller.get();
        assertTrue(server.requests().toString(), SellForms.until(() -> tag.equals(screen.profession_level.getText().toString())));
        assertEquals("好号", screen.goods_title.getText().toString());
        return screen;
    }
}
