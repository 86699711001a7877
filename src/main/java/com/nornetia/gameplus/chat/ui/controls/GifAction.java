/*
 * Callback with one method, parseOk, receiving a status flag and a frame index.
 */
package com.nornetia.gameplus.chat.ui.controls;

public interface GifAction {
	public void parseOk(boolean parseStatus, int frameIndex);
}
