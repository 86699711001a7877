/*
 * Once the views exist, requests the order's refund steps for the given goodsType and rebuilds
 * track_list from RefundTrackInfo.reFormat(): each step yields a heading row followed by one row
 * per entry of its show_content.
 */
package com.quararex.mhh.business.flow.refund;

import android.widget.LinearLayout;

import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.itemview.ReasonItemView;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.Reason;
import com.quararex.mhh.model.RefundTrackInfo;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * The refund history of an order (getRefundTrackList), newest step first: who, what and when,
 * then each field of the step.
 */
@EFragment(R.layout.fragment_refund_track_info)
public class RefundTrackInfoFragment extends BaseFragment {
    @FragmentArg
    String orderId;
    @FragmentArg
    int goodsType;
    @ViewById
    TitleBar titleBar;
    @ViewById
    LinearLayout track_list;

    @AfterViews
    void initView() {
        initTitleBar(titleBar);
        addRequestTag(ServiceApi.getRefundTrackList(orderId, goodsType, new MhhReqCallback<RefundTrackInfo>(this) {
            @Override
            protected void onSuccess(RefundTrackInfo info) {
                // Clears earlier rows so a repeated successful response replaces the history
                // instead of appending a second copy.
                track_list.removeAllViews();
                for (RefundTrackInfo.BaseRefundReasonInfo step : info.reFormat()) {
                    // Rows are given track_list in their constructor; there is no addView call
                    // here.
                    ReasonItemView head = new ReasonItemView(getActivity(), track_list);
                    head.setTitle(step.label);
                    // Time is appended after a space only when present: title "Applied" with time
                    // "10:00" shows "Applied 10:00", and with a null or empty time just "Applied".
                    head.setContent(step.time == null || step.time.length() == 0 ? step.title : step.title + " " + step.time);
                    // A step with null show_content gets only its heading row.
                    if (step.show_content != null) {
                        for (Reason reason : step.show_content) {
                            ReasonItemView row = new ReasonItemView(getActivity(), track_list);
                            row.setTitle(reason.name);
                            row.setContent(reason.value);
                        }
                    }
                }
            }
        }));
    }
}
