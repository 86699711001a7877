/*
 * Lists the user's favourited goods page by page, sorted by time or by popularity, and lets the
 * user open or remove an entry. initView builds a PageManager over the pull-to-refresh list with
 * FavItemView_ rows, registers this fragment as its page-load listener and loads the first page.
 * pageLoad sends the getFavList request for a page and hands the result back through
 * pageManager.bind or onFailure. isDefaultOrder is shared by the sort tabs and every request.
 */
package com.quararex.mhh.business.personal;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.pv.PvLog;
import com.quararex.mhh.business.detail.GoodDetailActivity_;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.support.PageManager;
import com.quararex.mhh.common.widget.SimpleArrayAdapter;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.GoodResponse;
import com.quararex.mhh.model.Goods;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

@EFragment(R.layout.fragment_fav_list)
public class FavListFragment extends Fragment implements PageManager.PageLoadListener {

    @ViewById TitleBar titleBar;

    @ViewById PullToRefreshListView list;
    @ViewById LoadingLayout viewLoading;
    @ViewById TextView tvTime, tvHot;

    private String requestTag;
    private PageManager<Goods> pageManager;
    /**
     * True for time order and false for popular order. pageLoad reads it both to highlight a tab
     * and as the order sent with the request.
     */
    private boolean isDefaultOrder = true;

    public static void go(Activity from) {
        GenericFragmentActivity.start(from, FavListFragment_.class, null);
    }

    @AfterViews
    void initView() {
        PvLog.report("my_favourite");
        titleBar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        pageManager = new PageManager<Goods>(list,
                new SimpleArrayAdapter<Goods, FavItemView>(getActivity().getApplicationContext()) {
                    @Override
                    protected FavItemView build(Context context) {
                        return FavItemView_.build(context);
                    }
                }, 1);
        pageManager.setPageLoadListener(this);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Goods good = (Goods) parent.getAdapter().getItem(position);
                GoodDetailActivity_.intent(getActivity()).bookId(good.book_id).gameName(good.game_name)
                        .start();
            }
        });
        // Consumes long presses on the outer pull-to-refresh widget; long presses on single items
        // are handled on the inner ListView below.
        list.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        ListView actualListView = list.getRefreshableView();
        actualListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Goods goods = (Goods) parent.getAdapter().getItem(position);
                // FavDeleteDialog gets the entry's book_id and goods_type. On delete, only the
                // local adapter drops this exact Goods instance, and the page is not reloaded.
                FavDeleteDialog.newInstance(goods.book_id, goods.goods_type, new FavDeleteDialog.DeleteListener() {

                    @Override
                    public void delete() {
                        pageManager.getAdapter().remove(goods);
                    }
                }).fixedShow(getActivity());
                return true;
            }
        });

        pageManager.loadFirstPage();
    }

    @Click(R.id.tvTime)
    void orderTime() {
        // The flag is set before loadFirstPage because pageLoad reads it for both the tab
        // highlight and the request.
        isDefaultOrder = true;
        pageManager.loadFirstPage();
    }

    @Click(R.id.tvHot)
    void orderHot() {
        isDefaultOrder = false;
        pageManager.loadFirstPage();
    }

    @Override
    public void pageLoad(final int pageNo, final boolean isFirstPage, final boolean isRefresh) {
        // Only the initial load of page one changes the tab highlight and shows the full-screen
        // loading view; pull refreshes and later pages skip this.
        if (isFirstPage && !isRefresh) {
            if (isDefaultOrder) {
                tvTime.setSelected(true);
                tvHot.setSelected(false);
            } else {
                tvTime.setSelected(false);
                tvHot.setSelected(true);
            }

            //noinspection ConstantConditions
            viewLoading.showLoadingView();
        }
        requestTag = ServiceApi.getFavList(getActivity(), pageNo, isDefaultOrder,
                new MhhReqCallback<GoodResponse>() {
                    @Override
                    protected void onSuccess(GoodResponse result) {
                        if (isFirstPage && !isRefresh) {
                            viewLoading.hideLoadingView();
                            // An empty first page on the initial load shows the no-data view
                            // instead of binding. On a refresh or a later page, an empty list
                            // still goes to bind.
                            if (result.list.isEmpty()) {
                                viewLoading.showNoDataView();
                                return;
                            }
                        }
                        pageManager.bind(result.list, pageNo);
                    }

                    @Override
                    public void onFailure(ServiceException e) {
                        super.onFailure(e);
                        if (isFirstPage && !isRefresh) {
                            // Hidden before the PageManager is told of the failure, so a failed
                            // initial load does not leave the loading view showing.
                            viewLoading.hideLoadingView();
                        }
                        pageManager.onFailure();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Cancels the most recent request by its tag before the views go away, since its callbacks
        // touch viewLoading and the PageManager.
        MhhHttp.cancel(requestTag);
        super.onDestroyView();
    }
}
