/*
 * Shows one JiShou trade's detail page and lets the user act on it. Launchers pass an order id and
 * an optional wait flag as fragment arguments, start a GenericFragmentActivity, and keep a
 * completion callback in a static field. After the views bind, initData loads the trade, builds a
 * TradeManagerJiShou for the user's role, and fills the top status bar and bottom buttons from its
 * state code; reported changes re-run this through refreshView. In a wait mode, a Timer animates
 * the prompt from the static status strings and polls the server until state_to_out changes.
 * onDestroyView reports the outcome to the callback.
 */
package com.quararex.mhh.business.flow.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.util.ToastUtil;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeJiShou;
import com.quararex.mhh.business.flow.common.manager.trades.TradeJiShouStateMap;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerAccount;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerJiShou;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.AdBar;
import com.quararex.mhh.model.AdCfg;
import com.quararex.mhh.model.AdPicResponse;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.model.SimpleTradeModel;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_trade_jishou_status)
public class JsTradeStatusFragment extends BaseFragment {

    /**
     * Unlike the other launchers, this one always replaces the static callback, even when one is
     * already set, and starts the activity without a CLEAR_TOP intent.
     */
    public static void goFromMessage(Activity context, String orderId,
                                     DefaultSampleCallback callback) {
        // The generated builder is used only to produce the argument bundle; the activity creates
        // its own fragment instance from JsTradeStatusFragment_.class and these arguments.
        JsTradeStatusFragment fragment = JsTradeStatusFragment_.builder()
                .orderId(orderId).build();
        GenericFragmentActivity.start(context,
                JsTradeStatusFragment_.class, fragment.getArguments());
        JsTradeStatusFragment.callback = callback;
    }

    /**
     * Opens the plain detail view with an intent carrying FLAG_ACTIVITY_CLEAR_TOP. It stores the
     * callback only when none is pending, so the first caller's callback wins until onDestroyView
     * clears it.
     */
    public static void go(Activity context, String orderId,
                          DefaultSampleCallback callback) {
        JsTradeStatusFragment fragment = JsTradeStatusFragment_.builder()
                .orderId(orderId).build();
        Intent intent = new Intent(context, GenericFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GenericFragmentActivity.start(context,
                JsTradeStatusFragment_.class, fragment.getArguments(), intent);
        if (JsTradeStatusFragment.callback == null) {
            JsTradeStatusFragment.callback = callback;
        }
    }

    /**
     * Sets the shared static keyword and prompt text before launch, so that Timer ticks animate
     * this mode's wording. It then opens the page with isPayWait set.
     */
    public static void goPayWait(Activity context, String orderId,
                                 DefaultSampleCallback callback) {
        LogDebugger.println("JsTradeStatusFragment call");
        statusKeyword = "付款";
        statusText = "付款确认中";
        JsTradeStatusFragment fragment = JsTradeStatusFragment_.builder()
                .orderId(orderId).isPayWait(true).build();
        Intent intent = new Intent(context, GenericFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GenericFragmentActivity.start(context,
                JsTradeStatusFragment_.class, fragment.getArguments(), intent);
        if (JsTradeStatusFragment.callback == null) {
            JsTradeStatusFragment.callback = callback;
        }
    }

    /**
     * Same as goPayWait, but it loads the YanHuo wording into the static strings and sets
     * isYanHuoWait.
     */
    public static void goYanHuoWait(Activity context, String orderId,
                                    DefaultSampleCallback callback) {
        LogDebugger.println("JsTradeStatusFragment call");
        statusKeyword = "验货完成";
        statusText = "验货完成确认中";
        JsTradeStatusFragment fragment = JsTradeStatusFragment_.builder()
                .orderId(orderId).isYanHuoWait(true).build();
        Intent intent = new Intent(context, GenericFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GenericFragmentActivity.start(context,
                JsTradeStatusFragment_.class, fragment.getArguments(), intent);
        if (JsTradeStatusFragment.callback == null) {
            JsTradeStatusFragment.callback = callback;
        }
    }

    /**
     * Static, so it outlives the fragment instance and is shared by every instance. The launchers
     * write it, and onDestroyView reads it once and then nulls it.
     */
    static DefaultSampleCallback callback;
    private TradeAccount tradeJishou;
    /**
     * Derived from Session.iamBuyer on each detail load. It picks the role passed to the manager,
     * which eval status is used, and the buyer-only parts of the top bar.
     */
    private boolean isBuyer;
    @FragmentArg
    String orderId;

    @FragmentArg
    boolean isPayWait = false;
    @FragmentArg
    boolean isYanHuoWait = false;
    @ViewById
    McTitleBarExt titleBar;

    @ViewById
    TradeStatusTopBar jishou_trade_topbar;
    @ViewById
    ItemViewTradeJiShou vTrade;


    @ViewById
    TextView trade_jishou_btn1;
    @ViewById
    TextView trade_jishou_btn2;
    @ViewById
    RelativeLayout remark_layout;
    @ViewById
    AdBar adBar;

    private TradeManagerJiShou tradeManagerJiShou;
    /**
     * When true, refresh() shows the timeline's newest entry as the prompt detail.
     * setTradeStatusTopBar clears it and sets it back only for the describe styles that have no
     * fixed text of their own.
     */
    private boolean showTimelineNewestText = true;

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
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });

        IntentFilter it = new IntentFilter();
        it.addAction("vedio_check_over");
        // The trade is requested before the EventBus registration, so a string event can arrive
        // while tradeManagerJiShou is still null. onEvent checks for that case.
        initData();
        enableEventBus();
    }

