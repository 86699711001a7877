/*
 * Declares callbacks for a bar being shown and hidden.
 */
package com.nornetia.gameplus.chat.ui.controls;

public interface ListViewBarShowingListener {
    public void onBarShow();

    public void onBarHide();
}
