/*
 * Builds and submits the form that lists in-game currency for sale, or edits and re-lists an
 * existing listing, from a server-supplied field template. After the views are injected, fixed
 * labels are set at once, then a chain of requests runs in order: game info, the OS list, the
 * existing listing (mJinBi, which sets action_type), the channel list for the chosen OS, and
 * finally the template for the chosen channel. The template's fields are filled either from the
 * listing's stored values or, for state 0, from form values kept in shared preferences under
 * DRIFT_KEY. The title-bar menu checks real-name status, then publish() validates, gathers the
 * field maps, fetches the fee, asks for confirmation and calls goodsOnShelf. Most fields hold
 * selections that later asynchronous callbacks read, so they must be set before the next request
 * in the chain returns.
 */
package com.quararex.mhh.business.flow.sell.equip;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.sell.AreaListDialog;
import com.quararex.mhh.business.flow.sell.GoodsCheckingFragment_;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.business.home.WebViewFragment_;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.list.filter.condition.JinBiFilterCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateFactroy;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.template.TemplateSelectorView;
import com.quararex.mhh.common.template.TemplateTextView;
import com.quararex.mhh.common.util.CommUtil;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.AuthIDBean;
import com.quararex.mhh.model.Fee;
import com.quararex.mhh.model.GameArea;
import com.quararex.mhh.model.GameInfo;
import com.quararex.mhh.model.GoodsOnShelfResponse;
import com.quararex.mhh.model.JinBi;
import com.quararex.mhh.model.QueryGameOperatorResponse;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ServiceApi;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * The fields below are written by nested network callbacks and read by later ones, so their values
 * depend on which requests have already completed.
 */
@EFragment(R.layout.fragment_fill_selling_jinbi)
public class FillSellingJinbiFragment extends BaseFragment {

    @ViewById McTitleBarExt titleBar; // 标题栏
    @ViewById TemplateTextView good_type;
    /**
     * 0 shows the InGameMoney type name and takes the tradeMode-0 branch of createTemplateUI; 51
     * changes the area filter type and the type passed to the success page.
     */
    @FragmentArg int tradeMode;
    /**
     * Supplies show_name as the default confirmation account, sdid for goodsOnShelf, and the
     * personal data merged into saved form values.
     */
    @FragmentArg UserAccountInfo accountInfo;
    /**
     * Identifies the listing loaded by getGoodDetailJinBi and is sent back unchanged with
     * goodsOnShelf.
     */
    @FragmentArg String book_id;
    @FragmentArg String gameName;
    @ViewById TemplateTextView game_name;
    /**
     * Kept as long, but cast to int for getGameInfo and getGamePlatformOSList.
     */
    @FragmentArg long gameid;
    @ViewById TemplateSelectorView game_channel;
    /**
     * -1 until the channel selector reports a value; bindData2TemplateUI only applies stored
     * values when the listing's game_operator_id equals this.
     */
    int selectChannelId=-1;
    String selectChannaelName = "";
    @ViewById TemplateTextView game_area; // 区服
    /**
     * -1 means no area chosen; publish() refuses to continue only when both this and selectGroupId
     * are still -1.
     */
    int selectAreaId=-1;
    int selectGroupId=-1;
    @FragmentArg int actionType; //0-发布商品 其他-编辑商品
    /**
     * Written only from mJinBi.state in initUiWithTemplate and passed to the template queries and
     * the default-channel choice, unlike actionType, which comes from the caller.
     */
    int action_type = 0; //0-发布商品 1-编辑商品 2-重新上架 用于模版接口，根据商品状态设置
    /**
     * Set only by setModeValue, so it stays null when no p_transaction_mode change event fired
     * before publishing.
     */
    private String mTranMode;
    /**
     * Null until the listing detail arrives; template listeners and bindData2TemplateUI
     * dereference it, so templates must not be built before it is loaded.
     */
    JinBi mJinBi;
    private Gson gson = new Gson();

    /**
     * The synchronous labels are set first; the template part only starts requests, and its views
     * appear when they return.
     */
    @AfterViews void initView() {
        initUiWithoutTemplate();
        initUiWithTemplate();

    }

