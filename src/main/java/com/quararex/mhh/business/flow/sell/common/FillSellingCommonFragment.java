/*
 * Runs the first step of listing or editing a goods item for sale. It shows fixed rows for game,
 * goods type, server area and channel. On start it fetches the game info and, when not publishing
 * a new item, the existing goods detail. It then loads the channel list. Picking a channel
 * downloads a level-2 template and builds its groups into the layouts. Those groups are filled
 * from a locally saved draft or from the goods' stored values. The next button validates the
 * input, requires a chosen area, packs the groups into JSON maps and passes them to a publish
 * fragment cached on the host activity.
 */
package com.quararex.mhh.business.flow.sell.common;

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
import com.quararex.mcommon.template.response.TemplateResponse.TemplateField;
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
import com.quararex.mhh.business.flow.sell.AreaListDialog;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.list.filter.condition.ZhuangBeiFilterCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateFactroy;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.template.TemplateSelectorView;
import com.quararex.mhh.common.template.TemplateTextView;
import com.quararex.mhh.model.CommonGoods;
import com.quararex.mhh.model.CommonGoodsCfg;
import com.quararex.mhh.model.GameInfo;
import com.quararex.mhh.model.QueryGameOperatorResponse;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ServiceApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_fill_selling_equip)
public class FillSellingCommonFragment extends BaseFragment {

    /**
     * Middle segment of the draft key built in setDriftKey.
     */
    public static final String SELLING = "selling";

    /**
     * Only 0 means a new listing. Every other value loads existing goods by book_id, and the title
     * then reads as editing.
     */
    public static final int ACTION_TYPE_ONSHELF = 0;
    public static final int ACTION_TYPE_EDIT = 1;
    public static final int ACTION_TYPE_RESHELF = 2;

    @FragmentArg
    TypeCondition type_condition;

    @FragmentArg
    long gameid;

    @FragmentArg
    String gameName;

    @FragmentArg
    UserAccountInfo accountInfo;


    @FragmentArg
    int actionType;

    /**
     * Identifies the existing goods when actionType is not ACTION_TYPE_ONSHELF. It is overwritten
     * with the id returned by the detail request.
     */
    @FragmentArg
    String book_id;


    /**
     * Supplies the goods type id and name, and the onshelf_show_area flag that decides whether the
     * channel row is shown.
     */
    @FragmentArg
    CommonGoodsCfg commonGoodsCfg;

    @ViewById
    McTitleBarExt titleBar;

    @ViewById
    TemplateTextView game_name, good_type, game_area;

    @ViewById
    TemplateSelectorView game_channel;

    @ViewById
    TemplateOSView system_select;


    @ViewById
    View next_btn;

    /**
     * top_layout, head_layout and hide_layout receive the template groups of the same names.
     * hidebar is made visible only when the "hide" group has fields.
     */
    @ViewById
    LinearLayout top_layout, head_layout, hide_layout, part_layout, hidebar;

    /**
     * Latest template, replaced on every channel change. hasGroup and getLastInputViewID read its
     * groups, so they must run after it is set.
     */
    TemplateResponse response;
    GameInfo gameInfo;
    CommonGoods commonGoods;


    /**
     * Static, so it is shared by all instances. It stays null until a channel is chosen, and the
     * draft is read and written under it.
     */
    public static String DRIFT_KEY;

    private UITemplateWithGroup templateWithGroup;

    /**
     * Nothing in this class changes it from 0. It is still sent to the channel request, the area
     * dialog and the publish fragment.
     */
    int selectGameAppOS = 0;

    /**
     * -1 means no selection. next_btn blocks only when both the area id and the group id are still
     * -1.
     */
    int selectAreaId = -1;

    int selectGroupId = -1;
    int selectChannelId = -1;
    String selectChannaelName = "";

    private boolean hasPartBindData = false;

    private Gson gson = new Gson();

    /**
     * Template fields whose ids are stripped from the saved draft.
     */
    List<TemplateField> no_drift;

