/*
 * Drives the consigned-account reshelving screen under Robolectric against ApiStandIn, with
 * answers queued per path before anything starts. setUp marks a user logged in through the static
 * Session.UserInfo and ServiceGHomeApi.isLogin fields and queues the goods, channel and template
 * answers. It then builds the real screen from the intent FillSellingJiShouAccountActivity.go
 * starts, and waits until the area label shows the goods' area and group. Each test acts on that
 * screen and reads back the requests it caused. tearDown waits for outstanding AppRequests before
 * clearing the static login state and stopping the server.
 */
package com.quararex.mhh.business.flow.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.model.UserAccountInfo;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Reshelving a consigned account (FillSellingJiShouAccountActivity.go): the goods, channel and template come
 * from the API stand-in; a picture chosen through the picker's bridge is uploaded; publishing sends the fields,
 * pictures and area; an empty price shows the template's message.
 */
@RunWith(RobolectricTestRunner.class)
public class SellJiShouAccountTest {
    /**
     * CONFIG and GOODS are each answered more than once in setUp, so the constants keep the
     * givenData and thenData paths identical.
     */
    private static final String CONFIG = "/api/tradeapi/config";
    private static final String GOODS = "/api/consigntradeapi/goods";

    private ApiStandIn server;
    private FillSellingJiShouAccountActivity_ screen;

    @Before
    public void setUp() throws Exception {
        SellForms.nativeLibraryDir();
        server = new ApiStandIn().start();
        // Session.UserInfo and ServiceGHomeApi.isLogin are static and shared by every test in the
        // JVM, which is why tearDown resets both.
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        Session.UserInfo.mid = "M1";
        ServiceGHomeApi.isLogin = true;
        server.givenData("GET", "/api/accountapi/config", "{\"isMobileGame\":0}");
        server.givenData("GET", CONFIG, "[]"); // the OS list first
        // p_values is JSON text nested inside the JSON answer, so its quotes are escaped twice;
        // the publish test parses it back and expects p_title and p_price 120 to be sent
        // unchanged, along with area 11, group 12 and operator 5.
        server.givenData("GET", GOODS, "{\"book_id\":\"JS1\",\"state\":3,\"game_operator_id\":5,\"game_app_os\":0,"
                + "\"area_id\":11,\"area_name\":\"一区\",\"group_id\":12,\"group_name\":\"一服\","
                + "\"image_list\":[{\"small_url\":\"http://img.example/s1.png\",\"url\":\"http://img.example/1.png\"}],"
                + "\"p_values\":\"{\\\"p_title\\\":\\\"好号\\\",\\\"p_price\\\":\\\"120\\\"}\"}");
        server.givenData("GET", "/api/accountapi/goods", "{\"s_fee\":\"1.00\"}");
        // after the goods, the channels and the template, one answer for both
        SellForms.thenData(server, GOODS, CONFIG, "{\"total_count\":1,\"info_list\":[{\"game_operator_id\":5,\"game_operator_name\":\"官方\"}],"
                + "\"content\":{\"groups\":[{\"id\":\"head\",\"fields\":["
                + "{\"id\":\"p_title\",\"text\":\"标题\",\"type\":\"input\"},"
                + "{\"id\":\"p_price\",\"text\":\"价格\",\"type\":\"input\"}]}]}}");

        // A bare FragmentActivity is the caller; the intent go starts from it is read back with
        // shadowOf(sellTab).getNextStartedActivity and used to build the real screen.
        FragmentActivity sellTab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserAccountInfo account = new UserAccountInfo();
        account.sdid = "SD1";
        account.show_name = "acc1";
        // The book id JS1 matches book_id in the goods answer, and the account's sdid SD1 is what
        // the reshelf params must later carry as sdid.
        FillSellingJiShouAccountActivity.go(sellTab, 7L, "梦幻", "JS1", account, 2, null);
        Intent intent = shadowOf(sellTab).getNextStartedActivity();
        ActivityController<FillSellingJiShouAccountActivity_> controller =
                Robolectric.buildActivity(FillSellingJiShouAccountActivity_.class, intent).setup();
        screen = controller.get();
        // The label is expected to read area_name and group_name joined by a slash; on timeout the
        // assertion message is the list of requests seen so far.
        assertTrue(server.requests().toString(), SellForms.until(() -> "一区/一服".equals(screen.game_area.getValue())));
    }

