package com.quararex.mhh.business.flow.refund;

import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.EFragment;

/**
 * 陪玩取消订单页面: the gold screen, cancelled with closePeiWanTrade
 */
@EFragment(R.layout.fragment_cancel_trade)
public class CancelTradeFragmentPeiWan extends CancelTradeFragmentJinBi {

    /**
     * Sends the chosen reason with closePeiWanTrade; the server decides whether the order can still be
     * cancelled.
     */
    @Override
    protected void queryCancelTrade(int state) {
        // Only orderId and the chosen refund_reason are sent; the state argument is not used by
        // this request.
        String reqTag = ServiceApi.closePeiWanTrade(orderId, refund_reason,
                new MhhReqCallback<Object>(this) {
                    @Override
                    protected void onSuccess(Object data) {
                        App.showToast("取消订单成功");
                        // Finishing the activity ends the flow, and RefundActivity.onDestroy then
                        // runs the caller's callback once.
                        getActivity().finish();
                    }
                });
        addRequestTag(reqTag);
    }

}
