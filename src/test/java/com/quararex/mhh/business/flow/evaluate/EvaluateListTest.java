/*
 * Covers two screens that load evaluations from the same config path of a local ApiStandIn server,
 * with that path's answer registered before the screen starts. Each test launches its screen from
 * a bare activity, builds the started intent into the real activity, and uses waitUntil while
 * Robolectric's main looper runs the app's callbacks. The rating test clears the server between
 * loads, so the second answer and request are the only ones it sees. The reply test keeps the row
 * view it got from the adapter and checks that this same view changes after the reply page closes.
 */
package com.quararex.mhh.business.flow.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.personal.credit.CreditWithOutOnshellFragment;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The evaluation lists: EvaluateListActivity lists what the API stand-in gives for a listing and
 * filters it by rating; a row of the received evaluations (the credit page) replies to an
 * evaluation: the reply text is sent, and the row shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateListTest {
    /**
     * The evaluation list is requested here with method GetEvalList.
     */
    private static final String LIST_PATH = "/api/accountapi/config";
    /**
     * The reply is sent here with method ReplyEval.
     */
    private static final String REPLY_PATH = "/api/tradeapi/order";
    // the list and the user info are asked on one path
    private static final String EVALUATION = "{\"type\":1,\"rate\":1,\"order_id\":\"AC0000000001\",\"b_uid\":\"B2\","
            + "\"r_b_uid\":\"B1\",\"buyer_nickname\":\"买家乙\",\"seller_nickname\":\"我\",\"game_name\":\"梦幻\","
            + "\"goods_name\":\"满级账号\",\"goods_type\":\"1\",\"remark\":\"号很好\",\"create_time\":\"2026-12-01 10:00:00\","
            + "\"reply_status\":0,\"reply_more_status\":0}";

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        ServiceGHomeApi.isLogin = true;
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    /**
     * Runs the main looper every 20 ms until the condition holds, for at most 1000 rounds (about
     * 20 seconds). It then asserts the condition, so a timeout fails the test.
     */
    private static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** The received evaluations' list, as its page manager filled it. */
    private static ListAdapter listAdapter(GenericFragmentActivity page) {
        ListAdapter a = ((PullToRefreshListView) page.findViewById(R.id.list)).getRefreshableView().getAdapter();
        // A list view with headers or footers wraps its adapter, and unwrapping it gives the
        // adapter that holds the rows.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * A request's JSON arguments travel in its params query parameter.
     */
    private JsonObject params(ApiStandIn.Request r) {
        return JsonParser.parseString(r.param("params")).getAsJsonObject();
    }

    @Test
    public void listsTheListingsEvaluationsByRating() throws Exception {
        // Two copies of the evaluation that differ only in their remark, so row 1 must show the
        // second remark, "发货慢".
        server.givenData("GET", LIST_PATH, "{\"total_count\":2,\"list\":[" + EVALUATION + "," + EVALUATION.replace("号很好", "发货慢") + "]}");
        FragmentActivity detail = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EvaluateListActivity_.intent(detail).book_id("BK0000000001").start();
        final EvaluateListActivity list = Robolectric.buildActivity(EvaluateListActivity_.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        waitUntil(() -> list.adapter.getCount() == 2);
        ApiStandIn.Request r = server.lastRequest(LIST_PATH);
        assertTrue(r.query, r.query.contains("method=GetEvalList"));
        JsonObject p = params(r);
        assertEquals("BK0000000001", p.get("book_id").getAsString());
        assertEquals("B1", p.get("b_uid").getAsString());
        // With only a book id given, the test expects goods_type -1 to be sent.
        assertEquals(-1, p.get("goods_type").getAsInt());
        assertTrue(list.btnAll.isSelected());
        ItemEvaluateView row = (ItemEvaluateView) list.adapter.getView(1, null, list.list.getRefreshableView());
        assertEquals("发货慢", row.evaluate_content.getText().toString());
        // The name line puts the game name in square brackets before the goods name.
        assertEquals("[梦幻]满级账号", row.evaluate_name.getText().toString());

        // Clearing drops earlier requests and answers, so lastRequest below can only be the
        // filtered load.
        server.clear();
        // The filtered answer has one row with rate 3, so a count of 1 shows that the new load
        // replaced the old list.
        server.givenData("GET", LIST_PATH, "{\"total_count\":1,\"list\":[" + EVALUATION.replace("\"rate\":1", "\"rate\":3") + "]}");
        list.btnNegative.performClick();
        waitUntil(() -> server.lastRequest(LIST_PATH) != null && list.adapter.getCount() == 1);
        // The negative filter sends rate_type 3.
        assertEquals(3, params(server.lastRequest(LIST_PATH)).get("rate_type").getAsInt());
        assertTrue(list.btnNegative.isSelected());
    }

    @Test
    public void replyIsSentAndShownInTheRow() throws Exception {
        // Besides the list, the answer carries user fields and credit_info, so one body fits every
        // request the credit page makes on this path.
        server.givenData("GET", LIST_PATH, "{\"b_uid\":\"B1\",\"nickname\":\"我\",\"credit_info\":{},"
                + "\"total_count\":1,\"list\":[" + EVALUATION + "]}");
        FragmentActivity credit = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CreditWithOutOnshellFragment.go(credit, "B1", "我", false);
        final GenericFragmentActivity received = Robolectric.buildActivity(GenericFragmentActivity.class,
                shadowOf(credit).getNextStartedActivity()).setup().get();
        // The adapter may not be set until the load finishes, so it is checked for null before its
        // count is read.
        waitUntil(() -> listAdapter(received) != null && listAdapter(received).getCount() == 1);
        ItemNewEvaluateView row = (ItemNewEvaluateView) listAdapter(received).getView(0, null, received.findViewById(R.id.list));
        // The row for an evaluation with reply_status 0 shows the reply button.
        assertEquals(View.VISIBLE, row.reply_comment.getVisibility());

        row.reply_comment.performClick();
        Intent intent = shadowOf(received).getNextStartedActivity();
        assertEquals(EvaluateReplyFragment_.class.getName(), intent.getStringExtra(GenericFragmentActivity.EXTRA_FRAGMENT_CLASS));
        final GenericFragmentActivity reply = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        EvaluateReplyFragment fragment = (EvaluateReplyFragment) reply.getSupportFragmentManager().getFragments().get(0);
        // The reply page names the buyer who left the evaluation.
        assertEquals("买家乙", fragment.seller_name.getText().toString());
        server.givenData("GET", REPLY_PATH, "{}");

        fragment.reply_content.setText("谢谢支持");
        reply.findViewById(R.id.commit_comment).performClick();
        // Waits up to 20 seconds for the reply request on its own path.
        ApiStandIn.Request r = server.awaitRequest(REPLY_PATH, 20000);
        assertNotNull(r);
        assertTrue(r.query, r.query.contains("method=ReplyEval"));
        JsonObject p = params(r);
        assertEquals("AC0000000001", p.get("order_id").getAsString());
        assertEquals("谢谢支持", p.get("remark").getAsString());
        assertEquals(0, p.get("reply_type").getAsInt());
        // The reply page finishes once the server's answer is handled; the toast and the row are
        // checked after that.
        waitUntil(reply::isFinishing);
        assertEquals("回复评价成功", ShadowToast.getTextOfLatestToast());
        // The row view built before the reply is updated in place: it shows the reply with the
        // seller prefix and hides the reply button.
        assertEquals("卖家回复：谢谢支持", row.evaluate_reply_remark.getText().toString());
        assertEquals(View.GONE, row.reply_comment.getVisibility());
    }
}
