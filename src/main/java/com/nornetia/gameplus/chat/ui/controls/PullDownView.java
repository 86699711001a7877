/*
 * Wraps one ListView created in code and listens to its scrolling. Nothing fires until
 * notifyDidDataLoad has been called once. After that, reaching the top of a list longer than the
 * screen calls onRefresh once and blocks further calls until a notify method clears the refreshing
 * flag. When auto-fetch is on, reaching the bottom calls onLoadMore.
 */
package com.nornetia.gameplus.chat.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvaria.gbao.utils.ResourceHelper;

/**
 * 下拉加载更早消息的列表：列表滚到顶端时调用onRefresh，调用方加载后以notifyDidRefresh结束
 */
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener {

	public interface OnPullDownListener {
		void onRefresh();

		void onLoadMore();
	}

	private final ListView listView;
	private OnPullDownListener listener;
	private boolean refreshing;
	private boolean autoFetchMore;
	private boolean dataLoaded;

	public PullDownView(Context context) {
		this(context, null);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		listView = new ListView(context);
		listView.setOnScrollListener(this);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Gives the inner list the id named like "R.id.lv_room_list". */
	public void setListId(String resPath) {
		int id = ResourceHelper.getId(getContext(), resPath);
		// An id of 0 counts as not found and leaves the list's id unchanged.
		if (id != 0) {
			listView.setId(id);
		}
	}

	public ListView getListView() {
		return listView;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		this.listener = listener;
	}

	public void enableAutoFetchMore(boolean enable, int index) {
		this.autoFetchMore = enable;
	}

	public void notifyDidRefresh(boolean hasMore) {
		refreshing = false;
	}

	public void notifyDidDataLoad(boolean isNoMore) {
		dataLoaded = true;
		refreshing = false;
	}

	public void notifyDidLoadMore(boolean isNoMore) {
		refreshing = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!dataLoaded || refreshing || listener == null || totalItemCount == 0) {
			return;
		}
		// The top counts as reached when item 0 is visible and its top edge is not above the list.
		// The item-count test stops a refresh when every item already fits, for example 5 of 5
		// shown.
		if (firstVisibleItem == 0 && view.getChildCount() > 0 && view.getChildAt(0).getTop() >= 0
				&& visibleItemCount < totalItemCount) {
			refreshing = true;
			listener.onRefresh();
		} else if (autoFetchMore && firstVisibleItem + visibleItemCount >= totalItemCount
				&& visibleItemCount < totalItemCount) {
			// This branch sets no flag, so it runs again on each scroll callback while the bottom
			// stays in view.
			listener.onLoadMore();
		}
	}
}
