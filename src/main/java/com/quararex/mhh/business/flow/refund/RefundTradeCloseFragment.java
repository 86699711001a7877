/*
 * Shows a closed trade after a refund. It fetches the trade detail for orderId, binds it into the
 * trade item view and builds one close-reason line from the user memo. When the userType argument
 * is 2, the headline is replaced with a fixed text before the request is sent.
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

@EFragment(R.layout.fragment_refund_trade_close)
public class RefundTradeCloseFragment extends BaseFragment {


    @FragmentArg
    String orderId;

    @ViewById
    TitleBar titleBar;


    @ViewById
    ItemViewTrade vTrade;

    @ViewById
    TextView close_reason;

    @FragmentArg
    int userType;

    @ViewById
    TextView main_prompt;


    /**
     * userType comes from the fragment arguments; any value other than 2 keeps the layout's
     * headline.
     */
    @AfterViews
    void initView() {
        initTitleBar(titleBar);
        if (userType == 2) {
            main_prompt.setText("交易关闭，已退款");
        }
        initData();
    }

    private void initData() {
        String requestTag = ServiceApi.getTradeDetail(orderId, new MhhReqCallback<TradeAccount>(this) {
            @Override
            protected void onSuccess(TradeAccount result) {

                // The trade summary is bound whether or not a memo is present.
                vTrade.bind(result);

                // Without userMemo, close_reason is left untouched rather than cleared.
                if (result.userMemo != null) {
                    StringBuilder reasonStr = new StringBuilder();
                    // Types 4 and 5 give the buyer- and seller-cancelled texts, each followed by a
                    // reason label and cancel_reason when that is non-empty. For example, type 4
                    // with reason X reads as the buyer text, the label, then X.
                    if (result.userMemo.refund_type == 4) {
                        reasonStr.append("买家取消交易");
                        if (!StringUtil.isEmpty(result.userMemo.cancel_reason)) {
                            reasonStr.append("，取消原因：" + result.userMemo.cancel_reason);
                        }
                    } else if (result.userMemo.refund_type == 5) {
                        reasonStr.append("卖家取消交易");
                        if (!StringUtil.isEmpty(result.userMemo.cancel_reason)) {
                            reasonStr.append("，取消原因：" + result.userMemo.cancel_reason);
                        }
                    } else {
                        // Any other type shows cancel_reason, otherwise judge_reason, otherwise
                        // nothing, and an empty builder sets empty text.
                        if (!StringUtil.isEmpty(result.userMemo.cancel_reason)) {
                            reasonStr.append(result.userMemo.cancel_reason);
                        } else if (!StringUtil.isEmpty(result.userMemo.judge_reason)) {
                            reasonStr.append(result.userMemo.judge_reason);
                        }
                    }
                    close_reason.setText(reasonStr.toString());
                }

            }
        });

        addRequestTag(requestTag);
    }

}