    void initUiWithoutTemplate() {
        titleBar.setStyle(R.style.TopTitleSellJinbi);
        // Any actionType other than ACTION_TYPE_ONSHELF gets the edit title.
        titleBar.setTitle(actionType == ACTION_TYPE_ONSHELF ? "发布商品" : "编辑商品");
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem mcTitleBarMenuItem) {
                // The fast-click guard keeps repeated taps from starting several status checks and
                // publishes.
                if(!CommUtil.isFastClick()){//防止快速点击
                    checkAuthID();
                }
                // Returning false leaves the click unconsumed for the title bar.
                return false;
            }
        });


        game_name.setText("游戏名称");
        game_name.setValue(gameName);
        good_type.setText("商品类型");
        // Only tradeMode 0 is shown as InGameMoney; every other mode shows the ShenYuanPiao name.
        good_type.setValue(tradeMode == 0 ? TypeCondition.InGameMoney.name : TypeCondition.ShenYuanPiao.name);
        game_area.setText("区服");
        game_channel.setText("渠道");
    }

    /**
     * Reads the verification page URL from shared preferences before the request so the dialog's
     * button can open it. Only the exact status "0" shows the verification dialog; any other
     * status goes straight to publish().
     */
    private void checkAuthID() {
        final String REAL_NAME_VERIFY = SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), "real_name_verify", "");
        ServiceApi.getStatus(getActivity(), new MhhReqCallback<AuthIDBean>() {
            @Override
            protected void onSuccess(AuthIDBean authIDBean) {
                L.d("van--",authIDBean.realNameStatus);
                if (authIDBean.realNameStatus.equals("0")) {
                    // The "稍后再试" button has an empty listener; only "去认证" does anything, opening
                    // the web view with the stored URL.
                    final PublicDialog dialog = new PublicDialog(getActivity(), "温馨提示", "稍后再试", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }, "去认证", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WebViewFragment_.go(getActivity(),true,REAL_NAME_VERIFY,new DefaultSampleCallback());
                        }
                    }, "请依法完成实名认证", null);
                    dialog.show();
                } else {
                    publish();
                }
            }
        });
    }


    /**
     * Replaced on every template load; while null, publish() returns without doing anything.
     */
    private UITemplateWithGroup templateWithGroup;

    /**
     * Holds the views of the template's "head" group; cleared before each rebuild so reloading
     * does not stack duplicate fields.
     */
    @ViewById LinearLayout top_layout;

    @ViewById LinearLayout hide_layout;
    /**
     * Shown only when the template's "hide" group has fields; getLastInputViewID also reads its
     * visibility to choose the group.
     */
    @ViewById LinearLayout hidebar;
    @ViewById TemplateOSView system_select;

    GameInfo gameInfo;
    /**
     * 0 until an OS is chosen; passed to the channel list, template queries, area filter and
     * goodsOnShelf.
     */
    int selectGameAppOS = 0;

    /**
     * The latest template, read by hasGroup and getLastInputViewID, so they reflect whichever load
     * finished last.
     */
    TemplateResponse response;

    /**
     * The requests are nested so each handler can read what the previous one stored: the OS
     * handler reads gameInfo, and the listing handler reads both gameInfo and the OS list built
     * here.
     */
    void initUiWithTemplate() {
        ServiceApi.getGameInfo((int) gameid, new MhhReqCallback<GameInfo>(getActivity()) {
            @Override protected void onSuccess(GameInfo gameInfo) {
                FillSellingJinbiFragment.this.gameInfo = gameInfo;
                ServiceApi.getGamePlatformOSList((int) gameid, new MhhReqCallback<List<GameArea>>() {
                    @Override protected void onSuccess(List<GameArea> data) {
                        // Non-mobile games (isMobileGame 0) hide the OS selector and keep
                        // selectGameAppOS at 0.
                        system_select.setVisibility( FillSellingJinbiFragment.this.gameInfo.isMobileGame == 0 ? View.GONE : View.VISIBLE);
                        final List<TemplateOSView.OSItem> list = new ArrayList<>();
                        for (GameArea i : data) {
                            list.add(new TemplateOSView.OSItem(i.game_app_os, i.game_app_os_name));
                        }
                        system_select.setOSList(list);
                        // The listener is installed before the listing request so the setValue
                        // calls below can drive setChannel through it.
                        system_select.setOsChangedListener(new TemplateOSView.OsChangedListener() {
                            @Override
                            public void OsChanged(int value) {
                                selectGameAppOS = value;
                                setChannel();
                            }
                        });
                        // Stops the chain when the fragment has been detached while the OS list
                        // was loading.
                        if(null == getActivity()) {
                            return ;
                        }
                        ServiceApi.getGoodDetailJinBi(book_id, null, null, new MhhReqCallback<JinBi>(getActivity(), true) {
                            @Override protected void onSuccess(JinBi data) {
                                mJinBi = data;
                                // 根据state判断编辑模式，选择系统后由系统切换回调加载渠道
                                switch (mJinBi.state) {
                                    // For a mobile game, list.get(0) requires a non-empty OS list;
                                    // returning here leaves setChannel to the OS listener.
                                    case 0: {
                                        // state为0时按发布处理
                                        action_type = ACTION_TYPE_ONSHELF;
                                        if (FillSellingJinbiFragment.this.gameInfo.isMobileGame == 1) {
                                            system_select.setValue(list.get(0).game_app_os);
                                            return;
                                        }
                                        break;
                                    }
                                    // State 3 is treated as re-listing and restores the OS the
                                    // listing was saved with.
                                    case 3: {
                                        action_type = ACTION_TYPE_RESHELF;
                                        if (FillSellingJinbiFragment.this.gameInfo.isMobileGame == 1) {
                                            system_select.setValue(mJinBi.game_app_os);
                                            return;
                                        }
                                        break;
                                    }
                                    // Any state other than 0 and 3 counts as an edit.
                                    default: {
                                        action_type = ACTION_TYPE_EDIT;
                                        if (FillSellingJinbiFragment.this.gameInfo.isMobileGame == 1) {
                                            system_select.setValue(mJinBi.game_app_os);
                                            return;
                                        }
                                        break;
                                    }
                                }

                                // Reached only for non-mobile games, which load channels directly
                                // with selectGameAppOS still 0.
                                setChannel();
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * Loads the operators for gameid and the current OS, turns each into a "text" template field
     * whose id is the operator id, installs the change listener, then selects a default so the
     * template loads.
     */
    void setChannel() {
        if(null == getActivity()) {
            return ;
        }
        ServiceApi.getChannelList(gameid, selectGameAppOS,
                new MhhReqCallback<QueryGameOperatorResponse>(getActivity(), true) {
                    @Override
                    protected void onSuccess(QueryGameOperatorResponse queryGameOperatorResponse) {
                        List<TemplateResponse.TemplateField> list = new ArrayList<>();
                        // With no info_list the selector is left untouched and no channel gets
                        // selected, so no template is built.
                        if(queryGameOperatorResponse.info_list==null){
                            return;
                        }
                        for (QueryGameOperatorResponse.Operator i : queryGameOperatorResponse.info_list) {
                            TemplateResponse.TemplateField field = new TemplateResponse.TemplateField();
                            field.id=String.valueOf(i.game_operator_id);
                            field.text=i.game_operator_name;
                            field.type="text";
                            list.add(field);
                        }
                        game_channel.setValues(list);
                        // Changing channel invalidates the area, so area, group and its label are
                        // reset before the new template loads.
                        game_channel.setValueChangedListener(new ValueChangedListener() {
                            @Override
                            public void onValueChanged(ITemplateView view, String newValue, String text) {
                                selectAreaId=-1;
                                selectGroupId=-1;
                                game_area.setValue("");
                                // newValue is the operator id written into field.id above, so it
                                // parses as an integer.
                                selectChannelId = Integer.valueOf(newValue);
                                selectChannaelName = text;
                                // DRIFT_KEY must be set before createTemplateUI, because binding
                                // for state 0 reads saved values under it.
                                setDriftKey(newValue);
                                createTemplateUI(selectChannelId);
                            }
                        });

                        // Case 0 is ACTION_TYPE_ONSHELF: the first channel is preselected; edit
                        // and re-list restore the listing's operator.
                        switch (action_type) {
                            case 0: {
                                if (!list.isEmpty()) {
                                    game_channel.setValue(list.get(0).id);
                                }
                                break;
                            }
                            default: {
                                game_channel.setValue(String.valueOf(mJinBi.game_operator_id));
                                break;
                            }
                        }
                        // With zero or one channel the selector is hidden, but the value set above
                        // still drives the template.
                        if (queryGameOperatorResponse.total_count <= 1) {
                            game_channel.setVisibility(View.GONE);
                        }
                    }
                }
        );
    }

    /**
     * Chooses one of three template requests. A non-zero tradeMode uses the trade-mode query and
     * reloads through creatUISwitchSYP when the transaction mode changes; tradeMode 0 fetches game
     * info again and, for stock-supporting games or one fixed gameid, uses the level query and
     * reloads through creatUISwitch; other games get the plain query with no mode handling.
     */
    void createTemplateUI(int channel) {
        if (tradeMode != 0) {
            Map<String, String> map = new HashMap<>();
            // The first load always asks for transaction mode "2"; a different mode is only
            // requested after the field changes.
            map.put("p_transaction_mode", (String.valueOf(2)));
            ServiceApi.queryGameTemplateByTradeMode(gameid, Integer.valueOf("10"), TypeCondition.InGameMoney.typeId, selectGameAppOS,
                    action_type, 2, channel, tradeMode,map,
                    new MhhReqCallback<TemplateResponse>(getActivity(), true) {
                        @Override
                        protected void onSuccess(TemplateResponse data) {
                            response = data;
                            // setNoDrift must run after the new UITemplateWithGroup exists, since
                            // it reads the no_drift field from it.
                            templateWithGroup = new UITemplateWithGroup(new TemplateFactroy(getActivity()), response);
                            setNoDrift();
                            if (top_layout.getChildCount() > 0) {
                                top_layout.removeAllViews();
                            }
                            templateWithGroup.createView(top_layout, "head");
                            // The hidden section is built only when the "hide" group has at least
                            // one field.
                            if (hasGroup("hide")) {
                                if(hide_layout.getChildCount()>0){
                                    hide_layout.removeAllViews();
                                }
                                hidebar.setVisibility(View.VISIBLE);
                                templateWithGroup.createView(hide_layout, "hide");
                            } else {
                                hidebar.setVisibility(View.GONE);
                            }

                            templateWithGroup.setGroupFieldChangedListener(new GroupFieldChangedListener() {
                                @Override
                                public void onGroupFieldValueChanged(String tag, TemplateResponse.TemplateField field, String valueParam) {
                                    // Only a listing in state 0 keeps its form values in shared
                                    // preferences; edits never overwrite them.
                                    if (mJinBi.state == 0) {
                                        saveDrift();
                                    }
                                    if (field.id.equals("p_transaction_mode")) {
                                        if (actionType != ACTION_TYPE_ONSHELF && !FillSellingJinbiFragment.this.isBindData){
                                            ToastUtil.showToast(editToast);
                                        }
                                        // The first mode event after binding comes from
                                        // bindData2TemplateUI itself, so it skips the toast and
                                        // clears the flag; later mode changes while editing show
                                        // the toast.
                                        FillSellingJinbiFragment.this.isBindData = false;
                                        setModeValue(valueParam);
                                        creatUISwitchSYP(valueParam);
                                    }
                                }
                            });
                            // Marks the values set by the next call as coming from binding rather
                            // than from the user.
                            isBindData = true;
                            bindData2TemplateUI();
                            // Runs after createView, because it looks up a view built from the new
                            // template.
                            setLastInputView();
                        }
                    });
        } else {
            ServiceApi.getGameInfo((int) gameid, new MhhReqCallback<GameInfo>() {
                @Override protected void onSuccess(GameInfo gameInfo) {
                    // ext_info may be absent, so it is checked before reading is_support_stock.
                    if((gameInfo!=null && gameInfo.ext_info!=null && gameInfo.ext_info.is_support_stock == 1) || 791000336L == gameid){

                        Map<String,String> map = new HashMap<>();
                        map.put("p_transaction_mode",(String.valueOf(2)));
                        ServiceApi.queryGameTemplateByLevel(gameid, TypeCondition.InGameMoney.typeId,2,0, map,
                                new MhhReqCallback<TemplateResponse>() {
                                    @Override
                                    protected void onSuccess(TemplateResponse data) {
                                        response = data;
                                        templateWithGroup = new UITemplateWithGroup(new TemplateFactroy(getActivity()), response);
                                        setNoDrift();
                                        if(top_layout.getChildCount()>0){
                                            top_layout.removeAllViews();
                                        }
                                        templateWithGroup.createView(top_layout, "head");
                                        if (hasGroup("hide")) {
                                            if(hide_layout.getChildCount()>0){
                                                hide_layout.removeAllViews();
                                            }
                                            hidebar.setVisibility(View.VISIBLE);
                                            templateWithGroup.createView(hide_layout, "hide");
                                        } else {
                                            hidebar.setVisibility(View.GONE);
                                        }

                                        templateWithGroup.setGroupFieldChangedListener(new GroupFieldChangedListener() {
                                            @Override
                                            public void onGroupFieldValueChanged(String tag, TemplateResponse.TemplateField field, String valueParam) {

                                                if(mJinBi.state == 0){
                                                    saveDrift();
                                                }
                                                if(field.id.equals("p_transaction_mode")){
                                                    if(actionType!=ACTION_TYPE_ONSHELF&&!FillSellingJinbiFragment.this.isBindData) {
                                                        ToastUtil.showToast(editToast);
                                                    }
                                                    FillSellingJinbiFragment.this.isBindData = false;
                                                    setModeValue(valueParam);
                                                    creatUISwitch( valueParam);
                                                }
                                            }
                                        });
                                        isBindData = true;
                                        bindData2TemplateUI();
                                        setLastInputView();
                                    }
                                });
                    } else {
                        // This path passes channel and action_type and installs a listener that
                        // only saves form values, so changing the mode here does not reload the
                        // template.
                        ServiceApi.queryGameTemplate(gameid,Integer.valueOf("10"),TypeCondition.InGameMoney.typeId, selectGameAppOS,
                                action_type, 0, channel, new MhhReqCallback<TemplateResponse>(getActivity(), true) {
                                    @Override
                                    protected void onSuccess(TemplateResponse data) {
                                        response = data;
                                        templateWithGroup = new UITemplateWithGroup(new TemplateFactroy(getActivity()), response);
                                        setNoDrift();
                                        if(top_layout.getChildCount()>0){
                                            top_layout.removeAllViews();
                                        }
                                        templateWithGroup.createView(top_layout, "head");
                                        if (hasGroup("hide")) {
                                            if(hide_layout.getChildCount()>0){
                                                hide_layout.removeAllViews();
                                            }
                                            hidebar.setVisibility(View.VISIBLE);
                                            templateWithGroup.createView(hide_layout, "hide");
                                        } else {
                                            hidebar.setVisibility(View.GONE);
                                        }

                                        templateWithGroup.setGroupFieldChangedListener(new GroupFieldChangedListener() {
                                            @Override
                                            public void onGroupFieldValueChanged(String tag, TemplateResponse.TemplateField field, String valueParam) {
                                                if(mJinBi.state == 0){
                                                    saveDrift();
                                                }
                                            }
                                        });
                                        bindData2TemplateUI();
                                        setLastInputView();
                                    }
                                });
                    }

                }
            });

        }
    }


    private boolean isBindData= false;
    /**
     * 0 means idle, 1 means a rate edit just wrote p_price, 2 means a price edit just wrote
     * p_rate; it stops the written field's own change event from recalculating the other one.
     */
    private int mAotuChangeLast = 0;
    /**
     * 按上架方式重新加载模板，比例和单价互相联动
     *
     */
    private void creatUISwitch(final String valueParam){
        Map<String,String> map = new HashMap<>();
        map.put("p_transaction_mode",valueParam);
        ServiceApi.queryGameTemplateByLevel(gameid, TypeCondition.InGameMoney.typeId,2,0, map,
          new MhhReqCallback<TemplateResponse>() {
                    @Override
                    protected void onSuccess(TemplateResponse data) {
                        response = data;
                        templateWithGroup = new UITemplateWithGroup(new TemplateFactroy(getActivity()), response);
                        setNoDrift();
                        if(top_layout.getChildCount()>0){
                            top_layout.removeAllViews();
                        }
                        templateWithGroup.createView(top_layout, "head");
                        if (hasGroup("hide")) {
                            if(hide_layout.getChildCount()>0){
                                hide_layout.removeAllViews();
                            }
                            hidebar.setVisibility(View.VISIBLE);
                            templateWithGroup.createView(hide_layout, "hide");
                        } else {
                            hidebar.setVisibility(View.GONE);
                        }

                        templateWithGroup.setGroupFieldChangedListener(new GroupFieldChangedListener() {
                            @Override
                            public void onGroupFieldValueChanged(String tag, TemplateResponse.TemplateField field, String value) {

                                if(mJinBi.state == 0){
                                    saveDrift();
                                }
                                if(field.id.equals("p_transaction_mode")){
                                    boolean isSame = value.equals(valueParam);
                                    if(!isSame) {
                                        // hasToast limits the warning to one toast per reload; it
                                        // is cleared after binding finishes.
                                        if(actionType!=ACTION_TYPE_ONSHELF&&!FillSellingJinbiFragment.this.isBindData&&!hasToast) {
                                            ToastUtil.showToast(editToast);
                                            hasToast = true;
                                        }
                                        setModeValue(value);
                                        creatUISwitch(value);
                                    }

                                }
                                // Example: typing "4." strips the dot to "4", rate 4 gives 1/4 =
                                // 0.25, formatted "0.2500" and trimmed to "0.25" for p_price.
                                // Empty input returns early and a rate of 0 or less changes
                                // nothing.
                                if(field.id.equals("p_rate") && mAotuChangeLast != 2){
                                    //单价自动生成
                                    if(value.length() < 1) {
                                        return;
                                    }
                                    if(value.charAt(value.length() -1 ) == '.') {
                                        value = value.substring(0,value.length() - 1);
                                    }
                                    //改修比例，自动改变单价
                                    if(!StringUtil.isEmpty(value)){
                                        Float rate = Float.valueOf(value);
                                        if(rate > 0){
                                            mAotuChangeLast = 1;
                                            float tar = (1.0f/rate);
                                            DecimalFormat decimalFormat = new DecimalFormat("0.0000");
                                            String formatVal = decimalFormat.format(tar);
                                            setValueById("head","p_price", FillSellingJinbiFragment.this.formatWithZero(formatVal));
                                        }
                                    }
                                }

                                // Example: price "0.3" gives 1/0.3 ≈ 3.3333, formatted with two
                                // decimals as "3.33" and written to p_rate.
                                if(field.id.equals("p_price") && mAotuChangeLast != 1){
                                     //改修单价，自动改变比例
                                    if(value.length() < 1) {
                                        return;
                                    }
                                    if(value.charAt(value.length() -1 ) == '.') {
                                        value = value.substring(0,value.length() - 1);
                                    }
                                    if(!StringUtil.isEmpty(value)) {
                                        Float price = Float.valueOf(value);
                                        if(price > 0) {
                                            mAotuChangeLast = 2;
                                            float tar = (1.0f /price);
                                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                            String formatVal = decimalFormat.format(tar);
                                            setValueById("head","p_rate",FillSellingJinbiFragment.this.formatWithZero(formatVal));
                                        }
                                    }
                                }

                                // When the echoed event for the field just written arrives, the
                                // flag returns to 0 so the user's next edit of either field
                                // recalculates again.
                                if((field.id.equals("p_price") && mAotuChangeLast == 1) || (field.id.equals("p_rate") && mAotuChangeLast == 2)) {
                                    //自动计算中
                                    mAotuChangeLast = 0;
                                }
                            }
                        });
                        bindData2TemplateUI();
                        setLastInputView();
                        // Cleared after binding so a mode change made by the user on the rebuilt
                        // form may show the toast once more.
                        hasToast = false;
                    }
                });
    }
    private boolean hasToast = false;
    private String editToast = "编辑时不可修改上架方式";
    /**
     * 按上架方式重新加载模板
     *
     */
    private void creatUISwitchSYP(final String valueParam){
        Map<String,String> map = new HashMap<>();
        map.put("p_transaction_mode",valueParam);
        ServiceApi.queryGameTemplateByTradeMode(gameid, Integer.valueOf("10"), TypeCondition.InGameMoney.typeId, selectGameAppOS,
                action_type, 2, selectChannelId, tradeMode,map,
                new MhhReqCallback<TemplateResponse>(getActivity(), true) {
                    @Override
                    protected void onSuccess(TemplateResponse data) {
                        response = data;
                        templateWithGroup = new UITemplateWithGroup(new TemplateFactroy(getActivity()), response);
                        setNoDrift();
                        if (top_layout.getChildCount() > 0) {
                            top_layout.removeAllViews();
                        }
                        templateWithGroup.createView(top_layout, "head");
                        if (hasGroup("hide")) {
                            if(hide_layout.getChildCount()>0){
                                hide_layout.removeAllViews();
                            }
                            hidebar.setVisibility(View.VISIBLE);
                            templateWithGroup.createView(hide_layout, "hide");
                        } else {
                            hidebar.setVisibility(View.GONE);
                        }

                        templateWithGroup.setGroupFieldChangedListener(new GroupFieldChangedListener() {
                            @Override
                            public void onGroupFieldValueChanged(String tag, TemplateResponse.TemplateField field, String value) {

                                if(mJinBi.state == 0){
                                    saveDrift();
                                }
                                if(field.id.equals("p_transaction_mode")){
                                    boolean isSame = value.equals(valueParam);
                                    if(!isSame) {
                                        if(actionType!=ACTION_TYPE_ONSHELF&&!FillSellingJinbiFragment.this.isBindData&&!hasToast) {
                                            ToastUtil.showToast(editToast);
                                            hasToast = true;
                                        }
                                        setModeValue(value);
                                        creatUISwitchSYP(value);
                                    }

                                }
                            }
                        });
                        bindData2TemplateUI();
                        setLastInputView();
                        hasToast = false;
                    }
                });
    }

    /**
     * Example: "1" gives "10", and "2" or any other value gives "0".
     */
    private void setModeValue(String value) {
        mTranMode = value.equals("1") ? "10" : "0";
    }

    /**
     * True only when a group with this id exists and has a non-null, non-empty field list;
     * response must already hold a template with content.groups.
     */
    private boolean hasGroup(String tag) {
    	for (TemplateResponse.GroupItem g : response.content.groups) {
    		if (g.id.equals(tag)) {
                if (g.fields != null && g.fields.size() != 0) {
                    return  true;
                }
            }
    	}
    	return false;
    }

    /**
     * For a stored listing (state not 0) the values come from the listing; for state 0 they come
     * from saved form values merged with personal data.
     */
    void bindData2TemplateUI() {
    	//模板绑值
    	
    	if(mJinBi.state != 0) {
            ((FillSellingEquipActivity)getActivity()).image_list= mJinBi.image_list;


        	// Both p_values and the decrypted secret_tips are JSON objects of string to string.
        	Type t= new TypeToken<Map<String,String>>(){}.getType();
        	Map<String, String> map = gson.fromJson(mJinBi.p_values, t);

        	// For transaction_mode 10, a non-empty p_amount is replaced by the listing's invt_num.
        	if(!StringUtil.isEmpty(map.get("p_amount"))&&mJinBi.transaction_mode==10) {
        	    map.put("p_amount", String.valueOf(mJinBi.invt_num));
            }
            
            // Any decryption or parse failure is printed and skipped, leaving only the p_values
            // entries.
            try {
                if(mJinBi.secret_tips!=null){
                    String secret = DES.decryptDES(mJinBi.secret_tips, TemplateConfig.RANDOM_KEY);
                    Map<String,String> secret_map = gson.fromJson(secret, t);
                    // Secret values overwrite p_values entries with the same key.
                    map.putAll(secret_map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Stored values and the area are only restored when the selected channel is the
            // listing's own, so another channel shows an unfilled form.
            if (mJinBi.game_operator_id==selectChannelId) {
            	setValues(map);
                selectAreaId = mJinBi.area_id;
                selectGroupId = mJinBi.group_id;
                game_area.setValue(mJinBi.area_name + (StringUtil.isEmpty(mJinBi.group_name) ? "" :("/" + mJinBi.group_name)));
            }
    	} else {
            // getDrift always returns a map, even when nothing was saved.
            setValues(getDrift());
        }
    }


    /**
     * The area filter uses type 5 unless tradeMode is 51; mobile games also filter by the chosen
     * OS, and every query filters by the current channel.
     */
    @Click void game_area() {
        JinBiFilterCondition mFilterCondition;
        if(tradeMode != 51) {
            mFilterCondition = new JinBiFilterCondition(String.valueOf(gameid), 5);
        } else{
            mFilterCondition = new JinBiFilterCondition(String.valueOf(gameid),  51);
        }
        if (gameInfo != null && gameInfo.isMobileGame == 1) {
            mFilterCondition.platform(selectGameAppOS, "Android");
        }
        mFilterCondition.operator(selectChannelId, selectChannaelName);
        AreaListDialog.show(getActivity(), mFilterCondition, new AreaListDialog.AreaCallback() {
            @Override
            public void callback(int area_id, String area_name, int group_id, String group_name) {
                selectAreaId = area_id;
                selectGroupId = group_id;
                // The label becomes "area/group", or just the area name when group_id is -1.
                game_area.setValue(area_name + ((group_id == -1) ? "" : ("/" + group_name)));
            }
        }, false, false);
    }

    /**
     * Opens the fee help page in a web view titled "帮助".
     */
    @Click(R.id.goFeeWebView) void
    goFeeWebView(){
        WebViewFragment.go(getActivity(),"帮助","https://mall.example/pc/my/helpInfo.html?node_id=506",null);
    }


    /**
     * Validates, collects field maps into the shared fields below, checks title and area, fetches
     * the trade fee, and submits only after the user confirms the dialog.
     */
    private void publish() {
        if (templateWithGroup == null)
            return;
        String validate = templateWithGroup.validate();

        // validate() returns "校验通过" on success; any other string is the message shown to the user.
        if (validate.equals("校验通过")) {
            if (selectGroupId != -1 || selectAreaId != -1) {
                // Secret fields come from the "hide" group; "jinbicount" fields are merged into
                // the head values before sending.
                secret_map = templateWithGroup.getUploadDataWithID("hide");
                jinbi_map = templateWithGroup.getUploadDataWithID("jinbicount");
                head_map = templateWithGroup.getUploadDataWithID("head");
                if(jinbi_map!=null){
                    head_map.putAll(jinbi_map);
                }
                // Spaces are removed before the check, so "1 元 = 10" is rejected the same as
                // "1元=10".
                title = getValue("p_title", head_map);
                if(title != null) {
                    String newTitle = title.replace(" ", "");
                    // 单价自动计算，标题中不能出现单价关键字
                    if (newTitle.contains("元=") || newTitle.contains("元＝") || newTitle.contains("元等于")) {
                        App.showToast("单价自动计算，请勿在标题里自行输入。");
                        return;
                    }
                }
                // An empty price is sent to the fee request as "0".
                price = getValue("p_price", head_map);
                if (StringUtil.isEmpty(price)) {
                    price = "0";
                }
                // The account shown defaults to show_name and is replaced by a non-empty p_account
                // from the secret fields.
                account = accountInfo.show_name;
                final String mode = getValue("p_transaction_mode", head_map);
                // The amount is read only for transaction mode "1" and only used by the amount
                // message.
                if ("1".equals(mode)) {
                    amount = getValue("p_amount", head_map);
                }
                if(!StringUtil.isEmpty(getValue("p_account", secret_map))) {
                    account= getValue("p_account", secret_map);
                }

                // An empty account uses the edit confirmation text with the InGameMoney type id;
                // otherwise the fee is queried with type 5 and the message includes the account.
                if(StringUtil.isEmpty(account)){
                    ServiceApi.getTradeFee(getActivity(), price, String.valueOf(gameid), TypeCondition.InGameMoney.typeId, new MhhReqCallback<Fee>() {
                        @Override
                        protected void onSuccess(Fee data) {

                            Spanned msg = Html.fromHtml(String.format(getResources().getString(R.string.confirm_goods_edit_sell_msg), title,
                                    price, data.s_fee));


                            new PublicDialog(getActivity(), "确认出售游戏币", "取消", new View.OnClickListener() {
                                public void onClick(View v) {

                                }
                            }, "确定", new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Both branches submit the same data: head values, the head
                                    // display data and the secret values as JSON, plus the current
                                    // OS, channel, area and group.
                                    ServiceApi.goodsOnShelf(getActivity(), mTranMode, gameid,
                                            TypeCondition.InGameMoney.typeId, selectGameAppOS, selectChannelId, selectAreaId,
                                            selectGroupId, accountInfo.sdid, gson.toJson(head_map),
                                            gson.toJson(templateWithGroup.getShowDataWithID("head")),
                                            gson.toJson(secret_map), book_id,
                                            tradeMode,
                                            new MhhReqCallback<GoodsOnShelfResponse>(getActivity()) {

                                                @Override
                                                protected void onSuccess(GoodsOnShelfResponse goodsOnShelfResponse) {
                                                    // auditFlag "1" opens the checking page; otherwise
                                                    // the success page gets the type that matches
                                                    // tradeMode.
                                                    if (goodsOnShelfResponse != null && (goodsOnShelfResponse.ext != null && goodsOnShelfResponse.ext.auditFlag.equals("1"))) {
                                                        GoodsCheckingFragment_.goJB(getActivity(), gameid+"", 5, goodsOnShelfResponse.book_id);

                                                    } else {
                                                        if(tradeMode==51) {
                                                            FillSellingJinbiSuccessFragment.go(getActivity(), goodsOnShelfResponse.book_id, accountInfo, mJinBi.state==0, TypeCondition.ShenYuanPiao);
                                                        }else{
                                                            FillSellingJinbiSuccessFragment.go(getActivity(), goodsOnShelfResponse.book_id, accountInfo, mJinBi.state==0, TypeCondition.InGameMoney);
                                                        }
                                                    }
                                                    // Saved form values are cleared again once the
                                                    // listing succeeds.
                                                    removeDrift();
                                                    if(null != getActivity()) {
                                                        getActivity().finish();
                                                    }
                                                }
                                            });
                                    // This runs right after the request is started, so saved form
                                    // values are removed whatever the outcome.
                                    removeDrift();
                                }
                            }, msg, null).show();
                        }

                    });
                }else{
                    ServiceApi.getTradeFee(getActivity(), price, String.valueOf(gameid), 5, new MhhReqCallback<Fee>() {
                        @Override
                        protected void onSuccess(Fee data) {

                            Spanned msg = Html.fromHtml("1".equals(mode) ? String.format(getResources().getString(R.string.confirm_goods_sell_msg_amount),
                                    title, account, price, amount,
                                    data.s_fee) : String.format(getResources().getString(R.string.confirm_goods_sell_msg),
                                    title, account, price,
                                    data.s_fee));

                            new PublicDialog(getActivity(), "确认出售游戏币", "取消", new View.OnClickListener() {
                                public void onClick(View v) {

                                }
                            }, "确定", new View.OnClickListener() {
                                public void onClick(View v) {
                                    ServiceApi.goodsOnShelf(getActivity(), mTranMode, gameid,
                                            TypeCondition.InGameMoney.typeId, selectGameAppOS, selectChannelId, selectAreaId,
                                            selectGroupId, accountInfo.sdid, gson.toJson(head_map),
                                            gson.toJson(templateWithGroup.getShowDataWithID("head")),
                                            gson.toJson(secret_map), book_id,
                                            tradeMode,
                                            new MhhReqCallback<GoodsOnShelfResponse>(getActivity()) {

                                                @Override
                                                protected void onSuccess(GoodsOnShelfResponse goodsOnShelfResponse) {
                                                    if (goodsOnShelfResponse != null && (goodsOnShelfResponse.ext != null && goodsOnShelfResponse.ext.auditFlag.equals("1"))) {
                                                        GoodsCheckingFragment_.goJB(getActivity(), gameid+"", 5, goodsOnShelfResponse.book_id);

                                                    } else {
                                                        if(tradeMode==51) {
                                                            FillSellingJinbiSuccessFragment.go(getActivity(), goodsOnShelfResponse.book_id, accountInfo, mJinBi.state==0, TypeCondition.ShenYuanPiao);
                                                        }else{
                                                            FillSellingJinbiSuccessFragment.go(getActivity(), goodsOnShelfResponse.book_id, accountInfo, mJinBi.state==0, TypeCondition.InGameMoney);
                                                        }

                                                    }
                                                    removeDrift();
                                                    if(null != getActivity()) {
                                                        getActivity().finish();
                                                    }
                                                }
                                            });
                                    removeDrift();
                                }
                            }, msg, null).show();
                        }

                    });
                }
            } else {
                App.showToast("请选择区服");
            }
        } else {
            App.showToast(validate);
        }
    }

    /**
     * These fields are filled by publish() and read later by its fee and confirmation callbacks.
     */
    private Map<String, String> head_map;
    private Map<String, String> jinbi_map;
    private Map<String, String> secret_map;
    private String price;
    private String account;
    private String amount;
    private String title;


    /**
     * Returns the value whose key equals tag, or null for an empty tag, a null map or a missing
     * key.
     */
    private String getValue(String tag, Map<String, String> map) {
        if (StringUtil.isEmpty(tag) || map == null) {
            return null;
        }
        for (String key : map.keySet()) {
            if (tag.equals(key)) {

                return map.get(key);
            }
        }
        return null;

    }

    private void setValues(Map<String,String> values){
       templateWithGroup.setValues(values);
    }
    
    private void setValueById(String tag,String id,String value ){
    	templateWithGroup.setValueById(tag, id, value);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * Saves every upload value except the ids listed in no_drift as JSON under DRIFT_KEY,
     * replacing any earlier copy.
     */
    private void saveDrift() {
        Map<String, String> map = templateWithGroup.getAllUploadData();
        if (no_drift != null) {
            for (int i = 0;i<no_drift.size();i++ ) {
                map.remove(no_drift.get(i).id);
            }
        }
        L.d("gson      "+DRIFT_KEY, App.getInstance().gson.toJson(map));
        SharedPreferencesUtil.setSharedPreferences(getActivity(), DRIFT_KEY, App.getInstance().gson.toJson(map));
    }

    /**
     * An empty stored string yields a new map; both branches pass it through
     * Session.loadPersonnalData with accountInfo.
     */
    private Map<String, String> getDrift() {
        String value = SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), DRIFT_KEY,"");
        L.d("gson get     "+DRIFT_KEY, value);
        Map<String, String> map;
        if (!StringUtil.isEmpty(value)) {
            Type t= new TypeToken<Map<String,String>>(){}.getType();
            map = App.getInstance().gson.fromJson(value, t);
            map = Session.loadPersonnalData(map,accountInfo);
        } else {
            map = new HashMap<>();
            map = Session.loadPersonnalData(map,accountInfo);
        }
        return map;
    }

    /**
     * Only assigned when the new template has a "no_drift" field, so a template without one keeps
     * the previous list.
     */
    List<TemplateResponse.TemplateField> no_drift;
    private List<TemplateResponse.TemplateField> typeList;
    /**
     * Static, so the key is shared by every instance; it stays null until a channel has been
     * selected.
     */
    public static String DRIFT_KEY;
    private void setNoDrift(){
        TemplateResponse.TemplateField field = templateWithGroup.getFieldWithID("no_drift");
        if (field != null) {
            no_drift = field.values;
        }
    }
    private void removeDrift(){
        SharedPreferencesUtil.removeSharedPreferences(getActivity(),DRIFT_KEY);
    }

    /**
     * channelId is not used: the key joins the InGameMoney name, "selling", gameid and the user's
     * mid, giving one saved form per game and user across channels.
     */
    private void setDriftKey(String channelId){
        DRIFT_KEY=TypeCondition.InGameMoney.name +SELLING+gameid+Session.UserInfo.mid;
    }

    public static final String SELLING = "selling";

    public static final int ACTION_TYPE_ONSHELF = 0;
    public static final int ACTION_TYPE_EDIT = 1;
    public static final int ACTION_TYPE_RESHELF = 2;

    /**
     * Uses the "head" group when the hidden section is gone, otherwise "hide", and returns the id
     * of its last "input" field; "" when it has none, null when the group is missing.
     */
    private String getLastInputViewID(){
        List<TemplateResponse.GroupItem> groups = response.content.groups;
        // 隐藏区不显示时取head组，否则取hide组中最后一个输入框
        String target = hidebar.getVisibility() == View.GONE ? "head" : "hide";
        for (TemplateResponse.GroupItem i: groups) {
            if (i.id.equals(target)) {
                String last_input_id = "";
                for (TemplateResponse.TemplateField field : i.fields) {
                    if (field.type.equals("input")) {
                        last_input_id = field.id;
                    }
                }
                return last_input_id;
            }
        }
        return null;

    }

    /**
     * The found view is cast to TemplateInputView, so the chosen group must end in an input field.
     */
    private void setLastInputView() {
        String last = getLastInputViewID();
        TemplateInputView inputView = (TemplateInputView) templateWithGroup.getView(last);
        inputView.getEditTextView().setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputView.getEditTextView().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The done key hides the keyboard and shows "下面没有内容了！" instead of moving focus.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // This call uses a fully qualified ToastUtil, not the one imported for the
                    // other toasts.
                    com.nornetia.greport.util.ToastUtil.show(getActivity(), "下面没有内容了！");

                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Only strings containing a dot are trimmed, so "100" stays as it is. Example: "0.2500"
     * becomes "0.25", and "4.0000" loses its zeros and then the trailing dot, becoming "4".
     */
    private String formatWithZero(String f){
        //除去多余的0
        if(f.indexOf(".") > 0){
            f=f.replaceAll("0+?$", "");//去掉多余的0
            f=f.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return f;
    }

}
