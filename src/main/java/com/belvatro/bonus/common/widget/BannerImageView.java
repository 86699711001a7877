/*
 * Image view that, once it holds a drawable, takes the full width its parent offers and a fixed
 * height of bannerHeight dp converted to pixels. With no drawable it measures as a normal
 * ImageView.
 */
package com.belvatro.bonus.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * banner ImageView 控件：有图片时宽度取测量给定宽度，高度固定为 bannerHeight dp
 */
public class BannerImageView extends ImageView {
    private static int bannerHeight = 150;
    /**
     * Static, so all instances share one value, and each constructor reloads it from the current
     * resources.
     */
    private static float density;

    public BannerImageView(Context context) {
        super(context);
        getDisplayMetrics();
    }

    public BannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getDisplayMetrics();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (null != getDrawable()) {
            // With density 3.0 the height is 150 × 3.0 = 450 px; the cast truncates any fraction.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (bannerHeight * density));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 获取屏幕的density密度
     */
    private void getDisplayMetrics() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
    }
}
