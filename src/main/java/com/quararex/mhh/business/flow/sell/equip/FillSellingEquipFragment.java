/*
 * Fragment where a seller fills in the details of an equipment item before it goes to the
 * publishing step. initView sets the fixed labels, then chains three requests: game info, the
 * game's OS list, and the item detail for book_id. The item's state picks action_type and an OS,
 * which leads to setChannel. A channel choice resets the area and rebuilds the server template
 * through createTemplateUI; that call fills the fields from the server item or from a local draft,
 * and changes in the "top" group load the "part" group. next_btn validates the template, collects
 * the group values as JSON maps and hands them to a publish fragment cached on the host
 * FillSellingEquipActivity.
 */
package com.quararex.mhh.business.flow.sell.equip;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nornetia.greport.util.ToastUtil;
import com.quararex.mcommon.security.DES;
import com.quararex.mcommon.template.TemplateConfig;
import com.quararex.mcommon.template.UITemplateWithGroup;
import com.quararex.mcommon.template.interfaces.ITemplateView;
import com.quararex.mcommon.template.listener.GroupFieldChangedListener;
import com.quararex.mcommon.template.listener.ValueChangedListener;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.template.widget.TemplateOSView;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.sell.AreaListDialog;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.business.home.WebViewFragment_;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.list.filter.condition.ZhuangBeiFilterCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateFactroy;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.template.TemplateSelectorView;
import com.quararex.mhh.common.template.TemplateTextView;
import com.quararex.mhh.common.util.CommUtil;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.AuthIDBean;
import com.quararex.mhh.model.GameArea;
import com.quararex.mhh.model.GameInfo;
import com.quararex.mhh.model.QueryGameOperatorResponse;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.model.ZhuangBei;
import com.quararex.mhh.service.ServiceApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Hosted only by FillSellingEquipActivity: several methods cast getActivity() to it to share
 * image_list and the cached publish fragment.
 */
@EFragment(R.layout.fragment_fill_selling_equip)
public class FillSellingEquipFragment extends BaseFragment {

    /**
     * Passed on to the publish fragment and merged into draft data through
     * Session.loadPersonnalData.
     */
    @FragmentArg
    UserAccountInfo accountInfo;
    /**
     * Cast to int for the game-info and OS-list requests; also part of the draft key.
     */
    @FragmentArg
    long gameid;
    /**
     * Caller-supplied mode: 0 titles the screen as a new listing, any other value as an edit. It
     * is forwarded to the publish fragment and is separate from action_type, which comes from the
     * item's state.
     */
    @FragmentArg
    int actionType;
    /**
     * Id of the item whose detail is loaded in initUiWithTemplate, and forwarded to the publish
     * fragment.
     */
    @FragmentArg
    String book_id;
    @FragmentArg
    String gameName;
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    TemplateOSView system_select;
    @ViewById
    TemplateTextView game_name;
    @ViewById
    TemplateTextView good_type;
    @ViewById
    TemplateTextView game_area;
    @ViewById
    LinearLayout top_layout;
    @ViewById
    LinearLayout head_layout;
    @ViewById
    LinearLayout hide_layout;
    @ViewById
    LinearLayout hidebar;
    @ViewById
    LinearLayout part_layout;
    @ViewById
    TemplateSelectorView game_channel;
    @ViewById
    View next_btn;
    /**
     * Set by the first request in initUiWithTemplate; stays null until it returns, which
     * game_area() checks before reading isMobileGame.
     */
    GameInfo gameInfo;
    /**
     * Set by the OS listener; stays 0 for games where no OS is selected, and is sent with the
     * channel and template queries.
     */
    int selectGameAppOS = 0;

    private UITemplateWithGroup templateWithGroup;
    /**
     * -1 means no area or group has been picked; both are reset when the channel changes and set
     * again from the item or the area dialog.
     */
    int selectAreaId = -1;
    int selectGroupId = -1;
    int selectChannelId = -1;
    String selectChannaelName = "";
    TemplateResponse response;
    /**
     * Values of the template field with id "no_drift"; their ids are removed from the draft before
     * it is saved.
     */
    List<TemplateResponse.TemplateField> no_drift;
    private Map<String, String> secret_map;
    private Map<String, String> show_map;
    private Map<String, String> head_map;
    /**
     * Static, so every instance shares one key; it stays null until the first channel choice calls
     * setDriftKey.
     */
    public static String DRIFT_KEY;
    public static final String SELLING = "selling";

