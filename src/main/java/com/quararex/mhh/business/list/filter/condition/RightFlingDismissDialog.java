/*
 * Dialog that closes when the user flings to the right. Each constructor calls init, which
 * attaches a gesture detector using the listener below, and onTouchEvent passes that detector the
 * touches that reach the dialog's own onTouchEvent.
 */
package com.quararex.mhh.business.list.filter.condition;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class RightFlingDismissDialog extends Dialog {

    class OnRightFlingDismissGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            // diffX is start minus end, so a rightward fling gives a negative value: starting at x
            // 300 and ending at 450 gives -150, which is below -120 and dismisses.
            float diffX = e1.getX() - e2.getX();
            // 向右滑动超过 120 像素时关闭
            if (diffX < -120) {
                dismiss();
                result = true;
            }
            return result;
        }
    }

    private GestureDetector gestureDetector;

    public RightFlingDismissDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public RightFlingDismissDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public RightFlingDismissDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        GestureDetector.OnGestureListener onGestureListener = new OnRightFlingDismissGestureListener();
        gestureDetector = new GestureDetector(getContext(), onGestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector reports the fling as handled this returns false and skips Dialog's
        // handling; otherwise the event goes to Dialog as usual.
        if (gestureDetector.onTouchEvent(event))
            return false;
        else
            return super.onTouchEvent(event);
    }
}
