/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase, repackaged under
 * thirdpart.com.handmark.pulltorefresh.library (Maven Central serves the library only as an
 * apklib, a source archive, not as classes). A vertical layout around the refreshable view:
 * pulling down at its start (or up at its end) past a threshold and letting go starts a refresh,
 * shown in a bar above (or below) it until onRefreshComplete().
 */
package thirdpart.com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Touches are not handled by this layout beyond the pull itself: the bar appears with text only
 * and the wrapped view is not moved by the finger, unlike the library, which scrolls the header
 * into view as the user pulls.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final int PULL_NONE = 0, PULL_START = 1, PULL_END = 2;

    protected final T mRefreshableView;
    private final TextView headerBar;
    private final TextView footerBar;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private int pulling = PULL_NONE;
    private float downY;
    private float pullDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerBar = createBar(context);
        footerBar = createBar(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(headerBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createBar(Context context) {
        TextView bar = new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.GRAY);
        bar.setVisibility(GONE);
        return bar;
    }

    /** Makes the view that this layout wraps, from the layout's own attributes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view shows its very start, so that a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view shows its very end, so that a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the refreshing bar at the start and calls the listener, as a pull down would. */
    public final void setRefreshing() {
        startRefresh(true);
    }

    /**
     * The bars are hidden at once here, unlike the library, which scrolls the header back out with
     * an animation.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        headerBar.setVisibility(GONE);
        footerBar.setVisibility(GONE);
    }

    private void startRefresh(boolean fromStart) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        TextView bar = fromStart ? headerBar : footerBar;
        // The bar shows fixed English text, unlike the library, whose loading layout takes its
        // labels from string resources and animates an indicator beside them.
        bar.setText("Loading...");
        bar.setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * A fixed 60 dp here, unlike the library, where letting go starts a refresh once the pull has
     * passed the size of the header.
     */
    private float threshold() {
        return 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || mode == Mode.DISABLED || mode == Mode.MANUAL_REFRESH_ONLY) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    pulling = PULL_START;
                } else if (-dy > touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    pulling = PULL_END;
                }
                break;
            default:
                break;
        }
        return pulling != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling == PULL_NONE) {
            return super.onTouchEvent(event);
        }
        TextView bar = pulling == PULL_START ? headerBar : footerBar;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pullDistance = Math.abs(event.getY() - downY);
                bar.setText(pullDistance > threshold() ? "Release to refresh" : "Pull to refresh");
                bar.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
                boolean start = pulling == PULL_START;
                boolean farEnough = Math.abs(event.getY() - downY) > threshold();
                pulling = PULL_NONE;
                bar.setVisibility(GONE);
                if (farEnough) {
                    startRefresh(start);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = PULL_NONE;
                bar.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }
}
