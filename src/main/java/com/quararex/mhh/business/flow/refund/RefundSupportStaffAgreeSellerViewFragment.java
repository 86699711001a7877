/*
 * Read-only view of a refund dispute for one order, showing three parties. Once the views are
 * injected, initData fetches the trade detail by orderId. It fills the buyer's request time and
 * reason, the seller's refusal time and reason, and the cs judgement time and reason, plus each
 * party's avatar and nickname. The fetched trade is also stored on mTrade.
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

@EFragment(R.layout.fragment_refund_supportstaff_agree_seller_view)
public class RefundSupportStaffAgreeSellerViewFragment extends BaseFragment {
    /**
     * Supplied as a fragment argument and passed to the single detail fetch.
     */
    @FragmentArg
    String orderId;
    @ViewById
    TitleBar titleBar;
    @ViewById
    TextView buyer_nickname;
    @ViewById
    TextView seller_nickname;
    @ViewById
    TextView cs_nickname;
    @ViewById
    RoundedImageView buyer_img;
    @ViewById
    RoundedImageView seller_img;
    @ViewById
    RoundedImageView cs_img;
    @ViewById
    TextView buyer_time;
    @ViewById
    TextView seller_time;
    @ViewById
    TextView cs_time;
    @ViewById
    TextView buyer_reason;
    @ViewById
    TextView seller_reason;
    @ViewById
    TextView cs_reason;

    @AfterViews
    void initView() {
        initTitleBar2(titleBar);
        initData();
    }


    private void initData() {
        // The request tag is registered via addRequestTag below, tying the request to this
        // fragment.
        String tag = ServiceApi.getTradeDetail(orderId, new MhhReqCallback<TradeAccount>(this) {
            @Override
            protected void onSuccess(final TradeAccount result) {
                mTrade = result;

                // A null userMemo leaves all six time and reason views as the layout has them.
                if (result.userMemo != null) {
                    buyer_time.setText(result.userMemo.apply_refund_time);
                    buyer_reason.setText(result.userMemo.apply_refund_reason);

                    seller_time.setText(result.userMemo.refuse_refund_time);
                    seller_reason.setText(result.userMemo.refuse_refund_reason);

                    cs_time.setText(result.userMemo.judge_time);
                    cs_reason.setText(result.userMemo.judge_reason);
                }

                // Each party is checked on its own, so a missing buyer, seller or cs entry only
                // leaves that party's avatar and nickname unfilled.
                if (result.nicknames != null) {
                    if (result.nicknames.buyer != null) {
                        // The image helper loads the avatar field into the rounded view, using the
                        // application context taken from the current activity.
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
        addRequestTag(tag);
    }

}
