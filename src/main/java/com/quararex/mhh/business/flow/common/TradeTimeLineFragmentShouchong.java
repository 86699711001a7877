/*
 * Shows the summary card of a TradeDep order and, under it, a timeline built from the order's
 * track log entries, which are fetched by order id. initView runs after the generated subclass has
 * injected the argument and the views. It binds the card and then starts the request. On success
 * the listener receives the first entry's message, and each entry becomes one row appended to the
 * timeline in list order.
 */
package com.quararex.mhh.business.flow.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeShouChong;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.TrackItem;
import com.quararex.mhh.model.TrackShouChongResponse;
import com.quararex.mhh.model.TradeDep;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_trade_shouchong_time_line)
public class TradeTimeLineFragmentShouchong extends TradeTimeLineBaseFragment {
	@FragmentArg
	TradeDep tradeShouChong;

	@ViewById
	ItemViewTradeShouChong vTrade;

	@ViewById
	ViewGroup timeline;
	
	@ViewById
	ViewGroup layout_timeLine;	

	@AfterViews
	void initView() {
		vTrade.realBind(tradeShouChong);
		ServiceApi.getShouChongTrack(tradeShouChong.order_id,
				new MhhReqCallback<TrackShouChongResponse>() {

					@Override
						protected void onSuccess(TrackShouChongResponse response) {
						// A null response or a null entry list stops here, before the listener or
						// any view is touched.
						if (response == null||response.tracklog_info_list == null) {
							return;
						}
						int count = response.tracklog_info_list.size();
						// An empty list hides the whole timeline section and reports an empty
						// message to the listener. The loop below then runs zero times.
						if(count==0){
							layout_timeLine.setVisibility(View.GONE);
							if (listener != null) {
								listener.onFinishRefresh("");
							}
						}
						if (listener != null && response.tracklog_info_list != null&& response.tracklog_info_list.size()>0) {
							listener.onFinishRefresh(response.tracklog_info_list.get(0).msg);
						}
						
						// The listener has already been notified by this point, so it still gets
						// the result when the fragment is no longer attached. Only row building is
						// skipped, because the rows need the activity as their context.
						if(getActivity()==null){
							return;
						}
						for (int i = 0; i < count; i++) {
							// With a count of 3, row 0 is flagged first and row 2 last; a single
							// entry is both first and last.
							View view = createTimeLineView(getActivity(), timeline, i == 0, i==(count-1));
							TextView title = (TextView) view
									.findViewById(R.id.title);
							TextView describe = (TextView) view
									.findViewById(R.id.desc);
							TextView timetamp = (TextView) view
									.findViewById(R.id.timestamp);

							TrackItem item = response.tracklog_info_list.get(i);
							title.setText(item.msg);
							// The description line is shown only when the entry carries a
							// non-empty reason; otherwise it is set to GONE.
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
