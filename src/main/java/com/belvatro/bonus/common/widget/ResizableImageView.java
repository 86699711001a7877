/*
 * Measures an image view as the full width its layout allows and a height that keeps the
 * drawable's aspect ratio, falling back to normal ImageView measuring when no ratio can be worked
 * out.
 */
package com.belvatro.bonus.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An image view that takes its width from the layout and a height that keeps the image's aspect
 * ratio.
 */
public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Falls back when there is no drawable, when the drawable has no intrinsic size (such as a
        // plain colour) or when the width is unconstrained.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Rounds up: width 1080 with a 640 × 360 image gives 607.5, so 608. The height spec is
            // ignored, so the result can exceed the parent's height limit.
            int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
