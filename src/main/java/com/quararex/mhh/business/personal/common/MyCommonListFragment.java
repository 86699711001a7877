/*
 * Shows the user's goods of one goods type as a paged list, filtered by a tab. The tabs sit in the
 * host activity. Picking a tab stores a state value in currentState and asks the PageManager for
 * the first page. The PageManager then calls pageLoad, which sends goodsType, currentState and the
 * page number to ServiceApi and binds the returned rows into the shared adapter. Row views report
 * edits through onGoodsChanged, which swaps the edited goods in place. Tapping a row opens its
 * detail screen.
 */
package com.quararex.mhh.business.personal.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quararex.mcommon.xwidget.Groups.RadioGroupHelper;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.PageManager;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyCommon;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyCommon_;
import com.quararex.mhh.business.flow.common.manager.goods.CommonGoodsManager;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.CommonGoods;
import com.quararex.mhh.model.MyCommonGoodsListResponse;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

@EFragment(R.layout.fragment_my_goods_list)
public class MyCommonListFragment extends BaseFragment implements PageManager.PageLoadListener, CommonGoodsManager.CommonGoodsChangedListener {
    @FragmentArg
    int state; //商品状态
    @FragmentArg
    int goodsType; //商品类型

    @ViewById
    PullToRefreshListView list;

    @ViewById
    View btnAll, btnOnSell, btnSold, btnOffShelf;

    @ViewById
    LoadingLayout viewLoading;

    /**
     * State filter sent with every page request; loadFirstPage sets it from the selected tab, so
     * later pages keep the same filter.
     */
    int currentState = 0;

    SimpleArrayAdapter adapter;
    PageManager<CommonGoods> pageManager;
    View footer;

    @AfterViews
    void initViews() {
        adapter = new SimpleArrayAdapter<CommonGoods, ItemViewMyCommon>(getActivity()) {
            @Override
            protected ItemViewMyCommon build(Context context) {
                // Each row view gets this fragment as its change listener, which is how edits come
                // back to onGoodsChanged.
                return ItemViewMyCommon_.build(context).activity(getActivity()).commonChangedListener(MyCommonListFragment.this);
            }
        };

        pageManager = new PageManager<CommonGoods>(list, adapter, 1);
        pageManager.disableRefresh();
        pageManager.setPageLoadListener(this);

        // Click positions count one row ahead of the adapter, so position 1 maps to adapter item
        // 0.
        list.setOnItemClickListener((parent, view, position, id) -> onItemClicked((CommonGoods) adapter.getItem(position - 1)));

        // The tab group is looked up in the host activity's views, not in this fragment's layout,
        // so the activity must hold a ViewGroup with id tab by the time initViews runs.
        final RadioGroupHelper helper = new RadioGroupHelper((ViewGroup) getActivity().findViewById(R.id.tab));
        helper.setOnSelectChangedListener(new RadioGroupHelper.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(View group, View selectedView) {
                // Each tab passes its own state value, so switching tabs reloads from page one
                // with a new filter.
                switch (selectedView.getId()) {
                    case R.id.btnAll:
                        loadFirstPage(0);
                        break;

                    case R.id.btnOnSell:
                        loadFirstPage(-3999);
                        break;

                    case R.id.btnSold:
                        loadFirstPage(-5999);
                        break;

                    case R.id.btnOffShelf:
                        loadFirstPage(-2999);
                        break;

                    default:
                        break;
                }
            }
        });
        // Nothing else in this fragment calls loadFirstPage, so the first list load depends on
        // this selection reaching the listener above.
        helper.setSelected(R.id.btnAll);
    }

    private void loadFirstPage(int currentState) {
        // The field must be set before loading starts, because pageLoad reads currentState when it
        // builds the request.
        this.currentState = currentState;
        pageManager.loadFirstPage();
    }

    void onItemClicked(CommonGoods goods) {
        DetailActivity.go(getActivity(), goods.game_id, goods.goods_type, goods.book_id, "");
    }

    @Override
    public void onGoodsChanged(CommonGoods goods) {
        // Matches by book_id and puts the new object at the same index, so the row keeps its
        // place; for example, an edited item at index 2 is removed and reinserted at 2. Only the
        // first match is replaced, and when nothing matches the list is left as it was.
        for(int i = 0; i < adapter.getCount(); i++) {
            CommonGoods item = (CommonGoods) adapter.getItem(i);
            if(item.book_id.equals(goods.book_id)) {
                adapter.remove(item);
                adapter.insert(goods, i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void pageLoad(final int pageNo, final boolean isFirstPage, final boolean isRefresh) {
        // The full-screen loading view is shown only for a first-page load that is not a refresh;
        // later pages show no loading view here.
        if (isFirstPage && !isRefresh) {
            viewLoading.showLoadingView();
        }

        addRequestTag(ServiceApi.getMyCommonGoodsList(getActivity(), 0, goodsType, currentState, pageNo, new MhhReqCallback<MyCommonGoodsListResponse>(this, false) {
            @Override
            protected void onSuccess(MyCommonGoodsListResponse response) {
                if (isFirstPage && !isRefresh) {
                    removeFooterView();

                    viewLoading.hideLoadingView();

                    // An empty first page is still bound, so rows from the previous tab are
                    // cleared, then the no-data view is shown.
                    if (response.list.isEmpty()) {
                        pageManager.bind(response.list, pageNo);
                        viewLoading.showNoDataView();
                        return;
                    }
                    // A non-empty first page hides any no-data view left over from an empty tab.
                    viewLoading.hideNoDataView();
                }

                // Later pages, and first pages loaded by refresh, skip the view handling above and
                // are only bound.
                pageManager.bind(response.list, pageNo);
            }

            @Override
            public void onFailure(ServiceException exception) {
                // The loading view is hidden on failure as well, so a failed first load does not
                // leave it showing, and pageManager is told so it can leave its loading state.
                super.onFailure(exception);
                if (isFirstPage && !isRefresh) {
                    viewLoading.hideLoadingView();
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
