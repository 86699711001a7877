/*
 * Shows a short preview of a DianQuan's evaluations. bind clears the row container and then does
 * one of two things: it shows the count header with up to two evaluation rows separated by a
 * divider, or it shows the empty-state view when there are no recent evaluations. The view fields
 * are only assigned in DianquanRemarkView_, so an instance must come from that subclass before
 * bind is called.
 */
package com.quararex.mhh.business.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.evaluate.ItemEvaluateView;
import com.quararex.mhh.business.flow.evaluate.ItemEvaluateView_;
import com.quararex.mhh.model.DianQuan;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 电券商品评价列表
 */
@EViewGroup(R.layout.view_dianquan_remark)
public class DianquanRemarkView extends FrameLayout {

    @ViewById
    ViewGroup countLayout;

    @ViewById
    LinearLayout list;

    @ViewById
    TextView count;

    @ViewById
    View no_eval;

    @ViewById
    LoadingLayout viewLoading;

    public DianquanRemarkView(Context context) {
        super(context);
    }

    public DianquanRemarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DianquanRemarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DianquanRemarkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Rebinding is safe because old rows are removed first. The loop stops after two rows: with
     * three evaluations, rows 0 and 1 are added and one divider goes after row 0; with one
     * evaluation, no divider is added. A non-null but empty recent_eval still shows the header,
     * with no rows.
     */
    public void bind(DianQuan detail, DefaultSampleCallback callback) {
        list.removeAllViews();
        viewLoading.setVisibility(View.GONE);
        if (detail.recent_eval != null) {
            countLayout.setVisibility(View.VISIBLE);
            no_eval.setVisibility(View.GONE);
            // The number shown is eval_stats.total, not recent_eval.size(), so it can be larger
            // than the number of rows added below it.
            count.setText("商品评价(" + detail.eval_stats.total + ")");
            for (int i = 0; i < detail.recent_eval.size() && i < 2; i++) {
                View view = createItemView(detail.recent_eval.get(i));
                list.addView(view);
                if (i == 0 && detail.recent_eval.size() > 1)
                    addDivider(list, getContext());
            }
        } else {
            countLayout.setVisibility(View.GONE);
            no_eval.setVisibility(View.VISIBLE);
        }
    }

    private View createItemView(DianQuan.Evaluate evaluate) {
        ItemEvaluateView itemView = ItemEvaluateView_.build(getContext());
        itemView.bind(evaluate);
        return itemView;
    }

    /**
     * Appends a divider that is 1 pixel high and match-parent wide (-1 is MATCH_PARENT), with a
     * 12dp left margin and a 0.5dp right margin converted to pixels. RadioGroup.LayoutParams
     * extends LinearLayout.LayoutParams, so it suits a LinearLayout parent such as list. The new
     * view is returned so callers can change it further.
     */
    public static View addDivider(ViewGroup contentView, Context context) {
        View divider = new View(context);
        divider.setBackgroundResource(R.color.gray_divider_color);
        RadioGroup.LayoutParams dividerLayout = new RadioGroup.LayoutParams(-1, 1);
        dividerLayout.setMargins(ScreenUtil.convertDipToPixel(context, 12.0f), 0, ScreenUtil.convertDipToPixel(context, 0.5f), 0);
        contentView.addView(divider, dividerLayout);
        return divider;
    }

}
