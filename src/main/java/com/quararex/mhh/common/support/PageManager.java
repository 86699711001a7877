package com.quararex.mhh.common.support;

import com.quararex.mcommon.compt.ArrayAdapterCompat;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * mcommon's PageManager (paged loading of a pull-to-refresh list) under this package's name, for
 * the callers that use it from here.
 */
public class PageManager<T> extends com.quararex.mcommon.xwidget.PageManager<T> {

    /**
     * Every argument passes straight through, and this subclass adds no behaviour, so both
     * constructors must stay in step with the mcommon class.
     */
    public PageManager(PullToRefreshListView listView, ArrayAdapterCompat<T> adapter, int firstPage) {
        super(listView, adapter, firstPage);
    }

    public PageManager(PullToRefreshListView listView, ArrayAdapterCompat<T> adapter, int firstPage, int pageSize) {
        super(listView, adapter, firstPage, pageSize);
    }
}
