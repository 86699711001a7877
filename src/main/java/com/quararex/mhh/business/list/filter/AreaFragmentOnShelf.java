/*
 * Builds the on-shelf area and server picker from a server list and reports each pick to a
 * listener. On view setup it shows a loading view and requests the areas for gameId. On success it
 * fills areaGroup with radio buttons: an optional 'all areas' button, plain buttons for areas
 * without groups, and, for grouped areas, a tappable title followed by its server buttons, which
 * the title shows or hides. Every button shares one click listener. That listener turns the
 * button's GameArea tag into area and group ids, stores them in selectedAreaId and
 * selectedGroupId, and forwards them to OnSelectedListener.
 */
package com.quararex.mhh.business.list.filter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quararex.mcommon.compt.ViewCompt;
import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.list.filter.base.FilterableFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.GameArea;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 在售单页面的区服选择器
 */

@EFragment(R.layout.fragment_area_onshelf)
public class AreaFragmentOnShelf extends FilterableFragment {

    /**
     * Sentinel for 'no area' or 'no group'. The fragment args default to it, and the click
     * listener reports it when the 'all' choice is tapped.
     */
    public final static int EMPTY = -1;

    @ViewById
    RadioGroup areaGroup;

    @FragmentArg
    boolean showAll;

    @FragmentArg
    String gameId;

    /**
     * The initial checked state of every button is derived from these two ids, and the click
     * listener overwrites them with each new pick.
     */
    @FragmentArg
    int selectedAreaId = EMPTY;
    @FragmentArg
    int selectedGroupId = EMPTY;
    @ViewById
    LoadingLayout viewLoading;

    /**
     * Created only when showAll is true, and only after the area list arrives, so it can still be
     * null.
     */
    RadioButton all;

    private OnSelectedListener selectedListener;

    public void setSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    public void onFilterReset() {
        // Nothing to reset while the 'all' button does not exist, which is the case when showAll
        // is false or before the list has loaded.
        if(null == getAllButton()){
            return;
        }
        getAllButton().setChecked(true);
    }

    @Override
    public String getTitleName() {
        return "所在区";
    }


