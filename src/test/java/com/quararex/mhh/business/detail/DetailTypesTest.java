package com.quararex.mhh.business.detail;

import static com.quararex.mhh.business.detail.DetailActivityTest.open;
import static com.quararex.mhh.business.detail.DetailActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.detail.fragment.DetailFragmentDaiLian;
import com.quararex.mhh.business.detail.fragment.DetailFragmentJiShou;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.stub.ApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The detail fragment that DetailActivity builds for other goods types, each filled from the API
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTypesTest {
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        Session.UserInfo.mid = "M1";
        ServiceGHomeApi.isLogin = true;
    }

    @After
    public void tearDown() throws Exception {
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    static View shown(DetailActivity activity, Class<?> type, final String title) throws Exception {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(f), type.isInstance(f));
        final View root = f.getView();
        until(() -> title.equals(((TextView) root.findViewById(R.id.tvTitle)).getText().toString()));
        assertEquals(title, ((TextView) root.findViewById(R.id.tvTitle)).getText().toString());
        return root;
    }

    @Test
    public void aConsignedAccountShowsItsDetail() throws Exception {
        server.givenData("GET", "/api/consigntradeapi/goods", "{\"book_id\":\"JS1\",\"game_id\":7,\"goods_type\":2,"
                + "\"b_uid\":\"S9\",\"state\":2,\"price\":\"80.00\",\"total_price\":\"80.00\",\"p_name\":\"Consigned\",\"p_tips\":\"{}\",\"game_name\":\"Game\","
                + "\"modify_time\":\"2026-12-01 10:00:00\",\"seller_nickname\":\"Seller\",\"credit_info\":{\"s_eval_total\":0},"
                + "\"image_list\":[]}");
        View root = shown(open(7, 2, "JS1"), DetailFragmentJiShou.class, "Consigned");
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_buy).getVisibility());
    }

    @Test
    public void aPowerLevellingOfferShowsItsDetail() throws Exception {
        server.givenData("GET", "/gate/dltradeapi/goods", "{\"book_id\":\"DL1\",\"game_id\":7,\"goods_type\":7,"
                + "\"b_uid\":\"S9\",\"pub_b_uid\":\"S9\",\"state\":2,\"price\":\"30.00\",\"title\":\"Levelling\",\"game_name\":\"Game\","
                + "\"modify_time\":\"2026-12-01 10:00:00\",\"seller_nickname\":\"Seller\",\"credit_info\":{\"s_eval_total\":0}}");
        shown(open(7, 7, "DL1"), DetailFragmentDaiLian.class, "Levelling");
    }
}
