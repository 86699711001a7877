/*
 * Hooks for showing a loading view or a message, and for hiding the view.
 */
package com.quararex.mhh.common.network;

public interface LoadProgress {

    void showLoadingView();

    void showMessage(CharSequence text);

    void hideLoadingView();
}
