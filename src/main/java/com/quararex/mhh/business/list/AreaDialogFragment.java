/*
 * Shows a two-level picker inside a translucent dialog: areas in the first column, then groups in
 * the second, and writes the user's choice into a shared BaseFilterCondition. refreshAreaGroup
 * loads areas from ServiceApi and builds RadioButtons through createAreaGroup, then loads the
 * chosen area's groups into the second column through createGroupGroup. When either level returns
 * a single result, that result is written into the condition automatically. Nothing loads unless
 * typeCondition has set the condition before the views are built, because every request reads its
 * gameId, platformId, operatorId, areaId and groupId, and -1 in areaId or groupId means nothing is
 * picked. OnSelectedListener receives the condition once a group is settled, or straight after the
 * areas when hideGroup is set; OpenAndCloseListener hears about view creation and dismissal.
 */
package com.quararex.mhh.business.list;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.quararex.mcommon.compt.ViewCompt;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.filter.RadioButtonHelper;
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

@EFragment(R.layout.fragment_dialog_area)
public class AreaDialogFragment extends DialogFragment {

    OnSelectedListener selectedListener;
    OpenAndCloseListener openAndCloseListener;
    /**
     * The multi-area and multi-group branches of refreshAreaGroup pass this to createAreaGroup and
     * createGroupGroup to decide whether an extra "all" button is prepended.
     */
    boolean showAll = false;