    /**
     * The fixed rows are set up before the async chain that ends in building the template views.
     */
    @AfterViews
    void initView() {
        initUiWithoutTemplate();
        initUiWithTemplate();

    }

    void initUiWithoutTemplate() {
        titleBar.setStyle(R.style.TopTitleSellZhuangBei);
        titleBar.setTitle(actionType==ACTION_TYPE_ONSHELF?"发布商品":"编辑商品");
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            // The menu item does the same as the next button.
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                next_btn();
                return false;
            }
        });

        game_name.setText("游戏名称");
        game_name.setValue(gameName);

        good_type.setText("商品类型");
        good_type.setValue(commonGoodsCfg.goods_type_name);

        game_area.setText("区服");


        // The channel row is shown only when the flag is exactly 1. setChannel still fills it in
        // either case.
        if(commonGoodsCfg.onshelf_show_area==1) {
            game_channel.setText("渠道");
        }else{
            game_channel.setVisibility(View.GONE);
        }

        part_layout.setVisibility(View.GONE);
        system_select.setVisibility(View.GONE);
    }

    void initUiWithTemplate() {
        ServiceApi.getGameInfo((int) gameid, new MhhReqCallback<GameInfo>(getActivity()) {
            @Override
            protected void onSuccess(final GameInfo gameInfo) {

                FillSellingCommonFragment.this.gameInfo = gameInfo;

                // When not publishing new goods, the detail is fetched first, so commonGoods is
                // set before bindData2TemplateUI reads it.
                if (actionType == ACTION_TYPE_ONSHELF) {
                    setChannel();
                } else {
                    ServiceApi.getGoodDetailCommon(book_id, null, null, new MhhReqCallback<CommonGoods>(getActivity(), true) {

                        @Override
                        protected void onSuccess(CommonGoods commonGoods) {
                            FillSellingCommonFragment.this.commonGoods = commonGoods;
                            book_id = FillSellingCommonFragment.this.commonGoods.book_id;

                            if (FillSellingCommonFragment.this.gameInfo.isMobileGame == 1) {
                                system_select.setValue(commonGoods.game_app_os);
                            }
                            setChannel();

                        }

                    });
                }


            }
        });
    }


    void setChannel() {

        // Guards against a callback arriving after the fragment has left its activity, because the
        // request needs the activity.
        if(getActivity() == null){
            return;
        }


        ServiceApi.getChannelList(gameid, selectGameAppOS, new MhhReqCallback<QueryGameOperatorResponse>(getActivity(),true) {
            @Override
            protected void onSuccess(QueryGameOperatorResponse response) {
                List<TemplateField> items = new ArrayList<>();
                // A null list returns before the listener is attached. No channel is then selected
                // and no template is loaded.
                if (response.info_list == null) {
                    return;
                }
                for (QueryGameOperatorResponse.Operator op : response.info_list) {
                    TemplateField channel = new TemplateField();
                    channel.id = String.valueOf(op.game_operator_id);
                    channel.text = op.game_operator_name;
                    // Each operator becomes a text choice whose id is the operator id as a string.
                    // The listener parses that id back with Integer.valueOf.
                    channel.type = "text";
                    items.add(channel);
                }

                game_channel.setValues(items);
                game_channel.setValueChangedListener(new ValueChangedListener() {
                    @Override
                    public void onValueChanged(ITemplateView view, String value, String text) {
                        // Area and group are cleared because the area list depends on the channel.
                        // For example, switching channel blanks the area row, and the user must
                        // pick again before next_btn passes.
                        selectAreaId = -1;
                        selectGroupId = -1;
                        game_area.setValue("");
                        selectChannelId = Integer.valueOf(value);
                        selectChannaelName = text;
                        setDriftKey(value);
                        createPartTemplateUI(selectChannelId);
                    }
                });

                // Preselects the first channel.
                if (!items.isEmpty()) {
                    game_channel.setValue(items.get(0).id);
                }


                // With one channel or none the row is hidden, but the first-item preselection
                // above has already run.
                if (response.total_count <= 1) {
                    game_channel.setVisibility(View.GONE);
                }

            }
        });

    }


    /**
     * The game_operator_id extension is sent only for a real channel id, not -1. The template is
     * requested for this game and goods type at level 2.
     */
    private void createPartTemplateUI(int selectChannelId) {

        Map<String, String> extension = new HashMap<>();

        if (selectChannelId != -1) {
            extension.put("game_operator_id", String.valueOf(selectChannelId));
        }
        ServiceApi.queryGameTemplateByLevel(gameid, commonGoodsCfg.goods_type, 2, 0, extension, new MhhReqCallback<TemplateResponse>() {
            @Override
            protected void onSuccess(TemplateResponse r) {
                response = r;
                // A new UITemplateWithGroup replaces the old one. The old views are removed from
                // each layout before the new ones are created, so the groups never stack.
                templateWithGroup = new UITemplateWithGroup(new TemplateFactroy(getActivity()), response);

                // Runs before binding. If the template has no "no_drift" field, the previous list
                // is kept.
                setNoDrift();

                if (top_layout.getChildCount() > 0) {
                    top_layout.removeAllViews();
                }
                templateWithGroup.createView(top_layout, "top");

                if (head_layout.getChildCount() > 0) {
                    head_layout.removeAllViews();
                }
                templateWithGroup.createView(head_layout, "head");


                // The hide group is built only when it exists with at least one field. Otherwise
                // its bar is hidden.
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
                    public void onGroupFieldValueChanged(String groupId, TemplateField field, String value) {

                        if (groupId.equals("top")) {
                            // The return value of this call is discarded.
                            templateWithGroup.getUploadDataWithID("top");
                        }


                        // The draft is saved on each field change only for a new listing and only
                        // while hasPartBindData is true.
                        if (actionType == ACTION_TYPE_ONSHELF && hasPartBindData) {
                            saveDrift();
                        }
                    }
                });
                // A null part makes setValues apply the map to every group.
                bindData2TemplateUI(null);
                // Must run after the views exist, because it looks up the input view by id.
                setLastInputView();

            }
        });

    }

    /**
     * Returns true only for a group whose id matches and whose field list is non-null and
     * non-empty. A matching group with no fields is skipped and the loop goes on.
     */
    private boolean hasGroup(String name) {
        for (final TemplateResponse.GroupItem item : response.content.groups) {
            if (item.id.equals(name)) {
                if (item.fields != null && item.fields.size() != 0) {
                    return true;
                }
            }
        }
        return false;

    }

    void bindData2TemplateUI(String part) {
        if (actionType == ACTION_TYPE_ONSHELF) {

            // For a new listing, the draft is merged with personal data via Session.
            setValues(getDrift(), part);

        } else {

            // The image list is copied onto the host activity. The cast assumes the host is
            // FillSellingCommonActivity.
            if (commonGoods.image_list != null) {
                ((FillSellingCommonActivity) getActivity()).image_list = commonGoods.image_list;
            }

            Gson gson = new Gson();

            Type mapType = new TypeToken<Map<String, String>>() {
            }.getType();
            // p_values holds the public field values as a JSON object of strings.
            Map<String, String> publishValues = gson.fromJson(commonGoods.p_values, mapType);
            try {
                if (commonGoods.secret_tips != null) {
                    // Secret tips are decrypted and merged last, so a key present in both
                    // overrides the p_values entry. Any failure inside this try is printed and the
                    // merge is skipped.
                    Map<String, String> secretMap = gson.fromJson(DES.decryptDES(commonGoods.secret_tips, TemplateConfig.RANDOM_KEY), mapType);

                    publishValues.putAll(secretMap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            setValues(publishValues, part);

            selectAreaId = commonGoods.area_id;
            selectGroupId = commonGoods.group_id;

            // The label is "area/group", or just the area when the group name is empty. For
            // example, area "S1" with group "G2" shows "S1/G2".
            game_area.setValue(commonGoods.matrix_name.area_name + (StringUtil.isEmpty(commonGoods.matrix_name.group_name) ? "" : "/" + commonGoods.matrix_name.group_name));

        }

    }


    @Click
    void game_area() {

        // The filter carries the game id, the platform only for mobile games, and the current
        // channel. The dialog therefore lists the areas of the chosen channel.
        ZhuangBeiFilterCondition condition = new ZhuangBeiFilterCondition(String.valueOf(gameid));

        if (gameInfo != null && gameInfo.isMobileGame == 1) {
            condition.platform(selectGameAppOS, "Android");
        }
        condition.operator(selectChannelId, selectChannaelName);

        AreaListDialog.show(getActivity(), condition, new AreaListDialog.AreaCallback() {
            @Override
            public void callback(int areaId, String areaName, int groupId, String groupName) {

                selectAreaId = areaId;
                selectGroupId = groupId;
                // groupId -1 means the area has no group, so only the area name is shown.
                game_area.setValue(areaName + (groupId == -1 ? "" : "/" + groupName));

            }
        }, false, false);
    }

    @Click
    void next_btn() {
        // Does nothing until a template has been loaded.
        if (templateWithGroup == null) {
            return;
        }
        String hint = templateWithGroup.validate();

        // validate returns this exact pass text when everything is valid. Any other text is
        // treated as the error and shown as a toast.
        if (hint.equals("校验通过")) {


            // Passes when either id is set. For example, area 3 with group -1 continues.
            if (selectGroupId == -1 && selectAreaId == -1) {
                App.showToast("请选择区服");
                return;
            }


            // The head map merges head, top and part in that order, so a later group overwrites an
            // equal key. The show map merges top and part.
            secret_map = templateWithGroup.getUploadDataWithID("hide");
            head_map = templateWithGroup.getUploadDataWithID("head");
            head_map.putAll(templateWithGroup.getUploadDataWithID("top"));
            head_map.putAll(templateWithGroup.getUploadDataWithID("part"));

            show_map = templateWithGroup.getShowDataWithID("top");
            show_map.putAll(templateWithGroup.getShowDataWithID("part"));


            // The publish fragment is built once and cached on the activity. Later visits update
            // only the template, maps, area, group, channel and OS, so values such as book_id and
            // commonGoods keep their first-built state.
            if (((FillSellingCommonActivity) getActivity()).publishCommonFragment == null) {
                ((FillSellingCommonActivity) getActivity()).publishCommonFragment = FillPublishCommonFragment_.builder()
                        .actionType(actionType).secret(gson.toJson(secret_map)).head(gson.toJson(head_map)).show(gson.toJson(show_map))
                        .templateResponse(response).gameid(gameid).type_condition(type_condition)
                        .commonGoodsCfg(commonGoodsCfg).areaId(selectAreaId).groupId(selectGroupId).bookid(book_id)
                        .channelId(selectChannelId).accountInfo(accountInfo).selectGameAppOs(selectGameAppOS).mCommonGoods(commonGoods)
                        .commonGoodsCfg(commonGoodsCfg).build();
            } else {
                FillPublishCommonFragment publish = (FillPublishCommonFragment) ((FillSellingCommonActivity) getActivity()).publishCommonFragment;
                publish.setData(response, gson.toJson(head_map), gson.toJson(secret_map));
                publish.show = gson.toJson(show_map);
                publish.areaId = selectAreaId;
                publish.groupId = selectGroupId;
                publish.channelId = selectChannelId;
                publish.selectGameAppOs = selectGameAppOS;
            }
            ((FillSellingCommonActivity) getActivity()).switchContent(((FillSellingCommonActivity) getActivity()).publishCommonFragment);

        } else {
            App.showToast(hint);
        }
    }


    /**
     * Linear search for the key. Returns null for an empty key, a null map or a missing key.
     */
    private String getValue(String key, Map<String, String> valueMap) {

        if (StringUtil.isEmpty(key) || valueMap == null) {
            return null;
        }
        for (String mapKey : valueMap.keySet()) {
            if (key.equals(mapKey)) {
                return valueMap.get(mapKey);
            }
        }
        return null;
    }


    private Map<String, String> secret_map;
    private Map<String, String> head_map;
    private Map<String, String> show_map;

    /**
     * An empty groupId applies the map across all groups. Otherwise only the named group is
     * filled.
     */
    private void setValues(Map<String, String> map, String groupId) {
        if (StringUtil.isEmpty(groupId)) {
            templateWithGroup.setValues(map);
        } else {
            templateWithGroup.setValuesById(map, groupId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Collects upload data from all groups, drops the no_drift ids, and stores the rest as JSON
     * under DRIFT_KEY.
     */
    private void saveDrift() {

        Map<String, String> drift;
        drift = templateWithGroup.getAllUploadData();

        if (no_drift != null) {
            for (int i = 0; i < no_drift.size(); i++) {
                TemplateField field = no_drift.get(i);
                drift.remove(field.id);
            }
        }
        L.d("gson      " + DRIFT_KEY, App.getInstance().gson.toJson(drift));
        SharedPreferencesUtil.setSharedPreferences(getActivity(), DRIFT_KEY, App.getInstance().gson.toJson(drift));
    }


    private Map<String, String> getDrift() {
        // An empty default means "no draft". Both branches still merge personal data from Session
        // into the map.
        String drift = SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), DRIFT_KEY, "");


        Map<String, String> data;
        L.d("gson get     " + DRIFT_KEY, drift);
        if (!StringUtil.isEmpty(drift)) {
            Type mapType = new TypeToken<Map<String, String>>() {
            }.getType();
            data = App.getInstance().gson.fromJson(drift, mapType);
            data = Session.loadPersonnalData(data, accountInfo);
        } else {
            data = new HashMap<>();
            data = Session.loadPersonnalData(data, accountInfo);
        }
        return data;
    }

    /**
     * Reads the value list of the template field "no_drift".
     */
    private void setNoDrift() {
        TemplateResponse.TemplateField field = templateWithGroup.getFieldWithID("no_drift");
        if (field != null) {
            no_drift = field.values;
        }

    }

    private void removeDrift() {
        SharedPreferencesUtil.removeSharedPreferences(getActivity(), DRIFT_KEY);
    }

    private void setDriftKey(String key) {
        // Built from the ZhuangBei type name, SELLING, gameid and the user's mid. For example,
        // gameid 12 and mid 345 give name + "selling12345", so each game and user has its own
        // draft.
        DRIFT_KEY = TypeCondition.ZhuangBei.name + SELLING + gameid + Session.UserInfo.mid;
    }


    /**
     * Uses the hide group when its bar is visible, otherwise head. It returns the id of the last
     * "input" field in that group, "" when the group has no input, and null when the group is
     * absent.
     */
    private String getLastInputViewID() {
        String groupName;
        groupName = hidebar.getVisibility() == View.GONE ? "head" : "hide";

        String viewID = null;

        for (TemplateResponse.GroupItem groupItem : response.content.groups) {
            String id = groupItem.id;
            if (id.equals(groupName)) {
                viewID = "";
                for (TemplateField field : groupItem.fields) {
                    if (field.type.equals("input")) {
                        viewID = field.id;
                    }
                }
                return viewID;
            }
        }

        return viewID;

    }

    /**
     * Gives the last input a Done key that hides the keyboard and shows a toast. The cast assumes
     * the found view is a TemplateInputView.
     */
    private void setLastInputView() {
        String id = getLastInputViewID();
        if (StringUtil.isEmpty(id)) {
            return;
        }
        EditText view = ((TemplateInputView) templateWithGroup.getView(id)).getEditTextView();
        view.setImeOptions(EditorInfo.IME_ACTION_DONE);
        view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 收起键盘
                    ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    ToastUtil.show(getActivity(), "下面没有内容了！");
                    return true;
                }
                return false;
            }
        });
    }

    @Click(R.id.get_fee_tv)
    void goFeeWebView(){
        WebViewFragment.go(getActivity(), "帮助", "https://www.shop.example/pc/my/helpInfo.html?node_id=506", null);
    }
}
