/*
 * A vertical panel holding a single 200dp ViewPager, whose pages are grids of emotion images. The
 * page lists come from EmotionInfoContainer the first time the view is attached. The pager builds
 * each page's grid when it instantiates that page. Taps and page switches go to the optional
 * listener, and pageIndex remembers the current page so the listener gets both the old and the new
 * index.
 */
package com.quararex.mcommon.xwidget.emotionpanel;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quararex.mcommon.xwidget.emotionpanel.container.EmotionInfo;
import com.quararex.mcommon.xwidget.emotionpanel.container.EmotionInfoContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The emotion picker under a text box: pages of emotions to swipe through; a tap tells the
 * listener which one.
 */
public class EmotionPanelView extends LinearLayout {

    /**
     * Grid columns: pages of big emotions use 4, all other pages use 7.
     */
    private static final int COLUMNS = 7;
    private static final int BIG_COLUMNS = 4;

    private final ViewPager pager;
    private EmotionPanelStateChangeListener listener;
    private List<List<EmotionInfo>> pages = new ArrayList<List<EmotionInfo>>();
    private int pageIndex;

    public EmotionPanelView(Context context) {
        this(context, null);
    }

    public EmotionPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context);
        // A generated id keeps the pager from sharing an id with views inflated from layout
        // resources.
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (200 * getResources().getDisplayMetrics().density)));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // pageIndex starts at 0, so a first switch to page 2 reports (0, 2).
                int old = pageIndex;
                pageIndex = position;
                if (listener != null) listener.onPageChange(old, position);
            }
        });
    }

    public void setEmotionPanelStateChangeListener(EmotionPanelStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loading runs only while the list is empty. If it fails or finds no pages, the list stays
        // empty, and each later attach tries again and sets a fresh adapter.
        if (pages.isEmpty()) {
            try {
                pages = EmotionInfoContainer.pages(getContext());
            } catch (RuntimeException e) {
                // no emotion tables in the app's resources
                pages = new ArrayList<List<EmotionInfo>>();
            }
            pager.setAdapter(new PagesAdapter());
        }
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final List<EmotionInfo> items = pages.get(position);
            // The column count is chosen from the page's first item only. addPages gives every
            // item of a page that page's type, so the first item stands for all of them; an empty
            // page gets the small layout.
            boolean big = !items.isEmpty() && items.get(0).getType() == EmotionInfoContainer.TYPE_BIG;
            GridView grid = new GridView(getContext());
            grid.setNumColumns(big ? BIG_COLUMNS : COLUMNS);
            grid.setAdapter(new ArrayAdapter<EmotionInfo>(getContext(), 0, items) {
                @Override
                public View getView(int pos, View convertView, ViewGroup parent) {
                    // A recycled ImageView is reused, but its size, image and description are set
                    // again every time, because it may have shown another emotion. Each cell is
                    // 40dp high and fills its column.
                    ImageView v = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                    int size = (int) (40 * getResources().getDisplayMetrics().density);
                    v.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size));
                    v.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    v.setImageResource(getItem(pos).getResId());
                    v.setContentDescription(getItem(pos).getName());
                    return v;
                }
            });
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // items is the list captured when this page was built, so pos maps directly to
                    // the tapped emotion.
                    if (listener != null) listener.onEmotionItemSelected(items.get(pos));
                }
            });
            container.addView(grid);
            // The grid itself is the page key, which is why isViewFromObject compares by identity
            // and destroyItem removes the key as a View.
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
