/*
 * Shows an account trade. It binds the trade to the item view with two callbacks, then loads the
 * order's track records and appends one row per record to the timeline container. The first
 * callback looks up the goods count for one party of the trade and then opens one of two
 * CreditActivity entry points. The second callback opens the invoice detail screen and, when that
 * succeeds, re-reads the order to refresh the invoice fields and button. Requests are registered
 * through addRequestTag.
 */
package com.quararex.mhh.business.flow.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeAccount;
import com.quararex.mhh.business.flow.invoice.InvoiceDetailFragment;
import com.quararex.mhh.business.personal.credit.CreditActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.AllGoodsResponse;
import com.quararex.mhh.model.SimpleTradeModel;
import com.quararex.mhh.model.TrackItem;
import com.quararex.mhh.model.TrackResponse;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_trade_time_line)
public class TradeTimeLineFragmentAccount extends TradeTimeLineBaseFragment {

	/**
	 * Passed in as a fragment argument. Every callback below reads this same object, and the
	 * invoice refresh writes back to it.
	 */
	@FragmentArg
	TradeAccount tradeAccount;

	@ViewById
	ItemViewTradeAccount vTrade;

	@ViewById
	ViewGroup timeline;

	@AfterViews
	void initView() {

		// onSuccess works from seller_ptsdid and s_b_uid with s_credit_info, while onFailed works
		// from buyer_ptsdid and b_b_uid with b_credit_info. The item view decides which one runs.
		SampleCallback sampleCallback = new SampleCallback() {

			@Override
			public void onSuccess() {
				final String sdpt = tradeAccount.seller_ptsdid;
				final String sdid = tradeAccount.s_b_uid;
				String getAllGoodsCount = ServiceApi.getAllGoodsCount(sdpt,
						new MhhReqCallback<AllGoodsResponse>() {
							@Override
							protected void onSuccess(AllGoodsResponse res) {
								// The entry point with the extra arguments is used only when
								// total_count is not zero and the credit info is present.
								// Otherwise the other entry point receives the same credit info,
								// which may be null.
								if (res.total_count != 0
										&& tradeAccount.s_credit_info != null) {
									CreditActivity.doCreditWithOnshellWithUid(
											getActivity(),
											sdid,
											tradeAccount.t_sdid,
											10,
											tradeAccount.s_credit_info,
											tradeAccount.game_id,
											false);

								} else {
									CreditActivity.doCreditWithOutOnshellWithUid(
											getActivity(), sdid,
											tradeAccount.s_credit_info);

								}
							}
						});
				// The returned tag is recorded through addRequestTag, the same way as the track
				// request below.
				addRequestTag(getAllGoodsCount);
			}

			@Override
			public void onFailed() {
				final String sdpt = tradeAccount.buyer_ptsdid;
				final String sdid = tradeAccount.b_b_uid;
				String getAllGoodsCount = ServiceApi.getAllGoodsCount(sdpt,
						new MhhReqCallback<AllGoodsResponse>() {
							@Override
							protected void onSuccess(AllGoodsResponse res) {
								if (res.total_count != 0
										&& tradeAccount.b_credit_info != null) {
									CreditActivity.doCreditWithOnshellWithUid(
											getActivity(),
											sdid,
											tradeAccount.t_sdid,
											10,
											tradeAccount.b_credit_info,
											tradeAccount.game_id,
											false);

								} else {
									CreditActivity.doCreditWithOutOnshellWithUid(
											getActivity(), sdid,
											tradeAccount.b_credit_info);
								}
							}

						});
				addRequestTag(getAllGoodsCount);
			}

		};

		DefaultSampleCallback defaultSampleCallback = new DefaultSampleCallback() {

			@Override
			public void onSuccess() {

				// Opens the invoice details. On success, checkBuy re-reads the order and copies
				// invoice_flag and mail_address back into tradeAccount, so later readers of the
				// object see the new values.
				InvoiceDetailFragment.go(getActivity(), tradeAccount,
						new DefaultSampleCallback() {

							@Override
							public void onSuccess() {
								// 发票模块，根据接口返回更新tradeAccount
								ServiceApi.checkBuy(tradeAccount.order_id,
										new MhhReqCallback<SimpleTradeModel>() {

											@Override
											protected void onSuccess(
													SimpleTradeModel res) {
												tradeAccount.invoice_flag = res.invoice_flag;
												tradeAccount.mail_address = res.mail_address;
												// Updates the invoice button from the freshly read
												// flag.
												vTrade.refreshInvoiceBtn(res.invoice_flag);
											}
										});
							}
						});
			}
		};

		vTrade.realBind(tradeAccount, sampleCallback, defaultSampleCallback);

		// This callback is built with the fragment as its argument, unlike the goods count
		// callbacks.
		addRequestTag(ServiceApi.getTrack(tradeAccount.order_id,
				new MhhReqCallback<TrackResponse>(this) {

					@Override
					protected void onSuccess(TrackResponse res) {
						// A null response or a null list returns before the listener is told
						// anything.
						if (res == null) {
							return;
						}
						if (res.list == null) {
							return;
						}
						int size = res.list.size();
						// The listener receives only the first record's msg; for a list [A, B, C]
						// it reports A's msg. An empty list reports nothing and adds no rows.
						if (listener != null) {
							if (res.list != null && res.list.size() > 0) {
								listener.onFinishRefresh(res.list.get(0).msg);
							}

						}
						for (int i = 0; i < size; i++) {

							// The position picks the row layout. With 3 records, index 0 is the
							// header, index 1 a middle row and index 2 the footer. The application
							// context is used for inflation.
							View viewTimeLine = createTimeLineView(
									getActivity().getApplicationContext(),
									timeline, i == 0, i == size - 1);
							TextView title = (TextView) viewTimeLine
									.findViewById(R.id.title);
							TextView desc = (TextView) viewTimeLine
									.findViewById(R.id.desc);
							TextView timestamp = (TextView) viewTimeLine
									.findViewById(R.id.timestamp);

							TrackItem track = res.list.get(i);
							title.setText(track.msg);
							// The description line is shown only for a non-empty reason; otherwise
							// it is set to GONE and takes no space.
							if (StringUtil.isNotEmpty(track.reason)) {
								desc.setVisibility(View.VISIBLE);
								desc.setText(track.reason);
							} else {
								desc.setVisibility(View.GONE);
							}
							timestamp.setText(track.create_time);
							timeline.addView(viewTimeLine);
						}
					}

				}));
	}
}
