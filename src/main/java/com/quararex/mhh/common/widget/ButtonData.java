/*
 * Plain holder for a button's text, tap action and optional icon, id and style; each constructor
 * fills only its own arguments and leaves the other fields null.
 */
package com.quararex.mhh.common.widget;

import android.graphics.drawable.Drawable;

public class ButtonData {

    public String txt;
    public Runnable action;
    public Drawable icon;
    public String id;
    public String style;

    public ButtonData(String txt, Runnable action) {
        this.txt = txt;
        this.action = action;
    }

    public ButtonData(String txt, Drawable icon, Runnable action) {
        this.txt = txt;
        this.icon = icon;
        this.action = action;
    }

    public ButtonData(String id, String txt, Runnable action) {
        this.id = id;
        this.txt = txt;
        this.action = action;
    }


}
