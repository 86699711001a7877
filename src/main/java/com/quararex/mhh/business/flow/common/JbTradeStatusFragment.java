/*
 * Shows the live status of one TradeJinBi order and rebuilds its top and bottom action bars
 * whenever the order changes. initData fetches the order by orderId, then builds a
 * TradeManagerJinBi for the viewer's role; that manager supplies the state code, prompt text and
 * button actions, and its change listener re-enters refreshView. In pay-wait mode a chain of
 * countdown timers polls checkZbJbBuy, each one 500 ms longer than the last, until state_to_out
 * changes or the view is destroyed. A static callback, shared by every instance, is reported once
 * in onDestroyView: onFailed if the manager says the order was deleted, otherwise onSuccess.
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
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeJinbi;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerJinBi;
import com.quararex.mhh.business.flow.common.manager.trades.TradeZbJbStateMap;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.AdBar;
import com.quararex.mhh.model.AdCfg;
import com.quararex.mhh.model.AdPicResponse;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.model.SimpleTradeZbJbModel;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AndroidAnnotations generates the JbTradeStatusFragment_ subclass, whose builder the static
 * launchers use to pack orderId and isPayWait into the fragment arguments.
 */
@EFragment(R.layout.fragment_trade_jinbi_status)
public class JbTradeStatusFragment extends BaseFragment {

    /**
     * Order key sent to getJinBiTradeDetail; every launcher sets it.
     */
    @FragmentArg
    String orderId;
    /**
     * Only goWait sets this true; it is cleared as soon as a render sees state code 2, so later
     * refreshes draw the normal bars.
     */
    @FragmentArg
    boolean isPayWait = false;

    /**
     * Bottom bar area; hidden in pay-wait mode and when the manager reports a bottom action count
     * other than 1, 2 or 3.
     */
    @ViewById
    RelativeLayout remark_layout;
    @ViewById
    TextView trade_jinbi_btn0;
    @ViewById
    TextView trade_jinbi_btn1;
    @ViewById
    TextView trade_jinbi_btn2;
    @ViewById
    TradeStatusTopBar jb_trade_topbar;
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    ItemViewTradeJinbi vTrade;
    @ViewById
    AdBar adBar;

    /**
     * Replaced by refreshView on each change, so timer and button callbacks read the newest copy.
     */
    private TradeJinBi tradeJinBi;
    /**
     * Stays null until the detail request succeeds; onDestroyView checks for that case.
     */
    private TradeManagerJinBi tradeManagerJinBi;
    private boolean isBuyer;

    /**
     * When true, the newest text that vTrade reports from the timeline is written into the top bar
     * prompt by refresh(); setTradeStatusTopBar resets it per state.
     */
    private boolean showTimelineNewestText = true;

    /**
     * Milliseconds added to the countdown length after each poll that finds no change: 3000, then
     * 3500, then 4000, and so on.
     */
    private static final int step = 500;
    /**
     * Once the animated text already holds three dots, the next tick resets it.
     */
    private static final String ENDING = "...";
    /**
     * The current polling timer; startTimer replaces it and onDestroyView cancels it.
     */
    private Timer timerUtil;
    /**
     * Animated pay-wait prompt, mutated by Timer.onTick.
     */
    String s = "付款确认中";

    /**
     * Static, so it outlives this fragment and is shared by all instances; onDestroyView clears it
     * after reporting.
     */
    static DefaultSampleCallback callback;

