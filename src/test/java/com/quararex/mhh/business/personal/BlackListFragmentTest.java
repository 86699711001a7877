package com.quararex.mhh.business.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.business.personal.settings.SettingsFragment;
import com.quararex.stub.ApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The blacklist, opened from the settings page: the users from the stand-in; the delete tile shows
 * each user's delete mark, and a confirmed delete takes the user off the list.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackListFragmentTest extends PersonalTestBase {

    /**
     * The config path answers both the blacklist load and the ManageUserBlackList call, which
     * differ only by their method parameter.
     */
    private static final String CONFIG = "/api/accountapi/config";

    @Test
    public void listsAndRemovesBlockedUsers() throws Exception {
        server.givenData("GET", CONFIG, "{\"black_list\":[{\"b_uid\":7,\"nickname\":\"黑名单甲\",\"image_id\":\"\"}]}");
        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment.go(me);
        GenericFragmentActivity settings = next(me, GenericFragmentActivity.class);
        settings.findViewById(R.id.black_ui_layout).performClick();
        GenericFragmentActivity black = next(settings, GenericFragmentActivity.class);
        // Polls the new screen until the user's nickname is shown, which means the list has
        // loaded.
        waitForText(black.getWindow().getDecorView(), "黑名单甲");

        GridView grid = black.findViewById(R.id.grid_black_list);
        // The last grid child is the delete tile; clicking it shows a delete mark on each user.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        idle();
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        idle();
        // Old answers are cleared and the empty list is given before the confirm click, so the
        // reload after the delete finds no users.
        server.clear();
        server.givenData("GET", CONFIG, "{\"black_list\":[]}");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_public_btn2).performClick();
        // Waits up to 20 s for the next request on the config path, which is the manage call.
        ApiStandIn.Request manage = server.awaitRequest(CONFIG, 20000);
        assertNotNull(manage);
        assertEquals("ManageUserBlackList", manage.param("method"));
        // The uid 7 from the config is sent as a JSON string.
        assertTrue(manage.param("params"), manage.param("params").contains("\"black_b_uid\":\"7\""));
        // With the user gone, one grid item is left; the wait stops as soon as the count is down
        // to 1.
        for (int i = 0; i < 100 && grid.getAdapter().getCount() > 1; i++) idle();
        assertEquals(1, grid.getAdapter().getCount());
    }
}
