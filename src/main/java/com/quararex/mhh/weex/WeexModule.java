/*
 * Exposes native Android features to Weex JavaScript pages as methods the bridge calls on the UI
 * thread. Each method takes the hosting WXSDKInstance's context, cast to Activity or
 * FragmentActivity, and uses it to open screens and dialogs, make network requests, encrypt text,
 * log analytics or capture media. Most methods reply by passing a callback id string, with the
 * instance id, to WXBridgeManager.callback, usually as a Gson map holding string return_code and
 * return_message. The load method dispatches custom-scheme URLs by host. Video capture keeps state
 * in fields: load must run first, then onActivityResult uploads the files and videoUpEndCb sends
 * one combined reply.
 */
package com.quararex.mhh.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nornetia.gameplus.log.LogDebugger;
import com.quararex.mcommon.PermissionKey;
import com.quararex.mcommon.security.DES;
import com.quararex.mcommon.support.image.ShowImageActivity;
import com.quararex.mcommon.support.image.selector.ImageSelectorFragment;
import com.quararex.mcommon.template.TemplateConfig;
import com.quararex.mcommon.util.BitmapUtil;
import com.quararex.mcommon.util.ImageSelecter;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.OptionDialog;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.common.SmsVerifyCallback;
import com.quararex.mhh.business.common.message.MessageNavigater;
import com.quararex.mhh.business.detail.CommentListActivity;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.detail.DianQuanBuyChooseIdFragment;
import com.quararex.mhh.business.detail.GuaranteeTypeDialog_;
import com.quararex.mhh.business.detail.summary.BaseDetailSummaryView;
import com.quararex.mhh.business.flow.evaluate.EvaluateActivity;
import com.quararex.mhh.business.flow.sell.SendSmsFragment;
import com.quararex.mhh.business.flow.sell.equip.FillSellingEquipActivity;
import com.quararex.mhh.business.home.DianQuanTimeBuyDialogFragment;
import com.quararex.mhh.business.home.WebViewFragment_;
import com.quararex.mhh.business.home.coupon.DiscountCouponDialogNew_;
import com.quararex.mhh.business.list.AllGoodsListActivity;
import com.quararex.mhh.business.list.OffShelveReasonFragment;
import com.quararex.mhh.business.list.OffShelveReasonFragment_;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.business.personal.FavListActivity;
import com.quararex.mhh.business.personal.MyGoodsListActivity_;
import com.quararex.mhh.business.personal.TradeListActivity;
import com.quararex.mhh.business.personal.credit.CreditActivity;
import com.quararex.mhh.business.personal.info.PersonalInfoActivity_;
import com.quararex.mhh.common.ErrorCode;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.DateSelector;
import com.quararex.mhh.common.widget.DateSelector_;
import com.quararex.mhh.common.widget.DurationSelector;
import com.quararex.mhh.common.widget.DurationSelector_;
import com.quararex.mhh.common.widget.photo.BridgeActivity;
import com.quararex.mhh.common.widget.photo.helper.AddImgGoOtherCallback;
import com.quararex.mhh.model.BuyerAccountInfo;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.DianQuanExt;
import com.quararex.mhh.model.DianQuanTimeRecommendResponse;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.ImageList;
import com.quararex.mhh.model.ItemPic;
import com.quararex.mhh.model.JinBi;
import com.quararex.mhh.model.TradeDailian;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXLogUtils;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Weex creates one module object per instance, so the video fields below belong to a single page.
 * The mWXSDKInstance context is cast to Activity or FragmentActivity throughout, so a host of any
 * other type throws ClassCastException in those methods.
 */
public class WeexModule extends WXModule implements PermissionKey {
    /**
     * Log tag passed to WXLogUtils.eTag when push fails to parse its parameter and when EventBus
     * registration throws.
     */
    private static final String TAG = "Navigator";
    private static final String INSTANCE_ID = "instanceId";
    /**
     * JSON key that push reads from its parameter to find the page path.
     */
    private static final String URL = "url";

    private static final String WEEX = "com.mhh.android.intent.category.WEEX";

    /**
     * Status strings passed to the JSCallback object in push. The other methods reply with
     * return_code maps instead.
     */
    public static final String MSG_SUCCESS = "WX_SUCCESS";

    public static final String MSG_FAILED = "WX_FAILED";
    public static final String MSG_PARAM_ERR = "WX_PARAM_ERR";

    /**
     * Opens a page for the script. The request first goes to the nav bar setter registered with
     * WXSDKEngine. If none is registered, or its push returns false, param is parsed as a JSON
     * object and WeexPagAct is started with the url value as the "path" extra. For example,
     * {"url":"detail.js"} starts WeexPagAct with path "detail.js".
     */
    @JSMethod(uiThread = true)
    public void push(String param, JSCallback callback) {
        if (!TextUtils.isEmpty(param)) {
            // The first handler decides alone: when it returns true, the method reports success
            // and returns before the JSON fallback is tried.
            if (null != WXSDKEngine.getActivityNavBarSetter() && WXSDKEngine.getActivityNavBarSetter().push(param)) {
                if (null != callback) {
                    callback.invoke(MSG_SUCCESS);
                }
                return;
            } else {
                try {
                    // JSON.parseObject throws on text that is not a JSON object; the catch logs it
                    // and reports MSG_FAILED. A missing url key gives null, which the isEmpty
                    // check below turns into no navigation.
                    String url = JSON.parseObject(param).getString(URL);
                    Log.d("van--", url);
                    if (!TextUtils.isEmpty(url)) {
                        Context context = mWXSDKInstance.getContext();
                        Intent i = new Intent(context, WeexPagAct.class);
                        i.putExtra("path", url);
                        context.startActivity(i);
                        if (null != callback) {
                            callback.invoke(MSG_SUCCESS);
                        }
                    }
                } catch (Exception e) {
                    WXLogUtils.eTag(TAG, e);
                    if (null != callback) {
                        callback.invoke(MSG_FAILED);
                    }
                }
            }
        }

        // An empty or null param skips every branch above and arrives here, reporting MSG_FAILED.
        if (null != callback) {
            callback.invoke(MSG_FAILED);
        }
    }

