/*
 * Shows a buyer an order's refund record: the buyer's request, the seller's refusal and the
 * customer-service judgement, each with time and reason, plus each party's avatar and nickname.
 * Once views are bound it fetches the trade detail for orderId, fills those rows and starts a
 * countdown toward automatic purchase confirmation. When the countdown runs out, the trade is
 * refreshed through TradeManager, and the screen closes only if the trade's state changed. A click
 * on the test view confirms the purchase at once. The countdown helper is shared between the
 * response callback and onDetach, which stops it.
 */
package com.quararex.mhh.business.flow.refund;

import android.widget.TextView;

import com.quararex.mcommon.support.Safeguard;
import com.quararex.mcommon.xwidget.TimeRemainingUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.trade.TradeManager;
import com.quararex.mhh.business.flow.buy.BuyerCheckActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.makeramen.RoundedImageView;

@EFragment(R.layout.fragment_refund_supportstaff_reject_buyer_view)
public class RefundSupportStaffRejectBuyerViewFragment extends BaseFragment {

    @ViewById
    TitleBar titleBar;

    @ViewById
    TextView buyer_time;

    @ViewById
    TextView buyer_reason;

    @ViewById
    TextView seller_time;

    @ViewById
    TextView seller_reason;

    @ViewById
    TextView cs_time;

    @ViewById
    TextView cs_reason;

    @ViewById
    RoundedImageView buyer_img;

    @ViewById
    TextView buyer_nickname;

    @ViewById
    RoundedImageView seller_img;

    @ViewById
    TextView seller_nickname;

    @ViewById
    RoundedImageView cs_img;

    @ViewById
    TextView cs_nickname;

    @ViewById
    TextView remaining_time_prompt;


    @FragmentArg
    String orderId;


    /**
     * Runs after the layout's views are injected, so the response callback can write into them.
     * The title bar is set up before the request starts.
     */
    @AfterViews
    void initView() {
        initTitleBar2(titleBar);
        initData();
    }


    /**
     * Countdown shown in remaining_time_prompt. It is kept as a field so a later response can stop
     * the old one and onDetach can stop the live one. It is null until the first successful
     * response.
     */
    TimeRemainingUtil timeRemainingUtil;

    /**
     * Sends one trade-detail request per view setup and passes the returned tag to addRequestTag.
     */
    private void initData() {
        String requestTag = ServiceApi.getTradeDetail(orderId, new MhhReqCallback<TradeAccount>(this) {
            @Override
            protected void onSuccess(final TradeAccount result) {
                // Stores the whole response in mTrade before any null check, so it is kept even
                // when the memo or nicknames are absent.
                mTrade = result;
                // Without userMemo, all six time and reason fields keep their layout text.
                if (result.userMemo != null) {
                    buyer_time.setText(result.userMemo.apply_refund_time);
                    buyer_reason.setText(result.userMemo.apply_refund_reason);
                    seller_time.setText(result.userMemo.refuse_refund_time);
                    seller_reason.setText(result.userMemo.refuse_refund_reason);
                    cs_time.setText(result.userMemo.judge_time);
                    cs_reason.setText(result.userMemo.judge_reason);
                }
                // Each party is checked on its own, so a missing buyer, seller or cs entry leaves
                // only that avatar and nickname unset. A null nicknames block skips all three.
                if (result.nicknames != null) {
                    if (result.nicknames.buyer != null) {
                        ImageViewHelper.show(buyer_img, getActivity().getApplicationContext(), result.nicknames.buyer.image);
                        buyer_nickname.setText(result.nicknames.buyer.nickname);
                    }
                    if (result.nicknames.seller != null) {
                        ImageViewHelper.show(seller_img, getActivity().getApplicationContext(), result.nicknames.seller.image);
                        seller_nickname.setText(result.nicknames.seller.nickname);
                    }
                    if (result.nicknames.cs != null) {
                        ImageViewHelper.show(cs_img, getActivity().getApplicationContext(), result.nicknames.cs.image);
                        cs_nickname.setText(result.nicknames.cs.nickname);
                    }

                }

                // Stops any earlier countdown so a second response cannot leave two timers writing
                // the same prompt.
                if (timeRemainingUtil != null) {
                    timeRemainingUtil.stop();
                }
                // The prompt is a format string with one %s slot wrapped in font markup, handed to
                // TimeRemainingUtil together with the target view.
                timeRemainingUtil = new TimeRemainingUtil(remaining_time_prompt, "剩余时间：<font color=#ff0000>%s</font>" +
                        "后自动确认购买");
                // Counts down from expire_time_seconds in the response. The timeout handler
                // captures this same result for the TradeManager.
                timeRemainingUtil.start(result.expire_time_seconds, new TimeRemainingUtil.NPTimeoutHandler() {
                    @Override
                    public void onTimeout() {
                        // The timeout can fire after the fragment has gone, so the refresh starts
                        // only when Safeguard.ignorable does not flag the activity.
                        if (!Safeguard.ignorable(getActivity())) {
                            final TradeManager manager = new TradeManager(getActivity(), 1, result);
                            // Refreshes the trade rather than acting locally. Only a changed state
                            // runs doStateAction and finishes the activity. An unchanged trade
                            // keeps the screen, with the countdown spent.
                            manager.refreshTrade(new DefaultSampleCallback() {

                                @Override
                                public void onSuccess() {
                                    // Rechecked inside the callback in case the activity went away
                                    // while the refresh was pending.
                                    if (!Safeguard.ignorable(getActivity()))
                                        if (manager.isStateChanged()) {
                                            manager.doStateAction();
                                            getActivity().finish();
                                        }
                                }
                            });
                        }
                    }
                });

            }
        });

        addRequestTag(requestTag);
    }

    /**
     * Confirms straight away without waiting for the countdown. On success the activity is
     * finished first, then doTransferOwnership is called for the same orderId.
     */
    @Click(R.id.test)
    void confirm_buy() {

        ServiceApi.confirmBuy(orderId, new MhhReqCallback<Object>(this) {
            @Override
            protected void onSuccess(Object pResult) {
                getActivity().finish();
                BuyerCheckActivity.doTransferOwnership(getActivity(), orderId, null);
            }
        });
    }

    /**
     * Stops the countdown before detaching so its timeout cannot start a trade refresh for a
     * fragment that is no longer attached.
     */
    @Override
    public void onDetach() {
        if (timeRemainingUtil != null) {
            timeRemainingUtil.stop();
        }
        super.onDetach();
    }

}
