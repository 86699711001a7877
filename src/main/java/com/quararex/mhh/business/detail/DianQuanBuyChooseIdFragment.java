/*
 * A bottom dialog in which the user picks a buyer account from two lists. The first list is parsed
 * from the JSON argument and keeps only accounts with state 0, while the second shows recent
 * accounts loaded from the server. Choosing from either list builds a BuyerAccountInfo, passes it
 * to the static closeCallback if one is set, and dismisses the dialog. show sets that callback and
 * builds the fragment with its arguments, onCreateDialog shapes the window, and init fills both
 * lists after the views are bound.
 */
package com.quararex.mhh.business.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.reflect.TypeToken;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.BuyerAccountInfo;
import com.quararex.mhh.model.RecentBuyerAccountListInfo;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ServiceApi;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_dianquan_buy_choose_id)
public class DianQuanBuyChooseIdFragment extends DialogFragment {
    private List<UserAccountInfo> userAccList;

    @ViewById
    ScrollView scrollView;
    @ViewById
    WarningBar warningBar;
    @ViewById
    ListView sdidList;

    @ViewById
    ListView historyList;

    @ViewById
    LoadingLayout layoutLoading;

    @FragmentArg
    String userListStr;

    /**
     * 0 means wrap content; any other value is used as the view's height in pixels.
     */
    @FragmentArg
    int height;

    /**
     * Static, so one callback serves every instance and the latest show call replaces it.
     */
    public static SelectIDCallback closeCallback;

    UserAccountInfo curSelectedAccountInfo = new UserAccountInfo();

    public static void show(FragmentActivity activity, String userListStr, SelectIDCallback closeCallback) {
        show(activity, userListStr, 0, closeCallback);
    }

    public static void show(FragmentActivity activity, String userListStr, int height, SelectIDCallback closeCallback) {
        DianQuanBuyChooseIdFragment fragment = DianQuanBuyChooseIdFragment_.builder()
                .userListStr(userListStr)
                .height(height).build();
        // The callback is assigned on the class, not on the fragment, so it is in place before the
        // dialog shows and is read later from either list's click handler.
        DianQuanBuyChooseIdFragment.closeCallback = closeCallback;
        fragment.show(activity.getSupportFragmentManager(), "SdidFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here, before onCreateDialog runs, because getTheme in onCreateDialog
        // returns the theme set here.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Right_Mhh);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For example, height 600 gives a view 600 px tall, and 0 gives WRAP_CONTENT.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
    }

    @AfterViews
    void init() {
        warningBar.setText("在G买卖出售的账号不能选择");
        Type type = new TypeToken<List<UserAccountInfo>>() {
        }.getType();
        // A null or empty string parses to null, which leaves the account list unbound and empty.
        userAccList = App.getInstance().gson.fromJson(userListStr, type);
        SimpleArrayAdapter<UserAccountInfo, ItemViewSDAccount> sdAdapter = new SimpleArrayAdapter<UserAccountInfo, ItemViewSDAccount>(getActivity()) {
            @Override
            protected ItemViewSDAccount build(Context context) {
                return ItemViewSDAccount_.build(context);
            }
        };
        if (userAccList != null) {
            // Removing through the iterator avoids a ConcurrentModificationException, and only
            // accounts with state 0 are kept.
            for (Iterator<UserAccountInfo> iterator = userAccList.iterator(); iterator.hasNext(); ) {
                UserAccountInfo tmp = iterator.next();
                if (tmp.state != 0) {
                    iterator.remove();
                }
            }
            sdAdapter.bind(userAccList);
        }
        sdidList.setAdapter(sdAdapter);
        sdidList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                curSelectedAccountInfo = (UserAccountInfo) sdidList.getItemAtPosition(position);
                BuyerAccountInfo buyerAccountInfo = new BuyerAccountInfo();
                // The chosen account's sdid and show name are copied into a new BuyerAccountInfo,
                // which is the only thing the callback receives.
                buyerAccountInfo.b_sdid = curSelectedAccountInfo.sdid;
                buyerAccountInfo.b_account = curSelectedAccountInfo.show_name;
                if (closeCallback != null) {
                    closeCallback.onSelected(buyerAccountInfo);
                }
                dismissAllowingStateLoss();
            }
        });
        final SimpleArrayAdapter<UserAccountInfo, ItemViewSDAccount> historyAdapter = new SimpleArrayAdapter<UserAccountInfo, ItemViewSDAccount>(getActivity()) {
            @Override
            protected ItemViewSDAccount build(Context context) {
                return ItemViewSDAccount_.build(context);
            }
        };
        // The loading view stays up until onSuccess hides it.
        layoutLoading.showLoadingView();
        ServiceApi.getRecentBuyerAccounts(getActivity(), new MhhReqCallback<RecentBuyerAccountListInfo>() {
            @Override
            protected void onSuccess(RecentBuyerAccountListInfo resData) {
                layoutLoading.hideLoadingView();
                // The loading view is hidden even when there is no data, and the history list then
                // stays without an adapter.
                if (resData == null) {
                    return;
                }
                historyAdapter.bind(resData.list);
                historyList.setAdapter(historyAdapter);
                historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        curSelectedAccountInfo = (UserAccountInfo) historyList.getItemAtPosition(position);
                        BuyerAccountInfo buyerAccountInfo = new BuyerAccountInfo();
                        // For accounts where isDaiChong is true, b_sdid is left unset and only the
                        // account name is reported.
                        if (!curSelectedAccountInfo.isDaiChong()) {
                            buyerAccountInfo.b_sdid = curSelectedAccountInfo.sdid;
                        }
                        buyerAccountInfo.b_account = curSelectedAccountInfo.show_name;
                        if (closeCallback != null) {
                            closeCallback.onSelected(buyerAccountInfo);
                        }
                        dismissAllowingStateLoss();
                    }
                });
                // Returns the scroll view to the top once the history list has been filled.
                scrollView.scrollTo(0,0);
            }
        });

    }

    @Click(R.id.button_back)
    void goBack() {
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme());
        Window window = dialog.getWindow();

        // The keyboard starts hidden, and the window pans instead of resizing when the keyboard
        // opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Dims the content behind the dialog to 0.3 and pins the full-width dialog to the bottom
        // of the screen.
        windowParams.dimAmount = 0.3f;
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
        dialog.onWindowAttributesChanged(windowParams);
        // Tapping outside the dialog cancels it without calling the callback.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public interface SelectIDCallback {
        void onSelected(BuyerAccountInfo buyerAccountInfo);
    }

}
