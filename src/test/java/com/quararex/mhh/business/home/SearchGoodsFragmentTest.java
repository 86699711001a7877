/*
 * Builds the home screen and then the search page under Robolectric, with an ApiStandIn server
 * answering config, keyword and goods requests. The search page is a GenericFragmentActivity built
 * from the intent the previous activity started, so each step passes an intent from one controller
 * to the next. HistoryManager is a process-wide singleton: the tests fill it before the page opens
 * and read it back afterwards. Helpers find a view by its text, click its nearest clickable
 * ancestor, and poll a list for an expected first row.
 */
package com.quararex.mhh.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.business.detail.DetailActivity_;
import com.quararex.mhh.business.list.search.HistoryManager;
import com.quararex.mhh.model.Accounts;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The home page's search (its title bar's search item): the history shows first, typing lists the server's keywords, a keyword
 * searches the goods (and goes to the top of the history), a found goods opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchGoodsFragmentTest {

    /**
     * Started in each setUp and stopped in tearDown.
     */
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        server.givenData("GET", "/api/tradeapi/config", "{\"list\":[],\"home\":{\"icon_url\":\"\"}}");
        // Keyword answer with two entries; the test types a prefix and expects the first entry as
        // row 0.
        server.givenData("GET", "/gate/tradeapi/goods", "{\"list\":[\"天涯明月刀\",\"天涯明月刀 账号\"]}");
        // Goods answer with one account whose book_id B42 is read back from the first result row.
        server.givenData("GET", "/api/consigntradeapi/goods",
                "{\"total_count\":1,\"list\":[{\"game_id\":791000123,\"goods_type\":10,\"book_id\":\"B42\",\"p_name\":\"号\",\"price\":\"88.00\"}]}");
    }

    @After
    public void tearDown() throws Exception {
        // Waits for open requests before the server stops.
        AppRequests.awaitDone();
        server.stop();
    }

    @Test
    public void historyKeywordsAndResults() throws Exception {
        // Added before the page opens, so the history list shows it as its first row.
        HistoryManager.getInstance().add("旧词");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View searchItem = null;
        // Up to 200 rounds, until the title bar exists and one of its views holds the search
        // item's text.
        for (int i = 0; i < 200 && searchItem == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            View bar = home.findViewById(R.id.titleBar);
            searchItem = bar == null ? null : findText(bar, "搜索");
        }
        // The matched view is the text itself; clickCell climbs to the view that owns the
        // listener.
        clickCell(searchItem);
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchGoodsFragment.class.getName(), start.getStringExtra(GenericFragmentActivity.EXTRA_FRAGMENT_CLASS));
        // The page is built from the started intent, so the fragment it hosts comes from that
        // intent's extra.
        GenericFragmentActivity activity = Robolectric.buildActivity(GenericFragmentActivity.class, start).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_search);
        assertEquals("旧词", list.getAdapter().getItem(0));

        ((EditText) activity.findViewById(R.id.et_search_key)).setText("天涯");
        // waitForItem returns quietly when time runs out, so a late keyword answer shows up as a
        // failure at the click or the history check.
        waitForItem(list, "天涯明月刀");
        // A null view and id 0 are enough here, since only the position 0 row is used.
        list.performItemClick(null, 0, 0);

        // The chosen keyword is checked right after the click, before the goods answer arrives.
        assertEquals("天涯明月刀", HistoryManager.getInstance().getList().get(0));
        // Null means wait for an Accounts row, so the same list now shows goods instead of
        // keywords.
        waitForItem(list, null);
        ApiStandIn.Request search = server.lastRequest("/api/consigntradeapi/goods");
        // The recorded query is URL-encoded, so it is decoded before the keyword field inside its
        // JSON is looked for.
        assertTrue(URLDecoder.decode(search.query, "UTF-8").contains("\"keyword\":\"天涯明月刀\""));
        assertEquals("B42", ((Accounts) list.getAdapter().getItem(0)).book_id);

        // Row 0 is now the B42 account, so this click opens detail rather than searching again.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(DetailActivity_.class.getName(), detail.getComponent().getClassName());
    }

    /** A history row's delete takes its keyword out of the history and of the list. */
    @Test
    public void aHistoryRowsDeleteRemovesItsKeyword() throws Exception {
        // The older word is added first; the delete on row 0 must leave only it, which holds only
        // if the history lists the newest word first.
        HistoryManager.getInstance().add("旧词");
        HistoryManager.getInstance().add("新词");
        // A plain Activity is enough to call go(), which starts the search page's intent.
        Activity home = Robolectric.setupActivity(Activity.class);
        SearchGoodsFragment.go(home);
        GenericFragmentActivity activity = Robolectric.buildActivity(GenericFragmentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_search);

        // Row 0 is built outside the layout and its delete button is clicked directly.
        list.getAdapter().getView(0, null, list).findViewById(R.id.search_history_key_delete).performClick();
        // Runs anything the delete posted before the list is counted.
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("旧词"), HistoryManager.getInstance().getList());
        assertEquals(1, list.getAdapter().getCount());
    }

    /** The menu item's text sits in a clickable cell. */
    private static void clickCell(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // Climbs from the given view through its parents until one has a click listener. If none
        // does up to the root, the cast or the call fails with an exception.
        v.performClick();
    }

    /**
     * Depth-first search returning the first TextView whose text matches, or null.
     */
    private static View findText(View v, String text) {
        // contentEquals compares the CharSequence as it stands, styled text included.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Waits until the list shows the given first item (or any goods when null). */
    private static void waitForItem(ListView list, String first) throws InterruptedException {
        // Up to 50 rounds of idling and sleeping; no failure is raised when the rounds run out.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (list.getAdapter().getCount() > 0) {
                Object item = list.getAdapter().getItem(0);
                // The same row check serves both phases: with null, any Accounts row ends the
                // wait; otherwise row 0 must equal the keyword.
                if (first == null ? item instanceof Accounts : first.equals(item)) return;
            }
            Thread.sleep(100);
        }
    }
}