    private void initData() {
        addRequestTag(ServiceApi.getJiShouTradeDetail(getActivity(), orderId,
                new MhhReqCallback<TradeAccount>(this) {
                    @Override
                    protected void onSuccess(TradeAccount model) {
                        // The loaded model is kept for the top bar, the ad keys and the Timer's
                        // polling, which all read tradeJishou instead of this parameter.
                        tradeJishou = model;
                        isBuyer = Session.iamBuyer(model);

                        vTrade.bind(model, getActivity(),
                                new TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener() {
                                    @Override
                                    public void onFinishRefresh(String text) {
                                        refresh(text);
                                        vTrade.setVisibility(View.VISIBLE);
                                    }
                                });

                        // 1 = buyer, 2 = seller
                        int role = isBuyer ? 1 : 2;
                        tradeManagerJiShou = new TradeManagerJiShou(
                                getActivity(), role, model);
                        // Any change or deletion the manager reports comes back through this
                        // listener. A deletion closes the page; a change rebinds the view with the
                        // new model.
                        tradeManagerJiShou
                                .setTradeChangedListener(new TradeManagerAccount.TradeChangedListener() {
                                    @Override
                                    public void onTradeDeleted(
                                            TradeAccount model) {
                                        getActivity().finish();
                                    }

                                    @Override
                                    public void onTradeChanged(
                                            TradeAccount model) {
                                        refreshView(model);
                                    }
                                });

                        // In pay-wait mode, an ad picture is looked up in the response map by the
                        // key game_id + "_" + goods_type. For example, game 12 with goods type 3
                        // gives "12_3". A dialog is shown only when that key has a value.
                        if (isPayWait) {
                            ServiceApi.getGameAdPic(new MhhReqCallback<AdPicResponse>() {
                                @Override
                                protected void onSuccess(AdPicResponse adPicResponse) {
                                    if (adPicResponse != null && adPicResponse.memo != null && adPicResponse.memo.data != null) {
                                        Object value = adPicResponse.memo.data.get(tradeJishou.game_id + "_" + tradeJishou.goods_type);
                                        if (value != null) {
                                            new AdPictureDialog_().show(getFragmentManager(),
                                                    adPicResponse.memo.data.get(tradeJishou.game_id + "_" + tradeJishou.goods_type));
                                        }
                                    }
                                }
                            });
                        }
                        // A wait mode is kept only while the state code differs from the mode's
                        // own target code. Otherwise both flags are cleared, so this load and
                        // every later refreshView use the normal bars and never return to a wait
                        // layout.
                        if (isPayWait
                                && tradeManagerJiShou.getStateCode() != 2) {
                            setPayWaitTradeStatusTopBar();
                            setPayWaitTradeStatusBottomBar();
                        } else if (isYanHuoWait
                                && tradeManagerJiShou.getStateCode() != 8) {
                            setYanHuoWaitTradeStatusTopBar();
                            setYanHuoWaitTradeStatusBottomBar();
                        } else {
                            isPayWait = false;
                            isYanHuoWait = false;
                            setTradeStatusTopBar(tradeManagerJiShou
                                    .getStateCode());
                            setTradeStatusBottomBar(tradeManagerJiShou
                                    .getStateCode());
                        }

                        // Loads the bottom advertisement for this game and goods type. It is
                        // requested only after the trade has loaded, because it needs both ids.
                        ServiceApi.GetAdvertiseCfg("order_detail_bottom", String.valueOf(tradeJishou.game_id),
                                String.valueOf(tradeJishou.goods_type), new MhhReqCallback<AdCfg>() {
                                    @Override
                                    protected void onSuccess(AdCfg adCfg) {
                                        // The response can arrive after the view or the activity
                                        // is gone, so nothing is touched in that case.
                                        if (adBar == null || getContext() == null) {
                                            return;
                                        }
                                        // Acts only when the list holds exactly one entry; any
                                        // other size leaves the bar as it was.
                                        if (adCfg.content != null && adCfg.content.list != null
                                                && adCfg.content.list.size() == 1) {
                                            AdCfg.AdInfo adInfo = adCfg.content.list.get(0);
                                            String closeTag = adBar.getCloseTag(getContext());
                                            // The bar's stored close tag is compared with the
                                            // config's update_time. If it matches, the bar stays
                                            // hidden; a new update_time shows it again. Even then
                                            // it needs a non-empty image url.
                                            if (StringUtil.isEmpty(closeTag) || !closeTag.equals(adCfg.update_time)) {
                                                if (adInfo != null && !StringUtil.isEmpty(adInfo.img_url)) {
                                                    adBar.setVisibility(View.VISIBLE);
                                                    adBar.setUpdate_time(adCfg.update_time);
                                                    adBar.setUrl(adInfo.link_url);
                                                    adBar.setIsShowLabel(adInfo.icon_flag);
                                                    adBar.setImageUrl(adInfo.img_url);
                                                    adBar.init();
                                                }

                                            } else {
                                                adBar.setVisibility(View.GONE);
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

    /**
     * Called through the manager's change listener. It rebinds the timeline, without forcing it
     * visible again, and applies the same wait-or-normal choice as initData, using the current
     * flags.
     */
    private void refreshView(TradeAccount model) {
        tradeJishou = model;
        vTrade.bind(tradeJishou, getActivity(), new TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener() {
            @Override
            public void onFinishRefresh(String text) {
                refresh(text);
            }
        });

        if (isPayWait
                && tradeManagerJiShou.getStateCode() != 2) {
            setPayWaitTradeStatusTopBar();
            setPayWaitTradeStatusBottomBar();
        } else if (isYanHuoWait
                && tradeManagerJiShou.getStateCode() != 8) {
            setYanHuoWaitTradeStatusTopBar();
            setYanHuoWaitTradeStatusBottomBar();
        } else {
            isPayWait = false;
            isYanHuoWait = false;
            setTradeStatusTopBar(tradeManagerJiShou
                    .getStateCode());
            setTradeStatusBottomBar(tradeManagerJiShou
                    .getStateCode());
        }
    }

    /**
     * Receives the timeline's newest text from vTrade.bind. It combines that text with the
     * manager's state text, but only when the current describe style left no fixed prompt.
     */
    private void refresh(String text) {
        if (showTimelineNewestText) {
            jishou_trade_topbar
                    .setPromptText(
                            tradeManagerJiShou.getStateText(),
                            text);
        }
    }

    /**
     * While waiting, the bottom action buttons are hidden; only the top bar's animated prompt is
     * shown.
     */
    private void setPayWaitTradeStatusBottomBar() {
        remark_layout.setVisibility(View.GONE);
    }

    private void setPayWaitTradeStatusTopBar() {
        jishou_trade_topbar.setImage(R.drawable.pic_order_trade);
        jishou_trade_topbar.setPromptText("付款确认中...", "网络不给力，请耐心等待！");
        // Begins a 3000 ms countdown whose ticks animate the prompt and whose finish polls the
        // server.
        startTimer(3000);
    }

    private void setYanHuoWaitTradeStatusBottomBar() {
        remark_layout.setVisibility(View.GONE);
    }

    private void setYanHuoWaitTradeStatusTopBar() {
        jishou_trade_topbar.setImage(R.drawable.pic_order_trade);
        jishou_trade_topbar.setPromptText("验货完成确认中...", "网络不给力，请耐心等待！");
        startTimer(3000);
    }

    /**
     * Builds the normal top bar from the state code and this side's eval status. These two values
     * select a TradeStateConfiguration that controls the image, the visibility of the QQ check,
     * the reason, user and account info, the resend message, and the prompt style.
     */
    private void setTradeStatusTopBar(int state) {
        StringBuffer gameInfoBuffer = new StringBuffer(tradeJishou.b_game_name)
                .append("/").append(tradeJishou.b_group_name).append("/")
                .append(tradeJishou.b_area_name);
        String csVerifyHint = tradeJishou.cs_verify_hint;
        String buyerCharacter = tradeJishou.buyer_character;
        int expireSeconds = tradeJishou.expire_time_seconds;
        int minutes = 0;
        int hours = 0;
        int days = 0;
        // Splits the expiry into days, hours and minutes and drops leftover seconds. For example,
        // 93784 s gives 26 whole hours and (93784 % 3600) / 60 = 3 minutes, so 1 day, 2 hours, 3
        // minutes. A zero or negative expiry leaves all three at 0.
        if (expireSeconds > 0) {
            minutes = (expireSeconds % 3600) / 60; // 分钟
            hours = expireSeconds / 3600; // 总有小时
            days = hours / 24;
            hours = hours % 24;
        }
        StringBuffer remainTimeString = new StringBuffer();

        // Days and hours are written only when non-zero, but minutes are always written. So 3000 s
        // becomes "50" plus the minute unit, and no expiry becomes "0" plus the minute unit.
        if (days > 0) {
            remainTimeString.append(days).append("天");
        }
        if (hours > 0) {
            remainTimeString.append(hours).append("小时");
        }
        remainTimeString.append(minutes).append("分钟");
        int statusFlag = isBuyer ? tradeJishou.b_eval_status
                : tradeJishou.s_eval_status;
        TradeJiShouStateMap tradeJishouStatusMap = new TradeJiShouStateMap();
        TradeJiShouStateMap.TradeStateConfiguration configuration = tradeJishouStatusMap
                .getTradeStateConfiguration(state, statusFlag);
        jishou_trade_topbar.setImage(configuration.getImageDrawable());
        // The QQ check is shown only to the buyer, and only when the configuration allows it.
        jishou_trade_topbar.setQqCheck(configuration.isQQVisible && isBuyer,
                new DefaultSampleCallback() {
                    @Override
                    public void onSuccess() {
                        ServiceChatApi.contactUser(getActivity(), "cs",
                                tradeJishou,
                                2);
                    }
                });
        if (configuration.hasReasonDetail) {
            jishou_trade_topbar.setReason(tradeJishou.trade_reason_info);
        }
        if (configuration.isUserInfoVisible) {
            jishou_trade_topbar.setUserInfoText(buyerCharacter,
                    gameInfoBuffer.toString(), csVerifyHint, isBuyer);
        } else {
            jishou_trade_topbar.setUserInfoText("", "", "", false);
        }
        // Account info and the resend-message control are set only for the buyer; nothing here
        // changes them for the seller.
        if (isBuyer) {
            jishou_trade_topbar.setAccountInfo(
                    tradeJishou.trade_account_info,
                    configuration.isAccountInfoVisible);
            jishou_trade_topbar.setReSendJiShouMessage(getActivity(),
                    tradeJishou.trade_success_tip, Session.UserInfo.displayAccount,
                    tradeJishou.order_id, configuration.isSendMessageVisible);
        }
        // Reset before the switch: only styles 6, the seller side of 7 and 10, and style 8 without
        // a positive expiry fall back to the timeline text. Any style not listed keeps whatever
        // prompt is already set.
        showTimelineNewestText = false;
        String payHurry = "。货款" + remainTimeString.toString() + "后打给卖家";
        switch (configuration.textDescribeStyle) {
            case 6:
                showTimelineNewestText = true;
                break;
            case 7:
                if (isBuyer) {
                    jishou_trade_topbar.setPromptText(
                            tradeManagerJiShou.getStateText(), tradeJishou.cs_verify_hint);
                } else {
                    showTimelineNewestText = true;
                }
                break;
            // With time left, the prompt shows the remaining payment time built above. With no
            // expiry, it falls back to the timeline text.
            case 8:
                if (expireSeconds > 0) {
                    String payHurryString = "剩余付款时间" + remainTimeString.toString()
                            + "，超时订单将取消";
                    jishou_trade_topbar
                            .setPromptText(tradeManagerJiShou
                                            .getStateText(),
                                    expireSeconds <= 0 ? "" : payHurryString
                            );
                } else {
                    showTimelineNewestText = true;
                }
                break;
            case 9: // success
                // The payHurry suffix, which puts the remaining time into the sentence, is added
                // only while expireSeconds is positive.
                jishou_trade_topbar.setPromptText(
                        tradeManagerJiShou.getStateText(),
                        "已确认收货，交易完成" + (expireSeconds <= 0 ? "" : payHurry));
                break;
            case 10:
                if (isBuyer) {
                    jishou_trade_topbar.setPromptText(
                            tradeManagerJiShou.getStateText(), "客服正在处理中，请耐心等待");
                } else {
                    showTimelineNewestText = true;
                }
                break;
            default:
                break;
        }

        // The manager's action count picks the layout: one button, two buttons, or none. Each
        // button forwards its index to doTopBarAction.
        if (tradeManagerJiShou.getTopBarActionCount() == 1) {
            jishou_trade_topbar.setOneButton(
                    tradeManagerJiShou.getTopBarActionText(0),
                    new DefaultSampleCallback() {
                        @Override
                        public void onSuccess() {
                            tradeManagerJiShou.doTopBarAction(0);
                        }
                    });
        } else if (tradeManagerJiShou.getTopBarActionCount() == 2) {
            jishou_trade_topbar.setTwoButton(
                    tradeManagerJiShou.getTopBarActionText(0),
                    tradeManagerJiShou.getTopBarActionText(1),
                    new DefaultSampleCallback() {
                        @Override
                        public void onSuccess() {
                            tradeManagerJiShou.doTopBarAction(0);
                        }
                    }, new DefaultSampleCallback() {
                        @Override
                        public void onSuccess() {
                            tradeManagerJiShou.doTopBarAction(1);
                        }
                    });
        } else {
            jishou_trade_topbar.setNoneButton();
        }

    }

    /**
     * Works the same way as the top bar's buttons, but for the bottom row. One action shows only
     * btn1 and hides btn2; two actions show both; any other count hides the whole remark layout.
     * The state argument is not read.
     */
    private void setTradeStatusBottomBar(int state) {
        if (tradeManagerJiShou.getBtmBarActionCount() == 1) {
            remark_layout.setVisibility(View.VISIBLE);
            trade_jishou_btn1.setVisibility(View.VISIBLE);
            trade_jishou_btn2.setVisibility(View.GONE);
            trade_jishou_btn1.setText(tradeManagerJiShou.getBtmBarActionText(0));
            trade_jishou_btn1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tradeManagerJiShou.doBtmBarAction(0);
                }
            });
        } else if (tradeManagerJiShou.getBtmBarActionCount() == 2) {
            remark_layout.setVisibility(View.VISIBLE);
            trade_jishou_btn1.setVisibility(View.VISIBLE);
            trade_jishou_btn1.setText(tradeManagerJiShou.getBtmBarActionText(0));
            trade_jishou_btn1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tradeManagerJiShou.doBtmBarAction(0);
                }
            });
            trade_jishou_btn2.setVisibility(View.VISIBLE);
            trade_jishou_btn2.setText(tradeManagerJiShou.getBtmBarActionText(1));
            trade_jishou_btn2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tradeManagerJiShou.doBtmBarAction(1);
                }
            });
        } else {
            remark_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sticky, so the latest unread count posted before registration is delivered as soon as the
     * fragment registers. The title badge is correct on open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
        titleBar.notifyWithCount(R.id.msg, event.unreadCount);
    }

    /**
     * Reports the result once, then clears the static callback. If the manager was never built
     * because the detail load did not succeed, it still reports success. Otherwise it reports
     * failure only when the manager marks the trade as deleted. The polling timer is cancelled as
     * well, so it stops calling back into the destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (callback != null) {
            if (tradeManagerJiShou == null) {
                callback.onSuccess();
                callback = null;
            } else {
                if (!tradeManagerJiShou.isDeleted()) {
                    callback.onSuccess();
                } else {
                    callback.onFailed();
                }
                callback = null;
            }
        }
        if (timerUtil != null) {
            timerUtil.cancel();
        }
    }

    /**
     * Static prompt state shared by every instance. goPayWait and goYanHuoWait overwrite it, and
     * Timer.onTick mutates statusText in place.
     */
    private static String statusKeyword = "付款";
    private static String statusText = "确认中";
    /**
     * Added to each restarted countdown, so a poll that finds no change waits 500 ms longer than
     * the last: 3000, 3500, 4000 ms, and so on.
     */
    private static final int step = 500;

    private Timer timerUtil;

    private static final String ENDING = "...";

    /**
     * Each call replaces timerUtil, so onDestroyView cancels only the latest timer. A tick
     * interval of 400 ms gives about seven ticks in the first 3000 ms.
     */
    private void startTimer(long timeleft) {
        timerUtil = new Timer(timeleft, 400);
        timerUtil.start();
    }

    /**
     * Inner class, so it reads the fragment's views, trade and manager directly. It keeps its own
     * duration so that a restart can extend it.
     */
    public class Timer extends CountDownTimer {

        public long millisInFuture;

        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Cycles the dots: each tick adds one dot until the text contains "...", and the next
            // tick resets it to the bare keyword plus the confirmation suffix. The animation
            // therefore repeats every four ticks.
            if (statusText.indexOf(ENDING) == -1) {
                statusText += ".";
            } else {
                statusText = statusKeyword + "确认中";
            }

            jishou_trade_topbar.setPromptText(statusText, "网络不给力，请耐心等待！");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the trade's state is polled once. The request tag is
            // registered with the fragment like the detail request.
            addRequestTag(ServiceApi.checkBuyJiShou(
                    tradeJishou.order_id,
                    new MhhReqCallback<SimpleTradeModel>() {
                        @Override
                        protected void onSuccess(SimpleTradeModel model) {
                            // A changed state_to_out counts as confirmation. It is stored on the
                            // local model, a manager refresh is requested, and polling stops. An
                            // unchanged value restarts the countdown with a longer duration.
                            if (model.state_to_out != tradeJishou.state_to_out) {
                                tradeJishou.state_to_out = model.state_to_out;
                                tradeManagerJiShou
                                        .refreshTrade(new DefaultSampleCallback());
                                timerUtil.cancel();
                            } else {
                                // The argument reads the old timer's duration before startTimer
                                // replaces timerUtil, so the new timer runs 500 ms longer than the
                                // one that just finished.
                                startTimer(timerUtil.millisInFuture
                                        + step);
                            }
                        }

                        @Override
                        public void onFailure(
                                ServiceException serviceException) {
                            // A failed poll shows the server's message and keeps polling with the
                            // same 500 ms longer countdown, so it retries without limit until the
                            // fragment is destroyed.
                            ToastUtil.showMessage(
                                    getActivity(), serviceException.getReturnMessage());
                            startTimer(timerUtil.millisInFuture
                                    + step);
                        }
                    }));
        }
    }

    /**
     * Handles string events posted on EventBus. One event asks the manager to reload the trade,
     * and is skipped if the detail has not loaded yet. The other reopens this page in YanHuo-wait
     * mode. That passes a fresh empty callback, which is stored only if no callback is pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (event.equals("close_no_video_activity")) {
            if (tradeManagerJiShou != null) {
                tradeManagerJiShou
                        .refreshTrade(new DefaultSampleCallback());
            }
        } else if (event.equals("close_yes_video_activity")) {
            goYanHuoWait(getActivity(), orderId, new DefaultSampleCallback());
        }
    }

}
