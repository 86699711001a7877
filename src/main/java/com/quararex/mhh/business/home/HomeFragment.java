/*
 * Drives the home screen. Once views are injected, initView builds the grid and list adapters,
 * wires tap routing, and then calls initData, initSellPageAd and showNotice. Their network
 * callbacks fill the hot-game grid, the scrolling ad strip, five promoted image tiles, notices,
 * recommendations and the goods-type grid, and most of them re-check views for null because a
 * response can arrive after the view is gone. SharedPreferences holds the state that must survive
 * restarts: the version code of the last load (for the first-launch coupon dialog), the popup ad's
 * last shown update time, and sell-page ad values cached for another screen. Goods-type taps route
 * either to a list for a game cached in JsonCache or to a game-selection screen, and a scan icon
 * feeds QR results into onActivityResult for scan login.
 */
package com.quararex.mhh.business.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quararex.mcommon.notification.download.DownloadManager;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.VersionUtil;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.Config;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.acc.LoginActivity_;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.cache.JsonCache;
import com.quararex.mhh.business.detail.SelectPeiWanGameInfoFragment;
import com.quararex.mhh.business.flow.select.GridAdapter;
import com.quararex.mhh.business.flow.select.LetterSelectView;
import com.quararex.mhh.business.flow.select.SelectGameFragment;
import com.quararex.mhh.business.home.coupon.ClientCouponFailDialog_;
import com.quararex.mhh.business.home.coupon.DiscountCouponDialogNew_;
import com.quararex.mhh.business.home.coupon.DiscountCouponDialog_;
import com.quararex.mhh.business.home.coupon.NewClientCouponDialog;
import com.quararex.mhh.business.home.coupon.NewClientCouponDialog_;
import com.quararex.mhh.business.list.AllGoodsListActivity;
import com.quararex.mhh.business.list.OrderCondition;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.list.filter.condition.JinBiFilterCondition;
import com.quararex.mhh.business.match.DqMatchHomeFragment;
import com.quararex.mhh.business.match.SelectZyybGameFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.JumpToPageUtil;
import com.quararex.mhh.common.widget.dialog.AlertDialog;
import com.quararex.mhh.common.widget.dialog.CheckDialog;
import com.quararex.mhh.model.AdCfg;
import com.quararex.mhh.model.ConfigResponse;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.DianQuanExt;
import com.quararex.mhh.model.DianQuanTimeRecommendResponse;
import com.quararex.mhh.model.DiscountCoupon;
import com.quararex.mhh.model.GameListResponse;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.GoodsTypeCfgResponse;
import com.quararex.mhh.model.HomeGoodsTypeResponse;
import com.quararex.mhh.model.NoticeResponse;
import com.quararex.mhh.model.RecommendListResponse;
import com.quararex.mhh.model.ServiceQQ;
import com.quararex.mhh.model.hasNewCoupon;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.mhh.weex.WXDownloadUtil;
import com.quararex.mhh.weex.WeexActivity;
import com.quararex.mhh.weex.WeexServiceApi;
import com.sq.zxing.CaptureActivity;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshScrollView;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {

    /**
     * Preference key holding the app version code recorded on the last load; isFirstLoad compares
     * against it and setHadFirstLoaded overwrites it.
     */
    private static final String KEY_LAST_LOAD_VERSION = "KEY_LAST_LOAD_VERSION";
    /**
     * Preference key counting how many times a picture was shown on the date stored under
     * KEY_SHOW_PIC_DATE; setHadShowed increments or resets it and hasPicShow compares it to a
     * limit.
     */
    private static final String KEY_SHOW_PIC_NUM = "KEY_SHOW_PIC_NUM";
    /**
     * Preference key for the date string of the last recorded picture display; a different date
     * resets the count under KEY_SHOW_PIC_NUM to 1.
     */
    private static final String KEY_SHOW_PIC_DATE = "KEY_SHOW_PIC_DATE";
    /**
     * Request code passed to the scanner activity; onActivityResult decides by resultCode and does
     * not compare against this value.
     */
    private static final int REQ_CODE = 1024;
    /**
     * Preference key for the update time of the popup ad last shown; homeAdCtrl skips the popup
     * while this equals the stored update time.
     */
    private static final String KEY_HOME_AD_SHOW = "key_home_ad_show";

    @ViewById
    ViewFlipper anima_home_notice;
    @ViewById
    PullToRefreshScrollView scrollView;
    @ViewById
    ListView list;
    @ViewById
    LetterSelectView fm_select_letter;
    @ViewById
    ListView list_recommend;
    @ViewById
    GridView grid_hot_game;
    @ViewById
    GridView grid_home_img_ad;
    @ViewById
    GridView grid_goods_type;
    /**
     * First notice row; showNotice puts the title of the first notice entry into tv_home_notice1
     * and makes the row open goNotice.
     */
    @ViewById
    LinearLayout layout_home_notice1;
    @ViewById
    TextView tv_home_notice1;
    /**
     * Second notice row, filled from the second notice entry; entries past the second are not
     * displayed.
     */
    @ViewById
    LinearLayout layout_home_notice2;
    @ViewById
    TextView tv_home_notice2;
    /**
     * Holds the home_roll ad grid; initData shows it only when that slot returns at least one ad
     * and hides it otherwise.
     */
    @ViewById
    HorizontalScrollView layout_horizontal_ad;
    @ViewById
    ViewGroup layout_home_img_group;
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    LinearLayout recommend_layout;
    /**
     * Crown badge for new clients, paired with solid_new_client; its visibility depends on login
     * state and the client-coupon preference flag.
     */
    @ViewById
    ImageView new_client;
    @ViewById
    View solid_new_client;
    @ViewById
    ImageView img_scan;
    /**
     * QQ number input read by qqVerify; the editor listener below swallows the IME "next" action.
     */
    @ViewById
    EditText etQQ;
    @ViewById
    TextView tvQQVerify;
    /**
     * The five promoted tiles from img_home_big to img_home_right2 take entries 0 to 4 of the
     * home_hot_push ad list, in declaration order.
     */
    @ViewById
    ImageView img_home_big;
    @ViewById
    ImageView img_home_left1;
    @ViewById
    ImageView img_home_left2;
    @ViewById
    ImageView img_home_right1;
    @ViewById
    ImageView img_home_right2;

    /**
     * All four adapters are created in initView before initData runs, because initData's callbacks
     * call bind on them.
     */
    private SimpleArrayAdapter hotGameGridAdapter;
    private SimpleArrayAdapter adGridAdapter;
    private SimpleArrayAdapter goodsTypeGridAdapter;
    private SimpleArrayAdapter recommendGoodsListAdapter;
    /**
     * Starts true and becomes false only when multi-config returns cuohe_open_flag.open_flag "0";
     * goDianquanList reads it, so a tap before that response arrives uses true.
     */
    private boolean isOpenCuohe = true;
    /**
     * Guards goNotice so only one bundle download runs at a time; both download callbacks reset it
     * to false.
     */
    private boolean isLoading = false;

    /**
     * Sends the home data requests: hot games, the home_roll ad strip, the full game list and the
     * home_hot_push tiles for everyone, plus the coupon check and recommendations only for
     * logged-in users. Exits when the fragment is detached, because several calls need an
     * Activity.
     */
    private void initData() {
        if(getActivity() == null) {
            return;
        }
        // A user who is not logged in but has the client-coupon flag set to 1 is auto-logged in,
        // and the badge is hidden once the login callback fires; the null check covers a callback
        // that arrives after the view is destroyed.
        if (!ServiceGHomeApi.isLogin() && 1 == SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), Config.CLIENT_DISCOUNT_COUPON_KEY, 0L)) {
            ServiceGHomeApi.autoLogin(getActivity(), new ServiceGHomeApi.LoginCallback() {
                @Override
                public void callback() {
                    if (new_client != null) {
                        new_client.setVisibility(View.GONE);
                        solid_new_client.setVisibility(View.GONE);
                    }
                }
            });
        }
        addRequestTag(ServiceApi.getHotGameResponseList(new MhhReqCallback<GameListResponse>(this) {
            @Override
            protected void onSuccess(GameListResponse response) {
                // Binds only a non-empty list, so an empty result keeps whatever the grid already
                // shows.
                if (response.list != null && response.list.size() > 0) {
                    grid_hot_game.setFocusableInTouchMode(false);
                    hotGameGridAdapter.bind(response.list);
                }
            }
        }));
        // For a non-empty home_roll ad list the strip is shown, the ads bound, and the grid
        // resized to one fixed-width column per ad by setAdImgView; a missing or empty list hides
        // the strip.
        addRequestTag(ServiceApi.GetAdvertiseCfg("home_roll", new MhhReqCallback<AdCfg>() {
            @Override
            protected void onSuccess(AdCfg response) {
                if (layout_horizontal_ad != null && response != null && response.content != null && response.content.list != null && response.content.list.size() > 0) {
                    layout_horizontal_ad.setVisibility(View.VISIBLE);
                    adGridAdapter.bind(response.content.list);
                    setAdImgView(response.content.list);
                } else {
                    if (layout_horizontal_ad != null) {
                        layout_horizontal_ad.setVisibility(View.GONE);
                    }
                }
            }
        }));

        addRequestTag(ServiceApi.getGameResponseList(new MhhReqCallback<GameListResponse>(this) {
            @Override
            protected void onSuccess(GameListResponse response) {
                // The full game list is cached for other screens and nothing is displayed here.
                JsonCache.save("cache_KEY_HOME_GAME_LIST", response.list);
            }
        }));
        if (ServiceGHomeApi.isLogin()) {
            addRequestTag(ServiceApi.checkHasDiscountCoupon(getActivity(), new MhhReqCallback<hasNewCoupon>() {
                @Override
                protected void onSuccess(hasNewCoupon b) {
                    // has_new of 1 opens the new-coupon dialog; any other value goes to
                    // homeAdCtrl, so the popup ad is considered only for logged-in users with no
                    // new coupon.
                    if (1 == b.has_new) {
                        new DiscountCouponDialogNew_().show(getFragmentManager());
                    } else {
                        homeAdCtrl();
                    }
                }
            }));
        }

        // Logged-in users never see the crown and bubble. This runs synchronously from initView
        // after injection, so unlike the login callback it needs no null check.
        if (ServiceGHomeApi.isLogin()) {
            //清除皇冠，气泡
            new_client.setVisibility(View.GONE);
            solid_new_client.setVisibility(View.GONE);
        }

        if (ServiceGHomeApi.isLogin()) {
            addRequestTag(ServiceApi.getRecommendGoodsList(getActivity(), new MhhReqCallback<RecommendListResponse>() {
                @Override
                protected void onSuccess(RecommendListResponse response) {
                    // The recommendation section is made visible and bound only for a non-empty
                    // list, and only while its layout still exists.
                    if (response != null && response.list != null && response.list.size() > 0) {
                        if (recommend_layout != null) {
                            recommend_layout.setVisibility(View.VISIBLE);
                            recommendGoodsListAdapter.bind(response.list);
                        }

                    }
                }
            }));
        }
        //首页弹出广告图片
        String homePopImg = SharedPreferencesUtil.getSharedPreferencesValue(getContext(), "home_popup_img", "");
        if (StringUtil.isNotEmpty(homePopImg)) {
            ImageView img = new ImageView(getContext());
            Picasso.with(getContext()).load(homePopImg).into(img);
        }
        //首页热门推广
        addRequestTag(ServiceApi.GetAdvertiseCfg("home_hot_push", new MhhReqCallback<AdCfg>() {
            @Override
            protected void onSuccess(AdCfg response) {
                // Needs at least five ads; with fewer, no tile image is changed and no click
                // listener is attached.
                if (response != null && response.content != null && response.content.list != null && response.content.list.size() >= 5) {
                    final AdCfg.AdInfo adInfo0 = response.content.list.get(0);
                    final AdCfg.AdInfo adInfo1 = response.content.list.get(1);
                    final AdCfg.AdInfo adInfo2 = response.content.list.get(2);
                    final AdCfg.AdInfo adInfo3 = response.content.list.get(3);
                    final AdCfg.AdInfo adInfo4 = response.content.list.get(4);
                    // Each tile loads its image only when the entry has a non-empty img_url, so a
                    // blank URL keeps the tile's current drawable.
                    if (img_home_big != null && StringUtil.isNotEmpty(adInfo0.img_url)) {
                        ImageViewHelper.show(img_home_big, getContext(), adInfo0.img_url);
                    }
                    if (img_home_left1 != null && StringUtil.isNotEmpty(adInfo1.img_url)) {
                        ImageViewHelper.show(img_home_left1, getContext(), adInfo1.img_url);
                    }
                    if (img_home_left2 != null && StringUtil.isNotEmpty(adInfo2.img_url)) {
                        ImageViewHelper.show(img_home_left2, getContext(), adInfo2.img_url);
                    }
                    if (img_home_right1 != null && StringUtil.isNotEmpty(adInfo3.img_url)) {
                        ImageViewHelper.show(img_home_right1, getContext(), adInfo3.img_url);
                    }
                    if (img_home_left2 != null && StringUtil.isNotEmpty(adInfo4.img_url)) {
                        ImageViewHelper.show(img_home_right2, getContext(), adInfo4.img_url);
                    }

                    // One listener serves all five tiles and picks the ad by the clicked view's
                    // id, using the final locals captured above, so each tile opens its own link.
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An unmatched id or an empty link_url leaves linkUrl empty, and the
                            // tap then does nothing.
                            String linkUrl = "";
                            switch (view.getId()) {
                                case R.id.img_home_big:
                                    linkUrl = adInfo0.link_url;
                                    break;
                                case R.id.img_home_left1:
                                    linkUrl = adInfo1.link_url;
                                    break;
                                case R.id.img_home_left2:
                                    linkUrl = adInfo2.link_url;
                                    break;
                                case R.id.img_home_right1:
                                    linkUrl = adInfo3.link_url;
                                    break;
                                case R.id.img_home_right2:
                                    linkUrl = adInfo4.link_url;
                                    break;
                            }

                            if (StringUtil.isNotEmpty(linkUrl)) {
                                // A link containing the app's own scheme marker is routed in-app
                                // by JumpToPageUtil; any other link opens in WebViewFragment.
                                if (linkUrl.contains("gmm://")) {
                                    JumpToPageUtil.load(linkUrl, getActivity());
                                } else {
                                    WebViewFragment.go(getActivity(), true, linkUrl, null);
                                }

                            }
                        }
                    };
                    // Listeners are attached whether or not a tile's image URL was empty, so a
                    // tile without a new image still opens its ad link.
                    if (img_home_big != null)
                        img_home_big.setOnClickListener(listener);
                    if (img_home_left1 != null)
                        img_home_left1.setOnClickListener(listener);
                    if (img_home_left2 != null)
                        img_home_left2.setOnClickListener(listener);
                    if (img_home_right1 != null)
                        img_home_right1.setOnClickListener(listener);
                    if (img_home_right2 != null)
                        img_home_right2.setOnClickListener(listener);
                }
            }
        }));

    }

    /**
     * Runs once views are injected. The order matters: the first-load coupon check comes before
     * setHadFirstLoaded, adapters exist before the requests that bind them, and initData,
     * initSellPageAd and showNotice come last.
     */
    @AfterViews
    void initView() {

        // isFirstLoad is true when the stored version code differs from the current one. Combined
        // with a client-coupon flag of 1, this offers the new-client dialog, whose isNew callback
        // shows the coupon dialog and the badge while notNew shows the failure dialog and hides
        // the badge.
        if (isFirstLoad() && 1 == SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), Config.CLIENT_DISCOUNT_COUPON_KEY, 0L))
            new NewClientCouponDialog_().show(getFragmentManager(), new NewClientCouponDialog.newClientCallback() {
                @Override
                public void isNew() {
                    new DiscountCouponDialog_().show(getFragmentManager());
                    new_client.setVisibility(View.VISIBLE);
                    solid_new_client.setVisibility(View.VISIBLE);
                }

                @Override
                public void notNew() {
                    new ClientCouponFailDialog_().show(getFragmentManager());
                    new_client.setVisibility(View.GONE);
                    solid_new_client.setVisibility(View.GONE);
                }
            });
        // Records the current version right after the check, so the first-load dialog can appear
        // at most once per version code. For example, a fresh install with stored 0 and current 57
        // counts as a first load, and the next load reads 57 and does not.
        setHadFirstLoaded();
        //下载weex
        String targetFileName = DownloadManager.getFilePath("mhh_weex" + File.separator + "gmmsys.js", getContext());
        // If the gmmsys.js bundle is not in the download directory, the bundle zip is fetched in
        // the background with empty callbacks; goNotice later looks for gmmnotice.js under the
        // same folder.
        if (!new File(targetFileName).exists()) {
            WXDownloadUtil.downloadWxZip(getContext(), new DefaultSampleCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailed() {

                }
            });
        }

        // Every title-bar menu item opens the goods search screen, whichever item was tapped.
        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                SearchGoodsFragment.go(getActivity());
                return false;
            }
        });

        // Created before the goods-type request below, whose callback binds into it.
        goodsTypeGridAdapter = new SimpleArrayAdapter<GoodsTypeCfgResponse, GoodsTypeItem>(getActivity()) {
            @Override
            protected GoodsTypeItem build(Context context) {
                return GoodsTypeItem_.build(context);
            }
        };

        addRequestTag(ServiceApi.getMultiConfig(new MhhReqCallback<ConfigResponse>() {
            @Override
            protected void onSuccess(ConfigResponse response) {
                // Only the exact string "0" disables the matching flow; a missing flag object or
                // any other value leaves isOpenCuohe unchanged.
                if (response.cuohe_open_flag != null && "0".equals(response.cuohe_open_flag.open_flag)) {
                    isOpenCuohe = false;
                }
            }
        }));

        ServiceApi.getHomeGoodsType(new MhhReqCallback<HomeGoodsTypeResponse>() {

            @Override
            protected void onSuccess(HomeGoodsTypeResponse response) {

                List<GoodsTypeCfgResponse> list;
                // A non-empty server list is bound as is. Otherwise seven default types (9, 3, 4,
                // 0, 1, 5, 19) are bound in that order, each with only goods_type set, so no title
                // or fuli_url is present.
                if (response.data != null && response.data.data.size() > 0) {
                    goodsTypeGridAdapter.bind(response.data.data);
                } else {
                    list = new ArrayList<>();
                    // 接口无数据时使用默认的商品类型
                    int[] goodsType = {9, 3, 4, 0, 1, 5, 19};
                    for (int type : goodsType) {
                        GoodsTypeCfgResponse r = new GoodsTypeCfgResponse();
                        r.goods_type = type;
                        list.add(r);
                    }
                    goodsTypeGridAdapter.bind(list);
                }
                // Five columns, so the seven default types wrap into rows of five and two.
                if (grid_goods_type != null)
                    grid_goods_type.setNumColumns(5);

            }
        });

        recommendGoodsListAdapter = new SimpleArrayAdapter<RecommendListResponse.RecommendGoodInfo, RecommendItemView>(getActivity()) {
            @Override
            protected RecommendItemView build(Context context) {
                return RecommendItemView_.build(context);
            }
        };
        list_recommend.setAdapter(recommendGoodsListAdapter);
        // Only recommended items of goods type 5 are handled: they open the in-game-money list
        // prefiltered to the item's area and group and sorted by unit price ascending. Taps on
        // other types do nothing.
        list_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                RecommendListResponse.RecommendGoodInfo info = (RecommendListResponse.RecommendGoodInfo) recommendGoodsListAdapter.getItem(pos);
                switch (info.goods_type){
                    case 5:{
                        JinBiFilterCondition condition = new JinBiFilterCondition(info.game_id, 5);
                        condition.areaId(info.area_id, info.area_name).groupId(info.group_id, info.group_name);
                        AllGoodsListActivity.go(getActivity(), info.game_id, info.game_name, TypeCondition.InGameMoney, OrderCondition.SinglePriceUp, condition, null, null);
                        break;
                    }
                }
            }
        });
        grid_goods_type.setAdapter(goodsTypeGridAdapter);
        // Routes a tapped goods type to its destination. Types 90 to 94 open a web page only when
        // fuli_url is non-empty, and types not listed fall to the default branch, which acts only
        // when Constants maps the type to inner type 10.
        grid_goods_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GoodsTypeCfgResponse res = (GoodsTypeCfgResponse) goodsTypeGridAdapter.getItem(i);
                switch (res.goods_type) {
                    case 1:
                        goZhuangbeiList();
                        break;
                    case 3:
                        goShouChongList();
                        break;
                    case 4:
                        goXuChongList();
                        break;
                    case 5:
                        goJinbiList();
                        break;
                    case 9:
                        goDianquanList();
                        break;
                    case 7:
                    case 8:
                        goDaiLianList();
                        break;
                    case 96:
                        goChongZhi();
                        break;
                    case 19:
                        goZhuanyongbiList();
                        break;
                    case 90001:
                        goShiChang();
                        break;
                    case 16:
                        goDaShen();
                        break;
                    case 15:
                    case 99:
                        goPeiWan();
                        break;
                    case 90:
                        if (StringUtil.isNotEmpty(res.fuli_url)) {
                            //福利拓展
                            goFuli(res.fuli_url, res.title);
                        }
                        break;
                    case 91:
                        if (StringUtil.isNotEmpty(res.fuli_url)) {
                            goFuli(res.fuli_url, res.title);
                        }
                        break;
                    case 92:
                        if (StringUtil.isNotEmpty(res.fuli_url)) {
                            goFuli(res.fuli_url, res.title);
                        }
                        break;
                    case 93:
                        if (StringUtil.isNotEmpty(res.fuli_url)) {
                            goFuli(res.fuli_url, res.title);
                        }
                        break;
                    case 94:
                        if (StringUtil.isNotEmpty(res.fuli_url)) {
                            goFuli(res.fuli_url, res.title);
                        }
                        break;
                    default:
                        if (Constants.getInnerGoodType(res.goods_type) == 10) {
                            goAccountList();
                        }
                        break;
                }
            }
        });

        // With the client-coupon flag at 1, the badge is hidden for logged-in users and shown
        // otherwise; any other flag value leaves the layout's own visibility.
        if (SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), Config.CLIENT_DISCOUNT_COUPON_KEY, 0L) == 1) {
            if (ServiceGHomeApi.isLogin()) {
                new_client.setVisibility(View.GONE);
                solid_new_client.setVisibility(View.GONE);
            } else {
                new_client.setVisibility(View.VISIBLE);
                solid_new_client.setVisibility(View.VISIBLE);
            }
        }

        // Child fragments declared in the layout are looked up by id and kept so onDestroyView can
        // remove them.
        dqCommandFragment = (DqCommandFragment) getChildFragmentManager().findFragmentById(R.id.dqCommandFrag);
        adFragment = (AdFragment) getChildFragmentManager().findFragmentById(R.id.adFrag);

        reportPage("P1");
        // Letter index 0 is selected at start and again after each tap, so returning from game
        // selection shows index 0 highlighted.
        fm_select_letter.setLetterSelected(0);
        fm_select_letter.setOnItemClickListener(new LetterSelectView.OnItemClickListener() {
            @Override
            public void onClick(GridAdapter.letterItem item, int position) {
                SelectGameFragment.go(getActivity(), item.letter, position);
                fm_select_letter.setLetterSelected(0);
            }
        });

        // Created after the config and goods-type requests are sent but before initData, whose
        // callbacks bind into these adapters.
        hotGameGridAdapter = new SimpleArrayAdapter<GameResponse, HotGameItem>(getActivity()) {
            @Override
            protected HotGameItem build(Context context) {
                return HotGameItem_.build(context);
            }
        };
        adGridAdapter = new SimpleArrayAdapter<AdCfg.AdInfo, HomeAdItem>(getActivity()) {
            @Override
            protected HomeAdItem build(Context context) {
                return HomeAdItem_.build(context);
            }
        };
        grid_hot_game.setAdapter(hotGameGridAdapter);
        grid_home_img_ad.setAdapter(adGridAdapter);
        grid_home_img_ad.setHorizontalScrollBarEnabled(false);
        grid_home_img_ad.setVerticalScrollBarEnabled(false);

        // Reads the tapped game from the adapter and parses game_id with Integer.valueOf, which
        // throws NumberFormatException for a non-numeric id. A null or empty supported-type list
        // leads to no navigation.
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GameResponse res = (GameResponse) adapterView.getAdapter().getItem(i);
                List<TypeCondition> gameList = GameResponse.getAllGameSupportTypeList(Integer.valueOf(res.game_id));
                if (gameList != null && gameList.size() > 0) {
                    // 只支持类型3和4两种时带标志跳转
                    boolean flag = gameList.size() == 2;
                    // The flag stays true only for exactly two supported types, both 3 or 4. For
                    // example [3, 4] opens the flagged list, [3, 5] clears the flag in the loop,
                    // and [3, 4, 5] fails the size check.
                    for (TypeCondition typeCondition : gameList) {
                        if (typeCondition.typeId != 4 && typeCondition.typeId != 3) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        AllGoodsListActivity.go(getActivity(), res.game_id, res.game_name, true);
                    } else {
                        AllGoodsListActivity.go(getActivity(), res.game_id, res.game_name);
                    }
                }

            }
        };
        grid_hot_game.setOnItemClickListener(listener);

        etQQ.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning true consumes the IME "next" action so focus does not move on; every
                // other action is left to default handling.
                if (i == EditorInfo.IME_ACTION_NEXT)
                    return true;
                return false;
            }

        });

        // A jump link saved in preferences is opened once and then cleared, so it is not replayed
        // on the next view creation.
        if (StringUtil.isNotEmpty(SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), Config.JUMP_FOR_WEB_KEY, ""))) {
            JumpToPageUtil.load(SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), Config.JUMP_FOR_WEB_KEY, ""), getActivity());
            SharedPreferencesUtil.setSharedPreferences(getActivity(), Config.JUMP_FOR_WEB_KEY, "");
        }

        // Called after all adapters exist, because its callbacks bind into them.
        initData();
        initSellPageAd();
        showNotice();
        if (layout_horizontal_ad != null) {
            layout_horizontal_ad.setHorizontalScrollBarEnabled(false);
            layout_horizontal_ad.setVerticalScrollBarEnabled(false);
        }
        img_scan.setOnClickListener(view -> initScan());
    }

    private void initScan() {
        // A user who is not logged in gets a toast and the login screen, and the scanner is not
        // opened; a scan result returns through onActivityResult.
        if(!isLoginStatu()) {
            ToastUtil.showToast("请先登录");
            Intent intent = new Intent(getActivity(), LoginActivity_.class);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        startActivityForResult(intent, REQ_CODE);
    }

    private void showNotice() {

        //获取推送的公告信息
        addRequestTag(ServiceApi.getNoticeList(new MhhReqCallback<NoticeResponse>() {
            @Override
            protected void onSuccess(NoticeResponse response) {
                // Only the first two notice titles are shown, each only when non-empty. Click
                // handlers go on both rows whenever at least one notice exists, and both open
                // goNotice.
                if (response.data != null && response.data.size() > 0) {
                    for (int i = 0; i < response.data.size(); i++) {
                        if (i == 0 && StringUtil.isNotEmpty(response.data.get(i).title) && tv_home_notice1 != null) {
                            tv_home_notice1.setText(response.data.get(i).title);
                        }

                        if (i == 1 && StringUtil.isNotEmpty(response.data.get(i).title) && tv_home_notice2 != null) {
                            tv_home_notice2.setText(response.data.get(i).title);
                        }

                    }
                    if (layout_home_notice1 != null) {
                        layout_home_notice1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                goNotice();
                            }
                        });
                    }
                    if (layout_home_notice2 != null) {
                        layout_home_notice2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                goNotice();
                            }
                        });
                    }

                }
            }
        }));

    }

    @Click(R.id.layout_see_more)
    void goToSee() {
        // After ServiceGHomeApi.login invokes its callback, the receive flag is checked: 1 shows
        // the failure dialog, any other value shows the coupon dialog.
        ServiceGHomeApi.login(this, new ServiceGHomeApi.LoginCallback() {
            @Override
            public void callback() {
                ServiceApi.checkReceiveFlag(getActivity(), new MhhReqCallback<DiscountCoupon>() {
                    @Override
                    protected void onSuccess(DiscountCoupon b) {
                        if (b.receive_flag == 1) {
                            new ClientCouponFailDialog_().show(getFragmentManager());
                        } else {
                            new DiscountCouponDialog_().show(getFragmentManager());
                        }
                    }
                });
            }
        });
    }

    private void setAdImgView(List<AdCfg.AdInfo> imgList) {
        int size = imgList.size();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        float density = dm.density;
        // Each column is 173 dp, converted to pixels by density, plus 8 px for the whole grid. For
        // example, 3 ads at density 2.0 give 3 × 173 × 2 + 8 = 1046 px, and the fixed width with
        // no stretch lets the grid scroll inside the HorizontalScrollView.
        int width = (int) (size * (173 + 0) * density + 8);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        if (grid_home_img_ad != null) {
            grid_home_img_ad.setLayoutParams(layoutParams);
            grid_home_img_ad.setStretchMode(GridView.NO_STRETCH);
            // One column per ad keeps every ad in a single row.
            grid_home_img_ad.setNumColumns(size);
            grid_home_img_ad.setFocusableInTouchMode(false);
        }
    }


    /**
     * Uses the cached account game only when it has ext_info and goes straight to its list;
     * otherwise it opens game selection for the account type.
     */
    private void goAccountList() {
        MobclickAgent.onEvent(getContext(), "homeAccount");
        GameResponse gameResponse = JsonCache.get("cache_HOME_ACCOUNT_GAME", GameResponse.class);
        if (gameResponse == null || gameResponse.ext_info == null) {
            SelectGameFragment.go(getActivity(), null, TypeCondition.Account);
        } else {
            AllGoodsListActivity.goWithCommon(getActivity(), gameResponse.game_id, gameResponse.game_name, gameResponse.getBuyCommonGoodsCfg(), TypeCondition.Account);
        }
    }

    private void goZhuanyongbiList() {
        MobclickAgent.onEvent(getContext(), "homeZhuanYong");
        SelectZyybGameFragment.go(getActivity());
    }

    private void goDianquanList() {
        MobclickAgent.onEvent(getContext(), "homeDianQuan");
        // With matching open, the dedicated matching home opens; otherwise the point-coupon list
        // opens for a fixed game id.
        if (isOpenCuohe)
            DqMatchHomeFragment.goAlone(getActivity());
        else
            AllGoodsListActivity.go(getActivity(), "791000218", "盛趣游戏点券", TypeCondition.DianQuan);
    }

    /**
     * A cached equipment game opens its list directly; with no cache entry the user picks a game
     * first.
     */
    private void goZhuangbeiList() {
        MobclickAgent.onEvent(getContext(), "homeZhuangBei");
        GameResponse gameResponse = JsonCache.get("cache_HOME_ZHUANGBEI_GAME", GameResponse.class);
        if (gameResponse == null) {
            SelectGameFragment.go(getActivity(), null, TypeCondition.ZhuangBei);
        } else {
            AllGoodsListActivity.goWithCommon(getActivity(), gameResponse.game_id, gameResponse.game_name, gameResponse.getBuyCommonGoodsCfg(), TypeCondition.ZhuangBei);
        }
    }

    /**
     * Same routing as goZhuangbeiList, but for in-game money and its own cache key.
     */
    private void goJinbiList() {
        MobclickAgent.onEvent(getContext(), "homeJinBi");
        GameResponse gameResponse = JsonCache.get("cache_HOME_JINBI_GAME", GameResponse.class);
        if (gameResponse == null) {
            SelectGameFragment.go(getActivity(), null, TypeCondition.InGameMoney);
        } else {
            AllGoodsListActivity.goWithCommon(getActivity(), gameResponse.game_id, gameResponse.game_name, gameResponse.getBuyCommonGoodsCfg(), TypeCondition.InGameMoney);
        }
    }


    /**
     * Always opens game selection, since the first-charge type has no cached default game.
     */
    private void goShouChongList() {
        MobclickAgent.onEvent(getContext(), "homeShouChong");
        SelectGameFragment.go(getActivity(), null, TypeCondition.ShouChong);
    }

    /**
     * Always opens game selection for the renewal-charge type.
     */
    private void goXuChongList() {
        MobclickAgent.onEvent(getContext(), "homeXuXhong");
        SelectGameFragment.go(getActivity(), null, TypeCondition.XuChong);
    }

    private void goDaShen() {
    }

    /**
     * Opens the top-up page through the weex service.
     */
    private void goChongZhi() {
        WeexServiceApi.goTopupPage(getActivity());
    }

    /**
     * Fetches recommended point-coupon offers and opens the timed-buy dialog for the first entry
     * with trade_type 5 or currency_id 2, then stops. When no entry matches, nothing is shown, and
     * the cast requires the host Context to be a BaseActivity.
     */
    private void goShiChang() {
        MobclickAgent.onEvent(getContext(), "homeShiChang");
        ServiceApi.getRecommendDqInfo(new MhhReqCallback<DianQuanTimeRecommendResponse>() {
            @Override
            protected void onSuccess(DianQuanTimeRecommendResponse response) {
                if (response != null) {
                    List<DianQuanExt> list = new ArrayList<DianQuanExt>();
                    for (DianQuanExt ext : response.list) {
                        if (ext.trade_type == 5 || ext.currency_id == 2) {
                            DianQuanTimeBuyDialogFragment.show((BaseActivity) getContext(), ext, new DefaultSampleCallback());
                            break;
                        }
                    }
                }
            }
        });
    }

    private void goDaiLianList() {

        MobclickAgent.onEvent(getContext(), "homeDaiLian");
        GameResponse gameResponse = JsonCache.get("cache_HOME_DAILIAN_GAME", GameResponse.class);
        // For a cached game, records a general event, a named event for three specific game names,
        // and an event keyed by game_id, then opens that game's list; with no cache the user picks
        // a game first.
        if (gameResponse != null) {
            if ("王者荣耀".equals(gameResponse.game_name)) {
                MobclickAgent.onEvent(getContext(), "dailianWZRY");
            } else if ("龙之谷".equals(gameResponse.game_name)) {
                MobclickAgent.onEvent(getContext(), "dailianLZG");
            } else if ("英雄联盟".equals(gameResponse.game_name)) {
                MobclickAgent.onEvent(getContext(), "dailianYXLM");
            }
            MobclickAgent.onEvent(getContext(), "dailian" + gameResponse.game_id);
            AllGoodsListActivity.go(getActivity(), gameResponse.game_id, gameResponse.game_name, TypeCondition.DaiLian);
        } else {
            SelectGameFragment.go(getActivity(), null, TypeCondition.DaiLian);
        }
    }

    /**
     * Opens companion-game info for a fixed game id.
     */
    private void goPeiWan() {
        MobclickAgent.onEvent(getContext(), "homeDaiLian");
        SelectPeiWanGameInfoFragment.go(getActivity(), 791000282);
    }

    /**
     * The analytics event name is built from a fixed prefix plus the item's title, giving one
     * event per welfare entry.
     */
    private void goFuli(String url, String title) {
        MobclickAgent.onEvent(getContext(), "首页点击" + title);
        WebViewFragment.go(getActivity(), false, url, null);
    }

    @Click(R.id.tvQQVerify)
    void qqVerify() {
        // Trimmed before checking, so "  12345 " is verified as "12345".
        final String qq = etQQ.getText().toString().trim();
        String msg;
        if (TextUtils.isEmpty(qq)) {
            msg = "请输入QQ号";
        } else if (qq.length() > 16) {
            msg = "QQ号长度超过16！";
        } else {
            addRequestTag(ServiceApi.getServiceQQ(new MhhReqCallback<List<ServiceQQ>>(this) {
                @Override
                protected void onSuccess(List<ServiceQQ> response) {
                    // A null or empty list shows nothing. Otherwise the first exact match shows
                    // the success dialog and returns, and no match shows the failure dialog.
                    if (response != null) {
                        if (response.size() == 0)
                            return;
                        for (ServiceQQ info : response) {
                            if (qq.equals(info.qq)) {
                                CheckDialog dialog = new CheckDialog(getActivity(),
                                        getResources().getString(R.string.qq_verify_succeed_title),
                                        getResources().getString(R.string.qq_verify_btn),
                                        null,
                                        getResources().getString(R.string.qq_verify_succeed_msg));
                                dialog.show();
                                return;
                            }
                        }
                        AlertDialog dialog = new AlertDialog(getActivity(),
                                getResources().getString(R.string.qq_verify_fail_title),
                                getResources().getString(R.string.qq_verify_btn),
                                null,
                                getResources().getString(R.string.qq_verify_fail_msg),
                                null);
                        dialog.show();
                    }
                }
            }));
            // Returning here skips the toast, since msg is assigned only in the two rejection
            // branches; Java's definite-assignment rule needs this exit before msg is used.
            return;
        }
        App.showToast(msg);
    }

    @Override
    public void onDestroyView() {
        // Child fragments are removed only when both were found. commitAllowingStateLoss avoids
        // the exception a normal commit throws after state has been saved, and the removal runs
        // before super.onDestroyView.
        if (dqCommandFragment != null && adFragment != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(dqCommandFragment);
            ft.remove(adFragment);
            ft.commitAllowingStateLoss();
        }

        super.onDestroyView();
        L.d("van--", "home   onDestroyView ");
    }

    /**
     * Stores the version code as an int, while isFirstLoad reads it back as a long with default 0.
     */
    private void setHadFirstLoaded() {
        int code = VersionUtil.getVersionCode(getActivity());
        SharedPreferencesUtil.setSharedPreferences(getActivity(), KEY_LAST_LOAD_VERSION, code);
    }

    private boolean isFirstLoad() {
        int currentCode = VersionUtil.getVersionCode(getActivity());
        long lastCode = SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), KEY_LAST_LOAD_VERSION, 0L);
        // The stored long is narrowed to int before comparing. With nothing stored the default 0
        // is used, so any non-zero version code counts as a first load.
        return currentCode != (int) lastCode;
    }

    private void setHadShowed(String date) {
        String lastDateStr = SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), KEY_SHOW_PIC_DATE, "");
        // On the same date the count goes up by one, and on a new date it resets to 1; the date is
        // saved either way. For example, two calls with date "d" leave 2, and a call with "e" then
        // leaves 1.
        if (date.equals(lastDateStr)) {
            int num = (int) (SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), KEY_SHOW_PIC_NUM, 0L));
            SharedPreferencesUtil.setSharedPreferences(getActivity(), KEY_SHOW_PIC_NUM, num + 1);
        } else {
            SharedPreferencesUtil.setSharedPreferences(getActivity(), KEY_SHOW_PIC_NUM, 1L);
        }
        SharedPreferencesUtil.setSharedPreferences(getActivity(), KEY_SHOW_PIC_DATE, date);
    }

    private boolean hasPicShow(int maxTime) {
        int showTimesSaved = (int) (SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), KEY_SHOW_PIC_NUM, 0L));
        // True while the stored count is at or below maxTime, whatever the stored date. For
        // example, maxTime 3 allows counts 0 to 3, and 4 returns false.
        return showTimesSaved <= maxTime;
    }

    private void homeAdCtrl() {
        String picUrl = SharedPreferencesUtil.getSharedPreferencesValue(getContext(), "home_popup_img", "");
        String linkUrl = SharedPreferencesUtil.getSharedPreferencesValue(getContext(), "home_popup_link", "");
        String time = SharedPreferencesUtil.getSharedPreferencesValue(getContext(), "home_popup_updata_time", "");
        // All three popup values must be non-empty. The popup then shows once per distinct update
        // time: when the stored time equals the saved one it is skipped, otherwise it is shown and
        // the time recorded.
        if (StringUtil.isNotEmpty(picUrl) && StringUtil.isNotEmpty(linkUrl) && StringUtil.isNotEmpty(time)) {
            String realTime = SharedPreferencesUtil.getSharedPreferencesValue(getContext(), KEY_HOME_AD_SHOW, "");
            if (StringUtil.isNotEmpty(realTime) && time.equals(realTime)) {
                return;
            }
            new HomeAdNew_().show(getFragmentManager(), picUrl, linkUrl);
            SharedPreferencesUtil.setSharedPreferences(getContext(), KEY_HOME_AD_SHOW, time);
        }
    }

    private void initSellPageAd() {
        addRequestTag(ServiceApi.GetAdvertiseCfg("goods_sell_top", new MhhReqCallback<AdCfg>() {
            @Override
            protected void onSuccess(AdCfg response) {
                // Caches the image, link, update time and icon flag of the first goods_sell_top ad
                // for use elsewhere; an empty list leaves earlier values in place.
                if (response.content != null && response.content.list != null && response.content.list.size() > 0) {
                    final AdCfg.AdInfo adInfo = response.content.list.get(0);
                    SharedPreferencesUtil.setSharedPreferences(getContext(), "goods_sell_top_img", adInfo.img_url);
                    SharedPreferencesUtil.setSharedPreferences(getContext(), "goods_sell_top_link", adInfo.link_url);
                    SharedPreferencesUtil.setSharedPreferences(getContext(), "goods_sell_top_update_time", response.update_time);
                    SharedPreferencesUtil.setSharedPreferences(getContext(), "goods_sell_top_icon_flag", adInfo.icon_flag);

                }

            }
        }));

    }
    /**
     * Set in initView from the child fragment manager and removed in onDestroyView.
     */
    private AdFragment adFragment;

    private DqCommandFragment dqCommandFragment;

    private void goNotice() {
        String targetFileName = DownloadManager.getFilePath("mhh_weex" + File.separator + "gmmnotice.js", getContext());
        // When the notice bundle is on disk it opens at once. Otherwise one zip download starts,
        // and taps made during that download do nothing.
        if(new File(targetFileName).exists()) {
            WeexActivity.goWeexActivity(getActivity(), targetFileName);
        } else {
            if(!isLoading) {
                isLoading = true;
                // On success the notice page opens from the same path; on failure a network toast
                // is shown. Both paths clear isLoading so a later tap can try again.
                WXDownloadUtil.downloadWxZip(getActivity(), new DefaultSampleCallback(){
                    @Override
                    public void onSuccess() {
                        isLoading = false;
                        WeexActivity.goWeexActivity(getActivity(), targetFileName);
                    }

                    @Override
                    public void onFailed() {
                        isLoading = false;
                        ToastUtil.showToast("网络异常，请稍后再试。");
                    }
                });
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 20000 is treated as a scanner result whatever the request code; other result
        // codes are ignored.
        if(resultCode == 20000) {
            if(data == null) {
                return;
            }
            // An empty or missing scan result is handled as a cancel and shows the cancel toast.
            if(StringUtil.isNotEmpty(data.getStringExtra("scan_qrcode_result"))) {
                try {
                    String qrCode = data.getStringExtra("scan_qrcode_result");
                    L.d("van---", qrCode);
                    // 扫码登录链接，参数依次为 uuid 和 cxt
                    if(qrCode.contains("trade.example") ) {
                        // Takes the query after the last '?', splits it on '&' and reads uuid from
                        // the first pair and cxt from the second, so it depends on order. For
                        // example, "...?uuid=abc&cxt=xyz" gives uuid "abc" and cxt "xyz".
                        int qs = qrCode.lastIndexOf("?");
                        String param = qrCode.substring(qs + 1);
                        String[] kv = param.split("&");
                        String uuid = kv[0].split("=")[1];
                        String cxt = kv[1].split("=")[1];

                        Intent intent = new Intent(getActivity(), ScanLoginActivity_.class);
                        intent.putExtra("uuid", uuid);
                        intent.putExtra("cxt", cxt);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast("请扫描G买卖官网登录二维码");
                    }

                } catch (Exception e) {
                    // A malformed link, such as one missing the second pair or an '=', throws an
                    // index exception that lands here and gets the same toast as a foreign code.
                    ToastUtil.showToast("请扫描G买卖官网登录二维码");
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showToast("您取消了操作");
            }
        }

    }
}
