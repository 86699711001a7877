/*
 * Shows a title-less activity that hosts EquipAreaFragment for picking an area and server. show()
 * saves the game id, callback and show-all flag in static fields before starting the activity, and
 * initView reads them to build the fragment. A selection finishes the activity first and then
 * passes both ids and names to the callback.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.view.Window;

import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.flow.sell.equip.EquipAreaFragment;
import com.quararex.mhh.business.flow.sell.equip.EquipAreaFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_area_list_dialog)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class EquipAreaListDialog extends BaseActivity {

    /**
     * Static so values set in show() reach initView. A second show() before the first screen opens
     * overwrites them.
     */
    private static long gameId;
    private static AreaCallback callback;
    private static boolean showAll = true;

    @AfterViews
    void initView() {
        EquipAreaFragment fragment = EquipAreaFragment_.builder().showAll(showAll).gameId("" + gameId).build();
        fragment.setSelectedListener(new EquipAreaFragment.OnSelectedListener() {
            @Override
            public void onItemSelected(int a_id, String a_name, int s_id,
                    String s_name) {
                finish();
                if (callback != null) {
                    callback.callback(a_id, a_name, s_id, s_name);
                }
            }
        });
        // commitAllowingStateLoss still commits if the activity state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    public static void show(Activity activity, int _gameId, AreaCallback mcallback, boolean showAllArea) {
        gameId = _gameId;
        callback = mcallback;
        showAll = showAllArea;
        EquipAreaListDialog_.intent(activity).start();
    }

    public interface AreaCallback {
        public void callback(int a_id, String a_name, int s_id, String s_name);
    }
}
