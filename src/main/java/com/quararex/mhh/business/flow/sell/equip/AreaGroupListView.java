/*
 * ListView that can be dragged past its top or bottom edge at half the finger's travel and springs
 * back on release. onTouchEvent records the down position and, while the list sits at an end,
 * scrolls the whole view. On release it posts this view as a Runnable, and run steps the offset
 * back toward zero with a step that grows each frame. mLastDownY and mDistance are shared by both
 * and reset together once the view is at rest.
 */
package com.quararex.mhh.business.flow.sell.equip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class AreaGroupListView extends ListView implements Runnable {

    private float mLastDownY = 0;
    private int mDistance = 0;
    private int mStep = 10;
    private boolean mPositive = false;

    public AreaGroupListView(Context context) {
        super(context);
    }

    public AreaGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AreaGroupListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Tracking starts only when the view is at rest; a touch during the spring-back
                // falls through to ListView, and a down exactly at y 0 looks like no recorded
                // position.
                if (mLastDownY == 0 && mDistance == 0) {
                    mLastDownY = ev.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP: {
                if (mDistance != 0) {
                    mStep = 1;
                    // mPositive remembers which side the offset started on, so run can detect when
                    // it crosses zero.
                    mPositive = mDistance >= 0;
                    post(this);
                    return true;
                } else {
                    mLastDownY = 0;
                    mDistance = 0;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (mLastDownY != 0) {
                    // Positive means the finger moved up, negative means it moved down.
                    mDistance = (int) (mLastDownY - ev.getY());
                    // The offset applies only when pulling down with the first item flush at the
                    // top, or pushing up with the last item visible.
                    if ((mDistance < 0 && getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() == 0))
                            || (mDistance > 0 && getLastVisiblePosition() == getCount() - 1)) {
                        // Example: a finger 80 px below its down point at the top gives -80,
                        // halved to -40, so a 40 px gap shows above the list. Each move recomputes
                        // from mLastDownY, so halving never compounds.
                        mDistance = mDistance / 2;
                        scrollTo(0, mDistance);
                        return true;
                    }
                }
                mDistance = 0;
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void run() {
        // Example: releasing at 40 takes steps of 1, 2, 3 and so on, giving 39, 37, 34 and so on,
        // at 10 ms apart. The ninth step reaches -5.
        mDistance += mDistance > 0 ? -mStep : mStep;
        scrollTo(0, mDistance);
        if ((mPositive && mDistance <= 0)
                || (!mPositive && mDistance >= 0)) {
            // Snapping to 0 removes any overshoot left by the last step before the state is
            // cleared.
            scrollTo(0, 0);
            mDistance = 0;
            mLastDownY = 0;
        } else {
            mStep++;
            postDelayed(this, 10);
        }
    }
}
