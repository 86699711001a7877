/*
 * Shows a title-less activity that hosts an area picker fragment and reports the chosen area and
 * group through a callback. The static show methods store their arguments in static fields and
 * then start the generated activity. Once its views exist, initView reads those fields to build
 * the fragment. A selection closes the activity and hands the condition's area and group ids and
 * names to the stored callback.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.view.Window;

import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.list.filter.AreaFragment;
import com.quararex.mhh.business.list.filter.AreaFragment_;
import com.quararex.mhh.business.list.filter.condition.BaseFilterCondition;
import com.quararex.mhh.business.list.filter.condition.GoodFilterCondition;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_area_list_dialog)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class AreaListDialog extends BaseActivity {
    /**
     * These statics carry the arguments from show to initView, since the started intent holds no
     * extras, so they must be set before the activity starts.
     */
    private static BaseFilterCondition filterCondition;
    private static AreaCallback callback;
    private static boolean showAll;
    private static boolean hideGroup;
    private static int goodsType;

    /**
     * Turns the game id into a string-keyed GoodFilterCondition and passes isLast as false.
     */
    public static void show(Activity activity, int gameId, AreaCallback callback, boolean hideGroup) {
        show(activity, new GoodFilterCondition(String.valueOf(gameId)), callback, hideGroup, false);
    }

    public static void show(Activity activity, int gameId, AreaCallback callback, boolean hideGroup, boolean isLast) {
        show(activity, new GoodFilterCondition(String.valueOf(gameId)), callback, hideGroup, isLast);
    }

    /**
     * Only this overload sets goodsType; the other overloads leave whatever value an earlier call
     * stored.
     */
    public static void show(Activity activity, BaseFilterCondition filterCondition, AreaCallback callback, boolean hideGroup, boolean isLast, int goodsType) {
        AreaListDialog.goodsType = goodsType;
        show(activity, filterCondition, callback, hideGroup, isLast);
    }

    public static void show(Activity activity, BaseFilterCondition filterCondition, AreaCallback callback, boolean hideGroup, boolean isLast) {
        AreaListDialog.filterCondition = filterCondition;
        AreaListDialog.callback = callback;
        // The isLast argument becomes the fragment's showAll flag.
        AreaListDialog.showAll = isLast;
        AreaListDialog.hideGroup = hideGroup;
        AreaListDialog_.intent(activity).start();
    }

    @AfterViews
    void initView() {
        AreaFragment fragment = AreaFragment_.builder().showAll(showAll).hideGroup(hideGroup).goodsType(goodsType).build();
        fragment.filterCondition(filterCondition);
        fragment.setSelectedListener(new AreaFragment.OnSelectedListener() {
            @Override
            public void onItemSelected(BaseFilterCondition condition) {
                finish();
                callback.callback(condition.areaId, condition.areaName, condition.groupId, condition.groupName);
            }
        });
        // commitAllowingStateLoss lets the replace go through without throwing even after the
        // activity's state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    public interface AreaCallback {
        void callback(int areaId, String areaName, int groupId, String groupName);
    }
}
