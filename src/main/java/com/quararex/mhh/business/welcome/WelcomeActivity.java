/*
 * Drives the launch screen. onCreate first checks a stored privacy-policy value and either shows
 * the policy dialog or calls init. init also runs when the sticky "Evvent_key_perm" event arrives,
 * and after a permission request succeeds or fails. init starts the boot-screen ad and bottom-tab
 * requests, shows a splash image cached on an earlier run, records a "gmm" deep link, and starts
 * InitApiService. It then shows either a skip countdown or the welcome pager. goHome forwards
 * launch extras to HomeActivity and, if the splash ad was tapped, opens the ad link.
 */
package com.quararex.mhh.business.welcome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nornetia.gameplus.util.ManifestUtil;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.SystemInfo;
import com.quararex.mcommon.util.VersionUtil;
import com.quararex.mcommon.xwidget.TimeRemainingUtil;
import com.quararex.mhh.Config;
import com.quararex.mhh.PrivatePolicyDialog_;
import com.quararex.mhh.R;
import com.quararex.mhh.base.PermissionActivity;
import com.quararex.mhh.business.common.pv.PvLog;
import com.quararex.mhh.business.home.HomeActivity;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.CommUtil;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.JumpToPageUtil;
import com.quararex.mhh.model.AdCfg;
import com.quararex.mhh.model.BottomTagResponse;
import com.quararex.mhh.service.InitApiService;
import com.quararex.mhh.service.ServiceApi;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import thirdpart.com.viewpagerindicator.CirclePageIndicator;

public class WelcomeActivity extends PermissionActivity {
    /**
     * Used by onPageSelected to tell when the last welcome page is selected.
     */
    public static final int PAGE_COUNT = 2;
    /**
     * Preference key that isFirstLoad compares with the current version code.
     */
    private static final String KEY_LAST_LOAD_VERSION = "KEY_LAST_LOAD_VERSION";
    private static final int CODE_B_29 = 100;
    private static final int CODE_S_29 = 200;
    RelativeLayout container;
    private String linkUrl;
    ImageView label_ad;
    ImageView splash_view;
    ViewPager viewPager;
    CirclePageIndicator circlePageIndicator;
    DisplayMetrics metric;

    Rect rect;
    /**
     * Tags collected so onDestroy can cancel them through MhhHttp.cancel. Only the ad-config
     * request is added.
     */
    protected List<String> requestTags = new ArrayList<>();
    private TimeRemainingUtil timeRemainingUtil;
    private Context context;
    /**
     * Set when the splash ad is tapped with a usable link. goHome opens linkUrl after starting
     * HomeActivity, then clears the flag.
     */
    private boolean showAdvertise;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        context = this;
        splash_view = (ImageView) findViewById(R.id.splash_view);
        container = (RelativeLayout) findViewById(R.id.container);
        label_ad = (ImageView) findViewById(R.id.label_ad_home);

