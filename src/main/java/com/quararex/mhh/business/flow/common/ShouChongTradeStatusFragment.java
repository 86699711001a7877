/*
 * Shows the status of one order fetched by orderId. The screen has a trade summary view, a top bar
 * with status text, a contact entry and up to two actions, and a bottom row of actions supplied by
 * TradeManagerShouChong. The static go methods start a generic host activity and store a shared
 * callback; onDestroyView reports to it once, calling onFailed only when the manager says the
 * trade was deleted. On a successful load the fragment binds the view, builds the manager (whose
 * change events rebuild the bars), then shows either the normal bars or, in pay-wait mode, an
 * animated waiting prompt that polls the server until state_to_out changes.
 */
package com.quararex.mhh.business.flow.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.nornetia.gameplus.util.ToastUtil;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeShouChong;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerShouChong;
import com.quararex.mhh.business.flow.common.manager.trades.TradeShouChongStateMap;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.ButtonData;
import com.quararex.mhh.common.widget.MultiButton;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.model.SimpleTradeModel;
import com.quararex.mhh.model.TradeDep;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_trade_shouchong_status)
public class ShouChongTradeStatusFragment extends BaseFragment {

    public static final int CONTACT_GCHAT = 0;

    public static final int CONTACT_GCHAT_PROVIDER = 1;

    public static final int CONTACT_QQ = 2;

    /**
     * Appended to the static waiting text, and used by Timer to tell when the dot animation has
     * reached three dots.
     */
    private static final String ENDING = "...";
    /**
     * Milliseconds added to the countdown each time a poll finds no change, giving 3000, 3500,
     * 4000 and so on.
     */
    private static final int step = 500;
    @ViewById
    ItemViewTradeShouChong       vTrade;
    @ViewById
    MultiButton                  remark_layout;
    @ViewById
    TradeStatusTopBar            shouchong_trade_topbar;
    @ViewById
    McTitleBarExt                titleBar;
    @FragmentArg
    String                       orderId;

    /**
     * Set only by goWait. It is cleared whenever the normal bars are shown, so later refreshes
     * don't return to the waiting display.
     */
    @FragmentArg
    boolean                      isPayWait  = false;

    /**
     * Decides whether refresh, run when the trade view finishes its timeline, overwrites the top
     * bar prompt. setTradeStatusTopBar sets it per text style.
     */
    private boolean              showTimelineNewestText = true;

    private TradeDep             tradeShouChong;

    private TradeManagerShouChong tradeManagerShouChong;
    private boolean              isBuyer;
    private Timer                timerUtil;
    /**
     * Static, so the launcher's callback outlives the call that starts the host activity. It is
     * shared by all instances and cleared in onDestroyView after use.
     */
    static DefaultSampleCallback callback;

    /**
     * Always replaces any stored callback, unlike go and goWait.
     */
    public static void goFromMessage(Activity activity, String orderId, DefaultSampleCallback callback) {
        Bundle args = ShouChongTradeStatusFragment_.builder().orderId(orderId).build().getArguments();
        GenericFragmentActivity.start(activity, ShouChongTradeStatusFragment_.class, args);
        ShouChongTradeStatusFragment.callback = callback;
    }

