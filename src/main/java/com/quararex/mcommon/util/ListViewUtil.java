package com.quararex.mcommon.util;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;

public class ListViewUtil {

    /** Ends a fling in progress, so the list stands where it is. */
    public static void stopScrolling(AbsListView listView) {
        if (listView == null) return;
        long now = SystemClock.uptimeMillis();
        // The cancel event ends the touch that drives the list, and smoothScrollBy(0, 0) stops a
        // running scroll. recycle returns the event to the pool.
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        listView.dispatchTouchEvent(cancel);
        cancel.recycle();
        listView.smoothScrollBy(0, 0);
    }
}
