package com.quararex.mhh.business.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornetia.gameplus.chat.ui.task.ImageDownloadTask;
import com.nornetia.greport.model.AppInfo;
import com.quararex.mcommon.PermissionKey;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.base.RepairCrashDialog_;
import com.quararex.mhh.business.common.cache.JsonCache;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.flow.select.SelectGameFragment;
import com.quararex.mhh.business.flow.select.SelectGameFragment_;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.business.message.MessageFragment_;
import com.quararex.mhh.business.personal.PersonalFragment;
import com.quararex.mhh.business.personal.PersonalFragment_;
import com.quararex.mhh.business.personal.settings.AppUpdateManager;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.util.DefaultTextCfgUtil;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.BlackResponse;
import com.quararex.mhh.model.BottomTagResponse;
import com.quararex.mhh.model.ChatKickOutEvent;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.GameListResponse;
import com.quararex.mhh.model.InsInfoCfgBean;
import com.quararex.mhh.model.StartupWebPageResponse;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity implements PermissionKey {

    private static final int CODE_B_29 = 100;
    private static final int CODE_S_29 = 200;
    public static final int TAB_INDEX_HOME = 0;
    private static final int TAB_INDEX_RECOMMAND = 2;
    private static final int TAB_INDEX_SELL = 1;
    public static final String TAB_ID = "TAB_ID";
    public static final String SHOW_KICK_OUT_MESSAGE = "SHOW_KICK_OUT_MESSAGE";
    public static boolean hasHomeActivity = false;
    public static boolean showRepairDialog = false;
    private View.OnClickListener tabClickListener = null;
    private int currentTabId = -1;

    private String hongJinBaoNewMsgFlag = null;
    /**
     * 底部栏目的
     */
    public BottomTagResponse tagResponse = null;
    private long mExitTime;

    private View homeTabNew;
    private View sellTabNew;
    private View messageTabNew;
    private View personalTabNew;
    private Context mContext;
    private HomeFragment homeFragment;
    private PersonalFragment personalFragment;
    private MessageFragment messageFragment;
    private SelectGameFragment selectGameFragment;

    /**
     * When no HomeActivity exists yet, this only records the request; onCreate shows it later.
     * Starting it clears the task, so the current screens are dropped.
     */
    public static void showRepairDialog(Context context) {
        if (HomeActivity.hasHomeActivity) {
            Intent i = GenericFragmentActivity.getStartIntent(context, RepairCrashDialog_.class, null);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);
            HomeActivity.showRepairDialog = false;
        } else {
            HomeActivity.showRepairDialog = true;
        }
    }

    private static void go(Activity context, int tabId, boolean showKickOutMessage) {
        Intent intent = new Intent();
        intent.setClass(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(TAB_ID, tabId);
        intent.putExtra(SHOW_KICK_OUT_MESSAGE, showKickOutMessage);
        context.startActivity(intent);
    }

    private static void go(Activity context, int tabId) {
        go(context, tabId, false);
    }

    public static void goHome(Activity from) {
        HomeActivity.go(from, TAB_INDEX_HOME);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // hasHomeActivity is set before the pending repair check, so showRepairDialog opens the
        // dialog now instead of deferring it again.
        mContext = this;
        // 统计间隔时间
        MobclickAgent.openActivityDurationTrack(false);
        hasHomeActivity = true;
        if (showRepairDialog) {
            showRepairDialog(getApplicationContext());
        }
        addRequestTag(ServiceApi.getGameResponseList(new MhhReqCallback<GameListResponse>(this) {
            @Override
            protected void onSuccess(GameListResponse data) {
                JsonCache.save("cache_KEY_HOME_GAME_LIST", data.list);
            }
        }));

        // Requesting a window feature is only allowed before content is set, so this must stay
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 跳转至商品详情
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.get("gameid") != null && b.get("bookid") != null && b.get("goods_type") != null) {
                DetailActivity.go(this, Integer.parseInt(b.get("gameid").toString()), Constants.getInnerGoodType(Integer.parseInt(b.get("goods_type").toString())), b.get("bookid").toString());
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        homeTabNew = findViewById(R.id.home_tab_new);
        messageTabNew = findViewById(R.id.message_tab_new);
        personalTabNew = findViewById(R.id.persona_tab_new);
        sellTabNew = findViewById(R.id.sell_tab_new);
        initialTab(homeTabNew, R.drawable.tab_trade, "首页");
        initialTab(messageTabNew, R.drawable.tab_home_message, "消息");
        initialTab(personalTabNew, R.drawable.tab_my, "我");
        initialTab(sellTabNew, R.drawable.icon_toolbar_sell_normal_new_new, "出售");
        addRequestTag(ServiceApi.getHomeBottomTagConfig(new MhhReqCallback<BottomTagResponse>() {
            @Override
            protected void onSuccess(BottomTagResponse data) {
                if (data != null) {
                    tagResponse = data;
                    if (data.home != null && StringUtil.isNotEmpty(data.home.icon_url)) {
                        initialTab(homeTabNew, data.home.icon_url);
                    }
                    if (data.message != null && StringUtil.isNotEmpty(data.message.icon_url)) {
                        initialTab(messageTabNew, data.message.icon_url);
                    }
                    if (data.my != null && StringUtil.isNotEmpty(data.my.icon_url)) {
                        initialTab(personalTabNew, data.my.icon_url);
                    }
                    if (data.sell != null && StringUtil.isNotEmpty(data.sell.icon_url)) {
                        initialTab(sellTabNew, data.sell.icon_url);
                    }
                    // Reselecting the shown tab after the tag config arrives also swaps in its
                    // selected icon; the tab was first shown from onCreate.
                    int shownTabId = currentTabId;
                    currentTabId = -1;
                    showTab(shownTabId);
                }
            }
        }));

        ImageDownloadTask.init(((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass(), this);
        // When the kick-out notice is shown, the update check and startup page are skipped for
        // this launch.
        if (b != null && b.getBoolean(SHOW_KICK_OUT_MESSAGE, false)) {
            new PublicDialog(this, "下线通知", "确定", null, "您的账号已经在其他设备上登录", null).show();
        } else {
            if (((App) getApplication()).showUpdateDialog) {
                AppUpdateManager appUpdateManager = new AppUpdateManager(this);
                // The flag lives on the App, so the update prompt runs once per process even if
                // HomeActivity is created again.
                appUpdateManager.start(false, false);
                ((App) getApplication()).showUpdateDialog = false;
            }

            showStartupPage();
        }
        initFrg();
        showTab(R.id.home_tab_new);
        // The event bus is enabled after the fragments exist; a sticky "evvent_key_go_home_cs"
        // delivered now calls showTab, which switches to a fragment only after initFrg has run.
        enableEventBus();
        initTextInfo();
        initPermssion();
    }

    private void initFrg() {
        homeFragment = HomeFragment_.builder().build();
        messageFragment = MessageFragment_.builder().showBackBtn(false).build();
        selectGameFragment = SelectGameFragment_.builder().isSellers(true).build();
        personalFragment = PersonalFragment_.builder().build();
    }

    /**
     * Sticky, so the latest unread count reaches a newly created activity; zero or less hides the
     * badge.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
        L.d("van--", "onChatUnreadCountEvent");
        TextView text = (TextView) messageTabNew.findViewById(R.id.tvUnreadCount);
        if (event.unreadCount > 0) {
            text.setVisibility(View.VISIBLE);
            text.setText(String.valueOf(event.unreadCount));
        } else {
            text.setVisibility(View.GONE);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatKickOutEvent(ChatKickOutEvent event) {
        L.d("van--", "onChatKickOutEvent");
        // The tab flag is CLEAR_TOP, so the existing HomeActivity is brought to the front with the
        // kick-out extra instead of a second copy being stacked.
        go(this, TAB_INDEX_HOME, true);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStringMessage(String message) {
        L.d("van--", "message--" + message);
        if (message.equals("evvent_key_go_home_cs")) {
            showTab(R.id.sell_tab_new);
        }
    }
    private void initPermssion() {
        // Below API 29 one permission set is requested and from 29 on another; each uses its own
        // request code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requestPermission(CODE_S_29,multiPermissionPCWRArr);
        } else {
            requestPermission(CODE_B_29,multiPermissionCWRArr);
        }
    }

    protected void requestPermission(int requestCode, String ...permissions) {
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        handler.sendEmptyMessage(1);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        handler.sendEmptyMessage(0);
                    }
                })
                .start();
    }



    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what   = msg.what;
            switch (what){
                case 1:
                    break;
                case 0:
                    break;
            }
        };
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and never reaches the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exist();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 退出程序函数，两次返回键退出程序
     */
    private void exist() {
        // A back press more than 2000 ms after the last one shows the hint and restarts the
        // window; a second press within 2000 ms finishes the activity. On the first press
        // mExitTime is 0, so the hint always shows.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tagResponse != null) {
            tagResponse = null;
        }

        // The login status is cleared whenever this activity is destroyed, including a
        // re-creation.
        ServiceGHomeApi.clearLoginStatus();
    }

    /**
     * Returns false when any listed entry contains the local version name, and true otherwise,
     * including for a null list.
     */
    private boolean checkVersion(List<String> versions) {
        boolean share = true;
        if (versions != null) {
            String localVersion = AppInfo.getVersionName(this);
            for (int i = 0; i < versions.size(); i++) {
                String version = versions.get(i).toString();
                if (version.contains(localVersion)) {
                    share = false;
                    break;
                }
            }
        } else {
            share = true;
        }

        return share;
    }

    /**
     * Resets every tab to its unselected remote icon; showTab calls this before applying the
     * selected icon, so only one tab looks selected.
     */
    private void initAllTab() {
        if (tagResponse == null) {
            return;
        }
        if (tagResponse.home != null && StringUtil.isNotEmpty(tagResponse.home.icon_url)) {
            initialTab(homeTabNew, tagResponse.home.icon_url);
        }
        if (tagResponse.message != null && StringUtil.isNotEmpty(tagResponse.message.icon_url)) {
            initialTab(messageTabNew, tagResponse.message.icon_url);
        }
        if (tagResponse.sell != null && StringUtil.isNotEmpty(tagResponse.sell.icon_url)) {
            initialTab(sellTabNew, tagResponse.sell.icon_url);
        }
        if (tagResponse.my != null && StringUtil.isNotEmpty(tagResponse.my.icon_url)) {
            initialTab(personalTabNew, tagResponse.my.icon_url);
        }
    }

    private void initialTab(View tab, String url) {
        if (tab != null) {
            ImageView iv = (ImageView) tab.findViewById(R.id.ivTab);
            ImageViewHelper.showWithoutHolder(iv, this, url);
        }
    }

    private void initialTab(View tab, int resId, String text) {
        // A single listener is shared by all tabs and dispatches on the clicked view's id, which
        // must match an id handled in showTab.
        if (tabClickListener == null) {
            tabClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(v.getId());
                }
            };
        }
        tab.setOnClickListener(tabClickListener);
        ((TextView) tab.findViewById(R.id.tvTab)).setText(text);
        ((ImageView) tab.findViewById(R.id.ivTab)).setImageResource(resId);
    }


    private Fragment currentFragment = new Fragment();

    private void showFragment(Fragment frag) {
    }

    private void showFragment2(Fragment frag) {
        if (currentFragment != frag) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(currentFragment);
            currentFragment = frag;
            if (!frag.isAdded()) {
                ft.add(R.id.tab_content, frag).show(frag);
            } else {
                ft.show(frag);
            }
            ft.commit();
        }

    }

    /**
     * Every other fragment the manager holds is hidden and the container is replaced, so each switch
     * builds the target fragment's view again. State loss is allowed, so a switch after
     * onSaveInstanceState does not throw.
     */
    public void switchFragment(Fragment frag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != frag) {
                ft.hide(fragment);
            }
        }
        ft.replace(R.id.tab_content, frag);
        ft.commitAllowingStateLoss();
    }


    private void showTab(int id) {
        // Repeat clicks on the current tab are ignored, which also prevents a needless fragment
        // replace.
        if (currentTabId == id) {
            return;
        }
        currentTabId = id;
        homeTabNew.setSelected(false);
        sellTabNew.setSelected(false);
        messageTabNew.setSelected(false);
        personalTabNew.setSelected(false);
        initAllTab();
        switch (id) {
            case R.id.home_tab_new:
                homeTabNew.setSelected(true);
                if (tagResponse != null && tagResponse.home != null && StringUtil.isNotEmpty(tagResponse.home.icon_selected_url)) {
                    initialTab(homeTabNew, tagResponse.home.icon_selected_url);
                }
                switchFragment(homeFragment);
                break;

            case R.id.sell_tab_new:
                sellTabNew.setSelected(true);
                if (tagResponse != null && tagResponse.sell != null && StringUtil.isNotEmpty(tagResponse.sell.icon_selected_url)) {
                    initialTab(sellTabNew, tagResponse.sell.icon_selected_url);
                }
                switchFragment(selectGameFragment);
                break;

            case R.id.message_tab_new:
                messageTabNew.setSelected(true);
                if (tagResponse != null && tagResponse.message != null && StringUtil.isNotEmpty(tagResponse.message.icon_selected_url)) {
                    initialTab(messageTabNew, tagResponse.message.icon_selected_url);
                }
                switchFragment(messageFragment);
                break;

            case R.id.persona_tab_new:
                personalTabNew.setSelected(true);
                if (tagResponse != null && tagResponse.my != null && StringUtil.isNotEmpty(tagResponse.my.icon_selected_url)) {
                    initialTab(personalTabNew, tagResponse.my.icon_selected_url);
                }
                switchFragment(personalFragment);
                break;
        }
    }

    private void showStartupPage() {
        L.d("van---", "showStartupPage");
        // 广告页面
        ServiceGHomeApi.autoLogin(this, new ServiceGHomeApi.LoginCallback() {
            @Override
            public void callback() {
                ServiceApi.getStartupWebPage(new MhhReqCallback<StartupWebPageResponse>() {
                    @Override
                    protected void onSuccess(StartupWebPageResponse data) {
                        // Only goto_flag 1 opens the startup web page.
                        if (data.goto_flag == 1) {
                            WebViewFragment.go(HomeActivity.this, false, data.goto_url, null);
                        }
                    }
                });

                // 用户黑名单列表
                addRequestTag(ServiceApi.queryUserBlackList(HomeActivity.this, new MhhReqCallback<BlackResponse>() {
                    @Override
                    protected void onSuccess(BlackResponse data) {
                        Session.BlackUserInfo = data;
                    }
                }));
            }
        });
    }

    /**
     * 获取默认提示文案配置
     */
    private void initTextInfo() {
        MhhReqCallback<InsInfoCfgBean> callback = new MhhReqCallback<InsInfoCfgBean>() {
            @Override
            protected void onSuccess(InsInfoCfgBean data) {
                // 保存全局默认提示语
                DefaultTextCfgUtil.setGloableText(mContext, data);
            }

            // On failure null is stored, so the global default text is always set whether or not
            // the request succeeds.
            @Override
            public void onFailure(ServiceException error) {
                super.onFailure(error);
                // 保存全局默认提示语
                DefaultTextCfgUtil.setGloableText(mContext, null);
            }
        };
        ServiceApi.getTextInfoConfig(callback);
    }


}