    /**
     * When true, the group level is skipped: refreshAreaGroup(GROUP) hands the condition to
     * selectedListener at once, without loading groups or dismissing. selectedListener is called
     * there without a null check, so it must be set whenever this flag is true.
     */
    @FragmentArg
    boolean hideGroup;
    @ViewById
    LoadingLayout viewLoadingMain;
    @ViewById
    LoadingLayout viewLoadingSub;
    @ViewById
    RadioGroup mainGroup;
    @ViewById
    RadioGroup subGroup;
    @ViewById
    ScrollView subScrollLayout;
    /**
     * Passed unchanged to both the area request and the group request.
     */
    @FragmentArg
    int goodsType;
    View head;
    /**
     * Height in pixels applied to the head view once, after its first layout; 0 keeps the height
     * from the layout file.
     */
    private int height;
    /**
     * The caller's condition object, mutated in place by the selection logic; this same instance
     * is handed back through onItemSelected.
     */
    private BaseFilterCondition baseFilterCondition;
    /**
     * Returns this so the call can be chained after creating the fragment. It must run before
     * initView, otherwise no list is loaded.
     */
    public AreaDialogFragment typeCondition(BaseFilterCondition  baseFilterCondition) {
        this.baseFilterCondition = baseFilterCondition;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar and a translucent theme, so only the inflated layout is drawn.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onOpen fires every time the view is created, not only on the first show.
        if (openAndCloseListener != null) {
            openAndCloseListener.onOpen();
        }
        View inflate = inflater.inflate(R.layout.fragment_dialog_area, container, false);
        head = inflate.findViewById(R.id.head);
        // The head's height can only be replaced after it has been laid out. This listener runs on
        // the first global layout, applies height when it is non-zero, and then removes itself so
        // later layouts keep that size.
        head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(height!=0){
                    head.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
                }
                head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        return inflate;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (openAndCloseListener != null) {
            openAndCloseListener.onClose();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A back press cancels the dialog, which also ends in onDismiss.
        dialog.setCancelable(true);
        return dialog;
    }

    public void setOpenAndCloseListener(OpenAndCloseListener openAndCloseListener) {
        this.openAndCloseListener = openAndCloseListener;
    }

    public void setSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Rebuilds the first column from scratch. Each button's tag holds its GameArea so mainListener
     * can read the area back on tap; the all-areas button carries a fresh GameArea instead. The
     * button whose area_id equals the condition's areaId is checked, so a preselected area stays
     * highlighted after a reload.
     */
    public void createAreaGroup(List<GameArea> mainList, View.OnClickListener listener, boolean showAll) {
        mainGroup.removeAllViews();
        if (showAll) {
            RadioButton mainView = RadioButtonHelper.createMainView(getActivity());
            mainView.setText("所有区");
            mainView.setTag(new GameArea());
            mainView.setId(ViewCompt.generateViewId());
            mainView.setOnClickListener(listener);
            mainGroup.addView(mainView, RadioButtonHelper.createMainLayoutParams(getActivity()));
            RadioButtonHelper.addDivider(mainGroup, getActivity());
        }
        for (GameArea item : mainList) {
            RadioButton mainView = RadioButtonHelper.createMainView(getActivity());
            mainView.setText(item.area_name);
            mainView.setTag(item);
            mainView.setOnClickListener(listener);
            mainGroup.addView(mainView, RadioButtonHelper.createMainLayoutParams(getActivity()));
            RadioButtonHelper.addDivider(mainGroup, getActivity());
            if (item.area_id == baseFilterCondition.areaId) {
                mainGroup.check(mainView.getId());
            }
        }
    }


    /**
     * Works like createAreaGroup but for the second column, matching on group_id. The all-servers
     * button is checked when no area is picked (areaId -1); in that case the caller also passes an
     * empty list, so that button is the only one.
     */
    public void createGroupGroup(List<GameArea> subList, View.OnClickListener listener, boolean showAll) {
        subGroup.removeAllViews();
        if (showAll) {
            RadioButton subView = RadioButtonHelper.createSubView(getActivity());
            subView.setText("所有服");
            subView.setTag(new GameArea());
            subView.setId(ViewCompt.generateViewId());
            subView.setOnClickListener(listener);
            subGroup.addView(subView, RadioButtonHelper.createSubLayoutParams(getActivity()));
            if(baseFilterCondition.areaId == -1){
                subGroup.check(subView.getId());
            }
        }
        for (GameArea item : subList) {
            RadioButton subView = RadioButtonHelper.createSubView(getActivity());
            subView.setText(item.group_name);
            subView.setTag(item);
            subView.setOnClickListener(listener);

            subGroup.addView(subView, RadioButtonHelper.createSubLayoutParams(getActivity()));
            if (item.group_id == baseFilterCondition.groupId) {
                subGroup.check(subView.getId());
            }
        }
    }

    @AfterViews
    void initView() {
        if(baseFilterCondition!=null){
            gameId = Integer.valueOf(baseFilterCondition.gameId);
            refreshAreaGroup(AREA);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(baseFilterCondition!=null){
            if (baseFilterCondition.groupId != -1) {
                refreshAreaGroup(AREA);
            } else if(baseFilterCondition.areaId!=-1){
                refreshAreaGroup(AREA);
            }
        }
    }

    /**
     * Loads one level and chooses the next step from the number of results. curType is set before
     * the request, so the click listeners can tell a first area pick from a change. Example with
     * areaId and groupId both -1: if three areas come back, they are shown and the method returns
     * to wait for a tap; if one area comes back, it is written into the condition, shown alone,
     * and its groups are loaded at once.
     */
    private void refreshAreaGroup(final int type) {
        curType = type;

        switch (type) {
            case AREA:
                // The group column is hidden and cleared while areas load, so groups from a
                // previous area never sit next to the new list.
                subScrollLayout.setVisibility(View.GONE);
                subGroup.removeAllViews();
                viewLoadingMain.showLoadingView();
                ServiceApi.getGameOperatorAreaList(gameId,
                        baseFilterCondition.platformId,
                        baseFilterCondition.operatorId,
                        goodsType,
                        new MhhReqCallback<List<GameArea>>(this) {
                            @Override
                            protected void onSuccess(List<GameArea> data) {
                                viewLoadingMain.hideLoadingView();
                                List<GameArea> reformat = GameArea.reformat(data, type);
                                // No areas at all: go straight to groups, using whatever areaId
                                // the condition already holds.
                                if (reformat.size() == 0) {
                                    refreshAreaGroup(GROUP);
                                } else if (reformat.size() == 1) {
                                    GameArea item = reformat.get(0);
                                    baseFilterCondition.areaId(item.area_id,item.area_name);
                                    createAreaGroup(reformat, mainListener, false);
                                    refreshAreaGroup(GROUP);
                                } else {
                                    createAreaGroup(reformat, mainListener, showAll);
                                    // With several areas and no group picked yet, stop here and
                                    // let mainListener continue. If a group is preset, the preset
                                    // area's groups are loaded and checked right away.
                                    if(baseFilterCondition.groupId == -1){
                                        return;
                                    }
                                    refreshAreaGroup(GROUP);
                                }
                            }
                        });
                break;
            case GROUP:
                if (hideGroup) {
                    selectedListener.onItemSelected(baseFilterCondition);
                    return;
                }
                subScrollLayout.setVisibility(View.VISIBLE);
                viewLoadingSub.showLoadingView();
                ServiceApi.getGameOperatorAreaGroupList(gameId,
                        baseFilterCondition.platformId,
                        baseFilterCondition.operatorId,
                        baseFilterCondition.areaId,
                        goodsType,
                        new MhhReqCallback<List<GameArea>>(this, false) {
                            @Override
                            protected void onSuccess(List<GameArea> data) {
                                viewLoadingSub.hideLoadingView();
                                List<GameArea> reformat = GameArea.reformat(data, type);

                                if (reformat.size() != 0) {
                                    if (reformat.size() == 1) {
                                        GameArea item = reformat.get(0);
                                        baseFilterCondition.groupId(item.group_id,item.group_name);
                                        createGroupGroup(reformat, subListener, false);
                                    } else {
                                        // Several groups but no area picked: an empty list is
                                        // passed instead, so the only button that can appear is
                                        // all-servers, and only when showAll is set.
                                        if(baseFilterCondition.areaId == -1){
                                            createGroupGroup(new ArrayList<GameArea>(), subListener, showAll);
                                        }else{
                                            createGroupGroup(reformat, subListener, showAll);
                                        }
                                    }
                                } else {
                                    subScrollLayout.setVisibility(View.GONE);
                                }
                                // An empty second column leaves nothing to choose, so the
                                // condition is reported and the dialog closes. Example: one group
                                // gives one button, so the user must still tap it even though
                                // groupId is already set. Zero groups, or several groups with
                                // areaId -1 and showAll false, close the dialog at once.
                                if (subGroup.getChildCount() == 0) {
                                    if (selectedListener != null) {
                                        selectedListener.onItemSelected(baseFilterCondition);
                                        dismissAllowingStateLoss();
                                    }
                                }
                            }
                        });
                break;
        }
    }

    /**
     * In the AREA state this is the first area choice, and only the area is set. Once groups are
     * showing (GROUP), changing the area also resets the group to -1, so the old group does not
     * carry over to the new area. In both cases the tapped area's groups are then loaded.
     */
    private View.OnClickListener  mainListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GameArea area = (GameArea) v.getTag();
            switch (curType) {
                case AREA:
                    baseFilterCondition.areaId(area.area_id,area.area_name);
                    refreshAreaGroup(GROUP);
                    break;
                case GROUP:
                    baseFilterCondition.areaId(area.area_id,area.area_name).groupId(-1,"所有服");
                    refreshAreaGroup(GROUP);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Acts only while groups are showing. A tap writes the group into the condition, reports it
     * and closes the dialog; without a selectedListener the group is still stored but the dialog
     * stays open.
     */
    private View.OnClickListener  subListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GameArea area = (GameArea) v.getTag();

            switch (curType) {
                case GROUP:
                    baseFilterCondition.groupId(area.group_id,area.group_name);
                    if(selectedListener!=null){
                        selectedListener.onItemSelected(baseFilterCondition);
                        dismissAllowingStateLoss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private int gameId;
    /**
     * The level last passed to refreshAreaGroup.
     */
    private int curType;

    /**
     * Level codes used as switch keys here and also passed to GameArea.reformat.
     */
    public static final int AREA = 2;
    public static final int GROUP = 3;

    public interface OnSelectedListener {
        public void onItemSelected(BaseFilterCondition baseFilterCondition);
    }

    public interface OpenAndCloseListener {
        public void onOpen();
        public void onClose();
    }

    /**
     * Takes effect only if called before the head's first layout, because the layout listener
     * applies it once and then removes itself.
     */
    public void setHeight(int height) {
        this.height = height;
    }
}
