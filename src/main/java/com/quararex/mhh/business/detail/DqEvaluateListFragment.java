/*
 * Full-screen list of evaluations for one item, split into All, good, moderate and negative tabs
 * whose counts come from the EvalStats argument. Selecting a tab stores its rate code in
 * currentState and asks the PageManager for the first page. The manager then calls pageLoad, which
 * requests that page filtered by currentState and hands the result back to the manager. The title
 * bar closes the activity, opens messages, and shows an unread count received over EventBus.
 */
package com.quararex.mhh.business.detail;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.Groups.RadioGroupHelper;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.PageManager;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.flow.evaluate.EvaluateListActivity;
import com.quararex.mhh.business.flow.evaluate.ItemEvaluateView;
import com.quararex.mhh.business.flow.evaluate.ItemEvaluateView_;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.model.DianQuan;
import com.quararex.mhh.model.EvaluateResponse;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

@EFragment(R.layout.fragment_evaluate_list)
public class DqEvaluateListFragment extends BaseFragment implements PageManager.PageLoadListener {

    /**
     * Rate codes sent as the filter argument of getEvalList. RateAll is the starting tab and the
     * default value of currentState.
     */
    public static final int RateAll = 0;
    public static final int RateH = 1;
    public static final int RateZ = 2;
    public static final int RateC = 3;

    public static final int RECEIVE = 1;// 收到的评价
    @ViewById
    McTitleBarExt titlebar;

    @ViewById
    View btnAll;

    @ViewById
    View btnGoodEval;

    @ViewById
    View btnModerate;

    @ViewById
    View btnNegative;

    // Tab计数
    @ViewById
    TextView countAll;

    @ViewById
    TextView countGoodEval;

    @ViewById
    TextView countModerate;

    @ViewById
    TextView countNegative;

    @ViewById
    LoadingLayout viewLoading;

    @ViewById
    PullToRefreshListView list;

    @FragmentArg
    String bookid;

    @FragmentArg
    String b_uid;

    private RadioGroupHelper radioGroupHelper;

    PageManager<EvaluateResponse.Evaluate> pageManager;

    SimpleArrayAdapter adapter;

    /**
     * Read by every pageLoad call, so later pages stay on the tab that loaded the first page.
     */
    int currentState = RateAll; // 当前tab状态
    int rateType;

    /**
     * Must be non-null, because initData reads its four counts without a check.
     */
    @FragmentArg
    DianQuan.EvalStats stats;

    /**
     * Starts a generic host activity showing this fragment, passing b_uid, bookid and stats as
     * fragment arguments.
     */
    public static void goAlone(Activity activity, String b_uid,String bookid, DianQuan.EvalStats stats) {
        GenericFragmentActivity.start(activity,
                DqEvaluateListFragment_.class,
                DqEvaluateListFragment_.builder().b_uid(b_uid).bookid(bookid).stats(stats).build().getArguments());
    }

    @AfterViews
    void initViews() {
        adapter = new SimpleArrayAdapter<EvaluateResponse.Evaluate, ItemEvaluateView>(getActivity()) {
            @Override
            protected ItemEvaluateView build(Context act) {
                return ItemEvaluateView_.build(getActivity());
            }
        };

        pageManager = new PageManager<>(list, adapter, 1);
        pageManager.enableRefresh(true);
        pageManager.setPageLoadListener(this);

        titlebar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                getActivity().finish();
            }
        });

        titlebar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                if (item.id == R.id.msg)
                    MessageFragment.goAlone(getActivity());
                return false;
            }
        });

        // The tab container is looked up in the activity's view hierarchy rather than in the
        // fragment's own root view.
        radioGroupHelper = new RadioGroupHelper((ViewGroup) getActivity().findViewById(R.id.tab));
        radioGroupHelper.setOnSelectChangedListener(new RadioGroupHelper.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(View last, View current) {
                switch (current.getId()) {
                    case R.id.btnAll:
                        loadFirstPage(RateAll);
                        break;
                    case R.id.btnGoodEval:
                        loadFirstPage(RateH);
                        break;
                    case R.id.btnModerate:
                        loadFirstPage(RateZ);
                        break;
                    case R.id.btnNegative:
                        loadFirstPage(RateC);
                        break;
                }
            }
        });
        // The selection listener is registered before this call, and no other line in initViews
        // starts a page load, so the first request depends on this selection.
        radioGroupHelper.setSelected(R.id.btnAll);

        initData();

        enableEventBus();
    }

    private void initData() {
        countAll.setText("(" + stats.total + ")");
        countGoodEval.setText("(" + stats.good + ")");
        countModerate.setText("(" + stats.normal + ")");
        countNegative.setText("(" + stats.bad + ")");
    }

    /**
     * currentState is set before loading because pageLoad reads it when building the request.
     */
    private void loadFirstPage(int state) {
        currentState = state;
        pageManager.loadFirstPage();
    }

    @Override
    public void pageLoad(final int page, final boolean isFirstPage, final boolean isRefresh) {
        if (isFirstPage && !isRefresh)
            viewLoading.showLoadingView();
        ServiceApi.getEvalList(getActivity(), page, b_uid, RECEIVE, currentState, null, bookid , EvaluateListActivity.GOODS_TYPE_ALL, new MhhReqCallback<EvaluateResponse>(getActivity(), true) {
            @Override
            protected void onSuccess(EvaluateResponse response) {
                if (isFirstPage && !isRefresh) {
                    viewLoading.hideLoadingView();
                    // An empty first page shows the no-data view and returns before
                    // pageManager.bind is called.
                    if (response.list.isEmpty()) {
                        viewLoading.showNoDataView();
                        return;
                    }
                    viewLoading.hideNoDataView();
                }

                // The goods and game names are cleared on every item before binding, so the rows
                // receive no value for either.
                for (EvaluateResponse.Evaluate evaluate : response.list) {
                    evaluate.goods_name = null;
                    evaluate.game_name = null;
                }

                pageManager.bind(response.list, page, false);
            }

            @Override
            public void onFailure(ServiceException e) {
                // The base callback handles the failure first; then the overlay is hidden and
                // PageManager is told the load failed.
                super.onFailure(e);
                if (isFirstPage && !isRefresh)
                    viewLoading.hideLoadingView();
                pageManager.onFailure();
            }
        });
    }

    /**
     * Sticky, so once the fragment is registered EventBus delivers the most recently posted count
     * at once. MAIN mode lets the handler update the title bar directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
        titlebar.notifyWithCount(R.id.msg, event.unreadCount);
    }

}