    public static final int ACTION_TYPE_ONSHELF = 0;
    public static final int ACTION_TYPE_EDIT = 1;
    public static final int ACTION_TYPE_RESHELF = 2;
    /**
     * Derived from the item's state: 0 gives ONSHELF, 3 gives RESHELF, and anything else gives
     * EDIT. Only ONSHELF leads to the first channel being preselected.
     */
    int action_type = ACTION_TYPE_ONSHELF;
    ZhuangBei mZhuangBei;
    /**
     * Becomes true after the first part-group load; it stops stored values from being re-bound
     * over user input, and drafts are saved only once it is set.
     */
    private boolean hasPartBindData = false;
    private Gson gson = new Gson();

    /**
     * The static labels are set first; the template part then runs through asynchronous callbacks.
     */
    @AfterViews
    void initView() {
        initUiWithoutTemplate();
        initUiWithTemplate();
    }

    void initUiWithoutTemplate() {
        titleBar.setStyle(R.style.TopTitleSellZhuangBei);
        titleBar.setTitle(actionType == ACTION_TYPE_ONSHELF ? "发布商品" : "编辑商品");
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                getActivity().finish();
            }
        });
        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem mcTitleBarExtMenuItem) {
                // Debounces quick repeated taps. The menu item goes through the real-name check
                // and only then reaches next_btn.
                if (!CommUtil.isFastClick()) {
                    checkAuthID();
                }
                return false;
            }
        });

        game_name.setText("游戏名称");
        game_name.setValue(gameName);
        good_type.setText("商品类型");
        good_type.setValue(TypeCondition.ZhuangBei.name);
        game_area.setText("区服");
        game_channel.setText("渠道");
        part_layout.setVisibility(View.GONE);
    }

    private void checkAuthID() {
        // Read before the request so the dialog callback can open the stored verification page
        // without another lookup.
        final String REAL_NAME_VERIFY = SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), "real_name_verify", "");
        ServiceApi.getStatus(getActivity(), new MhhReqCallback<AuthIDBean>() {
            @Override
            protected void onSuccess(final AuthIDBean authIDBean) {
                L.d("van--", authIDBean.realNameStatus);
                // A status of "0" shows a dialog whose second button opens the verification page;
                // any other status goes straight to next_btn.
                if (authIDBean.realNameStatus.equals("0")) {

                    PublicDialog publicDialog = new PublicDialog(getActivity(),
                            "温馨提示",
                            "稍后再试",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }, "去认证",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WebViewFragment_.go(getActivity(), true, REAL_NAME_VERIFY, new DefaultSampleCallback());
                                }
                            }, "请依法完成实名认证", null);
                    publicDialog.show();
                } else {
                    next_btn();
                }
            }
        });
    }

    /**
     * Requests are nested so that gameInfo and the OS list exist before the item detail decides
     * the OS and channel.
     */
    void initUiWithTemplate() {
        ServiceApi.getGameInfo((int) gameid, new MhhReqCallback<GameInfo>(getActivity()) {
            @Override
            protected void onSuccess(GameInfo gameInfo) {
                FillSellingEquipFragment.this.gameInfo = gameInfo;
                ServiceApi.getGamePlatformOSList((int) gameid, new MhhReqCallback<List<GameArea>>() {
                    @Override
                    protected void onSuccess(List<GameArea> areaList) {
                        // The OS selector is hidden when isMobileGame is 0, although the list is
                        // still filled and the listener attached.
                        system_select.setVisibility(FillSellingEquipFragment.this.gameInfo.isMobileGame == 0 ? View.GONE : View.VISIBLE);
                        final List<TemplateOSView.OSItem> osItemList = new ArrayList<TemplateOSView.OSItem>();
                        for (GameArea area : areaList) {
                            osItemList.add(new TemplateOSView.OSItem(area.game_app_os, area.game_app_os_name));
                        }
                        system_select.setOSList(osItemList);
                        system_select.setOsChangedListener(new TemplateOSView.OsChangedListener() {
                            @Override
                            public void OsChanged(int gameAppOs) {
                                selectGameAppOS = gameAppOs;
                                setChannel();
                            }
                        });

                        // The fragment may have been detached while the OS list loaded; the detail
                        // request needs a live activity.
                        if (getActivity() == null) {
                            return;
                        }

                        // The detail is fetched even for a new listing, because its state decides
                        // the mode and whether drafts or server values fill the form.
                        ServiceApi.getGoodDetailZhuangBei(book_id, null, null, new MhhReqCallback<ZhuangBei>(getActivity(), true) {
                            @Override
                            protected void onSuccess(ZhuangBei zhuangBei) {
                                mZhuangBei = zhuangBei;
                                // For mobile games, selecting the OS triggers setChannel through the OS listener
                                switch (mZhuangBei.state) {
                                    // Mobile games return early after setting the OS. A new
                                    // listing takes the first OS in the list, which must then be
                                    // non-empty; the other states restore the item's own OS.
                                    case 0:
                                        action_type = ACTION_TYPE_ONSHELF;
                                        if (FillSellingEquipFragment.this.gameInfo.isMobileGame == 1) {
                                            system_select.setValue(osItemList.get(0).game_app_os);
                                            return;
                                        }
                                        break;
                                    case 3:
                                        action_type = ACTION_TYPE_RESHELF;
                                        if (FillSellingEquipFragment.this.gameInfo.isMobileGame == 1) {
                                            system_select.setValue(zhuangBei.game_app_os);
                                            return;
                                        }
                                        break;
                                    default:
                                        action_type = ACTION_TYPE_EDIT;
                                        if (FillSellingEquipFragment.this.gameInfo.isMobileGame == 1) {
                                            system_select.setValue(mZhuangBei.game_app_os);
                                            return;
                                        }
                                        break;
                                }
                                // Reached only for non-mobile games, so channels are queried with
                                // selectGameAppOS still at its initial 0.
                                setChannel();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Loads the operators for the game and the current OS, turns them into selector entries with
     * the operator id as value, and preselects one.
     */
    void setChannel() {
        if (getActivity() == null) {
            return;
        }
        ServiceApi.getChannelList(gameid, selectGameAppOS, new MhhReqCallback<QueryGameOperatorResponse>(getActivity(), true) {
            @Override
            protected void onSuccess(QueryGameOperatorResponse response) {
                List<TemplateResponse.TemplateField> fields = new ArrayList<TemplateResponse.TemplateField>();
                // With no info_list the selector gets no entries and no listener, so no template
                // is built for this OS.
                if (response.info_list == null) {
                    return;
                }
                for (QueryGameOperatorResponse.Operator operator :
                        response.info_list) {
                    TemplateResponse.TemplateField field = new TemplateResponse.TemplateField();
                    field.id = String.valueOf(operator.game_operator_id);
                    field.text = operator.game_operator_name;
                    field.type = "text";
                    fields.add(field);
                }
                game_channel.setValues(fields);
                game_channel.setValueChangedListener(new ValueChangedListener() {
                    @Override
                    public void onValueChanged(ITemplateView templateView, String value, String text) {
                        // A new channel can have different areas, so the old area and group are
                        // cleared before the template is rebuilt.
                        selectAreaId = -1;
                        selectGroupId = -1;
                        game_area.setValue("");
                        // The value is the operator id copied into field.id above, so it parses as
                        // an int.
                        selectChannelId = Integer.valueOf(value);
                        selectChannaelName = text;
                        setDriftKey(value);
                        createTemplateUI(selectChannelId);
                    }
                });
                // An item being edited or reshelved keeps its stored channel; a new listing takes
                // the first entry when one exists.
                if (action_type != ACTION_TYPE_ONSHELF) {
                    game_channel.setValue(String.valueOf(mZhuangBei.game_operator_id));
                } else if (!fields.isEmpty()) {
                    game_channel.setValue(fields.get(0).id);
                }
                // With zero or one channel the selector is hidden, but a single channel stays
                // selected.
                if (response.total_count <= 1) {
                    game_channel.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Rebuilds the whole form for the chosen channel and OS, then fills it and wires the group
     * listener.
     */
    void createTemplateUI(int channelId) {

        ServiceApi.queryGameTemplate(gameid, Integer.valueOf("10"), TypeCondition.ZhuangBei.typeId, selectGameAppOS, 0, 0, channelId, new MhhReqCallback<TemplateResponse>(getActivity(), true) {
            @Override
            protected void onSuccess(TemplateResponse response) {
                FillSellingEquipFragment.this.response = response;
                // A new template object replaces the old one on each channel change, so the old
                // child views are removed first to avoid duplicates.
                templateWithGroup = new UITemplateWithGroup(new TemplateFactroy(getActivity()), response);
                setNoDrift();
                if (top_layout.getChildCount() > 0) {
                    top_layout.removeAllViews();
                }
                templateWithGroup.createView(top_layout, "top");

                if (head_layout.getChildCount() > 0) {
                    head_layout.removeAllViews();
                }
                templateWithGroup.createView(head_layout, "head");
                // The "hide" section and its bar are shown only when that group exists and has at
                // least one field.
                if (hasGroup("hide")) {
                    if (hide_layout.getChildCount() > 0) {
                        hide_layout.removeAllViews();
                    }
                    hidebar.setVisibility(View.VISIBLE);
                    templateWithGroup.createView(hide_layout, "hide");
                } else {
                    hidebar.setVisibility(View.GONE);
                }

                templateWithGroup.setGroupFieldChangedListener(new GroupFieldChangedListener() {
                    @Override
                    public void onGroupFieldValueChanged(String groupId, TemplateResponse.TemplateField templateField, String value) {
                        // Any change in the "top" group queries the second-level template again,
                        // using the current top values.
                        if (groupId.equals("top")) {
                            Map<String, String> map = templateWithGroup.getUploadDataWithID("top");
                            createPartTemplateUI(map);
                        }
                        // Only new listings (state 0) keep a draft, and saving waits until the
                        // part group has been bound once.
                        if (mZhuangBei.state == 0 && hasPartBindData) {
                            saveDrift();
                        }
                    }
                });

                // A null group id binds values to every group.
                bindData2TemplateUI(null);
                // Runs after binding so that the view looked up by id already exists.
                setLastInputView();
            }
        });
    }

    /**
     * Loads the part template for the given top values and swaps it into part_layout; an empty
     * answer clears the part group and hides its layout.
     */
    private void createPartTemplateUI(Map<String, String> map) {
        ServiceApi.queryGameTemplateByLevel(gameid, TypeCondition.ZhuangBei.typeId, 2, 1, map,
                new MhhReqCallback<TemplateResponse>() {
                    @Override
                    protected void onSuccess(TemplateResponse templateResponse) {
                        // Only the first returned group is used as the part group.
                        if (templateResponse != null && templateResponse.content != null && templateResponse.content.groups != null && templateResponse.content.groups.size() > 0) {
                            templateWithGroup.addPartView(part_layout, "part", templateResponse.content.groups.get(0));
                            part_layout.setVisibility(View.VISIBLE);
                        } else {
                            templateWithGroup.addPartView(part_layout, "part", null);
                            part_layout.setVisibility(View.GONE);
                        }
                        // Stored values are bound into the part group only the first time; later
                        // top changes keep what the user typed.
                        if (!hasPartBindData) {
                            bindData2TemplateUI("part");
                            hasPartBindData = true;
                        }
                    }
                });
    }


    /**
     * Returns true only when a group with the given id exists and has at least one field; any id
     * can be passed despite the parameter name.
     */
    private boolean hasGroup(String hide) {
        for (TemplateResponse.GroupItem group : response.content.groups) {
            if (group.id.equals(hide) && group.fields != null && group.fields.size() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * State 0 fills the form from the local draft. Any other state fills it from the server item:
     * p_values is parsed as a string map, and the decrypted secret_tips map is merged over it so
     * that shared keys take the secret value.
     */
    void bindData2TemplateUI(String partId) {
        if (mZhuangBei.state != ACTION_TYPE_ONSHELF) {
            ((FillSellingEquipActivity) getActivity()).image_list = mZhuangBei.image_list;
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Gson gson = new Gson();
            Map<String, String> newData = gson.fromJson(mZhuangBei.p_values, type);
            try {
                if (mZhuangBei.secret_tips != null) {
                    newData.putAll((Map<? extends String, ? extends String>) gson.fromJson(DES.decryptDES(mZhuangBei.secret_tips, TemplateConfig.RANDOM_KEY), type));
                }
            } catch (Exception e) {
                // If decryption or parsing fails, only the public p_values are used.
                e.printStackTrace();
            }
            // Server values apply only while the selected channel is the item's own. For example,
            // an item on channel 5 viewed on channel 7 leaves the fields empty and the area unset.
            if (mZhuangBei.game_operator_id == selectChannelId) {
                setValues(newData, partId);//load http 数据
                selectAreaId = mZhuangBei.area_id;
                selectGroupId = mZhuangBei.group_id;
                // Shows "area/group", or just the area name when the group name is empty.
                this.game_area.setValue(mZhuangBei.area_name + (StringUtil.isEmpty(mZhuangBei.group_name) ? "" : "/" + mZhuangBei.group_name));


            }
        } else {
            setValues(getDrift(), partId);//load 草稿数据
        }
    }

    /**
     * Opens the area picker filtered by game, OS (only for mobile games) and the current channel.
     * A returned serviceid of -1 means no group, so only the area name is shown.
     */
    @Click
    void game_area() {
        ZhuangBeiFilterCondition condition = new ZhuangBeiFilterCondition(String.valueOf(gameid));
        if (gameInfo != null && gameInfo.isMobileGame == 1) {
            condition.platform(selectGameAppOS, "Android");
        }
        condition.operator(selectChannelId, selectChannaelName);
        AreaListDialog.show(getActivity(), condition, new AreaListDialog.AreaCallback() {
            @Override
            public void callback(int area_id, String area_name, int serviceid, String service) {
                selectAreaId = area_id;
                selectGroupId = serviceid;
                FillSellingEquipFragment.this.game_area.setValue(area_name + (serviceid == -1 ? "" : "/" + service));
            }
        }, false, false);
    }

    /**
     * Used both as a click handler and from the real-name check; it does nothing until a template
     * has been built.
     */
    @Click
    void next_btn() {
        if (templateWithGroup == null) {

            return;
        }

        String validateResult = templateWithGroup.validate();
        // validate() returns a fixed success text; any other string is an error message, which is
        // shown as a toast.
        if (validateResult.equals("校验通过")) {
            // Blocks only when both ids are -1, so an area without a group passes.
            if (selectGroupId == -1 && selectAreaId == -1) {
                App.showToast("请选择区服");
                return;
            }
            // Secret values come from "hide". Upload values merge "head", then "top", then "part",
            // so a later group wins on a shared key. Display values come from "top" and "part".
            secret_map = templateWithGroup.getUploadDataWithID("hide");
            head_map = templateWithGroup.getUploadDataWithID("head");
            head_map.putAll(templateWithGroup.getUploadDataWithID("top"));
            head_map.putAll(templateWithGroup.getUploadDataWithID("part"));
            show_map = templateWithGroup.getShowDataWithID("top");
            show_map.putAll(templateWithGroup.getShowDataWithID("part"));

            // The publish fragment is built once and kept on the activity. Later passes update its
            // data in place, so the action type, game, account, book id and item are fixed at
            // creation.
            if (((FillSellingEquipActivity) getActivity()).publishEquipFragment == null) {

                ((FillSellingEquipActivity) getActivity()).publishEquipFragment = FillPublishEquipFragment_.builder()
                        .actionType(actionType).secret(gson.toJson(secret_map))
                        .head(gson.toJson(head_map))
                        .show(gson.toJson(show_map))
                        .templateResponse(response)
                        .gameid(gameid)
                        .type_condition(TypeCondition.ZhuangBei)
                        .areaId(selectAreaId)
                        .groupId(selectGroupId)
                        .channelId(selectChannelId)
                        .accountInfo(accountInfo).bookid(book_id).selectGameAppOs(selectGameAppOS)
                        .mZhuangBei(mZhuangBei).build();
            } else {
                FillPublishEquipFragment publish = (FillPublishEquipFragment) ((FillSellingEquipActivity) getActivity()).publishEquipFragment;
                publish.setData(response, gson.toJson(head_map), gson.toJson(secret_map));
                publish.show = gson.toJson(show_map);
                publish.areaId = selectAreaId;
                publish.groupId = selectGroupId;
                publish.channelId = selectChannelId;
                publish.selectGameAppOs = selectGameAppOS;
            }

            ((FillSellingEquipActivity) getActivity()).switchContent(((FillSellingEquipActivity) getActivity()).publishEquipFragment);
        } else {
            App.showToast(validateResult);
        }
    }


    /**
     * Scans the keys for an exact match; it returns null for an empty key, a null map or a missing
     * key.
     */
    private String getValue(String key, Map<String, String> valueMap) {
        if (!StringUtil.isEmpty(key) && (valueMap != null)) {
            Iterator iter = valueMap.keySet().iterator();
            while (iter.hasNext()) {
                String k = (String) iter.next();
                if (key.equals(k)) {
                    return valueMap.get(k);
                }
            }
        }
        return null;
    }

    /**
     * An empty or null group id sends the values to all groups; otherwise only the named group is
     * filled.
     */
    private void setValues(Map<String, String> newData, String groupId) {
        if (StringUtil.isEmpty(groupId)) {
            templateWithGroup.setValues(newData);
        } else {
            templateWithGroup.setValuesById(newData, groupId);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Saves all current upload values as JSON under DRIFT_KEY, after removing the ids listed in
     * no_drift.
     */
    private void saveDrift() {
        Map<String, String> data = templateWithGroup.getAllUploadData();
        if (no_drift != null) {
            for (int i = 0; i < no_drift.size(); i++) {
                data.remove(no_drift.get(i).id);
            }
        }
        L.d("gson      " + DRIFT_KEY, App.getInstance().gson.toJson(data));
        SharedPreferencesUtil.setSharedPreferences(getActivity(), DRIFT_KEY, App.getInstance().gson.toJson(data));
    }

    /**
     * Reads the JSON draft or starts from an empty map, then lets Session.loadPersonnalData add
     * values from accountInfo.
     */
    private Map<String, String> getDrift() {
        String drift = SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), DRIFT_KEY, "");
        L.d("gson get     " + DRIFT_KEY, drift);
        Map<String, String> map = null;
        if (!StringUtil.isEmpty(drift)) {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            map = App.getInstance().gson.fromJson(drift, type);
        } else {
            map = new HashMap<String, String>();
        }
        map = Session.loadPersonnalData(map, accountInfo);
        return map;
    }

    /**
     * Updates no_drift only when the new template has that field; otherwise the list from an
     * earlier template stays.
     */
    private void setNoDrift() {
        TemplateResponse.TemplateField field = templateWithGroup.getFieldWithID("no_drift");
        if (field != null) {
            no_drift = field.values;
        }
    }

    /**
     * Deletes the saved draft under the current DRIFT_KEY.
     */
    private void removeDrift() {
        SharedPreferencesUtil.removeSharedPreferences(getActivity(), DRIFT_KEY);
    }

    /**
     * The channel value is not used, so one key is shared by every channel and OS of a game for
     * the same user.
     */
    private void setDriftKey(String value) {
        DRIFT_KEY = TypeCondition.ZhuangBei.name + SELLING + gameid + Session.UserInfo.mid;
    }

    /**
     * Uses "hide" when its bar is visible, else "head", and returns the id of the last "input"
     * field in that group. It returns "" when the group has no input field, and null when the
     * group is absent.
     */
    private String getLastInputViewID() {
        String group_id = hidebar.getVisibility() != View.GONE ? "hide" : "head";
        for (TemplateResponse.GroupItem item :
                response.content.groups) {
            if (item.id.equals(group_id)) {
                String id = "";
                for (TemplateResponse.TemplateField field : item.fields) {
                    if (field.type.equals("input")) {
                        id = field.id;
                    }
                }
                return id;
            }
        }
        return null;
    }


    private void setLastInputView() {

        String id = getLastInputViewID();
        // The cast assumes the found view is an input view; a null lookup result skips the setup.
        final TemplateInputView lastView = (TemplateInputView) templateWithGroup.getView(id);
        if (lastView == null) {
            return;
        }
        EditText et_last = lastView.getEditTextView();
        // The last field shows a Done key instead of Next, since no field follows it.
        et_last.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_last.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                              @Override
                                              public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                  // Done hides the keyboard and shows a toast saying
                                                  // there is nothing further below; returning true
                                                  // consumes the action.
                                                  if (actionId == EditorInfo.IME_ACTION_DONE) {
                                                      //隐藏软键盘
                                                      InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                      imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                                      ToastUtil.show(getActivity(), "下面没有内容了！");
                                                      return true;
                                                  }
                                                  return false;
                                              }
                                          }
        );
    }

    /**
     * Opens the help page in the in-app web view.
     */
    @Click(R.id.tv_bug)
    void goFeeWebView() {

        WebViewFragment.go(getActivity(), "帮助", "https://www.help-portal.example/pc/my/helpInfo.html?node_id=506", null);
    }

}
