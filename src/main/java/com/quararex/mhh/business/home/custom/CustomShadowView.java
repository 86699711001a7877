/*
 * Draws a single rounded square in the loading_gif_bg colour with a grey drop shadow.
 */
package com.quararex.mhh.business.home.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mhh.R;

public class CustomShadowView extends View {

	private Paint mPaint;

	public CustomShadowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setColor(getResources().getColor(R.color.loading_gif_bg));
		// shadow layers on shapes need software rendering
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The same dip2px value for 2 serves as the blur radius and as both the x and y offset, so
		// the shadow falls right and down. The corner radii of 70 are raw pixels that are not
		// passed through dip2px.
		int radius = ScreenUtil.dip2px(getContext(), 2);
		mPaint.setShadowLayer(radius, radius, radius, Color.GRAY);
		float size = ScreenUtil.dip2px(getContext(), 116);
		canvas.drawRoundRect(new RectF(0, 0, size, size), 70, 70, mPaint);
	}
}