    @AfterViews
    void initView() {
        viewLoading.showLoadingView();
        // gameId must hold a decimal integer, because Integer.valueOf throws NumberFormatException
        // otherwise.
        ServiceApi.getGameOperatorAreaGroupListOnshelf(Integer.valueOf(gameId), new MhhReqCallback<List<GameArea>>(getActivity(), false) {
            @Override
            protected void onSuccess(List<GameArea> response) {
                viewLoading.hideLoadingView();

                App app = App.getInstance();
                if (showAll) {
                    all = RadioButtonHelper.createView(app);
                    all.setText("全部区");
                    // An empty GameArea is the tag the click listener checks with isEmpty() to
                    // recognise the 'all' choice.
                    all.setTag(new GameArea());
                    all.setId(ViewCompt.generateViewId());
                    // Checked only when neither an area nor a group was preselected, that is, when
                    // both ids are -1.
                    all.setChecked(selectedAreaId == -1 && selectedGroupId == -1);
                    all.setOnClickListener(listener);
                    areaGroup.addView(all, RadioButtonHelper.createLayoutParams(app));
                }


                // Holds the server buttons of the current group until that group ends and they can
                // be bound to its title.
                List<RadioButton> groupCachedView = new ArrayList<>();

                int latestId = -1;
                View titleCachedView = null;

                // Grouped entries are split wherever area_id changes between consecutive entries,
                // so all entries of one area must arrive together. Example: (area 1, a), (area 1,
                // b), (area 2, c) gives title 1, a, b, then title 2, c; on reaching area 2, the
                // cached a and b are bound to title 1.
                for (GameArea gameArea : response) {
                    if (!gameArea.hasGroup()) {
                        addItemWithoutGroup(app, gameArea);
                        continue;
                    }

                    if (latestId != gameArea.area_id) {
                        latestId = gameArea.area_id;
                        //add group view
                        View newTitle = addGroupItem(app, gameArea);

                        // the cached items belong to the previous group's title
                        attatchEventToGroupViewIfNeed(groupCachedView, titleCachedView);
                        titleCachedView = newTitle;
                        //add 所有服 button
                        if (showAll) {
                            // Per-area 'all servers' entry: it keeps the same area but uses EMPTY
                            // as its group id.
                            addItemWithGroup(app, groupCachedView, new GameArea(gameArea.area_id, gameArea.area_name, gameArea.game_id, gameArea.game_name, EMPTY, "所有服"));
                        }
                    }
                    addItemWithGroup(app, groupCachedView, gameArea);
                }

                // Binds the last group, which no later change of area would close.
                attatchEventToGroupViewIfNeed(groupCachedView, titleCachedView);
            }

            private View addGroupItem(Context context, GameArea gameArea) {
                RadioButtonHelper.addDivider(areaGroup, context);
                View title = RadioButtonHelper.addGroupTitle(areaGroup, context, gameArea.area_name);
                // A selected title marks its servers as expanded, matching the visibility that
                // addItemWithGroup gives them.
                title.setSelected(gameArea.area_id == selectedAreaId);
                return title;
            }

            private void addItemWithGroup(Context context, List<RadioButton> cache, GameArea gameArea) {
                // The divider is added immediately before the item, which getTitleListener relies
                // on to find it at the item's index minus one.
                View divider = RadioButtonHelper.addDivider(areaGroup, context);
                RadioButton item = RadioButtonHelper.createView(context);
                item.setText(gameArea.group_name);
                item.setPadding(ScreenUtil.convertDipToPixel(context, 32), 0, ScreenUtil.convertDipToPixel(context, 16), 0);
                item.setTag(gameArea);
                item.setId(ViewCompt.generateViewId());
                item.setChecked(gameArea.group_id == selectedGroupId && gameArea.area_id == selectedAreaId);
                item.setOnClickListener(listener);

                areaGroup.addView(item, RadioButtonHelper.createLayoutParams(context));
                cache.add(item);
                // Servers outside the preselected area start collapsed, together with their
                // dividers.
                if (selectedAreaId != gameArea.area_id) {
                    item.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }
            }

            private void attatchEventToGroupViewIfNeed(List<RadioButton> groupCachedView, View titleCachedView) {
                // Skipped at the first group start, when there is no title yet, and when a title
                // has no cached servers.
                if (titleCachedView != null && !groupCachedView.isEmpty()) {
                    titleCachedView.setOnClickListener(getTitleListener(groupCachedView));
                    groupCachedView.clear();
                }
            }


            private void addItemWithoutGroup(Context context, GameArea gameArea) {
                RadioButtonHelper.addDivider(areaGroup, context);
                RadioButton item = RadioButtonHelper.createView(context);
                item.setText(gameArea.area_name);
                item.setTag(gameArea);
                item.setId(ViewCompt.generateViewId());
                item.setChecked(gameArea.area_id == selectedAreaId);
                item.setOnClickListener(listener);

                areaGroup.addView(item, RadioButtonHelper.createLayoutParams(context));
            }


            private View.OnClickListener getTitleListener(List<RadioButton> cachelList) {
                // Copied because the caller clears the cache list right after binding it.
                final List<RadioButton> list = new ArrayList<>(cachelList);
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles: a selected title collapses its servers and their dividers, and
                        // an unselected one expands them.
                        if (v.isSelected()) {
                            v.setSelected(false);
                            for (RadioButton rb : list) {
                                int index = areaGroup.indexOfChild(rb) - 1;
                                rb.setVisibility(View.GONE);
                                areaGroup.getChildAt(index).setVisibility(View.GONE);
                            }
                        } else {
                            v.setSelected(true);
                            for (RadioButton rb : list) {
                                rb.setVisibility(View.VISIBLE);
                                int index = areaGroup.indexOfChild(rb) - 1;
                                areaGroup.getChildAt(index).setVisibility(View.VISIBLE);
                            }
                        }
                    }

                };
            }
        });
    }

    protected RadioButton getAllButton() {
        return all;
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every button given this listener carries the GameArea tag set when it was built.
            GameArea area = (GameArea) v.getTag();

            boolean isAllSelect = area.isEmpty();
            int areaId;
            String areaName = null;
            int groupId;
            String groupName = null;

            if (isAllSelect) {
                areaId = EMPTY;
                groupId = EMPTY;
            } else if (area.hasGroup()) {
                areaId = area.area_id;
                areaName = area.area_name;
                groupId = area.group_id;
                groupName = area.group_name;
            } else {
                areaId = area.area_id;
                areaName = area.area_name;
                groupId = EMPTY;
            }
            // Kept as the current selection. Names remain null for the 'all' choice, and groupName
            // remains null for ungrouped areas.
            selectedAreaId = areaId;
            selectedGroupId = groupId;

            if (selectedListener != null) {
                selectedListener.onItemSelected(areaId, areaName, groupId, groupName);
            }
        }
    };

    /**
     * Receives the area and group ids, which are EMPTY when not chosen, and their names, which are
     * null when not chosen.
     */
    public interface OnSelectedListener {
        void onItemSelected(int areaId, String areaName, int groupId, String groupName);
    }
}
