/*
 * A generic fragment that lists goods of type T through a refreshable PageManager, with four
 * filter buttons of which only one is active at a time. Each button highlights itself, stores its
 * filter code in currentState and restarts loading from the first page. The All filter is applied
 * once the views are ready.
 */
package com.quararex.mhh.business.personal;

import android.support.v4.app.Fragment;
import android.view.View;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.PageManager;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.model.BaseGoodInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

@EFragment(R.layout.fragment_my_goods_list)
public class BaseMyGoodListFragment<T extends BaseGoodInfo> extends Fragment implements
        PageManager.PageLoadListener {

    @FragmentArg
    int state;

    @ViewById
    View btnAll, btnOnSell, btnSold, btnOffShelf;

    @ViewById
    PullToRefreshListView list;
    @ViewById
    LoadingLayout viewLoading;

    PageManager<T> pageManager;
    private String requestTag;
    //加载数据时候的类型
    int currentState = 0;

    public SimpleArrayAdapter adapter;


    @AfterViews
    void initViews() {

        // The adapter field is read here, so it must already be assigned when this @AfterViews
        // method runs.
        pageManager = new PageManager<T>(list, adapter, 1);
        pageManager.enableRefresh(true);
        pageManager.setPageLoadListener(this);
        initData(adapter);
    }

    private void initData(SimpleArrayAdapter adapter){
        filterAllClicked();
    }

    @Click(R.id.btnAll)
    void filterAllClicked() {
        selectFilterButton(btnAll);
        loadFirstPage(0);
    }

    /**
     * Clearing all four buttons before selecting one keeps exactly one filter highlighted.
     */
    private void selectFilterButton(View btn) {
        btnAll.setSelected(false);
        btnOnSell.setSelected(false);
        btnSold.setSelected(false);
        btnOffShelf.setSelected(false);
        btn.setSelected(true);
    }

    /**
     * currentState is set before loadFirstPage so the new filter code is in place when loading
     * starts; for example, the On Sell button stores -3999.
     */
    private void loadFirstPage(int state) {
        currentState = state;
        pageManager.loadFirstPage();
    }

    @Click(R.id.btnOnSell)
    void filterOnSellClicked() {
        selectFilterButton(btnOnSell);
        loadFirstPage(-3999);
    }

    @Click(R.id.btnSold)
    void filterSoldClicked() {
        selectFilterButton(btnSold);
        loadFirstPage(-5999);
    }

    @Click(R.id.btnOffShelf)
    void filterOffShelfClicked() {
        selectFilterButton(btnOffShelf);
        loadFirstPage(-2999);
    }

    @Override
    public void pageLoad(int pageNo, final boolean isFirstPage, final boolean isRefresh) {

    }

    @Override
    public void onDestroy() {
        // Cancels the requests grouped under requestTag before the fragment is torn down.
        MhhHttp.cancel(requestTag);
        super.onDestroy();
    }

}
