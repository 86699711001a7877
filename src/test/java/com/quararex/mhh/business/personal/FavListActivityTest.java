/*
 * Drives the favourites screen end to end against the ApiStandIn server from PersonalTestBase.
 * Each list test primes canned JSON for the goods query and the delete call, launches
 * FavListActivity from a bare FragmentActivity, and waits for a product name to appear. It then
 * works select mode, row clicks and the confirm dialog, and checks the book_id carried by the
 * delete request. A separate test binds FavItemViewAccount directly to check that a reused row
 * resets its price badges. jsonField reads single values out of the captured params with a regex
 * rather than a JSON parser.
 */
package com.quararex.mhh.business.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.list.itemview.FavItemViewAccount;
import com.quararex.mhh.business.list.itemview.FavItemViewAccount_;
import com.quararex.mhh.model.Accounts;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The user's favourites, opened as the me tab opens them: the list from the stand-in; in select
 * mode a picked row is deleted from the favourites once confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class FavListActivityTest extends PersonalTestBase {

    /**
     * Primed as a GET with an empty object so the delete call gets an answer; the tests check only
     * the request it receives.
     */
    private static final String DELETE = "/gate/consigntradeapi/goods/deleteBatchFavorites";

    @Test
    public void listsAndDeletesFavourites() throws Exception {
        // One favourite, book_id BK1; its p_name is the text waited for below, which proves the
        // list has drawn.
        server.givenData("GET", "/api/consigntradeapi/goods", "{\"list\":[{\"book_id\":\"BK1\",\"goods_type\":2,"
                + "\"p_name\":\"满级号\",\"price\":\"500\",\"state\":2}]}");
        server.givenData("GET", DELETE, "{}");
        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FavListActivity.go(me);
        FavListActivity fav = next(me, FavListActivity_.class);
        waitForText(fav.getWindow().getDecorView(), "满级号");

        // The first delete click only switches the list into select mode, shown by selectContainer
        // turning visible; no request is sent yet.
        fav.findViewById(R.id.delete).performClick();
        assertEquals(View.VISIBLE, fav.findViewById(R.id.selectContainer).getVisibility());
        ListView list = ((PullToRefreshListView) fav.findViewById(R.id.list)).getRefreshableView();
        // Lets the list lay out its rows so that getChildAt below finds a view.
        idle();
        // Adapter positions count the pull-to-refresh header views, so the first favourite sits at
        // getHeaderViewsCount(); getChildAt counts only on-screen children, hence the subtraction
        // of getFirstVisiblePosition(). With one header and no scrolling, both come out as 1.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, 0);
        fav.findViewById(R.id.delete_selected).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The delete request is only sent after this dialog button is clicked.
        confirm.findViewById(R.id.dialog_public_btn2).performClick();

        // Blocks for up to 20000 ms and returns null if no delete request has arrived by then,
        // which the next assertion catches.
        ApiStandIn.Request sent = server.awaitRequest(DELETE, 20000);
        assertNotNull(sent);
        assertEquals("BK1", jsonField(sent.param("params"), "book_id"));
    }

    @Test
    public void aRowBoundAgainShowsOnlyItsOwnPriceChange() {
        // price 120 over ini_price 100 makes the row show tvPriceUp.
        Accounts rose = new Accounts();
        rose.price = "120";
        rose.ini_price = "100";
        FavItemViewAccount row = FavItemViewAccount_.build(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        row.bind(rose);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvPriceUp).getVisibility());

        Accounts same = new Accounts();
        same.price = "100";
        same.ini_price = "100";
        // The same row view is bound again, as a list would reuse it. With 100 against 100 neither
        // badge may stay, so bind must clear what the earlier item set.
        row.bind(same);
        assertEquals(View.GONE, row.findViewById(R.id.tvPriceUp).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tvPriceFlow).getVisibility());
    }

    /** After select-all, tapping a row takes it out of the selection, so it is not deleted. */
    @Test
    public void rowTakenOutOfSelectAllIsNotDeleted() throws Exception {
        // Two favourites, BK1 and BK2; waiting for the second name ensures both rows exist before
        // selecting.
        server.givenData("GET", "/api/consigntradeapi/goods", "{\"list\":[{\"book_id\":\"BK1\",\"goods_type\":2,"
                + "\"p_name\":\"满级号\",\"price\":\"500\",\"state\":2},{\"book_id\":\"BK2\",\"goods_type\":2,"
                + "\"p_name\":\"小号\",\"price\":\"50\",\"state\":2}]}");
        server.givenData("GET", DELETE, "{}");
        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FavListActivity.go(me);
        FavListActivity fav = next(me, FavListActivity_.class);
        waitForText(fav.getWindow().getDecorView(), "小号");

        fav.findViewById(R.id.delete).performClick();
        idle();
        fav.findViewById(R.id.selectAll).performClick();
        // Lets the requests started by the clicks settle before the count below is taken.
        AppRequests.awaitDone();
        // select mode and select-all redraw the rows shown; the list is not asked for again
        assertEquals(1, server.requests().stream().filter(r -> r.toString().contains("QueryFavorite")).count());
        ListView list = ((PullToRefreshListView) fav.findViewById(R.id.list)).getRefreshableView();
        // After select-all both rows are selected; the second row (BK2) is one past the headers,
        // and clicking it deselects it, leaving only BK1 for deletion.
        int row = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, 0);
        fav.findViewById(R.id.delete_selected).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_public_btn2).performClick();

        ApiStandIn.Request sent = server.awaitRequest(DELETE, 20000);
        assertNotNull(sent);
        // jsonField returns the last book_id in the params, which must be BK1.
        assertEquals("BK1", jsonField(sent.param("params"), "book_id"));
    }

    /**
     * The pattern matches the whole string, so replaceAll leaves only group 1. Because the leading
     * .* is greedy, the result is the last occurrence of name. The value stops at a quote, comma
     * or brace and may be quoted or bare, so {"book_id":"BK1"} gives BK1 and {"n":5} gives 5. If
     * name is absent, the input comes back unchanged.
     */
    private static String jsonField(String json, String name) {
        return json.replaceAll(".*\"" + name + "\":\"?([^\",}]*)\"?.*", "$1");
    }
}
