/*
 * Shows TimeSelector_ as a dialog on a bare activity, with a callback that stores the picked start
 * and end in picked. turn scrolls a wheel by whole rows and sends a touch-up, so the wheel settles
 * as it would after a finger. The tests check that confirming with unordered or untouched wheels
 * reports nothing, and that turned or preset ordered wheels report both times.
 */
package com.quararex.mhh.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.quararex.mhh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The time range picker: a range is taken only once its start wheel is before its end wheel.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeSelectorTest {

    /**
     * Both entries stay null until the callback runs, so a null start means nothing was taken.
     */
    private final String[] picked = new String[2];

    /** Scrolls a wheel to the item at index the way a finger does, and lets it settle. */
    private static void turn(WheelView wheel, int index) {
        // A row is taken as a third of the wheel's height; index 3 scrolls three rows down.
        int rowHeight = wheel.getHeight() / 3;
        wheel.scrollTo(0, index * rowHeight);
        long now = SystemClock.uptimeMillis();
        // A touch-up after the scroll ends the gesture; idling 500 ms runs whatever the wheel
        // posts to settle.
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void takesARangeOnlyWhenStartIsBeforeEnd() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TimeSelector selector = new TimeSelector_();
        // Empty start and end leave both wheels at their first items.
        selector.show(activity.getSupportFragmentManager(), "", "", (start, end) -> {
            picked[0] = start;
            picked[1] = end;
        });
        ShadowLooper.idleMainLooper();
        View root = selector.getDialog().getWindow().getDecorView();

        // With both wheels untouched, start is not before end, so confirm reports nothing.
        root.findViewById(R.id.btnConfirm).performClick();
        assertNull(picked[0]);

        // Start at index 1 and end at index 3 give 1:00 and 2:00, an ordered range, so confirm
        // reports both.
        turn((WheelView) root.findViewById(R.id.start_time), 1);
        turn((WheelView) root.findViewById(R.id.end_time), 3);
        root.findViewById(R.id.btnConfirm).performClick();
        assertEquals("1:00", picked[0]);
        assertEquals("2:00", picked[1]);
    }

    @Test
    public void aReopenedRangeIsTakenWithoutTurningTheWheels() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TimeSelector selector = new TimeSelector_();
        // Reopened with 1:00 to 2:00 already set, confirm reports the same range without turning
        // either wheel.
        selector.show(activity.getSupportFragmentManager(), "1:00", "2:00", (start, end) -> {
            picked[0] = start;
            picked[1] = end;
        });
        ShadowLooper.idleMainLooper();

        selector.getDialog().getWindow().getDecorView().findViewById(R.id.btnConfirm).performClick();
        assertEquals("1:00", picked[0]);
        assertEquals("2:00", picked[1]);
    }
}
