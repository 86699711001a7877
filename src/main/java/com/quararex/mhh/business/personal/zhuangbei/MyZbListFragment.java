/*
 * Lists the user's equipment items in a paged pull-to-refresh list, filtered by tabs that live in
 * the host activity's layout. Choosing a tab stores a filter code in currentState and restarts
 * paging. PageManager then calls pageLoad for each page, which sends that code and the page id to
 * the server and binds the result. Each row view reports edits through onZhuangbeiChanged, which
 * swaps the updated item in place. A tap opens either the checking screen or the detail screen,
 * chosen from the item's memo.
 */
package com.quararex.mhh.business.personal.zhuangbei;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quararex.mcommon.util.GsonUtil;
import com.quararex.mcommon.xwidget.Groups.RadioGroupHelper;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.PageManager;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyZb;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyZb_;
import com.quararex.mhh.business.flow.common.manager.goods.ZhuangBeiManager;
import com.quararex.mhh.business.flow.sell.GoodsCheckingFragment_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.CheckingBean;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.MyZhuangBeiListResponse;
import com.quararex.mhh.model.ZhuangBei;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

@EFragment(R.layout.fragment_my_goods_list_checking)
public class MyZbListFragment extends BaseFragment implements PageManager.PageLoadListener,
        ZhuangBeiManager.ZhuangbeiChangedListener {

    @ViewById
    LoadingLayout viewLoading;
    @ViewById
    PullToRefreshListView list;
    @ViewById
    View btnAll, btnSold, btnOnSell, btnOffShelf;

    @FragmentArg
    int state;

    SimpleArrayAdapter adapter;    //基础适配器
    View footer;
    PageManager<ZhuangBei> pageManager;    //分页管理器
    /**
     * The filter code sent with every page request. It is set only in loadFirstPage, so later
     * pages keep the code of the tab that started the load.
     */
    int currentState = 0;

    @AfterViews
    void initViews() {
        // Each row is given the host activity, and this fragment as its change listener, so edits
        // made inside a row come back through onZhuangbeiChanged.
        adapter = new SimpleArrayAdapter<ZhuangBei, ItemViewMyZb>(getActivity()) {
            @Override
            protected ItemViewMyZb build(Context context) {
                return ItemViewMyZb_.build(context).activity(MyZbListFragment.this.getActivity()).zhuangbeiChangedListener(MyZbListFragment.this);
            }
        };
        pageManager = new PageManager<ZhuangBei>(list, adapter, 1);
        pageManager.disableRefresh();
        pageManager.setPageLoadListener(this);

        // The adapter index is position - 1 because the pull-to-refresh ListView puts a header row
        // at position 0.
        list.setOnItemClickListener((parent, view, position, id) -> onItemClicked((ZhuangBei) adapter.getItem(position - 1)));


        // 导航
        RadioGroupHelper tabGroupHelper = new RadioGroupHelper(
                (ViewGroup) (getActivity().findViewById(R.id.tab)));
        // The tab group is found through getActivity(), not in this fragment's view, so the host
        // activity must contain R.id.tab.
        tabGroupHelper.setOnSelectChangedListener(new RadioGroupHelper.OnSelectChangedListener() {

            @Override
            public void onSelectChanged(View view, View currentView) {
                // Each known tab maps to a fixed filter code. Any other id does nothing and leaves
                // the current list as it is.
                switch (currentView.getId()) {
                    case R.id.btnAll:
                        loadFirstPage(0);
                        break;
                    case R.id.btnIng:
                        loadFirstPage(10);
                        break;
                    case R.id.btnOnSell:
                        loadFirstPage(-1999);
                        break;
                    case R.id.btnOffShelf:
                        loadFirstPage(-2999);
                        break;
                    case R.id.btnSold:
                        loadFirstPage(-3999);
                        break;
                }
            }
        });
        // Preselects the All tab, which the listener above maps to filter code 0.
        tabGroupHelper.setSelected(R.id.btnAll);
    }

    /**
     * currentState must be set before loadFirstPage, because pageLoad reads it when it builds the
     * request.
     */
    private void loadFirstPage(int type) {
        currentState = type;
        pageManager.loadFirstPage();
    }

    /**
     * The memo string is parsed as JSON into CheckingBean. Only auditFlag "1" opens the checking
     * screen, with game_id passed as a string. A null bean or a missing or other flag opens the
     * detail screen.
     */
    void onItemClicked(ZhuangBei bean) {
        CheckingBean checkBean = GsonUtil.GsonToBean(bean.memo, CheckingBean.class);
        if (checkBean != null
                && checkBean.auditFlag != null
                && checkBean.auditFlag.equals("1")) {
            GoodsCheckingFragment_.goZB(getActivity(), bean.game_id + "", bean.goods_type, bean.book_id);

        } else {
            DetailActivity.go(getActivity(), bean.game_id, Constants.getInnerGoodType(bean.goods_type), bean.book_id);

        }
    }

    /**
     * Finds the first item with the same book_id and replaces it at the same index. If nothing
     * matches, the list stays the same but is still notified.
     */
    @Override
    public void onZhuangbeiChanged(ZhuangBei zbEntity) {
        for (int i = 0; i < adapter.getCount(); i++) {
            ZhuangBei oldBean = (ZhuangBei) adapter.getItem(i);
            if (oldBean.book_id.equals(zbEntity.book_id)) {
                adapter.remove(oldBean);
                adapter.insert(zbEntity, i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void pageLoad(int pageId, boolean isFirstPage, boolean isRefershCall) {
        if (isFirstPage && !isRefershCall) {
            viewLoading.showLoadingView();
        }

        // The request is registered with addRequestTag. currentState and pageId are passed
        // through, so each page follows the active tab.
        addRequestTag(ServiceApi.getMyZhunagBeiList(getActivity(), 0L, 1, currentState, pageId, new MhhReqCallback<MyZhuangBeiListResponse>(this, false) {
            @Override
            protected void onSuccess(MyZhuangBeiListResponse responseBean) {
                // Only a first, non-refresh load removes the footer and swaps the loading overlay
                // for data or the no-data view. Later pages go straight to bind.
                if (isFirstPage && !isRefershCall) {
                    removeFooterView();
                    viewLoading.hideLoadingView();
                    // An empty first page shows the no-data view and is still bound, so rows
                    // from the previous tab are cleared.
                    if (responseBean.list.isEmpty()) {
                        viewLoading.showNoDataView();
                        pageManager.bind(responseBean.list, pageId);
                        return;
                    } else {
                        viewLoading.hideNoDataView();
                    }
                }

                pageManager.bind(responseBean.list, pageId);
            }

            @Override
            public void onFailure(ServiceException serviceException) {
                super.onFailure(serviceException);
                // A failure on any page is passed to pageManager. The loading overlay is hidden
                // only for the first non-refresh load, and only while viewLoading is still set.
                if (isFirstPage && !isRefershCall) {
                    if (viewLoading != null) {
                        viewLoading.hideLoadingView();
                    }
                }
                pageManager.onFailure();
            }
        }));
    }


    private void addFooterView() {
        footer = getActivity().getLayoutInflater().inflate(R.layout.list_footer_view, new ListView(getActivity()), false);
        list.getRefreshableView().addFooterView(footer, null, false);
    }

    private void removeFooterView() {
        list.getRefreshableView().removeFooterView(footer);
    }
}
