/*
 * Read-only view of a refund dispute between buyer and seller for one order. Once the views are
 * injected, initData fetches the trade detail by orderId and binds it to the trade row. It then
 * fills the buyer's request and the seller's refusal, each with time and reason, plus both
 * parties' avatars and nicknames. The fetched trade is also stored on mTrade.
 */
package com.quararex.mhh.business.flow.refund;

import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.common.trade.ItemViewTrade;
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

@EFragment(R.layout.fragment_refund_supportstaff_involved_seller_view)
public class RefundSupportStaffInvolvedSellerViewFragment extends BaseFragment {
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
    RoundedImageView buyer_img;
    @ViewById
    RoundedImageView seller_img;
    @ViewById
    TextView buyer_time;
    @ViewById
    TextView seller_time;
    @ViewById
    TextView buyer_reason;
    @ViewById
    TextView seller_reason;
    @ViewById
    ItemViewTrade vTrade;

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
                // The trade row is bound before the null checks, so it is filled even when memo or
                // nickname data is missing.
                vTrade.bind(result);

                // A null userMemo leaves the four time and reason views as the layout has them.
                if (result.userMemo != null) {
                    buyer_time.setText(result.userMemo.apply_refund_time);
                    buyer_reason.setText(result.userMemo.apply_refund_reason);

                    seller_time.setText(result.userMemo.refuse_refund_time);
                    seller_reason.setText(result.userMemo.refuse_refund_reason);
                }

                // Buyer and seller are checked separately, so a missing entry only leaves that
                // party's avatar and nickname unfilled.
                if (result.nicknames != null) {
                    if (result.nicknames.buyer != null) {
                        ImageViewHelper.show(buyer_img, getActivity().getApplicationContext(), result.nicknames.buyer.image);
                        buyer_nickname.setText(result.nicknames.buyer.nickname);
                    }
                    if (result.nicknames.seller != null) {
                        ImageViewHelper.show(seller_img, getActivity().getApplicationContext(), result.nicknames.seller.image);
                        seller_nickname.setText(result.nicknames.seller.nickname);
                    }
                }
            }

        });
        addRequestTag(tag);
    }

}
