/*
 * Shows a paged, pull-to-refresh list of evaluations for one user, switchable between those
 * received and those sent. go starts a generic host activity with the uid, nickname and isGive
 * arguments. initViews wires the title bar and fetches the user's profile to refresh the title. It
 * then builds the adapter and a PageManager that calls back into pageLoad. Tab selection stores
 * the direction in RE_OR_SE and reloads from the first page, and pageLoad sends that direction
 * with each list request. A sticky EventBus subscription keeps the title bar's message badge at
 * the latest unread chat count.
 */
package com.quararex.mhh.business.personal.credit;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.Groups.RadioGroupHelper;
import com.quararex.mcommon.xwidget.PageManager;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.flow.evaluate.EvaluateListActivity;
import com.quararex.mhh.business.flow.evaluate.ItemNewEvaluateView;
import com.quararex.mhh.business.flow.evaluate.ItemNewEvaluateView_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.model.EvaluateResponse;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

@EFragment(R.layout.fragment_credit_without_onshell)
public class CreditWithOutOnshellFragment extends BaseFragment implements PageManager.PageLoadListener {

    /**
     * Direction codes sent to getEvalList. RE_OR_SE holds one of them.
     */
    public static final int RECEIVE = 1;
    public static final int SEND = 2;

    @FragmentArg
    String uid;

    @FragmentArg
    String nickName;

    @FragmentArg
    boolean isGive;

    @ViewById
    McTitleBarExt titleBar;

    @ViewById
    PullToRefreshListView list;

    @ViewById
    LinearLayout tab;

    PageManager<EvaluateResponse.Evaluate> pageManager;
    SimpleArrayAdapter<EvaluateResponse.Evaluate, ItemNewEvaluateView> adapter;
    View view;
    String b_uid;
    /**
     * Starts as RECEIVE. The tab listener overwrites it before each reload, and pageLoad reads it
     * on every request, including load-more pages.
     */
    int RE_OR_SE = RECEIVE;

    public static void go(Activity activity, String uid, String nickName, boolean isGive) {
        // Only the argument Bundle from the builder reaches the host activity. The host is given
        // CreditWithOutOnshellFragment_ as the class to instantiate with those arguments.
        GenericFragmentActivity.start(activity, CreditWithOutOnshellFragment_.class, CreditWithOutOnshellFragment_.builder().uid(uid).isGive(isGive).nickName(nickName).build().getArguments());
    }

    @AfterViews
    void initViews(){
        reportPage("P18");
        // Provisional title built from the caller's nickName. It is replaced by the server
        // nickname once the profile request succeeds.
        titleBar.setTitle(nickName + "的评价");
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                // Menu clicks are delegated to a shared static handler in CreditInfoFragment,
                // whose return value reports whether the click was handled.
                return CreditInfoFragment.titleBarMenu(item.id, CreditWithOutOnshellFragment.this);
            }
        });

        ServiceApi.queryOtherUserInfoWithUid(getActivity(), uid, new MhhReqCallback<UserInfo>(this, true) {
            @Override
            protected void onSuccess(UserInfo data) {
                b_uid = data.b_uid;
                titleBar.setTitle(data.nickname + "的评价");
                // A throwaway ListView serves as the inflation parent so the header gets
                // list-appropriate layout params without being attached.
                view = getActivity().getLayoutInflater().inflate(R.layout.view_header_list, new ListView(getActivity()), false);
            }
        });

        // The adapter must exist before the PageManager is built, because it is passed into the
        // constructor.
        initAdapter();
        pageManager = new PageManager<EvaluateResponse.Evaluate>(list, adapter, 1);
        pageManager.enableRefresh(true);
        pageManager.setPageLoadListener(this);

        RadioGroupHelper helper = new RadioGroupHelper(tab);
        helper.setOnSelectChangedListener(new RadioGroupHelper.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(View oldView, View newView) {
                // Any tab other than btnReceive counts as SEND. Every change reloads from the
                // first page, so old pages of the other direction are not mixed in.
                if (newView.getId() == R.id.btnReceive) {
                    reportActive("P22_act1");
                    RE_OR_SE = RECEIVE;
                } else {
                    reportActive("P22_act2");
                    RE_OR_SE = SEND;
                }
                pageManager.loadFirstPage();
            }
        });

        // The listener is installed first, so the initial choice (isGive true selects btnSend)
        // goes through the same handler as a user tap.
        helper.setSelected(isGive ? R.id.btnSend : R.id.btnReceive);
        // Registered after titleBar is bound, because a sticky ChatUnreadCountEvent may be
        // delivered immediately and the handler uses titleBar.
        enableEventBus();
    }

    private void initAdapter() {
        adapter = new SimpleArrayAdapter<EvaluateResponse.Evaluate, ItemNewEvaluateView>(getActivity()) {

            @Override
            protected ItemNewEvaluateView build(Context context) {
                return ItemNewEvaluateView_.build(getActivity());
            }
        };
    }

    @Override
    public void pageLoad(final int pageNo, boolean loadmore, boolean hasCache) {
        // Requests page pageNo of uid's evaluations in direction RE_OR_SE, across all goods types.
        ServiceApi.getEvalList(getActivity(), pageNo, uid, RE_OR_SE, 0, null, null, EvaluateListActivity.GOODS_TYPE_ALL, new MhhReqCallback<EvaluateResponse>(getActivity(),true) {
            @Override
            protected void onSuccess(EvaluateResponse data) {
                pageManager.bind(data.list, pageNo, false);
            }

            @Override
            public void onFailure(ServiceException exception) {
                super.onFailure(exception);
                // super keeps the default error handling. PageManager is also told, so its refresh
                // or load-more state ends.
                pageManager.onFailure();
            }
        });

    }

    /**
     * MAIN thread mode keeps the badge update on the UI thread. Sticky delivery means the last
     * posted count is applied on registration, not only on later posts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
        titleBar.notifyWithCount(R.id.msg, event.unreadCount);
    }
}
