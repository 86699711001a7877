/*
 * Drives one GoodsManagerAccount over a single Accounts object. Between assertions the test
 * changes that object's fields and the static login state, so each bottom-bar state is read from
 * the same manager. The static Session and ServiceGHomeApi values set here are reset after the
 * test, so later tests start logged out.
 */
package com.quararex.mhh.business.flow.common.manager.goods;

import static org.junit.Assert.assertEquals;

import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.service.ServiceGHomeApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The goods detail page's bottom bar states (GoodsManagerAccount): a visitor sees buy and the
 * contact / favourite / message actions, the favourite flag picks "收藏" or "已收藏", and the
 * logged-in seller of the goods sees the seller's actions instead.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailGoodsStatesTest {

    @After
    public void tearDown() {
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
    }

    /**
     * Collects the manager's action labels in index order, from 0 to getActionCount() - 1, so a
     * whole bar can be compared with one list.
     */
    private static List<String> actions(GoodsManagerAccount m) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < m.getActionCount(); i++) out.add(m.getActionText(i));
        return out;
    }

    @Test
    public void visitorFavouriteAndSellerViews() {
        BaseActivity detail = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Accounts goods = new Accounts();
        goods.b_uid = "S1";
        goods.state = GoodsManagerAccount.GOODS_STATE_ONSELL;
        GoodsManagerAccount m = new GoodsManagerAccount(detail, goods);
        assertEquals("立即购买", m.getGoodsOpt());
        assertEquals(Arrays.asList("联系卖家", "收藏", "留言"), actions(m));

        // The goods object is changed after the manager was built, and the test expects the
        // manager to see the new flag.
        goods.favorite_flag = 1;
        assertEquals(Arrays.asList("联系卖家", "已收藏", "留言"), actions(m));

        goods.state = GoodsManagerAccount.GOODS_STATE_SOLD;
        assertEquals("已出售", m.getGoodsState());

        // Logging in with the goods' own b_uid, "S1", makes the viewer its seller.
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "S1";
        ServiceGHomeApi.isLogin = true;
        goods.state = GoodsManagerAccount.GOODS_STATE_ONSELL;
        assertEquals("出售中", m.getGoodsState());
        assertEquals(Arrays.asList("下架", "擦亮", "编辑"), actions(m));
    }
}
