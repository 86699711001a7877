/*
 * Holds one frame bitmap and its delay, with nextFrame linking frames into a chain.
 */
package com.nornetia.gameplus.chat.ui.controls;

import android.graphics.Bitmap;

public class GifFrame {

	public Bitmap image;
	public int delay;
	public GifFrame nextFrame = null;
	public GifFrame(Bitmap im, int del) {
		image = im;
		delay = del;
	}
}
