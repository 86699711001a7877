/*
 * Picasso transformation that redraws the source into a new ARGB_8888 bitmap of the same size with
 * rounded corners. It first fills a rounded rectangle in the border color, then draws the image,
 * inset by the border width, on top of it. key includes all three settings, so each variant is
 * cached separately.
 */
package com.nornetia.gameplus.chat.ui.controls;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso变换：圆角图片，可加一圈边框
 */
public class BitmapBoarderTransformation implements Transformation {

	private final int borderWidth;
	private final int radius;
	private final int borderColor;

	public BitmapBoarderTransformation(int borderWidth, int radius, int borderColor) {
		this.borderWidth = borderWidth;
		this.radius = radius;
		this.borderColor = borderColor;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		int w = source.getWidth();
		int h = source.getHeight();
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		RectF rect = new RectF(0, 0, w, h);
		if (borderWidth > 0) {
			Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
			border.setColor(borderColor);
			canvas.drawRoundRect(rect, radius, radius, border);
			// For a 100x100 source with border 4, the image fills the rect from 4 to 96, leaving a
			// 4-pixel ring of border color; both shapes use the same radius.
			rect.inset(borderWidth, borderWidth);
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(rect, radius, radius, paint);
		// Picasso expects a transformation that returns a different bitmap to recycle the source
		// itself.
		if (out != source) {
			source.recycle();
		}
		return out;
	}

	@Override
	public String key() {
		return "border(" + borderWidth + "," + radius + "," + borderColor + ")";
	}
}
