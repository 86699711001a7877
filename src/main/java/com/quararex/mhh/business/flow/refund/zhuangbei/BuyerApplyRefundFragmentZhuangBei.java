package com.quararex.mhh.business.flow.refund.zhuangbei;

import com.quararex.mhh.R;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.EFragment;

/**
 * Buyer-side form for asking a refund of an equipment order: the common-goods form, sent with the
 * equipment refund call.
 */
@EFragment(R.layout.fragment_refund_seller_fill_reject_reason_zhuangbei)
public class BuyerApplyRefundFragmentZhuangBei extends BuyerApplyRefundFragmentCommonGoods {

    @Override
    String requestRefund(String value, MhhReqCallback<Object> callback) {
        // The entered reason fills both text arguments. orderId and image_list come from the
        // common-goods form, and the last number is always 0.
        return ServiceApi.buyerRefundZhuangBei(getActivity(), orderId, value, value, image_list, 0, callback);
    }
}
