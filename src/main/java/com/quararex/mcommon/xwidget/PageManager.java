/*
 * Drives paged loading for a pull-to-refresh list. The manager picks the page number and passes it
 * to its listener, and the listener reports back later through bind or onFailure. The loading flag
 * and currentPage are shared by the request side and the reply side, so a next page is only asked
 * for after the last reply. hasMore and refreshEnabled together pick which pull gestures the list
 * allows. setPageLoadListener has to come before loadFirstPage, or nothing is requested.
 */
package com.quararex.mcommon.xwidget;

import android.widget.ListView;

import com.quararex.mcommon.compt.ArrayAdapterCompat;

import java.util.ArrayList;
import java.util.List;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshBase;
import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Pages a list: asks its listener for the first page, for the next one when the list is scrolled
 * or pulled up to its end, and for the first again on pull-down refresh; the listener hands each page back
 * through bind (or onFailure). A page that comes back empty ends the paging until the next first
 * page.
 */
public class PageManager<T> {

    public interface PageLoadListener {
        /** Load page pageNo; isFirstPage for the first page, isRefresh when it comes from pull-down. */
        void pageLoad(int pageNo, boolean isFirstPage, boolean isRefresh);
    }

    public static final int DEFAULT_PAGE_SIZE = 20;

    /** Every item bound so far, in list order. */
    public final List<T> datas = new ArrayList<T>();

    private final PullToRefreshListView listView;
    private final ArrayAdapterCompat<T> adapter;
    private final int firstPage;
    private final int pageSize;
    private PageLoadListener listener;
    private int currentPage;
    private boolean loading;
    private boolean hasMore = true;
    private boolean refreshEnabled = true;

    public PageManager(PullToRefreshListView listView, ArrayAdapterCompat<T> adapter, int firstPage) {
        this(listView, adapter, firstPage, DEFAULT_PAGE_SIZE);
    }

    public PageManager(PullToRefreshListView listView, ArrayAdapterCompat<T> adapter, int firstPage, int pageSize) {
        this.listView = listView;
        this.adapter = adapter;
        this.firstPage = firstPage;
        this.pageSize = pageSize;
        // Starting one below firstPage marks that no page is bound yet; for example firstPage 1
        // gives 0, so the next page asked for would be 1.
        this.currentPage = firstPage - 1;
        ListView lv = listView.getRefreshableView();
        lv.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                load(PageManager.this.firstPage, true, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNextPage();
            }
        });
        // Scrolling to the end asks for the next page too, as pulling up there does.
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // currentPage >= firstPage holds only once some page was bound, so reaching the
                // end before the first reply asks for nothing.
                if (hasMore && !loading && currentPage >= PageManager.this.firstPage) loadNextPage();
            }
        });
        updateMode();
    }

    public void setPageLoadListener(PageLoadListener listener) {
        this.listener = listener;
    }

    public ArrayAdapterCompat<T> getAdapter() {
        return adapter;
    }

    public void loadFirstPage() {
        load(firstPage, true, false);
    }

    /** Redraws the rows shown, as after a change of their selection state. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    private void loadNextPage() {
        if (!hasMore) {
            // Ending the pull here stops the pull-up indicator, since no bind will come to end it.
            listView.onRefreshComplete();
            return;
        }
        load(currentPage + 1, false, false);
    }

    private void load(int page, boolean isFirstPage, boolean isRefresh) {
        if (listener == null) return;
        // A first-page request goes through even while another load is pending, and both replies
        // still reach bind.
        if (loading && !isFirstPage) return;
        loading = true;
        listener.pageLoad(page, isFirstPage, isRefresh);
    }

    public void bind(List<T> list, int page) {
        bind(list, page, true);
    }

    /** hasMore 0 says no page follows this one. */
    public void bind(List<T> list, int page, int hasMore) {
        bind(list, page, hasMore != 0);
    }

    /** With hasMore false no further page is asked for after this one. */
    public void bind(List<T> list, int page, boolean hasMore) {
        loading = false;
        listView.onRefreshComplete();
        // Any page at or below firstPage replaces the list instead of appending to it.
        if (page <= firstPage) {
            datas.clear();
            // Notifying is turned off so clearing does not redraw an empty list before the new
            // items arrive; the single notifyDataSetChanged below covers the whole change.
            adapter.setNotifyOnChange(false);
            adapter.clear();
        }
        if (list != null) {
            datas.addAll(list);
            adapter.addAll(list);
        }
        adapter.notifyDataSetChanged();
        currentPage = page;
        // An empty or null page ends paging even when the caller says more follow: bind(list of
        // 20, 1, 1) keeps paging, bind(empty list, 2, 1) stops it.
        this.hasMore = hasMore && list != null && !list.isEmpty();
        updateMode();
    }

    /** The page asked for did not come; the same page can be asked for again. */
    public void onFailure() {
        // currentPage is left as it was, so the next pull-up asks for the same page number again.
        loading = false;
        listView.onRefreshComplete();
    }

    public void enableRefresh(boolean enable) {
        refreshEnabled = enable;
        updateMode();
    }

    public void disableRefresh() {
        enableRefresh(false);
    }

    private void updateMode() {
        PullToRefreshBase.Mode mode;
        // With refresh on, both pulls are allowed while pages remain and only pull-down after
        // that; with refresh off, only pull-up while pages remain, otherwise no pull at all.
        if (refreshEnabled) mode = hasMore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START;
        else mode = hasMore ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED;
        listView.setMode(mode);
    }
}
