/*
 * Stand-in for ViewPagerIndicator's LinePageIndicator, repackaged under
 * thirdpart.com.viewpagerindicator (Maven Central serves ViewPagerIndicator only as an apklib, a
 * source archive, not as classes). Draws one short line per page, the current one highlighted,
 * and follows its pager.
 */
package thirdpart.com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Touches on the indicator are not handled here, unlike the library's, which turns the pager to
 * the previous or next page on a tap to either side.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint unselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    /**
     * Attributes go only to View; line width, gap, stroke and colours are fixed, unlike the
     * library, which reads them from its styled attributes.
     */
    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        unselected.setColor(Color.LTGRAY);
        unselected.setStrokeWidth(2 * density);
        selected.setColor(Color.WHITE);
        selected.setStrokeWidth(2 * density);
    }

    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (getPaddingLeft() + getPaddingRight() + pageCount() * 16 * density);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 4 * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float lineWidth = 12 * density, gap = 4 * density;
        float startX = (getWidth() - count * (lineWidth + gap) + gap) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float x = startX + i * (lineWidth + gap);
            canvas.drawLine(x, y, x + lineWidth, y, i == currentPage % count ? selected : unselected);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
