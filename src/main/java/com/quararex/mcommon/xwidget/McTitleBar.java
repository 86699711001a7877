/*
 * Builds its three parts in code inside a frame: a back button pinned to the start, a centred
 * group of icon and title, and a right button pinned to the end. The side buttons are square, 48
 * dp wide and as tall as the bar, and the centre group is centred on the whole bar, not on the
 * space between the buttons. Setters change the text, colour, listeners and the right button's
 * visibility, and the icon view is handed out for the caller to fill.
 */
package com.quararex.mcommon.xwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The plain title bar (chat screens): back button, an icon beside the title, the title, and a
 * right button.
 */
public class McTitleBar extends FrameLayout {

    private final ImageView leftButton;
    private final ImageView titleIcon;
    private final TextView titleView;
    private final ImageView rightButton;

    public McTitleBar(Context context) {
        // Delegates so both constructors build the same views.
        this(context, null);
    }

    public McTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = dp(48);
        setBackgroundColor(0xFFFFFFFF);
        setMinimumHeight(size);
        leftButton = new ImageView(context);
        // A filled 10 by 2 dp bar serves as the back arrow; CENTER scale draws it at its own size
        // in the middle of the button.
        GradientDrawable arrow = new GradientDrawable();
        arrow.setColor(0xFF333333);
        arrow.setSize(dp(10), dp(2));
        leftButton.setImageDrawable(arrow);
        leftButton.setScaleType(ImageView.ScaleType.CENTER);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default back click finishes only when the context is the Activity itself;
                // setLeftButtonClickListener replaces this behaviour.
                if (getContext() instanceof Activity) ((Activity) getContext()).finish();
            }
        });
        addView(leftButton, new LayoutParams(size, LayoutParams.MATCH_PARENT, Gravity.START));

        LinearLayout middle = new LinearLayout(context);
        middle.setGravity(Gravity.CENTER);
        titleIcon = new ImageView(context);
        middle.addView(titleIcon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(0xFF333333);
        titleView.setSingleLine(true);
        titleView.setPadding(dp(6), 0, 0, 0);
        middle.addView(titleView);
        addView(middle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        rightButton = new ImageView(context);
        rightButton.setScaleType(ImageView.ScaleType.CENTER);
        addView(rightButton, new LayoutParams(size, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** The title's colour, as a colour value. */
    public void setTitleCol(int color) {
        titleView.setTextColor(color);
    }

    public ImageView getTitleIcon() {
        return titleIcon;
    }

    public void setLeftButtonClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonClickListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; the title stays centred either way, because the frame
     * reserves no space for the buttons.
     */
    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    private int dp(float v) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, and adding 0.5 before
        // truncation gives 28.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
