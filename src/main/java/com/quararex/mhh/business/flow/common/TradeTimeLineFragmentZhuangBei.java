/*
 * Shows a TradeZhuangBei order's summary card with credit and invoice actions, plus a timeline of
 * its track records. initView first builds two callbacks and hands both to vTrade.realBind. The
 * two hooks of sdCallback open credit information for the seller or the buyer, and
 * defaultSampleCallback opens the invoice detail screen and then reloads the order's invoice
 * state. Last, initView requests the track records and fills the timeline, reporting the first
 * record's message to the listener.
 */
package com.quararex.mhh.business.flow.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeZhuangbei;
import com.quararex.mhh.business.flow.invoice.InvoiceDetailFragment;
import com.quararex.mhh.business.personal.credit.CreditActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.AllGoodsResponse;
import com.quararex.mhh.model.SimpleTradeZbJbModel;
import com.quararex.mhh.model.TrackItem;
import com.quararex.mhh.model.TrackResponse;
import com.quararex.mhh.model.TradeZhuangBei;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_zhuangbei_trade_time_line)
public class TradeTimeLineFragmentZhuangBei extends TradeTimeLineBaseFragment {
	@FragmentArg
	TradeZhuangBei tradeZhuangbei;

	@ViewById
	ItemViewTradeZhuangbei vTrade;
	
	@ViewById
	ViewGroup timeline;

	@AfterViews
	void initView() {
		// Whichever hook vTrade calls picks the party. Each hook first fetches that user's goods
		// count, because the count helps decide which credit screen opens.
		SampleCallback sdCallback = new SampleCallback() {

			@Override
			public void onSuccess() {
				// 卖家信誉
				final String s_uid = tradeZhuangbei.s_b_uid;
				ServiceApi.getAllGoodsCount(s_uid,
						new MhhReqCallback<AllGoodsResponse>() {
							@Override
							protected void onSuccess(AllGoodsResponse response) {
								// A nonzero total count together with present seller credit info
								// opens the variant that also receives t_sdid, the literal 1, the
								// seller game id and false. For example, a count of 4 with credit
								// info takes this branch. A count of 0 falls to the other branch
								// even when credit info exists.
								if (!(response.total_count == 0)&&!(tradeZhuangbei.credit_info.s_credit_info==null)) {
									CreditActivity
											.doCreditWithOnshellWithUid(
													getActivity(),
													s_uid,
													tradeZhuangbei.t_sdid,
													1,
													tradeZhuangbei.credit_info.s_credit_info,
													tradeZhuangbei.s_game_id,
													false);
								} else {
									// This branch is also reached when the count is nonzero but
									// s_credit_info is null, so the credit info passed here can be
									// null.
									CreditActivity
											.doCreditWithOutOnshellWithUid(
													getActivity(),
													s_uid,
													tradeZhuangbei.credit_info.s_credit_info);
								}
							}
						});
			}

			@Override
			public void onFailed() {
				// 买家信誉
				final String b_uid = tradeZhuangbei.b_b_uid;
				ServiceApi.getAllGoodsCount(b_uid,
						new MhhReqCallback<AllGoodsResponse>() {
							@Override
							protected void onSuccess(AllGoodsResponse response) {
								// This is the same decision as the seller branch, made on the
								// buyer's goods count, the buyer's credit info and the buyer's
								// game id.
								if (!(response.total_count == 0)&&!(tradeZhuangbei.credit_info.b_credit_info==null)) {
									CreditActivity
											.doCreditWithOnshellWithUid(
													getActivity(),
													b_uid,
													tradeZhuangbei.t_sdid,
													1,
													tradeZhuangbei.credit_info.b_credit_info,
													tradeZhuangbei.b_game_id,
													false);
								} else {
									CreditActivity
											.doCreditWithOutOnshellWithUid(
													getActivity(),
													b_uid,
													tradeZhuangbei.credit_info.b_credit_info);
								}
							}
						});
			}
		};
		final DefaultSampleCallback defaultSampleCallback = new DefaultSampleCallback() {
			
			@Override
			public void onSuccess() {
				// The inner callback runs when the invoice detail screen reports success. It then
				// re-reads the order's invoice fields from the server by order id.
				InvoiceDetailFragment.go(getActivity(), tradeZhuangbei, new DefaultSampleCallback() {
					
					@Override
					public void onSuccess() {
						ServiceApi.checkZbJbBuy(tradeZhuangbei.order_id, new MhhReqCallback<SimpleTradeZbJbModel>() {
							@Override
							protected void onSuccess(SimpleTradeZbJbModel response) {
								// Both fields are copied into the same tradeZhuangbei instance the
								// card was bound with, and the invoice button is then refreshed
								// from the new flag.
								tradeZhuangbei.invoice_flag = response.invoice_flag;
								tradeZhuangbei.mail_address = response.mail_address;
								vTrade.refreshInvoiceBtn(response.invoice_flag);
							}
						});
					}
				});
			}
		};
		
		vTrade.realBind(tradeZhuangbei, sdCallback, defaultSampleCallback);
		// The track request starts only after realBind, so the card is already populated with the
		// trade when the records arrive.
		ServiceApi.getZhuangbeiTrack(
				tradeZhuangbei.order_id, new MhhReqCallback<TrackResponse>() {

					@Override
					protected void onSuccess(TrackResponse response) {
						if (response == null||response.list == null) {
							return;
						}
						int count = response.list.size();
						// Only a non-empty list reaches the listener, and it receives the first
						// record's message.
						if (listener != null && response.list != null&& response.list.size()>0) {
							listener.onFinishRefresh(response.list.get(0).msg);
						}
						
						// The listener has been told before this check. When the fragment has lost
						// its activity, no rows are created, because createTimeLineView needs the
						// activity as its context.
						if(getActivity()==null){
							return;
						}
						
						for (int i = 0; i < count; i++) {
							// With five records, index 0 gets the first flag and index 4 gets the
							// last flag. A one-record list sets both flags on the same row.
							View view = createTimeLineView(getActivity(), timeline, i == 0, i==(count-1));
							TextView title = (TextView) view
									.findViewById(R.id.title);
							TextView describe = (TextView) view
									.findViewById(R.id.desc);
							TextView timetamp = (TextView) view
									.findViewById(R.id.timestamp);

							TrackItem item = response.list.get(i);
							title.setText(item.msg);
							// The description is visible only for records whose reason is
							// non-empty; otherwise it is GONE.
							if (StringUtil.isNotEmpty(item.reason)) {
							describe.setVisibility(View.VISIBLE);
							describe.setText(item.reason);
							} else {
							describe.setVisibility(View.GONE);
							}
							timetamp.setText(item.create_time);

							timeline.addView(view);
						}
					}
				});
	}
}