    /**
     * Asks for SMS verification through SendSmsFragment. cb is a callback id, not a JSCallback, so
     * the reply goes through WXBridgeManager together with this instance's id. Success replies
     * with return_code "0" plus sms_context_id and sms_code. Failure replies with the error code
     * and message.
     */
    @JSMethod(uiThread = true)
    public void checkSms(final String cb) {
        SendSmsFragment.go((Activity) mWXSDKInstance.getContext(), new SmsVerifyCallback() {
            @Override
            public void onSuccess(String smsContextId, String smsCode) {
                Gson gson = new Gson();
                Map dataMap = new HashMap();
                // return_code is stored as a string, so the script receives "0" and not the number
                // 0.
                dataMap.put("return_code", "0");
                dataMap.put("return_message", "短信验证成功");
                dataMap.put("sms_context_id", smsContextId);
                dataMap.put("sms_code", smsCode);
                WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                Gson gson = new Gson();
                Map dataMap = new HashMap();
                // The numeric error code becomes a string by concatenation; for example, 1001 is
                // sent as "1001".
                dataMap.put("return_code", errorCode + "");
                dataMap.put("return_message", msg);
                WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));
            }
        });
    }

    /**
     * Shows the guarantee-type dialog through the activity's support FragmentManager. icon_type is
     * passed unchanged as the dialog's show argument.
     */
    @JSMethod(uiThread = true)
    public void showGuaranteeType(String icon_type) {
        new GuaranteeTypeDialog_()
                .show(((FragmentActivity)mWXSDKInstance.getContext()).getSupportFragmentManager(), icon_type);
    }

    /**
     * Loads the trade detail for order_id first. Only when that request succeeds does it open a
     * chat with uid, using the loaded TradeDailian. Nothing is reported back to the script.
     */
    @JSMethod(uiThread = true)
    public void goGChat(String uid, String order_id, String game_id) {
        ServiceApi.getDaiLianTradeDetail((Activity)mWXSDKInstance.getContext(), order_id, new MhhReqCallback<TradeDailian>() {
            @Override
            protected void onSuccess(TradeDailian data) {
                // The context is read again when the response arrives rather than captured at call
                // time.
                ServiceChatApi.contactUser((Activity)mWXSDKInstance.getContext(), uid, data);
            }
        });
    }

    /**
     * Opens the user's discount coupon dialog. The method takes no arguments and sends no reply.
     */
    @JSMethod(uiThread = true)
    public void showUserDiscountCoupons() {
        new DiscountCouponDialogNew_()
                .show(((FragmentActivity)mWXSDKInstance.getContext()).getSupportFragmentManager());
    }

    /**
     * Looks up the goods detail by book_id, with the two other query arguments passed as null. On
     * success it opens a chat with the seller using the returned JinBi.
     */
    @JSMethod(uiThread = true)
    public void contactSeller(String book_id, String game_id) {
        ServiceApi.getGoodDetailJinBi(book_id, null, null, new MhhReqCallback<JinBi>() {
            @Override
            protected void onSuccess(JinBi data) {
                ServiceChatApi.contactUser((Activity)mWXSDKInstance.getContext(), data);
            }
        });
    }

    /**
     * Uses the same goods-detail lookup as contactSeller, but opens the customer-service chat for
     * that item instead.
     */
    @JSMethod(uiThread = true)
    public void contactCustomerService(String book_id, String game_id) {
        ServiceApi.getGoodDetailJinBi(book_id, null, null, new MhhReqCallback<JinBi>() {
            @Override
            protected void onSuccess(JinBi data) {
                ServiceChatApi.openCustomService((Activity)mWXSDKInstance.getContext(), data);
            }
        });
    }

    /**
     * Loads the goods detail, then opens the seller's credit page. It passes whether the current
     * user is that seller, so the credit screen can tell the owner's view apart.
     */
    @JSMethod(uiThread = true)
    public void goToUserInfos(String book_id, String game_id) {
        ServiceApi.getGoodDetailJinBi(book_id, null, null, new MhhReqCallback<JinBi>() {
            @Override
            protected void onSuccess(JinBi object) {
                boolean isSelf = false;

                // With no logged-in user in Session, isSelf stays false and the page opens as for
                // a visitor.
                if (null != Session.UserInfo) {
                    isSelf = object.b_uid.equals(Session.UserInfo.b_uid);
                }

                // The server's goods_type is converted with Constants.getInnerGoodType before it
                // is handed to CreditActivity, along with sdid, credit info, game id and trade
                // mode.
                CreditActivity.doCreditWithOnshellWithUid((Activity)mWXSDKInstance.getContext(),
                        object.b_uid, object.sdid,
                        Constants.getInnerGoodType(object.goods_type),
                        object.credit_info, object.game_id, isSelf, object.trade_mode);
            }
        });
    }

    /**
     * Editing or relisting a currency listing is gated behind SMS verification.
     * FillSellingEquipActivity opens only from the verification success callback, so a failed or
     * cancelled check opens nothing.
     */
    @JSMethod(uiThread = true)
    public void jinbiEditOrReshelf(final String from, final String game_id, final String game_name,
                                   final String book_id, final String sdid, final String game_zone_type, String cb_stop) {
        SendSmsFragment.go((Activity)mWXSDKInstance.getContext(), new DefaultSampleCallback() {
            @Override
            public void onSuccess() {
                // The type defaults to InGameMoney. A game_zone_type of exactly "1" selects
                // ShenYuanPiao instead.
                TypeCondition typeCondition = TypeCondition.InGameMoney;
                if (game_zone_type.equals("1")) {
                    typeCondition = TypeCondition.ShenYuanPiao;
                }

                // from selects the form mode: "edit" passes 1 and "reshelf" passes 2. Any other
                // value finishes verification without opening anything.
                if ("edit".equals(from)) {
                    UserAccountInfo info = new UserAccountInfo();
                    info.sdid = sdid;
                    // Integer.valueOf requires game_id to be a decimal integer string; otherwise
                    // it throws NumberFormatException inside the callback.
                    FillSellingEquipActivity.go((Activity)mWXSDKInstance.getContext(), Integer.valueOf(game_id), game_name,
                            book_id, typeCondition, info, 1);
                } else if ("reshelf".equals(from)) {
                    UserAccountInfo info = new UserAccountInfo();
                    info.sdid = sdid;
                    FillSellingEquipActivity.go((Activity)mWXSDKInstance.getContext(), Integer.valueOf(game_id), game_name,
                            book_id, typeCondition, info, 2);
                }

            }
        });
    }

    /**
     * Follows the same SMS-gated edit and relist flow as jinbiEditOrReshelf. The type is always
     * ZhuangBei, and modes 1 and 2 are chosen by from in the same way.
     */
    @JSMethod(uiThread = true)
    public void equipEditOrReshelf(final String from, final String game_id, final String game_name,
                                   final String book_id, final String sdid, String cb) {
        SendSmsFragment.go((Activity)mWXSDKInstance.getContext(), new DefaultSampleCallback() {
            @Override
            public void onSuccess() {
                TypeCondition typeCondition = TypeCondition.ZhuangBei;
                if ("edit".equals(from)) {
                    UserAccountInfo info = new UserAccountInfo();
                    info.sdid = sdid;
                    FillSellingEquipActivity.go((Activity)mWXSDKInstance.getContext(), Integer.valueOf(game_id), game_name,
                            book_id, typeCondition, info, 1);
                } else if ("reshelf".equals(from)) {
                    UserAccountInfo info = new UserAccountInfo();
                    info.sdid = sdid;
                    FillSellingEquipActivity.go((Activity) mWXSDKInstance.getContext(), Integer.valueOf(game_id), game_name,
                            book_id, typeCondition, info, 2);
                }
            }
        });
    }

    @JSMethod(uiThread = true)
    public void goToMessage() {
        MessageFragment.goAlone((Activity)mWXSDKInstance.getContext());
    }

    @JSMethod(uiThread = true)
    public void goToMyFavGoodsList() {
        FavListActivity.go((Activity)mWXSDKInstance.getContext());
    }

    /**
     * The second argument picks the trade-list role: 2 here for the seller view and 1 in
     * goToTradeListAsBuyer. Both lists are filtered to TypeCondition.Account.
     */
    @JSMethod(uiThread = true)
    public void goToTradeListAsSeller() {
        TradeListActivity.go((Activity)mWXSDKInstance.getContext(), 2, TypeCondition.Account);
    }

    @JSMethod(uiThread = true)
    public void goToTradeListAsBuyer() {
        TradeListActivity.go((Activity)mWXSDKInstance.getContext(), 1, TypeCondition.Account);
    }

    /**
     * Opens the user's own goods list with state 0 and the Account type condition, using the
     * generated intent builder.
     */
    @JSMethod(uiThread = true)
    public void goToMyGoodsList() {
        MyGoodsListActivity_
                .intent(mWXSDKInstance.getContext())
                .state(0)
                .type_condition(TypeCondition.Account)
                .start();
    }

    /**
     * Sends an analytics event to MobclickAgent. A non-null paramsJson is parsed by Gson into a
     * Map. Gson reads JSON numbers as Double, so {"n":1} arrives as n=1.0. A non-empty map is sent
     * as event attributes; a null paramsJson or an empty object sends the bare event. For example,
     * {"from":"home"} calls onEvent(ctx, id, {from=home}).
     */
    @JSMethod(uiThread = true)
    public void umengEvent(String event_id, String paramsJson) {
        Gson gson = new Gson();
        Map param = new HashMap();
        if (paramsJson != null) {
            param = gson.fromJson(paramsJson, Map.class);
        }

        String msg = null;
        if (param.size() > 0) {
            MobclickAgent.onEvent(mWXSDKInstance.getContext(), event_id, param);
            msg = "MobclickAgent.onEvent被调用，map==" + param.toString();
        } else {
            MobclickAgent.onEvent(mWXSDKInstance.getContext(), event_id);

            msg = "MobclickAgent.onEvent被调用";
        }
        // The chosen call, and any attributes, are written to LogDebugger to help trace events.
        LogDebugger.print(msg);
    }

    /**
     * Parses return_str into a Map and passes it to GBaoServiceApi.pay with the final flag false.
     * Whatever code and message the API returns are sent back as return_code and return_message
     * without change.
     */
    @JSMethod(uiThread = true)
    public void pay(String return_str, final String cb) {
        Gson gson = new Gson();
        Map param = gson.fromJson(return_str, Map.class);

        GBaoServiceApi api = new GBaoServiceApi((Activity)mWXSDKInstance.getContext());
        api.pay(param, new GBaoServiceApi.GBaoApiCallback() {
            @Override
            public void callback(String code, String msg) {
                Gson gson = new Gson();
                Map dataMap = new HashMap();
                dataMap.put("return_code", code);
                dataMap.put("return_message", msg);
                WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));

            }
        }, false);
    }

    /** 发送广播*/
    @JSMethod(uiThread = true)
    public void sendEvent(String event, String return_str) {
        // Sends event to every Weex instance the render manager holds, this page included. The
        // same parsed Map object is passed to each instance's fireGlobalEventCallback.
        List<WXSDKInstance> instances = WXSDKManager.getInstance().getWXRenderManager().getAllInstances();

        Gson gson = new Gson();
        Map param = gson.fromJson(return_str, Map.class);
        for (WXSDKInstance instance : instances) {
            instance.fireGlobalEventCallback(event, param);
        }
    }

    /**
     * Requests the multiPermissionCWRArr runtime permissions through AndPermission before showing
     * the picture chooser. If they are denied, only a toast is shown and cb receives nothing.
     */
    @JSMethod(uiThread = true)
    public void takePhoto(final String number, final String cb) {
        AndPermission.with((FragmentActivity)mWXSDKInstance.getContext())
                .runtime()
                .permission(multiPermissionCWRArr)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // The chooser is shown only after the permissions are granted, so the
                        // camera and gallery paths below can assume access.
                        permissionPhoto(number, cb);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ToastUtil.showToast("请允许权限");
                    }
                })
                .start();
    }

    /**
     * Shows a dialog with two choices, camera or gallery. Both reply to cb with return_code "0"
     * and an image_list of file paths. number limits how many gallery images can be picked.
     */
    private void permissionPhoto(final String number, final String cb) {
        OptionDialog.build((FragmentActivity)mWXSDKInstance.getContext(), R.layout.mc_add_pic_dialog)
                .onClickListener(R.id.mc_take_photo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // On the camera path, only the takePhoto hook of AddImgGoOtherCallback
                        // does anything; the other two hooks are left empty because this selector
                        // delivers a camera result.
                        BridgeActivity.goImageSelector((Activity)mWXSDKInstance.getContext(), new AddImgGoOtherCallback() {
                            @Override
                            public void multPicFromLocal(int requestCode, int resultCode, Intent data) {

                            }

                            @Override
                            public void takePhoto(int requestCode, int resultCode, Intent data) {
                                Gson gson = new Gson();
                                Map dataMap = new HashMap();
                                List imagePathList = new ArrayList();
                                // The photo path comes from ImageSelecter, which rotates the
                                // captured image, not from the result Intent.
                                String filePath = ImageSelecter.getPhotoImagePathWithRotate((Activity)mWXSDKInstance.getContext());
                                imagePathList.add(filePath);
                                dataMap.put("return_code", "0");
                                dataMap.put("return_message", "拍照成功");
                                // image_list is a JSON string nested inside the outer JSON, so the
                                // script must parse it a second time. For example, the reply looks
                                // like {"return_code":"0",...,"image_list":"[\"/sdcard/a.jpg\"]"}.
                                dataMap.put("image_list", gson.toJson(imagePathList));
                                WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));
                            }

                            @Override
                            public void goBigImage(int requestCode, int resultCode, Intent data) {

                            }
                        });

                    }
                })
                .onClickListener(R.id.mc_take_pic_from_local, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Integer.valueOf(number) sets the most images that can be selected; a
                        // number that is not numeric throws before the selector opens.
                        BridgeActivity.goMultiImageSelector((Activity)mWXSDKInstance.getContext(), Integer.valueOf(number), new AddImgGoOtherCallback() {
                            @Override
                            public void multPicFromLocal(int requestCode, int resultCode, Intent data) {
                                // Selected paths come back as a String array under
                                // RETURN_IMAGE_ARRAY_KEY and are copied into a list in the order
                                // they were picked.
                                String[] imgArray = data.getStringArrayExtra(ImageSelectorFragment.RETURN_IMAGE_ARRAY_KEY);
                                Gson gson = new Gson();
                                Map dataMap = new HashMap();
                                List imagePathList = new ArrayList();
                                for (int i = 0; i < imgArray.length; i++) {
                                    imagePathList.add(imgArray[i]);
                                }
                                dataMap.put("return_code", "0");
                                dataMap.put("return_message", "拍照成功");
                                dataMap.put("image_list", gson.toJson(imagePathList));
                                WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));
                            }

                            @Override
                            public void takePhoto(int requestCode, int resultCode, Intent data) {

                            }

                            @Override
                            public void goBigImage(int requestCode, int resultCode, Intent data) {

                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Uploads a downscaled copy of a local image to url and passes the server's reply string to cb
     * unchanged. When the image cannot be loaded, it replies return_code "-99" at once and makes
     * no request.
     */
    @JSMethod(uiThread = true)
    public void postImage(String url, final String imagePath, final String cb) {
        // This is a contains test, not a prefix test, so the scheme text anywhere in url turns on
        // the file_name handling.
        if (url.contains("sdggmm://")) {
            Uri uri = Uri.parse(url);
            String file_name = uri.getQueryParameter("file_name");
            if (!StringUtil.isEmpty(file_name)) {
                ApiParams params = new ApiParams();
                params.add("filename", file_name);

                // Appending with "&" relies on the URL already having a query string, which holds
                // here because file_name was found in it. For example, a URL with ?file_name=a.jpg
                // gains &params= followed by ApiParams' URL form of filename=a.jpg.
                url = url + "&params=" + params.toUrlString();
            }
        }
        // BitmapUtil.getSmallImage loads a reduced bitmap. A null result, such as for a missing
        // file, selects the -99 branch below.
        Bitmap bitmap = BitmapUtil.getSmallImage(imagePath);
        Log.e("线程", "" + Thread.currentThread().getId());
        if (null != bitmap) {
            ServiceApi.postHttpRequestForWeex(url, bitmap, new MhhReqCallback<String>() {
                @Override
                protected void onSuccess(String data) {
                    // The response body goes to the script as it is, not wrapped in a return_code
                    // map.
                    WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, data);
                }
            });
        } else {
            Gson gson = new Gson();
            Map dataMap = new HashMap();
            dataMap.put("return_code", "-99");
            dataMap.put("return_message", "找不到图片");
            WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));
        }
    }

    /**
     * Runs the login flow and replies once it ends. Completion replies with "0". Cancel replies
     * with ErrorCode.LOGIN_CANCELED converted to a string.
     */
    @JSMethod(uiThread = true)
    public void login(final String cb) {
        ServiceGHomeApi.login((Activity)mWXSDKInstance.getContext(), new ServiceGHomeApi.LoginCallback() {
            @Override
            public void callback() {
                Gson gson = new Gson();
                Map dataMap = new HashMap();
                dataMap.put("return_code", "0");
                dataMap.put("return_message", "登录成功");
                WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));
            }

            @Override
            public void cancel() {
                // The base cancel runs first, so its behaviour is kept before the reply is sent.
                super.cancel();
                Gson gson = new Gson();
                Map dataMap = new HashMap();
                dataMap.put("return_code", String.valueOf(ErrorCode.LOGIN_CANCELED));
                dataMap.put("return_message", "未登录");
                WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));
            }
        });
    }
    
    /**
     * Passes all six share fields unchanged to BaseDetailSummaryView.Share, using the page's
     * context.
     */
    @JSMethod(uiThread = true)
    public void share(String url, String img_target, String img_comment, String share_title, String share_content, String share_webicon) {
        BaseDetailSummaryView.Share(mWXSDKInstance.getContext(),  url,  img_target,  img_comment,  share_title,
                 share_content,  share_webicon);
    }


    /**
     * Clears the stored login and then starts a new login with the same cb, so the script receives
     * the login or cancel reply. Clearing first is what forces the login prompt to appear.
     */
    @JSMethod(uiThread = true)
    public void clearLoginStatus(String cb) {
        ServiceGHomeApi.clearLoginStatus();
        login(cb);
    }

    /**
     * data must deserialize into ImageList, and index must be an integer string. The viewer opens
     * at that position in imageList.
     */
    @JSMethod(uiThread = true)
    public void goToBigImageList(String index, String data) {
        ImageList imageList = new Gson().fromJson(data, ImageList.class);
        ShowImageActivity.go((Activity)mWXSDKInstance.getContext(), Integer.valueOf(index), imageList.imageList);
    }

    /**
     * Opens the duration picker in DURATION_STYLE with the given type and start. The chosen day
     * and hour are sent back under the keys "day" and "hour".
     */
    @JSMethod(uiThread = true)
    public void selectDuration(String type, String start, final String cb) {
        new DurationSelector_()
                .show(((FragmentActivity)mWXSDKInstance.getContext()).getSupportFragmentManager(), type, start,
                        DurationSelector.DURATION_STYLE, new DurationSelector.DurationSelectorCallback() {
                    @Override
                    public void onSuccess(String date, String hour) {
                        Gson gson = new Gson();
                        Map dataMap = new HashMap();
                        dataMap.put("day", date);
                        dataMap.put("hour", hour);
                        WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));
                    }
                });
    }

    /**
     * Opens the date picker from start and sends the choice back under the key "date".
     */
    @JSMethod(uiThread = true)
    public void selectDate(String start, final String cb) {
        new DateSelector_()
                .show(((FragmentActivity)mWXSDKInstance.getContext()).getSupportFragmentManager(), start, new DateSelector.DateSelectorCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Gson gson = new Gson();
                        Map dataMap = new HashMap();
                        dataMap.put("date", data);
                        WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));
                    }
                });
    }

    /**
     * Encrypts content with DES using TemplateConfig.RANDOM_KEY. Exactly one reply is always sent:
     * "-99" for empty input, "0" with the ciphertext in return_message, or "-100" with the
     * exception message.
     */
    @JSMethod(uiThread = true)
    public void encryptDES(String content, final String cb) {
        Gson gson = new Gson();
        Map dataMap = new HashMap();
        try {
            // The literal text "null" counts as empty, along with null and "", so a script that
            // sends a null value as text is rejected with -99.
            if (StringUtil.isEmpty(content) || content.equals("null")) {
                dataMap.put("return_code", "-99");
                dataMap.put("return_message", "加密内容不能为空");
            } else {
                dataMap.put("return_code", "0");
                dataMap.put("return_message", DES.encryptDES(content, TemplateConfig.RANDOM_KEY));
            }

        } catch (Exception e) {
            dataMap.put("return_code", "-100");
            dataMap.put("return_message", e.getMessage());
            e.printStackTrace();
        }

        WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));
    }

    /**
     * Mirrors encryptDES using the same key, so text that encryptDES produced can be passed here
     * to recover the original. It uses the same -99, 0 and -100 return codes.
     */
    @JSMethod(uiThread = true)
    public void decryptDES(String content, final String cb) {
        Gson gson = new Gson();
        Map dataMap = new HashMap();
        try {
            if (StringUtil.isEmpty(content) || content.equals("null")) {
                dataMap.put("return_code", "-99");
                dataMap.put("return_message", "解密内容不能为空");
            } else {
                dataMap.put("return_code", "0");
                dataMap.put("return_message", DES.decryptDES(content, TemplateConfig.RANDOM_KEY));
            }

        } catch (Exception e) {
            dataMap.put("return_code", "-100");
            dataMap.put("return_message", e.getMessage());
            e.printStackTrace();
        }

        WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));
    }

    /**
     * Replies with Session.UserInfo serialized by Gson. A logged-in user gets the reply at once.
     * Otherwise login runs first and the reply is sent from its completion callback.
     */
    @JSMethod(uiThread = true)
    public void getUserInfo(final String cb) {
        List<WXSDKInstance> instances = WXSDKManager.getInstance().getWXRenderManager().getAllInstances();

        final Gson gson = new Gson();
        if (null != Session.UserInfo) {
            WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(Session.UserInfo));
            return;
        }

        // This callback overrides only callback(), not cancel(), so this method sends no reply
        // when the user cancels login.
        ServiceGHomeApi.login((Activity)mWXSDKInstance.getContext(), new ServiceGHomeApi.LoginCallback() {
            @Override
            public void callback() {
                WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(Session.UserInfo));
            }
        });
    }

    /**
     * Opens the SMS app through ACTION_SENDTO with the number and body filled in. The user still
     * has to send the message, and the script gets no reply.
     */
    @JSMethod(uiThread = true)
    public void sendMessage(String messageText, String phone_num) {
        Uri smsToUri = Uri.parse("smsto:" + phone_num);
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        mIntent.putExtra("sms_body", messageText);
        mWXSDKInstance.getContext().startActivity(mIntent);
    }

    /**
     * Sends a GET request through ServiceApi and passes the response body unchanged to cb.
     */
    @JSMethod(uiThread = true)
    public void get(String url, final String cb) {
        ServiceApi.sendHttpRequestForWeex(url, new MhhReqCallback<String>() {
            @Override
            protected void onSuccess(String data) {
                WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, data);
            }
        });
    }

    /**
     * POSTs requsestJson to url and passes the response body unchanged to cb.
     */
    @JSMethod(uiThread = true)
    public void post(String url, String requsestJson, final String cb) {
        ServiceApi.postHttpRequestForWeexNew(url, requsestJson, new MhhReqCallback<String>() {
            @Override
            protected void onSuccess(String data) {
                WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, data);
            }
        });
    }

    /**
     * Routes custom-scheme URLs by their host to native screens and flows. URLs without the scheme
     * and unmatched hosts do nothing and send no reply. Only some branches reply to cb, and they
     * do so asynchronously when their screen or request reports back.
     */
    @JSMethod(uiThread = true)
    public void load(String url, final String cb) {
        Gson gson = new Gson();
        if (url.contains("sdggmm://")) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            switch (host) {
                // goods_type must be an integer string; Integer.valueOf converts it for the trade
                // detail screen.
                case "order_detail":
                    String order_id_1 = uri.getQueryParameter("order_id");
                    String goods_type = uri.getQueryParameter("goods_type");
                    MessageNavigater.gotoTradeDetail((Activity)mWXSDKInstance.getContext(), order_id_1, Integer.valueOf(goods_type));
                    break;
                // Opens the wallet through GBaoServiceApi. No reply is sent.
                case "gbao":
                    GBaoServiceApi gBaoServiceApi = new GBaoServiceApi((Activity)mWXSDKInstance.getContext());
                    gBaoServiceApi.wallet();
                    break;
                // Opens the comment list for book_id. cb receives "0" when the list reports
                // success, which the script uses to refresh; onFailed sends nothing.
                case "product_comment":
                    String book_id_1 = uri.getQueryParameter("book_id");
                    String goods_type_2 = uri.getQueryParameter("goods_type");
                    CommentListActivity.go(mWXSDKInstance.getContext(), null, book_id_1, Constants.getInnerGoodType(Integer.valueOf(goods_type_2)), new SampleCallback() {
                        @Override
                        public void onSuccess() {
                            Gson gson = new Gson();
                            Map dataMap = new HashMap();
                            dataMap.put("return_code", "0");
                            dataMap.put("return_message", "刷新留言列表");
                            WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));
                        }

                        @Override
                        public void onFailed() {

                        }

                    });
                    break;
                case "account_info":
                    PersonalInfoActivity_.intent(mWXSDKInstance.getContext()).start();
                    break;
                // Opens the goods detail page. game_id and goods_type must be integer strings, and
                // goods_type is mapped with getInnerGoodType.
                case "product_detail":
                    String book_id_2 = uri.getQueryParameter("book_id");
                    String game_id_1= uri.getQueryParameter("game_id");
                    String goods_type_3 = uri.getQueryParameter("goods_type");
                    DetailActivity.go((Activity)mWXSDKInstance.getContext(), Integer.valueOf(game_id_1), Constants.getInnerGoodType(Integer.valueOf(goods_type_3)), book_id_2, 1);
                    break;
                // Opens a fixed real-name page inside WebViewFragment_ with the first flag false,
                // unlike open_app_web, which passes true.
                case "auth_id":
                    WebViewFragment_.go((Activity)mWXSDKInstance.getContext(), false, "http://www.shop.example/events/pages/realName/index.html", new DefaultSampleCallback());
                    break;
                // Opens the url query parameter in WebViewFragment_ with the flag true.
                case "open_app_web":
                    String inner_url = uri.getQueryParameter("url");
                    String opt_title = uri.getQueryParameter("opt_title");

                    WebViewFragment_.go((Activity)mWXSDKInstance.getContext(), true, inner_url, new DefaultSampleCallback());
                    break;
                // The evaluation list needs the current user's b_uid. Without a session, login
                // runs first and the credit page opens from the login callback.
                case "evaluate_list":
                    if (null == Session.UserInfo) {
                        ServiceGHomeApi.login((Activity)mWXSDKInstance.getContext(), new ServiceGHomeApi.LoginCallback() {
                            @Override
                            public void callback() {
                                CreditActivity.doCreditWithOutOnshellWithUid((Activity)mWXSDKInstance.getContext(), Session.UserInfo.b_uid, null);
                            }
                        });
                        // This break keeps the code from reaching the direct call below, which
                        // would dereference a null Session.UserInfo.
                        break;
                    }
                    CreditActivity.doCreditWithOutOnshellWithUid((Activity)mWXSDKInstance.getContext(), Session.UserInfo.b_uid, null);
                    break;
                // Turns goods_type into one of the game's supported TypeConditions and opens its
                // goods list. If nothing matches, it falls back to Account. If the game lists no
                // types at all, nothing opens.
                case "product_list":
                    String game_id_2 = uri.getQueryParameter("game_id");
                    String game_name = uri.getQueryParameter("game_name");
                    String goods_type_4 = uri.getQueryParameter("goods_type");

                    List<TypeCondition> typeConditions = GameResponse.getGameSupportTypeList(Integer.valueOf(game_id_2));

                    TypeCondition selectCondition = TypeCondition.Account;
                    // goods_type "8" is mapped to "7" before lookup, so both open the same
                    // category. For example, 8 becomes 7, then getInnerGoodType(7) is compared
                    // with each typeId.
                    if (goods_type_4.equals("8")) {
                        goods_type_4 = "7";
                    }

                    // return, not break, ends load here; nothing follows the switch, so the effect
                    // is the same and no list opens.
                    if (null == typeConditions) return;
                    if (typeConditions.size() == 0) return;

                    for (TypeCondition con : typeConditions) {
                        if (con.typeId == Constants.getInnerGoodType(Integer.valueOf(goods_type_4))) {
                            selectCondition = con;
                            break;
                        }
                    }

                    AllGoodsListActivity.go((Activity)mWXSDKInstance.getContext(), game_id_2, game_name, selectCondition);
                    break;
                // Loads the trade detail, then opens the evaluation screen. is_buyer "0" means the
                // buyer side, and any other value means the seller. cb receives "0" on success and
                // "-1" on failure.
                case "order_evaluate":
                    String order_id_2 = uri.getQueryParameter("order_id");
                    String is_buyer_1 = uri.getQueryParameter("is_buyer");
                    boolean isBuyer_1 = false;
                    if (is_buyer_1.equals("0")) {
                        isBuyer_1 = true;
                    }
                    final boolean finalIsBuyer1 = isBuyer_1;
                    ServiceApi.getDaiLianTradeDetail((Activity)mWXSDKInstance.getContext(),
                            order_id_2, new MhhReqCallback<TradeDailian>() {
                                @Override
                                protected void onSuccess(TradeDailian data) {

                                    EvaluateActivity.doDLEvaluate((Activity)mWXSDKInstance.getContext(), data, finalIsBuyer1, new DefaultSampleCallback() {
                                        @Override
                                        public void onSuccess() {
                                            Map dataMap = new HashMap();
                                            dataMap.put("return_code", "0");
                                            dataMap.put("return_message", "评价成功");
                                            // gson is the local created at the top of load,
                                            // captured by these nested callbacks.
                                            WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));
                                        }

                                        @Override
                                        public void onFailed() {
                                            Map dataMap = new HashMap();
                                            dataMap.put("return_code", "-1");
                                            dataMap.put("return_message", "评价接口调用失败");
                                            WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));
                                        }
                                    });
                                }
                            });
                    break;
                // Follows the same flow as order_evaluate but opens the follow-up evaluation. It
                // uses the same is_buyer rule ("0" means buyer) and replies "0" or "-1".
                case "order_add_evaluate":
                    String order_id_3 = uri.getQueryParameter("order_id");
                    String is_buyer_2 = uri.getQueryParameter("is_buyer");
                    boolean isBuyer_2 = false;
                    if (is_buyer_2.equals("0")) {
                        isBuyer_2 = true;
                    }
                    final boolean finalIsBuyer2 = isBuyer_2;
                    ServiceApi.getDaiLianTradeDetail((Activity)mWXSDKInstance.getContext(),
                            order_id_3, new MhhReqCallback<TradeDailian>() {
                                @Override
                                protected void onSuccess(TradeDailian data) {
                                    EvaluateActivity.doAddDLEvaluate((Activity)mWXSDKInstance.getContext(), data, finalIsBuyer2, new DefaultSampleCallback() {
                                        @Override
                                        public void onSuccess() {
                                            Map dataMap = new HashMap();
                                            dataMap.put("return_code", "0");
                                            dataMap.put("return_message", "追评成功");
                                            WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));
                                        }

                                        @Override
                                        public void onFailed() {
                                            Map dataMap = new HashMap();
                                            dataMap.put("return_code", "-1");
                                            dataMap.put("return_message", "追评接口调用失败");
                                            WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));
                                        }
                                    });
                                }
                            });
                    break;
                // Logs the homeShiChang analytics event and fetches recommendations. It shows a
                // time-buy dialog only for the first entry whose trade_type is 5 or currency_id is
                // 2. cb is not used.
                case "home_shichang":
                    MobclickAgent.onEvent(mWXSDKInstance.getContext(), "homeShiChang");

                    ServiceApi.getRecommendDqInfo(new MhhReqCallback<DianQuanTimeRecommendResponse>() {
                        @Override
                        protected void onSuccess(DianQuanTimeRecommendResponse data) {
                            if (null != data) {
                                List<DianQuanExt> dianQuanExts = new ArrayList<>();
                                for (DianQuanExt codeExt: data.list) {
                                    if (codeExt.trade_type == 5 || codeExt.currency_id == 2) {
                                        DianQuanTimeBuyDialogFragment.show((BaseActivity)mWXSDKInstance.getContext(), codeExt, new DefaultSampleCallback());
                                        // return ends the loop after the first match, so at most
                                        // one dialog is shown per call.
                                        return;
                                    }
                                }
                            }
                        }
                    });
                    break;
                // Fetches the user's accounts and shows a chooser built from their JSON and the
                // screen height. The chosen account's b_sdid and b_account are sent to cb with
                // "0".
                case "snda_accounts_list":
                    ServiceApi.getUserInfo((Activity)mWXSDKInstance.getContext(), new MhhReqCallback<List<UserAccountInfo>>((Activity)mWXSDKInstance.getContext()) {
                        @Override
                        protected void onSuccess(List<UserAccountInfo> data) {
                            final String accounts_json = App.getInstance().gson.toJson(data);

                            DianQuanBuyChooseIdFragment.show((FragmentActivity)mWXSDKInstance.getContext(), accounts_json, App.getScreenHeight(), new DianQuanBuyChooseIdFragment.SelectIDCallback() {
                                @Override
                                public void onSelected(BuyerAccountInfo accountInfo) {
                                    Map dataMap = new HashMap();
                                    dataMap.put("return_code", "0");
                                    dataMap.put("return_message", "成功");
                                    dataMap.put("b_sdid", accountInfo.b_sdid);
                                    dataMap.put("b_account", accountInfo.b_account);
                                    WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));
                                }
                            });
                        }

                        @Override
                        public void onFailure(ServiceException e) {
                            // Return code -60015 first shows a specific toast. Every failure,
                            // including that one, then replies "-1" to cb.
                            if (e.getReturnCode() == -60015) {
                                App.getInstance().showToast("很抱歉,您当前手机未绑定盛趣游戏通行证, 请绑定后购买, 或者换个手机号登陆购买");
                            }
                            Map dataMap = new HashMap();
                            dataMap.put("return_code", "-1");
                            dataMap.put("return_message", "失败");
                            WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));
                        }
                    });
                    break;
                // Opens the off-shelve reason picker for book_id. goods_type goes through
                // Integer.parseInt, and cb receives "0" or "-1" from its callback.
                case "off_shelve_reason_list":
                    String book_id = uri.getQueryParameter("book_id");
                    String goods_type_1 = uri.getQueryParameter("goods_type");

                    OffShelveReasonFragment_.go((Activity)mWXSDKInstance.getContext(), book_id, Integer.parseInt(goods_type_1), new OffShelveReasonFragment.OffShelveCallback() {
                        @Override
                        public void callback() {
                            Map dataMap = new HashMap();
                            dataMap.put("return_code", "0");
                            dataMap.put("return_message", "成功");
                            WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));
                        }

                        @Override
                        public void failed() {
                            Map dataMap = new HashMap();
                            dataMap.put("return_code", "-1");
                            dataMap.put("return_message", "失败");
                            WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), cb, gson.toJson(dataMap));
                        }
                    });
                    break;
                case "open_video_album":
                    // 打开相机录制视频
                    videoOrderId = uri.getQueryParameter("order_id");
                    // The order id, max count and callback id are kept in fields because the
                    // result comes back later through onActivityResult, outside this call. A
                    // missing max_count defaults to "5".
                    maxCount = uri.getQueryParameter("max_count");

                    if (StringUtil.isEmpty(maxCount))
                        maxCount = "5";

                    // The callback id is stored before the order-id check, so both the error reply
                    // below and the later upload replies use the same id.
                    videoCb = cb;

                    // An empty order id replies "-1" at once and opens no camera. A permission
                    // denial only shows a toast.
                    if (!StringUtil.isEmpty(videoOrderId)) {
                        AndPermission.with((FragmentActivity)mWXSDKInstance.getContext())
                                .runtime()
                                .permission(multiPermissionCWRArr)
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        permissionCarame(maxCount);
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        ToastUtil.showToast("请允许权限");
                                    }
                                })
                                .start();
                    } else {
                        Map dataMap = new HashMap();
                        dataMap.put("return_code", "-1");
                        dataMap.put("return_message", "orderId不能为空");
                        WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), videoCb, new Gson().toJson(dataMap));
                    }
                    break;
                // Opens the customer-service chat without any item context. No reply is sent.
                case "contact_custom":
                    ServiceChatApi.openCustomService((Activity)mWXSDKInstance.getContext());
                    break;
            }
        }
    }

    /**
     * Number of uploads finished in the current batch. It is compared with videoCnt and reset to 0
     * once the combined reply is sent.
     */
    private int videoIndex = 0;
    /**
     * Becomes true when any upload in the batch succeeds, and is reset after each combined reply.
     */
    private boolean hasSuccess = false;
    /**
     * Order id that each uploaded video is attached to; set by load.
     */
    private String videoOrderId;
    /**
     * Most videos that can be captured, as a decimal string; "5" when the URL gives none.
     */
    private String maxCount;
    /**
     * Number of uploads the current batch expects. onActivityResult sets it and lowers it for
     * skipped files.
     */
    private int videoCnt;
    /**
     * One map per finished upload, serialized into the final reply and then cleared.
     */
    private List<Map<String, String>> resultDataList = new ArrayList<>();
    /**
     * Callback id that all video replies go to: the start notices and the final result.
     */
    private String videoCb;

    /**
     * Opens the PictureSelector camera in video mode with previews, a 25-second limit and quality
     * 1. The capture comes back to onActivityResult under PictureConfig.CHOOSE_REQUEST. The
     * parameter shadows the field of the same name; load passes the field.
     */
    private void permissionCarame(String maxCount) {
        PictureSelector.create((Activity)mWXSDKInstance.getContext())
                .openCamera(PictureMimeType.ofVideo())
                .maxSelectNum(Integer.valueOf(maxCount))
                .previewVideo(true)
                .videoMaxSecond(25)
                .videoQuality(1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Sent once per file just before its upload starts. The trailing true asks the bridge to keep
     * the callback alive, so the same id can receive the final result. The final reply uses the
     * three-argument form.
     */
    private void videoUpStartCb() {
        Map dataMap = new HashMap();
        dataMap.put("return_code", "0");
        dataMap.put("return_message", "开始上传");
        WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), videoCb, new Gson().toJson(dataMap), true);
    }

    // 记录每个视频的上传结果，全部结束后统一回调
    private synchronized void videoUpEndCb(long sign, ItemPic result) {
        // synchronized makes the count and list updates run one at a time across upload callbacks.
        // sign 1 marks a success and any other value a failure. For example, with 3 uploads where
        // one fails, the third call sends return_code "1" with three entries, one of them empty.
        // If all fail, it sends "-1".
        videoIndex++;
        if (sign == 1)
            hasSuccess = true;

        Map<String, String> map = new HashMap<>();
        // A failed upload still adds an empty map, so the list length matches the number of
        // finished uploads.
        if (null != result) {
            map.put("url", result.url);
            map.put("small_url", result.small_url);
            map.put("id", String.valueOf(result.id));
            map.put("file_name", result.file_name);
        }

        resultDataList.add(map);

        if (videoIndex == videoCnt) {
            videoIndex = 0;
            Map dataMap = new HashMap();

            if (hasSuccess) {
                dataMap.put("return_code", "1");
                dataMap.put("return_message", "上传成功");
            } else {
                dataMap.put("return_code", "-1");
                dataMap.put("return_message", "上传失败");
            }

            hasSuccess = false;
            // data is itself a JSON string inside the reply, so the script parses it a second
            // time. The list is cleared right after so the next batch starts empty.
            dataMap.put("data", new Gson().toJson(resultDataList));
            resultDataList.clear();
            WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), videoCb, new Gson().toJson(dataMap));

        }
    }

    /**
     * Registers this module with the default EventBus when the activity is created. An
     * EventBusException from register is logged under TAG and not propagated.
     */
    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            WXLogUtils.eTag(TAG, e);
        }
    }

    /**
     * Unregisters from EventBus when the activity is destroyed, pairing with the registration in
     * onActivityCreate.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles only PictureConfig.CHOOSE_REQUEST, the video capture that permissionCarame starts.
     * videoCnt starts at the number selected. Entries with an empty path are skipped and
     * subtracted, so videoUpEndCb's completion count matches the uploads actually started.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == PictureConfig.CHOOSE_REQUEST) {
            try {
                // Any exception in this block, including while reading the selection from the
                // Intent, is printed and does not reach the script.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (null != selectList && selectList.size() > 0) {
                    videoCnt = selectList.size();

                    for (int i = 0; i < selectList.size(); i++) {
                        String filePath = selectList.get(i).getPath();
                        if (StringUtil.isEmpty(filePath)) {
                            videoCnt--;
                            continue;
                        }

                        File file = new File(filePath);
                        Log.d("van-----", filePath + "---" + file.length());
                        // The limit is 50,000,000 bytes. A larger file shows a toast and stops
                        // processing, and the remaining files are subtracted from videoCnt. For
                        // example, with 3 selected and index 1 too large, videoCnt becomes 3 - 2 =
                        // 1.
                        if (file.length() > 50 * 1000 * 1000) {
                            ToastUtil.showToast("您拍射的视频超过50M，请重新录制");
                            videoCnt -= selectList.size() - i;
                            return;
                        }

                        videoUpStartCb();

                        // Each file uploads separately against videoOrderId. Success and failure
                        // both report to videoUpEndCb, so every upload counts toward the batch
                        // total.
                        ServiceApi.uploadVideo(videoOrderId, file, new MhhReqCallback<ItemPic>() {
                            @Override
                            protected void onSuccess(ItemPic data) {
                                Log.d("van--", "onSuccess" + data.url);
                                videoUpEndCb(1, data);
                            }

                            @Override
                            public void onFailure(ServiceException e) {
                                super.onFailure(e);
                                videoUpEndCb(-1, null);
                            }
                        });
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts an ApiParams carrying page and the result JSON on the default EventBus. Subscribers
     * registered for ApiParams receive it, and the script gets no reply.
     */
    @JSMethod(uiThread = true)
    public void sendCouponResult(String page, String json) {
        ApiParams params = new ApiParams("page", page);
        params.add("result", json);
        EventBus.getDefault().post(params);
    }
}
