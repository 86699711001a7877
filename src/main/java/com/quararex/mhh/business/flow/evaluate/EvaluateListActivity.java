/*
 * Shows a pull-to-refresh, paged list of evaluations for the book_id passed as an intent extra,
 * filtered by rating. After view injection, initView sets up the row adapter, the title bar
 * handlers and a PageManager whose page requests come back to pageLoad. initData then selects the
 * "all" filter, which triggers the first load, and registers for the event bus. Each filter button
 * stores its rating in currentState and reloads from page one, so pageLoad always queries with the
 * latest filter. Sticky unread-chat events update the title bar's message badge.
 */
package com.quararex.mhh.business.flow.evaluate;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.PageManager;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.model.EvaluateResponse;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

@EActivity(R.layout.activity_evaluate_list)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class EvaluateListActivity extends BaseActivity implements PageManager.PageLoadListener {


    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    LoadingLayout viewLoading;
    @ViewById
    PullToRefreshListView list;

    @ViewById
    View btnAll, btnPositive, btnNeutral, btnNegative;

    /**
     * Rows are ItemEvaluateView instances built through ItemEvaluateView_.build, and this adapter
     * is also handed to the PageManager.
     */
    SimpleArrayAdapter adapter;
    PageManager<EvaluateResponse.Evaluate> pageManager;
    @Extra
    String book_id;

    @AfterViews
    void initView() {
        adapter = new SimpleArrayAdapter<EvaluateResponse.Evaluate, ItemEvaluateView>(this) {
            @Override
            protected ItemEvaluateView build(Context context) {
                return ItemEvaluateView_.build(context);
            }
        };

        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });
        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem menuItem) {
                MessageFragment.goAlone(EvaluateListActivity.this);
                return false;
            }
        });

        // The PageManager drives the paging on the list, calls back to pageLoad, and receives
        // results through bind and onFailure.
        pageManager = new PageManager<>(list, adapter, 1);
        pageManager.enableRefresh(true);
        pageManager.setPageLoadListener(this);

        initData();
    }

    private void initData() {
        // This issues the first request with rating 0 before the event bus is enabled.
        filterAllClicked();
        enableEventBus();
    }


    //=========================================[评价显示 筛选]=========================================
    //评级状态：0=全部，1=好评，2=中评，3=差评
    int currentState = RATE_TYPE_TOTAL;
    /**
     * RATE_TYPE_TOTAL and GOODS_TYPE_ACCOUNT have no initializer, so Java sets them to 0. These
     * statics are not final, so any assignment to them affects every instance.
     */
    public static int RATE_TYPE_TOTAL;
    public static int RATE_TYPE_POSITIVE = 1;
    public static int RATE_TYPE_NERTRAL = 2;
    public static int RATE_TYPE_NEGATIVE = 3;

    public static int GOODS_TYPE_ALL = -1; // 全部
    public static int GOODS_TYPE_ZHUANGBEI = 1;//装备
    public static int GOODS_TYPE_ACCOUNT;//账号
    public static int GOODS_TYPE_JISHOU = 2;//寄售
    public static int GOODS_TYPE_JINBI = 5;//金币
    public static int GOODS_TYPE_DIANQUAN = 9;//点券
    public static int GOODS_TYPE_DAILIAN = 7;

    /**
     * currentState is set before the load starts, so the request built in pageLoad uses the newly
     * chosen rating.
     */
    private void loadFirstPage(int type) {
        currentState = type;
        pageManager.loadFirstPage();
    }

    /**
     * Every filter button is deselected before the sender is selected, so exactly one button shows
     * as selected.
     */
    private void selectFilterButton(View sender) {
        btnAll.setSelected(false);
        btnPositive.setSelected(false);
        btnNeutral.setSelected(false);
        btnNegative.setSelected(false);

        sender.setSelected(true);
    }

    @Click(2131690317)
    void  filterAllClicked() {
        selectFilterButton(btnAll);
        loadFirstPage(RATE_TYPE_TOTAL);
    }

    /**
     * Selects btnPositive and reloads with rating 1.
     */
    @Click(2131691755)
    void filterOnSellClicked() {
        selectFilterButton(btnPositive);
        loadFirstPage(RATE_TYPE_POSITIVE);
    }

    @Click(2131691756)
    void filterOnSucceededClicked() {
        selectFilterButton(btnNeutral);
        loadFirstPage(RATE_TYPE_NERTRAL);
    }

    @Click(2131690323)
    void filterClosedClicked() {
        selectFilterButton(btnNegative);
        loadFirstPage(RATE_TYPE_NEGATIVE);
    }

    /**
     * The full-screen loading view appears only for a first page that is not a pull-to-refresh.
     * Switching a filter therefore shows it, while pulling down or loading the next page does not.
     */
    @Override
    public void pageLoad(final int pageNo, final boolean isFirstPage, final boolean isRefresh) {
        if (isFirstPage && !isRefresh) {
            viewLoading.showLoadingView();
        }

        // Passes the current rating filter, the intent's book_id and GOODS_TYPE_ALL (-1) as the
        // goods type, for the given page number.
        ServiceApi.getEvalList(this, pageNo, Session.UserInfo.b_uid, 1, currentState, null, book_id, GOODS_TYPE_ALL,
                new MhhReqCallback<EvaluateResponse>(EvaluateListActivity.this, false) {
                    @Override
                    protected void onSuccess(EvaluateResponse rst) {
                        if (isFirstPage && !isRefresh) {
                            viewLoading.hideLoadingView();
                            // An empty first page shows the no-data view and returns before bind,
                            // so the PageManager is not handed this result.
                            if (rst.list.isEmpty()) {
                                viewLoading.showNoDataView();
                                return;
                            } else {
                                viewLoading.hideNoDataView();
                            }
                        }
                        pageManager.bind(rst.list, pageNo, 1);
                    }

                    @Override
                    public void onFailure(ServiceException e) {
                        super.onFailure(e);
                        // The loading view is hidden under the same condition that showed it, then
                        // the PageManager is told the load failed.
                        if (isFirstPage && !isRefresh) {
                            viewLoading.hideLoadingView();
                        }
                        pageManager.onFailure();
                    }
                });
    }

    /**
     * Because the subscription is sticky, the last posted count arrives as soon as enableEventBus
     * registers. Delivery on the main thread lets the title bar view be updated directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
        titleBar.notifyWithCount(R.id.msg, event.unreadCount);
    }
}
