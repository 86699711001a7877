/*
 * Fills its own layout with the same trade data as the buyer-view fragment in this package. After
 * views are bound, the trade detail is fetched by order id, stored in mTrade and bound to the
 * summary view. The result also fills both parties' refund times and reasons, plus their avatars
 * and nicknames.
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

@EFragment(R.layout.fragment_refund_seller_agree_seller_view)
public class RefundSellerAgreeSellerViewFragment extends BaseFragment {

	@ViewById
	ItemViewTrade vTrade;

	@FragmentArg
	String orderId;

	@ViewById
	TextView buyer_time;

	@ViewById
	TextView buyer_reason;

	@ViewById
	TextView seller_time;

	@ViewById
	TextView seller_reason;

	@ViewById
	TitleBar titleBar;

	@ViewById
	RoundedImageView buyer_img;

	@ViewById
	TextView buyer_nickname;

	@ViewById
	RoundedImageView seller_img;

	@ViewById
	TextView seller_nickname;

	@AfterViews
	void initView() {
		initTitleBar2(titleBar);
		initData();
	}

	private void initData() {
		String requestTag = ServiceApi.getTradeDetail(orderId,
				new MhhReqCallback<TradeAccount>(this) {

					@Override
					protected void onSuccess(TradeAccount result) {
						mTrade = result;

						vTrade.bind(result);

						// Without userMemo, the time and reason views keep their layout text.
						if (result.userMemo != null) {
							buyer_time
									.setText(result.userMemo.apply_refund_time);
							buyer_reason
									.setText(result.userMemo.apply_refund_reason);

							seller_time
									.setText(result.userMemo.allow_refund_time);

							// refund_type 1 shows allow_refund_reason and 2 shows judge_reason;
							// any other value leaves seller_reason as it was.
							if (result.userMemo.refund_type == 1) {
								seller_reason
										.setText(result.userMemo.allow_refund_reason);
							} else if (result.userMemo.refund_type == 2) {
								seller_reason
										.setText(result.userMemo.judge_reason);
							}
						}

						// buyer and seller inside nicknames are read once nicknames is non-null;
						// images load with the application context.
						if (result.nicknames != null) {
							ImageViewHelper.show(buyer_img, getActivity()
									.getApplicationContext(),
									result.nicknames.buyer.image);
							buyer_nickname.setText(result.nicknames.buyer.nickname);
							
							ImageViewHelper.show(seller_img, getActivity()
									.getApplicationContext(),
									result.nicknames.seller.image);
							seller_nickname.setText(result.nicknames.seller.nickname);
						}

					}
				});
		addRequestTag(requestTag);
	}
}
