/*
 * PageManager for the message list that adds nothing of its own: it hands the pull-to-refresh
 * list, the adapter and the first page number to the base class unchanged.
 */
package com.quararex.mcommon.xwidget;

import com.quararex.mcommon.compt.ArrayAdapterCompat;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The page manager of the message list.
 */
public class MsgPageManager<T> extends PageManager<T> {

    public MsgPageManager(PullToRefreshListView listView, ArrayAdapterCompat<T> adapter, int firstPage) {
        super(listView, adapter, firstPage);
    }
}
