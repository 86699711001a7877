/*
 * Loads a game's areas and groups from the server and shows them in two lists. In onSuccess,
 * setAreaData keeps one entry per run of equal area_id, and setGroupData collects, for each kept
 * entry, every response entry with that area_id. hasGroup decides once whether the group list is
 * shown at all. Tapping an area rebuilds the group list for it when groups exist; otherwise the
 * area is reported directly, and tapping a group reports that group. Reports go to the listener
 * from setSelectedListener. It must be set before the response arrives to receive the default
 * selection.
 */
package com.quararex.mhh.business.flow.sell.equip;

import android.view.View;
import android.widget.AdapterView;

import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.GameArea;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_my_area_group)
public class EquipAreaFragment extends BaseFragment {
    @FragmentArg
    String gameId;
    @FragmentArg
    int selectedAreaId = EMPTY;
    @FragmentArg
    int selectedGroupId = EMPTY;

    @FragmentArg
    boolean showAll;

    @ViewById
    AreaGroupListView areaList;
    @ViewById
    AreaGroupListView groupList;

    /**
     * EMPTY (-1) is the default for the two selected-id arguments when the builder supplies none.
     */
    public static final int EMPTY = -1;
    /**
     * 区数据
     */
    List<GameArea> areaData;
    /**
     * 服数据
     */
    List<List<GameArea>> groupData;
    AreaAdapter areaAdapter;
    GroupAdapter groupAdapter;

    @AfterViews
    void initView() {
        // Integer.valueOf throws NumberFormatException when gameId is null or not a decimal
        // integer, before any request is made.
        ServiceApi.getGameOperatorAreaGroupListOnshelf(Integer.valueOf(gameId), new MhhReqCallback<List<GameArea>>() {
            @Override
            protected void onSuccess(final List<GameArea> data) {
                setAreaData(data);
                // setGroupData must run after setAreaData, because it groups by the areaData list
                // that call builds.
                setGroupData(data, areaData);
                areaAdapter = new AreaAdapter(getActivity(), areaData);
                // The flag covers the whole response: if any area has groups, every area shows the
                // group list, even one whose groups come from plain area entries.
                final boolean hasGroup = hasGroup(areaData);
                areaList.setAdapter(areaAdapter);
                groupList.setVisibility(hasGroup ? View.VISIBLE : View.GONE);
                // The first area is preselected; with an empty response no area is reported.
                selectDefult(areaAdapter, 0, hasGroup);
                areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int location, long id) {
                        // notifyDataSetInvalidated redraws the area rows so the highlight moves to
                        // the tapped one.
                        areaAdapter.setSelectedPosition(location);
                        areaAdapter.notifyDataSetInvalidated();
                        if (hasGroup) {
                            // A fresh adapter and click listener are made per tap, so the group
                            // click handler always indexes groupData with the area position it was
                            // built for.
                            groupAdapter = new GroupAdapter(getActivity(), groupData, location);
                            groupList.setAdapter(groupAdapter);
                            groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                                    if (selectedListener != null) {
                                        // i is a position inside that area's group list, and
                                        // groupData.get(location) lines up with the area list
                                        // because both are built in the same order.
                                        selectedListener.onItemSelected(
                                                groupData.get(location).get(i).area_id,
                                                groupData.get(location).get(i).area_name,
                                                groupData.get(location).get(i).group_id,
                                                groupData.get(location).get(i).group_name);
                                    }
                                }
                            });
                        } else {
                            if (selectedListener != null) {
                                // Without groups, the area entry itself carries the group fields
                                // reported here.
                                selectedListener.onItemSelected(
                                        areaData.get(location).area_id,
                                        areaData.get(location).area_name,
                                        areaData.get(location).group_id,
                                        areaData.get(location).group_name);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * While this is null, every selection is silently dropped.
     */
    private OnSelectedListener selectedListener;

    public void setSelectedListener(OnSelectedListener listener) {
        selectedListener = listener;
    }

    public void setAreaData(List<GameArea> data) {
        this.areaData = new ArrayList<>();
        // Only consecutive duplicates collapse. For example, area_ids 1, 1, 2, 1 give three areas,
        // 1, 2 and 1, and the first entry of each run is kept along with its group fields.
        int last = -1;
        for (GameArea area : data) {
            if (area.area_id != last) {
                areaData.add(area);
            }
            last = area.area_id;
        }
    }

    public void setGroupData(List<GameArea> data, List<GameArea> areaData) {
        this.groupData = new ArrayList<>();

        // groupData index i always belongs to areaData index i. Continuing the example, both areas
        // 1 get the same three entries, and area 2 gets one.
        for (GameArea area : areaData) {
            List<GameArea> groups = new ArrayList<>();
            // Every area rescans the whole response, so the work is areas times entries.
            for (GameArea group : data) {
                if (group.area_id == area.area_id) {
                    groups.add(group);
                }
            }
            this.groupData.add(groups);
        }
    }

    /**
     * Returns true as soon as any area reports hasGroup, and false for an empty list.
     */
    private boolean hasGroup(List<GameArea> areaData) {
        for (GameArea area : areaData) {
            if (area.hasGroup()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 选中指定位置的区；有服时显示该区的服列表，否则直接回调所选区
     */
    private void selectDefult(AreaAdapter areaAdapter, final int location, final boolean hasGroup) {
        // Called from onSuccess, both adapters are the same object, so the location set second
        // decides the highlight.
        areaAdapter.setSelectedPosition(0);
        areaAdapter.notifyDataSetInvalidated();

        this.areaAdapter.setSelectedPosition(location);
        this.areaAdapter.notifyDataSetInvalidated();

        // With groups, nothing is reported until a group is tapped; without groups, the area at
        // location is reported at once.
        if (hasGroup) {
            groupAdapter = new GroupAdapter(getActivity(), groupData, location);
            groupList.setAdapter(groupAdapter);
            groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    if (selectedListener != null) {
                        selectedListener.onItemSelected(
                                groupData.get(location).get(i).area_id,
                                groupData.get(location).get(i).area_name,
                                groupData.get(location).get(i).group_id,
                                groupData.get(location).get(i).group_name);
                    }
                }
            });
        } else {
            if (selectedListener != null && location < areaData.size()) {
                selectedListener.onItemSelected(
                        areaData.get(location).area_id,
                        areaData.get(location).area_name,
                        areaData.get(location).group_id,
                        areaData.get(location).group_name);
            }
        }
    }

    /**
     * 已选中的区、服
     */
    public interface OnSelectedListener {
        /**
         * The values come from a single GameArea entry; when an area without groups is picked,
         * groupId and groupName are whatever that entry holds.
         */
        void onItemSelected(int areaId, String areaName, int groupId, String groupName);
    }
}
