/*
 * Runs the screen where a seller fills in, or edits, a game-account goods listing and submits it.
 * Setup chains network calls: game info, then the game's OS list, then the stored listing, whose
 * state picks first listing, relisting or editing. The chosen OS loads the channel list, and the
 * chosen channel loads a server template whose head, show and hide groups are built into three
 * layouts. Stored listing values or a locally saved draft are then bound into the template. For
 * first listings, every field change rewrites that draft in SharedPreferences. Publishing
 * validates the form, fetches the trade fee, asks for confirmation and calls the listing endpoint
 * that matches the state.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.template.TemplateFactroy;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.template.TemplateSelectorView;
import com.quararex.mhh.common.template.TemplateTextView;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.dialog.AlertDialog;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.common.widget.photo.AddPhoto;
import com.quararex.mhh.common.widget.photo.PhotoItem;
import com.quararex.mhh.common.widget.photo.helper.AddImageCallback;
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
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_fill_selling_js_account)
public class FillSellingAutoGoodsActivity extends BaseActivity {
    /**
     * Static so the launcher passed to go() can be reached after the activity finishes; each go()
     * call replaces it, and it is shared by every instance of this screen.
     */
    private static SampleCallback callback;
    public static final String SELLING = "selling";
    @ViewById
    LinearLayout hide_layout;
    @ViewById
    LinearLayout show_layout;
    @ViewById
    LinearLayout top_layout;
    @ViewById
    LinearLayout hidebar;
    @ViewById
    TemplateOSView system_select;
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    TemplateSelectorView game_channel;
    @ViewById
    TemplateTextView game_name, game_area, good_type;
    @ViewById
    AddPhoto addPhoto;
    @Extra
    UserAccountInfo accountInfo;
    @Extra
    long gameid;
    @Extra
    String gameName, book_id;
    @Extra
    int actionType;
    /**
     * Set by the first request in initUiWithTemplate; its isMobileGame flag decides whether the OS
     * selector is shown and whether an OS gets preselected.
     */
    GameInfo gameInfo;
    /**
     * Stays 0 when the game is not a mobile game, because the hidden OS selector never reports a
     * change; channels are then requested with OS 0.
     */
    int selectGameAppOS = 0;
    /**
     * Holds -1 until a channel is picked; it is parsed from the selector's value, which is the
     * operator id set in setChannel.
     */
    int selectChannelId = -1;
    String selectChannaelName = "";
    /**
     * Static and rebuilt whenever a channel is picked, so draft reads and writes go to the key of
     * the most recent selection.
     */
    public static String DRIFT_KEY;
    public static final int ONSHELF = 0;
    public static final int ACTION_TYPE_ONSHELF = 0;
    public static final int ACTION_TYPE_EDIT = 1;
    public static final int ACTION_TYPE_RESHELF = 2;
    /**
     * Decided from the server's listing state, unlike the actionType extra, which only chooses the
     * title text; publish() routes to an endpoint by this field alone.
     */
    int action_type = 0;
    /**
     * Last template received; hasGroup and getLastInputViewID read its groups, so both need
     * createTemplateUI to have succeeded first.
     */
    TemplateResponse response;
    private UITemplateWithGroup templateWithGroup;
    JishouAccounts mJishouAccounts;
    private Gson gson = new Gson();
    /**
     * Template fields whose ids are stripped from the map before a draft is saved.
     */
    List<TemplateResponse.TemplateField> no_drift;
    private String title;
    private String price;
    private String account;
    /**
     * Upload data of the hide group, sent to the listing endpoints as its own JSON argument.
     */
    private Map<String, String> secret_map;
    /**
     * Upload data of the head and show groups merged, plus the serialized image list under the key
     * image_list.
     */
    private Map<String, String> head_map;
    /**
     * Label shown for the account in the confirm message; publish replaces it with the hide-group
     * key whose shown value equals the entered account.
     */
    private String accountName = "账号";
    /**
     * Set from the p_binding field and checked first in publish(), so a flagged account can never
     * reach the fee or listing calls.
     */
    private boolean isBindingError = false;
    /**
     * Keeps the binding dialog from stacking on repeated field changes; it is cleared only by the
     * dialog's button.
     */
    private boolean hasShowDialog = false;


    /**
     * Entry point: stores the callback in the static field, then starts the generated activity
     * class with the extras that the annotated fields receive.
     */
    public static void go(Activity activity, long gameid, String gameName, String book_id,
                          UserAccountInfo accountInfo, int actionType, SampleCallback callback) {
        FillSellingAutoGoodsActivity.callback = callback;
        FillSellingAutoGoodsActivity_.intent(activity).gameid(gameid).gameName(gameName).
                book_id(book_id).accountInfo(accountInfo).actionType(actionType)
                .start();
    }

    /**
     * Runs once the annotated views are bound; the fixed rows are set up synchronously while the
     * template part starts its chain of requests.
     */
    @AfterViews
    void initView() {
        initUiWithoutTemplate();
        initUiWithTemplate();
    }

    private List<PhotoItem> image_list;

    /**
     * Configures the parts that do not depend on the server template: title, back and publish
     * actions, the fixed game and type rows, and the photo picker upload hooks.
     */
    void initUiWithoutTemplate() {
        if (actionType == ACTION_TYPE_ONSHELF)
            titleBar.setTitle("发布商品");
        else
            titleBar.setTitle("编辑商品");
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });
        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                // Returning false leaves the menu click unconsumed; publish() does all the work,
                // including its own early returns.
                publish();
                return false;
            }
        });
        game_name.setText("游戏名称");
        game_name.setValue(gameName);
        good_type.setText("商品类型");
        good_type.setValue("账号");
        game_channel.setText("渠道");
        // The area row is never used on this screen; only the OS and channel selectors narrow the
        // listing.
        game_area.setVisibility(View.GONE);
        addPhoto.setList(image_list);
        addPhoto.setDragEnable(true);
        addPhoto.setImageListener(new AddImageCallback() {
            @Override
            public void addImgCallback(final PhotoItem item, final AddImageCallback.AfterCallback afterCallback) {
                // The picked photo is shrunk to a smaller bitmap before upload; a null result
                // skips the request entirely.
                final Bitmap bitmap = BitmapUtil.getSmallImage(item.path);
                Log.e("线程", Thread.currentThread().getId() + "");
                if (bitmap != null)
                    ServiceApi.uploadJishouImage(gameid, book_id, bitmap, new MhhReqCallback<ItemPic>(FillSellingAutoGoodsActivity.this, false) {
                        @Override
                        protected void onSuccess(ItemPic itemPic) {
                            // Copying the server's urls and id into the PhotoItem is what lets
                            // publish() later turn the list into ItemPic entries.
                            item.smallUrl = itemPic.small_url;
                            item.url = itemPic.url;
                            item.id = itemPic.id;
                            // The AfterCallback is invoked on success, on failure and on a null
                            // bitmap alike, so the photo widget always gets its item back; only
                            // success fills in the urls.
                            afterCallback.callback(item);
                            // The bitmap is recycled only after the request finishes, since the
                            // upload call needs it until then.
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }

                        @Override
                        public void onFailure(ServiceException e) {
                            super.onFailure(e);
                            afterCallback.callback(item);
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    });
                else {
                    // Shown when the bitmap could not be produced; the item is still handed back
                    // without urls.
                    ToastUtil.show(FillSellingAutoGoodsActivity.this, "网络不给力，请稍后再试！");
                    afterCallback.callback(item);
                }
            }

            @Override
            public void deleteImgCallback(PhotoItem item, AddImageCallback.AfterCallback afterCallback) {
                // Deletion is local only: the item goes straight back to the widget and no request
                // is made.
                afterCallback.callback(item);
            }

            @Override
            public void onLongClick(View v) {
            }
        });

    }

    /**
     * Chains four requests, each started from the success of the previous one: game info, the OS
     * list, the stored listing, then either an OS selection or a direct channel load.
     */
    void initUiWithTemplate() {
        ServiceApi.getGameInfo((int) gameid, new MhhReqCallback<GameInfo>(this) {
            @Override
            protected void onSuccess(GameInfo gameInfoResult) {
                gameInfo = gameInfoResult;
                ServiceApi.getGamePlatformOSList((int) gameid, new MhhReqCallback<List<GameArea>>() {
                    @Override
                    protected void onSuccess(List<GameArea> gameAreaList) {
                        //是否显示操作系统
                        system_select.setVisibility(gameInfo.isMobileGame == 0 ? View.GONE : View.VISIBLE);
                        // Each GameArea becomes one selector entry holding its OS code and display
                        // name.
                        final List<TemplateOSView.OSItem> os_list = new ArrayList<>();
                        for (GameArea area : gameAreaList) {
                            os_list.add(new TemplateOSView.OSItem(area.game_app_os, area.game_app_os_name));
                        }
                        system_select.setOSList(os_list);
                        // Every OS change resets the channel list, and through it the template, so
                        // an OS switch rebuilds the whole form.
                        system_select.setOsChangedListener(new TemplateOSView.OsChangedListener() {
                            @Override
                            public void OsChanged(int os) {
                                selectGameAppOS = os;
                                setChannel();
                            }
                        });

                        // The stored listing must arrive before any channel work, because
                        // setChannel and bindData2TemplateUI read mJishouAccounts.
                        ServiceApi.getGoodDetailJishou(book_id, null, null, new MhhReqCallback<JishouAccounts>(FillSellingAutoGoodsActivity.this, true) {
                            @Override
                            protected void onSuccess(JishouAccounts jishouAccounts) {
                                mJishouAccounts = jishouAccounts;
                                // selecting an OS triggers the channel reload, so only load it directly otherwise
                                switch (jishouAccounts.state) {
                                    case 0:
                                        action_type = ACTION_TYPE_ONSHELF;//首次上架
                                        //默认选中第一个操作系统
                                        if (gameInfo.isMobileGame == 1) {
                                            // First listings preselect the first OS; relisting and
                                            // editing reuse the OS stored with the listing.
                                            system_select.setValue(os_list.get(0).game_app_os);
                                            return;
                                        }
                                        break;
                                    case 3:
                                        action_type = ACTION_TYPE_RESHELF;//重新上架
                                        if (gameInfo.isMobileGame == 1) {
                                            system_select.setValue(jishouAccounts.game_app_os);
                                            return;
                                        }
                                        break;
                                    default:
                                        action_type = ACTION_TYPE_EDIT;//编辑
                                        if (gameInfo.isMobileGame == 1) {
                                            system_select.setValue(jishouAccounts.game_app_os);
                                            return;
                                        }
                                        break;
                                }
                                // Reached only for non-mobile games, where no OS is selected and
                                // the channel list is loaded for the current selectGameAppOS.
                                setChannel();
                            }
                        });

                    }
                });
            }
        });
    }


    /**
     * Loads the operators for the game and the current OS, fills the channel selector and
     * preselects one; choosing a channel sets the draft key and rebuilds the template.
     */
    void setChannel() {
        ServiceApi.getChannelList(gameid, selectGameAppOS, new MhhReqCallback<QueryGameOperatorResponse>(this, true) {
            @Override
            protected void onSuccess(QueryGameOperatorResponse channelResult) {

                List<TemplateResponse.TemplateField> channel_list = new ArrayList<>();
                // With no operator list the selector keeps its previous entries and no channel is
                // preselected.
                if (channelResult.info_list == null) {
                    return;
                }
                for (QueryGameOperatorResponse.Operator operator : channelResult.info_list) {
                    // An operator whose name is exactly 游客 is never offered as a channel.
                    if ("游客".equals(operator.game_operator_name)) {
                        continue;
                    }
                    TemplateResponse.TemplateField field = new TemplateResponse.TemplateField();
                    // The operator id becomes the field id; it comes back as the selector value,
                    // which is why Integer.valueOf on it works.
                    field.id = String.valueOf(operator.game_operator_id);
                    field.text = operator.game_operator_name;
                    field.type = "text";
                    channel_list.add(field);
                }

                game_channel.setValues(channel_list);
                game_channel.setValueChangedListener(new ValueChangedListener() {
                    @Override
                    public void onValueChanged(ITemplateView templateView, String value, String extra) {
                        selectChannelId = Integer.valueOf(value);
                        selectChannaelName = extra;
                        //设置飘摸key
                        setDriftKey(value);
                        // The template is rebuilt for every channel change, so views and bound
                        // values always follow the current operator.
                        createTemplateUI(selectChannelId);

                    }
                });
                // Relisting and editing reopen the operator stored with the listing; a first
                // listing defaults to the first channel kept after filtering.
                if (action_type != ACTION_TYPE_ONSHELF) {
                    game_channel.setValue(String.valueOf(mJishouAccounts.game_operator_id));
                } else if (!channel_list.isEmpty()) {
                    game_channel.setValue(channel_list.get(0).id);
                }
                // Visibility follows the server's total_count, not the filtered list size: with
                // total_count 1 the selector is hidden even though a channel was still preselected
                // above.
                if (channelResult.total_count <= 1) {
                    game_channel.setVisibility(View.GONE);
                } else {
                    game_channel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Requests the template for this game, with the operator id as its only dependency, then
     * builds the views, wires change handling, binds values and sets up the last input.
     */
    void createTemplateUI(final int game_operator_id) {
        Map<String, String> dependValue = new HashMap<>();
        dependValue.put("game_operator_id", String.valueOf(game_operator_id));
        ServiceApi.queryGameTemplateByLevel(gameid, 2, 4,
                0, dependValue, new MhhReqCallback<TemplateResponse>() {
                    @Override
                    protected void onSuccess(TemplateResponse templateResponse) {
                        // Stored before anything else, because hasGroup and getLastInputViewID
                        // read it from inside this same callback.
                        response = templateResponse;
                        TemplateFactroy factroy = new TemplateFactroy(FillSellingAutoGoodsActivity.this);
                        templateWithGroup = new UITemplateWithGroup(factroy, templateResponse);
                        // no_drift is read before the change listener is attached, so the first
                        // draft save already knows which fields to leave out.
                        setNoDrift();
                        // Views from a previous channel's template are removed first; otherwise
                        // each channel change would append a second set of fields.
                        if (top_layout.getChildCount() > 0)
                            top_layout.removeAllViews();
                        templateWithGroup.createView(top_layout, "head");

                        if (show_layout.getChildCount() > 0)
                            show_layout.removeAllViews();
                        templateWithGroup.createView(show_layout, "show");

                        // The hidden section and its bar appear only when the template has a hide
                        // group with at least one field.
                        if (hasGroup("hide")) {
                            hidebar.setVisibility(View.VISIBLE);
                            if (hide_layout.getChildCount() > 0)
                                hide_layout.removeAllViews();
                            templateWithGroup.createView(hide_layout, "hide");
                        } else {
                            hidebar.setVisibility(View.GONE);
                        }
                        templateWithGroup.setGroupFieldChangedListener(new GroupFieldChangedListener() {
                            @Override
                            public void onGroupFieldValueChanged(String groupId, TemplateResponse.TemplateField field, String value) {
                                //获取QQ绑定情况
                                if (field.id.equals("p_binding") && StringUtil.isNotEmpty(value)) {
                                    //设置QQ绑定信息内容
                                    Type mapType = new TypeToken<Map<String, String>>() {
                                    }.getType();
                                    // The p_binding value is a JSON object of string pairs; an
                                    // unparsable or null result leaves isBindingError unchanged.
                                    Map<String, String> bindingMap = App.getInstance().gson.fromJson(value, mapType);

                                    if (bindingMap != null) {
                                        // A value of exactly "1" for either binding_zzb or
                                        // binding_sfz marks the account; any other combination
                                        // clears the flag.
                                        if ("1".equals(bindingMap.get("binding_zzb")) || "1".equals(bindingMap.get("binding_sfz"))) {
                                            isBindingError = true;
                                            if (!hasShowDialog) {
                                                new AlertDialog(FillSellingAutoGoodsActivity.this, "该账号不支持交易", getResources().getString(R.string.qq_verify_btn),
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Resetting here lets the dialog appear again on the
                                                                // next flagged change after the user has dismissed
                                                                // it.
                                                                hasShowDialog = false;
                                                            }
                                                        }, "对不起，该账号可被找回，不支持交易，请更换其他账号后重新上架。",
                                                        null).show();
                                                hasShowDialog = true;
                                            }
                                        } else {
                                            isBindingError = false;
                                        }
                                    }
                                }
                                // Drafts are kept only while the stored listing is in state 0;
                                // edits to existing listings are never written to the draft.
                                if (mJishouAccounts.state == 0) {
                                    saveDrift();
                                }
                            }
                        });
                        // Values are bound after the listener is set, so for first listings
                        // restoring a draft can trigger saveDrift again with the same data.
                        bindData2TemplateUI();
                        //设置输入框
                        setLastInputView();
                    }
                });
    }

    /**
     * True only if the template has a group with this id whose field list is non-null and
     * non-empty.
     */
    private boolean hasGroup(String groupId) {
        for (TemplateResponse.GroupItem groupItem : response.content.groups) {
            if (groupItem.id.equals(groupId) && groupItem.fields != null && groupItem.fields.size() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * For an existing listing, loads its photos and stored field values; for a first listing,
     * loads the saved draft instead.
     */
    void bindData2TemplateUI() {
        if (mJishouAccounts.state != 0) {
            // Server photos are marked isPic and carry only their urls; they replace whatever list
            // the picker held.
            List<PhotoItem> itemPicList = new ArrayList<>();
            if (mJishouAccounts.image_list != null && mJishouAccounts.image_list.size() != 0) {
                for (ItemPic pic : mJishouAccounts.image_list) {
                    PhotoItem item = new PhotoItem();
                    item.smallUrl = pic.small_url;
                    item.url = pic.url;
                    item.isPic = true;
                    itemPicList.add(item);
                }
            }
            image_list = itemPicList;
            addPhoto.setList(image_list);

            //设置属性值
            Gson gson = new Gson();
            Type mapType = new TypeToken<Map<String, String>>() {
            }.getType();
            // p_values holds the visible field values as a JSON map of strings.
            Map<String, String> values = gson.fromJson(mJishouAccounts.p_values, mapType);
            try {
                if (mJishouAccounts.secret_tips != null) {
                    // secret_tips is DES-encrypted JSON decrypted with the key from
                    // TemplateConfig; its entries overwrite any p_values entries with the same
                    // key.
                    Map<String, String> secrets = gson.fromJson(DES.decryptDES(mJishouAccounts.secret_tips, TemplateConfig.RANDOM_KEY), mapType);
                    values.putAll(secrets);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stored values are applied only when the current channel and OS match the listing's;
            // for example, a listing stored under operator 12 shows an empty form after switching
            // to operator 15.
            if (mJishouAccounts.game_operator_id == selectChannelId && mJishouAccounts.game_app_os == selectGameAppOS) {
                setValues(values);
            }
        } else {
            setValues(getDrift());
        }
    }


    /**
     * Checks run in a fixed order: binding flag, at least one photo, template validation. Only
     * when all pass is the fee fetched and the confirm dialog shown.
     */
    @Click
    void publish() {

        if (isBindingError) {
            new AlertDialog(this, "该账号不支持交易", getResources().getString(R.string.qq_verify_btn),
                    null, "对不起，该账号可被找回，不支持交易，请更换其他账号后重新上架。",
                    null).show();
            return;
        }

        List<ItemPic> images = new ArrayList<>();
        // The photo widget's current list is read, so uploads and deletions made in the picker are
        // included.
        if (addPhoto.getList().size() == 0) {
            App.showToast("请添加图片");
            return;
        }
        image_list = addPhoto.getList();
        for (PhotoItem item : image_list) {
            ItemPic result = new ItemPic();
            result.small_url = item.smallUrl;
            result.url = item.url;
            result.id = item.id;
            images.add(result);
        }
        // The default is a failure text, so a template that never loaded blocks publishing and
        // that text is shown as the toast.
        String validate_result = "校验失败";
        if (templateWithGroup != null) {
            validate_result = templateWithGroup.validate();
        }
        // Success is detected only by this exact returned text; any other text from validate() is
        // treated as the error message and shown as a toast.
        if (validate_result.equals("校验通过")) {

            // The hide group is sent as its own map, while head and show are merged into one; a
            // key present in both head and show keeps the show value.
            secret_map = templateWithGroup.getUploadDataWithID("hide");
            head_map = templateWithGroup.getUploadDataWithID("head");
            head_map.putAll(templateWithGroup.getUploadDataWithID("show"));
            head_map.put("image_list", gson.toJson(images));
            title = getValue("p_title", head_map);
            price = getValue("p_price", head_map);
            // An empty price becomes "0" so the fee request and the Float parse in the message
            // still get a number.
            if (StringUtil.isEmpty(price)) {
                price = "0";
            }
            // The account defaults to the seller's display name; a non-empty p_account in the hide
            // group replaces it.
            account = accountInfo.show_name;
            Map<String, String> show_map = templateWithGroup.getShowDataWithID("hide");
            if (!StringUtil.isEmpty(getValue("p_account", secret_map))) {
                account = getValue("p_account", secret_map);
                // Reverse lookup in the hide group's display data: the key whose value equals the
                // entered account becomes the label shown in the message.
                accountName = getKey(account, show_map);

            }
            if (!StringUtil.isEmpty(account)) {

                // The fee depends on price and game, and the request is made at publish time, so
                // the dialog always shows the fee for the current price.
                ServiceApi.getTradeFee(this, price, String.valueOf(gameid), 2, new MhhReqCallback<Fee>() {
                    @Override
                    protected void onSuccess(Fee feeResult) {
                        Resources res = getResources();
                        String message_template = res
                                .getString(R.string.confirm_jishou_sell_msg);

                        // The format string takes title, account label, account, formatted price
                        // and fee in that order, then is rendered as HTML.
                        Spanned message = Html.fromHtml(String.format(
                                message_template, title, accountName, account,
                                PriceFormator.format(Float.valueOf(price)), feeResult.s_fee));
                        new PublicDialog(FillSellingAutoGoodsActivity.this, "确认出售寄售账号", "取消", null, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The endpoint follows action_type: relist, edit, or otherwise
                                // first listing; all three receive the same arguments, with OS,
                                // channel, account id, and the three maps as JSON.
                                if (action_type == ACTION_TYPE_RESHELF) {
                                    ServiceApi.goodsAutoOnReShelf(FillSellingAutoGoodsActivity.this,
                                            gameid, 2, selectGameAppOS, selectChannelId, 0, 0, accountInfo.sdid, gson.toJson(head_map),
                                            gson.toJson(templateWithGroup.getShowDataWithID("show")), gson.toJson(secret_map), book_id,
                                            new MhhReqCallback<GoodsOnShelfResponse>(FillSellingAutoGoodsActivity.this) {
                                                @Override
                                                protected void onSuccess(GoodsOnShelfResponse response) {
                                                    // The success screen learns whether this was a first
                                                    // listing from the stored state, not from
                                                    // action_type.
                                                    FillSellingJishouAccountSuccessFragment.go(FillSellingAutoGoodsActivity.this,
                                                            response.book_id, accountInfo, mJishouAccounts.state == 0);
                                                    if (callback != null) {
                                                        callback.onSuccess();
                                                    }
                                                    // The draft is cleared only after a successful
                                                    // listing, so a failed submit keeps the user's input
                                                    // for the next visit.
                                                    removeDrift();
                                                    finish();
                                                }
                                            });
                                } else if (action_type == ACTION_TYPE_EDIT) {
                                    ServiceApi.goodsAutoEditOnShelf(FillSellingAutoGoodsActivity.this,
                                            gameid, 2, selectGameAppOS, selectChannelId, 0, 0, accountInfo.sdid, gson.toJson(head_map),
                                            gson.toJson(templateWithGroup.getShowDataWithID("show")), gson.toJson(secret_map), book_id,
                                            new MhhReqCallback<GoodsOnShelfResponse>(FillSellingAutoGoodsActivity.this) {
                                                @Override
                                                protected void onSuccess(GoodsOnShelfResponse response) {
                                                    FillSellingJishouAccountSuccessFragment.go(FillSellingAutoGoodsActivity.this,
                                                            response.book_id, accountInfo, mJishouAccounts.state == 0);
                                                    if (callback != null) {
                                                        callback.onSuccess();
                                                    }
                                                    removeDrift();
                                                    finish();
                                                }
                                            });
                                } else {
                                    ServiceApi.goodsAutoOnShelf(FillSellingAutoGoodsActivity.this,
                                            gameid, 2, selectGameAppOS, selectChannelId, 0, 0, accountInfo.sdid, gson.toJson(head_map),
                                            gson.toJson(templateWithGroup.getShowDataWithID("show")), gson.toJson(secret_map), book_id,
                                            new MhhReqCallback<GoodsOnShelfResponse>(FillSellingAutoGoodsActivity.this) {
                                                @Override
                                                protected void onSuccess(GoodsOnShelfResponse response) {
                                                    FillSellingJishouAccountSuccessFragment.go(FillSellingAutoGoodsActivity.this,
                                                            response.book_id, accountInfo, mJishouAccounts.state == 0);
                                                    if (callback != null) {
                                                        callback.onSuccess();
                                                    }
                                                    removeDrift();
                                                    finish();
                                                }
                                            });
                                }

                            }
                        }, message, null).show();
                    }
                });
            } else {
                // Same flow as above for an empty account, with a message format that takes only
                // title, price and fee.
                ServiceApi.getTradeFee(this, price, String.valueOf(gameid), 2, new MhhReqCallback<Fee>() {
                    @Override
                    protected void onSuccess(Fee feeResult) {
                        Resources res = getResources();
                        String message_template = res
                                .getString(R.string.confirm_goods_edit_sell_msg);

                        // This format string takes three arguments, title, formatted price and
                        // fee, matching the shorter message resource.
                        Spanned message = Html.fromHtml(String.format(
                                message_template, title,
                                PriceFormator.format(Float
                                        .valueOf(price)), feeResult.s_fee));
                        new PublicDialog(FillSellingAutoGoodsActivity.this, "确认出售寄售账号", "取消", null, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (action_type == ACTION_TYPE_RESHELF) {
                                    ServiceApi.goodsAutoOnReShelf(FillSellingAutoGoodsActivity.this,
                                            gameid, 2, selectGameAppOS, selectChannelId, 0, 0, accountInfo.sdid, gson.toJson(head_map),
                                            gson.toJson(templateWithGroup.getShowDataWithID("show")), gson.toJson(secret_map), book_id,
                                            new MhhReqCallback<GoodsOnShelfResponse>(FillSellingAutoGoodsActivity.this) {
                                                @Override
                                                protected void onSuccess(GoodsOnShelfResponse response) {
                                                    FillSellingJishouAccountSuccessFragment.go(FillSellingAutoGoodsActivity.this,
                                                            response.book_id, accountInfo, mJishouAccounts.state == 0);
                                                    if (callback != null) {
                                                        callback.onSuccess();
                                                    }
                                                    removeDrift();
                                                    finish();
                                                }
                                            });
                                } else if (action_type == ACTION_TYPE_EDIT) {
                                    ServiceApi.goodsAutoEditOnShelf(FillSellingAutoGoodsActivity.this,
                                            gameid, 2, selectGameAppOS, selectChannelId, 0, 0, accountInfo.sdid, gson.toJson(head_map),
                                            gson.toJson(templateWithGroup.getShowDataWithID("show")), gson.toJson(secret_map), book_id,
                                            new MhhReqCallback<GoodsOnShelfResponse>(FillSellingAutoGoodsActivity.this) {
                                                @Override
                                                protected void onSuccess(GoodsOnShelfResponse response) {
                                                    FillSellingJishouAccountSuccessFragment.go(FillSellingAutoGoodsActivity.this,
                                                            response.book_id, accountInfo, mJishouAccounts.state == 0);
                                                    if (callback != null) {
                                                        callback.onSuccess();
                                                    }
                                                    removeDrift();
                                                    finish();
                                                }
                                            });
                                } else {
                                    ServiceApi.goodsAutoOnShelf(FillSellingAutoGoodsActivity.this,
                                            gameid, 2, selectGameAppOS, selectChannelId, 0, 0, accountInfo.sdid, gson.toJson(head_map),
                                            gson.toJson(templateWithGroup.getShowDataWithID("show")), gson.toJson(secret_map), book_id,
                                            new MhhReqCallback<GoodsOnShelfResponse>(FillSellingAutoGoodsActivity.this) {
                                                @Override
                                                protected void onSuccess(GoodsOnShelfResponse response) {
                                                    FillSellingJishouAccountSuccessFragment.go(FillSellingAutoGoodsActivity.this,
                                                            response.book_id, accountInfo, mJishouAccounts.state == 0);
                                                    if (callback != null) {
                                                        callback.onSuccess();
                                                    }
                                                    removeDrift();
                                                    finish();
                                                }
                                            });
                                }

                            }
                        }, message, null).show();
                    }
                });
            }

        } else {
            // The validator's text is shown as is, telling the user which field failed.
            App.showToast(validate_result);
        }
    }

    /**
     * Returns the value stored under key, or null when the key is empty, the map is null or the
     * key is absent.
     */
    private String getValue(String key, Map<String, String> map) {
        if (StringUtil.isEmpty(key) || map == null) {
            return null;
        }
        Set<String> keys = map.keySet();
        for (String tmp : keys) {
            if (key.equals(tmp)) {
                return map.get(tmp);
            }
        }
        return null;
    }

    /**
     * Returns the first key whose value equals the given value; if several keys share it, which
     * one is returned depends on the map's iteration order, and null means none matched.
     */
    private String getKey(String value, Map<String, String> map) {
        if (StringUtil.isEmpty(value) || map == null) {
            return null;
        }
        Set<String> keys = map.keySet();
        for (String tmp : keys) {
            if (value.equals(map.get(tmp))) {
                return tmp;
            }
        }
        return null;
    }

    /**
     * Needs templateWithGroup to exist; it is only called from bindData2TemplateUI, which runs
     * after the template is built.
     */
    private void setValues(Map<String, String> values) {
        templateWithGroup.setValues(values);
    }

    /**
     * Writes every uploadable field, minus the no_drift ids, as one JSON object under DRIFT_KEY,
     * replacing any earlier draft.
     */
    private void saveDrift() {
        Map<String, String> map = templateWithGroup.getAllUploadData();
        if (no_drift != null) {
            for (int i = 0; i < no_drift.size(); i++) {
                map.remove(no_drift.get(i).id);
            }
        }
        L.d("gson      ", DRIFT_KEY);
        SharedPreferencesUtil.setSharedPreferences(this, DRIFT_KEY, App.getInstance().gson.toJson(map));
    }

    /**
     * An empty or missing stored value becomes an empty map; either way the map is passed through
     * Session.loadPersonnalData with the account info before it is bound.
     */
    private Map<String, String> getDrift() {
        String value = SharedPreferencesUtil.getSharedPreferencesValue(this, DRIFT_KEY, "");
        L.d("gson get     ", DRIFT_KEY);
        return Session.loadPersonnalData(StringUtil.isEmpty(value) ?
                        new HashMap<String, String>()
                        : App.getInstance().gson.fromJson(value, new TypeToken<Map<String, String>>() {
                }.getType()),
                accountInfo);

    }

    /**
     * The template may carry a field with id no_drift whose values list names the fields kept out
     * of drafts; without it no_drift is left as it was.
     */
    private void setNoDrift() {
        TemplateResponse.TemplateField field = templateWithGroup.getFieldWithID("no_drift");
        if (field != null) {
            no_drift = field.values;
        }
    }

    /**
     * Called only after a successful publish, so the draft survives backing out or a failed
     * request.
     */
    private void removeDrift() {
        SharedPreferencesUtil.removeSharedPreferences(this, DRIFT_KEY);
    }

    /**
     * The key is built from a fixed prefix, SELLING, the game id and the user's mid, so drafts are
     * per user and game, not per channel: gameid 42 with mid 7 gives 寄售账号selling427.
     */
    private void setDriftKey(String key) {
        DRIFT_KEY = "寄售账号" + SELLING + gameid + Session.UserInfo.mid;

    }

    /**
     * Chooses the hide group when its bar is visible, else head, and returns the id of that
     * group's last field of type input.
     */
    private String getLastInputViewID() {
        String groupID;
        String result = null;
        if (hidebar.getVisibility() == View.GONE) {
            groupID = "head";
        } else {
            groupID = "hide";
        }
        List<TemplateResponse.GroupItem> groupItemList = response.content.groups;
        for (TemplateResponse.GroupItem item : groupItemList) {
            if (item.id.equals(groupID)) {
                List<TemplateResponse.TemplateField> fields = item.fields;
                // Starting from an empty string means a group without input fields yields "",
                // while a group id missing from the template yields null; the caller skips both.
                result = "";
                for (TemplateResponse.TemplateField field : fields) {
                    if (field.type.equals("input")) {
                        result = field.id;
                    }
                }
                return result;
            }
        }
        return result;
    }

    /**
     * Gives the last input of the form a Done action that closes the keyboard and shows a toast
     * saying nothing follows.
     */
    private void setLastInputView() {
        String inputID = getLastInputViewID();
        if (inputID == null || inputID.isEmpty()) {
            return;
        }
        // The cast relies on fields of type input being built as TemplateInputView by the template
        // factory.
        TemplateInputView input = (TemplateInputView) templateWithGroup.getView(inputID);
        EditText editText = input.getEditTextView();
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes Done, so the default editor action does not also run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            v.getWindowToken(), 0);
                    ToastUtil.show(FillSellingAutoGoodsActivity.this, "下面没有内容了！");
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Opens the help page in the app's web view with a fixed title.
     */
    @Click(R.id.buyer_service_help)
    void goFeeWebView() {
        WebViewFragment.go(this, "帮助", "https://help.example/pc/my/helpInfo.html?node_id=506", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK stop here and never reach the base class handler.
        L.d("onActivityResult", "requestCode=" + requestCode);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // go back
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Written by the background task in setPicCover and returned to onPostExecute as the new cover
     * image path.
     */
    private String coveredPath;


    /**
     * Marks one picture as the listing cover on the server, then builds a local thumbnail with a
     * cover badge and makes it the only item in the adapter that shows a cover.
     */
    private void setPicCover(final AddImageFragment.ImageItem item, final SimpleArrayAdapter<AddImageFragment.ImageItem, AddImageFragment.ImageItemView> mPicAdapter) {
        ServiceApi.setImageCover(book_id, item.smallUrl,
                new MhhReqCallback<Object>(FillSellingAutoGoodsActivity.this, false) {
                    @Override
                    protected void onSuccess(Object response) {
                        // Picasso's get() blocks while it fetches the images, which is why the
                        // drawing runs in doInBackground instead of on the main thread.
                        new AsyncTask<Void, Void, String>() {
                            @Override
                            protected String doInBackground(Void... params) {
                                ContentResolver resolver = getContentResolver();
                                Bitmap bitmap = null;
                                Bitmap cover = null;
                                Picasso picasso = Picasso.with(FillSellingAutoGoodsActivity.this);
                                final Object lock = new Object();
                                Paint paint = new Paint();

                                try {
                                    // The photo is scaled and cropped to 60 by 60 and the badge to
                                    // 25 by 25; an IOException from either load leaves the badge
                                    // null, which leads to the fallback below.
                                    bitmap = picasso.load(item.smallUrl
                                    ).placeholder(R.drawable.icon_default).resize(
                                            60, 60).centerCrop().get();
                                    cover = picasso.load(R.drawable.icon_cover).resize(25, 25).centerCrop().get();
                                } catch (IOException e) {
                                    L.e("setPicCover", "error decode pic", e);
                                    cover = null;
                                }
                                if (bitmap != null && cover != null) {
                                    int pic_width = bitmap.getWidth();
                                    int pic_height = bitmap.getHeight();
                                    int cover_width = cover.getWidth();
                                    int cover_height = cover.getHeight();

                                    Bitmap target = Bitmap.createBitmap(pic_width, pic_height, Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(target);
                                    canvas.drawBitmap(bitmap, 0, 0, paint);
                                    // The badge sits in the top-right corner: with 60 and 25 pixel
                                    // widths it is drawn at x = 35, y = 0.
                                    canvas.drawBitmap(cover, pic_width - cover_width, 0, paint);
                                    canvas.save();
                                    canvas.restore();

                                    coveredPath = BitmapUtil.save2file(FillSellingAutoGoodsActivity.this, target);
                                } else {
                                    // If either image is missing, the plain small url is used as
                                    // the path instead of a drawn file.
                                    coveredPath = item.smallUrl;
                                }
                                return coveredPath;

                            }

                            @Override
                            protected void onPostExecute(String path) {
                                // Every item's coverPath is cleared first, so after the refresh
                                // only the chosen picture shows a cover.
                                for (int i = 0; i < mPicAdapter.getCount(); i++) {
                                    mPicAdapter.getItem(i).coverPath = null;
                                }
                                item.coverPath = "file://" + path;
                                item.isLoading = false;
                                mPicAdapter.notifyDataSetChanged();
                            }
                        }.execute();
                    }

                    @Override
                    public void onFailure(ServiceException exception) {
                        super.onFailure(exception);
                        // On a failed request only the loading state is cleared; no cover path
                        // changes.
                        item.isLoading = false;
                        mPicAdapter.notifyDataSetChanged();
                    }
                }

        );


    }

}
