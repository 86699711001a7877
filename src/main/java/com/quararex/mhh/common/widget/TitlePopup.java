/*
 * A PopupWindow whose content is a vertical list. addAction appends one centred TextView row for
 * each ButtonData, and show measures the list so that it opens with its bottom edge at the top of
 * the anchor view. Tapping a row closes the popup and then runs the row's action.
 */
package com.quararex.mhh.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mhh.R;

/**
 * A drop-down list of the buttons that do not fit a MultiButton; tapping one closes the list and
 * runs its action.
 */
public class TitlePopup extends PopupWindow {

    private final Context context;
    private final LinearLayout list;

    public TitlePopup(Context context, int width, int height) {
        super(context);
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        setContentView(list);
        setWidth(width);
        setHeight(height);
        // Being focusable, touchable outside and having a background drawable together let a tap
        // outside the popup or the Back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addAction(final ButtonData data) {
        TextView item = new TextView(context);
        item.setText(data.txt);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(context.getResources().getColor(R.color.btn_bline_text));
        item.setMinWidth(ScreenUtil.convertDipToPixel(context, 80));
        int padding = ScreenUtil.convertDipToPixel(context, 10);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes even when the row has no action.
                dismiss();
                if (data.action != null) {
                    data.action.run();
                }
            }
        });
        list.addView(item);
    }

    /**
     * Opens the list above the view that was tapped.
     */
    public void show(View anchor) {
        list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The drop-down starts at the anchor's bottom. Subtracting the anchor's height and the
        // list's measured height places the list's bottom at the anchor's top, so a 48px anchor
        // and a 120px list give a y offset of -168.
        showAsDropDown(anchor, 0, -anchor.getHeight() - list.getMeasuredHeight());
    }
}
