/*
 * Pairs a bitmap with an integer delay and can chain to a following frame through nextFrame.
 */
package com.quararex.mcommon.xwidget.gif;

import android.graphics.Bitmap;

/**
 * Gif帧
 *
 */
public class GifFrame {
	public Bitmap image;
	public int delay;
	public GifFrame nextFrame = null;
	
	public GifFrame(Bitmap im, int del) {
		image = im;
		delay = del;
	}
}
