/*
 * Shows the paged list of system messages and marks where the unread ones end, loading each page
 * from ServiceApi through a MsgPageManager. Tapping a message navigates to what it refers to.
 * Long-pressing offers deletion on the server followed by removal from the adapter. The static go
 * method stores the launching activity and a callback; onPause fires that callback once when this
 * screen finishes while the launcher is still alive. onDestroy clears the launcher reference and
 * sends a message-status request.
 */
package com.quararex.mhh.business.message;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.MsgPageManager;
import com.quararex.mcommon.xwidget.OptionDialog;
import com.quararex.mcommon.xwidget.PageManager;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.common.message.MessageNavigater;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.SystemMessageResponse;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 系统通知
 */
@EActivity(R.layout.activity_system_message)
@WindowFeature({ Window.FEATURE_NO_TITLE })
public class SystemMsgActivity extends BaseActivity implements PageManager.PageLoadListener {

    @ViewById
    PullToRefreshListView list;
    @ViewById
    LoadingLayout viewLoading;
    PageManager<SystemMessageResponse.SystemMessage> pageManager;
    @ViewById
    McTitleBarExt titleBar;
    private SimpleArrayAdapter adapter;
    // Static so that go can hand it over before the instance exists; it is nulled after its single
    // use in onPause.
    private static SampleCallback closeCallback;
    static Activity mfrom;
    // True while no unread message is waiting for a marker. It carries over between page loads, so
    // an unread run that ends on one page can mark the first read item on the next page.
    private boolean hasInsertMessageTip = true;

    public static void go(Activity from, SampleCallback callback) {
        mfrom = from;
        closeCallback = callback;
        SystemMsgActivity_.intent(from).start();
    }

    @AfterViews
    void initView() {
        reportPage("P20");
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });
        adapter = new SimpleArrayAdapter<SystemMessageResponse.SystemMessage, ItemViewSystemMsg>(this) {

            @Override
            protected ItemViewSystemMsg build(Context context) {
                return ItemViewSystemMsg_.build(context);
            }
        };
        pageManager = new MsgPageManager(list, adapter, 1);
        pageManager.setPageLoadListener(this);
        pageManager.loadFirstPage();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked list position is one ahead of the adapter index, so position 1 maps
                // to item 0.
                onItemClicked((SystemMessageResponse.SystemMessage) adapter.getItem(position - 1));
            }
        });

        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                onItemLongClicked((SystemMessageResponse.SystemMessage) adapter.getItem(position - 1));
                // Returning true consumes the long press, so the item-click listener does not also
                // fire.
                return true;
            }
        });
    }

    void onItemClicked(SystemMessageResponse.SystemMessage item) {
        if(item == null) return;
        MessageNavigater.navigate(this, item.refer_type, item.refer_id, item.goods_type, item.biz_game_id);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Fires only when this activity is really finishing, not just pausing, and the launching
        // activity has not finished itself. For example, pressing back with the launcher still
        // open fires it once, and then it is nulled.
        if (closeCallback != null && isFinishing() && mfrom != null && !mfrom.isFinishing()) {
            closeCallback.onSuccess();
            closeCallback = null;
        }
    }

    @Override
    public void pageLoad(final int pageNo, final boolean isFirstPage, final boolean isRefresh) {
        // Only the first non-refresh load uses the full-screen loading view; refreshes and later
        // pages skip it.
        if (isFirstPage && !isRefresh) {
            viewLoading.showLoadingView();
        }

        ServiceApi.getSystemMsgList(pageNo, new MhhReqCallback<SystemMessageResponse>(
                this, false) {

            @Override
            protected void onSuccess(SystemMessageResponse data) {
                if (isFirstPage && !isRefresh) {
                    viewLoading.hideLoadingView();
                    // An empty first page shows the no-data view and returns before bind is
                    // reached.
                    if (data.data.isEmpty()) {
                        viewLoading.showNoDataView();
                        return;
                    }else{
                        viewLoading.hideNoDataView();
                    }
                }
                // Marks the first read message that follows an unread one. With read_flag values
                // 0,0,1,1 the flag clears at index 0, the item at index 2 gets isLastRead, and the
                // loop stops. A page of 1,1 while the flag is still true marks nothing.
                for (int i = 0; i < data.data.size(); i++) {
                    SystemMessageResponse.SystemMessage item = data.data.get(i);
                    if (item.read_flag == 0) {
                        hasInsertMessageTip = false;
                    }
                    if (item.read_flag == 1 && !hasInsertMessageTip) {
                        item.isLastRead = true;
                        hasInsertMessageTip = true;
                        break;
                    }
                }
                pageManager.bind(data.data, pageNo, 1);

            }

            public void onFailure(ServiceException ex) {
                super.onFailure(ex);
                if (isFirstPage && !isRefresh) {
                    viewLoading.hideLoadingView();
                }
                // Reports the failure to the page manager after the base callback has handled the
                // error.
                pageManager.onFailure();
            }
        });

    }

    @Override
    protected void onDestroy() {
        mfrom = null;
        // The result of this request is ignored; the empty onSuccess is there only to satisfy the
        // callback type.
        ServiceApi.setMessageStatus(new MhhReqCallback<Object>() {
            @Override
            protected void onSuccess(Object o) {
            }
        });
        super.onDestroy();
    }

    void onItemLongClicked(final SystemMessageResponse.SystemMessage item) {
        if(item == null) return;
        // Button 2 deletes the message on the server and removes it from the adapter only on
        // success; button 1 has an empty listener.
        OptionDialog.build(this, R.layout.dialog_message_del).onClickListener(
                R.id.dialog_msg_btn2, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ServiceApi.deleteMessage(SystemMsgActivity.this,
                                String.valueOf(item.msg_id),
                                new MhhReqCallback<Object>() {

                                    @Override
                                    protected void onSuccess(Object data) {
                                        adapter.remove(item);
                                    }
                                });
                    }
                }).onClickListener(R.id.dialog_msg_btn1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    public void updateMessage() {
        // Restarts loading from the first page for callers that hold this activity.
        pageManager.loadFirstPage();
    }
}
