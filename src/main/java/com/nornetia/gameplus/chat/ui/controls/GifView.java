/*
 * ImageView that keeps a drawable resource id. When that drawable is an AnimationDrawable,
 * showCover stops it on its first frame and showAnimation starts it; any other drawable is left as
 * it is.
 */
package com.nornetia.gameplus.chat.ui.controls;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 表情图片：showCover显示静止的第一帧，showAnimation播放（资源为animation-list时）
 */
public class GifView extends ImageView {

	private int resId;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(Integer resId) {
		// A null or 0 id leaves the current image in place.
		this.resId = resId == null ? 0 : resId;
		if (this.resId != 0) {
			setImageResource(this.resId);
		}
	}

	public void showCover() {
		Drawable d = getDrawable();
		if (d instanceof AnimationDrawable) {
			((AnimationDrawable) d).stop();
			((AnimationDrawable) d).selectDrawable(0);
		}
	}

	public void showAnimation() {
		Drawable d = getDrawable();
		if (d instanceof AnimationDrawable) {
			((AnimationDrawable) d).start();
		}
	}
}
