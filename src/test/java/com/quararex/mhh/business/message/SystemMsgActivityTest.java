/*
 * Opens SystemMsgActivity_ against an ApiStandIn that serves two messages, one unread and one
 * read. It polls the pull-to-refresh list until both show and checks that the read one carries the
 * last-read mark. A long press on it, confirmed in the dialog, must send a DeleteMessages request
 * naming its id, after which one row remains.
 */
package com.quararex.mhh.business.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quararex.mhh.R;
import com.quararex.mhh.model.SystemMessageResponse;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

/**
 * System messages: the list shows the server's messages, the first read one after an unread one
 * carries the "read up to here" mark, and a long press deletes a message on the server and then
 * from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMsgActivityTest {

    /**
     * Records each request so the delete call can be found after the fact.
     */
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        // Unread message 11 comes before read message 12, so 12 is the first read one after an
        // unread one and should carry the mark.
        server.givenData("GET", "/api/accountapi/config", "{\"sum\":2,\"data\":["
                + "{\"msg_id\":11,\"msg_title\":\"新消息\",\"content\":\"c1\",\"read_flag\":0},"
                + "{\"msg_id\":12,\"msg_title\":\"旧消息\",\"content\":\"c2\",\"read_flag\":1}]}");
        // The static login flag is set so the activity loads messages; tearDown clears it.
        ServiceGHomeApi.isLogin = true;
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        server.stop();
        ServiceGHomeApi.isLogin = false;
    }

    @Test
    public void listsMessagesAndDeletesOne() throws Exception {
        SystemMsgActivity activity = Robolectric.buildActivity(SystemMsgActivity_.class).setup().get();
        ListView list = ((thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView)
                activity.findViewById(R.id.list)).getRefreshableView();
        // Rows arrive after the network reply, so the loop idles until two data rows are counted
        // (header excluded) or 200 rounds pass.
        for (int i = 0; i < 200 && count(list) < 2; i++) idle();
        assertEquals(2, count(list));
        // Index 0 is the list's header, so the two messages sit at 1 and 2, and 2 is message 12.
        SystemMessageResponse.SystemMessage older = (SystemMessageResponse.SystemMessage) list.getAdapter().getItem(2); // after the list's loading header
        assertTrue(older.isLastRead);

        // Position 2 selects message 12; the id argument of 0 is not what chooses the row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The second dialog button confirms the delete.
        dialog.findViewById(R.id.dialog_msg_btn2).performClick();

        ApiStandIn.Request delete = null;
        // The row count changes only after the server call returns, so the test waits for it
        // before reading the recorded requests.
        for (int i = 0; i < 200 && count(list) == 2; i++) {
            idle();
        }
        for (ApiStandIn.Request r : server.requests()) {
            if ("DeleteMessages".equals(r.param("method"))) delete = r;
        }
        assertNotNull(delete);
        // The decoded params must mention 12, the id of the pressed message.
        assertTrue(URLDecoder.decode(delete.param("params"), "UTF-8").contains("12"));
        assertEquals(1, count(list));
    }

    /**
     * Unlike the other tests' helper this one assumes the list is non-null; the row count excludes
     * headers.
     */
    private static int count(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount();
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(100);
    }
}
