/*
 * Stand-in for Android-PullToRefresh's PullToRefreshListView, repackaged under
 * thirdpart.com.handmark.pulltorefresh.library (served only as an apklib, not as classes). A
 * ListView that lists, refreshes on a pull down and loads more on a pull up or at its last item.
 * Like the library's, its list has a loading header as first row, so item positions start at 1.
 */
package thirdpart.com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {
    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // Empty placeholder header; the library's header holds its loading view.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
