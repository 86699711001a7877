package com.quararex.mhh.common.template;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pages of the multi-select template. With setNoScroll(true) a swipe does not change the page;
 * only setCurrentItem does.
 */
public class TemplateViewPager extends ViewPager {

    /**
     * Only a call to setCurrentItem changes the page while this is true; swipes are ignored.
     */
    private boolean noScroll = false;

    public TemplateViewPager(Context context) {
        super(context);
    }

    public TemplateViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While noScroll is set the pager consumes no touch, so swipes move neither the pager nor
        // the page.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting while noScroll is set leaves every gesture to the views inside the
        // page.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
