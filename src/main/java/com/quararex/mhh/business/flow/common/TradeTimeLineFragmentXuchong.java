/*
 * Shows the summary card of a TradeCondep order and a timeline of its track log entries, which are
 * fetched by order id with the same response shape as the TradeDep timeline. initView runs once
 * the argument and views are injected: it binds the card, then requests the log. On success the
 * listener gets the first entry's message, and each entry is turned into one row appended to the
 * timeline container in the order given.
 */
package com.quararex.mhh.business.flow.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeXuChong;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.TrackItem;
import com.quararex.mhh.model.TrackShouChongResponse;
import com.quararex.mhh.model.TradeCondep;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_trade_xuchong_time_line)
public class TradeTimeLineFragmentXuchong extends TradeTimeLineBaseFragment {
	@FragmentArg
	TradeCondep tradeXuChong;

	@ViewById
	ItemViewTradeXuChong vTrade;
	
	@ViewById
	ViewGroup timeline;
	
	@ViewById
	ViewGroup layout_timeLine;	

	@AfterViews
	void initView() {
		vTrade.realBind(tradeXuChong);
		ServiceApi.getXuChongTrack(tradeXuChong.order_id,
				new MhhReqCallback<TrackShouChongResponse>() {

					@Override
					protected void onSuccess(TrackShouChongResponse response) {
						// The method returns with nothing changed when the response or its entry
						// list is null.
						if (response == null||response.tracklog_info_list == null) {
							return;
						}
						int count = response.tracklog_info_list.size();
						// When there are no entries, the timeline section is hidden and the
						// listener hears an empty string instead of a message.
						if(count==0){
							layout_timeLine.setVisibility(View.GONE);
							if (listener != null) {
								listener.onFinishRefresh("");
							}
						}
						if (listener != null && response.tracklog_info_list != null&& response.tracklog_info_list.size()>0) {
							listener.onFinishRefresh(response.tracklog_info_list.get(0).msg);
						}
						// This check comes after the listener call, so a detached fragment still
						// reports its result; only row inflation, which needs the activity, is
						// skipped.
						if(getActivity()==null){
							return;
						}
						for (int i = 0; i < count; i++) {
							// The first and last flags come from the index. For four entries,
							// index 0 is first and index 3 is last.
							View view = createTimeLineView(getActivity(), timeline, i == 0, i==(count-1));
							TextView title = (TextView) view
									.findViewById(R.id.title);
							TextView describe = (TextView) view
									.findViewById(R.id.desc);
							TextView timetamp = (TextView) view
									.findViewById(R.id.timestamp);

							TrackItem item = response.tracklog_info_list.get(i);
							title.setText(item.msg);
							// An empty or missing reason hides the description line instead of
							// showing blank text.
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
