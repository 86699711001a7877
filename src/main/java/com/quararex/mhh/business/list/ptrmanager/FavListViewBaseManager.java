/*
 * Drives a paged pull-to-refresh list of favourite goods that has an optional multi-select mode.
 * The constructor builds a PageManager with an adapter whose rows come from initItemView, then
 * wires click handlers, an optional header and optional title auto-hide. PageManager calls back
 * into pageLoad, which asks the callback for request parameters and hands them to the subclass's
 * requestDataAndLoadPage. Selection state is shared among stateCheckedMap, selectedDatas and
 * selectAll. Each selection change updates that state and calls pageManager.refresh, so rows
 * re-read it in loadView.
 */
package com.quararex.mhh.business.list.ptrmanager;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quararex.mcommon.util.ListViewUtil;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mcommon.xwidget.PageManager;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.list.itemview.Selectable;
import com.quararex.mhh.model.BaseGoodInfo;
import com.quararex.mhh.service.ApiParams;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract class FavListViewBaseManager<I extends BaseGoodInfo, V extends Bindable<I> & Selectable>
        implements PageManager.PageLoadListener {

    protected BaseActivity context;
    protected PageManager pageManager;
    protected PullToRefreshListView ptrList;
    protected PullToRefreshListViewManagerCallback callback;


    protected int gameId;

    protected String goods_type;

    private boolean autoHideEnabled = false;

    private View header;
    private View footer;
    private int headerHeight;
    private int footerHeight;

    /**
     * Keyed by data index, with header rows already subtracted; a missing key means unchecked.
     */
    private TreeMap<Integer, Boolean> stateCheckedMap = new TreeMap<Integer, Boolean>();//设置每个位置的checkbox是否被选中
    private SelectListener selectListener;
    private List<BaseGoodInfo> selectedDatas = new ArrayList<BaseGoodInfo>();//已选中的条目
    private boolean showSelect = false;//是否显示选择框
    private boolean selectAll = false;

    /**
     * 选择状态监听接口
     */
    public interface SelectListener {
        void onSelectItemsChanged(List<BaseGoodInfo> selectGoods);

        void onSelectAllChanged(boolean isAll);
    }

    public FavListViewBaseManager(BaseActivity context,
                                  PullToRefreshListView ptrList, PullToRefreshListViewManagerCallback callback,
                                  boolean autoHideEnabled) {
        this.context = context;
        this.ptrList = ptrList;
        this.callback = callback;
        this.autoHideEnabled = autoHideEnabled;
        init();
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    private void init() {
        // The adapter applies selection state on every row load, so checkboxes follow the map even
        // after views are recycled.
        pageManager = new PageManager(ptrList, new FavSimpleArrayAdapter<I, V>(context) {
            @Override
            protected V build(Context context) {
                return initItemView();
            }

            @Override
            protected void loadView(Context context, int position, V bindable) {
                if (showSelect) {
                    bindable.showSelect();
                    if (stateCheckedMap.containsKey(position) && stateCheckedMap.get(position)) {
                        bindable.select();
                    } else {
                        bindable.unSelect();
                    }
                } else {
                    bindable.hideSelect();
                }

            }
        }
                , 1);

        ptrList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                final I item = (I) parent.getAdapter()
                        .getItem(position);
                if (item != null) {
                    if (showSelect) {
                        // Subtracting the header count turns the list position into a data index;
                        // with one header, a tap at position 3 toggles index 2.
                        updateSelectStatus((V) view, item,
                                position - ptrList.getRefreshableView().getHeaderViewsCount());
                    } else {
                        onListItemClick(item, (V) view, position);
                    }
                }
            }
        });
        ListView listView = ptrList.getRefreshableView();
        initHeaderView();
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final I item = (I) parent.getAdapter().getItem(position);
                onListItemLongClick(item, (V) view, position);
                return true;
            }
        });

        // The scroll listener is installed only when requested; otherwise ptrList keeps whatever
        // scroll listener it already has.
        if (autoHideEnabled)
            enableAutoHide(ptrList);

        pageManager.disableRefresh();
        // Makes PageManager call pageLoad whenever it needs a page.
        pageManager.setPageLoadListener(this);
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @SuppressWarnings("unchecked")
    private void updateSelectStatus(final V view, final I item, int position) {
        view.showSelect();
        if (stateCheckedMap.containsKey(position) && stateCheckedMap.get(position)) {//之前被选中了，现在不选了
            stateCheckedMap.put(position, false);
            view.unSelect();
            selectedDatas.remove(item);
            selectListener.onSelectItemsChanged(selectedDatas);
            selectListener.onSelectAllChanged(false);
            // Deselecting always reports onSelectAllChanged(false) and clears selectAll once fewer
            // items are selected than are loaded.
            if (selectAll && selectedDatas.size() < pageManager.datas.size()) {
                selectAll = false;
            }
        } else {//之前的状态是没选中状态
            stateCheckedMap.put(position, true);
            view.select();
            selectedDatas.add(item);
            selectListener.onSelectItemsChanged(selectedDatas);
            // Example: with 3 loaded items and 2 selected, selecting the third makes the size 3,
            // equal to the count, so selectAll turns true and listeners are told.
            if (!selectAll && selectedDatas.size() == pageManager.datas.size()) {
                selectAll = true;
                selectListener.onSelectAllChanged(true);
            }
        }
    }


    /**
     * 进入选择模式
     */
    public void startSelect() {
        // The flag is set before refresh so that rows redrawn afterwards see it in loadView.
        showSelect = true;
        pageManager.refresh();
    }

    /**
     * 退出选择模式
     */
    public void stopSelect() {
        showSelect = false;
        // Leaving selection mode discards every checked position and selected item, so re-entering
        // starts empty.
        selectAll = false;
        stateCheckedMap.clear();
        selectedDatas.clear();
        pageManager.refresh();
    }

    /**
     * 取消全选
     */
    public void unSelectAll() {
        selectAll = false;
        changeAllSelectedState();
        pageManager.refresh();
    }

    public void selectAll() {
        selectAll = true;
        changeAllSelectedState();
        pageManager.refresh();
    }

    public void loadFirstPage() {
        // Any footer added for a short earlier list is removed before reloading, and the subclass
        // may add it again.
        removeFooterView();
        pageManager.loadFirstPage();
    }

    /**
     * 按 selectAll 更新全部条目的选中状态
     */
    private void changeAllSelectedState() {
        // Select-all covers only the items currently in pageManager.datas; items loaded later are
        // not in selectedDatas.
        if (selectAll) {
            selectedDatas.clear();
            for (int i = 0; i < pageManager.datas.size(); i++) {
                BaseGoodInfo item = (BaseGoodInfo) pageManager.datas.get(i);
                stateCheckedMap.put(i, true);
                selectedDatas.add(item);
            }
            selectListener.onSelectItemsChanged(selectedDatas);
            selectListener.onSelectAllChanged(true);
        } else {
            selectedDatas.clear();
            stateCheckedMap.clear();
            selectListener.onSelectItemsChanged(selectedDatas);
            selectListener.onSelectAllChanged(false);
        }
    }

    public abstract void onListItemClick(I data, V view, int position);

    public abstract void onListItemLongClick(I data, V view, int position);

    public abstract void requestDataAndLoadPage(ApiParams params, int pageNo,
                                                boolean isFirstPage, boolean isRefresh);

    protected abstract V initItemView();


    @Override
    public void pageLoad(final int pageNo, final boolean isFirstPage, final boolean isRefresh) {
        // The loading indicator is shown only for the initial first-page load, not for a refresh.
        if (isFirstPage && !isRefresh) {
            callback.showLoading();
        }
        ApiParams params = callback.prePageLoad(pageNo, isFirstPage,
                isRefresh);
        requestDataAndLoadPage(params, pageNo, isFirstPage, isRefresh);
    }

    private void initHeaderView() {
        header = callback.getHeaderView();
        if (header == null) {
            return;
        }
        // Measuring with a zero spec (unspecified mode) gives the header's natural height, which
        // getHeaderHeight then reports.
        header.measure(0, 0);
        headerHeight = header.getMeasuredHeight();
        ListView listView = ptrList.getRefreshableView();
        // Added as non-selectable, so the header row is not treated as a selectable list item.
        listView.addHeaderView(header, null, false);
    }

    /**
     * 加空的footer,可用于每次刷新第一页时
     */
    public void addFooterView() {

        // Does nothing when the callback supplies no footer.
        footer = callback.getFooterView();
        if (footer == null) {
            return;
        }
        footer.measure(0, 0);
        footerHeight = footer.getMeasuredHeight();

        ListView listView = ptrList.getRefreshableView();
        // A footer is added only while fewer than two footers are attached.
        if (listView.getFooterViewsCount() < 2) {
            listView.addFooterView(footer, null, false);
        }

    }

    /**
     * 移除头部
     */
    public void removeHeaderView() {
        ListView listView = ptrList.getRefreshableView();
        // Height reads 0 after removal, so callers that use getHeaderHeight stop reserving space.
        headerHeight = 0;
        listView.removeHeaderView(header);
    }

    /**
     * 移除脚部
     */
    public void removeFooterView() {
        ListView listView = ptrList.getRefreshableView();
        footerHeight = 0;
        listView.removeFooterView(footer);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public int getFooterHeight() {
        return footerHeight;
    }

    /**
     * 设置头大小
     *
     * @param height
     */
    public void resizeHeaderHeight(int height) {
        if (header != null) {
            // Same height returns early, which avoids needless new layout params and relayout.
            if (height == headerHeight) {
                return;
            }
            headerHeight = height;
            header.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
            ListView listView = ptrList.getRefreshableView();
            listView.requestLayout();
        }
    }

    /**
     * 设置脚大小
     *
     * @param height
     */
    public void resizeFooterHeight(int height) {
        if (footer != null) {
            if (height == footerHeight) {
                return;
            }
            footerHeight = height;
            footer.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, footerHeight));
            ListView listView = ptrList.getRefreshableView();
            listView.requestLayout();
        }
    }

    public void goTop() {
        ListView listView = ptrList.getRefreshableView();
        // Jumps to the first row and then halts any ongoing scroll, so a fling does not carry the
        // list away again.
        listView.setSelection(0);
        ListViewUtil.stopScrolling(ptrList.getRefreshableView());
    }

    public void enableAutoHide(PullToRefreshListView ptrList) {
        ptrList.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int lastVisibleItemPosition;
            // True only during touch or fling scrolling, so layout-driven onScroll calls do not
            // animate the title.
            private boolean scrollFlag = false;// 标记是否滑动

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                switch (scrollState) {
                    // 滚动停止
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        break;
                    // 手指触摸滚动
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    // 惯性滚动
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrollFlag = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (scrollFlag) {
                    // 向上滑动
                    if (firstVisibleItem > lastVisibleItemPosition
                            && firstVisibleItem != 1) {
                        callback.titleDismissAnim();
                    }
                    // 向下滑动
                    if (firstVisibleItem < lastVisibleItemPosition) {
                        callback.titleShowAnim();
                    }
                    // An unchanged first row needs no update, so the method returns before saving
                    // it.
                    if (firstVisibleItem == lastVisibleItemPosition) {
                        return;
                    }
                    lastVisibleItemPosition = firstVisibleItem;
                }
            }

        });
    }
}
