/*
 * First screen of the seller's refund handling. It loads the trade by order id, shows the buyer's
 * refund reason and time, and runs a countdown to expire_time_seconds in remaining_time_prompt.
 * When the countdown ends, it refreshes the trade through TradeManager; if the state changed, it
 * runs the state action and closes the activity. The start button moves the refund activity to
 * step two with the same order id, and onDetach stops the countdown.
 */
package com.quararex.mhh.business.flow.refund;

import android.support.v4.app.Fragment;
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

@EFragment(R.layout.fragment_refund_seller_step1)
public class RefundSellerStep1Fragment extends BaseFragment {

	@ViewById
	TitleBar titleBar;

	@ViewById
	ItemViewTrade vTrade;

	@FragmentArg
	String orderId;

	@ViewById
	TextView remaining_time_prompt;

	@ViewById
	TextView buyer_refund_reason;

	@ViewById
	TextView buyer_refund_time;

	/**
	 * Replaced on each successful load, so an earlier countdown is stopped before a new one
	 * starts; also stopped in onDetach.
	 */
	TimeRemainingUtil timeRemainingUtil;

	@AfterViews
	void initView() {
		initTitleBar2(titleBar);

		initData();
	}

	private void initData() {
		String requestTag = ServiceApi.getTradeDetail(orderId,
				new MhhReqCallback<TradeAccount>(this) {

					@Override
					protected void onSuccess(final TradeAccount result) {
						mTrade = result;

						vTrade.bind(result);

						if (result.userMemo != null) {

							buyer_refund_reason
									.setText(result.userMemo.apply_refund_reason);

							buyer_refund_time
									.setText(result.userMemo.apply_refund_time);
						}

						if (timeRemainingUtil != null) {
							timeRemainingUtil.stop();
						}

						// The remaining time replaces %s and is shown in red.
						timeRemainingUtil = new TimeRemainingUtil(
								remaining_time_prompt,
								"退款处理时间：剩余<font color=#ff0000>%s</font>，逾期不处理，自动同意退款。");

						timeRemainingUtil.start(result.expire_time_seconds,
								new TimeRemainingUtil.NPTimeoutHandler() {

									@Override
									public void onTimeout() {
										// The activity check is repeated inside the refresh
										// callback because the screen may have gone away while the
										// request ran.
										if (!Safeguard
												.ignorable(getActivity())) {
											final TradeManager manager = new TradeManager(
													getActivity(),
													2, result);

											manager.refreshTrade(new DefaultSampleCallback() {
												@Override
												public void onSuccess() {
													if (!Safeguard
															.ignorable(getActivity())) {
														// The screen closes only if the refreshed trade
														// changed state; otherwise it stays, with the
														// countdown finished.
														if (manager
																.isStateChanged()) {
															manager.doStateAction();

															getActivity()
																	.finish();
														}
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

	@Click(R.id.start)
	void start() {
		Fragment fragment = RefundSellerStep2Fragment_.builder()
				.orderId(orderId).build();
		((RefundActivity_) getActivity()).gotoFragment(fragment);
	}

	@Override
	public void onDetach() {
		if (timeRemainingUtil != null) {
			timeRemainingUtil.stop();
		}

		super.onDetach();
	}
}
