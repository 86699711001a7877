/*
 * First screen of the check. It binds the trade, shows a countdown to the check deadline and, when
 * the start button is tapped, asks the server whether the order can still be checked. A closed
 * order leads to the refund-close flow and ends the activity; an open one goes to the Wi-Fi
 * warning or straight to the game check. When the countdown runs out, the trade is refreshed
 * through TradeManager. If its state changed and has an action, that action runs and the activity
 * closes.
 */
package com.quararex.mhh.business.flow.buy;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.quararex.mcommon.network.NetworkChecker;
import com.quararex.mcommon.xwidget.TimeRemainingUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.trade.ItemViewTrade;
import com.quararex.mhh.business.common.trade.TradeManager;
import com.quararex.mhh.business.flow.refund.RefundActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.SimpleTradeModel;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_buyer_check_start)
public class StartFragment extends Fragment {

    @FragmentArg
    TradeAccount trade;
    /**
     * Passed to TradeManager. gotoStart does not set it, so there it keeps the int default 0.
     */
    @FragmentArg
    int tradeType;
    @ViewById
    ItemViewTrade vTrade;

    @ViewById
    TextView tvTip;

    TimeRemainingUtil tStart;

    @AfterViews
    void initView() {
        // This countdown is stopped on detach, so its timeout cannot fire after the fragment has left.
        tStart = new TimeRemainingUtil(tvTip, "验货时间：剩余<font color=#ff0000>%s</font>，逾期不操作，自动取消交易并自动退款。");
        tStart.start(trade.expire_time_seconds, new TimeRemainingUtil.NPTimeoutHandler() {
            @Override
            public void onTimeout() {
                // Built from the trade passed in when the screen opened; this fragment never
                // reloads that trade.
                final TradeManager manager = new TradeManager(
                        getActivity(), tradeType, trade);
                manager.refreshTrade(new DefaultSampleCallback() {
                    @Override
                    public void onSuccess() {
                        if (manager.isStateChanged()) {
                            if (manager.hasStateAction()) {
                                manager.doStateAction();
                                getActivity().finish();
                            }
                        }
                    }
                });
            }
        });

        initData();
    }

    private void initData() {
        vTrade.bind(trade);
    }

    @Click(R.id.btnStart)
    void startCheckClicked() {

        // Checks the order with the server instead of relying on the trade argument, which may be
        // stale.
        ServiceApi.checkBuy(trade.order_id, new MhhReqCallback<SimpleTradeModel>(this) {
            @Override
            protected void onSuccess(SimpleTradeModel result) {
                // 21: order is still waiting for the buyer's check
                if (Integer.parseInt(result.status) != 21) {
                    // status must be integer text, since parseInt throws on anything else. Any
                    // status other than 21 closes the check: a toast, the refund-close flow for
                    // this order, then the activity finishes.
                    App.showToast("订单已关闭，不能验号！");
                    RefundActivity.refundTradeClose(getActivity(), trade.order_id, 1);
                    getActivity().finish();
                } else {
                    // Without Wi-Fi the buyer is warned first; with it, the game check starts at
                    // once.
                    if (!NetworkChecker.isWifiAvailable(getActivity())) {
                        ((BuyerCheckActivity_) StartFragment.this.getActivity()).gotoEnableWifi();
                    } else {
                        ((BuyerCheckActivity_) StartFragment.this.getActivity()).checkAndStartGame();
                    }
                }

            }
        });

    }

    @Override
    public void onDetach() {
        if (tStart != null) {
            tStart.stop();
        }
        super.onDetach();
    }
}