    /**
     * Unlike go and goWait, this always overwrites any pending callback and starts without
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static void goFromMessage(Activity activity, String orderSn, DefaultSampleCallback action) {
        GenericFragmentActivity.start(activity, JbTradeStatusFragment_.class, JbTradeStatusFragment_.builder().orderId(orderSn).build().getArguments());
        callback = action;
    }

    /**
     * A callback already pending is kept, so the earliest caller wins until a view is destroyed
     * and the field is cleared.
     */
    public static void go(Activity activity, String orderSn, DefaultSampleCallback action) {
        Bundle b = JbTradeStatusFragment_.builder().orderId(orderSn).build().getArguments();
        Intent i = new Intent(activity, GenericFragmentActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GenericFragmentActivity.start(activity, JbTradeStatusFragment_.class, b, i);
        if (callback == null) {
            callback = action;
        }
    }
    
    /**
     * Same as go, but opens in pay-wait mode.
     */
    public static void goWait(Activity activity, String orderSn, DefaultSampleCallback action) {
        Bundle b = JbTradeStatusFragment_.builder().orderId(orderSn).isPayWait(true).build().getArguments();
        Intent i = new Intent(activity, GenericFragmentActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GenericFragmentActivity.start(activity, JbTradeStatusFragment_.class, b, i);
        if (callback == null) {
            callback = action;
        }
    }

    /**
     * Runs after view injection; the menu listener opens the message page for any item and returns
     * false.
     */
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
            public boolean onMenuItemClick(McTitleBarExtMenuItem menuItem) {
                MessageFragment.goAlone(getActivity());
                return false;
            }
        });
        initData();
        enableEventBus();
    }

    private void initData() {
        addRequestTag(ServiceApi.getJinBiTradeDetail(getActivity(), orderId, new MhhReqCallback<TradeJinBi>(this) {
            @Override
            protected void onSuccess(TradeJinBi resp) {
                tradeJinBi = resp;
                // The role is 1 for the buyer and 2 otherwise; it decides which actions the
                // manager offers.
                isBuyer = Session.iamBuyer(resp);
                // vTrade is made visible only after its first timeline refresh, once the prompt
                // can be filled.
                vTrade.bind(resp, getActivity(), new TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener() {
                    @Override
                    public void onFinishRefresh(String s) {
                        refresh(s);
                        if (vTrade != null) {
                            vTrade.setVisibility(View.VISIBLE);
                        }
                    }
                });
                int role = isBuyer ? 1 : 2;
                tradeManagerJinBi = new TradeManagerJinBi(getActivity(), role, resp);
                tradeManagerJinBi.setTradeChangedListener(new TradeManagerJinBi.TradeChangedListener() {

                    @Override
                    public void onTradeChanged(TradeJinBi trade) {
                        refreshView(trade);
                    }

                    @Override
                    public void onTradeDeleted(TradeJinBi trade) {
                        getActivity().finish();
                    }
                });
                // Ad pictures are keyed by game id and goods type joined with "_", e.g. game 12
                // with goods type 3 gives "12_3"; the dialog opens only when that key has an
                // entry.
                if (isPayWait) {
                    ServiceApi.getGameAdPic(new MhhReqCallback<AdPicResponse>() {
                        @Override
                        protected void onSuccess(AdPicResponse resp) {
                            if (resp != null && resp.memo != null && resp.memo.data != null
                                    && resp.memo.data.get(tradeJinBi.b_game_id + "_" + tradeJinBi.goods_type) != null) {
                                new AdPictureDialog_().show(getFragmentManager(),
                                        resp.memo.data.get(tradeJinBi.b_game_id + "_" + tradeJinBi.goods_type));
                            }
                        }
                    });
                }
                // State code 2 ends pay-wait mode even if this page was opened with goWait.
                if (isPayWait && tradeManagerJinBi.getStateCode() != 2) {
                    setPayWaitTradeStatusTopBar();
                    setPayWaitTradeStatusBottomBar();
                } else {
                    isPayWait = false;
                    setTradeStatusTopBar(tradeManagerJinBi.getStateCode());
                    setTradeStatusBottomBar(tradeManagerJinBi.getStateCode());
                }

                // Only a list of exactly one ad is used; if the stored close tag equals this
                // config's update_time, the bar stays hidden, otherwise it is shown when an image
                // URL is present.
                ServiceApi.GetAdvertiseCfg("order_detail_bottom", String.valueOf(tradeJinBi.b_game_id), String.valueOf(tradeJinBi.goods_type), new MhhReqCallback<AdCfg>() {
                    @Override
                    protected void onSuccess(AdCfg resp) {
                        if (resp.content != null && resp.content.list != null && resp.content.list.size()==1) {
                            AdCfg.AdInfo info = resp.content.list.get(0);
                            String adCloseTag = adBar != null ? adBar.getCloseTag(getContext()) : null;
                            if (adBar != null && !StringUtil.isEmpty(adCloseTag) && adCloseTag.equals(resp.update_time)) {
                                adBar.setVisibility(View.GONE);
                            } else if (adBar != null && info != null && !StringUtil.isEmpty(info.img_url)) {
                                adBar.setVisibility(View.VISIBLE);
                                adBar.setUpdate_time(resp.update_time);
                                adBar.setUrl(info.link_url);
                                adBar.setIsShowLabel(info.icon_flag);
                                adBar.setImageUrl(info.img_url);
                                adBar.init();
                            }
                        }
                    }
                });
            }
        }));
    }

    /**
     * Called from the manager's change listener; it re-binds vTrade and repeats the bar choice
     * from initData but does not touch vTrade's visibility.
     */
    private void refreshView(TradeJinBi tradeJinBi) {
        this.tradeJinBi = tradeJinBi;
        vTrade.bind(tradeJinBi, getActivity(), new TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener() {
            @Override
            public void onFinishRefresh(String s) {
                refresh(s);
            }
        });
        if (isPayWait && tradeManagerJinBi.getStateCode() != 2) {
            setPayWaitTradeStatusTopBar();
            setPayWaitTradeStatusBottomBar();
        } else {
            isPayWait = false;
            setTradeStatusTopBar(tradeManagerJinBi.getStateCode());
            setTradeStatusBottomBar(tradeManagerJinBi.getStateCode());
        }
    }

    /**
     * Keeps the manager's state text as the first line and the timeline text as the second, but
     * only for states that asked for timeline text.
     */
    private void refresh(String s) {
        if (showTimelineNewestText) {
            jb_trade_topbar.setPromptText(tradeManagerJinBi.getStateText(), s);
        }
    }

    /**
     * In pay-wait mode no bottom actions are offered.
     */
    private void setPayWaitTradeStatusBottomBar() {
        remark_layout.setVisibility(View.GONE);
    }

    /**
     * Fixed texts while payment is unconfirmed; the first poll runs after 3000 ms.
     */
    private void setPayWaitTradeStatusTopBar() {
        jb_trade_topbar.setImage(R.drawable.pic_order_trade);
        jb_trade_topbar.setPromptText("付款确认中", "网络不给力，请耐心等待！");
        startTimer(3000L);
    }

    /**
     * Builds the user-info line as game/area/group; an empty or null game name drops its slash,
     * e.g. area "A", group "G" gives "A/G".
     */
    private void setTradeStatusTopBar(int stateCode) {
        StringBuffer gameString = new StringBuffer(
                tradeJinBi.b_game_name == null ? "" : tradeJinBi.b_game_name);
        if (!StringUtil.isEmpty(tradeJinBi.b_game_name)) {
            gameString.append("/");
        }
        StringBuffer sb = gameString.append(tradeJinBi.b_area_name).append("/").append(tradeJinBi.b_group_name);
        String receive_info = tradeJinBi.trade_hint;
        String b_character_name = tradeJinBi.b_character_name;
        // For example, 93784 seconds gives minutes = 184 / 60 = 3, hours = 26, days = 1, then
        // hours = 2, so the text is "1天2小时3分钟"; zero or negative input leaves all three at 0.
        int timeSeconds = tradeJinBi.expire_time_seconds;
        int days = 0;
        int hours = 0;
        int minutes = 0;
        if (timeSeconds > 0) {
            minutes = timeSeconds % 3600 / 60; // 剩余分钟数
            hours = timeSeconds / 60 / 60; // 剩余小时数
            days = hours / 24; // 剩余天数
            hours = hours % 24; // 除天数后剩余的小时数
        }

        StringBuffer sbTime = new StringBuffer();
        if (days > 0) {
            sbTime.append(days).append("天");
        }
        if (hours > 0) {
            sbTime.append(hours).append("小时");
        }
        // Minutes are always appended, so even an empty duration reads "0分钟".
        sbTime.append(minutes).append("分钟");
        // The state code selects the image, the QQ, reason and user-info flags, and the prompt
        // text style used below.
        TradeZbJbStateMap stateMap = new TradeZbJbStateMap();
        TradeZbJbStateMap.TradeStateConfiguration stateConfiguration = stateMap.getTradeStateConfiguration(stateCode);
        jb_trade_topbar.setImage(stateConfiguration.getImageDrawable());
        // The customer-service entry is offered only to buyers and only in states that allow it.
        jb_trade_topbar.setQqCheck(stateConfiguration.isQQVisible && isBuyer, new DefaultSampleCallback() {
            @Override
            public void onSuccess() {
                ServiceChatApi.openCustomService(getActivity(), tradeJinBi);
            }
        });

        if (stateConfiguration.hasReasonDetail) {
            jb_trade_topbar.setReason(tradeJinBi.trade_reason_info);
        }
        if (stateConfiguration.isUserInfoVisible) {
            jb_trade_topbar.setUserInfoText(b_character_name, sb.toString(), receive_info, isBuyer);
        } else {
            jb_trade_topbar.setUserInfoText("", "", "", false);
        }

        // Cleared first so only styles 6 to 9 can turn timeline text back on; other styles set
        // their own prompt, and unknown styles leave the prompt as it was.
        showTimelineNewestText = false;

        switch (stateConfiguration.textDescribeStyle) {
            case 6:
                showTimelineNewestText = true;
                break;
            case 7:
                if (isBuyer) {
                    jb_trade_topbar.setPromptText(tradeManagerJinBi.getStateText(), tradeJinBi.cs_verify_hint);
                } else {
                    showTimelineNewestText = true;
                }
                break;
            case 8:
                if (isBuyer) {
                    jb_trade_topbar.setPromptText(tradeManagerJinBi.getStateText(), "剩余收货时间：" + sbTime.toString() + ",逾期不操作，自动确认收货");
                } else {
                    showTimelineNewestText = true;
                }
                break;
            // For the seller, an expire time of -1 falls back to timeline text instead of showing
            // a zero countdown.
            case 9:
                if (isBuyer) {
                    showTimelineNewestText = true;
                } else if (timeSeconds == -1) {
                    showTimelineNewestText = true;
                } else {
                    jb_trade_topbar.setPromptText(tradeManagerJinBi.getStateText(), "剩余到账时间：" + sbTime.toString());
                }
                break;
            case 10:
                jb_trade_topbar.setPromptText(tradeManagerJinBi.getStateText(), "剩余处理时间：" + sbTime.toString());
                break;
            case 11:
                jb_trade_topbar.setPromptText(tradeManagerJinBi.getStateText(), "剩余付款时间" + sbTime.toString() + "，超时订单将取消");
                break;
            default:
                break;
        }
        // One or two top actions get buttons mapped to action indexes 0 and 1; any other count
        // removes the buttons.
        if (tradeManagerJinBi.getTopBarActionCount() == 1) {
            jb_trade_topbar.setOneButton(tradeManagerJinBi.getTopBarActionText(0), new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    tradeManagerJinBi.doTopBarAction(0);
                }
            });
        } else if (tradeManagerJinBi.getTopBarActionCount() == 2) {
            jb_trade_topbar.setTwoButton(tradeManagerJinBi.getTopBarActionText(0), tradeManagerJinBi.getTopBarActionText(1), new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    tradeManagerJinBi.doTopBarAction(0);
                }
            }, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    tradeManagerJinBi.doTopBarAction(1);
                }
            });
        } else {
            jb_trade_topbar.setNoneButton();
        }
    }

    /**
     * The manager's bottom action count picks the layout: one action uses btn1, two use btn1 and
     * btn2, three add btn0 for action 0; stateCode itself is not read.
     */
    private void setTradeStatusBottomBar(int stateCode) {
        if (tradeManagerJinBi.getBtmBarActionCount() == 1) {
            remark_layout.setVisibility(View.VISIBLE);
            trade_jinbi_btn1.setVisibility(View.VISIBLE);
            trade_jinbi_btn2.setVisibility(View.GONE);
            trade_jinbi_btn1.setEnabled(true);
            trade_jinbi_btn0.setVisibility(View.GONE);
            trade_jinbi_btn1.setText(tradeManagerJinBi.getBtmBarActionText(0));
            trade_jinbi_btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tradeManagerJinBi.doBtmBarAction(0);
                }
            });
        } else if (tradeManagerJinBi.getBtmBarActionCount() == 2) {
            remark_layout.setVisibility(View.VISIBLE);
            trade_jinbi_btn1.setVisibility(View.VISIBLE);
            trade_jinbi_btn0.setVisibility(View.GONE);
            trade_jinbi_btn1.setText(tradeManagerJinBi.getBtmBarActionText(0));
            // The not-received action is chosen by comparing the rendered label with that exact
            // text.
            if (trade_jinbi_btn1.getText().equals("未收到货")) {
                // Trade mode 51 hides this action; a receive_good_flag of 1 shows it disabled
                // without setting a click listener.
                if (tradeJinBi.trade_mode == 51) {
                    trade_jinbi_btn1.setVisibility(View.GONE);
                } else {
                    if (tradeJinBi.receive_good_flag == 1) {
                        trade_jinbi_btn1.setEnabled(false);
                    } else {
                        trade_jinbi_btn1.setEnabled(true);
                        trade_jinbi_btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tradeManagerJinBi.doBtmBarAction(0);
                                // Disabled right after the action runs so a second tap cannot
                                // repeat it before the next refresh.
                                trade_jinbi_btn1.setEnabled(false);
                            }
                        });
                    }
                }
            } else {
                trade_jinbi_btn1.setEnabled(true);
                trade_jinbi_btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tradeManagerJinBi.doBtmBarAction(0);
                    }
                });
            }

            trade_jinbi_btn2.setVisibility(View.VISIBLE);
            trade_jinbi_btn2.setText(tradeManagerJinBi.getBtmBarActionText(1));
            trade_jinbi_btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tradeManagerJinBi.doBtmBarAction(1);
                }
            });
        } else if (tradeManagerJinBi.getBtmBarActionCount() == 3) { // 按钮有三个
            remark_layout.setVisibility(View.VISIBLE);
            trade_jinbi_btn1.setVisibility(View.VISIBLE);
            trade_jinbi_btn1.setText(tradeManagerJinBi.getBtmBarActionText(1));
            trade_jinbi_btn1.setEnabled(true);
            trade_jinbi_btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tradeManagerJinBi.doBtmBarAction(1);
                }
            });
            trade_jinbi_btn2.setVisibility(View.VISIBLE);
            trade_jinbi_btn2.setText(tradeManagerJinBi.getBtmBarActionText(2));
            trade_jinbi_btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tradeManagerJinBi.doBtmBarAction(2);
                }
            });
            if (tradeJinBi.trade_mode == 51) {
                trade_jinbi_btn0.setVisibility(View.GONE);
            } else {
                trade_jinbi_btn0.setVisibility(View.VISIBLE);
                // btn0's label comes from getActionText(0), not from the bottom-bar text list.
                trade_jinbi_btn0.setText(tradeManagerJinBi.getActionText(0));
                if (tradeJinBi.receive_good_flag == 1) {
                    trade_jinbi_btn0.setEnabled(false);
                } else {
                    trade_jinbi_btn0.setEnabled(true);
                    trade_jinbi_btn0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tradeManagerJinBi.doBtmBarAction(0);
                            trade_jinbi_btn0.setEnabled(false);
                        }
                    });
                }
            }
        } else {
            remark_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sticky delivery on the main thread means the last posted unread count reaches the badge as
     * soon as the fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
        titleBar.notifyWithCount(R.id.msg, event.unreadCount);
    }

    /**
     * When the detail never loaded, the callback still gets onSuccess; it is cleared after
     * reporting so the next launch can store its own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (callback != null) {
            if (tradeManagerJinBi == null) {
                callback.onSuccess();
                callback = null;
                return;
            }
            if (tradeManagerJinBi.isDeleted() == false) {
                callback.onSuccess();
            } else {
                callback.onFailed();
            }
            callback = null;
        }
        // Cancelling stops the polling chain so no request or prompt update runs after the view is
        // gone.
        if (timerUtil != null) {
            timerUtil.cancel();
        }
    }

    /**
     * Remembers its own length so the next timer can be step milliseconds longer; startTimer gives
     * it a 400 ms tick.
     */
    public class Timer extends CountDownTimer {
        public long millisInFuture;

        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
        }

        /**
         * Cycles the prompt through one, two and three dots, then back to the bare text.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (s.indexOf(ENDING) == -1) {
                s += ".";
            } else {
                s = "付款确认中";
            }
            jb_trade_topbar.setPromptText(s, "网络不给力，请耐心等待！");
        }

        /**
         * When the countdown ends, it asks the server for state_to_out; a changed value is stored,
         * a manager refresh is requested and polling stops.
         */
        @Override
        public void onFinish() {
            addRequestTag(ServiceApi.checkZbJbBuy(tradeJinBi.order_id, new MhhReqCallback<SimpleTradeZbJbModel>() {
                @Override
                protected void onSuccess(SimpleTradeZbJbModel resp) {
                    if (resp.state_to_out != tradeJinBi.state_to_out) {
                        tradeJinBi.state_to_out = resp.state_to_out;
                        tradeManagerJinBi.refreshTrade(new DefaultSampleCallback());
                        timerUtil.cancel();
                    } else {
                        // No change yet, so a new timer starts that is 500 ms longer than this
                        // one.
                        startTimer(timerUtil.millisInFuture + step);
                    }
                }

                @Override
                public void onFailure(ServiceException e) {
                    ToastUtil.showMessage(getActivity(), e.getReturnMessage());
                    // A failed check shows the server message and keeps polling with the same
                    // longer delay.
                    startTimer(timerUtil.millisInFuture + step);
                }
            }));

        }
    }

    /**
     * Replaces the previous timer reference; in the polling chain the old timer has already
     * finished when this runs.
     */
    private void startTimer(long millisInFuture) {
        timerUtil = new Timer(millisInFuture, 400);
        timerUtil.start();
    }

}
