/*
 * Holds the view references and share plumbing common to the detail summary panels. Construction
 * inflates one layout and caches about sixty child views in protected fields, so subclasses only
 * toggle visibility and set text. Sharing has two layers: the instance helper showWithShareType
 * delays opening a prepared share panel until the share-type config answers, and the static
 * ShareForCallback builds and opens a panel from plain strings, reporting the outcome through an
 * optional toast and callback.
 */
package com.quararex.mhh.business.detail.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.base.BindableExtView;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.ConfigResponse;
import com.quararex.mhh.service.ServiceApi;

import java.util.HashMap;

/**
 * Shared summary panel for detail pages: the (Context, ViewGroup) constructor inflates
 * view_good_summary into the container and finds the rows that the subclasses fill in bind.
 * Tapping the share row calls the subclass's shareLayout.
 */
public abstract class BaseDetailSummaryView<T> extends BindableExtView<T> {

    /**
     * item and mType are not assigned anywhere in this class.
     */
    protected T item;
    protected TypeCondition mType;
    /**
     * Because inflate is called with attachToRoot true, it returns the container rather than the
     * inflated layout, so root is the container and the lookups in init search all of it.
     */
    protected View root;
    /**
     * Every view field below stays null unless the (Context, ViewGroup) constructor ran; those
     * typed TextView or ImageView are cast on lookup, the rest are only used as plain views.
     */
    protected TextView account_pwd_name;
    protected View account_pwd_name_layout;
    protected TextView account_showname;
    protected View account_showname_layout;
    protected View areaGroup_layout;
    protected View btn_icon_describe;
    protected TextView check_type;
    protected View check_type_layout;
    protected TextView coupon_amount;
    protected View daiLianQty_layout;
    protected View daiLianSoldQty_layout;
    protected View gameName_layout;
    protected View goodType_layout;
    protected ImageView icon_thumbnail;
    protected View imgNewUserDiscount;
    protected View imgNewUserDiscountResult;
    protected View jinbiQty_layout;
    protected View layout_baozhengjin;
    protected View layout_camp;
    protected View layout_get_coupon;
    protected View layout_icon;
    protected View layout_icon_bao;
    protected View layout_icon_guanfang;
    protected View layout_icon_gujia;
    protected View layout_icon_tou;
    protected View layout_icon_zhaohui;
    protected View layout_price_result;
    protected View leftQty_layout;
    protected View platform_layout;
    protected View saleInfo_layout;
    protected View share_layout;
    protected TextView tvAreaGroup;
    protected TextView tvBaoPeiTime;
    protected TextView tvBaoZhengJin;
    protected TextView tvBookId;
    protected TextView tvCamp;
    protected TextView tvDaiLianSoldQty;
    protected TextView tvFavCount;
    protected TextView tvGameName;
    protected TextView tvGameNameSepatator;
    protected TextView tvGoodType;
    protected TextView tvJinbiQty;
    protected TextView tvJinbiQtyName;
    protected TextView tvLeftQty;
    protected TextView tvOffShelfLeftTime;
    protected TextView tvPlatform;
    protected TextView tvPrice;
    protected TextView tvPriceResult;
    protected TextView tvPriceSuggest;
    protected TextView tvPublishTime;
    protected View tvSold;
    protected TextView tvTitle;
    protected TextView tvViewCount;
    protected TextView tv_judge_price;
    protected TextView tvdaiLianQty;
    protected TextView txt_n_bz_ser_tip;
    protected TextView txt_y_bz_ser_tip;

    /**
     * This constructor skips init, so no layout is inflated and all view fields stay null.
     */
    public BaseDetailSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDetailSummaryView(Context context, ViewGroup root) {
        // The layout goes into the passed container, not into this view, so this view itself gets
        // no children.
        super(context);
        init(root);
    }

