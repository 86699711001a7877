/*
 * Wraps the given adapter in MyPagerAdapter, which reports count × COPIES pages and maps each
 * virtual position back with position % count, and starts in the middle round so the user can
 * swipe either way for hundreds of rounds. The base pager works only in virtual positions; the
 * overrides translate at the edges: getCurrentItem by modulo, setCurrentItem by moving inside the
 * current round, and page listeners through RealPositionListener wrappers. A main-looper Handler
 * reposts autoScroll every AUTO_SCROLL_INTERVAL ms; setAdapter starts it, a touch pauses and
 * restarts it, and removeHandler stops it.
 */
package com.belvatro.bonus.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * A banner pager that pages round in a loop and turns to the next page by itself every few
 * seconds (a touch holds it). The adapter given to setAdapter is wrapped in one with many copies
 * of its pages; getAdapter, getCurrentItem, setCurrentItem and the page listeners speak in the
 * given adapter's positions, so a page indicator sees the real pages.
 */
public class LoopViewPager extends ViewPager {
    /**
     * With 5 real pages the looping adapter reports 5000 pages and the pager starts at 2500.
     */
    private static final int COPIES = 1000;
    private static final long AUTO_SCROLL_INTERVAL = 4000;

    private PagerAdapter realAdapter;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Keyed by the caller's listener so removeOnPageChangeListener can find the wrapper that was
     * actually registered.
     */
    private final Map<OnPageChangeListener, RealPositionListener> wrappers =
            new HashMap<OnPageChangeListener, RealPositionListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Steps through super so the move is in virtual positions: from 2502 to 2503, which shows real
     * page 3 of 5. It reposts itself even with no adapter or a single page, so paging begins if
     * the adapter later grows past one page.
     */
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (realAdapter != null && realAdapter.getCount() > 1) {
                LoopViewPager.super.setCurrentItem(LoopViewPager.super.getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        realAdapter = adapter;
        // A null adapter clears the pager and leaves both adapter fields null.
        myPagerAdapter = adapter == null ? null : new MyPagerAdapter(adapter);
        super.setAdapter(myPagerAdapter);
        if (myPagerAdapter != null) {
            // Starting in the middle leaves room to swipe backwards from the first page; with one
            // page middle() is 0.
            super.setCurrentItem(middle(), false);
        }
        // Removing first keeps repeated setAdapter calls from stacking several loops, which would
        // turn pages more often than the interval.
        handler.removeCallbacks(autoScroll);
        handler.postDelayed(autoScroll, AUTO_SCROLL_INTERVAL);
    }

    @Override
    public PagerAdapter getAdapter() {
        return realAdapter;
    }

    /**
     * The looping adapter the pager actually shows.
     */
    public PagerAdapter getMyPagerAdapter() {
        return myPagerAdapter;
    }

    @Override
    public int getCurrentItem() {
        // Virtual 2503 with 5 pages reads as 3.
        return toRealPosition(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = realCount();
        // Only real positions (below count) are translated, by keeping the current round and
        // replacing the offset: current 2503, count 5, item 1 gives 2503 − 3 + 1 = 2501. The move
        // stays inside the round, so going from page 4 to page 0 scrolls backwards across four
        // pages; larger values pass through as virtual positions.
        if (count > 1 && item < count) {
            int current = super.getCurrentItem();
            item = current - current % count + item;
        }
        super.setCurrentItem(item, smoothScroll);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // The wrapper is not kept in wrappers; passing null clears the single-listener slot.
        super.setOnPageChangeListener(listener == null ? null : new RealPositionListener(listener));
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        RealPositionListener wrapper = new RealPositionListener(listener);
        wrappers.put(listener, wrapper);
        super.addOnPageChangeListener(wrapper);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        RealPositionListener wrapper = wrappers.remove(listener);
        // When no wrapper was registered for this listener, the pager is asked to remove the
        // listener as given.
        super.removeOnPageChangeListener(wrapper != null ? wrapper : listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down cancels the pending step so a page never turns under the finger; up or cancel
        // restarts the full interval from the release.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(autoScroll);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(autoScroll);
            handler.postDelayed(autoScroll, AUTO_SCROLL_INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Stops the automatic paging; called when the pager's screen goes away.
     */
    public void removeHandler() {
        // The runnable reposts itself forever and holds the pager, so it keeps running on the main
        // looper until this is called.
        handler.removeCallbacks(autoScroll);
    }

    private int realCount() {
        return realAdapter == null ? 0 : realAdapter.getCount();
    }

    private int middle() {
        int count = realCount();
        // Counts of 0 or 1 start at 0 since the adapter then has no copies; 5 pages give 5 × 500 =
        // 2500, which is real page 0.
        return count > 1 ? count * (COPIES / 2) : 0;
    }

    private int toRealPosition(int position) {
        int count = realCount();
        // With no adapter or an empty one the position is returned unchanged, avoiding a modulo by
        // zero.
        return count > 0 ? position % count : position;
    }

    /**
     * Forwards every callback with virtual positions turned into real ones; scroll state and
     * offsets pass unchanged.
     */
    private class RealPositionListener implements OnPageChangeListener {
        private final OnPageChangeListener listener;

        RealPositionListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            listener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            listener.onPageSelected(toRealPosition(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            listener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Shows COPIES rounds of the real adapter's pages (one round when it has a single page).
     */
    private class MyPagerAdapter extends PagerAdapter {
        private final PagerAdapter adapter;

        MyPagerAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            // Relays the real adapter's notifyDataSetChanged to the pager so a change in page
            // count reaches it.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            int count = adapter.getCount();
            // 5 pages give 5000; counts of 0 or 1 are reported as they are.
            return count > 1 ? count * COPIES : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Several virtual positions share one real page: with 2 pages, the neighbours 2499 and
            // 2501 of page 2500 both map to real page 1, so the real adapter gets one instantiate
            // call for each and must return a separate view for each.
            return adapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and rebuild every live page on each data
            // change, since a virtual position's real page moves when the count changes.
            return POSITION_NONE;
        }
    }
}
