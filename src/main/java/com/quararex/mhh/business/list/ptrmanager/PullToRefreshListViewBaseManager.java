/*
 * Wraps a PullToRefreshListView with a PageManager and a SimpleArrayAdapter whose rows come from
 * the subclass's initItemView, and sends item clicks and long clicks to the subclass's abstract
 * handlers. Page requests come back through pageLoad, which asks the callback for ApiParams and
 * hands them to requestDataAndLoadPage. The callback also supplies optional header and footer
 * views, whose measured heights are cached so the resize methods can skip unchanged sizes. Both
 * constructors set context, ptrList, callback and autoHideEnabled before init runs, because init
 * reads all of them.
 */
package com.quararex.mhh.business.list.ptrmanager;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quararex.mcommon.util.ListViewUtil;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mcommon.xwidget.PageManager;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.service.ApiParams;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 列表基础管理类
 *
 */
public abstract class PullToRefreshListViewBaseManager<I, V extends Bindable<I>>
        implements PageManager.PageLoadListener {
    /**
     * When true, init installs a scroll listener that asks the callback to show or hide the title
     * while the user scrolls.
     */
    private boolean autoHideEnabled = false;

    protected PageManager pageManager;
    protected PullToRefreshListView ptrList;
    protected BaseActivity context;
    protected String goods_type;
    protected PullToRefreshListViewManagerCallback callback;
    private View header;
    private View footer;

    /**
     * Heights last measured or set for the header and footer; reset to 0 when the view is removed,
     * and compared in the resize methods to skip unchanged values.
     */
    private int headerHeight;
    private int footerHeight;
    /**
     * Stays 0 until setGameId is called; this class itself never reads it.
     */
    protected int gameId;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public PullToRefreshListViewBaseManager(BaseActivity context, PullToRefreshListView ptrList,
                                            PullToRefreshListViewManagerCallback callback, boolean autoHideEnabled) {

        this.context = context;
        this.ptrList = ptrList;
        this.callback = callback;
        this.autoHideEnabled = autoHideEnabled;
        init();

    }

    /**
     * Same as the other constructor, but also stores goods_type for subclasses.
     */
    public PullToRefreshListViewBaseManager(BaseActivity context, String goods_type, PullToRefreshListView ptrList,
                                            PullToRefreshListViewManagerCallback callback, boolean autoHideEnabled) {

        this.context = context;
        this.ptrList = ptrList;
        this.callback = callback;
        this.autoHideEnabled = autoHideEnabled;
        this.goods_type = goods_type;
        init();
    }

    private void init() {

        pageManager = new PageManager<I>(ptrList, new SimpleArrayAdapter<I, V>(context) {
            @Override
            protected V build(Context context) {
                return initItemView();
            }
        }, 1);

        ptrList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() can wrap the adapter to include header and footer rows;
                // those were added with null data, so the null check skips them and only real
                // items reach onListItemClick.
                Object data = parent.getAdapter().getItem(position);
                if (data != null) {
                    onListItemClick((I) data, (V) view, position);

                }
            }
        });
        ListView listView = ptrList.getRefreshableView();

        initHeaderView();
        // Long clicks are registered on the inner ListView and return true to consume the event,
        // so a regular click does not also fire after a long press.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                Object data = parent.getAdapter().getItem(position);
                onListItemLongClick((I) data, (V) view, position);

                return true;
            }
        });

        if (autoHideEnabled)
            enableAutoHide(ptrList);

        pageManager.disableRefresh();
        pageManager.setPageLoadListener(this);
    }

    /**
     * 创建列表实例
     *
     * @return
     */
    protected abstract V initItemView();

    /**
     * 点击list
     *
     * @param data
     */
    public abstract void onListItemClick(I data, V v, int position);


    public abstract void onListItemLongClick(I data, V v, int position);

    /**
     * 加载第一页
     */
    public void loadFirstPage() {
        // Drops the footer before reloading so a footer from an earlier load does not stay under a
        // fresh first page; addFooterView can add it back later.
        removeFooterView();
        pageManager.loadFirstPage();
    }

    /**
     * 加载数据
     */
    public abstract void requestDataAndLoadPage(ApiParams params, int actionTag, boolean isFirtPage, boolean clear);


    @Override
    public void pageLoad(int actionTag, boolean isFirtPage, boolean clear) {
        // The loading indicator appears only for a first-page load that doesn't clear: (tag, true,
        // false) shows it, while (tag, true, true) and any later page don't.
        if (isFirtPage && !clear)
            callback.showLoading();
        ApiParams params = null;
        // The callback receives the same three values in the same order and returns the request
        // parameters, which go unchanged to the subclass.
        params = callback.prePageLoad(actionTag, isFirtPage, clear);
        requestDataAndLoadPage(params, actionTag, isFirtPage, clear);
    }

    /**
     * 添加列表引导头
     */
    private void initHeaderView() {

        header = callback.getHeaderView();
        if (header == null)
            return;
        // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural height with no
        // parent constraint.
        header.measure(0, 0);
        headerHeight = header.getMeasuredHeight();
        // Added as non-selectable with null data, which the click handler's null check relies on.
        ptrList.getRefreshableView().addHeaderView(header, null, false);
    }

    /**
     * 添加列表尾
     */
    public void addFooterView() {
        // Fetched anew from the callback on each call, replacing the footer reference that
        // removeFooterView and resizeFooterHeight use.
        footer = callback.getFooterView();
        if (footer == null)
            return;
        footer.measure(0, 0);
        footerHeight = footer.getMeasuredHeight();
        ListView lv = ptrList.getRefreshableView();
        // Adds only while the ListView holds fewer than two footer views, so repeated calls stop
        // adding once that count is reached.
        if (lv.getFooterViewsCount() < 2)
            lv.addFooterView(footer, null, false);
    }

    public void removeHeaderView() {
        ListView lv = ptrList.getRefreshableView();
        headerHeight = 0;
        lv.removeHeaderView(header);
    }

    public void removeFooterView() {
        ListView lv = ptrList.getRefreshableView();
        footerHeight = 0;
        lv.removeFooterView(footer);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public int getFooterHeight() {
        return footerHeight;
    }

    /**
     * 重置列表引导位高度
     *
     * @param height
     */
    public void resizeHeaderHeight(int height) {
        if (header != null) {
            // Skips the relayout when the size is unchanged: with headerHeight 120,
            // resizeHeaderHeight(120) returns at once, while 80 replaces the layout params and
            // requests layout.
            if (height == headerHeight)
                return;
            headerHeight = height;
            // AbsListView.LayoutParams is used because the header lives inside the ListView; full
            // width, exact requested pixel height.
            header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            ptrList.getRefreshableView().requestLayout();
        }
    }

    /**
     * 重置列表尾高度
     *
     * @param height
     */
    public void resizeFooterHeight(int height) {
        if (footer != null) {
            if (height == footerHeight)
                return;
            footerHeight = height;
            footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            ptrList.getRefreshableView().requestLayout();
        }
    }

    /**
     * 列表移动至顶部
     */
    public void goTop() {
        ListView lv = ptrList.getRefreshableView();
        // Jumps straight to the first row, header included, without a smooth scroll.
        lv.setSelection(0);
        ListViewUtil.stopScrolling(lv);
    }

    /**
     * 给某个列表添加自动隐藏title与底部功能
     *
     * @param listview
     */
    public void enableAutoHide(PullToRefreshListView listview) {
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Starts at 0 and is only updated while the user is dragging or flinging.
            private int lastVisibleItemPosition;// 标记上次滑动位置
            private boolean scrollFlag = false;// 标记是否滑动

            @Override
            public void onScrollStateChanged(AbsListView arg0, int state) {
                switch (state) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    case OnScrollListener.SCROLL_STATE_FLING:
                        // 为快速滚动
                        scrollFlag = true;
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView arg0, int first, int arg2, int arg3) {

                // onScroll also fires on layout changes; requiring scrollFlag ignores those, so
                // only user scrolling moves the title.
                if (scrollFlag) {
                    // Example: first going from 3 to 5 hides the title and 5 to 4 shows it, but
                    // going from 0 to 1 hides nothing because of the first != 1 check.
                    if (first > lastVisibleItemPosition && first != 1) {
                        callback.titleDismissAnim();
                    }
                    if (first < lastVisibleItemPosition) {
                        callback.titleShowAnim();
                    }
                    if (first == lastVisibleItemPosition) {
                        return;
                    }
                    lastVisibleItemPosition = first;
                }

            }
        });
    }
}
