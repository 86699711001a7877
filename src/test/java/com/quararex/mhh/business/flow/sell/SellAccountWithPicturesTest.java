package com.quararex.mhh.business.flow.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.cache.JsonCache;
import com.quararex.mhh.business.flow.sell.dialog.AccountInsuranceDialog;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.model.UserRoleInfo;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * A first listing of an account with its game role (FillSellingGoodsActivity.goWithRole, as the role
 * picker opens it): the picture chosen in the picker comes back as the activity result, is uploaded
 * to the goods' gallery, and the confirmed form is sent with the role's area, title and price.
 */
@RunWith(RobolectricTestRunner.class)
public class SellAccountWithPicturesTest {
    /**
     * The path the picture upload is POSTed to.
     */
    private static final String UPLOAD = "/api/accountapi/doupload";
    /**
     * Shared by the goods detail read and the final on-shelf request, which is why its answer is
     * swapped before confirming.
     */
    private static final String GOODS = "/api/accountapi/goods";

    private ApiStandIn server;

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    @Test
    public void chosenPictureIsUploadedAndGoodsSent() throws Exception {
        // Must run before any screen starts, since image loading reads nativeLibraryDir.
        SellForms.nativeLibraryDir();
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        Session.UserInfo.mid = "M1";
        ServiceGHomeApi.isLogin = true;
        // Support_roles "1" marks game 89 as one whose listing takes job and level from the role.
        GameResponse game = new GameResponse(); // as the home page caches its game list
        game.game_id = "89";
        game.game_name = "天下";
        game.ext_info = new GameResponse.ExtInfo();
        game.ext_info.support_roles = "1";
        JsonCache.save(JsonCache.KEY_HOME_GAME_LIST, Collections.singletonList(game));
        server.givenData("GET", "/gate/frontconfigapi", "{}");
        server.givenData("GET", "/api/accountapi/config", "{\"property\":[]}");
        server.givenData("GET", GOODS, "{\"goods_type\":10,\"s_fee\":\"2.00\"}");
        server.givenData("GET", "/api/realName/getStatus", "{\"realNameStatus\":\"1\"}");
        // The upload answer supplies id 7 and the URL that the gallery check below expects.
        server.givenData("POST", UPLOAD, "{\"id\":7,\"url\":\"http://img.example/7.png\",\"small_url\":\"http://img.example/s7.png\"}");

        UserRoleInfo role = new UserRoleInfo();
        role.area_id = "61";
        role.area_name = "六区";
        role.group_id = "62";
        role.group_name = "六服";
        role.job = "剑客";
        role.job_id = "3";
        role.character_level = "90";
        role.character_name = "阿六";
        role.character_id = "R6";
        FragmentActivity rolePicker = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // BK6 is the book id that the upload and the on-shelf request must both carry.
        FillSellingGoodsActivity.goWithRole(rolePicker, 89L, "天下", "BK6", role, "PT6", "acc6");
        Intent intent = shadowOf(rolePicker).getNextStartedActivity();
        FillSellingGoodsActivity_ screen = Robolectric.buildActivity(FillSellingGoodsActivity_.class, intent).setup().get();
        assertTrue(server.requests().toString(), SellForms.until(() -> "[剑客90]".equals(screen.profession_level.getText().toString())));
        assertEquals("六区/六服", screen.game_area.getText().toString());
        screen.goods_title.setText("满级号");
        screen.goods_price.setValue("600");

        SellForms.pickPicture(screen, screen.addImageFragment);
        ApiStandIn.Request upload = server.awaitRequest(UPLOAD, 20000);
        assertNotNull("the chosen picture is uploaded", upload);
        assertEquals("BK6", JsonParser.parseString(upload.param("params")).getAsJsonObject().get("book_id").getAsString());
        assertTrue(upload.bodyBytes.length > 0);
        // The gallery takes its URL from the upload answer, not from the local file path.
        assertTrue(SellForms.until(() -> screen.addImageFragment.getImages().size() == 1
                && "http://img.example/7.png".equals(screen.addImageFragment.getImages().get(0).url)));

        // Resets the static last-tap time so CommUtil.isFastClick does not drop the publish tap.
        SellForms.afterAPause();
        screen.titleBar.findViewById(R.id.publish_goods).performClick();
        // A one-element array lets the polling lambda hand the dialog back.
        Fragment[] dialog = new Fragment[1];
        assertTrue(SellForms.until(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // Only a dialog whose view exists is taken, as the checkbox and button are looked
                // up in that view.
                if (f instanceof AccountInsuranceDialog && f.getView() != null) dialog[0] = f;
            }
            return dialog[0] != null;
        }));
        ((CheckBox) dialog[0].getView().findViewById(R.id.check_agreement)).setChecked(true);
        // Clears the earlier answers so the on-shelf request is answered with book BK6 and
        // lastRequest sees only what follows.
        server.clear();
        server.givenData("GET", GOODS, "{\"book_id\":\"BK6\"}");
        dialog[0].getView().findViewById(R.id.btn_confirm).performClick();

        assertTrue(SellForms.until(() -> server.lastRequest(GOODS) != null));
        ApiStandIn.Request onShelf = server.lastRequest(GOODS);
        assertTrue(onShelf.query, onShelf.query.contains("method=GoodsOnShelfV2"));
        JsonObject params = JsonParser.parseString(onShelf.param("params")).getAsJsonObject();
        assertEquals("BK6", params.get("book_id").getAsString());
        // The title is the role tag followed by the typed title "满级号".
        assertEquals("[剑客90]满级号", params.get("title").getAsString());
        assertEquals("600", params.get("price").getAsString());
        assertEquals("61", params.get("area_id").getAsString());
        assertEquals("62", params.get("group_id").getAsString());
        assertEquals("3", params.get("p_job").getAsString());
        // Waits up to 20 s for the screen to start finishing after the on-shelf answer.
        assertTrue(SellForms.until(screen::isFinishing));
    }
}
