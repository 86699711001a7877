/*
 * Lists the user's account goods page by page, filtered by five tabs in the hosting activity. Tabs
 * set currentState and restart paging. PageManager then calls pageLoad, which fetches that page
 * and binds it, and on a fresh first page also manages the loading, no-data and footer views.
 * Tapping a row reads its memo to choose between the checking screen and the detail screen. Row
 * edits come back through onGoodsChanged, which swaps the updated row in place.
 */
package com.quararex.mhh.business.personal.goods;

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
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyAccount;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyAccount_;
import com.quararex.mhh.business.flow.common.manager.goods.AccountsManager;
import com.quararex.mhh.business.flow.sell.GoodsCheckingFragment_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.CheckingBean;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.MyAccountsListResponse;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

@EFragment(R.layout.fragment_my_goods_list_checking)
public class MyGoodsListFragment extends BaseFragment implements PageManager.PageLoadListener, AccountsManager.GoodsChangedListener {

    @ViewById
    LoadingLayout viewLoading;
    @ViewById
    PullToRefreshListView list;

    @FragmentArg
    int state;

    SimpleArrayAdapter<Accounts, ItemViewMyAccount> adapter;
    PageManager<Accounts> pageManager;

    View footer;
    /**
     * Starts at 0, the code the All tab sends, so it matches the initial selection.
     */
    int currentState = 0;

    @AfterViews
    void initViews() {
        adapter = new SimpleArrayAdapter<Accounts, ItemViewMyAccount>(getActivity()) {
            @Override
            protected ItemViewMyAccount build(Context context) {
                return ItemViewMyAccount_.build(context)
                        .activity(getActivity())
                        .goodsChangedListener(MyGoodsListFragment.this);
            }
        };
        pageManager = new PageManager<Accounts>(list, adapter, 1);
        pageManager.disableRefresh();
        pageManager.setPageLoadListener(this);

        list.setOnItemClickListener((parent, view, position, id) -> {
            // the pull-to-refresh header occupies position 0
            Accounts item = adapter.getItem(position - 1);
            onItemClicked(item);
        });

        // The tab group is found in the hosting activity's layout rather than the fragment's, so
        // the activity must contain R.id.tab.
        RadioGroupHelper helper = new RadioGroupHelper((ViewGroup) getActivity().findViewById(R.id.tab));
        helper.setOnSelectChangedListener(new RadioGroupHelper.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(View oldView, View newView) {
                // btnIng sends 10, the only positive code here; the other tabs send 0 or a
                // negative code.
                int id = newView.getId();
                switch (id) {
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
                    case R.id.btnIng:
                        loadFirstPage(10);
                        break;
                }

            }
        });
        helper.setSelected(R.id.btnAll);
    }

    private void loadFirstPage(int currentState) {
        this.currentState = currentState;
        pageManager.loadFirstPage();
    }

    void onItemClicked(Accounts obj) {
        // The row's memo field is parsed as JSON into a CheckingBean to decide which screen opens.
        CheckingBean bean = GsonUtil.GsonToBean(obj.memo, CheckingBean.class);
        // The checking screen opens only when the parse yields a bean whose auditFlag is exactly
        // "1"; a null bean, a missing flag or any other value opens the detail screen. goAcc takes
        // game_id as a string, hence the concatenation.
        if (bean != null && bean.auditFlag != null && bean.auditFlag.equals("1")) {
            GoodsCheckingFragment_.goAcc(getActivity(), "" + obj.game_id, obj.goods_type, obj.book_id);
        } else {
            DetailActivity.go(getActivity(), obj.game_id, Constants.getInnerGoodType(obj.goods_type), obj.book_id);
        }
    }

    @Override
    public void onGoodsChanged(Accounts accounts) {
        // Replaces the first row with a matching book_id at the same index, keeping its position;
        // with no match, only a redraw happens.
        for (int i = 0; i < adapter.getCount(); i++) {
            Accounts item = adapter.getItem(i);
            if (item.book_id.equals(accounts.book_id)) {
                adapter.remove(item);
                adapter.insert(accounts, i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void pageLoad(int page, boolean isFirstPage, boolean isRefresh) {
        if (isFirstPage && !isRefresh) {
            viewLoading.showLoadingView();
        }
        addRequestTag(ServiceApi.getMyGoodsList(getActivity(), currentState, page, new MhhReqCallback<MyAccountsListResponse>(this, false) {
            @Override
            protected void onSuccess(MyAccountsListResponse respData) {
                if (isFirstPage && !isRefresh) {
                    // When viewLoading is null, the first-page steps are skipped but the response
                    // is still bound. An empty first page then falls through to the footer check
                    // below and is bound with a footer added instead of the no-data view.
                    if (viewLoading != null) {
                        removeFooterView();
                        viewLoading.hideLoadingView();

                        if (respData.list.isEmpty()) {
                            viewLoading.showNoDataView();
                            // An empty first page is still bound, so rows from the previous tab
                            // are cleared.
                            pageManager.bind(respData.list, page);
                            return;
                        } else {
                            viewLoading.hideNoDataView();
                        }

                        // For example, a first page of 12 rows adds the footer and a full page of
                        // 20 does not.
                        if (respData.list.size() < 20) {
                            addFooterView();
                        }
                    }
                }
                // An empty later page, or an empty first page that skipped the block above, adds
                // the footer before binding.
                if (respData.list.isEmpty()) {
                    addFooterView();
                }
                pageManager.bind(respData.list, page);
            }

            @Override
            public void onFailure(ServiceException error) {
                super.onFailure(error);
                if (isFirstPage && !isRefresh) {
                    // The loading view is hidden only when it still exists, while the page manager
                    // hears of the failure for any page.
                    if (viewLoading != null) {
                        viewLoading.hideLoadingView();
                    }
                }
                pageManager.onFailure();
            }
        }));
    }

    private void addFooterView() {
        // Inflating against a throwaway ListView gives list layout params without attaching the
        // footer, and the false flag makes the footer row unselectable.
        footer = getActivity().getLayoutInflater().inflate(R.layout.list_footer_view, new ListView(getActivity()), false);
        list.getRefreshableView().addFooterView(footer, null, false);
    }

    private void removeFooterView() {
        list.getRefreshableView().removeFooterView(footer);
    }
}
