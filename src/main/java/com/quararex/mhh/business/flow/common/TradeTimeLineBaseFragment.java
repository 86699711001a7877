/*
 * Base fragment for trade timelines. It holds an optional listener that receives the latest status
 * text, and it inflates one timeline row, picking a header, footer or middle layout from the row's
 * position.
 */
package com.quararex.mhh.business.flow.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;

public class TradeTimeLineBaseFragment extends BaseFragment {

    public interface onFinishRefreshTimeLineListener {
        void onFinishRefresh(String status);
    }

    protected onFinishRefreshTimeLineListener listener;

    public void setListener(onFinishRefreshTimeLineListener l) {
        listener = l;
    }

    /**
     * The header check wins, so a one-entry list passes both flags as true and gets the header
     * layout. Rows are inflated against vg for their layout params but not attached; the caller
     * adds them.
     */
    public View createTimeLineView(Context context, ViewGroup vg, boolean isHeader, boolean isFooter) {
        View result;

        if (isHeader) {
            result = LayoutInflater.from(context).inflate(R.layout.item_track_header, vg, false);
        } else if (isFooter) {
            result = LayoutInflater.from(context).inflate(R.layout.item_track_footer, vg, false);
        } else {
            result = LayoutInflater.from(context).inflate(R.layout.item_track, vg, false);
        }

        return result;
    }

}
