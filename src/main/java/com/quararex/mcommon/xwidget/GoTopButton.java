/*
 * Image view whose show and hide switch it between visible and gone, each with a 200 ms alpha
 * animation.
 */
package com.quararex.mcommon.xwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * The "back to top" button of long lists, faded in and out.
 */
public class GoTopButton extends ImageView {

    public GoTopButton(Context context) {
        super(context);
    }

    public GoTopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoTopButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        // The guard makes repeated calls do nothing, so scroll callbacks can call show on every
        // event without restarting the fade.
        if (getVisibility() == View.VISIBLE) return;
        setVisibility(View.VISIBLE);
        AlphaAnimation a = new AlphaAnimation(0f, 1f);
        a.setDuration(200);
        startAnimation(a);
    }

    public void hide() {
        // Only a visible button fades out; an invisible or gone one is left as it is.
        if (getVisibility() != View.VISIBLE) return;
        AlphaAnimation a = new AlphaAnimation(1f, 0f);
        a.setDuration(200);
        startAnimation(a);
        setVisibility(View.GONE);
    }
}