        // A tap counts only if linkUrl is non-empty, is not the "javascript:void(0)" no-op, and is
        // not a fast repeat click. The countdown listener's onTimeout and onCancel both call
        // goHome.
        splash_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNotEmpty(linkUrl) && !linkUrl.equals("javascript:void(0)") && !CommUtil.isFastClick()) {
                    showAdvertise = true;
                    timeRemainingUtil.stop();
                }
            }
        });
        enableEventBus();

        // A stored value of 0, which is also the default when unset, shows the policy dialog
        // instead of init. In that case init runs later from onStringMessage.
        if (SharedPreferencesUtil.getSharedPreferencesValue(this, Config.SHOW_PRIVATE_POLICY_KEY, 0L) == 0L) {
            PrivatePolicyDialog_ privatePolicyDialog_ = new PrivatePolicyDialog_();
            privatePolicyDialog_.show(getSupportFragmentManager());
        } else {
            init();
        }

    }

    /**
     * Sticky and on the main thread: a String event posted before registration is still delivered
     * here. Only the exact text "Evvent_key_perm" triggers init.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStringMessage(String message) {
        L.d("van--","message--"+message);
        if (message.equals("Evvent_key_perm")){
            init();
        }
    }

    /**
     * Prefetches the normal and selected icons of the four tabs. Each one is skipped when its
     * entry is null or its URL is empty.
     */
    private void downloadTab(BottomTagResponse tabResponse) {
        if (tabResponse == null) {
            return;
        }
        if (tabResponse.home != null && StringUtil.isNotEmpty(tabResponse.home.icon_url)) {
            ImageViewHelper.download(this, tabResponse.home.icon_url);
        }
        if (tabResponse.message != null && StringUtil.isNotEmpty(tabResponse.message.icon_url)) {
            ImageViewHelper.download(this, tabResponse.message.icon_url);
        }
        if (tabResponse.sell != null && StringUtil.isNotEmpty(tabResponse.sell.icon_url)) {
            ImageViewHelper.download(this, tabResponse.sell.icon_url);
        }
        if (tabResponse.my != null && StringUtil.isNotEmpty(tabResponse.my.icon_url)) {
            ImageViewHelper.download(this, tabResponse.my.icon_url);
        }
        if (tabResponse.home != null && StringUtil.isNotEmpty(tabResponse.home.icon_selected_url)) {
            ImageViewHelper.download(this, tabResponse.home.icon_selected_url);
        }
        if (tabResponse.message != null && StringUtil.isNotEmpty(tabResponse.message.icon_selected_url)) {
            ImageViewHelper.download(this, tabResponse.message.icon_selected_url);
        }
        if (tabResponse.sell != null && StringUtil.isNotEmpty(tabResponse.sell.icon_selected_url)) {
            ImageViewHelper.download(this, tabResponse.sell.icon_selected_url);
        }
        if (tabResponse.my != null && StringUtil.isNotEmpty(tabResponse.my.icon_selected_url)) {
            ImageViewHelper.download(this, tabResponse.my.icon_selected_url);
        }
    }

    /**
     * Keeps the full data string of an ACTION_VIEW intent with scheme "gmm" under
     * JUMP_FOR_WEB_KEY. Other intents store nothing.
     */
    private void getFromWebsite() {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                if (null != uri && uri.getScheme().equals("gmm")) {
                    SharedPreferencesUtil.setSharedPreferences(
                            WelcomeActivity.this, Config.JUMP_FOR_WEB_KEY, intent.getDataString());
                }
            }
        }
    }

    /**
     * Shows a random image from the JSON list saved by loadImageToCache on an earlier run. init
     * calls this before the ad request returns, so this launch shows earlier images. For example,
     * with 3 stored URLs, nextInt(3) picks index 0, 1 or 2.
     */
    private void loadSplashView() {
        String result = SharedPreferencesUtil.getSharedPreferencesValue(this, "mhh_splash_prefrence", "");
        if (!result.equals("")) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> images = new Gson().fromJson(result, type);
            if (images.size() > 0) {
                int n = new Random().nextInt(images.size());
                ImageViewHelper.show(splash_view, this, images.get(n).toString());
            }
        }
    }

    /**
     * Downloads each non-empty URL, then saves the whole list, empty entries included, as JSON for
     * loadSplashView on the next launch.
     */
    private void loadImageToCache(List<String> images) {
        for (int i = 0; i < images.size(); ++i) {
            String imageUrl = images.get(i);
            if (!imageUrl.isEmpty())
                ImageViewHelper.download(this, imageUrl);
        }
        SharedPreferencesUtil.setSharedPreferences(this, "mhh_splash_prefrence", new Gson().toJson(images));
    }


    private void goHome() {
        PvLog.reportPage("P0.2");
        Intent newIntent = new Intent(WelcomeActivity.this, HomeActivity.class);

        // bookid and game_name must both be present before any extra is copied. gameid and
        // goods_type then become "" when absent, and every value is passed on as a string.
        if (getIntent().getExtras() != null
                && getIntent().getExtras().get("bookid") != null
                && getIntent().getExtras().get("game_name") != null) {
            newIntent.putExtra("bookid",
                    getIntent().getExtras().get("bookid").toString());
            newIntent.putExtra("game_name", getIntent().getExtras()
                    .get("game_name").toString());
            newIntent.putExtra("gameid",
                    getIntent().getExtras().get("gameid") == null ? "" :
                            getIntent().getExtras().get("gameid").toString());
            newIntent.putExtra("goods_type",
                    getIntent().getExtras().get("goods_type") == null ? "" :
                            getIntent().getExtras().get("goods_type").toString());
        }
        startActivity(newIntent);

        /**
         * 处理开屏广告回调
         */
        if (showAdvertise){
            if (linkUrl.contains("gmm://")) {
                JumpToPageUtil.load(linkUrl, WelcomeActivity.this);
            } else {
                WebViewFragment.go(WelcomeActivity.this, true, linkUrl, null);
            }
            showAdvertise = false;
        }

        // Finishing here removes the welcome screen from the back stack.
        finish();
    }


    private void goHomeOrWelcome() {
        // On a launch that isFirstLoad rejects, a 3-unit countdown shows with a skip label. On a
        // first load, the welcome pager is set up and goHome is not called from this method.
        if (!isFirstLoad()) {//不是第一次打开，点下跳过
            final TextView tvTimeout = (TextView) findViewById(R.id.tvTimeout);
            tvTimeout.setVisibility(View.VISIBLE);
            // The %s in the format receives the remaining countdown value.
            timeRemainingUtil = new TimeRemainingUtil(tvTimeout, "跳过<br/>%s", true);
            timeRemainingUtil.start(3, new TimeRemainingUtil.TimeoutListener() {

                @Override

                public void onTimeout() {

                    goHome();

                }

                @Override

                public void onCancel() {
                    goHome();
                }

            });
            tvTimeout.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {
                    // The fast-click guard keeps repeated taps from calling stop more than once in
                    // quick succession.
                    if (!CommUtil.isFastClick()) {
                        timeRemainingUtil.stop();
                    }
                }

            });
            return;
        }
        PvLog.reportDeviceInfo("loading");
        PvLog.reportPage("P0.1");
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.circlePageIndicator);
        WelcomeAdapter adapter = new WelcomeAdapter(getSupportFragmentManager());
        System.out.println(adapter);
        System.out.println(getClassLoader());
        System.out.println(getClassLoader().getParent());
        System.out.println(viewPager.getClass().getClassLoader());

        viewPager.setAdapter(adapter);
        System.out.println(viewPager.getAdapter());
        circlePageIndicator.setViewPager(viewPager);
        circlePageIndicator
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageSelected(int page) {
                        // Both branches make the indicator visible, so it stays shown on every
                        // page.
                        if (page == PAGE_COUNT - 1) {
                            circlePageIndicator.setVisibility(View.VISIBLE);
                        } else {
                            circlePageIndicator.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * True when the app's version code differs from the stored one. With the default 0, for
     * example version 12 != 0 gives true, so the pager path runs.
     */
    private boolean isFirstLoad() {
        return VersionUtil.getVersionCode(this.getApplicationContext()) != (int) SharedPreferencesUtil
                .getSharedPreferencesValue(this.getApplicationContext(),
                        KEY_LAST_LOAD_VERSION, 0L);
    }

    @Override

    protected void onDestroy() {
        metric = null;
        rect = null;
        splash_view = null;
        viewPager = null;
        // Clears views and listeners, unregisters from the event bus, and cancels tracked requests
        // before the base class tears down.
        container.removeAllViews();
        disableEventBus();
        MhhHttp.cancel(requestTags);
        super.onDestroy();
    }


    @Override
    protected void onPermissionSuccess(int requestCode) {
        Log.d("van-","onPermissionSuccess------"+Build.VERSION.SDK_INT);
        Log.d("van-", new SystemInfo(this).getDeviceId());
        init();
    }

    @Override
    protected void onPermissionFail() {
        // Startup still goes on after the message, without the permission.
        showMessage("为了正常使用APP，请在下一次打开时授权！");
        init();
    }

    private void init(){
        // Every image URL is collected, but isShow and linkUrl are overwritten on each pass, so
        // both come from the last entry. For example, with two ads, the second ad's link is used.
        // The label is hidden only when that flag is "0".
        String requestTag = ServiceApi.GetAdvertiseCfg("boot_screen", new MhhReqCallback<AdCfg>() {
            @Override
            protected void onSuccess(AdCfg _adCfg) {
                if (_adCfg != null && _adCfg.content != null && _adCfg.content.list != null && _adCfg.content.list.size() > 0) {
                    String isShow = "";
                    List<String> images = new ArrayList<String>();
                    for (AdCfg.AdInfo adInfo : _adCfg.content.list) {
                        images.add(adInfo.img_url);
                        isShow = adInfo.icon_flag;
                        linkUrl = adInfo.link_url;
                    }
                    label_ad.setVisibility(isShow.equals("0") ? View.GONE : View.VISIBLE);
                    if (images.size() > 0) {
                        loadImageToCache(images);
                    }
                }
            }
        });
        ServiceApi
                .getHomeBottomTagConfig(new MhhReqCallback<BottomTagResponse>() {
                    @Override
                    protected void onSuccess(BottomTagResponse response) {
                        if (response != null) {
                            downloadTab(response);
                        }

                    }

                });

        // Only the ad request's tag is tracked. The tab-config request is not added.
        requestTags.add(requestTag);
        // These run synchronously while both requests are still in flight, so the splash and
        // countdown do not wait for the ad config.
        loadSplashView();
        getFromWebsite();
        goService();
        goHomeOrWelcome();

        ManifestUtil.initMarketCode(this);


    }

    private void goService(){
        startService(new Intent(this, InitApiService.class));
    }

    /**
     * Reads the status bar height from a system dimension resource through reflection. Any
     * exception is printed and 0 is returned.
     */
    public int getStatusBarHeight(){
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Consumes every key, including Back, so keys cannot leave this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截所有按键
        return true;
    }
}
