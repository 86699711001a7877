/*
 * Drives a cascading game-server picker in which a filter condition is narrowed one level at a
 * time: platform, operator, area, then server group. refreshAreaGroup(level) records the level in
 * curType, requests that level's list through ServiceApi and rebuilds either mainGroup (platforms,
 * areas) or subGroup (operators, groups) as radio buttons. When a reply has one entry it is
 * written into the condition and the next level is loaded at once. With several entries the chain
 * stops for a click unless the condition already holds a value for the next level. The two click
 * listeners write the picked tag into getFilterCondition() and load the following level. The
 * header buttons show the chosen operator, area and group, and each one resets the condition back
 * to its level.
 */
package com.quararex.mhh.business.list.filter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararex.mcommon.compt.ViewCompt;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.filter.base.FilterableFragment;
import com.quararex.mhh.business.list.filter.condition.BaseFilterCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.GameArea;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_area)
public class AreaFragment extends FilterableFragment {
    /**
     * Level now loading or shown, set only by refreshAreaGroup: 0 platform, 1 operator, 2 area, 3
     * group; both click listeners branch on it.
     */
    private int curType;
    /**
     * Numeric game id read from the condition in initView and passed to every list request.
     */
    private int gameId;

    /**
     * Chooses when loading starts: true loads once in initView, false loads again on every
     * onResume.
     */
    @FragmentArg
    boolean is4Search;
    @ViewById
    RadioGroup mainGroup;
    @ViewById
    RadioGroup subGroup;
    @ViewById
    ScrollView subScrollLayout;
    @ViewById
    LoadingLayout viewLoadingMain;
    @ViewById
    LoadingLayout viewLoadingSub;

    /**
     * Header buttons for the chosen operator, area and group; refreshTopButton shows and labels
     * them, resetTopButtons hides them.
     */
    @ViewById
    TextView btnOperator;
    @ViewById
    TextView btnArea;
    @ViewById
    TextView btnGroup;
    /**
     * Passed to the area and group requests only.
     */
    @FragmentArg
    int goodsType;
    // 是否显示“所有”选项
    @FragmentArg
    boolean showAll;
    /**
     * When set and a listener exists, level 3 reports the condition without loading any server
     * groups.
     */
    @FragmentArg
    boolean hideGroup;

    /**
     * Notified with the filter condition once a server group is settled; may be null.
     */
    private OnSelectedListener selectedListener;

