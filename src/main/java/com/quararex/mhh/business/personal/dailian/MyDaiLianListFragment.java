/*
 * Lists the user's DaiLian entries page by page and keeps the list in step with tab choices and
 * item edits. Tab buttons in the hosting activity set currentState and restart paging. PageManager
 * then calls pageLoad, which requests that page for currentState and binds the rows, and on a
 * fresh first page also switches the loading, no-data and footer views. Row views and the detail
 * manager get this fragment as their listener, so edits made there can come back through
 * onInGameMoneyChanged and onDeleteGood and patch the adapter in place.
 */
package com.quararex.mhh.business.personal.dailian;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.Groups.RadioGroupHelper;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.PageManager;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.flow.common.manager.goods.DaiLianManager;
import com.quararex.mhh.business.flow.common.manager.goods.GoodsManagerDaiLian;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.DaiLian;
import com.quararex.mhh.model.ItemViewMyDaiLian;
import com.quararex.mhh.model.ItemViewMyDaiLian_;
import com.quararex.mhh.model.MyDaiLianListResponse;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

@EFragment(R.layout.fragment_my_goods_list)
public class MyDaiLianListFragment extends BaseFragment implements PageManager.PageLoadListener, DaiLianManager.InGameMoneyChangedListener {

    @ViewById
    LoadingLayout viewLoading;
    @ViewById
    PullToRefreshListView list;
    @ViewById
    TextView btnOnSell, btnSold;

    @FragmentArg
    int state;

    SimpleArrayAdapter<DaiLian, ItemViewMyDaiLian> adapter;
    PageManager<DaiLian> pageManager;
    /**
     * Starts equal to the code the All tab sends, so a load before any tab switch queries the same
     * set as All.
     */
    int currentState = -9999;
    /**
     * Holds the most recently inflated footer; removeFooterView detaches only this one.
     */
    View footer;

    @AfterViews
    void initViews() {
        adapter = new SimpleArrayAdapter<DaiLian, ItemViewMyDaiLian>(getActivity()) {

            @Override
            protected ItemViewMyDaiLian build(Context context) {
                // Each row gets the activity and this fragment as its listener, so changes made
                // from a row can be reported back here.
                return ItemViewMyDaiLian_.build(context)
                        .activity(getActivity())
                        .dailianChangedListener(MyDaiLianListFragment.this);
            }
        };
        pageManager = new PageManager<DaiLian>(list, adapter, 1);
        pageManager.disableRefresh();
        pageManager.setPageLoadListener(this);
        // Only the All, on-shelf and off-shelf tabs apply to this list: the sold tab is hidden and
        // the on-sell tab is relabelled.
        btnSold.setVisibility(View.GONE);
        btnOnSell.setText("已上架");
        // The tab group is looked up in the hosting activity's layout, not the fragment's, so the
        // activity must already contain R.id.tab when views are injected.
        RadioGroupHelper helper = new RadioGroupHelper((ViewGroup) getActivity().findViewById(R.id.tab));
        helper.setOnSelectChangedListener(new RadioGroupHelper.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(View oldView, View newView) {
                // Each tab maps to a state code that pageLoad sends to the server; an id with no
                // case leaves the list as it is.
                switch (newView.getId()) {
                    case R.id.btnAll:
                        loadFirstPage(-9999);
                        break;
                    case R.id.btnOnSell:
                        loadFirstPage(-1999);
                        break;
                    case R.id.btnOffShelf:
                        loadFirstPage(-2999);
                        break;
                }
            }
        });

        list.setOnItemClickListener((parent, view, position, id) -> {
            // the pull-to-refresh header occupies position 0
            DaiLian item = adapter.getItem(position - 1);
            onItemClicked(item);
        });
        // This call comes last, after the adapter, page manager and listener exist, so any load
        // that the selection triggers finds them ready.
        helper.setSelected(R.id.btnAll);
    }

    private void loadFirstPage(int currentState) {
        // currentState must be set before loadFirstPage, because pageLoad reads it when building
        // the request.
        this.currentState = currentState;
        pageManager.loadFirstPage();
    }


    void onItemClicked(DaiLian obj) {
        if (obj != null) {
            // The manager gets this fragment as its change listener, so edits made from the detail
            // flow can update this list.
            GoodsManagerDaiLian manager = new GoodsManagerDaiLian(getActivity(), obj, 0);
            manager.setGoodsChangedListener(this);
            manager.goDetail(obj);
        }
    }


    @Override
    public void pageLoad(int page, boolean isFirstPage, boolean isRefresh) {
        // Only a first page that is not a refresh shows the full-screen loading view.
        if (isFirstPage && !isRefresh) {
            viewLoading.showLoadingView();
        }

        addRequestTag(ServiceApi.getMyDaiLianList(getActivity(), 0L, currentState, page, new MhhReqCallback<MyDaiLianListResponse>(this, false) {
            @Override
            protected void onSuccess(MyDaiLianListResponse respData) {
                // Worked cases for a fresh first page: 0 rows shows no-data and returns before the
                // later footer check; 12 rows hides no-data and adds the footer; 20 rows adds
                // none. The old footer is removed first, so a tab switch drops the previous tab's
                // footer.
                if (isFirstPage && !isRefresh) {
                    removeFooterView();
                    viewLoading.hideLoadingView();

                    if (respData.list.isEmpty()) {
                        viewLoading.showNoDataView();
                        // An empty first page is still bound, so rows from the previous tab are
                        // cleared, and the no-data view is shown.
                        pageManager.bind(respData.list, page);
                        return;
                    } else {
                        viewLoading.hideNoDataView();
                    }

                    if (respData.list.size() < 20) {
                        addFooterView();
                    }
                }
                // On a later page an empty result adds the footer, for example page 3 returning 0
                // rows after two full pages.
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
                // The page manager is told of a failure for any page, while the loading view is
                // hidden only for a fresh first page.
                pageManager.onFailure();
            }
        }));
    }

    private void addFooterView() {
        // Inflating against a throwaway ListView gives the footer list-style layout params without
        // attaching it; the false flag passed to addFooterView makes the footer row unselectable.
        footer = getActivity().getLayoutInflater().inflate(R.layout.list_footer_view, new ListView(getActivity()), false);
        list.getRefreshableView().addFooterView(footer, null, false);
    }

    private void removeFooterView() {
        list.getRefreshableView().removeFooterView(footer);
    }


    @Override
    public void onInGameMoneyChanged(DaiLian bean) {
        // Replaces the first row whose book_id equals the changed bean's, at the same index, so
        // the row keeps its position; when nothing matches, only a redraw happens.
        for (int i = 0; i < adapter.getCount(); i++) {
            DaiLian item = adapter.getItem(i);
            if (item.book_id.equals(bean.book_id)) {
                adapter.remove(item);
                adapter.insert(bean, i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteGood(DaiLian obj) {
        adapter.remove(obj);
    }
}
