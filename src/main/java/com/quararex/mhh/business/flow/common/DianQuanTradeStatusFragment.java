/*
 * Shows the status screen for one DianQuan trade, looked up by the orderId fragment argument. Once
 * the detail request returns, the screen builds a TradeManagerDianQuan for the buyer or seller
 * role. It then draws the top bar and bottom buttons from the manager's state code and action
 * lists, and redraws them whenever the manager reports a change. In pay-wait mode a CountDownTimer
 * animates a waiting prompt, and each time it finishes it polls checkDianQuanBuy, either
 * refreshing the trade or restarting with a longer window. The static callback set by the launch
 * methods is reported exactly once, when the view is destroyed.
 */
package com.quararex.mhh.business.flow.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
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
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeDianQuan;
import com.quararex.mhh.business.flow.common.manager.trades.TradeDqStateMap;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerDianQuan;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.common.widget.AdBar;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.AdCfg;
import com.quararex.mhh.model.AdPicResponse;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.model.DianQuanBalance;
import com.quararex.mhh.model.SimpleTradeModel;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_trade_dianquan_status)
public class DianQuanTradeStatusFragment extends BaseFragment {
    @ViewById
    AdBar adBar;
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    RelativeLayout remark_layout;
    @ViewById
    TradeStatusTopBar dq_trade_topbar;
    @ViewById
    ItemViewTradeDianQuan vTrade;

    @ViewById
    TextView trade_dianquan_btn1;
    @ViewById
    TextView trade_dianquan_btn2;
    @ViewById
    TextView trade_status_prompt;

    /**
     * Set by every launch method through the generated builder, and passed straight to
     * getDianQuanTradeDetail.
     */
    @FragmentArg
    String orderId;
    /**
     * Null until the detail request succeeds, then replaced on each refreshView; showBalance and
     * Timer.onFinish read it without a null check.
     */
    private TradeDianQuan tradedianquan;

    private boolean isBuyer;

    /**
     * True only when started through goWait, and cleared by the first render whose state code is
     * not 1, so later refreshes take the normal path.
     */
    @FragmentArg
    boolean isPayWait = false;
    /**
     * Rewritten on every timer tick to animate the trailing dots.
     */
    String payWaitText = "付款确认中";

    private static final String ENDING = "...";
    /**
     * Raw balance from queryDianQuanBalance, zero until that call returns; showBalance converts it
     * with the game's exchange rate.
     */
    private int dqBalance;

    /**
     * Milliseconds added to each new countdown when a poll finds no change, so the waits run 3000,
     * 3500, 4000 and so on.
     */
    private static final int step = 500;
    private Timer timerUtil;

    /**
     * Unlike go and goWait, this launcher adds no CLEAR_TOP flag and always overwrites any pending
     * callback.
     */
    public static void goFromMessage(Activity activity, String orderId,
                                     DefaultSampleCallback callback) {
        GenericFragmentActivity.start(activity,
                DianQuanTradeStatusFragment_.class,
                DianQuanTradeStatusFragment_.builder().orderId(orderId).build().getArguments());
        DianQuanTradeStatusFragment.callback = callback;
    }

