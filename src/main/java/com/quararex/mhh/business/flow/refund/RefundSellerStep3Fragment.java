/*
 * Shows the seller a buyer's pending refund request for one order and lets the seller reject or
 * accept it. Once the views are injected, initData fetches the trade detail by orderId. It binds
 * the result to the trade row and to the buyer's reason and time, then starts a countdown to
 * expire_time_seconds. If the countdown runs out while the activity is still usable, the trade is
 * refreshed; when its state has changed, the manager's state action runs and the activity
 * finishes. Rejecting passes the fetched trade, held on mTrade, to the next step, while accepting
 * posts to the server from a dialog and then moves to the agreed view.
 */
package com.quararex.mhh.business.flow.refund;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quararex.mcommon.support.Safeguard;
import com.quararex.mcommon.xwidget.TimeRemainingUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.trade.ItemViewTrade;
import com.quararex.mhh.business.common.trade.TradeManager;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_refund_seller_step3)
public class RefundSellerStep3Fragment extends BaseFragment {
    /**
     * Supplied as a fragment argument and used by both the detail fetch and the allow-refund
     * request, so both act on the same order.
     */
    @FragmentArg
    String orderId;
    @ViewById
    TitleBar titleBar;
    @ViewById
    TextView buyer_refund_reason;
    @ViewById
    TextView buyer_refund_time;
    @ViewById
    ItemViewTrade vTrade;
    @ViewById
    TextView remaining_time_prompt;

    /**
     * Kept as a field so a running countdown can be stopped both when new data arrives and when
     * the fragment detaches.
     */
    TimeRemainingUtil timeRemainingUtil;

    @AfterViews
    void initView() {
        // Runs only after view injection, so the fetch callback below can write straight into the
        // injected views.
        initTitleBar2(titleBar);
        initData();

    }

    private void initData() {
        // The returned tag is registered through addRequestTag, tying this request to the
        // fragment.
        String tag = ServiceApi.getTradeDetail(orderId, new MhhReqCallback<TradeAccount>(this) {
            @Override
            protected void onSuccess(final TradeAccount result) {
                mTrade = result;
                vTrade.bind(result);

                // With no userMemo, the reason and time views keep whatever the layout gives them.
                if (result.userMemo != null) {
                    buyer_refund_reason.setText(result.userMemo.apply_refund_reason);
                    buyer_refund_time.setText(result.userMemo.apply_refund_time);
                }

                // Stops any earlier countdown, so two timers never write the same prompt or fire
                // two timeouts if onSuccess runs again.
                if (timeRemainingUtil != null) {
                    timeRemainingUtil.stop();
                }

                // The template's %s receives the remaining time, wrapped in a red font tag.
                timeRemainingUtil = new TimeRemainingUtil(remaining_time_prompt, "退款处理时间：剩余<font color=#ff0000>%s</font>，逾期不处理，自动同意退款。");
                timeRemainingUtil.start(result.expire_time_seconds, new TimeRemainingUtil.NPTimeoutHandler() {
                    @Override
                    public void onTimeout() {
                        // The timeout can fire after the screen has gone, so nothing is refreshed
                        // unless the activity is still usable.
                        if (!Safeguard.ignorable(getActivity())) {
                            final TradeManager tradeManager = new TradeManager(getActivity(), 2, result);
                            tradeManager.refreshTrade(new DefaultSampleCallback() {
                                @Override
                                public void onSuccess() {
                                    // Only a changed state triggers the action and closes the
                                    // activity; if the refreshed trade is unchanged, the screen
                                    // stays open with the countdown finished.
                                    if (!Safeguard.ignorable(getActivity()) && tradeManager.isStateChanged()) {
                                        tradeManager.doStateAction();
                                        getActivity().finish();
                                    }
                                }
                            });
                        }
                    }
                });
            }

        });
        addRequestTag(tag);
    }

    @Override
    public void onDetach() {
        // Stopping here keeps the countdown from updating views or running its timeout after the
        // fragment leaves its activity.
        if (timeRemainingUtil != null) timeRemainingUtil.stop();
        super.onDetach();
    }

    @Click
    void rejectRefund() {
        // Hands on mTrade, which is set only when the detail fetch succeeds; the cast requires the
        // host to be RefundActivity_.
        Fragment fragment = RefundSellerFillRejectReasonFragment_.builder().mTrade(mTrade).build();
        ((RefundActivity_) getActivity()).gotoFragment(fragment);
    }

    @Click
    void agreeRefund() {


        final AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
        // show() comes before setContentView because an AlertDialog builds its own content when
        // first shown, which would replace a layout set earlier.
        builder.show();
        final Window dialog = builder.getWindow();
        dialog.setContentView(R.layout.dialog_agree_refund);

        final Button agreeRefundBtn = (Button) dialog.findViewById(R.id.btnAgreeRefund);
        agreeRefundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog stays open while the request is in flight and is closed only on
                // success, so a failed request leaves it showing.
                ServiceApi.sellerAllowRefund(orderId, new MhhReqCallback<Object>() {
                    @Override
                    protected void onSuccess(Object result) {
                        // The answer can arrive after the screen is gone, so it is ignored when
                        // the activity is no longer usable.
                        if (Safeguard.ignorable(getActivity())) {
                            return;
                        }
                        builder.dismiss();

                        // Moves to the seller's agreed view for the same orderId.
                        Fragment fragment = RefundSellerAgreeSellerViewFragment_.builder().orderId(orderId).build();
                        ((RefundActivity_) getActivity()).gotoFragment(fragment);
                    }
                });

            }
        });
        Button cancelBtn = (Button) dialog.findViewById(R.id.btnCancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; no request is sent.
                builder.dismiss();

            }
        });
    }
}
