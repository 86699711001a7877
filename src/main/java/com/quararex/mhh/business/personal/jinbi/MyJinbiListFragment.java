/*
 * Lists the user's items of the InGameMoney type page by page, filtered by a state chosen from
 * tabs. initViews builds the adapter and a PageManager over the pull-to-refresh list. Picking a
 * tab stores its state in currentState and asks PageManager for the first page, which calls back
 * into pageLoad. pageLoad requests that page for currentState and tradeMode, binds the rows, and
 * manages the loading view, the no-data view and the end footer. Item taps open a checking screen
 * or a detail page, and onInGameMoneyChanged swaps an updated item into place by book_id.
 */
package com.quararex.mhh.business.personal.jinbi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quararex.mcommon.util.GsonUtil;
import com.quararex.mcommon.xwidget.Groups.RadioGroupHelper;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.PageManager;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyJinbi;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyJinbi_;
import com.quararex.mhh.business.flow.common.manager.goods.JinbiManager;
import com.quararex.mhh.business.flow.sell.GoodsCheckingFragment_;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.CheckingBean;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.JinBi;
import com.quararex.mhh.model.MyJinBiListResponse;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.weex.WeexServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

@EFragment(R.layout.fragment_my_goods_list_checking)
public class MyJinbiListFragment extends BaseFragment implements PageManager.PageLoadListener, JinbiManager.InGameMoneyChangedListener {

    @FragmentArg
    int state;

    /**
     * Passed unchanged into every page request.
     */
    @FragmentArg
    int tradeMode;

    @ViewById
    PullToRefreshListView list;

    @ViewById
    LoadingLayout viewLoading;

    /**
     * State filter for the next page request. A tab sets it before the first page loads, and later
     * pages reuse it until another tab is chosen.
     */
    int currentState = 0;
    SimpleArrayAdapter adapter;
    PageManager<JinBi> pageManager;

    /**
     * The most recently inflated end-of-list footer. removeFooterView removes only this one.
     */
    View footer;

    @AfterViews
    void initViews() {
        adapter = new SimpleArrayAdapter<JinBi, ItemViewMyJinbi>(getActivity()) {

            @Override
            protected ItemViewMyJinbi build(Context context) {
                // Each row gets this fragment as its listener, so changes made in a row come back
                // through onInGameMoneyChanged.
                return ItemViewMyJinbi_.build(context).activity(getActivity()).
                        jinbiChangedListener(MyJinbiListFragment.this);
            }

        };

        pageManager = new PageManager<>(list, adapter, 1);
        // Pull-to-refresh is turned off, so pages reload only through tab changes or paging.
        pageManager.disableRefresh();
        pageManager.setPageLoadListener(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by the pull-to-refresh header
                onItemClicked((JinBi) adapter.getItem(position - 1));
            }
        });

        // The tab group is looked up in the activity's view tree, not in this fragment's layout.
        // Each tab's state value is forwarded unchanged as the request's state filter.
        RadioGroupHelper radioGroupHelper = new RadioGroupHelper((ViewGroup) getActivity().findViewById(R.id.tab));
        radioGroupHelper.setOnSelectChangedListener(new RadioGroupHelper.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(View previousView, View currentView) {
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
        radioGroupHelper.setSelected(R.id.btnAll);
    }

    /**
     * currentState must be set before loadFirstPage, because pageLoad reads it when it builds the
     * request.
     */
    private void loadFirstPage(int currentState) {
        this.currentState = currentState;
        pageManager.loadFirstPage();
    }

    void onItemClicked(JinBi bean) {
        if (bean != null) {
            // memo is parsed as JSON. When it parses and auditFlag equals "1", the item opens the
            // checking screen. Otherwise, including an unparsable memo or a missing flag, it opens
            // the detail page.
            CheckingBean checkingBean = GsonUtil.GsonToBean(bean.memo, CheckingBean.class);

            if(checkingBean != null && null != checkingBean.auditFlag && checkingBean.auditFlag.equals("1"))
                GoodsCheckingFragment_.goAcc(getActivity(), bean.game_id + "", bean.goods_type, bean.book_id);
            else
                WeexServiceApi.goJinBiDetail(getActivity(), bean.game_id, bean.book_id, Constants.getInnerGoodType(bean.goods_type));
        }
    }

    @Override
    public void pageLoad(final int pageId, final boolean isFirstPage, final boolean isRefresh) {
        // The full-screen loading view is shown only for a first page that is not a refresh.
        if (isFirstPage && !isRefresh)
            viewLoading.showLoadingView();

        addRequestTag(ServiceApi.getMyJinbiList(getActivity(), 0L, TypeCondition.InGameMoney.typeId, currentState, pageId, tradeMode, new MhhReqCallback<MyJinBiListResponse>(this,false) {
            @Override
            protected void onSuccess(MyJinBiListResponse data) {
                if (isFirstPage && !isRefresh) {
                    // Removing the footer on a fresh first load clears the end marker left by the
                    // previous tab.
                    removeFooterView();
                    viewLoading.hideLoadingView();

                    // An empty first page shows the no-data view and still binds the empty list,
                    // so the pager is handed the empty result for this page.
                    if (data.list.isEmpty()) {
                        viewLoading.showNoDataView();
                        pageManager.bind(data.list, pageId);
                        return;
                    }

                    viewLoading.hideNoDataView();
                    // A first page with fewer than 20 rows means nothing follows, so the end
                    // footer shows at once. For example, 7 rows add it, while 20 rows leave it off
                    // until a later page comes back empty.
                    if (data.list.size() < 20) {
                        addFooterView();
                    }
                }
                // An empty page marks the end of the list with the footer.
                if(data.list.isEmpty()){
                    addFooterView();
                }

                pageManager.bind(data.list, pageId);
            }

            @Override
            public void onFailure(ServiceException e) {
                super.onFailure(e);
                // Hides the loading view only in the case that showed it, and only if the view
                // still exists. Then it reports the failure to PageManager.
                if (isFirstPage && !isRefresh && null != viewLoading)
                    viewLoading.hideLoadingView();
                pageManager.onFailure();
            }
        }));
    }


    private void addFooterView() {
        // Inflated against a throwaway ListView to get layout params without attaching it. It is
        // then added as a non-selectable footer.
        footer = getActivity().getLayoutInflater().inflate(R.layout.list_footer_view, new ListView(getActivity()), false);
        list.getRefreshableView().addFooterView(footer, null, false);
    }

    private void removeFooterView() {
        list.getRefreshableView().removeFooterView(footer);
    }

    @Override
    public void onInGameMoneyChanged(JinBi newBean) {
        // Searches linearly by book_id and swaps the first match at the same index, so the row
        // keeps its position. If nothing matches, the list only redraws.
        for (int i = 0; i < adapter.getCount(); ++i) {
            JinBi adapterBean = (JinBi) adapter.getItem(i);
            if (adapterBean.book_id.equals(newBean.book_id)) {
                adapter.remove(adapterBean);
                adapter.insert(newBean, i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