    private void init(ViewGroup container) {
        root = LayoutInflater.from(getContext()).inflate(R.layout.view_good_summary, container, true);
        // A missing id leaves its field null, and a cast to the wrong view type throws
        // ClassCastException during construction.
        account_pwd_name = (TextView) root.findViewById(R.id.account_pwd_name);
        account_pwd_name_layout = root.findViewById(R.id.account_pwd_name_layout);
        account_showname = (TextView) root.findViewById(R.id.account_showname);
        account_showname_layout = root.findViewById(R.id.account_showname_layout);
        areaGroup_layout = root.findViewById(R.id.areaGroup_layout);
        btn_icon_describe = root.findViewById(R.id.btn_icon_describe);
        check_type = (TextView) root.findViewById(R.id.check_type);
        check_type_layout = root.findViewById(R.id.check_type_layout);
        coupon_amount = (TextView) root.findViewById(R.id.coupon_amount);
        daiLianQty_layout = root.findViewById(R.id.daiLianQty_layout);
        daiLianSoldQty_layout = root.findViewById(R.id.daiLianSoldQty_layout);
        gameName_layout = root.findViewById(R.id.gameName_layout);
        goodType_layout = root.findViewById(R.id.goodType_layout);
        icon_thumbnail = (ImageView) root.findViewById(R.id.icon_thumbnail);
        imgNewUserDiscount = root.findViewById(R.id.imgNewUserDiscount);
        imgNewUserDiscountResult = root.findViewById(R.id.imgNewUserDiscountResult);
        jinbiQty_layout = root.findViewById(R.id.jinbiQty_layout);
        layout_baozhengjin = root.findViewById(R.id.layout_baozhengjin);
        layout_camp = root.findViewById(R.id.layout_camp);
        layout_get_coupon = root.findViewById(R.id.layout_get_coupon);
        layout_icon = root.findViewById(R.id.layout_icon);
        layout_icon_bao = root.findViewById(R.id.layout_icon_bao);
        layout_icon_guanfang = root.findViewById(R.id.layout_icon_guanfang);
        layout_icon_gujia = root.findViewById(R.id.layout_icon_gujia);
        layout_icon_tou = root.findViewById(R.id.layout_icon_tou);
        layout_icon_zhaohui = root.findViewById(R.id.layout_icon_zhaohui);
        layout_price_result = root.findViewById(R.id.layout_price_result);
        leftQty_layout = root.findViewById(R.id.leftQty_layout);
        platform_layout = root.findViewById(R.id.platform_layout);
        saleInfo_layout = root.findViewById(R.id.saleInfo_layout);
        share_layout = root.findViewById(R.id.share_layout);
        tvAreaGroup = (TextView) root.findViewById(R.id.tvAreaGroup);
        tvBaoPeiTime = (TextView) root.findViewById(R.id.tvBaoPeiTime);
        tvBaoZhengJin = (TextView) root.findViewById(R.id.tvBaoZhengJin);
        tvBookId = (TextView) root.findViewById(R.id.tvBookId);
        tvCamp = (TextView) root.findViewById(R.id.tvCamp);
        tvDaiLianSoldQty = (TextView) root.findViewById(R.id.tvDaiLianSoldQty);
        tvFavCount = (TextView) root.findViewById(R.id.tvFavCount);
        tvGameName = (TextView) root.findViewById(R.id.tvGameName);
        tvGameNameSepatator = (TextView) root.findViewById(R.id.tvGameNameSepatator);
        tvGoodType = (TextView) root.findViewById(R.id.tvGoodType);
        tvJinbiQty = (TextView) root.findViewById(R.id.tvJinbiQty);
        tvJinbiQtyName = (TextView) root.findViewById(R.id.tvJinbiQtyName);
        tvLeftQty = (TextView) root.findViewById(R.id.tvLeftQty);
        tvOffShelfLeftTime = (TextView) root.findViewById(R.id.tvOffShelfLeftTime);
        tvPlatform = (TextView) root.findViewById(R.id.tvPlatform);
        tvPrice = (TextView) root.findViewById(R.id.tvPrice);
        tvPriceResult = (TextView) root.findViewById(R.id.tvPriceResult);
        tvPriceSuggest = (TextView) root.findViewById(R.id.tvPriceSuggest);
        tvPublishTime = (TextView) root.findViewById(R.id.tvPublishTime);
        tvSold = root.findViewById(R.id.tvSold);
        tvTitle = (TextView) root.findViewById(R.id.tvTitle);
        tvViewCount = (TextView) root.findViewById(R.id.tvViewCount);
        tv_judge_price = (TextView) root.findViewById(R.id.tv_judge_price);
        tvdaiLianQty = (TextView) root.findViewById(R.id.tvdaiLianQty);
        txt_n_bz_ser_tip = (TextView) root.findViewById(R.id.txt_n_bz_ser_tip);
        txt_y_bz_ser_tip = (TextView) root.findViewById(R.id.txt_y_bz_ser_tip);
        // The click is wired once here; each tap calls shareLayout anew.
        share_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLayout();
            }
        });
    }

    /**
     * Called on each tap of the share row; subclasses build and open the share panel, and may use
     * showWithShareType to set its type first.
     */
    public abstract void shareLayout();

    /**
     * Fetches the configured share type into shareType[0] (Platform.SHARE_APPS when the config
     * asks for "app", Platform.SHARE_WEBPAGE otherwise, including a null shareType) and then opens
     * the share panel, whose Wechat customizing reads it; on failure the panel opens with no type.
     */
    protected void showWithShareType(final OnekeyShare oks, final Integer[] shareType) {
        // shareType is a one-slot array so the async reply can hand the type back to whatever
        // reads it when the panel is customized; the caller must pass an array with at least one
        // element.
        ServiceApi.getMultiConfig(new MhhReqCallback<ConfigResponse>() {
            @Override
            protected void onSuccess(ConfigResponse config) {
                // For example config "app" stores SHARE_APPS, while "web", "APP" or null store
                // SHARE_WEBPAGE, since equals compares case.
                shareType[0] = config.shareType != null && config.shareType.equals("app") ? Platform.SHARE_APPS : Platform.SHARE_WEBPAGE;
                // The panel opens only after the config reply, so there is a network wait between
                // the tap and the panel.
                oks.show(getContext());
            }

            @Override
            public void onFailure(ServiceException e) {
                super.onFailure(e);
                // On failure the slot is not written, so it keeps whatever the caller put there,
                // and the panel still opens.
                oks.show(getContext());
            }
        });
    }

    public static void Share(Context context, String title, String content, String logo, String link,
                             String callback, String showToast) {
        // Passes a null callback, so only the optional toast reports the result.
        ShareForCallback(context, title, content, logo, link, callback, showToast, null);
    }

    /**
     * Shares a page through the share panel; showToast "1" tells the result in a toast, and the
     * callback hears success or failure.
     */
    public static void ShareForCallback(Context context, String title, String content, String logo, String link,
                                        String callback, final String showToast, final SampleCallback sampleCallback) {
        // A fresh panel is built on each call, so no settings carry over between shares.
        OnekeyShare oks = new OnekeyShare();
        // Authorization is done without single sign-on through an installed client.
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        // The same link is used for the title link, the shared url and the site url; the site name
        // is the app name.
        oks.setTitleUrl(link);
        oks.setText(content);
        oks.setImageUrl(logo);
        oks.setUrl(link);
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl(link);
        // Every outcome is reported; a cancel counts as failure for the callback but shows no
        // toast even when showToast is "1".
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                // Only the exact string "1" turns toasts on; null or any other value keeps them
                // off.
                if ("1".equals(showToast)) {
                    App.showToast("分享成功");
                }
                if (sampleCallback != null) {
                    sampleCallback.onSuccess();
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                if ("1".equals(showToast)) {
                    App.showToast("分享失败");
                }
                if (sampleCallback != null) {
                    sampleCallback.onFailed();
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (sampleCallback != null) {
                    sampleCallback.onFailed();
                }
            }
        });
        // The panel opens at once, with no share-type lookup, unlike showWithShareType.
        oks.show(context);
    }
}
