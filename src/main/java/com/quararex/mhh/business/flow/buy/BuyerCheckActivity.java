/*
 * Hosts the buyer's account-check flow, showing one fragment at a time in fragment_container. A
 * static entry method starts it with an order id and a step. Once the views are ready, it fetches
 * the trade detail and uses the step to open one of several destinations: the start screen, the
 * credentials screen, the refund flow, the confirm-buy request, the ownership-transfer screen or
 * the success screen. The fragments call back into its goto methods to move forward, so each new
 * fragment receives the trade loaded here. A static SampleCallback, set by the entry methods, is
 * notified whenever the activity is destroyed.
 */
package com.quararex.mhh.business.flow.buy;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.quararex.mcommon.util.PackageHelper;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.refund.RefundActivity;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.GameInfo;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * 收购者验号Activity
 * @see {@link #doBuyerCheck}
 *
 */
@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activity_buyer_check)
public class BuyerCheckActivity extends BaseActivity {
    /**
     * Step values select the first destination in initData. Any value not listed there falls back
     * to the start screen.
     */
    static final int STEP_INITIAL = 0;
    static final int STEP_GET_TEMP_ACCOUNT = 300;
    static final int STEP3_REFUND = 301;
    static final int STEP3_CONFIRM_BUY = 302;
    static final int STEP_TRANSFER_OWNERSHIP = 400;
    static final int STEP5_TRADE_SUCCESS = 500;

    /**
     * Order id to load. Every later request uses the trade fetched for it.
     */
    @Extra
    String orderId;
    /**
     * Entry step; it stays at the start screen when the intent carries none.
     */
    @Extra
    int step = STEP_INITIAL;
    /**
     * Null until getTradeDetail succeeds. The customer-service button passes it as it stands, so
     * it gets null if tapped before the first load finishes.
     */
    TradeAccount trade;
    @ViewById
    TitleBar titlebar;

    @ViewById
    ViewGroup fragment_container;

