/*
 * Shows the seller's side of an order's refund record. After the views are bound, it fetches the
 * trade detail for orderId. It then fills in the buyer's request, the seller's refusal and the
 * customer-service judgement, each with time and reason, along with each party's avatar and
 * nickname. The screen is read-only: it has no countdown and no action button, and nothing runs
 * after the response beyond filling views.
 */
package com.quararex.mhh.business.flow.refund;

import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.makeramen.RoundedImageView;

@EFragment(R.layout.fragment_refund_supportstaff_reject_seller_view)
public class RefundSupportStaffRejectSellerViewFragment extends BaseFragment {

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

    @FragmentArg
    String orderId;


    /**
     * Runs once the views are injected. The title bar is set before the request, so the response
     * callback always finds its target views bound.
     */
    @AfterViews
    void initView() {
        initTitleBar2(titleBar);
        initData();
    }


    /**
     * Sends a single trade-detail request per view setup and passes its tag to addRequestTag.
     */
    private void initData() {
        String requestTag = ServiceApi.getTradeDetail(orderId, new MhhReqCallback<TradeAccount>(this) {
            @Override
            protected void onSuccess(TradeAccount result) {
                // The response goes into mTrade before the null checks, so it is kept even when
                // userMemo or nicknames are missing.
                mTrade = result;
                // A null userMemo leaves all six time and reason fields as laid out; otherwise
                // every one of them is overwritten from the memo.
                if (result.userMemo != null) {
                    buyer_time.setText(result.userMemo.apply_refund_time);
                    buyer_reason.setText(result.userMemo.apply_refund_reason);
                    seller_time.setText(result.userMemo.refuse_refund_time);
                    seller_reason.setText(result.userMemo.refuse_refund_reason);
                    cs_time.setText(result.userMemo.judge_time);
                    cs_reason.setText(result.userMemo.judge_reason);
                }
                // Each party is filled independently, so a missing buyer, seller or cs entry
                // leaves only that avatar and nickname unset. Image loading uses the application
                // context rather than the activity.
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
            }
        });

        addRequestTag(requestTag);
    }

}
