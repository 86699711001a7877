/*
 * Drives two area pickers against an ApiStandIn server. EquipAreaListDialog takes one flat config
 * array and groups its rows by area. AreaListDialog is shown with its servers hidden. Each picker
 * is opened from a bare activity, its started intent is replayed into the generated class, and the
 * test waits for the lists to fill before tapping. The callback joins its four values into chosen,
 * so one string comparison checks the ids and names of both area and server, and a null chosen
 * means the callback never fired.
 */
package com.quararex.mhh.business.flow.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Choosing the area and server of goods to sell (EquipAreaListDialog.show): the areas come from the
 * API stand-in, the first is chosen at once, another area shows its own servers, and the chosen
 * server goes back to the form.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipAreaTest {
    private ApiStandIn server;
    /**
     * Null until a callback fires; JUnit makes a new instance for each test, so every test starts
     * with it null.
     */
    private String chosen;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        server.stop();
    }

    /** Opens the area dialog from a form, as the sell forms do; a choice is kept in chosen. */
    private ActivityController<EquipAreaListDialog_> openAreaDialog() {
        // The bare activity plays the form that opens the dialog, so the dialog's started intent
        // can be read from it.
        FragmentActivity form = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EquipAreaListDialog.show(form, 7, new EquipAreaListDialog.AreaCallback() {
            @Override
            public void callback(int aId, String aName, int sId, String sName) {
                // Joins the values with no separator: area 2 二区 with server 21 甲服 gives 2二区21甲服.
                chosen = aId + aName + sId + sName;
            }
        }, true);
        Intent intent = shadowOf(form).getNextStartedActivity();
        // setup runs create through resume, which sends the config request.
        return Robolectric.buildActivity(EquipAreaListDialog_.class, intent).setup();
    }

    @Test
    public void areaThenServerIsChosen() throws Exception {
        // Three rows over two areas, with servers 11 and 12 under area 1 and server 21 under area
        // 2, so the dialog should list two areas.
        server.givenData("GET", "/api/accountapi/config", "["
                + "{\"area_id\":1,\"area_name\":\"一区\",\"group_id\":11,\"group_name\":\"一服\"},"
                + "{\"area_id\":1,\"area_name\":\"一区\",\"group_id\":12,\"group_name\":\"二服\"},"
                + "{\"area_id\":2,\"area_name\":\"二区\",\"group_id\":21,\"group_name\":\"甲服\"}]");
        ActivityController<EquipAreaListDialog_> controller = openAreaDialog();
        ListView areas = (ListView) controller.get().findViewById(R.id.areaList);
        ListView groups = (ListView) controller.get().findViewById(R.id.groupList);
        // At most 1000 rounds of idling the main looper and sleeping 20 ms, about 20 s. Both lists
        // are looked up again each round, since either may be null until the answer is bound.
        for (int i = 0; i < 1000 && (areas == null || areas.getAdapter() == null); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            areas = (ListView) controller.get().findViewById(R.id.areaList);
            groups = (ListView) controller.get().findViewById(R.id.groupList);
        }
        assertEquals(2, areas.getAdapter().getCount());
        assertEquals("二区", ((TextView) areas.getAdapter().getView(1, null, areas)).getText().toString());
        assertEquals(2, groups.getAdapter().getCount()); // the first area's servers

        // Tapping position 1, 二区, replaces the server list with that area's single server.
        areas.performItemClick(null, 1, 1);
        assertEquals(1, groups.getAdapter().getCount());
        assertEquals("甲服", ((TextView) groups.getAdapter().getView(0, null, groups)).getText().toString());
        // Tapping a server both fires the callback and finishes the dialog.
        groups.performItemClick(null, 0, 0);
        assertEquals("2二区21甲服", chosen);
        assertTrue(controller.get().isFinishing());
    }

    /** AreaListDialog's short show, asked to hide the servers: choosing an area is the choice. */
    @Test
    public void areaAloneIsChosenWhenServersAreHidden() throws Exception {
        server.givenData("GET", "/api/tradeapi/config", "[]"); // no platforms, no operators
        // This dialog reads its rows from the gate path, not from the config path that
        // EquipAreaListDialog uses.
        server.givenData("GET", "/gate/frontconfigapi", "["
                + "{\"area_id\":1,\"area_name\":\"一区\",\"group_id\":11,\"group_name\":\"一服\"},"
                + "{\"area_id\":2,\"area_name\":\"二区\",\"group_id\":21,\"group_name\":\"甲服\"}]");
        FragmentActivity form = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AreaListDialog.show(form, 7, new AreaListDialog.AreaCallback() {
            @Override
            public void callback(int areaId, String areaName, int groupId, String groupName) {
                chosen = areaId + areaName + groupId + groupName;
            }
        }, true);
        ActivityController<AreaListDialog_> controller =
                Robolectric.buildActivity(AreaListDialog_.class, shadowOf(form).getNextStartedActivity()).setup();
        // A one-element array lets the lambda hand back the button it finds.
        RadioButton[] area = new RadioButton[1];
        assertTrue(server.requests().toString(), SellForms.until(() -> {
            RadioGroup areas = (RadioGroup) controller.get().findViewById(R.id.mainGroup);
            // Scans the radio group for the button labelled 二区; the null check covers the group
            // not yet being present.
            for (int i = 0; areas != null && i < areas.getChildCount(); i++) {
                if (areas.getChildAt(i) instanceof RadioButton && "二区".equals(((RadioButton) areas.getChildAt(i)).getText().toString())) {
                    area[0] = (RadioButton) areas.getChildAt(i);
                }
            }
            return area[0] != null;
        }));
        area[0].performClick();
        // With servers hidden, the callback gets group -1 and the label 所有服 instead of a chosen
        // server.
        assertEquals("2二区-1所有服", chosen);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void noAreasLeaveTheDialogOpen() throws Exception {
        // An empty area list.
        server.givenData("GET", "/api/accountapi/config", "[]");
        ActivityController<EquipAreaListDialog_> controller = openAreaDialog();
        ListView areas = (ListView) controller.get().findViewById(R.id.areaList);
        for (int i = 0; i < 1000 && (areas == null || areas.getAdapter() == null); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            areas = (ListView) controller.get().findViewById(R.id.areaList);
        }
        // The adapter is bound with no rows, no callback fires, and the dialog stays open.
        assertEquals(0, areas.getAdapter().getCount());
        assertNull(chosen);
        assertFalse(controller.get().isFinishing());
    }
}
