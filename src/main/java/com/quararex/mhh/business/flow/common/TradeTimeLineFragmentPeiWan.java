/*
 * Shows a PeiWan trade's summary card and, under it, a timeline of the order's track records
 * fetched by order id. After the generated fragment subclass injects the trade argument and the
 * views, initView binds the card and starts the request. On success the listener receives the
 * first record's message, and each record becomes one row appended to the timeline container in
 * the order the response lists them.
 */
package com.quararex.mhh.business.flow.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradePeiWan;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.TrackItem;
import com.quararex.mhh.model.TrackResponse;
import com.quararex.mhh.model.TradePeiWan;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_trade_peiwan_time_line)
public class TradeTimeLineFragmentPeiWan extends TradeTimeLineBaseFragment {
	@FragmentArg
	TradePeiWan tradePeiWan;

	@ViewById
	ItemViewTradePeiWan vTrade;

	@ViewById
	ViewGroup timeline;

	@AfterViews
	void initView() {
		vTrade.realBind(tradePeiWan);
		// The request object that ServiceApi returns is passed to addRequestTag, and the callback
		// is built with this fragment as its argument.
		addRequestTag(ServiceApi.getPwTrack(tradePeiWan.order_id,
				new MhhReqCallback<TrackResponse>(this) {

					@Override
					protected void onSuccess(TrackResponse response) {
						// A null response or list leaves both the views and the listener
						// untouched.
						if (response == null||response.list == null) {
							return;
						}
						int count = response.list.size();
						// The listener only hears about a non-empty list, so an empty one sends it
						// nothing and adds no rows.
						if (listener != null && response.list != null&& response.list.size()>0) {
							listener.onFinishRefresh(response.list.get(0).msg);
						}
						
						for (int i = 0; i < count; i++) {
							// The two flags mark the ends of the timeline. With three records, row
							// 0 is first and row 2 is last; a single record is both.
							View view = createTimeLineView(getActivity().getApplicationContext(), timeline, i == 0, i==(count-1));
							TextView title = (TextView) view
									.findViewById(R.id.title);
							TextView describe = (TextView) view
									.findViewById(R.id.desc);
							TextView timetamp = (TextView) view
									.findViewById(R.id.timestamp);

							TrackItem item = response.list.get(i);
							title.setText(item.msg);
							// A record with no reason has its description hidden, so the row takes
							// no space for it.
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
				}));
	}
}
