package com.quararex.mhh.business.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.nornetia.gameplus.chat.service.db.ChatExtraInfo;
import com.quararex.mcommon.notification.download.DownloadManager;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.support.Safeguard;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.xwidget.OptionDialog;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.BlackResponse;
import com.quararex.mhh.model.ChatMessage;
import com.quararex.mhh.model.ChatReceiveMsgEvent;
import com.quararex.mhh.model.ChatWindowClosedEvent;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.mhh.weex.WXDownloadUtil;
import com.quararex.mhh.weex.WeexActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Conversation list. It runs either standalone with a back button or embedded without a title bar
 * style.
 */
@EFragment(R.layout.fragment_message)
public class MessageFragment extends BaseFragment {
    @FragmentArg
    boolean showBackBtn;
    @ViewById
    ListView list;
    @ViewById
    McTitleBarExt titleBar;
    @StringRes
    String title_activity_notice;
    private SimpleArrayAdapter adapter;
    private boolean isLoading = false;

    // 这是单独显示的消息列表
    public static void goAlone(Activity activity) {
        // showBackBtn true gives the back button that finishes the host activity.
        GenericFragmentActivity.start(activity, MessageFragment_.class,
                MessageFragment_.builder().showBackBtn(true).build().getArguments());
    }

    public static Intent getGoMessageIntent() {
        return GenericFragmentActivity.getStartIntent(App.getInstance(), MessageFragment_.class,
                MessageFragment_.builder().showBackBtn(true).build().getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bus is registered only while the fragment is resumed. Events that arrive while
        // paused are missed, which is why activity results and item clicks refresh the list
        // directly.
        enableEventBus();
        if (!ServiceGHomeApi.isLogin) {
            ToastUtil.showToast("请先登录");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        disableEventBus();
    }

    @AfterViews
    void initView() {
        reportPage("P19");
        if (showBackBtn) {
            titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            // The embedded mode drops the title bar style and sets only the title.
            titleBar.setStyle(R.style.TopNone);
            titleBar.setTitle("消息");
        }

        adapter = new SimpleArrayAdapter<ChatMessage, ItemViewMessage>(getActivity()) {

            @Override
            protected ItemViewMessage build(Context context) {
                return ItemViewMessage_.build(context);
            }
        };
        list.setAdapter(adapter);

        updateMessage();
        L.d("van--", "--initView-");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatReceiveMsgEvent(ChatReceiveMsgEvent event) {
        L.d("van--", "onChatReceiveMsgEvent---" + event.toString());
        updateMessage();
    }

    /**
     * Closing a chat window also refreshes the list, for example so unread counts update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatReceiveMsgEvent(ChatWindowClosedEvent event) {
        L.d("van--", "onChatReceiveMsgEvent---" + event.userId);
        updateMessage();
    }

    /**
     * Skipped when Safeguard.ignorable says the fragment can't be used any more.
     */
    private void updateMessage() {
        if (Safeguard.ignorable(this))
            return;

        ServiceChatApi.getMsgList(getActivity(), new MhhReqCallback<List<ChatMessage>>(getActivity(),false) {
            @Override
            protected void onSuccess(List<ChatMessage> list) {
                // A null or empty reply leaves the list as it was, so the last conversation
                // removed stays on screen.
                if (list != null && list.size() > 0) {
                    List<ChatMessage> mChatMessageList = new ArrayList<>();

                    // With no blacklist loaded, or an empty one, the server list is shown as it
                    // is.
                    if (Session.BlackUserInfo == null || Session.BlackUserInfo.black_list == null || Session.BlackUserInfo.black_list.size() <= 0) {
                        adapter.bind(list);
                    } else {
                        // 过滤掉黑名单用户的会话
                        for (ChatMessage msg : list) {
                            boolean isContain = false;
                            for (BlackResponse.BlackItemResponse itemResponse : Session.BlackUserInfo.black_list) {
                                // The match is by display name, the subject against the
                                // blacklisted nickname, not by user id. A null subject throws
                                // here.
                                if (msg.subject.equals(itemResponse.nickname)) {
                                    isContain = true;
                                    break;
                                }
                            }
                            if (!isContain) {
                                mChatMessageList.add(msg);
                            }
                        }
                        adapter.bind(mChatMessageList);
                    }
                }
            }
        });

    }

    /**
     * The type values here must match the ones ItemViewMessage draws.
     */
    @ItemClick(R.id.list)
    void onItemClicked(ChatMessage item) {
        switch (item.type) {
            case 1:
                goSystemMessageDetail(item.userId);
                break;
            case 2:
                goNoticeDetail(item.userId);
                break;
            case 3:
                contactCustomService(item.unreadCount);
                break;
            case 4:
                contactUser(item.userId);
                break;
            case 5:
                contactUser(item.userId);
                break;
        }
    }

    /**
     * Shared by both weex screens. A download callback opens whichever path was assigned last.
     */
    private String filePath;

    //通知
    private void goSystemMessageDetail(String userId) {
        clearUnreadFlag(userId);

        // The bundled script is used when it already exists. Otherwise the weex zip is downloaded
        // first.
        filePath = DownloadManager.getFilePath("mhh_weex" + File.separator + "gmmsys.js", getContext());
        File file = new File(filePath);
        if (file.exists()) {
            WeexActivity.goWeexActivity(getActivity(), filePath);
        } else {
            // isLoading stops a second download while one is running, and it is cleared on both
            // success and failure. A tap during a download is ignored.
            if (!isLoading) {
                isLoading = true;
                WXDownloadUtil.downloadWxZip(getContext(), new DefaultSampleCallback() {
                    @Override
                    public void onSuccess() {
                        isLoading = false;
                        WeexActivity.goWeexActivity(getActivity(), filePath);
                    }

                    @Override
                    public void onFailed() {
                        isLoading = false;
                        ToastUtil.showToast("网络异常，请稍后再试。");
                    }
                });
            }
        }

    }

    //通告
    private void goNoticeDetail(String userId) {
        clearUnreadFlag(userId);

        filePath = DownloadManager.getFilePath("mhh_weex" + File.separator + "gmmnotice.js", getContext());
        File file = new File(filePath);
        if (file.exists()) {
            WeexActivity.goWeexActivity(getActivity(), filePath);
        } else {
            if (!isLoading) {
                isLoading = true;
                // Passes the activity where goSystemMessageDetail passes getContext.
                WXDownloadUtil.downloadWxZip(getActivity(), new DefaultSampleCallback() {
                    @Override
                    public void onSuccess() {
                        isLoading = false;
                        WeexActivity.goWeexActivity(getActivity(), filePath);
                    }

                    @Override
                    public void onFailed() {
                        isLoading = false;
                        ToastUtil.showToast("网络异常，请稍后再试。");
                    }
                });
            }
        }
    }

    //联系用户
    private void contactUser(String userId) {
        clearUnreadFlag(userId);
        ChatExtraInfo extraInfo = new ChatExtraInfo();
        // The fixed values tag this as a chat opened from the list, not from a goods page.
        extraInfo.goods_type = 10;
        extraInfo.s_mid = userId;
        extraInfo.game_id = "0";
        extraInfo.book_id = null;
        extraInfo.context_type = "list";
        ServiceChatApi.contactUser(getActivity(), extraInfo);
    }

    //联系客服
    private void contactCustomService(int unreadCount) {
        // With unread messages it opens the chat directly and clears the "cs" flag. Otherwise it
        // opens the general customer service entry.
        if (unreadCount != 0) {
            ServiceChatApi.openCustomServiceChat(getActivity());
            clearUnreadFlag("cs");
        } else {
            ServiceChatApi.openCustomService(getActivity());
        }

    }

    private void deleteTalk(String userId) {
        ServiceChatApi.deleteTalk(getActivity(), userId, new MhhReqCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                updateMessage();
            }
        });
    }

    private void clearHistory(String userId, boolean keep) {
        ServiceChatApi.clearHistory(getActivity(), userId, keep, new MhhReqCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                updateMessage();
            }
        });
    }

    private void deleteTalk(final ChatMessage item) {
        deleteTalk(item.userId);
    }

    /**
     * Refreshes right away so the badge reflects the cleared flag.
     */
    private void clearUnreadFlag(String userId) {
        ServiceChatApi.clearUnreadFlag(getActivity(), userId);
        updateMessage();

    }

    @ItemLongClick(R.id.list)
    void onItemLongClicked(final ChatMessage item) {
        // Only type 4 rows have the delete and blacklist menu.
        if (item.type != 4) {
            return;
        }

        View.OnClickListener onCLickDeleteTalk = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTalk(item);
            }
        };

        View.OnClickListener onClickAddToBlack = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument 1 is the action code passed to managerUserBlackList. After success
                // the blacklist is fetched again so the list filter hides this user.
                ServiceApi.managerUserBlackList(getActivity(), null, item.userId, 1, new MhhReqCallback<Object>(getActivity()) {
                    @Override
                    protected void onSuccess(Object o) {
                        App.showToast("加入黑名单成功");
                        ServiceApi.queryUserBlackList(getActivity(), new MhhReqCallback<BlackResponse>(getActivity(), true) {
                            @Override
                            protected void onSuccess(BlackResponse response) {
                                Session.BlackUserInfo = response;
                                updateMessage();

                            }
                        });
                    }
                });
            }
        };


        OptionDialog.build(getActivity(), R.layout.dialog_message_menu)
                .text(R.id.tvTitle, item.subject)
                .onClickListener(R.id.btnDelete, onCLickDeleteTalk)
                .onClickListener(R.id.addtoBlack, onClickAddToBlack) //这个是黑名单
                .show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 20000 is the result code that triggers a refresh. Other codes leave the list as it is.
        if (resultCode == 20000) {
            L.d("van---", "--" + resultCode);
            updateMessage();
        }

    }

}
