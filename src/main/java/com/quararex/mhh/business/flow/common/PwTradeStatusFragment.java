/*
 * Shows the status screen for one order: it loads the order detail by orderId, binds it to the
 * item view, and builds a TradeManagerPeiWan that supplies the state code, state text and
 * bottom-bar actions used to draw the top and bottom bars. When the screen is opened through
 * goWait and the state code is not 2, a Timer animates a "付款确认中" prompt. When each round ends it
 * polls checkBuyPeiWan, and a changed out_state makes the manager refresh the order, which comes
 * back through refreshView. A static callback shared by all launches is reported once in
 * onDestroyView: success, or failure if the manager marks the order deleted.
 */
package com.quararex.mhh.business.flow.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornetia.gameplus.util.ToastUtil;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradePeiWan;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerPeiWan;
import com.quararex.mhh.business.flow.common.manager.trades.TradePeiWanStateMap;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.AdBar;
import com.quararex.mhh.model.AdCfg;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.model.SimpleTradeModel;
import com.quararex.mhh.model.TradePeiWan;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单状态
 */
@EFragment(R.layout.fragment_trade_peiwan_status)
public class PwTradeStatusFragment extends BaseFragment {
    @ViewById
    McTitleBarExt titleBar;

    @ViewById
    TradeStatusTopBar peiwan_trade_topbar;

    @ViewById
    ItemViewTradePeiWan vTrade;

    @ViewById
    RelativeLayout remark_layout;

    @ViewById
    TextView trade_peiwan_btn1, trade_peiwan_btn2;

    @ViewById
    AdBar adBar;

    private TradeManagerPeiWan tradeManagerPeiWan;

    @FragmentArg
    String orderId;
    @FragmentArg
    boolean isPayWait = false;//是否是从中间页面进来

    /**
     * Shared by every instance and every launch. The go methods set it, and onDestroyView fires it
     * once and then clears it.
     */
    static DefaultSampleCallback callback;


    private boolean isBuyer;
    private TradePeiWan tradePeiWan;
    /**
     * Gates refresh(): only while true does the newest timeline text from vTrade replace the
     * top-bar prompt. setTradeStatusTopBar sets it again for each state style.
     */
    private boolean showTimelineNewestText = true;

    /**
     * Changed by Timer.onTick to cycle the trailing dots, so it keeps its current dot count
     * between ticks.
     */
    String payWaitText = "付款确认中";
    private static final String ENDING = "...";
    private static final int step = 500;


    /**
     * 从消息进来
     */
    public static void goFromMessage(
            Activity activity, String orderId,
            DefaultSampleCallback callback) {

        GenericFragmentActivity.start(activity, PwTradeStatusFragment_.class,
                PwTradeStatusFragment_.builder().orderId(orderId).build().getArguments());
        // Replaces any pending callback without firing it, unlike go and goWait, which keep an
        // earlier one.
        PwTradeStatusFragment.callback = callback;
    }

    /**
     * 从各种购买页面完成之后进来
     */
    public static void go(
            Activity activity, String orderId,
            DefaultSampleCallback callback) {

        Bundle bundle = PwTradeStatusFragment_.builder().orderId(orderId)
                .build().getArguments();

        Intent intent = new Intent(activity, GenericFragmentActivity.class);
        //转到指定Activity后清除其上的全部Activity
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GenericFragmentActivity.start(activity, PwTradeStatusFragment_.class,
                bundle, intent);
        // A callback that is already pending wins, and the new one is dropped.
        if (PwTradeStatusFragment.callback == null) PwTradeStatusFragment.callback = callback;
    }