    /**
     * Handles clicks on mainGroup items, and also on a lone operator item from the level 1 reply;
     * the branch depends on curType at click time, not on which list the button came from.
     */
    private OnClickListener mainListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            GameArea tag = (GameArea) v.getTag();
            switch (curType) {
                // Platform list shown: store the platform and load operators; refreshTopButton(0)
                // hits the default branch and changes nothing.
                case 0:
                    getFilterCondition().platform(tag.game_app_os, tag.game_app_os_name);
                    refreshTopButton(curType);
                    refreshAreaGroup(curType + 1);
                    break;
                // Operators already showing in subGroup, so the click is a new platform: the
                // operator is cleared to -1 before operators are loaded again.
                case 1:
                    getFilterCondition().platform(tag.game_app_os, tag.game_app_os_name).operator(-1,
                            "所有运营商");
                    refreshTopButton(0);
                    refreshAreaGroup(1);
                    break;
                // Area list shown: store the area, show its header button, then load server
                // groups.
                case 2:
                    getFilterCondition().areaId(tag.area_id, tag.area_name);
                    refreshTopButton(curType);
                    refreshAreaGroup(curType + 1);
                    break;
                // Groups already showing, so the click is a new area: the group is cleared to -1,
                // the area header is refreshed (curType - 1 = 2) and groups reload for the new
                // area.
                case 3:
                    getFilterCondition().areaId(tag.area_id, tag.area_name).groupId(-1, "所有服");
                    refreshTopButton(curType - 1);
                    refreshAreaGroup(3);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handles clicks on subGroup items; only levels 1 and 3 act, other values of curType ignore
     * the click.
     */
    private OnClickListener subListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            GameArea tag = (GameArea) v.getTag();
            switch (curType) {
                // Operator picked: show the operator header and move to the area list in
                // mainGroup.
                case 1:
                    getFilterCondition().operator(tag.operator_id, tag.operator_name);
                    refreshTopButton(curType);
                    refreshAreaGroup(curType + 1);
                    break;
                // Server group picked, the last level, so the finished condition goes to the
                // listener.
                case 3:
                    getFilterCondition().groupId(tag.group_id, tag.group_name);
                    refreshTopButton(curType);
                    if (selectedListener != null) {
                        selectedListener.onItemSelected(getFilterCondition());
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    @Override
	public void onFilterReset() {
    	reset(0);
	}

    private void refreshTopButton(int type) {
        refreshTopButton(type, true);
    }
    /**
     * Shows and labels the header button for a level and hides the deeper ones. With enable true,
     * a click resets to that level; with false, the button is disabled, which marks a value that
     * was auto-picked because only one choice existed. Any type other than 1 to 3 returns without
     * changes.
     */
    private void refreshTopButton(int type, boolean enable) {
        TextView textView = null;
        String text = null;
        switch (type) {
            case 1:
                textView = btnOperator;
                btnOperator.setVisibility(View.VISIBLE);
                btnArea.setVisibility(View.GONE);
                btnGroup.setVisibility(View.GONE);
                text = getFilterCondition().operatorName;
                if (enable) {
                    // The operator button resets to level 0, not 1, so the platform list is
                    // fetched again as well.
                    btnOperator.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reset(0);
                        }
                    });
                } else {
                    textView.setEnabled(false);
                }
                break;
            case 2:
                textView = btnArea;
                btnArea.setVisibility(View.VISIBLE);
                btnGroup.setVisibility(View.GONE);
                text = getFilterCondition().areaName;
                if (enable) {
                    btnArea.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reset(2);
                        }
                    });
                } else {
                    textView.setEnabled(false);
                }
                break;
            case 3:
            	btnGroup.setVisibility(View.VISIBLE);
                if (enable) {
                    btnGroup.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reset(3);
                        }
                    });
                } else {
                    btnGroup.setEnabled(false);
                }
                text = getFilterCondition().groupName;
                textView = btnGroup;
                break;
            default:
                return;
        }
        // The label is the matching name held in the condition, trimmed.
        textView.setText(text.trim());
    }
    
    /**
     * Clears the condition from the given level down, hides the matching header buttons and
     * reloads the list for that level. Example: reset(2) sets area and group to -1 ("所有区", "所有服")
     * and reloads areas. Levels 0 and 1 both clear the whole condition.
     */
    private void reset(int type) {
    	switch (type) {
    	case 0:
            getFilterCondition().reset();
            break;
    	case 1:
            getFilterCondition().reset();
            break;
    	case 2:
            getFilterCondition().areaId(-1, "所有区");
        	getFilterCondition().groupId(-1, "所有服");
    		break;
    	case 3:
    		getFilterCondition().groupId(-1, "所有服");
    		break;
    	}

    	// Buttons are hidden before the reload, so a header reappears only when the new reply or a
    	// click restores its value.
    	resetTopButtons(type);
        refreshAreaGroup(type);
    }
    
	private void resetTopButtons(int type) {
		// Returns early when the injected views are not bound yet, since onFilterReset can arrive
		// before layout.
		if (btnOperator == null || btnArea == null || btnGroup == null) {
    		return;
    	}

		// Cases fall through on purpose, so each level hides its own button and every deeper one:
		// 2 hides area and group, 3 hides only group.
		switch (type) {
		case 0:
	        btnOperator.setVisibility(View.GONE);
	        btnArea.setVisibility(View.GONE);
	        btnGroup.setVisibility(View.GONE);
		case 1:
	        btnOperator.setVisibility(View.GONE);
	        btnArea.setVisibility(View.GONE);
	        btnGroup.setVisibility(View.GONE);
		case 2:
			btnArea.setVisibility(View.GONE);
			btnGroup.setVisibility(View.GONE);
		case 3:
			btnGroup.setVisibility(View.GONE);
		}
	}

	@Override
    public String getTitleName() {
        return "所在区服";
    }

    /**
     * Receives the condition once the group level is done or skipped.
     */
    public interface OnSelectedListener {
        void onItemSelected(BaseFilterCondition condition);
    }

    public void setSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Rebuilds mainGroup with one button per platform, each tagged with its GameArea for
     * mainListener. The optional "all" item carries an empty GameArea and a generated id so it can
     * be checked. A platform equal to the condition's platformId is checked and starts the
     * operator load directly.
     */
    public void createPlatformGroup(List<GameArea> areas, OnClickListener listener, boolean useAllItem) {
        mainGroup.removeAllViews();
        if (useAllItem) {
            RadioButton radioButton = RadioButtonHelper.createMainView(getActivity());
            radioButton.setText("所有系统");
            // The empty tag's fields are what the listeners write into the condition when "all" is
            // picked.
            radioButton.setTag(new GameArea());
            radioButton.setId(ViewCompt.generateViewId());
            radioButton.setOnClickListener(listener);
            mainGroup.addView(radioButton, RadioButtonHelper.createMainLayoutParams(getActivity()));
            RadioButtonHelper.addDivider(mainGroup, getActivity());
        }
        for (GameArea area : areas) {
            RadioButton radioButton = RadioButtonHelper.createMainView(getActivity());
            radioButton.setText(area.game_app_os_name);
            radioButton.setTag(area);
            radioButton.setOnClickListener(listener);
            mainGroup.addView(radioButton, RadioButtonHelper.createMainLayoutParams(getActivity()));
            RadioButtonHelper.addDivider(mainGroup, getActivity());
            if (area.game_app_os == getFilterCondition().platformId) {
                mainGroup.check(radioButton.getId());
                refreshTopButton(0);
                refreshAreaGroup(1);
            }
        }
    }
    /**
     * Same pattern as createPlatformGroup for operators in subGroup; a match with the condition's
     * operatorId shows the operator header and starts the area load.
     */
    public void createOperatorGroup(List<GameArea> areas, OnClickListener listener, boolean useAllItem) {
        subGroup.removeAllViews();
        if (useAllItem) {
            RadioButton radioButton = RadioButtonHelper.createSubView(getActivity());
            radioButton.setText("所有运营商");
            radioButton.setTag(new GameArea());
            radioButton.setId(ViewCompt.generateViewId());
            radioButton.setOnClickListener(listener);
            subGroup.addView(radioButton, RadioButtonHelper.createSubLayoutParams(getActivity()));
        }
        for (GameArea area : areas) {
            RadioButton radioButton = RadioButtonHelper.createSubView(getActivity());
            radioButton.setText(area.operator_name);
            radioButton.setTag(area);
            radioButton.setOnClickListener(listener);
            subGroup.addView(radioButton, RadioButtonHelper.createSubLayoutParams(getActivity()));
            if (area.operator_id == getFilterCondition().operatorId) {
                subGroup.check(radioButton.getId());
                refreshTopButton(1);
                refreshAreaGroup(2);
            }
        }
    }
    /**
     * Rebuilds mainGroup with areas; a match with areaId is checked and its header shown, but the
     * group load is left to the caller.
     */
    public void createAreaGroup(List<GameArea> areas, OnClickListener listener, boolean useAllItem) {
    	// Guards against an unbound view, since this runs from a network callback.
    	if (mainGroup == null) {
    		return;
    	}

        mainGroup.removeAllViews();
        if (useAllItem) {
            RadioButton radioButton = RadioButtonHelper.createMainView(getActivity());
            radioButton.setText("所有区");
            radioButton.setTag(new GameArea());
            radioButton.setId(ViewCompt.generateViewId());
            radioButton.setOnClickListener(listener);
            mainGroup.addView(radioButton, RadioButtonHelper.createMainLayoutParams(getActivity()));
            RadioButtonHelper.addDivider(mainGroup, getActivity());
        }
        for (GameArea area : areas) {
            RadioButton radioButton = RadioButtonHelper.createMainView(getActivity());
            radioButton.setText(area.area_name);
            radioButton.setTag(area);
            radioButton.setOnClickListener(listener);
            mainGroup.addView(radioButton, RadioButtonHelper.createMainLayoutParams(getActivity()));
            RadioButtonHelper.addDivider(mainGroup, getActivity());
            if (area.area_id == getFilterCondition().areaId) {
                mainGroup.check(radioButton.getId());
                refreshTopButton(2);
            }
        }
    }
    /**
     * Rebuilds subGroup with server groups; a match with groupId is checked and shows an enabled
     * group header.
     */
    public void createGroupGroup(List<GameArea> areas, OnClickListener listener, boolean useAllItem) {
        subGroup.removeAllViews();
        if (useAllItem) {
            RadioButton radioButton = RadioButtonHelper.createSubView(getActivity());
            radioButton.setText("所有服");
            radioButton.setTag(new GameArea());
            radioButton.setId(ViewCompt.generateViewId());
            radioButton.setOnClickListener(listener);
            subGroup.addView(radioButton, RadioButtonHelper.createSubLayoutParams(getActivity()));
            
            if (getFilterCondition().areaId == -1) {	// 大区为“所有区”时，forbid选择区服
	            subGroup.check(radioButton.getId());
		        // The group header is disabled, so it cannot reset to a group list that will not
		        // be offered.
		        refreshTopButton(3, false);
            }
        }
        for (GameArea area : areas) {
            RadioButton radioButton = RadioButtonHelper.createSubView(getActivity());
            radioButton.setText(area.group_name);
            radioButton.setTag(area);
            radioButton.setOnClickListener(listener);
            subGroup.addView(radioButton, RadioButtonHelper.createSubLayoutParams(getActivity()));
            if (area.group_id == getFilterCondition().groupId) {
                subGroup.check(radioButton.getId());
                refreshTopButton(3);
            }
        }
    }

    /**
     * Runs after views are injected; in search mode it starts the load here, since onResume does
     * not load in that mode.
     */
    @AfterViews
    void initView() {
        if (getFilterCondition() != null) {
            // gameId must be set before any refreshAreaGroup call, because every request uses it.
            gameId = Integer.valueOf(getFilterCondition().gameId);
        }
        if (is4Search && getFilterCondition() != null) {
            // Any saved operator, area or group sends the load straight to level 2, skipping
            // platforms and operators; only an empty condition starts at level 0.
            if (getFilterCondition().groupId != -1) {
                refreshAreaGroup(2);
            } else if (getFilterCondition().areaId != -1) {
                refreshAreaGroup(2);
            } else if (getFilterCondition().operatorId != -1) {
                refreshAreaGroup(2);
            } else {
                refreshAreaGroup(0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Outside search mode the load reruns on each resume, from the same start level as in
        // initView.
        if (!is4Search && getFilterCondition() != null) {
            if (getFilterCondition().groupId != -1) {
                refreshAreaGroup(2);
            } else if (getFilterCondition().areaId != -1) {
                refreshAreaGroup(2);
            } else if (getFilterCondition().operatorId != -1) {
                refreshAreaGroup(2);
            } else {
                refreshAreaGroup(0);
            }
        }
    }

    /**
     * Starts the request for one level. Each reply is passed through GameArea.reformat for that
     * level. Example: an area reply of 1 entry stores it, shows a disabled header and goes on to
     * groups; 4 entries with groupId -1 stop and wait for a click.
     */
    private void refreshAreaGroup(final int type) {
    	// HACK: 为什么ViewById变量会为null呢？
		if (subScrollLayout == null || subGroup == null || viewLoadingMain == null
				|| viewLoadingSub == null) {
			return;
		}
		
		// Set before the request, so clicks arriving during loading already branch on the new
		// level.
		curType = type;
        String requestTag = null;
        switch (type) {
            case 0:
                // Levels 0 and 2 fill mainGroup, so the sub list is hidden and emptied; levels 1
                // and 3 show it.
                subScrollLayout.setVisibility(View.GONE);
                subGroup.removeAllViews();
                viewLoadingMain.showLoadingView();
                requestTag = ServiceApi.getGamePlatformOSList(gameId, new MhhReqCallback<List<GameArea>>(this) {
                            @Override
                            protected void onSuccess(List<GameArea> result) {
                                viewLoadingMain.hideLoadingView();
                                // An empty reply skips both branches and goes on to level 1.
                                List<GameArea> newResult = GameArea.reformat(result, type);
                                if (newResult.size() != 0) {
                                    if (newResult.size() == 1) {
                                        GameArea area = newResult.get(0);
                                        getFilterCondition().platform(area.game_app_os, area.game_app_os_name);
                                        createPlatformGroup(newResult, mainListener, false);
                                    } else {
                                        createPlatformGroup(newResult, mainListener, showAll);
                                        // Descends to operators without a click only when the
                                        // condition already has an operator to restore.
                                        if (getFilterCondition().operatorId == -1) {
                                            return;
                                        }
                                    }
                                }
                                refreshAreaGroup(type + 1);
                            }
                        });
                break;
            case 1:
                subScrollLayout.setVisibility(View.VISIBLE);
                if (viewLoadingSub != null) {
                    viewLoadingSub.showLoadingView();
                }
                // The operator list depends on the platform stored by the level 0 click or reply.
                requestTag = ServiceApi.getGameOperatorList(gameId, getFilterCondition().platformId,
                        new MhhReqCallback<List<GameArea>>(this, false) {
                            @Override
                            protected void onSuccess(List<GameArea> result) {
                                if (viewLoadingSub != null) {
                                    viewLoadingSub.hideLoadingView();
                                }
                                List<GameArea> newResult = GameArea.reformat(result, type);
                                if (newResult.size() != 0) {
                                    if (newResult.size() == 1) {
                                        GameArea area = newResult.get(0);
                                        getFilterCondition().operator(area.operator_id, area.operator_name);
                                        // The lone operator button is wired to mainListener, not
                                        // subListener; curType is already 2 when the chain goes on
                                        // below.
                                        createOperatorGroup(newResult, mainListener, false);
                                    } else {
                                        createOperatorGroup(newResult, subListener, showAll);
                                        // Stops unless an area is saved, mirroring the platform
                                        // case.
                                        if (getFilterCondition().areaId == -1) {
                                            return;
                                        }
                                    }
                                }
                                refreshAreaGroup(type + 1);
                            }
                        });
                break;
            case 2:
                subScrollLayout.setVisibility(View.GONE);
                subGroup.removeAllViews();
                viewLoadingMain.showLoadingView();
                // Areas depend on platform, operator and goodsType together.
                requestTag = ServiceApi.getGameOperatorAreaList(gameId, getFilterCondition().platformId,
                        getFilterCondition().operatorId, goodsType,
                        new MhhReqCallback<List<GameArea>>(this) {
                            @Override
                            protected void onSuccess(List<GameArea> result) {
                                if (viewLoadingMain != null) {
                                    viewLoadingMain.hideLoadingView();
                                }
                                List<GameArea> newResult = GameArea.reformat(result, type);
                                if (newResult.size() != 0) {
                                    if (newResult.size() == 1) {
                                        GameArea area = newResult.get(0);
                                        getFilterCondition().areaId(area.area_id, area.area_name);
                                        createAreaGroup(newResult, mainListener, false);
                                        // curType is read when the reply arrives, normally still
                                        // 2, so the area header is shown disabled.
                                        refreshTopButton(curType, false);
                                    } else {
                                        createAreaGroup(newResult, mainListener, showAll);
                                        // Descends only when a group id is saved in the condition.
                                        if (getFilterCondition().groupId == -1) {
                                            return;
                                        }
                                    }
                                }
                                refreshAreaGroup(type + 1);
                            }
                        });
                break;
            case 3:
            	// With groups hidden, the area choice is final: the listener gets the condition
            	// and no request or request tag is made.
            	if (hideGroup && selectedListener != null) {
                    selectedListener.onItemSelected(getFilterCondition());
            		return;
            	}
            	
            	subScrollLayout.setVisibility(View.VISIBLE);
                viewLoadingSub.showLoadingView();
                requestTag = ServiceApi.getGameOperatorAreaGroupList(gameId, getFilterCondition().platformId,
                        getFilterCondition().operatorId, getFilterCondition().areaId, goodsType,
                        new MhhReqCallback<List<GameArea>>(this, false) {
                            @Override
                            protected void onSuccess(List<GameArea> result) {
                                // A single group is stored and its header disabled, as with areas.
                                viewLoadingSub.hideLoadingView();
                                List<GameArea> newResult = GameArea.reformat(result, type);
                                if (newResult.size() != 0) {
                                    if (newResult.size() == 1) {
                                        GameArea area = newResult.get(0);
                                        getFilterCondition().groupId(area.group_id, area.group_name);
                                        createGroupGroup(newResult, subListener, false);
                                        refreshTopButton(curType, false);
                                    } else {
                                    	if (getFilterCondition().areaId == -1)	// 大区为“所有区”时，隐藏区服
                                    		createGroupGroup(new ArrayList<GameArea>(), subListener, showAll);
                                    	else
                                    		createGroupGroup(newResult, subListener, showAll);
                                    }
                                } else {
                                    // No groups for this area, so the sub list is hidden.
                                    subScrollLayout.setVisibility(View.GONE);
                                }
                                // An empty subGroup means no group can be clicked, so the
                                // condition is reported at once; this covers an empty reply and
                                // the "all areas" case when showAll is false.
                                if (subGroup.getChildCount() == 0 && selectedListener != null) {
                                    selectedListener.onItemSelected(getFilterCondition());
                                }
                            }
                        });
                break;
            default:
                break;
        }
        // Hands the request's tag to the base class; type values outside 0 to 3 pass null.
        addRequestTag(requestTag);
    }
}
