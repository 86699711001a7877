/*
 * Checks the goods page that GoodDetailActivity.go opens, against a local ApiStandIn. The server
 * answers the goods path with one record; the test builds the started GoodDetailActivity_ and then
 * clicks its favourite button. Setup fills static state shared with the app (Session.UserInfo,
 * ServiceGHomeApi.isLogin and ClickChecker's lastClick) before the page exists, and teardown
 * clears the first two after in-flight requests finish. until and request come from
 * DetailActivityTest: until waits for a condition, and request finds a recorded call by path and
 * method name.
 */
package com.quararex.mhh.business.detail;

import static com.quararex.mhh.business.detail.DetailActivityTest.request;
import static com.quararex.mhh.business.detail.DetailActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quararex.mcommon.util.ClickChecker;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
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

import java.lang.reflect.Field;

/**
 * The older goods page (GoodDetailActivity.go, as a favourite opens it): loaded by book id from
 * the API stand-in, and its favourite button.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodDetailActivityTest {
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        Session.UserInfo.mid = "M1";
        ServiceGHomeApi.isLogin = true;
        // lastClick is a private static field, so it is reached by reflection and reset to 0 so
        // that a value left by an earlier test cannot carry over into this test's clicks.
        Field last = ClickChecker.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @After
    public void tearDown() throws Exception {
        // Waits for requests still in flight before the session is cleared and the server stopped,
        // so a late answer does not arrive after teardown.
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    @Test
    public void aFavouredGoodsPageShowsItAndFavours() throws Exception {
        // favourite_flag is 0, so the button is expected to start in its unfavoured state, 收藏.
        server.givenData("GET", "/api/accountapi/goods", "{\"book_id\":\"BK2\",\"game_id\":7,\"goods_type\":10,"
                + "\"game_name\":\"Game\",\"sdid\":\"S9\",\"state\":2,\"price\":\"50.00\",\"p_name\":\"Level 60\","
                + "\"favourite_flag\":0,\"image_list\":[],\"modify_time\":\"2026-12-01 10:00:00\"}");
        Activity from = Robolectric.setupActivity(Activity.class);
        GoodDetailActivity.go(from, "BK2", "Game");
        Intent intent = shadowOf(from).getNextStartedActivity();
        // go targets GoodDetailActivity_, so the test builds that class from the same Intent.
        assertEquals(GoodDetailActivity_.class.getName(), intent.getComponent().getClassName());
        final GoodDetailActivity page = Robolectric.buildActivity(GoodDetailActivity_.class, intent).setup().get();
        final TextView fav = page.findViewById(R.id.tvFav);
        // The label only changes once the loaded goods have been handled, so the test waits
        // instead of asserting right after setup.
        until(() -> "收藏".equals(fav.getText().toString()));
        // The book id given to go travels inside the JSON params of the GetGoodsStatus request.
        assertTrue(request(server, "/api/accountapi/goods", "GetGoodsStatus").param("params").contains("BK2"));

        fav.performClick();
        // After the CollectFavorite call is answered, the label switches to 已收藏 and the button
        // becomes selected.
        until(() -> "已收藏".equals(fav.getText().toString()));
        ApiStandIn.Request r = request(server, "/api/accountapi/goods", "CollectFavorite");
        assertNotNull(r);
        assertTrue(r.param("params").contains("BK2"));
        assertTrue(fav.isSelected());
    }
}
