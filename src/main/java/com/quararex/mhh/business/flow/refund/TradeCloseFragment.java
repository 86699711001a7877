/*
 * Shows a closed trade. It fetches the trade detail for orderId, binds it into the trade item view
 * and derives a close-reason text, first from the trade status and then from the user memo. No
 * user-type argument changes the headline.
 */
package com.quararex.mhh.business.flow.refund;

import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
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

@EFragment(R.layout.fragment_trade_close)
public class TradeCloseFragment extends BaseFragment {


    @FragmentArg
    String orderId;

    @ViewById
    TitleBar titleBar;


    @ViewById
    ItemViewTrade vTrade;

    @ViewById
    TextView close_reason;



    @AfterViews
    void initView() {
        initTitleBar(titleBar);
        initData();
    }

    private void initData() {
        String requestTag = ServiceApi.getTradeDetail(orderId, new MhhReqCallback<TradeAccount>(this) {
            @Override
            protected void onSuccess(TradeAccount result) {

                vTrade.bind(result);

                StringBuilder reasonStr = new StringBuilder();

                // status arrives as a string and is parsed here. A null or non-numeric value makes
                // parseInt throw before close_reason is written.
                int status = Integer.parseInt(result.status);
                // Status 5 gives the payment-timeout text and status 10 uses the memo. Any other
                // status leaves the builder empty, so close_reason is cleared.
                if (5 == status) {
                    reasonStr.append("交易超时，买家超时未付款。");
                } else if (10 == status) {
                    // For status 10 with no memo nothing is appended, not even the reason label.
                    if (result.userMemo != null) {
                        reasonStr.append("关闭原因：");
                        // Types 4 and 5 append fixed cancelled-by-buyer or cancelled-by-seller
                        // texts with no cancel reason. Other types fall back to cancel_reason,
                        // then judge_reason, and may leave only the label.
                        if (result.userMemo.refund_type == 4) {
                            reasonStr.append("订单被买家取消。");
                        } else if (result.userMemo.refund_type == 5) {
                            reasonStr.append("订单被卖家取消。");
                        } else {
                            if (!StringUtil.isEmpty(result.userMemo.cancel_reason)) {
                                reasonStr.append(result.userMemo.cancel_reason);
                            } else if (!StringUtil.isEmpty(result.userMemo.judge_reason)) {
                                reasonStr.append(result.userMemo.judge_reason);
                            }
                        }
                    }
                }


                // Written on every response, so an empty result replaces whatever the layout held.
                close_reason.setText(reasonStr.toString());



            }
        });

        addRequestTag(requestTag);
    }


}
