/*
 * Builds a bottom bar of buttons from a list of ButtonData and rebuilds every child on each
 * setValue call. An entry with an icon becomes a narrow cell with the icon above the text,
 * followed by a thin divider. An entry without an icon becomes a wide orange button with white
 * text. Both kinds run the entry's action when clicked, and entries appear left to right in list
 * order.
 */
package com.quararex.mhh.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mhh.R;

import java.util.List;

/**
 * 商品详情底部多按钮。
 */
public class GoodDetailMultiButton extends LinearLayout {

    /** 小按钮。 */
    public static final int BTN_SMALL = 0;
    /** 购买。 */
    public static final int BTN_BUY = 1;
    /** 购买（不可点击）。 */
    public static final int BTN_BUY_DISABLE = 2;
    // 编辑
    public static final int BTN_EDIT = 3;

    public GoodDetailMultiButton(Context context) {
        super(context);
    }

    public GoodDetailMultiButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GoodDetailMultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 设置值等。 */
    public void setValue(List<ButtonData> btns) {
        // A null list keeps whatever buttons were shown before, while an empty list clears the
        // bar.
        if (btns == null) {
            return;
        }

        // Clearing first makes repeated calls replace the buttons instead of appending to them.
        removeAllViews();
        int count = btns.size();
        for (int i = 0; i < count; i++) {
            final ButtonData data = btns.get(i);
            Drawable img = data.icon;

            if (img != null) {
                TextView button = new TextView(getContext());
                // The width depends on label length: a 2-character label gets 45dp and a
                // 5-character label gets 70dp. txt is dereferenced here, so it must not be null
                // for entries that have an icon.
                int width = data.txt.length() > 4 ? 70 : 45;
                // A height of -1 is MATCH_PARENT, so the cell fills the bar's height.
                ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(ScreenUtil.dip2px(getContext(), width), -1);
                button.setLayoutParams(ll);
                button.setCompoundDrawablePadding(ScreenUtil.dip2px(getContext(), 2));
                button.setGravity(Gravity.CENTER_HORIZONTAL);
                button.setPadding(0, ScreenUtil.dip2px(getContext(), 7), 0,
                        ScreenUtil.dip2px(getContext(), 5));
                button.setText(data.txt);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);

                button.setTextColor(ContextCompat.getColor(getContext(), R.color.font_black));

                // The icon sits above the text at its intrinsic size.
                button.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
                button.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // data is final and captured per iteration, so each listener runs its own
                        // entry's action, and a null action makes the click do nothing.
                        Runnable run = data.action;
                        if (run != null) {
                            run.run();
                        }
                    }
                });
                addView(button);

                /** 分隔线。 */
                View divide = new View(getContext());
                // The divider's width comes from a dimension resource and its height matches the
                // bar.
                LinearLayout.LayoutParams divideLp = new LinearLayout.LayoutParams((int) getResources()
                        .getDimension(R.dimen.bottom_operation_divide), -1);

                divide.setLayoutParams(divideLp);
                divide.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.divider));
                addView(divide);
            } else {
                TextView button = new TextView(getContext());
                // Text-only buttons take a fixed width from bottom_operation_btn_edit and get no
                // divider, so two text buttons in a row touch each other.
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams((int) getResources().
                        getDimension(R.dimen.bottom_operation_btn_edit), -1);
                ll.setMargins(0, 0, 0, 0);
                button.setText(data.txt);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                button.setTextColor(ContextCompat.getColor(getContext(), R.color.font_white));
                button.setLayoutParams(ll);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.orange_dark_color));
                button.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Runnable run = data.action;
                        if (run != null) {
                            run.run();
                        }
                    }
                });
                addView(button);
            }
        }
    }

}
