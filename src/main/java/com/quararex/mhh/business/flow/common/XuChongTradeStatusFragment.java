/*
 * Shows the status screen for one trade identified by orderId and reports back to the opener
 * through a static callback when the view is destroyed. After views are injected, initData loads
 * the trade detail, binds it to the trade item view, and builds a TradeManagerXuChong whose state
 * code picks the top bar configuration and bottom buttons. Manager change events re-render through
 * refreshView, and a delete event closes the activity. In pay-wait mode the top bar shows an
 * animated waiting prompt while a Timer repeatedly polls the payment check until state_to_out
 * changes, then the manager reloads the trade.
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
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeXuChong;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerXuChong;
import com.quararex.mhh.business.flow.common.manager.trades.TradeXuChongStateMap;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.ButtonData;
import com.quararex.mhh.common.widget.MultiButton;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.model.SimpleTradeModel;
import com.quararex.mhh.model.TradeCondep;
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

@EFragment(R.layout.fragment_trade_xuchong_status)
public class XuChongTradeStatusFragment extends BaseFragment {

    /**
     * Filled from the builder in the static launchers and used as the key for the detail request.
     */
    @FragmentArg
    String orderId;
    /**
     * Set only by goWait; cleared as soon as a load or refresh finds the trade outside the waiting
     * state, so later refreshes never return to the waiting view.
     */
    @FragmentArg
    boolean isPayWait = false;
    /**
     * Gates refresh: when false, timeline updates do not overwrite the top bar prompt.
     * setTradeStatusTopBar resets it per state.
     */
    private boolean showTimelineNewestText = true;
    private boolean isBuyer;
    private TradeCondep tradeXuChong;
    private TradeManagerXuChong tradeManagerXuChong;

    /**
     * Unlike go, this always replaces any pending callback and does not set
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static void goFromMessage(Activity activity, String orderId, DefaultSampleCallback defaultCallback) {
        XuChongTradeStatusFragment fragment = XuChongTradeStatusFragment_.builder()
                .orderId(orderId)
                .build();
        GenericFragmentActivity.start(activity, XuChongTradeStatusFragment_.class, fragment.getArguments());
        callback = defaultCallback;
    }

    /**
     * The callback is static and shared by every instance, so it is only set when none is pending;
     * an earlier caller's callback survives until onDestroyView consumes it.
     */
    public static void go(Activity activity, String orderId, DefaultSampleCallback defaultCallback) {
        XuChongTradeStatusFragment fragment = XuChongTradeStatusFragment_.builder()
                .orderId(orderId)
                .build();

        Bundle extras = fragment.getArguments();
        Intent intent = new Intent(activity, GenericFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GenericFragmentActivity.start(activity, XuChongTradeStatusFragment_.class, extras, intent);
        if (callback == null) {
            callback = defaultCallback;
        }
    }

    public static void goWait(Activity activity, String orderId, DefaultSampleCallback defaultCallback) {
        XuChongTradeStatusFragment fragment = XuChongTradeStatusFragment_.builder()
                .orderId(orderId)
                .isPayWait(true)
                .build();

        Bundle extras = fragment.getArguments();
        Intent intent = new Intent(activity, GenericFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GenericFragmentActivity.start(activity, XuChongTradeStatusFragment_.class, extras, intent);
        if (callback == null) {
            callback = defaultCallback;
        }
    }


    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    ItemViewTradeXuChong vTrade;
    @ViewById
    MultiButton remark_layout;
    @ViewById
    TradeStatusTopBar xuchong_trade_topbar;
    /**
     * Shared across instances; consumed and cleared once in onDestroyView.
     */
    static DefaultSampleCallback callback;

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
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                // Returns false after opening the message screen.
                MessageFragment.goAlone(getActivity());
                return false;
            }
        });
        initData();
        enableEventBus();
    }

    private void initData() {
        // The request is tagged so BaseFragment can track it; failures fall through to the default
        // MhhReqCallback handling.
        addRequestTag(ServiceApi.getXuChongTradeDetail(getActivity(), orderId, new MhhReqCallback<TradeCondep>(this) {
            @Override
            protected void onSuccess(TradeCondep response) {
                tradeXuChong = response;
                isBuyer = Session.iamBuyer(tradeXuChong);
                // The item view stays hidden until its timeline first finishes refreshing, and
                // that timeline text is pushed into the top bar via refresh.
                vTrade.bind(tradeXuChong, getActivity(), new TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener() {
                    @Override
                    public void onFinishRefresh(String msg) {
                        refresh(msg);
                        vTrade.setVisibility(View.VISIBLE);
                    }
                });
                // Role 1 marks the buyer and 2 everyone else; the manager uses it to decide which
                // actions apply.
                int tradeRole;
                if (isBuyer) {
                    tradeRole = 1;
                } else {
                    tradeRole = 2;
                }

                tradeManagerXuChong = new TradeManagerXuChong(getActivity(), tradeRole, response);
                tradeManagerXuChong.setTradeChangedListener(new TradeManagerXuChong.TradeChangedListener() {
                    @Override
                    public void onTradeChanged(TradeCondep newTrade) {
                        refreshView(newTrade);
                    }

                    @Override
                    public void onTradeDeleted(TradeCondep deleteTrade) {
                        getActivity().finish();
                    }
                });
                // On the first load the waiting view is kept unless the state code is already 2.
                if (isPayWait && tradeManagerXuChong.getStateCode() != 2) {
                    setPayWaitTradeStatusTopBar();
                    setPayWaitTradeStatusBottomBar();
                } else {
                    isPayWait = false;
                    setTradeStatusTopBar(tradeManagerXuChong.getStateCode());
                    setTradeStatusBottomBar(tradeManagerXuChong.getStateCode());
                }
            }

            @Override
            public void onFailure(ServiceException error) {
                super.onFailure(error);
            }
        }));
    }

    private void refreshView(TradeCondep trade) {
        tradeXuChong = trade;
        vTrade.bind(tradeXuChong, getActivity(), new TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener() {
            @Override
            public void onFinishRefresh(String msg) {
                refresh(msg);
            }
        });
        // On later changes the waiting view is kept only while the state code is 1; any other code
        // switches to the normal bars for good.
        if (isPayWait && tradeManagerXuChong.getStateCode() == 1) {
            setPayWaitTradeStatusTopBar();
            setPayWaitTradeStatusBottomBar();
        } else {
            isPayWait = false;
            setTradeStatusTopBar(tradeManagerXuChong.getStateCode());
            setTradeStatusBottomBar(tradeManagerXuChong.getStateCode());
        }
    }

    /**
     * Shows the latest timeline text under the state text, only when the current state style
     * allows it.
     */
    private void refresh(String statusStr) {
        if (showTimelineNewestText) {
            xuchong_trade_topbar.setPromptText(tradeManagerXuChong.getStateText(), statusStr);
        }
    }
    /**
     * Animated by Timer.onTick, which cycles it between zero and three trailing dots.
     */
    String promptText = "付款确认中";
    private static final String ENDING = "...";

    private void setPayWaitTradeStatusBottomBar() {
        remark_layout.setVisibility(View.GONE);
    }

    /**
     * The first poll runs after 3000 ms of animation.
     */
    private void setPayWaitTradeStatusTopBar() {

        xuchong_trade_topbar.setImage(R.drawable.pic_order_trade);
        xuchong_trade_topbar.setPromptText("付款确认中...", "网络不给力，请耐心等待！");

        int timeLimit = 3000;
        startTimer(timeLimit);
    }

    /**
     * Animates the waiting prompt and, when finished, polls the payment state.
     */
    public class Timer extends CountDownTimer {
        /**
         * Kept so onFinish can start the next timer with a duration 500 ms longer.
         */
        public long millisInFuture;

        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // With ticks every 400 ms the prompt goes from no dots to one, two, three, then back
            // to none on the fourth tick.
            if (promptText.indexOf(ENDING) == -1) {
                promptText += ".";
            } else {
                promptText = "付款确认中";
            }
            xuchong_trade_topbar.setPromptText(promptText, "网络不给力，请耐心等待！");
        }

        @Override
        public void onFinish() {
            addRequestTag(ServiceApi.checkBuyXuChong(tradeXuChong.order_id, new MhhReqCallback<SimpleTradeModel>() {
                @Override
                protected void onSuccess(SimpleTradeModel response) {
                    // A changed state_to_out means the payment check moved on: the local copy is
                    // updated, the manager reloads the trade, and polling stops.
                    if (response.state_to_out != tradeXuChong.state_to_out) {
                        tradeXuChong.state_to_out = response.state_to_out;
                        tradeManagerXuChong.refreshTrade(new DefaultSampleCallback());
                        timerUtil.cancel();
                    } else {
                        // Unchanged state polls again after a longer wait, e.g. 3000 ms, then 3500
                        // ms, then 4000 ms.
                        startTimer(timerUtil.millisInFuture + step);
                    }
                }

                @Override
                public void onFailure(ServiceException error) {
                    ToastUtil.showMessage(getActivity(), error.getReturnMessage());
                    // A failed check shows the server message and keeps polling with the same
                    // growing wait.
                    startTimer(timerUtil.millisInFuture + step);
                }
            }));
        }
    }

    private static final int step = 500;
    /**
     * Holds only the most recently started timer, which onDestroyView cancels.
     */
    private Timer timerUtil;

    private void startTimer(long millisInFuture) {
        timerUtil = new Timer(millisInFuture, 400);
        timerUtil.start();
    }

    private void setTradeStatusTopBar(int prevState) {
        // Splits the remaining seconds into days, hours and minutes; e.g. 93784 s gives 26 hours,
        // 3 minutes, then 1 day and 2 hours. Zero or negative seconds leave all parts at zero.
        int diffSeconds = tradeXuChong.expire_time_seconds;
        int diffMinutes = 0;
        int diffHours = 0;
        int diffDays = 0;
        if (diffSeconds > 0) {
            diffMinutes = diffSeconds % 3600 / 60;
            diffHours = diffSeconds / 3600;
            diffDays = diffHours / 24;
            diffHours = diffHours % 24;
        }
        StringBuffer leftTime = new StringBuffer();
        if (diffDays > 0) {
            leftTime.append(diffDays).append("天");
        }
        if (diffHours > 0) {
            leftTime.append(diffHours).append("小时");
        }
        // Minutes are always appended, so a whole number of hours still ends with a zero-minute
        // part.
        leftTime.append(diffMinutes).append("分钟");

        TradeXuChongStateMap tmap = new TradeXuChongStateMap();
        // The configuration is looked up by state code, delivery type and the b_eval_status value.
        TradeXuChongStateMap.TradeStateConfiguration config = tmap.getTradeStateConfiguration(prevState, Integer.valueOf(tradeXuChong.deliver_type), Integer.valueOf(tradeXuChong.b_eval_status));
        xuchong_trade_topbar.setImage(config.getImageDrawable());

        // Contact is only offered when a talk account exists and talk_type is 1 or 2; type 2
        // passes the account directly, type 1 opens an in-app chat on click.
        if (tradeXuChong.talk_account != null) {
            if (tradeXuChong.talk_type == 2) {
                xuchong_trade_topbar.setContact(config.isQQVisible, "发货等太久？", "联系交易员", tradeXuChong.talk_account.qqchat);
            } else if (tradeXuChong.talk_type == 1) {
                xuchong_trade_topbar.setContact(config.isQQVisible, "发货等太久？", "联系交易员", new DefaultSampleCallback() {
                    @Override
                    public void onSuccess() {
                        String gameid = "991001023";
                        // Builds the chat id from a fixed game id, a zero, the store prefix and
                        // the account's gchat value.
                        String chatId = gameid + "-" + 0 + "-" + "store" + tradeXuChong.talk_account.gchat;
                        ServiceChatApi.contactUser((Activity) getContext(), chatId, tradeXuChong);
                    }
                });
            }
        }
        // Reset first so styles outside 6, 7 and 8 leave the prompt as it is and block timeline
        // updates.
        showTimelineNewestText = false;
        switch (config.textDescribeStyle) {
            case 6:
                showTimelineNewestText = true;
                break;
            case 7:
                xuchong_trade_topbar.setPromptText(tradeManagerXuChong.getStateText(), tradeXuChong.deliver_time);
                break;
            // Style 8 shows the payment deadline while time remains, otherwise falls back to the
            // timeline text like style 6.
            case 8:
                if (diffSeconds > 0) {
                    StringBuffer payDeadline = new StringBuffer();
                    payDeadline.append("剩余付款时间")
                            .append(leftTime.toString())
                            .append("，超时订单将取消");
                    xuchong_trade_topbar.setPromptText(tradeManagerXuChong.getStateText(), diffSeconds <= 0 ? "" : payDeadline.toString());
                    break;
                } else {
                    showTimelineNewestText = true;
                }
                break;
        }
        // One or two manager actions become top bar buttons that run the action at the same index;
        // any other count shows no buttons.
        if (tradeManagerXuChong.getTopBarActionCount() == 1) {
            xuchong_trade_topbar.setOneButton(tradeManagerXuChong.getTopBarActionText(0), new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    tradeManagerXuChong.doTopBarAction(0);
                }
            });
        } else if (tradeManagerXuChong.getTopBarActionCount() == 2) {
                xuchong_trade_topbar.setTwoButton(tradeManagerXuChong.getTopBarActionText(0), tradeManagerXuChong.getTopBarActionText(1), new DefaultSampleCallback() {
                    @Override
                    public void onSuccess() {
                        tradeManagerXuChong.doTopBarAction(0);
                    }
                }, new DefaultSampleCallback() {
                    @Override
                    public void onSuccess() {
                        tradeManagerXuChong.doTopBarAction(1);
                    }
                });
        } else {
            xuchong_trade_topbar.setNoneButton();
        }
    }

    private void setTradeStatusBottomBar(int prevState) {
        List<ButtonData> actionTextList = new ArrayList<>();
        // Each bottom action becomes a ButtonData pairing its text with its action, in manager
        // order.
        for (int i = 0; i < tradeManagerXuChong.getBtmBarActionCount(); i++) {
            ButtonData buttonData = new ButtonData(tradeManagerXuChong.getBtmBarActionText(i), tradeManagerXuChong.getBtmBarAction(i));
            actionTextList.add(buttonData);
        }
        remark_layout.setVisibility(View.VISIBLE);
        remark_layout.setValue(actionTextList);
    }


    /**
     * Sticky, so the last posted unread count is delivered once this subscriber registers, and
     * updates run on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
        titleBar.notifyWithCount(R.id.msg, event.unreadCount);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If the detail never loaded the opener is told success; otherwise it gets failure only
        // when the manager reports the trade deleted.
        if (callback != null) {
            if (tradeManagerXuChong == null) {
                callback.onSuccess();
                callback = null;
                return;
            }
            if (!tradeManagerXuChong.isDeleted()) {
                callback.onSuccess();
            } else {
                callback.onFailed();
            }
            callback = null;
        }
        if (timerUtil != null) {
            timerUtil.cancel();
        }
    }
}
