package com.quararex.mcommon.xwidget.emotionpanel;

import com.quararex.mcommon.xwidget.emotionpanel.container.EmotionInfo;

/**
 * Hears what happens on the emotion panel.
 */
public interface EmotionPanelStateChangeListener {
    /** An emotion was tapped. */
    void onEmotionItemSelected(EmotionInfo emotionInfo);

    /**
     * Called when the pager settles on another page, with the previous and the new index.
     */
    void onPageChange(int oldPageIndex, int newPageIndex);
}
