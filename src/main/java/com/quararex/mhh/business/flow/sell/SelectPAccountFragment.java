/*
 * Shows a seller's accounts for one game, split into accounts that can sell and accounts that
 * cannot, and reports the chosen one through a static callback. go and goWithCurrencyId store the
 * callback and start the fragment. initView sets a title from the sale type, builds the adapters
 * and requests the accounts, with or without a currency id. Rows with state 0 go to the selectable
 * list and all others go to the disabled list. A tap records the account in the static
 * curSelectedAccountInfo, and confirm passes it, with the game, to the stored callback.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.home.WebViewFragment_;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_select_pc_account)
public class SelectPAccountFragment extends BaseFragment {

    @ViewById
    McTitleBarExt titleBar;

    @ViewById
    ListView accounts;

    @ViewById
    LoadingLayout viewLoading;

    @FragmentArg
    long gameId;

    @FragmentArg
    String gameName;

    @FragmentArg
    boolean hasRole;

    /**
     * Decides both the title and which row view the selectable list uses. initAdapter reads typeId
     * from it directly, so it must be set.
     */
    @FragmentArg
    TypeCondition type_condition;

    /**
     * 0 means no specific currency. Both the type 9 title and the choice of account request branch
     * on this value.
     */
    @FragmentArg
    int currencyId;

    @ViewById
    TextView confirm;

    @ViewById
    TextView btnHelp;

    @ViewById
    ListView disable_accounts;

    @ViewById
    LoadingLayout disable_viewLoading;

    SimpleArrayAdapter accountAdapter;

    SimpleArrayAdapter disableAccountAdapter;

    /**
     * Static, so each launch replaces the callback stored by the previous one.
     */
    static SelectPAccountCallback mSelectPAccountCallback = null;

    public static UserAccountInfo curSelectedAccountInfo = null;

    /**
     * Variant for currency-specific sales. A non-zero curId makes initView send the currency-aware
     * account request.
     */
    public static void goWithCurrencyId(Activity actFrom, long gameId, String gameName, boolean hasRole, TypeCondition type_condition, int curId, SelectPAccountCallback cb) {
        mSelectPAccountCallback = cb;
        GenericFragmentActivity.start(actFrom, SelectPAccountFragment_.class,SelectPAccountFragment_.builder().gameId(gameId)
                .gameName(gameName).hasRole(hasRole).type_condition(type_condition).currencyId(curId).build().getArguments());
    }

    /**
     * Same as goWithCurrencyId but sets no currencyId, so the field stays 0 and the account
     * request carries only the game id.
     */
    public static void go(Activity actFrom, long gameId, String gameName, boolean hasRole, TypeCondition type_condition, SelectPAccountCallback cb) {
        mSelectPAccountCallback = cb;
        GenericFragmentActivity.start(actFrom, SelectPAccountFragment_.class,SelectPAccountFragment_.builder().gameId(gameId)
                .gameName(gameName).hasRole(hasRole).type_condition(type_condition).build().getArguments());
    }

    @AfterViews
    void initView() {
        // Cleared on each open, so confirm does not report an account picked on an earlier visit.
        curSelectedAccountInfo = null;
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });

        // Only types 1, 5, 9 and 10 get a title here; any other type keeps the title from the
        // layout.
        if (type_condition != null) {
            if (type_condition.typeId == 1) {
                titleBar.setTitle("选择出售装备的账号");
            } else if (type_condition.typeId == 5) {
                titleBar.setTitle("选择出售游戏币的账号");
            } else if (type_condition.typeId == 9) {

                // For type 9, a non-zero currencyId marks a sale of one specific currency, which
                // gets its own title.
                if (currencyId != 0)
                    titleBar.setTitle("选择出售专用元宝的账号");
                else
                    titleBar.setTitle("选择出售点券/元宝的账号");
            } else if (type_condition.typeId == 10) {
                titleBar.setTitle("选择出售的账号");
            }
        }
        viewLoading.showLoadingView();
        // Both lists show loading until the single request answers, because one response fills
        // both of them.
        disable_viewLoading.showLoadingView();
        initAdapter(type_condition);
        // Both branches handle the answer identically. They differ only in whether currencyId is
        // sent along with the game id, which is passed as a string.
        addRequestTag(currencyId != 0 ? ServiceApi.getUserInfo(getActivity(), String.valueOf(gameId), currencyId,
                new MhhReqCallback<List<UserAccountInfo>>(getActivity(), false) {
                    @Override
                    protected void onSuccess(List<UserAccountInfo> result) {
                        viewLoading.hideLoadingView();
                        disable_viewLoading.hideLoadingView();
                        // A null result is treated as an empty list, so the no-data display and
                        // the split below work the same way.
                        if (result == null) {
                            result = new ArrayList<>();
                        }
                        if (result.isEmpty()) {
                            // With no accounts, both lists show their no-data state. Only the
                            // selectable list gets the account-specific no-data layout.
                            viewLoading.setDefaultView(LoadingLayout.ViewType.NoData, R.layout.view_no_data_select_account);
                            viewLoading.showNoDataView();
                            disable_viewLoading.showNoDataView();
                        }
                        List<UserAccountInfo> enable_list = new ArrayList<UserAccountInfo>();
                        List<UserAccountInfo> disable_list = new ArrayList<UserAccountInfo>();
                        // Split by state: 0 means selectable, and any other value sends the
                        // account to the disabled list. For example, states 0, 2, 0 give two
                        // selectable rows and one disabled row.
                        for (UserAccountInfo info : result) {
                            if (info.state != 0) {
                                disable_list.add(info);
                            } else {
                                enable_list.add(info);
                            }
                        }
                        accountAdapter.addAll(enable_list);
                        disableAccountAdapter.addAll(disable_list);
                    }
                }) : ServiceApi.getUserInfo(getActivity(), String.valueOf(gameId), new MhhReqCallback<List<UserAccountInfo>>(
                getActivity(), false) {
            @Override
            protected void onSuccess(List<UserAccountInfo> result) {
                viewLoading.hideLoadingView();
                disable_viewLoading.hideLoadingView();
                // Same handling as the currency branch above.
                if (result == null) {
                    result = new ArrayList<>();
                }
                if (result.isEmpty()) {
                    viewLoading.setDefaultView(LoadingLayout.ViewType.NoData, R.layout.view_no_data_select_account);
                    viewLoading.showNoDataView();
                    disable_viewLoading.showNoDataView();

                }
                List<UserAccountInfo> enable_list = new ArrayList<UserAccountInfo>();
                List<UserAccountInfo> disable_list = new ArrayList<UserAccountInfo>();
                for (UserAccountInfo info : result) {
                    if (info.state != 0) {
                        disable_list.add(info);
                    } else {
                        enable_list.add(info);
                    }
                }
                accountAdapter.addAll(enable_list);
                disableAccountAdapter.addAll(disable_list);
            }
        }));
    }

    /**
     * Picks the row view for the selectable list by sale type. The Account type, the ZhuangBei and
     * InGameMoney types, and any type where isCommon() is true use ItemPAccountView; the DianQuan
     * type uses ItemPAccountDqView. Only the Account type shows the help button.
     */
    private void initAdapter(TypeCondition type_condition) {

        if (type_condition.typeId == TypeCondition.Account.typeId) {
            btnHelp.setVisibility(View.VISIBLE);
            btnHelp.setCompoundDrawables(getResources().getDrawable(R.drawable.help), null, null, null);
            btnHelp.setText("号被骗了，怎么办？");
            accountAdapter = new SimpleArrayAdapter<UserAccountInfo, ItemPAccountView>(getActivity()) {
                @Override
                protected ItemPAccountView build(Context context) {
                    return ItemPAccountView_.build(context);
                }
            };
            accounts.setAdapter(accountAdapter);
            accounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each tap enables confirm, stores the tapped account in the static field and
                    // redraws every row after the selection changes.
                    confirm.setEnabled(true);
                    curSelectedAccountInfo = (UserAccountInfo) accounts.getItemAtPosition(position);
                    accountAdapter.notifyDataSetChanged();
                }
            });
        } else if (type_condition.typeId == TypeCondition.DianQuan.typeId) {
            btnHelp.setVisibility(View.GONE);
            accountAdapter = new SimpleArrayAdapter<UserAccountInfo, ItemPAccountDqView>(getActivity()) {
                @Override
                protected ItemPAccountDqView build(Context context) {
                    return ItemPAccountDqView_.build(context);
                }
            };
            accounts.setAdapter(accountAdapter);
            accounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    confirm.setEnabled(true);
                    curSelectedAccountInfo = (UserAccountInfo) accounts.getItemAtPosition(position);
                    accountAdapter.notifyDataSetChanged();
                }
            });
        } else if (type_condition.typeId == TypeCondition.ZhuangBei.typeId || type_condition.typeId == TypeCondition.InGameMoney.typeId || type_condition.isCommon()) {
            btnHelp.setVisibility(View.GONE);
            accountAdapter = new SimpleArrayAdapter<UserAccountInfo, ItemPAccountView>(getActivity()) {
                @Override
                protected ItemPAccountView build(Context context) {
                    return ItemPAccountView_.build(context);
                }
            };
            accounts.setAdapter(accountAdapter);
            accounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    confirm.setEnabled(true);
                    curSelectedAccountInfo = (UserAccountInfo) accounts.getItemAtPosition(position);
                    accountAdapter.notifyDataSetChanged();
                }
            });
        }

        // Built for every type. The disabled list gets no click listener, so its rows cannot
        // become the selection.
        disableAccountAdapter = new SimpleArrayAdapter<UserAccountInfo, ItemDisablePAccountView>(getActivity()) {
            @Override
            protected ItemDisablePAccountView build(Context context) {
                return ItemDisablePAccountView_.build(context);
            }
        };
        disable_accounts.setAdapter(disableAccountAdapter);
    }

    @Click
    public void confirm() {
        // Without a stored callback the tap does nothing. The account passed is null if no row was
        // tapped, and this method does not finish the activity.
        if (mSelectPAccountCallback != null) {
            mSelectPAccountCallback.onSelectPAccount(getActivity(), curSelectedAccountInfo, gameId, gameName);
        }
    }

    @Click(R.id.txt_help)
    public void helpClick() {
        // Opens the help page in the in-app web view under the title 帮助.
        WebViewFragment_.go(getActivity(), "帮助", "https://help.example/pc/my/help.html/#salestep4dy", null);
    }

}
