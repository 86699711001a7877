/*
 * Checks CustomTabFragment inside GenericFragmentActivity under Robolectric, with no server
 * involved. The test starts it with three games, two mobile and one not, ticks the first
 * select-all box and confirms. It expects the result code HAS_CUSTOM_CHANGE_CODE and a finishing
 * activity. Then it asks the CustomSpManager singleton to filter a fresh copy of the same games
 * and expects only the mobile ones back.
 */
package com.quararex.mhh.business.home.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.model.GameResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The custom-games editor: mobile games on the first tab, the rest on the second; "select all"
 * marks the tab's games, and confirming saves the marked ids and returns the change code, after
 * which the home list shows only the saved games.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomTabFragmentTest {

    @Test
    public void selectAllOnTheMobileTabSavesItsGames() {
        // Games 1 and 2 have isMobileGame 1 and game 3 has 0, so selecting all on the mobile tab
        // marks just 1 and 2.
        ArrayList<GameResponse> games = new ArrayList<>(Arrays.asList(game("1", 1), game("2", 1), game("3", 0)));
        Intent start = GenericFragmentActivity.getStartIntent(RuntimeEnvironment.getApplication(),
                CustomTabFragment_.class, CustomTabFragment_.builder().gameResponseList(games).build().getArguments());
        FragmentActivity activity = Robolectric.buildActivity(GenericFragmentActivity.class, start).setup().get();
        // Runs posted main-looper work so the tabs and their lists exist before the search.
        ShadowLooper.idleMainLooper();

        // first returns the earliest selectAll in depth-first order; with two tabs that is taken
        // as the mobile tab's box.
        CheckBox selectAll = (CheckBox) first(activity.getWindow().getDecorView(), R.id.selectAll);
        selectAll.performClick();
        activity.findViewById(R.id.btnRight).performClick();

        assertEquals(CustomTabFragment.HAS_CUSTOM_CHANGE_CODE, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // A fresh list with the same ids is filtered by the saved selection; 1 and 2 come back in
        // input order and 3 is dropped.
        List<GameResponse> shown = CustomSpManager.getInstance().getShowList(
                Arrays.asList(game("1", 1), game("2", 1), game("3", 0)));
        assertEquals(2, shown.size());
        assertEquals("1", shown.get(0).game_id);
        assertEquals("2", shown.get(1).game_id);
    }

    private static GameResponse game(String id, int mobile) {
        GameResponse g = new GameResponse();
        g.game_id = id;
        g.game_name = "游戏" + id;
        g.isMobileGame = mobile;
        return g;
    }

    /**
     * Pre-order search that checks v itself before its children and returns null when no view has
     * the id.
     */
    private static View first(View v, int id) {
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = first(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }
}
