/*
 * Opens CreditActivity two ways: from the home screen's me tab by clicking the avatar, and
 * directly through doCreditWithOnshellWithUid with a CreditInfo built in the test. It checks what
 * the header and the account tab show from the primed config and goods answers. It also checks
 * that a tab whose list fails hides its loading view. Finally, it checks that the credit and
 * review entries open GenericFragmentActivity pages, with the review list asking GetEvalList for
 * type 2.
 */
package com.quararex.mhh.business.personal.credit;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.model.CreditInfo;
import com.quararex.stub.ApiStandIn;

import com.quararex.mhh.R;
import com.quararex.mhh.business.home.HomeActivity;
import com.quararex.mhh.business.personal.PersonalTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The user's credit page, opened from the me tab's avatar once the user's credit has loaded: the
 * header shows the user and the reviews, the account tab the count of goods on shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditActivityTest extends PersonalTestBase {

    @Test
    public void avatarOpensTheCreditPage() throws Exception {
        server.givenData("GET", "/api/tradeapi/config", "{\"list\":[],\"home\":{\"icon_url\":\"\"}}");
        // b_eval_total 7 and s_eval_total 9 differ so the test can tell which field lands in
        // give_estimate.
        server.givenData("GET", "/api/accountapi/config", "{\"nickname\":\"张三丰\",\"b_uid\":\"B1\","
                + "\"credit_info\":{\"b_eval_total\":7,\"s_eval_total\":9,\"s_credit_value\":20}}");
        // sum 2 is what the account tab shows as "(2)", even with an empty list.
        server.givenData("GET", "/api/consigntradeapi/goods", "{\"sum\":2,\"list\":[]}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // The me tab loads the account config; the avatar opens the credit page only after the
        // nickname has shown.
        home.findViewById(R.id.persona_tab_new).performClick();
        waitForText(home.getWindow().getDecorView(), "张三丰");

        home.findViewById(R.id.user_img).performClick();
        CreditActivity credit = next(home, CreditActivity_.class);
        View page = credit.getWindow().getDecorView();
        waitForText(page, "(2)");
        waitForText(page, "张三丰");
        waitForText(page, "7");
        // give_estimate must show s_eval_total (9); the 7 is only waited for somewhere on the
        // page.
        assertEquals("9", ((android.widget.TextView) credit.findViewById(R.id.give_estimate)).getText().toString());
    }

    /** A tab whose list fails to load takes its loading view away again. */
    @Test
    public void failedTabListHidesTheLoadingView() throws Exception {
        server.givenData("GET", "/api/accountapi/config", "{\"nickname\":\"张三丰\",\"b_uid\":\"B1\",\"credit_info\":{},\"list\":[]}");
        server.givenData("GET", "/api/consigntradeapi/goods", "{\"sum\":0,\"list\":[]}");
        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Starts the page directly with an empty CreditInfo, bypassing the me tab.
        CreditActivity.doCreditWithOnshellWithUid(me, "B1", "", 10, new CreditInfo(), 111, true);
        CreditActivity credit = next(me, CreditActivity_.class);
        waitForText(credit.getWindow().getDecorView(), "张三丰");
        // The empty goods list leaves the account tab showing 暂无数据.
        waitForText(credit.getWindow().getDecorView(), "暂无数据");

        // No answer is primed for this tab's list, so its load fails.
        credit.findViewById(R.id.btnZhuangbei).performClick();
        // Checked straight after the click, before any idling, so the loading view is shown while
        // the request is pending.
        assertEquals(View.VISIBLE, credit.findViewById(R.id.viewLoading).getVisibility());
        // Idles at most 100 times, stopping once the loading view has gone.
        for (int i = 0; i < 100 && credit.findViewById(R.id.viewLoading).getVisibility() == View.VISIBLE; i++) idle();
        assertEquals(View.GONE, credit.findViewById(R.id.viewLoading).getVisibility());
    }

    /** The credit page's credit and review entries open the credit details and the review list. */
    @Test
    public void creditAndReviewsOpenFromTheCreditPage() throws Exception {
        server.givenData("GET", "/api/accountapi/config", "{\"nickname\":\"张三丰\",\"b_uid\":\"B1\",\"credit_info\":{},\"list\":[]}");
        server.givenData("GET", "/api/consigntradeapi/goods", "{\"sum\":0,\"list\":[]}");
        CreditInfo info = new CreditInfo();
        // With 7 good reviews out of 9, the details page shows 77%: 7/9 is 0.777…, cut rather than
        // rounded.
        info.s_eval_total = 9;
        info.s_eval_good = 7;
        info.s_credit_value = 20;
        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CreditActivity.doCreditWithOnshellWithUid(me, "B1", "", 10, info, 111, true);
        CreditActivity credit = next(me, CreditActivity_.class);
        waitForText(credit.getWindow().getDecorView(), "张三丰");

        credit.findViewById(R.id.view_seller_credit).performClick();
        GenericFragmentActivity details = next(credit, GenericFragmentActivity.class);
        waitForText(details.getWindow().getDecorView(), "77%");

        // Cleared and primed again so that only requests made for the review list are scanned
        // below.
        server.clear();
        server.givenData("GET", "/api/accountapi/config", "{\"nickname\":\"张三丰\",\"b_uid\":\"B1\",\"credit_info\":{},\"list\":[]}");
        credit.findViewById(R.id.view_give_estimate).performClick();
        GenericFragmentActivity reviews = next(credit, GenericFragmentActivity.class);
        waitForText(reviews.getWindow().getDecorView(), "张三丰的评价");
        ApiStandIn.Request asked = null;
        for (int i = 0; i < 100 && asked == null; i++) {
            // Scans every recorded request for method GetEvalList and keeps the last match, idling
            // between passes for at most 100 rounds.
            for (ApiStandIn.Request r : server.requests()) if ("GetEvalList".equals(r.param("method"))) asked = r;
            idle();
        }
        // The review list opened from this entry asks for type 2.
        assertEquals("2", asked.param("params").replaceAll(".*\"type\":(\\d+).*", "$1"));
    }
}
