/*
 * Dialog that closes when the user flings rightward across it. Every constructor builds a gesture
 * detector, and each touch event reaches that detector before the normal Dialog handling.
 */
package com.quararex.mhh.business.list.filter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 向右拖动则消失的Dialog
 */
public class RightFlingDismissDialog extends Dialog {

    private GestureDetector gestureDetector;

    public RightFlingDismissDialog(Context context)
    {
        super(context);
        init();
    }

    public RightFlingDismissDialog(Context context, int theme)
    {
        super(context, theme);
        init();
    }

    public RightFlingDismissDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        OnRightFlingDismissGestureListener onGestureListener = new OnRightFlingDismissGestureListener();
        gestureDetector = new GestureDetector(getContext(), onGestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Dialog's own touch handling, which cancels on an outside touch when that is enabled,
        // runs only when the detector did not consume the event.
        return !gestureDetector.onTouchEvent(event) && super.onTouchEvent(event);
    }

    class OnRightFlingDismissGestureListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // Only horizontal distance counts, not speed. Starting at x=100 and lifting at x=300
            // gives -200, which is below -120, so the dialog closes. A leftward fling gives a
            // positive value and never closes it.
            if (e1.getX() - e2.getX() < -120) {
                RightFlingDismissDialog.this.dismiss();
                return true;
            }
           return false;
        }
    }

}
