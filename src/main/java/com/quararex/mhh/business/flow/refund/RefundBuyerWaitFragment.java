/*
 * Loads the order with getTradeDetail once the views are injected, keeps the result in mTrade,
 * shows it in the trade row with the buyer's refund reason and time, and starts a countdown of the
 * seller's remaining time in remaining_time_prompt. The countdown lives in timeRemainingUtil,
 * which the load callback replaces and onDetach stops.
 */
package com.quararex.mhh.business.flow.refund;

import android.widget.TextView;

import com.quararex.mcommon.xwidget.TimeRemainingUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.trade.ItemViewTrade;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Buyer's read-only view of a refund request that the seller has not handled yet: the request and
 * the time left to the seller.
 */
@EFragment(R.layout.fragment_refund_buyer_wait)
public class RefundBuyerWaitFragment extends BaseFragment {
    @FragmentArg
    String orderId;
    @ViewById
    TitleBar titleBar;
    @ViewById
    ItemViewTrade vTrade;
    @ViewById
    TextView buyer_refund_reason;
    @ViewById
    TextView buyer_refund_time;
    @ViewById
    TextView remaining_time_prompt;

    TimeRemainingUtil timeRemainingUtil;

    @AfterViews
    void initView() {
        initTitleBar2(titleBar);
        addRequestTag(ServiceApi.getTradeDetail(orderId, new MhhReqCallback<TradeAccount>(this) {
            @Override
            protected void onSuccess(TradeAccount result) {
                mTrade = result;
                vTrade.bind(result);
                // Without userMemo the reason and time views keep whatever the layout gives them;
                // the countdown below still starts.
                if (result.userMemo != null) {
                    buyer_refund_reason.setText(result.userMemo.apply_refund_reason);
                    buyer_refund_time.setText(result.userMemo.apply_refund_time);
                }
                // Stops an earlier countdown before replacing it, so two timers never write to
                // remaining_time_prompt at once after a second successful load.
                if (timeRemainingUtil != null) {
                    timeRemainingUtil.stop();
                }
                timeRemainingUtil = new TimeRemainingUtil(remaining_time_prompt,
                        "卖家处理时间：剩余<font color=#ff0000>%s</font>，逾期不处理，自动同意退款。");
                timeRemainingUtil.start(result.expire_time_seconds, null);
            }
        }));
    }

    @Override
    public void onDetach() {
        // Stops the countdown so it no longer updates the view once the fragment leaves its
        // activity; the field is still null if the detail request has not succeeded yet.
        if (timeRemainingUtil != null) timeRemainingUtil.stop();
        super.onDetach();
    }
}
