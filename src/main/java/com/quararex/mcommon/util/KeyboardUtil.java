package com.quararex.mcommon.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard of one activity: show for a view, hide, and whether it is up.
 */
public class KeyboardUtil {

    private final Activity activity;
    private final InputMethodManager imm;

    public KeyboardUtil(Activity activity) {
        this.activity = activity;
        this.imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Whether the keyboard covers part of the window (the visible frame is clearly shorter than the root view). */
    public boolean isShow() {
        View root = activity.getWindow().getDecorView();
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        int height = root.getRootView().getHeight();
        // The threshold is a quarter of the root height. On a 1920 px root, more than 480 px
        // hidden below the visible frame counts as shown.
        return height > 0 && height - r.bottom > height / 4;
    }

    public void showKeyboard(View view) {
        // The view is made focusable first, or requestFocus fails and the keyboard has no view to
        // serve.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Hides the keyboard and keeps it hidden when the window regains focus. */
    public void hideAlways(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Uses the activity passed in, not the one given to the constructor. Falls back to the
        // decor view for a window token when nothing has focus.
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