    /**
     * 从中间页进入
     */
    public static void goWait(
            Activity activity, String orderId,
            DefaultSampleCallback callback) {

        // isPayWait(true) sends initData down the payment-confirmation polling path instead of the
        // normal status bars.
        Bundle bundle = PwTradeStatusFragment_.builder().orderId(
                orderId).isPayWait(true)
                .build().getArguments();
        Intent intent = new Intent(activity, GenericFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GenericFragmentActivity.start(activity, PwTradeStatusFragment_.class,
                bundle, intent);
        if (PwTradeStatusFragment.callback == null) PwTradeStatusFragment.callback = callback;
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
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                MessageFragment.goAlone(getActivity());
                return false;
            }
        });
        // Listeners are attached before the request, so any later state change or menu tap is
        // handled.
        initData();
        enableEventBus();//to get chat unread count event
    }


    private void initData() {
        addRequestTag(ServiceApi.getPeiWanTradeDetail(getActivity(), orderId, new MhhReqCallback<TradePeiWan>(this) {

            @Override
            protected void onSuccess(TradePeiWan trade) {
                tradePeiWan = trade;
                // Decides the role passed to the manager and whether state style 7 shows the
                // buyer's receipt countdown.
                isBuyer = (Session.iamBuyer(trade));
                // Only this first bind reveals vTrade, once its timeline has reported its newest
                // text.
                vTrade.bind(trade, getActivity(), new TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener() {
                    public void onFinishRefresh(String itemText) {
                        refresh(itemText);
                        vTrade.setVisibility(View.VISIBLE);
                    }
                });

                // 1 = 买家, 2 = 卖家
                int role = isBuyer ? 1 : 2;

                tradeManagerPeiWan = new TradeManagerPeiWan(getActivity(), role, trade);
                // The deleted listener ends the screen, and onDestroyView later reads isDeleted to
                // choose onFailed.
                tradeManagerPeiWan.setTradeChangedListener(new TradeManagerPeiWan.TradeChangedListener() {
                    @Override
                    public void onTradeChanged(TradePeiWan newtrade) {
                        refreshView(newtrade);
                    }

                    @Override
                    public void onTradeDeleted(TradePeiWan newtrade) {
                        getActivity().finish();
                    }
                });
                // State code 2 ends the waiting display even when the screen came from the waiting
                // page.
                if (isPayWait && tradeManagerPeiWan.getStateCode() != 2)//确认中检查支付结果
                {
                    setPayWaitTradeStatusTopBar();
                    setPayWaitTradeStatusBottomBar();
                } else {
                    // Cleared once, so later refreshView calls never re-enter the waiting display.
                    isPayWait = false;
                    setTradeStatusTopBar(tradeManagerPeiWan.getStateCode());
                    setTradeStatusBottomBar(tradeManagerPeiWan.getStateCode());
                }

                // This request is not added through addRequestTag, so its reply can arrive after
                // the view is gone, which is why onSuccess checks context and view first.
                ServiceApi.GetAdvertiseCfg("order_detail_bottom", String.valueOf(tradePeiWan.game_id), String.valueOf(tradePeiWan.goods_type), new MhhReqCallback<AdCfg>() {
                    @Override
                    protected void onSuccess(AdCfg adCfg) {
                        if (getContext() == null || getView() == null) return;
                        // Only a list with exactly one entry is used; an empty or longer list
                        // leaves the bar as the layout set it.
                        if (adCfg.content != null
                                && adCfg.content.list != null
                                && adCfg.content.list.size() == 1) {
                            AdCfg.AdInfo adInfo = adCfg.content.list.get(0);
                            String closeTag = adBar.getCloseTag(getContext());
                            // A stored close tag equal to this config's update_time hides the bar.
                            // A config with a different update_time is shown again.
                            if (!StringUtil.isEmpty(closeTag) && closeTag.equals(adCfg.update_time)) {
                                adBar.setVisibility(View.GONE);
                            } else if (adInfo != null && !StringUtil.isEmpty(adInfo.img_url)) {
                                adBar.setVisibility(View.VISIBLE);
                                adBar.setUpdate_time(adCfg.update_time);
                                adBar.setUrl(adInfo.link_url);
                                adBar.setIsShowLabel(adInfo.icon_flag);
                                adBar.setImageUrl(adInfo.img_url);
                                adBar.init();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(ServiceException e) {
                super.onFailure(e);
            }
        }));
    }

    private void refresh(String s) {
        if (showTimelineNewestText) {
            peiwan_trade_topbar.setPromptText(tradeManagerPeiWan.getStateText(), s);
        }
    }

    /**
     * Used for every later change; it rebinds without touching visibility, which the first bind
     * already set.
     */
    private void refreshView(TradePeiWan trade) {
        tradePeiWan = trade;
        vTrade.bind(trade, getActivity(), new TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener() {
            public void onFinishRefresh(String itemText) {
                refresh(itemText);
            }
        });
        if (isPayWait && tradeManagerPeiWan.getStateCode() != 2)//确认中检查支付结果
        {
            setPayWaitTradeStatusTopBar();
            setPayWaitTradeStatusBottomBar();
        } else {
            isPayWait = false;
            setTradeStatusTopBar(tradeManagerPeiWan.getStateCode());
            setTradeStatusBottomBar(tradeManagerPeiWan.getStateCode());
        }
    }


    /**
     * 设置付款确认中状态栏
     */
    private void setPayWaitTradeStatusTopBar() {
        peiwan_trade_topbar.setImage(R.drawable.pic_order_trade);
        String tip = "网络不给力，请耐心等待！";
        peiwan_trade_topbar.setPromptText(payWaitText + ENDING, tip);
        // The timer runs 3000 ms and ticks about every 400 ms, then onFinish polls the payment
        // result.
        startTimer(3000);
    }

    private void startTimer(long l) {
        // Replaces the reference, so onDestroyView cancels only the most recent timer.
        timerUtil = new Timer(l, 400);
        timerUtil.start();
    }


    /**
     * 设置付款确认中状态底栏
     */
    private void setPayWaitTradeStatusBottomBar() {
        remark_layout.setVisibility(View.GONE);
    }


    private Timer timerUtil;

    /**
     * 设置状态栏
     */
    private void setTradeStatusTopBar(int moduleState) {
        int days = 0;
        int hours = 0;
        int mins = 0;
        // Example: 93784 s gives 26 whole hours, so 1 day and 2 hours, and (93784 % 3600) / 60 = 3
        // minutes, shown as "1天2小时3分钟". Leftover seconds are dropped, and a value of zero or less
        // gives "0分钟".
        int lasttimeSeconds = tradePeiWan.expire_time_seconds;

        if (lasttimeSeconds > 0) {
            mins = (lasttimeSeconds % 3600) / 60;//分钟数

            int hasHours = (lasttimeSeconds / 3600);
            days = hasHours / 24;//天数
            hours = hasHours % 24;//小时数

        }
        StringBuffer buffer = new StringBuffer();
        if (days > 0) {
            buffer.append(days);
            buffer.append("天");
        }
        if (hours > 0) {
            buffer.append(hours);
            buffer.append("小时");
        }
        // Minutes are always written, even when zero; days and hours only when positive.
        buffer.append(mins);
        buffer.append("分钟");


        // The state code picks the image and the textDescribeStyle that decides how the prompt
        // text is produced.
        TradePeiWanStateMap.TradeStateConfiguration config
                = new TradePeiWanStateMap().getTradeStateConfiguration(moduleState);

        String topText;

        peiwan_trade_topbar.setImage(config.getImageDrawable());
        // Reset first, so only style 6, style 7 for a seller, and style 8 with no time left let
        // timeline text drive the prompt. Other styles keep whatever prompt was set before.
        showTimelineNewestText = false;
        switch (config.textDescribeStyle) {
            case 6://显示主页面顶部状态栏timeline中的最新文字
                showTimelineNewestText = true;
                break;

            case 7://收货倒计时
                topText = "";
                if (isBuyer) {
                    topText = "剩余收货时间：" + buffer.toString() + "，逾期不操作，自动确认收货";
                    peiwan_trade_topbar.setPromptText(tradeManagerPeiWan.getStateText(), topText);
                } else {
                    showTimelineNewestText = true;
                }
                break;

            case 8://付款倒计时
                if (lasttimeSeconds > 0) {
                    String restTimeDescription = "剩余付款时间";
                    topText = restTimeDescription + buffer.toString() + "，超时订单将取消";
                    peiwan_trade_topbar.setPromptText(tradeManagerPeiWan.getStateText(), (lasttimeSeconds <= 0 ? "" : topText));
                } else {
                    showTimelineNewestText = true;
                }
                break;
        }

        peiwan_trade_topbar.setNoneButton();
    }


    /**
     * 设置主页底栏
     */
    private void setTradeStatusBottomBar(int moduleState) {
        // One action shows btn1 only and two show both buttons, with indexes 0 and 1 passed to
        // doBtmBarAction. Any other count hides the whole bar.
        if (tradeManagerPeiWan.getBtmBarActionCount() == 1) {
            remark_layout.setVisibility(View.VISIBLE);
            trade_peiwan_btn1.setVisibility(View.VISIBLE);
            trade_peiwan_btn2.setVisibility(View.GONE);

            trade_peiwan_btn1.setText(tradeManagerPeiWan.getBtmBarActionText(0));
            trade_peiwan_btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tradeManagerPeiWan.doBtmBarAction(0);
                }
            });

        } else if (tradeManagerPeiWan.getBtmBarActionCount() == 2) {
            remark_layout.setVisibility(View.VISIBLE);

            trade_peiwan_btn1.setVisibility(View.VISIBLE);
            trade_peiwan_btn1.setText(tradeManagerPeiWan.getBtmBarActionText(0));
            trade_peiwan_btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tradeManagerPeiWan.doBtmBarAction(0);
                }
            });

            trade_peiwan_btn2.setVisibility(View.VISIBLE);
            trade_peiwan_btn2.setText(tradeManagerPeiWan.getBtmBarActionText(1));
            trade_peiwan_btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tradeManagerPeiWan.doBtmBarAction(1);
                }
            });
        } else remark_layout.setVisibility(View.GONE);
    }


    /**
     * Sticky delivery hands over the latest unread count as soon as initView registers. The
     * handler runs on the main thread because it touches the title bar.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChatUnreadCountEvent(ChatUnreadCountEvent e) {
        titleBar.notifyWithCount(R.id.msg, e.unreadCount);
    }


    /**
     * 页面关闭时会回调
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the detail never loaded, the manager is null and success is still reported.
        // Clearing the field keeps the callback from firing twice.
        if (callback != null) {
            if (tradeManagerPeiWan == null) {
                callback.onSuccess();
                callback = null;
                return;
            }
            if (!tradeManagerPeiWan.isDeleted()) callback.onSuccess();
            else callback.onFailed();
            callback = null;
        }
        // Stops a pending round, so no further poll starts from this timer after the view is
        // destroyed.
        if (timerUtil != null) {
            timerUtil.cancel();
        }
    }

    /**
     * Each round of payment polling: onTick animates the prompt and onFinish asks the server
     * whether out_state changed.
     */
    public class Timer extends CountDownTimer {
        /**
         * Kept so the next round can be 500 ms longer: 3000, 3500, 4000 ms and so on.
         */
        public long millisInFuture;

        public Timer(long millisInFuture,
                     long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The dots cycle "付款确认中" → "." → ".." → "...", and text containing ENDING resets to
            // the bare prompt on the next tick.
            if (payWaitText.indexOf(ENDING) == -1)
                payWaitText = payWaitText + ".";
            else payWaitText = "付款确认中";
            peiwan_trade_topbar.setPromptText(payWaitText, "网络不给力，请耐心等待！");
        }

        @Override
        public void onFinish() {
            addRequestTag(ServiceApi.checkBuyPeiWan(tradePeiWan.order_id, new MhhReqCallback<SimpleTradeModel>() {

                @Override
                protected void onSuccess(SimpleTradeModel simpleTradeModel) {
                    // A changed out_state is stored, and refreshTrade reaches refreshView through
                    // the trade listener. The state code then picks which bars to draw.
                    if (simpleTradeModel.out_state != tradePeiWan.out_state) {
                        tradePeiWan.out_state = simpleTradeModel.out_state;
                        tradeManagerPeiWan.refreshTrade(new DefaultSampleCallback());
                        timerUtil.cancel();
                    } else {
                        // If nothing changed, polling restarts with a window 500 ms longer than
                        // the last, so waits grow linearly.
                        startTimer(timerUtil.millisInFuture + 500);
                    }
                }

                @Override
                public void onFailure(ServiceException e) {
                    ToastUtil.showMessage(getActivity(), e.getReturnMessage());
                    // On failure the server message is shown, and polling retries with the same
                    // growing window.
                    startTimer(timerUtil.millisInFuture + 500);
                }
            }));
        }

    }
}
