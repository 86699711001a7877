/*
 * Fills the goods summary panel (title, publish text, shelf time, price, number, view and favorite
 * counts) from one Goods item through the Bindable interface. The text views are injected by
 * DetailSummaryView_, so bind works only after inflation.
 */
package com.quararex.mhh.business.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.model.Goods;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_detail_summary)
public class DetailSummaryView extends FrameLayout implements Bindable<Goods>{
    @ViewById	TextView tvNo;
    @ViewById	TextView tvPublish;
    @ViewById	TextView tvPrice;
    @ViewById	TextView tvViewCount;
    @ViewById	TextView tvFavCount;
    @ViewById	TextView tvLeft;
    @ViewById	TextView tvTitle;

	public DetailSummaryView(Context context) {
        super(context);
    }

    public DetailSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public DetailSummaryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

	@Override
	public void bind(Goods item) {
		tvTitle.setText(item.p_name);
		// Only the first ten characters of modify_time are shown; a shorter string throws
		// StringIndexOutOfBoundsException.
		tvPublish.setText(item.modify_time.substring(0, 10));
        tvLeft.setText(item.p_offshelf_time);
        
        // The price text comes from PriceFormator rather than from the raw value.
        tvPrice.setText(PriceFormator.format(item.price));
        tvNo.setText(item.s_book_id);
        // The count is followed by a fixed suffix: a view_cnt of 12 shows 12人浏览.
        tvViewCount.setText(item.view_cnt + "人浏览");
        // Concatenating with "" passes a String, so setText treats the value as text and not as a
        // resource id.
        tvFavCount.setText("" + item.favorite_cnt);
	}
}