    @AfterViews
    void initView() {
        // The left button and the back key both finish the whole activity rather than stepping
        // back through fragments.
        titlebar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titlebar.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceChatApi.openCustomService(BuyerCheckActivity.this, trade);
            }
        });
        initData();
    }

    void initData() {
        // The step is applied only after the trade arrives, because every destination needs it.
        ServiceApi.getTradeDetail(orderId, new MhhReqCallback<TradeAccount>(this) {
            @Override
            protected void onSuccess(TradeAccount result) {
                trade = result;

                switch (step) {
                    case STEP_GET_TEMP_ACCOUNT:
                        gotoGetTempAccount();
                        break;
                    case STEP3_REFUND:
                        gotoRefund();
                        break;
                    case STEP3_CONFIRM_BUY:
                        // Starting at this step sends the confirm-buy request immediately; the
                        // transfer screen appears only if that request succeeds.
                        confirmBuy();
                        break;
                    case STEP_TRANSFER_OWNERSHIP:
                        gotoTransferOwnership();
                        break;
                    case STEP5_TRADE_SUCCESS:
                        gotoSuccess();
                        break;
                    case STEP_INITIAL:
                    default:
                        gotoStart();
                        break;
                }
            }
        });
    }

    /**
     * Static, so the latest caller overwrites it. It is cleared when the activity finishes, so an
     * entry point without a callback does not reuse the previous one.
     */
    static SampleCallback sampleCallback;

    @Override
    public void onDestroy() {
        // Cancels the request last recorded in requestTag, which only checkAndStartGame sets.
        MhhHttp.cancel(requestTag);
        super.onDestroy();
        // The callback runs on every destroy, not only when the activity is finishing.
        if (sampleCallback != null) {
            sampleCallback.onSuccess();
            if (isFinishing()) {
                sampleCallback = null;
            }
        }
    }

    /**
     * 当前正在处理的请求ID
     */
    private String requestTag;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, hides the soft keyboard if the focused view is attached to a window,
        // then lets the touch continue as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the activity, so this key never pops the back-stack entries that
        // gotoFragment adds.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更换fragment
     *
     * @param fragment
     */
    void gotoFragment(Fragment fragment) {
        // The first fragment is added without a back-stack entry. Once the container has a child
        // view, each new fragment replaces it and is pushed on the back stack.
        // commitAllowingStateLoss lets these run from network callbacks that arrive after state is
        // saved, at the risk of the change being lost if the activity is restored.
        if (fragment_container.getChildCount() > 0) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    void gotoStart() {
        titlebar.setTitle("验证账号");
        Fragment fragment = StartFragment_.builder().trade(trade).build();
        gotoFragment(fragment);
    }

    void checkAndStartGame() {//验号-->启动游戏
        // Looks up the trade's game and branches on whether its Android package is installed: an
        // installed game goes to the credentials confirmation, otherwise the install screen opens.
        requestTag = ServiceApi.getGameInfo(trade.game_id, new MhhReqCallback<GameInfo>(this) {
            @Override
            protected void onSuccess(GameInfo result) {
                if (PackageHelper.isPackageExist(BuyerCheckActivity.this, result.ext_info.android_package_name)) {
                    gotoStartGame(result);
                } else {
                    gotoInstallGame(result);
                }
            }
        });
    }

    void confirmBuy() {//确认购买
        // Tells the server the buyer accepts the account. The flow moves to ownership transfer
        // only on success.
        ServiceApi.confirmBuy(trade.order_id, new MhhReqCallback<Object>(this) {
            @Override
            protected void onSuccess(Object result) {
                gotoTransferOwnership();
            }
        });
    }

    void gotoRefund() {//申请退款
        // Opens the refund flow; when it reports success, this activity finishes too.
        RefundActivity.applyRefund(this, trade, new DefaultSampleCallback() {
            @Override
            public void onSuccess() {
                finish();
            }
        });
    }

    void gotoInstallGame(GameInfo gameInfo) {
        titlebar.setTitle("确认验号");
        Fragment fragment = InstallGameFragment_.builder().trade(trade).gameInfo(gameInfo).build();
        gotoFragment(fragment);

    }

    void gotoStartGame(GameInfo gameInfo) {
        // An installed game leads directly to the confirmation step that comes before sending
        // credentials.
        gotoGetTempAccountConfirm();
    }

    void gotoEnableWifi() {
        titlebar.setTitle("确认验号");
        Fragment fragment = EnableWifiFragment_.builder().build();
        gotoFragment(fragment);
    }

    void gotoGetTempAccountConfirm() {//验号-->获取验号确认
        titlebar.setTitle("确认验号");
        Fragment fragment = GetTempAccountFragment_.builder().trade(trade).build();
        gotoFragment(fragment);
    }

    void gotoGetTempAccount() {//获取验号密码
        titlebar.setTitle("获取账号密码");
        // Opens BuyConfirmFragment, which requests the credentials and holds the confirm and
        // refund buttons.
        Fragment fragment = BuyConfirmFragment_.builder().trade(trade).build();
        gotoFragment(fragment);
    }

    void gotoTransferOwnership() {//申请账号过户
        titlebar.setTitle("账号过户");
        Fragment fragment = TransferOwnershipFragment_.builder().tradeAccount(trade).build();
        gotoFragment(fragment);
    }

    void gotoSuccess() {//交易成功
        titlebar.setTitle("交易完成");
        Fragment fragment = SuccessFragment_.builder().trade(trade).build();
        gotoFragment(fragment);
    }

    public static void doBuyerCheck(Activity activity, String orderId, SampleCallback sampleCallback) {
        // Stores the caller's callback before starting, so the new activity reports to it when
        // destroyed.
        BuyerCheckActivity.sampleCallback = sampleCallback;

        BuyerCheckActivity_
                .intent(activity)
                .orderId(orderId)
                .step(STEP_INITIAL)
                .start();
    }

    public static void doGetTempAccount(Activity activity, String orderId, SampleCallback sampleCallback) {
        // Enters straight at the credentials screen, skipping the start, Wi-Fi and install
        // screens.
        BuyerCheckActivity.sampleCallback = sampleCallback;
        BuyerCheckActivity_
                .intent(activity)
                .orderId(orderId)
                .step(STEP_GET_TEMP_ACCOUNT)
                .start();
    }

    public static void doTransferOwnership(Activity activity, String orderId, SampleCallback sampleCallback) {
        // Enters at the ownership-transfer screen with the caller's callback.
        BuyerCheckActivity.sampleCallback = sampleCallback;
        BuyerCheckActivity_
                .intent(activity)
                .orderId(orderId)
                .step(STEP_TRANSFER_OWNERSHIP)
                .start();
    }

    /**
     * The callback is not set here; one set by an earlier entry is cleared once its activity has
     * finished.
     */
    public static void doTradeSuccess(Activity activtiy, String orderId) {
        // Opens the success screen for the given order.
        BuyerCheckActivity_
                .intent(activtiy)
                .orderId(orderId)
                .step(STEP5_TRADE_SUCCESS)
                .start();
    }
}
