/*
 * Lists the user's DianQuan entries page by page, filtered by the tab chosen in the hosting
 * activity. Each tab stores a state code in currentState and restarts paging. PageManager then
 * calls pageLoad, which fetches that page for currentState and binds it, and on a fresh first page
 * also manages the loading, no-data and footer views. Tapping a row opens the detail screen, and a
 * points change reported by a row reloads the current tab from its first page.
 */
package com.quararex.mhh.business.personal.dianquan;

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
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyDianQuan;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyDianQuan_;
import com.quararex.mhh.business.flow.common.manager.goods.DianQuanManager;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.DianQuan;
import com.quararex.mhh.model.MyDianQuanListResponse;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

@EFragment(R.layout.fragment_my_goods_list)
public class MyDianQuanListFragment extends BaseFragment implements PageManager.PageLoadListener, DianQuanManager.PointsChangedListener {

    @ViewById
    LoadingLayout viewLoading;
    @ViewById
    PullToRefreshListView list;

    @FragmentArg
    int state;

    SimpleArrayAdapter<DianQuan, ItemViewMyDianQuan> adapter;
    PageManager<DianQuan> pageManager;
    View footer;

    /**
     * Starts at 0, the same code the All tab sends, which matches the tab selected at the end of
     * initViews.
     */
    int currentState = 0;

    @AfterViews
    void initViews() {
        adapter = new SimpleArrayAdapter<DianQuan, ItemViewMyDianQuan>(getActivity()) {
            @Override
            protected ItemViewMyDianQuan build(Context context) {
                // Rows get this fragment as their listener, so a change made from a row can reach
                // onPointsChanged.
                return ItemViewMyDianQuan_.build(context)
                        .activity(getActivity())
                        .goodsChangedListener(MyDianQuanListFragment.this);
            }
        };
        pageManager = new PageManager<DianQuan>(list, adapter, 1);
        pageManager.disableRefresh();
        pageManager.setPageLoadListener(this);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // the pull-to-refresh header occupies position 0
            DianQuan item = adapter.getItem(position - 1);
            onItemClicked(item);
        });

        // The tabs live in the hosting activity's layout, so R.id.tab must exist there when views
        // are injected.
        RadioGroupHelper helper = new RadioGroupHelper((ViewGroup) getActivity().findViewById(R.id.tab));
        helper.setOnSelectChangedListener(new RadioGroupHelper.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(View oldView, View newView) {
                // The codes do not follow tab order: btnSold sends 4 and btnOffShelf sends 3. An
                // unmatched id loads nothing.
                switch (newView.getId()) {
                    case R.id.btnAll:
                        loadFirstPage(0);
                        break;
                    case R.id.btnOnSell:
                        loadFirstPage(2);
                        break;
                    case R.id.btnSold:
                        loadFirstPage(4);
                        break;
                    case R.id.btnOffShelf:
                        loadFirstPage(3);
                        break;

                }
            }
        });
        helper.setSelected(R.id.btnAll);
    }

    private void loadFirstPage(int currentState) {
        // currentState is assigned before paging restarts, because pageLoad reads it when it
        // builds the request.
        this.currentState = currentState;
        pageManager.loadFirstPage();
    }

    void onItemClicked(DianQuan obj) {
        // The server goods_type is converted with Constants.getInnerGoodType before the detail
        // screen opens for this game and book_id.
        DetailActivity.go(getActivity(), obj.game_id, Constants.getInnerGoodType(obj.goods_type), obj.book_id);
    }

    @Override
    public void pageLoad(int page, boolean isFirstPage, boolean isRefresh) {
        if (isFirstPage && !isRefresh) {
            viewLoading.showLoadingView();
        }

        addRequestTag(ServiceApi.getMyDianQuanList(getActivity(), currentState, page, new MhhReqCallback<MyDianQuanListResponse>(this, false) {
            @Override
            protected void onSuccess(MyDianQuanListResponse respData) {
                // Worked cases for a fresh first page: 0 rows shows no-data, binds the empty list
                // and returns; 7 rows hides no-data and adds the footer; 20 rows adds no footer.
                // The previous footer is removed first, so one left over from another tab does not
                // stay.
                if (isFirstPage && !isRefresh) {
                    removeFooterView();
                    viewLoading.hideLoadingView();

                    if (respData.list.isEmpty()) {
                        viewLoading.showNoDataView();
                        // An empty first page is still bound, so rows from the previous tab are
                        // cleared.
                        pageManager.bind(respData.list, page);
                        return;
                    } else {
                        viewLoading.hideNoDataView();
                    }

                    if (respData.list.size() < 20) {
                        addFooterView();
                    }
                }
                // Reached for later pages, or for a first page that is a refresh: an empty result
                // adds the footer before binding.
                if (respData.list.isEmpty()) {
                    addFooterView();
                }
                pageManager.bind(respData.list, page);
            }

            @Override
            public void onFailure(ServiceException error) {
                super.onFailure(error);
                if (isFirstPage && !isRefresh) {
                    viewLoading.hideLoadingView();
                }
                // Failure is passed to the page manager for any page, while only a fresh first
                // page hides the loading view.
                pageManager.onFailure();
            }
        }));
    }

    private void addFooterView() {
        // The throwaway ListView parent supplies list layout params without attaching the footer,
        // and the false flag keeps the footer row unselectable.
        footer = getActivity().getLayoutInflater().inflate(R.layout.list_footer_view, new ListView(getActivity()), false);
        list.getRefreshableView().addFooterView(footer, null, false);
    }

    private void removeFooterView() {
        list.getRefreshableView().removeFooterView(footer);
    }

    @Override
    public void onPointsChanged(DianQuan obj) {
        // Instead of patching one row, this reloads page 1 of the current tab, so currentState
        // stays and the whole list is fetched again.
        pageManager.loadFirstPage();
    }

}
