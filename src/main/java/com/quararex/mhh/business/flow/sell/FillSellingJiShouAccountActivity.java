/*
 * Lets a seller list a game account for consignment, re-list one that was taken down, or edit one
 * already listed. When the views are ready, a chain of requests runs in order: game info, then the
 * platform (OS) list, then the goods detail. The goods detail's state sets action_type and picks a
 * platform. Picking a platform loads the channels, and picking a channel builds the dynamic form
 * from a server template split into head, show and hide groups. The form is filled from a locally
 * saved draft or from the goods' saved values. Publishing checks real-name status, validates, gets
 * the trade fee, confirms in a dialog, then sends an on-shelf or re-shelf request.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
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
import com.quararex.mcommon.support.image.add.AddImageFragment;
import com.quararex.mcommon.template.TemplateConfig;
import com.quararex.mcommon.template.UITemplateWithGroup;
import com.quararex.mcommon.template.interfaces.ITemplateView;
import com.quararex.mcommon.template.listener.GroupFieldChangedListener;
import com.quararex.mcommon.template.listener.ValueChangedListener;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.template.widget.TemplateOSView;
import com.quararex.mcommon.util.BitmapUtil;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.business.home.WebViewFragment_;
import com.quararex.mhh.business.list.filter.condition.JiShouFilterCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.template.TemplateFactroy;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.template.TemplateSelectorView;
import com.quararex.mhh.common.template.TemplateTextView;
import com.quararex.mhh.common.util.CommUtil;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.dialog.AlertDialog;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.common.widget.photo.AddPhoto;
import com.quararex.mhh.common.widget.photo.PhotoItem;
import com.quararex.mhh.common.widget.photo.helper.AddImageCallback;
import com.quararex.mhh.model.AuthIDBean;
import com.quararex.mhh.model.Fee;
import com.quararex.mhh.model.GameArea;
import com.quararex.mhh.model.GameInfo;
import com.quararex.mhh.model.GoodsOnShelfResponse;
import com.quararex.mhh.model.ItemPic;
import com.quararex.mhh.model.JishouAccounts;
import com.quararex.mhh.model.QueryGameOperatorResponse;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ServiceApi;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations generates FillSellingJiShouAccountActivity_, which injects the annotated
 * views and extras; callers start the screen through that generated class, as go does.
 */
@EActivity(R.layout.fragment_fill_selling_js_account) public class FillSellingJiShouAccountActivity extends BaseActivity {
    /**
     * These action codes are passed by callers as actionType, which only picks the title;
     * action_type is later set again from the goods' server state.
     */
    public static final int ACTION_TYPE_ONSHELF = 0;
    public static final int ACTION_TYPE_EDIT = 1;
    public static final int ACTION_TYPE_RESHELF = 2;
    /**
     * Compared with the goods' state: state 0 also turns on draft loading in bindData2TemplateUI
     * and draft saving on every field change.
     */
    public static final int ONSHELF = 0;

    @ViewById TemplateTextView good_type;
    @ViewById TemplateTextView game_name;
    @ViewById TemplateTextView game_area;
    @ViewById TemplateSelectorView game_channel;
    @ViewById LinearLayout top_layout;
    @ViewById LinearLayout hide_layout;
    @ViewById LinearLayout show_layout;
    @ViewById LinearLayout hidebar;
    @ViewById AddPhoto addPhoto;
    @ViewById TemplateOSView system_select;
    @ViewById McTitleBarExt titleBar;

    @Extra long gameid;
    @Extra String gameName;
    @Extra String book_id;
    @Extra UserAccountInfo accountInfo;
    /**
     * Only decides the title bar text: ACTION_TYPE_ONSHELF gets the publish title and any other
     * value gets the edit title.
     */
    @Extra int actionType;
    /**
     * Only matters together with one hard-coded game id, where it changes which platform and
     * channel are preselected.
     */
    @Extra boolean isVisitor = false;
    /**
     * Stays 0 for games without a platform picker; otherwise holds the chosen platform and is sent
     * with channel, template and shelf requests.
     */
    int selectGameAppOS = 0;
    /**
     * -1 means nothing chosen. Area and group are reset to -1 on every channel change, and publish
     * refuses only when both are still -1.
     */
    int selectAreaId = -1;
    int selectGroupId = -1;
    int selectChannelId = -1;
    String selectChannaelName="";
    GameInfo gameInfo;
    TemplateResponse response;
    JishouAccounts mJishouAccounts;
    private UITemplateWithGroup templateWithGroup;
    /**
     * Decides whether publish sends a re-shelf or an on-shelf request, and how setChannel
     * preselects a channel.
     */
    int action_type = ACTION_TYPE_ONSHELF;
    private String title;
    private String price;
    private String account;
    private List<PhotoItem> image_list;
    private String coveredPath;
    /**
     * Template fields whose ids are left out of the saved draft; filled by setNoDrift from the
     * template's no_drift field.
     */
    List<TemplateResponse.TemplateField> no_drift;
    /**
     * Static, so it is shared by every instance. It is rebuilt on each channel change and used as
     * the shared-preferences key for the draft.
     */
    public static String DRIFT_KEY;
    public static final String SELLING = "selling";
    private Gson gson = new Gson();
    /**
     * Upload values of the hide group, sent separately from the public fields.
     */
    private Map<String, String> secret_map;
    /**
     * Upload values of the head and show groups plus the image list as JSON, sent as the public
     * goods data.
     */
    private Map<String, String> head_map;
    /**
     * Label shown next to the account in the confirmation message; replaced by the hide group's
     * display key whose value equals the account.
     */
    private String accountName="账号";
    /**
     * Set while the p_binding field reports either binding flag as "1"; publish refuses to
     * continue while it is true.
     */
    private boolean isBindingError = false;
    /**
     * Static, so the callback passed to go or goForVisitor is kept outside the intent; it is
     * called after a successful shelf request.
     */
    private static SampleCallback callback;
    private String warningText;
    /**
     * Stops the binding alert from stacking when p_binding changes repeatedly; its button click
     * clears it again.
     */
    private boolean hasShowDialog = false;