    @After
    public void tearDown() throws Exception {
        // Outstanding requests are awaited before the static login state is cleared and the server
        // stopped.
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    @Test
    public void filledFormIsReshelvedWithFieldsAndPictures() throws Exception {
        // The upload answer is queued before the pick so the upload gets a reply with id 9 and
        // both URLs.
        server.givenData("POST", "/api/consigntradeapi/doupload", "{\"id\":9,\"url\":\"http://img.example/9.png\",\"small_url\":\"http://img.example/s9.png\"}");
        SellForms.pickPicture(screen, screen.addPhoto);
        assertNotNull("the chosen picture is uploaded", server.awaitRequest("/api/consigntradeapi/doupload", 20000));
        // Size 2 is the goods' one existing picture plus the chosen one; a url at index 1 shows
        // the upload reply was applied to the new entry.
        assertTrue(SellForms.until(() -> screen.addPhoto.getList().size() == 2 && screen.addPhoto.getList().get(1).url != null));
        // After clear the server is left with only the answers publishing needs: the fee and a
        // GOODS reply carrying book_id JS1.
        server.clear();
        server.givenData("GET", "/api/accountapi/goods", "{\"s_fee\":\"1.00\"}");
        server.givenData("GET", GOODS, "{\"book_id\":\"JS1\"}");
        screen.findViewById(R.id.publish).performClick();
        // Publishing first asks for confirmation; the reshelf request is only awaited after its
        // button is clicked.
        View sure = confirmButton();
        assertNotNull(sure);
        sure.performClick();

        // The reshelf goes to GOODS with method=GoodsReShelf in the query, and its fields sit as
        // JSON in the params parameter.
        ApiStandIn.Request reshelf = server.awaitRequest(GOODS, 20000);
        assertNotNull(reshelf);
        assertTrue(reshelf.query, reshelf.query.contains("method=GoodsReShelf"));
        JsonObject params = JsonParser.parseString(reshelf.param("params")).getAsJsonObject();
        assertEquals(11, params.get("area_id").getAsInt());
        assertEquals(12, params.get("group_id").getAsInt());
        assertEquals(5, params.get("game_operator_id").getAsInt());
        assertEquals("SD1", params.get("sdid").getAsString());
        // p_values is itself a JSON string inside params, so it is parsed a second time.
        JsonObject values = JsonParser.parseString(params.get("p_values").getAsString()).getAsJsonObject();
        assertEquals("好号", values.get("p_title").getAsString());
        assertEquals("120", values.get("p_price").getAsString());
        // image_list is a string in p_values that must hold both the goods' picture 1.png and the
        // uploaded 9.png.
        assertTrue(values.get("image_list").getAsString().contains("http://img.example/1.png"));
        assertTrue(values.get("image_list").getAsString().contains("http://img.example/9.png"));
        // A successful reshelf closes the screen.
        assertTrue(SellForms.until(screen::isFinishing));
    }

    @Test
    public void emptyPriceShowsTheMessage() {
        ((TemplateInputView) screen.top_layout.getChildAt(1)).setValue("");
        screen.findViewById(R.id.publish).performClick();
        assertEquals("请填写价格", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Polls the shown dialogs for one that holds dialog_public_btn2. The one-element array lets
     * the lambda hand the view out. The result of until is not checked, so null comes back on
     * timeout and the caller's assertNotNull reports it.
     */
    private static View confirmButton() throws Exception {
        View[] sure = new View[1];
        SellForms.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.dialog_public_btn2) != null) sure[0] = d.findViewById(R.id.dialog_public_btn2);
            }
            return sure[0] != null;
        });
        return sure[0];
    }
}
