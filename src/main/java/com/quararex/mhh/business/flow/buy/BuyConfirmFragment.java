/*
 * Shows the trade being checked, a countdown to its expiry, and a note that the check account and
 * password went by SMS to the buyer's phone. It also lets the buyer ask for them again. When the
 * view is ready it reloads the trade detail. Each reload rebinds the trade view and restarts the
 * expiry countdown, and when the status is "21" it requests the temporary account straight away. A
 * successful request reloads again and starts a resend cooldown on the button. Both countdowns
 * stop on detach, and the confirm and refund clicks hand over to the hosting BuyerCheckActivity_.
 */
package com.quararex.mhh.business.flow.buy;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.nornetia.gameplus.util.ToastUtil;
import com.quararex.mcommon.support.Safeguard;
import com.quararex.mcommon.xwidget.TimeRemainingUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.trade.ItemViewTrade;
import com.quararex.mhh.business.common.trade.TradeManager;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.ExpireTime;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_buyer_check_buy_confirm)
public class BuyConfirmFragment extends Fragment {
    /**
     * Trade passed in by the activity. It is replaced by the freshly fetched detail in
     * refreshTimeRemaining, so later requests and the SMS tip use the latest copy.
     */
    @FragmentArg
    TradeAccount trade;

    @ViewById
    ItemViewTrade vTrade;
    @ViewById
    TextView tvTip;
    @ViewById
    TextView tvTime;
    @ViewById
    Button btnGetAccount;

    /**
     * Countdown to the trade's expiry shown in tvTime. It is kept so it can be stopped before a
     * replacement starts and on detach.
     */
    TimeRemainingUtil tradeTimeRemainingUtil;
    /**
     * Resend cooldown shown on btnGetAccount, kept for the same reason.
     */
    TimeRemainingUtil getTempAccountTimeRemainingUtil;

    @AfterViews
    void initView() {
        initData();
    }

    /**
     * Sets the SMS tip from the buyer's phone account before any network reply, then loads fresh
     * trade data.
     */
    private void initData() {
        CharSequence tip = Html.fromHtml(String.format("验货账号和密码已经通过短信形式发送到您的手机%s。",
                trade.buyer_ptaccount));
        tvTip.setText(tip);
        refreshTimeRemaining();
    }

    private void refreshTimeRemaining() {
        // Fetches the trade by order id. Everything that depends on the current status and expiry
        // happens in the success callback.
        ServiceApi.getTradeDetail(trade.order_id, new MhhReqCallback<TradeAccount>((BaseActivity) getActivity(), false) {
            @Override
            protected void onSuccess(TradeAccount result) {
                trade = result;
                // Status "21" (compared as text here, as an int in StartFragment) triggers an
                // automatic credentials request, so opening this screen in that state sends the
                // SMS without a tap.
                if(trade.status.equals("21")) {
                    getTempAccount();
                }
                vTrade.bind(trade);
                // Stops the previous countdown before building a new one; otherwise each reload
                // would leave an earlier timer running on the same TextView, with its own timeout.
                if (tradeTimeRemainingUtil != null) {
                    tradeTimeRemainingUtil.stop();
                }
                tradeTimeRemainingUtil = new TimeRemainingUtil(tvTime);
                tradeTimeRemainingUtil.start(trade.expire_time_seconds, new TimeRemainingUtil.NPTimeoutHandler() {
                    @Override
                    public void onTimeout() {
                        // When the countdown ends, the host activity is checked before a
                        // TradeManager is built, because the timer can fire after the screen is
                        // gone.
                        if (Safeguard.ignorable(getActivity())) {
                            return;
                        }
                        final TradeManager manager = new TradeManager(
                                getActivity(), 1, trade);
                        // Reloads the trade. Only a changed state that also has an action runs
                        // that action and closes the check flow; any other outcome leaves the
                        // screen as it is.
                        manager.refreshTrade(new DefaultSampleCallback() {
                            @Override
                            public void onSuccess() {
                                // Checked again because the refresh is asynchronous and the
                                // activity may have gone in between.
                                if (Safeguard.ignorable(getActivity())) {
                                    return;
                                }
                                if (!manager.isStateChanged()) {
                                    return;
                                }
                                if (manager.hasStateAction()) {
                                    manager.doStateAction();
                                    getActivity().finish();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void getTempAccount() {
        // Disabled before the request so repeated taps cannot stack up requests. It is enabled
        // again by the cooldown timeout or on failure.
        btnGetAccount.setEnabled(false);
        ServiceApi.getTempAccount(trade.order_id, new MhhReqCallback<ExpireTime>() {
            @Override
            protected void onSuccess(ExpireTime result) {
                CharSequence tip = Html.fromHtml(String.format("验货账号和密码已经通过短信形式发送到您的手机%s。",
                        trade.buyer_ptaccount));
                tvTip.setText(tip);
                // Reloads the trade so the expiry countdown and trade view reflect the state after
                // the request.
                refreshTimeRemaining();

                //START REFRESH BTN
                if (getTempAccountTimeRemainingUtil != null) {
                    getTempAccountTimeRemainingUtil.stop();
                }
                // Shows the remaining cooldown on the button as "%s后重发" and counts down from 60,
                // in the argument that elsewhere takes expire_time_seconds. On timeout the button
                // becomes usable again.
                getTempAccountTimeRemainingUtil = new TimeRemainingUtil(btnGetAccount, "%s后重发", true);
                getTempAccountTimeRemainingUtil.start(60, new TimeRemainingUtil.NPTimeoutHandler() {
                    @Override
                    public void onTimeout() {
                        resetGetAccountButton();
                    }
                });
            }

            @Override
            public void onFailure(ServiceException serviceException) {
                // The base callback handles the failure first. The button is then enabled again at
                // once, with no cooldown, and the server's return message is shown.
                super.onFailure(serviceException);

                resetGetAccountButton();
                ToastUtil.showMessage(getActivity(), serviceException.getReturnMessage());
            }
        });
    }

    /**
     * Restores the button after a cooldown or a failed request; the text "重发短信" replaces the
     * countdown text.
     */
    private void resetGetAccountButton() {
        btnGetAccount.setEnabled(true);
        btnGetAccount.setText("重发短信");
    }

    /**
     * Each click starts a new request. The button stays disabled from the request until the
     * cooldown ends or the request fails.
     */
    @Click(2131427488)
    void getAccountClicked() {
        getTempAccount();
    }

    /**
     * Refund and confirm both delegate to the host activity. The cast requires this fragment to
     * live in BuyerCheckActivity_.
     */
    @Click(2131427490)
    void refundClicked() {
        ((BuyerCheckActivity_) getActivity()).gotoRefund();
    }

    @Click(2131427487)
    void confirmClicked() {
        ((BuyerCheckActivity_) getActivity()).confirmBuy();
    }

    @Override
    public void onDetach() {
        // Stops both timers so neither updates views nor fires a timeout after the fragment has
        // left its activity.
        if (tradeTimeRemainingUtil != null) {
            tradeTimeRemainingUtil.stop();
        }
        if (getTempAccountTimeRemainingUtil != null) {
            getTempAccountTimeRemainingUtil.stop();
        }
        super.onDetach();
    }
}
