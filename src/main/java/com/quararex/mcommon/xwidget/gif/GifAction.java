package com.quararex.mcommon.xwidget.gif;

/**
 * Gif解码结束动作
 *
 */
public interface GifAction {
    /**
     * 解码完毕
     * @param parseStatus 解码是否成功
     * @param frameIndex 帧索引
     */
	public void parseOk(boolean parseStatus, int frameIndex);
}
