/*
 * Drives the edit of an auto-checked account on shelf through FillSellingAutoGoodsActivity.go. The
 * session and the ApiStandIn server are set up inside the test and reset in tearDown. The server
 * serves the goods record, whose secret_tips is DES-encrypted with TemplateConfig.RANDOM_KEY, the
 * channel list, and a template whose hide group holds the account field. Once that field is built,
 * publishing is confirmed and the goodsmodifyAuto request is checked. Plain values come back
 * inside a p_values JSON string together with the pictures, and the account comes back in
 * secret_values, encrypted with the same key.
 */
package com.quararex.mhh.business.flow.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quararex.mcommon.security.DES;
import com.quararex.mcommon.template.TemplateConfig;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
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

/**
 * Editing an auto-checked account on shelf (FillSellingAutoGoodsActivity.go): goods, channel and template
 * from the API stand-in; publishing sends the edited fields, the secret account and the pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class SellAutoGoodsTest {
    /**
     * This path serves both the goods read when the screen opens and the edit sent on publishing.
     */
    private static final String GOODS = "/api/consigntradeapi/goods";

    private ApiStandIn server;

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    @Test
    public void editedFormIsSentWithFieldsAndPictures() throws Exception {
        SellForms.nativeLibraryDir();
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        Session.UserInfo.mid = "M1";
        ServiceGHomeApi.isLogin = true;
        server.givenData("GET", "/api/accountapi/config", "{\"isMobileGame\":0}");
        server.givenData("GET", "/api/tradeapi/config", "[]"); // the OS list, then the channels
        // p_values is a JSON string nested inside JSON, hence the escaped quotes. secret_tips
        // carries the account encrypted with the same key the test later decrypts with.
        server.givenData("GET", GOODS, "{\"book_id\":\"JS2\",\"state\":1,\"game_operator_id\":5,\"game_app_os\":0,"
                + "\"image_list\":[{\"small_url\":\"http://img.example/s2.png\",\"url\":\"http://img.example/2.png\"}],"
                + "\"p_values\":\"{\\\"p_title\\\":\\\"自动号\\\",\\\"p_price\\\":\\\"88\\\"}\","
                + "\"secret_tips\":\"" + DES.encryptDES("{\"p_account\":\"acc9\"}", TemplateConfig.RANDOM_KEY) + "\"}");
        // The channel list names operator 5, the game_operator_id of the goods record, and is
        // given through SellForms.thenData tied to the GOODS path.
        SellForms.thenData(server, GOODS, "/api/tradeapi/config",
                "{\"total_count\":1,\"info_list\":[{\"game_operator_id\":5,\"game_operator_name\":\"官方\"}]}");
        // The head group's p_title and p_price match the keys in p_values, and the hide group's
        // one field, p_account, matches the encrypted secret.
        server.givenData("GET", "/gate/frontconfigapi", "{\"content\":{\"groups\":["
                + "{\"id\":\"head\",\"fields\":[{\"id\":\"p_title\",\"text\":\"标题\",\"type\":\"input\"},"
                + "{\"id\":\"p_price\",\"text\":\"价格\",\"type\":\"input\"}]},"
                + "{\"id\":\"hide\",\"fields\":[{\"id\":\"p_account\",\"text\":\"账号\",\"type\":\"input\"}]}]}}");
        server.givenData("GET", "/api/accountapi/goods", "{\"s_fee\":\"1.00\"}");

        FragmentActivity sellTab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserAccountInfo account = new UserAccountInfo();
        account.sdid = "SD2";
        FillSellingAutoGoodsActivity.go(sellTab, 8L, "天刀", "JS2", account, 1, null);
        Intent intent = shadowOf(sellTab).getNextStartedActivity();
        FillSellingAutoGoodsActivity_ screen = Robolectric.buildActivity(FillSellingAutoGoodsActivity_.class, intent).setup().get();
        // One child in hide_layout means the hide group's single field was built, so the form is
        // bound before publishing.
        assertTrue(server.requests().toString(), SellForms.until(() -> screen.hide_layout.getChildCount() == 1));

        // Clearing makes awaitRequest below find only the edit request; the fee and goods answers
        // are re-armed for it.
        server.clear();
        server.givenData("GET", "/api/accountapi/goods", "{\"s_fee\":\"1.00\"}");
        server.givenData("GET", GOODS, "{\"book_id\":\"JS2\"}");
        screen.findViewById(R.id.publish).performClick();
        View sure = SellForms.shownConfirm();
        sure.performClick();

        // Waits up to 20000 ms for the edit request.
        ApiStandIn.Request edit = server.awaitRequest(GOODS, 20000);
        assertNotNull(edit);
        assertTrue(edit.query, edit.query.contains("method=goodsmodifyAuto"));
        JsonObject params = JsonParser.parseString(edit.param("params")).getAsJsonObject();
        // The operator comes from the goods record, and sdid comes from the account passed to go.
        assertEquals(5, params.get("game_operator_id").getAsInt());
        assertEquals("SD2", params.get("sdid").getAsString());
        // p_values arrives as a string, so it is parsed a second time to reach the fields.
        JsonObject values = JsonParser.parseString(params.get("p_values").getAsString()).getAsJsonObject();
        assertEquals("自动号", values.get("p_title").getAsString());
        assertEquals("88", values.get("p_price").getAsString());
        // The picture list travels inside p_values as a string that holds the goods record's
        // picture URL.
        assertTrue(values.get("image_list").getAsString().contains("http://img.example/2.png"));
        // Decrypting with the same key must give back exactly the account JSON the record carried.
        assertEquals("{\"p_account\":\"acc9\"}", DES.decryptDES(params.get("secret_values").getAsString(), TemplateConfig.RANDOM_KEY));
        // A successful edit finishes the screen.
        assertTrue(SellForms.until(screen::isFinishing));
    }
}
