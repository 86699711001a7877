/*
 * Shows a common-goods trade the same way as the account screen: it binds the trade with a credit
 * callback and an invoice callback, then fetches the common-goods track and appends one timeline
 * row per record. Its credit lookups use the uid fields directly and pass 1 where the account
 * screen passes 10. The credit info comes from the nested credit_info object, and the invoice
 * refresh uses checkZbJbBuy. None of its requests go through addRequestTag, and the track callback
 * is built with no argument.
 */
package com.quararex.mhh.business.flow.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeCommonGoods;
import com.quararex.mhh.business.flow.invoice.InvoiceDetailFragment;
import com.quararex.mhh.business.personal.credit.CreditActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.AllGoodsResponse;
import com.quararex.mhh.model.SimpleTradeZbJbModel;
import com.quararex.mhh.model.TrackItem;
import com.quararex.mhh.model.TrackResponse;
import com.quararex.mhh.model.TradeCommonGoods;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_common_goods_trade_time_line)
public class TradeTimeLineFragmentCommonGoods extends TradeTimeLineBaseFragment {

	/**
	 * Fragment argument shared by all the callbacks; the invoice refresh writes invoice_flag and
	 * mail_address back into it.
	 */
	@FragmentArg
	TradeCommonGoods tradeCommonGoods;

	@ViewById
	ItemViewTradeCommonGoods vTrade;

	@ViewById
	ViewGroup timeline;

	@AfterViews
	void initView() {
		SampleCallback sampleCallback = new SampleCallback() {

			@Override
			public void onSuccess() {
				// The same s_b_uid value serves as the goods count key and as the uid passed to
				// CreditActivity; onFailed does the same with b_b_uid.
				final String sdpt = tradeCommonGoods.s_b_uid;
				ServiceApi.getAllGoodsCount(sdpt,
						new MhhReqCallback<AllGoodsResponse>() {
							@Override
							protected void onSuccess(AllGoodsResponse res) {
								// credit_info must be non-null, because s_credit_info is read from
								// it. The entry point with the extra arguments is chosen only when
								// total_count is not zero and s_credit_info exists.
								if (res.total_count != 0
										&& tradeCommonGoods.credit_info.s_credit_info != null) {
									CreditActivity.doCreditWithOnshellWithUid(
											getActivity(),
											sdpt,
											tradeCommonGoods.t_sdid,
											1,
											tradeCommonGoods.credit_info.s_credit_info,
											tradeCommonGoods.s_game_id, false);

								} else {
									CreditActivity.doCreditWithOutOnshellWithUid(
											getActivity(), sdpt,
											tradeCommonGoods.credit_info.s_credit_info);

								}
							}
						});
			}

			@Override
			public void onFailed() {
				final String sdpt = tradeCommonGoods.b_b_uid;
				ServiceApi.getAllGoodsCount(sdpt,
						new MhhReqCallback<AllGoodsResponse>() {
							@Override
							protected void onSuccess(AllGoodsResponse res) {
								// Mirrors the branch above on the other side, using b_credit_info
								// and b_game_id.
								if (res.total_count != 0
										&& tradeCommonGoods.credit_info.b_credit_info != null) {
									CreditActivity.doCreditWithOnshellWithUid(
											getActivity(),
											sdpt,
											tradeCommonGoods.t_sdid,
											1,
											tradeCommonGoods.credit_info.b_credit_info,
											tradeCommonGoods.b_game_id, false);

								} else {
									CreditActivity.doCreditWithOutOnshellWithUid(
											getActivity(), sdpt,
											tradeCommonGoods.credit_info.b_credit_info);
								}
							}

						});
			}

		};

		DefaultSampleCallback defaultSampleCallback = new DefaultSampleCallback() {

			@Override
			public void onSuccess() {

				// On invoice success, checkZbJbBuy re-reads the order. Its invoice_flag and
				// mail_address replace the values on tradeCommonGoods before the button is
				// refreshed.
				InvoiceDetailFragment.go(getActivity(), tradeCommonGoods,
						new DefaultSampleCallback() {

							@Override
							public void onSuccess() {
								// 发票模块，根据接口返回更新tradeCommonGoods
								ServiceApi.checkZbJbBuy(tradeCommonGoods.order_id,
										new MhhReqCallback<SimpleTradeZbJbModel>() {

											@Override
											protected void onSuccess(
													SimpleTradeZbJbModel res) {
												tradeCommonGoods.invoice_flag = res.invoice_flag;
												tradeCommonGoods.mail_address = res.mail_address;
												vTrade.refreshInvoiceBtn(res.invoice_flag);
											}
										});
							}
						});
			}
		};

		vTrade.realBind(tradeCommonGoods, sampleCallback, defaultSampleCallback);
		ServiceApi.getCommonGoodsTrack(tradeCommonGoods.order_id,
				new MhhReqCallback<TrackResponse>() {

					@Override
					protected void onSuccess(TrackResponse res) {
						if (res == null) {
							return;
						}
						if (res.list == null) {
							return;
						}
						int size = res.list.size();
						// The listener is told the first record's msg before the checks below, so
						// it fires even when the fragment no longer has an activity or a timeline.
						if (listener != null) {
							if (res.list != null && res.list.size() > 0) {
								listener.onFinishRefresh(res.list.get(0).msg);
							}

						}
						// Stops before inflating if the activity or the timeline container is
						// gone, because each row needs both a context and a parent.
						if (getActivity() == null || timeline == null) {
							return;
						}
						for (int i = 0; i < size; i++) {

							// Uses the activity as the context. With two records, index 0 gets the
							// header and index 1 the footer, so no middle row appears.
							View viewTimeLine = createTimeLineView(
									getActivity(), timeline, i == 0,
									i == size - 1);
							TextView title = (TextView) viewTimeLine
									.findViewById(R.id.title);
							TextView desc = (TextView) viewTimeLine
									.findViewById(R.id.desc);
							TextView timestamp = (TextView) viewTimeLine
									.findViewById(R.id.timestamp);

							TrackItem track = res.list.get(i);
							title.setText(track.msg);
							// Only a non-empty reason shows the description; otherwise the
							// description is set to GONE.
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

				});
	}

}