    public static void go(Activity activity, String orderId,
                          DefaultSampleCallback callback) {
        Bundle args = DianQuanTradeStatusFragment_.builder().orderId(orderId)
                .build().getArguments();
        Intent intent = new Intent(activity, GenericFragmentActivity.class);
        // CLEAR_TOP reuses a GenericFragmentActivity already running in the task and closes the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GenericFragmentActivity.start(activity,
                DianQuanTradeStatusFragment_.class, args, intent);
        // The first pending callback is kept until onDestroyView reports it and clears it; later
        // callers cannot replace it.
        if (DianQuanTradeStatusFragment.callback == null) {
            DianQuanTradeStatusFragment.callback = callback;
        }
    }

    public static void goWait(Activity activity, String orderId,
                              DefaultSampleCallback callback) {
        Bundle args = DianQuanTradeStatusFragment_.builder().orderId(orderId).isPayWait(true)
                .build().getArguments();
        Intent intent = new Intent(activity, GenericFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GenericFragmentActivity.start(activity,
                DianQuanTradeStatusFragment_.class, args, intent);
        if (DianQuanTradeStatusFragment.callback == null) {
            DianQuanTradeStatusFragment.callback = callback;
        }
    }

    /**
     * Static, so it is shared by every instance of this screen; at most one callback is pending at
     * a time.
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
                MessageFragment.goAlone(getActivity());
                return false;
            }
        });

        // Event bus registration comes after the views are wired, because the sticky unread-count
        // event can be delivered at once and touches titleBar.
        initData();
        enableEventBus();
    }

    private void initData() {
        // The manager, the bars and both ads are all set up inside onSuccess, so until the detail
        // arrives the screen shows no trade.
        addRequestTag(ServiceApi.getDianQuanTradeDetail(orderId, new MhhReqCallback<TradeDianQuan>(getActivity(), true) {

            @Override
            protected void onSuccess(TradeDianQuan data) {

                tradedianquan = data;
                isBuyer = Session.iamBuyer(tradedianquan);

                // The listener reads tradeManager, which is created a few steps below; it also
                // makes vTrade visible, which refreshView does not repeat.
                vTrade.bind(tradedianquan, getActivity(), new TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener() {
                    @Override
                    public void onFinishRefresh(String promptText) {
                        dq_trade_topbar.setPromptText(tradeManager
                                .getStateText(), promptText);
                        vTrade.setVisibility(View.VISIBLE);
                    }

                });
                // role: 1 = buyer, 2 = seller
                tradeManager = new TradeManagerDianQuan(getActivity(),
                        isBuyer ? 1
                                : 2, tradedianquan);
                // A change redraws the screen in place through refreshView; a deletion closes the
                // hosting activity.
                tradeManager.setTradeChangedListener(new TradeManagerDianQuan.TradeChangedListener() {
                    @Override
                    public void onTradeChanged(TradeDianQuan tradedianquan) {
                        refreshView(tradedianquan);
                    }

                    @Override
                    public void onTradeDeleted(TradeDianQuan tradedianquan) {
                        getActivity().finish();
                    }
                });
                // The ad picture is looked up by game id and goods type, joined with an
                // underscore; for example 12 and 3 give "12_3", and the dialog opens only if the
                // map holds that key.
                if (isPayWait) {
                    ServiceApi.getGameAdPic(new MhhReqCallback<AdPicResponse>() {
                        @Override
                        protected void onSuccess(AdPicResponse data) {
                            String gameId = tradedianquan.b_game_id + "_" + tradedianquan.goods_type;
                            if (data != null && data.memo != null && data.memo.data != null && data
                                    .memo.data.get(gameId) != null)
                                new AdPictureDialog_().show(getFragmentManager(), data.memo.data.get(gameId));
                        }
                    });
                }
                // The waiting display is used only while the state code is 1; any other code
                // clears isPayWait for good and draws the normal bars.
                if (isPayWait && tradeManager.getStateCode() == 1) {
                    setPayWaitTradeStatusTopBar();
                    setPayWaitTradeStatusBottomBar();
                } else {
                    isPayWait = false;
                    setTradeStatusTopBar(tradeManager.getStateCode());
                    setTradeStatusBottomBar(tradeManager.getStateCode());
                }

                // The bottom banner appears only when exactly one entry comes back, it has an
                // image, and the stored close tag differs from update_time; when the tag matches,
                // the banner is hidden.
                ServiceApi.GetAdvertiseCfg("order_detail_bottom", tradedianquan.b_game_id + "",
                        tradedianquan.goods_type + "", new MhhReqCallback<AdCfg>() {
                            @Override
                            protected void onSuccess(AdCfg data) {
                                // The response can arrive after the view or context is gone, so it
                                // is dropped in that case.
                                if (adBar == null || getContext() == null) {
                                    return;
                                }
                                if (data.content != null && data.content.list != null && data
                                        .content.list.size() == 1) {
                                    AdCfg.AdInfo info = data.content.list.get(0);
                                    String updateTime = adBar.getCloseTag(getContext());
                                    if (StringUtil.isEmpty(updateTime) || !updateTime.equals(data
                                            .update_time)) {
                                        if (info != null && !StringUtil.isEmpty(info.img_url)) {
                                            adBar.setVisibility(View.VISIBLE);
                                            adBar.setUpdate_time(data.update_time);
                                            adBar.setUrl(info.link_url);
                                            adBar.setIsShowLabel(info.icon_flag);
                                            adBar.setImageUrl(info.img_url);
                                            adBar.init();
                                        }
                                    } else {
                                        adBar.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
            }
        }));
    }

    /**
     * Called from the manager's change listener; it rebinds the same manager rather than creating
     * a new one.
     */
    private void refreshView(TradeDianQuan tradedianquan) {
        this.tradedianquan = tradedianquan;
        vTrade.bind(tradedianquan, getActivity(), new TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener() {
            @Override
            public void onFinishRefresh(String promptText) {
                dq_trade_topbar.setPromptText(tradeManager
                        .getStateText(), promptText);
            }

        });
        // This is the same branch as in initData, so a poll that moves the trade off state 1 ends
        // the waiting display.
        if (isPayWait && tradeManager.getStateCode() == 1) {
            setPayWaitTradeStatusTopBar();
            setPayWaitTradeStatusBottomBar();
        } else {
            isPayWait = false;
            setTradeStatusTopBar(tradeManager.getStateCode());
            setTradeStatusBottomBar(tradeManager.getStateCode());
        }
    }

    private void setPayWaitTradeStatusBottomBar() {
        remark_layout.setVisibility(View.GONE);
    }

    /**
     * A 3000 ms countdown with 400 ms ticks gives about seven dot-animation steps before the first
     * poll.
     */
    private void setPayWaitTradeStatusTopBar() {
        dq_trade_topbar.setImage(R.drawable.pic_order_trade);
        dq_trade_topbar.setPromptText("付款确认中...", "网络不给力，请耐心等待！");
        startTimer(3000);
    }

    /**
     * stateCode only chooses the image configuration; the buttons come from the manager's current
     * action lists.
     */
    private void setTradeStatusTopBar(int stateCode) {

        TradeDqStateMap tradeDqStateMap = new TradeDqStateMap();
        TradeDqStateMap.TradeStateConfiguration tradeConfiguration = tradeDqStateMap
                .getTradeStateConfiguration(stateCode);

        dq_trade_topbar.setImage(tradeConfiguration.getImageDrawable());

        // The balance row is shown only to the buyer, only when the state configuration allows it,
        // and only for the trade types and currency that this condition does not exclude.
        if (tradedianquan.trade_type != 1 && isBuyer && tradeConfiguration.isDqValueVisible
                && tradedianquan.trade_type != 5 && tradedianquan.trade_type != 2
                && tradedianquan.currency_id_dest != 256) {
            // The balance button stays unclickable until the balance request returns, so
            // showBalance never shows the initial zero.
            dq_trade_topbar.setDqButtonClickable(false);
            final String balanceText = "查看" + DianQuanCalUtil.getType(tradedianquan.b_game_id) + "余额";
            addRequestTag(ServiceApi.queryDianQuanBalance(getActivity(), tradedianquan.b_sdid, new MhhReqCallback<DianQuanBalance>(this) {
                @Override
                protected void onSuccess(DianQuanBalance data) {
                    dqBalance = data.balance;
                    dq_trade_topbar.setDqButtonClickable(true);
                }
            }));
            dq_trade_topbar.setDqValue(tradedianquan.b_account, balanceText, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    showBalance();
                }
            });

        }
        // With one or two actions, button indexes map straight to doTopBarAction; any other count,
        // including zero, removes the buttons.
        if (tradeManager.getTopBarActionCount() == 1) {
            dq_trade_topbar.setOneButton(tradeManager.getTopBarActionText(0),
                    new DefaultSampleCallback() {
                        @Override
                        public void onSuccess() {
                            tradeManager.doTopBarAction(0);
                        }
                    });
        } else if (tradeManager.getTopBarActionCount() == 2) {
            dq_trade_topbar.setTwoButton(tradeManager.getTopBarActionText(0),
                    tradeManager.getTopBarActionText(1),
                    new DefaultSampleCallback() {
                        @Override
                        public void onSuccess() {
                            tradeManager.doTopBarAction(0);
                        }
                    }, new DefaultSampleCallback() {
                        @Override
                        public void onSuccess() {
                            tradeManager.doTopBarAction(1);
                        }
                    });

        } else {
            dq_trade_topbar.setNoneButton();
        }
    }

    TradeManagerDianQuan tradeManager;

    /**
     * The bottom bar follows the manager's action count: one action hides the second button, two
     * show both, and any other count hides remark_layout entirely.
     */
    private void setTradeStatusBottomBar(int stateCode) {
        if (tradeManager.getBtmBarActionCount() == 1) {
            remark_layout.setVisibility(View.VISIBLE);
            trade_dianquan_btn1.setVisibility(View.VISIBLE);
            trade_dianquan_btn2.setVisibility(View.GONE);
            trade_dianquan_btn1.setText(tradeManager.getBtmBarActionText(0));
            trade_dianquan_btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tradeManager.doBtmBarAction(0);
                }
            });
        } else if (tradeManager.getBtmBarActionCount() == 2) {
            remark_layout.setVisibility(View.VISIBLE);
            trade_dianquan_btn1.setVisibility(View.VISIBLE);
            trade_dianquan_btn1.setText(tradeManager.getBtmBarActionText(0));
            trade_dianquan_btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tradeManager.doBtmBarAction(0);
                }
            });
            trade_dianquan_btn2.setVisibility(View.VISIBLE);
            trade_dianquan_btn2.setText(tradeManager.getBtmBarActionText(1));
            trade_dianquan_btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tradeManager.doBtmBarAction(1);
                }
            });
        } else {
            remark_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sticky delivery means the latest unread count is applied on registration, not only on the
     * next event, and always on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
        titleBar.notifyWithCount(R.id.msg, event.unreadCount);
    }

    /**
     * If the manager was never built, for example because the detail request failed, the callback
     * gets success; otherwise it gets failure only if the trade was deleted. It is cleared either
     * way so it fires once.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (callback != null) {
            if (tradeManager == null) {
                callback.onSuccess();
                callback = null;
                return;
            }
            if (!tradeManager.isDeleted()) {
                callback.onSuccess();
                callback = null;
            } else {
                callback.onFailed();
                callback = null;
            }
        }
        // Cancels the latest countdown so no poll runs after the view is gone.
        if (timerUtil != null) {
            timerUtil.cancel();
        }
    }


    /**
     * Worked example: with dqBalance 37 and a rate of 0.5 the product is 18.5, and the int cast
     * truncates it to 18 before the unit type is appended.
     */
    void showBalance() {

        int point = DianQuanCalUtil.pointCal(
                tradedianquan.b_game_id, tradedianquan.quantity);
        int balance = (int) (dqBalance * DianQuanCalUtil.getBaseExchangeRate(tradedianquan.b_game_id));

        String html = String
                .format("收货账户：%s"
                                + "<br/>余额：<font color=#FF6008>%s</font>"
                                + "<br/>本次交易购买：%s, 已经自动发货到您的示例平台通行证",
                        (tradedianquan.b_account),
                        (balance + DianQuanCalUtil.getType(tradedianquan.b_game_id))
                        , DianQuanCalUtil.getGoodName(point, tradedianquan.b_game_id));
        // fromHtml turns the br tags into line breaks and applies the font colour to the balance.
        Spanned messageHtml = Html.fromHtml(html);
        new PublicDialog(getActivity(),
                "账户余额",
                "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, messageHtml, null).show();

    }

    /**
     * Each call replaces timerUtil, and onDestroyView cancels only the one stored here.
     */
    private void startTimer(long ms) {
        timerUtil = new Timer(ms, 400);
        timerUtil.start();
    }

    /**
     * millisInFuture is kept so the next round can be started step milliseconds longer than this
     * one.
     */
    public class Timer extends CountDownTimer {

        public long millisInFuture;

        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // The prompt cycles through four texts, base, one dot, two dots and three dots, and
            // resets once ENDING is present.
            if (payWaitText.indexOf(ENDING) == -1) {
                payWaitText += ".";
            } else {
                payWaitText = "付款确认中";
            }
            dq_trade_topbar.setPromptText(payWaitText, "网络不给力，请耐心等待！");
        }

        @Override
        public void onFinish() {
            // At the end of each countdown, one purchase-status poll is made for the current
            // order.
            addRequestTag(ServiceApi.checkDianQuanBuy(
                    tradedianquan.order_id,
                    new MhhReqCallback<SimpleTradeModel>() {
                        @Override
                        protected void onSuccess(SimpleTradeModel data) {
                            // A changed state_to_out is copied into the local trade before the
                            // manager refreshes, and the countdown stops; an unchanged state
                            // restarts it step milliseconds longer.
                            if (data.state_to_out != tradedianquan.state_to_out) {
                                tradedianquan.state_to_out = data.state_to_out;
                                tradeManager
                                        .refreshTrade(new DefaultSampleCallback());
                                timerUtil.cancel();
                            } else {
                                startTimer(timerUtil.millisInFuture + step);
                            }
                        }

                        @Override
                        public void onFailure(ServiceException exception) {
                            // A failed poll shows the server message and retries with the same
                            // longer window as an unchanged result.
                            ToastUtil.showMessage(getActivity(), exception.getReturnMessage());
                            startTimer(timerUtil.millisInFuture + step);
                        }
                    }));
        }
    }
}