    /**
     * Stores the callback before starting, because the activity reads it from the static field
     * rather than from the intent.
     */
    public static void go(Activity act, long gameId, String gameName, String book_id, UserAccountInfo accountInfo,int sellType,SampleCallback callback) {
        FillSellingJiShouAccountActivity.callback = callback;
        FillSellingJiShouAccountActivity_.intent(act).gameid(gameId).gameName(gameName).book_id(book_id).accountInfo(accountInfo).actionType(sellType).start();
    }

    /**
     * Same as go but also sets isVisitor, which changes preselection for one game id.
     */
    public static void goForVisitor(Activity act, long gameId, String gameName, String book_id, UserAccountInfo accountInfo,int sellType,SampleCallback callback) {
        FillSellingJiShouAccountActivity.callback = callback;
        FillSellingJiShouAccountActivity_.intent(act).gameid(gameId).gameName(gameName).book_id(book_id).accountInfo(accountInfo).actionType(sellType).isVisitor(true).start();
    }

    /**
     * The static rows and the photo picker are set up first, so the template callbacks that arrive
     * later find them ready.
     */
    @AfterViews void initView() {
        initUiWithoutTemplate();
        initUiWithTemplate();
    }

    void initUiWithoutTemplate() {
        titleBar.setTitle(actionType == ACTION_TYPE_ONSHELF ? "发布商品" : "编辑商品");
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override public void onLeftButtonClick(View view) {
                FillSellingJiShouAccountActivity.this.finish();
            }
        });

        // A menu tap goes through the real-name check before publish; taps that CommUtil reports
        // as fast clicks are ignored.
        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(McTitleBarExtMenuItem item) {

                if (!CommUtil.isFastClick())
                   checkAuthID();
                return false;
            }
        });
        game_name.setText("游戏名称");
        game_name.setValue(gameName);
        good_type.setText("商品类型");
        good_type.setValue("账号");
        game_area.setText("区服");
        game_channel.setText("渠道");

        // image_list has not been assigned yet here; bindData2TemplateUI replaces the picker list
        // for existing goods, and publish reads it back.
        addPhoto.setList(image_list);
        addPhoto.setDragEnable(true);
        addPhoto.setImageListener(new AddImageCallback() {
            @Override
            public void addImgCallback(final PhotoItem item, final AfterCallback afterCallback) {
                // The picked image is scaled down before upload. When that yields null, the picker
                // still gets its callback so it is not left waiting on the item.
                final Bitmap map = BitmapUtil.getSmallImage(item.path);


                Log.e("线程", Thread.currentThread().getId() + "");
                if (map != null) {
                    // On success the server URLs and id are copied into the item. Both outcomes
                    // call afterCallback and then recycle the scaled bitmap, which is no longer
                    // needed.
                    ServiceApi.uploadJishouImage(gameid, book_id, map, new MhhReqCallback<ItemPic>(FillSellingJiShouAccountActivity.this, false) {
                        @Override protected void onSuccess(ItemPic imageItem) {
                            item.smallUrl = imageItem.small_url;
                            item.url = imageItem.url;
                            item.id = imageItem.id;
                            afterCallback.callback(item);
                            if (!map.isRecycled()) {
                                map.recycle();
                            }
                        }

                        @Override
                        public void onFailure(ServiceException e) {
                            super.onFailure(e);
                            // On failure the item is handed back without server URLs or id.
                            afterCallback.callback(item);
                            if (!map.isRecycled()) {
                                map.recycle();
                            }
                        }
                    });
                } else {
                    ToastUtil.show(FillSellingJiShouAccountActivity.this, "网络不给力，请稍后再试！");
                    afterCallback.callback(item);
                }
            }

            @Override
            public void onLongClick(View v) {
            }

            @Override
            public void deleteImgCallback(PhotoItem imageItem, AfterCallback afterCallback) {
                afterCallback.callback(imageItem);
            }
        });

    }

    /**
     * Reads the stored verification page address, then asks the server for real-name status.
     * Status "0" shows a dialog that can open that page in a web view; any other status goes
     * straight to publish.
     */
    private void checkAuthID() {
        final String REAL_NAME_VERIFY = SharedPreferencesUtil.getSharedPreferencesValue(this, "real_name_verify", "");
        ServiceApi.getStatus(this, new MhhReqCallback<AuthIDBean>() {
            @Override
            protected void onSuccess(AuthIDBean object) {
                L.d("van--",object.realNameStatus);
                if(object.realNameStatus.equals("0")){
                    PublicDialog dialog = new PublicDialog(FillSellingJiShouAccountActivity.this,"温馨提示","稍后再试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    },"去认证", new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            WebViewFragment_.go(FillSellingJiShouAccountActivity.this, true, REAL_NAME_VERIFY, new DefaultSampleCallback());

                        }
                    }, "请依法完成实名认证",null);
                    dialog.show();
                }else{
                    publish();
                }
            }
        });
    }

    /**
     * The requests are nested because each step needs the one before. gameInfo decides whether the
     * platform picker shows, the platform list feeds preselection, and the goods state sets
     * action_type before setChannel uses it.
     */
    void initUiWithTemplate() {

        ServiceApi.getGameInfo((int) gameid, new MhhReqCallback<GameInfo>(this) {
            @Override protected void onSuccess(GameInfo object) {
                gameInfo = object;
                ServiceApi.getGamePlatformOSList((int) gameid, new MhhReqCallback<List<GameArea>>() {
                    @Override protected void onSuccess(List<GameArea> gameAreas) {

                        // isMobileGame 0 hides the platform picker, and selectGameAppOS then stays
                        // 0.
                        system_select.setVisibility(gameInfo.isMobileGame == 0 ? View.GONE : View.VISIBLE);
                        List<TemplateOSView.OSItem> list = new ArrayList<>();
                        for (GameArea area : gameAreas) {
                            TemplateOSView.OSItem OSItem = new TemplateOSView.OSItem(area.game_app_os, area.game_app_os_name);
                            list.add(OSItem);
                        }
                        system_select.setOSList(list);
                        // Every platform change, including one made by setValue below, stores the
                        // platform and reloads that platform's channels.
                        system_select.setOsChangedListener(new TemplateOSView.OsChangedListener() {

                            @Override
                            public void OsChanged(int appId) {
                                selectGameAppOS = appId;
                                setChannel();
                            }
                        });
                        ServiceApi.getGoodDetailJishou(book_id, null, null, new MhhReqCallback<JishouAccounts>(FillSellingJiShouAccountActivity.this,true) {
                            @Override protected void onSuccess(JishouAccounts object) {
                                mJishouAccounts = object;
                                // for mobile games, selecting the OS loads the channels through the OS listener
                                switch (mJishouAccounts.state) {
                                    // State 0 is a new listing. Mobile games preselect the first
                                    // platform, or the second for one game id when visiting, and
                                    // return early because the platform listener loads the
                                    // channels.
                                    case ONSHELF:
                                        action_type = ACTION_TYPE_ONSHELF;
                                        if (gameInfo.isMobileGame == 1) {
                                            if (gameid == 791000282l && isVisitor)
                                                system_select.setValue(list.get(1).game_app_os);
                                            else
                                                system_select.setValue(list.get(0).game_app_os);
                                            return;
                                        }
                                        break;
                                    // State 3 is treated as re-shelving and restores the goods'
                                    // saved platform.
                                    case 3:
                                        action_type = ACTION_TYPE_RESHELF;
                                        if (gameInfo.isMobileGame == 1) {
                                            system_select.setValue(mJishouAccounts.game_app_os);
                                            return;
                                        }
                                        break;

                                    // Any other state is an edit of a listed item, again restoring
                                    // the saved platform.
                                    default:
                                        action_type = ACTION_TYPE_EDIT;
                                        if (gameInfo.isMobileGame == 1) {
                                            system_select.setValue(mJishouAccounts.game_app_os);
                                            return;
                                        }
                                        break;
                                }
                                // Only reached for games without a platform picker, so channels
                                // load directly with platform 0.
                                setChannel();
                            }
                        });
                    }
                });

            }
        });
    }


    /**
     * Turns each operator from the channel list into a text template field for the channel
     * selector. It then preselects a channel and shows or hides the selector by total_count.
     */
    void setChannel(){
        ServiceApi.getChannelList(gameid,selectGameAppOS,new MhhReqCallback<QueryGameOperatorResponse>(this,true) {
            @Override protected void onSuccess(QueryGameOperatorResponse object) {
                List<TemplateResponse.TemplateField> channelFields = new ArrayList<>();
                // With no operator list the channel row stays empty, and no form is built, because
                // only the channel listener builds it.
                if(object.info_list==null)
                    return;
                for(QueryGameOperatorResponse.Operator operator: object.info_list){
                    TemplateResponse.TemplateField field = new TemplateResponse.TemplateField();
                    field.id=String.valueOf(operator.game_operator_id);
                    field.text=operator.game_operator_name;
                    field.type="text";
                    channelFields.add(field);
                }
                game_channel.setValues(channelFields);
                // The form is built only from this listener, which is why it is registered before
                // the preselection below.
                game_channel.setValueChangedListener(new ValueChangedListener() {
                    @Override public void onValueChanged(ITemplateView view, String vid, String vname) {
                        // Areas belong to a channel, so a channel change clears the chosen area
                        // and group, re-keys the draft and rebuilds the form.
                        selectAreaId=-1;
                        selectGroupId=-1;
                        game_area.setValue("");
                        // Channel ids come from game_operator_id values, so they parse as
                        // integers.
                        selectChannelId=Integer.valueOf(vid);
                        selectChannaelName=vname;
                        setDriftKey(vid);
                        createTemplateUI(selectChannelId);
                    }
                });

                // New listings take the first channel, except that one game id takes a fixed
                // channel id when visiting.
                if (action_type == ACTION_TYPE_ONSHELF) {
                    if(!channelFields.isEmpty()){
                        if (gameid == 791000282l && isVisitor)
                            game_channel.setValue("10003");
                        else
                            game_channel.setValue(channelFields.get(0).id);
                    }

                } else {
                    // For edits and re-shelving, the goods' saved operator is restored if this
                    // platform still offers it; otherwise the first channel is taken.
                    boolean find = false;
                    for(TemplateResponse.TemplateField f:channelFields){
                        if(f.id.equals(String.valueOf(mJishouAccounts.game_operator_id))){
                            game_channel.setValue(String.valueOf(mJishouAccounts.game_operator_id));
                            find=true;
                            break;
                        }
                    }
                    if(!find && !channelFields.isEmpty()){
                        game_channel.setValue(channelFields.get(0).id);
                    }
                }

                    // The selection is made even when the row is hidden. For example, with one
                    // channel it is selected automatically and the user never sees the row.
                    if (object.total_count <= 1) {
                    game_channel.setVisibility(View.GONE);
                } else {
                    game_channel.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Fetches the form template for channel lid and rebuilds the three group containers. It
     * registers the field-change listener, fills values, and marks the last input so its Done key
     * closes the keyboard. Two game ids use a level-based query with an optional operator
     * parameter; all others use the general query.
     */
    void createTemplateUI(int lid) {
        if(gameid==791000282l||gameid==791000283l) {
            Map<String, String> params = new HashMap<>();
            // -1 means no channel is chosen, so the operator parameter is left out.
            if(lid!=-1)
                params.put("game_operator_id",String.valueOf(lid));
            ServiceApi.queryGameTemplateByLevel(gameid, 2, 2, 0, params, new MhhReqCallback<TemplateResponse>() {
                    @Override
                    protected void onSuccess(TemplateResponse tplResponse) {
                        // response must be stored first: hasGroup and getLastInputViewID read its
                        // groups.
                        response=tplResponse;
                        templateWithGroup = new UITemplateWithGroup(new TemplateFactroy(FillSellingJiShouAccountActivity.this), tplResponse);
                        // Runs before the listener is registered, so drafts saved from this
                        // template already leave out its no_drift fields.
                        setNoDrift();
                        // Old views are removed because every channel change builds the form again
                        // into the same containers.
                        if (top_layout.getChildCount() > 0) {
                            top_layout.removeAllViews();
                        }
                        templateWithGroup.createView(top_layout, "head");
                        if (show_layout.getChildCount() > 0) {
                            show_layout.removeAllViews();
                        }
                        templateWithGroup.createView(show_layout, "show");

                        // The hide group and its bar show only when that group has fields. The
                        // bar's visibility later decides which group getLastInputViewID scans.
                        if (hasGroup("hide")) {
                            hidebar.setVisibility(View.VISIBLE);
                            if (hide_layout.getChildCount() > 0) {
                                hide_layout.removeAllViews();
                            }
                            templateWithGroup.createView(hide_layout, "hide");
                        } else {
                            hidebar.setVisibility(View.GONE);
                        }

                        templateWithGroup.setGroupFieldChangedListener(new GroupFieldChangedListener() {
                            @Override
                            public void onGroupFieldValueChanged(String groupName, TemplateResponse.TemplateField field, String valueStr) {
                                // p_binding carries a JSON map. For example,
                                // {"binding_zzb":"0","binding_sfz":"1"} sets isBindingError to
                                // true, while both flags "0" set it to false.
                                if (field.id.equals("p_binding") && StringUtil.isNotEmpty(valueStr)) {
                                    Type type = new TypeToken<Map<String, String>>(){}.getType();
                                    Map<String, String> bindingStatus = App.getInstance().gson.fromJson(valueStr,type);
                                    if (bindingStatus != null) {
                                        if ("1".equals(bindingStatus.get("binding_zzb"))
                                                || "1".equals(bindingStatus.get("binding_sfz"))) {
                                            isBindingError = true;
                                            // The alert is shown once until its button is tapped,
                                            // even though the flag is re-evaluated on every
                                            // change.
                                            if(!hasShowDialog) {
                                                new AlertDialog(FillSellingJiShouAccountActivity.this, "该账号不支持交易", getResources().getString(R.string.qq_verify_btn), new View.OnClickListener() {
                                                    @Override public void onClick(View v) {
                                                        hasShowDialog = false;
                                                    }
                                                }, "对不起，该账号可被找回，不支持交易，请更换其他账号后重新上架。", null).show();
                                                hasShowDialog = true;
                                            }
                                        } else {
                                            isBindingError = false;
                                        }
                                    }
                                }
                                // Only new listings (state 0) save a draft, and they save it on
                                // every field change.
                                if (mJishouAccounts.state == 0) {
                                    saveDrift();
                                }
                            }
                        });

                        // Values are bound only after all groups are created and the listener is
                        // registered.
                        bindData2TemplateUI();
                        setLastInputView();
                    }
                });

        }else {
            // Mirrors the branch above apart from the query, which here also passes the platform,
            // action_type and channel; a change to one branch usually needs the same change in the
            // other.
            ServiceApi.queryGameTemplate(gameid, Integer.valueOf("10"), 2, selectGameAppOS, action_type, 0, lid, new MhhReqCallback<TemplateResponse>(this,true) {

                @Override
                protected void onSuccess(TemplateResponse tplResponse) {
                    response=tplResponse;
                    templateWithGroup = new UITemplateWithGroup(new TemplateFactroy(FillSellingJiShouAccountActivity.this), tplResponse);
                    setNoDrift();
                    if (top_layout.getChildCount() > 0) {
                        top_layout.removeAllViews();
                    }
                    templateWithGroup.createView(top_layout, "head");
                    if (show_layout.getChildCount() > 0) {
                        show_layout.removeAllViews();
                    }
                    templateWithGroup.createView(show_layout, "show");

                    if (hasGroup("hide")) {
                        hidebar.setVisibility(View.VISIBLE);
                        if (hide_layout.getChildCount() > 0) {
                            hide_layout.removeAllViews();
                        }
                        templateWithGroup.createView(hide_layout, "hide");
                    } else {
                        hidebar.setVisibility(View.GONE);
                    }

                    templateWithGroup.setGroupFieldChangedListener(new GroupFieldChangedListener() {
                        @Override
                        public void onGroupFieldValueChanged(String groupName, TemplateResponse.TemplateField field, String valueStr) {
                            if (field.id.equals("p_binding") && StringUtil.isNotEmpty(valueStr)) {
                                Type type = new TypeToken<Map<String, String>>(){}.getType();
                                Map<String, String> bindingStatus = App.getInstance().gson.fromJson(valueStr,type);
                                if (bindingStatus != null) {
                                    if ("1".equals(bindingStatus.get("binding_zzb"))
                                            || "1".equals(bindingStatus.get("binding_sfz"))) {
                                        isBindingError = true;
                                        if(!hasShowDialog) {
                                            new AlertDialog(FillSellingJiShouAccountActivity.this, "该账号不支持交易", getResources().getString(R.string.qq_verify_btn), new View.OnClickListener() {
                                                @Override public void onClick(View v) {
                                                    hasShowDialog = false;
                                                }
                                            }, "对不起，该账号可被找回，不支持交易，请更换其他账号后重新上架。", null).show();
                                            hasShowDialog = true;
                                        }
                                    } else {
                                        isBindingError = false;
                                    }
                                }
                            }
                            // Same draft rule as the other branch: only state 0 goods are saved on
                            // each change.
                            if (mJishouAccounts.state == 0) {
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

    /**
     * True only when a group with this id exists and has at least one field; a group with null or
     * empty fields counts as absent.
     */
    private boolean hasGroup(String itemId) {
        for (TemplateResponse.GroupItem item : response.content.groups) {
            if (item.id.equals(itemId) && (item.fields != null && item.fields.size() != 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * New listings are filled from the saved draft. Other goods get their photos from the server,
     * public p_values merged with the decrypted secret values, and the saved area, but only while
     * the current channel and platform match the saved ones.
     */
    void bindData2TemplateUI() {
        if (mJishouAccounts.state==0) {
            setValues(getDrift());
        } else {
            List<PhotoItem> photos = new ArrayList<>();
            // Server images become picker items marked as pictures, and they replace the picker's
            // list even when empty.
            if(mJishouAccounts.image_list!=null&&mJishouAccounts.image_list.size()!=0) {
                for(ItemPic item : mJishouAccounts.image_list){
                    PhotoItem imageItem = new PhotoItem();
                    imageItem.smallUrl = item.small_url;
                    imageItem.url = item.url;
                    imageItem.isPic=true;
                    photos.add(imageItem);
                }
            }
            image_list=photos;
            addPhoto.setList(image_list);

            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>(){}.getType();
            // Secret values are decrypted with TemplateConfig.RANDOM_KEY and parsed as JSON;
            // putAll lets a secret entry overwrite a public entry with the same key.
            Map<String, String> p_values = gson.fromJson(mJishouAccounts.p_values, type);
            try {
                if (mJishouAccounts.secret_tips != null) {
                    Map<String, String> secret_values = gson.fromJson(DES.decryptDES(mJishouAccounts.secret_tips, TemplateConfig.RANDOM_KEY), type);
                    p_values.putAll(secret_values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // For example, goods saved on channel 5 and platform 1 but now shown on channel 6 keep
            // an empty form and no area, because the channel change cleared it.
            if(mJishouAccounts.game_operator_id==selectChannelId&&mJishouAccounts.game_app_os==selectGameAppOS) {
                setValues(p_values);
                selectAreaId = mJishouAccounts.area_id;
                selectGroupId = mJishouAccounts.group_id;
                // Shown as "area/group", or just the area name when the group name is empty.
                game_area.setValue(mJishouAccounts.area_name + (StringUtil.isEmpty(mJishouAccounts.group_name) ? "" : "/" + mJishouAccounts.group_name));
            }
        }
    }

    /**
     * Opens the area picker filtered by game, by channel, and for mobile games by platform (2 maps
     * to the "IOS" label, anything else to "Android"). The pick is stored and shown as
     * "area/group", or just the area name when groupId is -1.
     */
    @Click
    void game_area() {
        JiShouFilterCondition condition = new JiShouFilterCondition(String.valueOf(gameid));
        if(gameInfo!=null&&gameInfo.isMobileGame==1) {
            String osName = selectGameAppOS == 2 ? "IOS" : "Android";
            condition.platform(selectGameAppOS, osName);
        }
        condition.operator(selectChannelId,selectChannaelName);
        AreaListDialog.show(FillSellingJiShouAccountActivity.this, condition, new AreaListDialog.AreaCallback() {
            @Override public void callback(int areaId,String areaName,int groupId,String groupName) {
                selectAreaId = areaId;
                selectGroupId = groupId;
                game_area.setValue(areaName + (groupId == -1 ? "" : ("/"+groupName)));
            }
        },false,false);
    }

    /**
     * Checks in order: binding error, at least one photo, a built form, template validation, an
     * area choice. It then gathers the data, fetches the trade fee and asks for confirmation
     * before sending. AndroidAnnotations also binds it to the view whose id matches the method
     * name.
     */
    @Click void publish() {
        if (isBindingError) {
            new AlertDialog(this, "该账号不支持交易", getResources().getString(R.string.qq_verify_btn), null, "对不起，该账号可被找回，不支持交易，请更换其他账号后重新上架。", null).show();
            return;
        }
        String mText;
        if (addPhoto.getList().size() == 0) {
            mText = "请添加图片";
            App.showToast(mText);
            return;
        }

        // This local list hides the field of the same name; it holds the upload form of the picker
        // items, with URLs and id.
        List<ItemPic> image_list = new ArrayList<>();
        this.image_list = addPhoto.getList();
        for(PhotoItem item : this.image_list){
            ItemPic imageItem = new ItemPic();
            imageItem.small_url = item.smallUrl;
            imageItem.url = item.url;
            imageItem.id = item.id;
            image_list.add(imageItem);
        }

        // The form exists only after a channel has loaded its template; before that, publish stops
        // without a message.
        if (templateWithGroup == null) {
            return;
        }

        // validate returns a message, and only the exact success text lets publishing go on; any
        // other text is shown as a toast.
        String checkResult = templateWithGroup.validate();
        if (!checkResult.equals("校验通过")) {
            App.showToast(checkResult);
            return;
        }

        // Either an area or a group id is enough; the request is blocked only when both are unset.
        if (selectGroupId == -1 && selectAreaId == -1) {
            mText = "请选择区服";
            App.showToast(mText);
            return;
        }

        // Secret data comes from the hide group, public data from head plus show, and the image
        // list JSON is added to the public map.
        secret_map = templateWithGroup.getUploadDataWithID("hide");
        head_map = templateWithGroup.getUploadDataWithID("head");
        head_map.putAll(templateWithGroup.getUploadDataWithID("show"));

        head_map.put("image_list", gson.toJson(image_list));

        title = getValue("p_title", head_map);
        price = getValue("p_price", head_map);
        // An empty price becomes "0", so the fee request and Float.valueOf in the confirmation get
        // a number.
        if (StringUtil.isEmpty(price)) {
            price = "0";
        }
        // The account defaults to the account info's show name. A non-empty p_account in the hide
        // data replaces it, and accountName becomes the hide display key whose value equals that
        // account.
        account = accountInfo.show_name;
        Map<String, String> key2Value1 = templateWithGroup.getShowDataWithID("hide");
        if (!StringUtil.isEmpty(getValue("p_account", secret_map))) {
            account = getValue("p_account", secret_map);
            accountName = getKey(account, key2Value1);
        }

        // The extra warning text depends on the game id. For other games the field keeps its
        // previous value, which is null on the first publish.
        if(gameid==791000283l){
            warningText="为提高商品出售率，商品发布成功后我们会自动进入对第一个角色进行全方位截图，请将需要截图的角色移至角色栏第一位。选择找回包赔后，在包赔期限内钱款将冻结在平台保存，若期间卖家找回账号，则该笔钱款将原路返回给买家，保障买家买号安全";
        }else if(gameid==100001900l){
            warningText="为提高商品出售成功率，请在删除土地及退出部队后24小时再进行上架";
        }else if(gameid==791000291l||gameid==791000284l){
warningText="选择找回包赔后，在包赔期限内钱款将冻结在平台保存，若期间卖家找回账号，则该笔钱款将原路返回给买家，保障买家买号安全";
        }

        // Without an account, the confirmation uses the message that has no account line;
        // otherwise the next branch names the account.
        if (StringUtil.isEmpty(account)) {
            ServiceApi.getTradeFee(this, price, String.valueOf(gameid),2, new MhhReqCallback<Fee>() {
                @Override protected void onSuccess(Fee object) {
                    // The fee response supplies s_fee. Title, formatted price and fee fill the
                    // message's placeholders in that order.
                    Spanned spanned = Html.fromHtml(String.format(getResources().getString(R.string.confirm_goods_edit_sell_msg), title, PriceFormator.format(Float.valueOf(price)), object.s_fee));

                    new PublicDialog(
                            FillSellingJiShouAccountActivity.this, "确认出售寄售账号", "取消", null, "确定", new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            // Re-shelving and first shelving send the same arguments; only the
                            // endpoint differs, based on action_type.
                            if (action_type == ACTION_TYPE_RESHELF) {
                                ServiceApi.goodsJiShouOnReShelf(
                                        FillSellingJiShouAccountActivity.this, gameid, 2, selectGameAppOS, selectChannelId, selectAreaId, selectGroupId, accountInfo.sdid, gson.toJson(head_map), gson.toJson(templateWithGroup.getShowDataWithID("show")),
                                        gson.toJson(secret_map), book_id, new MhhReqCallback<GoodsOnShelfResponse>(FillSellingJiShouAccountActivity.this) {
                                            @Override protected void onSuccess(GoodsOnShelfResponse shelfResponse) {

                                                // After a successful shelf: open the success screen
                                                // (telling it whether the goods were new), notify
                                                // the static callback, delete the draft, and close
                                                // this screen.
                                                FillSellingJishouAccountSuccessFragment.go(FillSellingJiShouAccountActivity.this,shelfResponse.book_id,accountInfo,mJishouAccounts.state==0);
                                                    if (callback != null) {
                                                        callback.onSuccess();
                                                    }
                                                    removeDrift();
                                                    finish();


                                                }
                                        }
                                );
                            } else {
                                ServiceApi.goodsJiShouOnShelf(
                                        FillSellingJiShouAccountActivity.this, gameid, 2, selectGameAppOS, selectChannelId, selectAreaId, selectGroupId, accountInfo.sdid, gson.toJson(head_map), gson.toJson(templateWithGroup.getShowDataWithID("show")),
                                        gson.toJson(secret_map), book_id, new MhhReqCallback<GoodsOnShelfResponse>(FillSellingJiShouAccountActivity.this) {
                                    @Override protected void onSuccess(GoodsOnShelfResponse shelfResponse) {

                                                FillSellingJishouAccountSuccessFragment.go(FillSellingJiShouAccountActivity.this,shelfResponse.book_id,accountInfo,mJishouAccounts.state==0);
                                                    if (callback != null) {
                                                        callback.onSuccess();
                                                    }
                                                    removeDrift();
                                                    finish();


                                                }
                                        }
                                );
                            }
                        }
                    }, spanned, warningText,null).show();
                }
            });
        } else {
            // Same flow as the branch above, but the message also names the account label and the
            // account before the price and fee.
            ServiceApi.getTradeFee(this, price, String.valueOf(gameid),2, new MhhReqCallback<Fee>() {
                @Override protected void onSuccess(Fee object) {
                    Spanned spanned = Html.fromHtml(String.format(getResources().getString(R.string.confirm_jishou_sell_msg), title,accountName,account, PriceFormator.format(Float.valueOf(price)), object.s_fee));

                    new PublicDialog(
                            FillSellingJiShouAccountActivity.this, "确认出售寄售账号", "取消", null, "确定", new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            if (action_type == ACTION_TYPE_RESHELF) {

                                ServiceApi.goodsJiShouOnReShelf(
                                        FillSellingJiShouAccountActivity.this, gameid, 2, selectGameAppOS, selectChannelId, selectAreaId, selectGroupId, accountInfo.sdid, gson.toJson(head_map), gson.toJson(templateWithGroup.getShowDataWithID("show")),
                                        gson.toJson(secret_map), book_id, new MhhReqCallback<GoodsOnShelfResponse>(FillSellingJiShouAccountActivity.this) {
                                    @Override protected void onSuccess(GoodsOnShelfResponse shelfResponse) {
                                        FillSellingJishouAccountSuccessFragment.go(FillSellingJiShouAccountActivity.this,shelfResponse.book_id,accountInfo,mJishouAccounts.state==0);
                                            if (callback != null) {
                                                callback.onSuccess();
                                            }
                                            removeDrift();
                                            finish();
                                        }
                                }
                                );
                            } else {
                                ServiceApi.goodsJiShouOnShelf(
                                        FillSellingJiShouAccountActivity.this, gameid, 2, selectGameAppOS, selectChannelId, selectAreaId, selectGroupId, accountInfo.sdid, gson.toJson(head_map), gson.toJson(templateWithGroup.getShowDataWithID("show")),
                                        gson.toJson(secret_map), book_id, new MhhReqCallback<GoodsOnShelfResponse>(FillSellingJiShouAccountActivity.this) {
                                    @Override
                                    protected void onSuccess(GoodsOnShelfResponse shelfResponse) {

                                                FillSellingJishouAccountSuccessFragment.go(FillSellingJiShouAccountActivity.this,shelfResponse.book_id,accountInfo,mJishouAccounts.state==0);
                                            if (callback != null) {
                                                callback.onSuccess();
                                            }
                                            removeDrift();
                                            finish();
                                        }
                                }
                                );
                            }
                        }
                    }, spanned,warningText,null).show();
                }
            });
        }
    }

    /**
     * Linear scan that gives the same result as a map lookup. It returns null for an empty id, a
     * null map or a missing key.
     */
    private String getValue(String id, Map<String, String> value2Key) {
        if (!StringUtil.isEmpty(id) && value2Key != null) {
            for (String key : value2Key.keySet()) {
                if (id.equals(key)) {
                    return value2Key.get(key);
                }
            }
        }
        return null;
    }

    /**
     * Reverse lookup that returns the first key whose value equals value. When several keys share
     * a value, whichever the map's iteration order reaches first wins; the result is null if there
     * is no match.
     */
    private String getKey(String value, Map<String, String> value2Key) {
        if (!StringUtil.isEmpty(value) && value2Key != null) {
            for (String key : value2Key.keySet()) {
                if (value.equals(value2Key.get(key))) {
                    return key;
                }
            }
        }
        return null;
    }

    private void setValues(Map<String, String> value2Key) {
        templateWithGroup.setValues(value2Key);
    }

    /**
     * Saves all upload values except the no_drift ids as JSON under DRIFT_KEY. For example, if
     * no_drift lists p_price, the price is never stored in the draft.
     */
    private void saveDrift() {
        Map<String, String> value2Key = templateWithGroup.getAllUploadData();
        if (no_drift != null) {
            for (int i = 0; i < no_drift.size(); i++) {
                value2Key.remove(no_drift.get(i).id);
            }
        }
        L.d("gson      " +DRIFT_KEY,App.getInstance().gson.toJson(value2Key));
        SharedPreferencesUtil.setSharedPreferences(this, DRIFT_KEY,  App.getInstance().gson.toJson(value2Key));
    }

    /**
     * Reads the draft JSON, or starts from an empty map when there is none. Either way the map
     * goes through Session.loadPersonnalData with the account info before it is returned.
     */
    private Map<String,String> getDrift() {
        String drift_data =SharedPreferencesUtil.getSharedPreferencesValue(this,DRIFT_KEY,"");
        L.d("gson get     " +DRIFT_KEY,drift_data);
        Map<String,String> map;
        if(!StringUtil.isEmpty(drift_data)){
            Type type = new TypeToken<Map<String,String>>(){}.getType();
            map = App.getInstance().gson.fromJson(drift_data,type);
            return Session.loadPersonnalData(map, accountInfo);
        }else{
            map = new HashMap<>();
            return Session.loadPersonnalData(map, accountInfo);
        }
    }

    /**
     * no_drift is only replaced when the new template has a no_drift field; otherwise the previous
     * template's list stays.
     */
    private void setNoDrift() {
        TemplateResponse.TemplateField noDriftTpl = templateWithGroup.getFieldWithID("no_drift");
        if (noDriftTpl != null) {
            no_drift = noDriftTpl.values;
        }
    }

    private void removeDrift(){
        SharedPreferencesUtil.removeSharedPreferences(this, DRIFT_KEY);
    }

    /**
     * The key is built from a fixed label, SELLING, the game id and the user's mid, so every
     * channel of one game shares a single draft.
     */
    private void setDriftKey(String tid){
        DRIFT_KEY = "寄售账号" + SELLING+gameid+ Session.UserInfo.mid;
    }


    /**
     * Scans the hide group when its bar is visible, otherwise head, and keeps the last field of
     * type input. It returns "" when the group has no input field and null when the group is
     * missing.
     */
    private String getLastInputViewID(){
        String groupId = hidebar.getVisibility()==View.GONE?"head":"hide";
        for(TemplateResponse.GroupItem item : response.content.groups){
            if(item.id.equals(groupId)){
                String lastInputId = "";
                for(TemplateResponse.TemplateField field : item.fields){
                    if(field.type.equals("input")){
                        lastInputId = field.id;
                    }
                }
                return lastInputId;
            }
        }
        return null;
    }

    /**
     * Casts the found view to TemplateInputView. Its Done action hides the keyboard and shows a
     * toast instead of moving focus on.
     */
    private void setLastInputView(){
        String groupId=getLastInputViewID();
        if (groupId == null || groupId.isEmpty()) {
            return;
        }
        TemplateInputView view = (TemplateInputView) templateWithGroup.getView(groupId);
        EditText editText = view.getEditTextView();
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    ToastUtil.show(FillSellingJiShouAccountActivity.this,"下面没有内容了！");
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Opens the fee help page in the in-app web view.
     */
    @Click(R.id.tv_trade_fee)
    void goFeeWebView(){
        WebViewFragment.go(this, "帮助", "https://www.mall.example/pc/my/helpInfo.html?node_id=506", null);
    }

    /**
     * Results other than RESULT_OK return before reaching super, so super only sees successful
     * results.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d("onActivityResult", "requestCode=" + requestCode);
        if (resultCode != RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back closes the screen at once and reports the key as handled.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Asks the server to make this image the cover. It then, in the background, draws a 25x25
     * cover badge onto the image's 60x60 thumbnail and saves the result as a file. The adapter
     * then shows only this item as the cover.
     */
    private void setPicCover(final AddImageFragment.ImageItem item, final SimpleArrayAdapter<AddImageFragment.ImageItem, AddImageFragment.ImageItemView> mPicAdapter) {
        ServiceApi.setImageCover(book_id, item.smallUrl, new MhhReqCallback<Object>(this, false) {
            @Override
            protected void onSuccess(Object result) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        Picasso picasso = Picasso.with(FillSellingJiShouAccountActivity.this);
                        Bitmap bitmap = null;
                        Bitmap coverPic = null;
                        Paint paint = new Paint();

                        try {
                            // Both loads are blocking get calls, which is why this runs in
                            // doInBackground; an IOException leaves coverPic null.
                            bitmap = picasso.load(item.smallUrl).placeholder(R.drawable.icon_default).resize(60, 60).centerCrop().get();
                            coverPic = picasso.load(R.drawable.icon_cover).resize(25, 25).centerCrop().get();
                        } catch (IOException e) {
                            L.e("setPicCover", "error decode pic", e);
                            coverPic = null;
                        }

                        // The badge's left edge is w - w2, so with the 60-wide thumbnail and
                        // 25-wide badge it is drawn at x = 35, flush with the top right corner.
                        if(bitmap!=null&&coverPic!=null) {
                            int w = bitmap.getWidth(), h = bitmap.getHeight();
                            int w2 = coverPic.getWidth();

                            // draw the cover badge in the top right corner of the thumbnail
                            Bitmap mutableBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(mutableBitmap);
                            canvas.drawBitmap(bitmap, 0, 0, paint);
                            canvas.drawBitmap(coverPic, w - w2, 0, paint);
                            canvas.save();
                            canvas.restore();
                            coveredPath = BitmapUtil.save2file(FillSellingJiShouAccountActivity.this, mutableBitmap);
                        }else{
                            // If either bitmap could not be loaded, the image's small URL is used
                            // instead of a composited file.
                            coveredPath=item.smallUrl;
                        }

                        return coveredPath;
                    }

                    @Override
                    protected void onPostExecute(String value) {
                        // Cover paths are cleared on every item first, so only one item shows the
                        // cover mark.
                        for (int i=0; i<mPicAdapter.getCount(); i++) {
                            mPicAdapter.getItem(i).coverPath = null;
                        }
                        item.coverPath = "file://" + value;
                        item.isLoading = false;
                        mPicAdapter.notifyDataSetChanged();
                    }
                }.execute();
            }

            @Override
            public void onFailure(ServiceException error) {
                super.onFailure(error);
                // On failure the loading mark is cleared and the list redrawn, leaving the cover
                // unchanged.
                item.isLoading = false;
                mPicAdapter.notifyDataSetChanged();
            }
        });
    }
}