    public static void go(Activity activity, String orderId, DefaultSampleCallback callback) {
        Bundle args = ShouChongTradeStatusFragment_.builder().orderId(orderId).build().getArguments();
        Intent intent = new Intent(activity,GenericFragmentActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing host instance in the
        // task instead of stacking another on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GenericFragmentActivity.start(activity, ShouChongTradeStatusFragment_.class, args,intent);
        // A callback still waiting from an earlier launch is kept, and the new one is dropped.
        if(ShouChongTradeStatusFragment.callback==null) {
            ShouChongTradeStatusFragment.callback = callback;
        }
    }

    public static void goWait(Activity activity, String orderId, DefaultSampleCallback callback) {
        Bundle args = ShouChongTradeStatusFragment_.builder().orderId(orderId).isPayWait(true).build().getArguments();
       Intent intent=new Intent(activity,GenericFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GenericFragmentActivity.start(activity, ShouChongTradeStatusFragment_.class, args,intent);
        if(ShouChongTradeStatusFragment.callback==null) {
            ShouChongTradeStatusFragment.callback = callback;
        }
    }

    @AfterViews
    void initView() {
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });

        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem mcTitleBarExtMenuItem) {
                MessageFragment.goAlone(getActivity());
                return false;
            }
        });

        // Because this runs after views are bound, the sticky unread-count handler can use
        // titleBar as soon as the event bus is enabled.
        initData();
        enableEventBus();
    }

    private void initData() {
        addRequestTag(ServiceApi.getShouChongTradeDetail(getActivity(), orderId, new MhhReqCallback<TradeDep>(
                this) {
            @Override
            protected void onSuccess(TradeDep result) {
                tradeShouChong = result;
                // isBuyer picks the manager's side, 1 or 2, below.
                if(Session.iamBuyer(result)){
                    isBuyer = true;
                }else{
                    isBuyer = false;
                }
                // vTrade is made visible only in this first bind, once its timeline has finished
                // refreshing.
                vTrade.bind(tradeShouChong, ShouChongTradeStatusFragment.this.getActivity(),
                        new TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener() {

                    @Override
                    public void onFinishRefresh(String time) {
                        ShouChongTradeStatusFragment.this.refresh(time);
                        vTrade.setVisibility(View.VISIBLE);
                    }

                });
                // 1 = buyer side, 2 = seller side
                tradeManagerShouChong = new TradeManagerShouChong(ShouChongTradeStatusFragment.this.getActivity(),
                        isBuyer ? 1 : 2, result);
                // Manager events drive the screen: a deleted trade closes the activity, and a
                // changed trade rebinds the view and rebuilds both bars.
                tradeManagerShouChong.setTradeChangedListener(new TradeManagerShouChong.TradeChangedListener() {
                    @Override
                    public void onTradeDeleted(TradeDep deleteTradeDetails) {
                        ShouChongTradeStatusFragment.this.getActivity().finish();
                    }

                    @Override
                    public void onTradeChanged(TradeDep trade) {
                        refreshView(trade);
                    }
                });
                // State code 2 overrides pay-wait mode: the normal bars are shown and isPayWait is
                // cleared.
                if (isPayWait && tradeManagerShouChong.getStateCode() != 2) {
                    setPayWaitTradeStatusTopBar();
                    setPayWaitTradeStatusBottomBar();
                } else {
                    isPayWait = false;
                    setTradeStatusTopBar(tradeManagerShouChong.getStateCode());
                    setTradeStatusBottomBar(tradeManagerShouChong.getStateCode());
                }
            }

            @Override
            public void onFailure(ServiceException e) {
                super.onFailure(e);
            }
        }));
    }

    private void refreshView(TradeDep trade) {
        this.tradeShouChong = trade;
        vTrade.bind(trade, getActivity(), new TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener() {
            @Override
            public void onFinishRefresh(String time) {
                refresh(time);
            }
        });
        // After a change, the waiting display stays only while the state code is 1.
        if (isPayWait && tradeManagerShouChong.getStateCode() == 1) {
            setPayWaitTradeStatusTopBar();
            setPayWaitTradeStatusBottomBar();
        } else {
            isPayWait = false;
            setTradeStatusTopBar(tradeManagerShouChong.getStateCode());
            setTradeStatusBottomBar(tradeManagerShouChong.getStateCode());
        }
    }

    private void refresh(String time) {
        // With text style 6, for example, the prompt becomes the manager's state text plus the
        // newest timeline time. With style 7 the deliver_time set earlier is left in place.
        if (showTimelineNewestText) {
            shouchong_trade_topbar.setPromptText(tradeManagerShouChong.getStateText(), time);
        }
    }

    private void setPayWaitTradeStatusBottomBar() {
        // While waiting, the bottom actions are hidden; setTradeStatusBottomBar makes them visible
        // again.
        remark_layout.setVisibility(View.GONE);
    }

    private void setPayWaitTradeStatusTopBar() {
        shouchong_trade_topbar.setImage(R.drawable.pic_order_trade);
        shouchong_trade_topbar.setPromptText("付款确认中" + ENDING, "网络不给力，请耐心等待！");
        // Starts the first 3000 ms poll countdown, whose 400 ms ticks animate the dots.
        startTimer(3000);
    }

    private void setTradeStatusTopBar(int stateCode) {

        // expire_time_seconds is split into days, hours and minutes. For example, 90061 gives 1
        // day, 1 hour and 1 minute, so the text is 1天1小时1分钟. Zero days and zero hours are omitted,
        // minutes always appear, and a non-positive value leaves all three at 0.
        int leftTime = tradeShouChong.expire_time_seconds;
        int hours = 0;
        int minute = 0;
        int days = 0;
        if (leftTime > 0) {
            minute = leftTime % 3600 / 60;
            hours = leftTime / 3600 % 24;
            days = leftTime / 3600 / 24;
        }
        StringBuffer timeBuffer = new StringBuffer();
        if (days > 0) {
            timeBuffer.append(days).append("天");
        }
        if (hours > 0) {
            timeBuffer.append(hours).append("小时");
        }
        timeBuffer.append(minute).append("分钟");

        // The configuration chooses the image, QQ contact visibility, deliver info visibility and
        // text style from the state code, delivery type and b_eval_status.
        TradeShouChongStateMap.TradeStateConfiguration config = new TradeShouChongStateMap().getTradeStateConfiguration(stateCode,
                tradeShouChong.deliver_type, Integer.valueOf(tradeShouChong.b_eval_status));

        shouchong_trade_topbar.setImage(config.getImageDrawable());

        // With no talk_account, no contact entry is set. talk_type 2 passes the QQ account
        // directly, talk_type 1 opens an in-app chat on tap, and any other type sets nothing.
        if (tradeShouChong.talk_account != null) {
            if (tradeShouChong.talk_type == 2) {
                shouchong_trade_topbar.setContact(config.isQQVisible, "发货等太久？", "联系交易员",
                        tradeShouChong.talk_account.qqchat);
            } else if (tradeShouChong.talk_type == 1) {
                shouchong_trade_topbar.setContact(config.isQQVisible, "发货等太久？", "联系交易员",
                        new DefaultSampleCallback() {

                            @Override
                            public void onSuccess() {
                                // The chat id is the fixed prefix joined to the account's gchat
                                // value. The fragment's context is cast to Activity for
                                // contactUser.
                                String gchat = "991001023-0-store" + tradeShouChong.talk_account.gchat;
                                ServiceChatApi.contactUser((Activity) ShouChongTradeStatusFragment.this.getContext(), gchat,
                                        tradeShouChong);
                            }
                        });
            }
        }

        shouchong_trade_topbar
                .setDeliverInfo(config.isDeliverInfoVisible, tradeShouChong.buy_tips, tradeShouChong.download_url);

        // Reset before the switch, so only style 6, and style 8 without remaining time, let the
        // timeline's newest text fill the prompt later.
        showTimelineNewestText = false;
        switch (config.textDescribeStyle) {
        case 8:
            // payment countdown; without remaining time fall back to the timeline text
            if (leftTime > 0) {
                String time = "剩余付款时间" + timeBuffer.toString() + "，超时订单将取消";
                shouchong_trade_topbar.setPromptText(tradeManagerShouChong.getStateText(), leftTime <= 0 ? "" : time);
                break;
            }
            showTimelineNewestText = true;
            break;
        case 7:
            // Style 7 shows the state text with the trade's deliver_time.
            shouchong_trade_topbar.setPromptText(tradeManagerShouChong.getStateText(), tradeShouChong.deliver_time);
            break;
        case 6:
            showTimelineNewestText = true;
            break;
        // Any other style leaves the prompt as it is, with showTimelineNewestText false.
        default:
            break;
        }

        // Only one or two top actions get buttons; any other count, including 0, shows none.
        if (tradeManagerShouChong.getTopBarActionCount() == 1) {
            shouchong_trade_topbar.setOneButton(tradeManagerShouChong.getTopBarActionText(0),
                    new DefaultSampleCallback() {
                        @Override
                        public void onSuccess() {
                            tradeManagerShouChong.doTopBarAction(0);
                        }
                    });

        } else if (tradeManagerShouChong.getTopBarActionCount() == 2) {
            shouchong_trade_topbar.setTwoButton(tradeManagerShouChong.getTopBarActionText(0),
                    tradeManagerShouChong.getTopBarActionText(1), new DefaultSampleCallback() {
                        @Override
                        public void onSuccess() {
                            tradeManagerShouChong.doTopBarAction(0);
                        }
                    }, new DefaultSampleCallback() {
                        @Override
                        public void onSuccess() {
                            tradeManagerShouChong.doTopBarAction(1);
                        }
                    });
        } else {
            shouchong_trade_topbar.setNoneButton();
        }
    }

    /** 设置状态底栏 */
    private void setTradeStatusBottomBar(int stateCode) {

        // Builds one ButtonData per bottom action, in manager order. With no actions the row is
        // still made visible, holding an empty list.
        List<ButtonData> data = new ArrayList<ButtonData>();
        for (int i = 0; i < tradeManagerShouChong.getBtmBarActionCount(); i++) {
            data.add(new ButtonData(tradeManagerShouChong.getBtmBarActionText(i), tradeManagerShouChong
                    .getBtmBarAction(i)));
        }

        remark_layout.setVisibility(View.VISIBLE);
        remark_layout.setValue(data);
    }

    /**
     * Sticky delivery hands over the last posted unread count when the fragment registers, so the
     * badge is right on first display. MAIN runs the handler on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
        titleBar.notifyWithCount(R.id.msg, event.unreadCount);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If the detail never loaded, the manager is null and success is reported; otherwise
        // onFailed signals a deleted trade. The callback is cleared either way, so it fires once.
        if (callback != null) {
            if (tradeManagerShouChong == null) {
                callback.onSuccess();
                callback = null;
                return;
            }
            if (!tradeManagerShouChong.isDeleted()) {
                callback.onSuccess();
            } else {
                callback.onFailed();
            }
            callback = null;
        }
        // Stops the latest countdown, so no poll starts from it after the view is gone.
        if(timerUtil!=null){
            timerUtil.cancel();
        }
    }

    /**
     * Current text of the animated waiting prompt, kept on the fragment so the animation carries
     * on across Timer instances.
     */
    String s = "付款确认中";

    public class Timer extends CountDownTimer {

        /**
         * Kept so the next countdown can be started 500 ms longer than this one.
         */
        public long millisInFuture;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                              to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                              is called.
         * @param countDownInterval The interval along the way to receive
         *                              {@link #onTick(long)} callbacks.
         */
        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick appends one dot, giving no dots, then one, two and three. Once s contains
            // three dots it resets to the base text, so the loop has four steps at the 400 ms
            // tick.
            if (s.indexOf(ENDING) == -1) {
                s = s + ".";
            } else {
                s = "付款确认中";
            }

            shouchong_trade_topbar.setPromptText(s, "网络不给力，请耐心等待！");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the order is checked once. A changed state_to_out is copied
            // into the trade, the manager is asked to refresh, and polling stops.
            addRequestTag(ServiceApi.checkBuyShouChong(tradeShouChong.order_id, new MhhReqCallback<SimpleTradeModel>() {

                @Override
                protected void onSuccess(SimpleTradeModel trade) {
                    if (trade.state_to_out != tradeShouChong.state_to_out) {
                        tradeShouChong.state_to_out = trade.state_to_out;
                        tradeManagerShouChong.refreshTrade(new DefaultSampleCallback());
                        timerUtil.cancel();
                    } else {
                        // The state is unchanged, so the order is polled again after a countdown
                        // 500 ms longer.
                        startTimer(timerUtil.millisInFuture + step);
                    }
                }

                @Override
                public void onFailure(ServiceException e) {
                    ToastUtil.showMessage(ShouChongTradeStatusFragment.this.getActivity(),e.getReturnMessage());
                    // Errors are shown as a toast, and polling continues with the longer
                    // countdown.
                    startTimer(timerUtil.millisInFuture + step);
                }
            }));

        }
    }

    private void startTimer(long l) {
        // Replaces timerUtil with a new countdown of l ms that ticks every 400 ms. Only this
        // latest timer is the one onDestroyView cancels.
        timerUtil = new Timer(l, 400);
        timerUtil.start();
    }
}
