package com.quararex.mcommon.xwidget.emotionpanel.container;

/**
 * An emotion of the panel: its code (the text sent), its drawable, and the type of its page
 * (1 small picture, 2 animated, 3 big picture that is sent on its own).
 */
public class EmotionInfo {
    private final String name;
    private final int resId;
    private final int type;

    /**
     * type is the type of the page the emotion came from; resId is a drawable that has been
     * resolved.
     */
    public EmotionInfo(String name, int resId, int type) {
        this.name = name;
        this.resId = resId;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public int getType() {
        return type;
    }
}
