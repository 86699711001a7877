/*
 * SeekBar that begins a drag only when the press lands on the thumb. A down event whose x lies
 * outside the thumb's horizontal bounds is refused, so tapping the track cannot make the progress
 * jump. Every event that is not a down event is passed on to the normal SeekBar handling.
 */
package com.quararex.mhh.business.acc;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SlidVerificationView  extends AppCompatSeekBar {

    public SlidVerificationView(Context context) {
        super(context);
    }

    public SlidVerificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidVerificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int thumbLeft = this.getThumb().getBounds().left;
        int thumbRight = this.getThumb().getBounds().right;

        // The touch x is compared with the thumb bounds; with the thumb spanning 40 to 90, a press
        // at x 100 returns false and a press at x 60 is handled by the SeekBar.
        int currentProgress = (int) event.getX();

        boolean response = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if(currentProgress >= thumbLeft) {
                if(currentProgress <= thumbRight) {
                    response = super.dispatchTouchEvent(event);
                } else {
                    response = false;
                }
            } else {
                response = false;
            }
        } else {
            response = super.dispatchTouchEvent(event);
        }
        return response;
    }

}
