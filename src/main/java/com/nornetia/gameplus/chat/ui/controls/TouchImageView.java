/*
 * ImageView with pinch zoom: every touch goes to a ScaleGestureDetector, and its scale factor is
 * applied to the view's own matrix. The total scale stays between 1 and maxZoom.
 */
package com.nornetia.gameplus.chat.ui.controls;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片，缩放范围1倍到maxZoom倍
 */
public class TouchImageView extends ImageView {

	private float maxZoom = 3f;
	private float scale = 1f;
	private final Matrix matrix = new Matrix();
	private ScaleGestureDetector detector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// Clamping the total first makes f the step actually applied. For example, at
				// scale 2.5 a factor of 1.5 clamps to 3, so f is 1.2.
				float next = Math.max(1f, Math.min(maxZoom, scale * d.getScaleFactor()));
				float f = next / scale;
				scale = next;
				matrix.postScale(f, f, d.getFocusX(), d.getFocusY());
				setScaleType(ScaleType.MATRIX);
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Every touch is consumed, so the detector receives the whole gesture.
		return true;
	}
}
