/*
 * Loads the user's own accounts for a game and shows them in two lists, one for accounts that
 * already have repeat top-ups and one for first-top-up accounts. A no-data panel appears when both
 * lists are empty. The two lists share a single selection, so tapping a row in either one clears
 * any mark in both before marking the new row. Confirm passes the selected account and the game id
 * on to the repeat top-up detail screen. initView wires the adapters and click handlers first and
 * then starts the request, whose callback replaces both backing lists.
 */
package com.quararex.mhh.business.detail;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.detail.fragment.DetailFragmentXuChong;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.MyShouChongAccountsInfoList;
import com.quararex.mhh.model.ShouChongAccountsInfo;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_xu_chong_select_account)
public class XuChongSelectAccountFragment extends BaseFragment {

    /**
     * Game id from go(); it goes with the account request and is passed on to the detail screen.
     */
    @FragmentArg
    int gameId;

    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    TextView confirm;

    @ViewById
    LinearLayout layout_xuchong_account;
    @ViewById
    LinearLayout layout_shouchong_account;
    @ViewById
    LinearLayout no_data_layout;
    @ViewById
    ListView shouchong_accounts_list;
    @ViewById
    ListView xuchong_accounts_list;

    /**
     * Both lists start empty and are replaced by the server lists in initData, so a tapped
     * position indexes the list its adapter shows.
     */
    private List<ShouChongAccountsInfo> shouChongAccountsList = new ArrayList<>();
    private List<ShouChongAccountsInfo> xuChongAccountsList = new ArrayList<>();
    private SimpleArrayAdapter shouchongAccountAdapter, xuchongAccountAdapter;
    /**
     * The one selection shared by both lists; it stays null until a row in either list is tapped.
     */
    private ShouChongAccountsInfo shouChongAccountsInfoSelected;

    public static void go(Activity a, int gameId) {
        GenericFragmentActivity.start(a, XuChongSelectAccountFragment_.class, XuChongSelectAccountFragment_.builder().gameId(gameId).build().getArguments());
    }

    @AfterViews
    void initView() {

        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });

        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                WebViewFragment.go(getActivity(), "帮助", "https://www.shop.example/pc/my/helpInfo.html?node_id=507&title=常见问题", null);
                return false;
            }
        });

        // Both adapters render rows with the same item view, since both lists hold
        // ShouChongAccountsInfo.
        shouchongAccountAdapter = new SimpleArrayAdapter<ShouChongAccountsInfo, ItemViewShouChongAccount>(getActivity()) {
            @Override
            protected ItemViewShouChongAccount build(Context context) {
                return ItemViewShouChongAccount_.build(context);
            }
        };

        xuchongAccountAdapter = new SimpleArrayAdapter<ShouChongAccountsInfo, ItemViewShouChongAccount>(getActivity()) {
            @Override
            protected ItemViewShouChongAccount build(Context context) {
                return ItemViewShouChongAccount_.build(context);
            }
        };

        shouchong_accounts_list.setAdapter(shouchongAccountAdapter);
        xuchong_accounts_list.setAdapter(xuchongAccountAdapter);

        shouchong_accounts_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Both lists are cleared because the selection is shared; if only this list were
                // cleared, a row in the other list could stay marked. The break stops after the
                // first marked row.
                for (ShouChongAccountsInfo temp : shouChongAccountsList) {
                    if (temp.isSelected) {
                        temp.isSelected = false;
                        break;
                    }
                }
                for (ShouChongAccountsInfo temp : xuChongAccountsList) {
                    if (temp.isSelected) {
                        temp.isSelected = false;
                        break;
                    }
                }
                // Marks the tapped row and remembers it for confirm().
                shouChongAccountsInfoSelected = shouChongAccountsList.get(position);
                shouChongAccountsInfoSelected.isSelected = true;
                // Both adapters are refreshed, because the cleared mark may sit in either list.
                shouchongAccountAdapter.notifyDataSetChanged();
                xuchongAccountAdapter.notifyDataSetChanged();
                // Confirm is enabled only after a row has been tapped.
                confirm.setEnabled(true);

            }
        });
        // Mirrors the handler above, taking the selection from the repeat top-up list instead.
        xuchong_accounts_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                for (ShouChongAccountsInfo temp : shouChongAccountsList) {
                    if (temp.isSelected) {
                        temp.isSelected = false;
                        break;
                    }
                }
                for (ShouChongAccountsInfo temp : xuChongAccountsList) {
                    if (temp.isSelected) {
                        temp.isSelected = false;
                        break;
                    }
                }
                // The position indexes xuChongAccountsList, which the callback keeps aligned with
                // this adapter's data.
                shouChongAccountsInfoSelected = xuChongAccountsList.get(position);
                shouChongAccountsInfoSelected.isSelected = true;
                shouchongAccountAdapter.notifyDataSetChanged();
                xuchongAccountAdapter.notifyDataSetChanged();
                confirm.setEnabled(true);

            }
        });

        // Called last, so the adapters and click handlers exist before the callback binds data.
        initData();
    }

    private void initData() {
        addRequestTag(ServiceApi.getMyShouChongAccounts(getActivity(), gameId, new MhhReqCallback<MyShouChongAccountsInfoList>() {
            @Override
            protected void onSuccess(MyShouChongAccountsInfoList data) {
                // condep_account_info_list fills the repeat top-up section and
                // dep_account_info_list fills the first-top-up section. A null or empty list hides
                // its section.
                if (data.condep_account_info_list != null && data.condep_account_info_list.size() > 0) {
                    layout_xuchong_account.setVisibility(View.VISIBLE);
                    xuChongAccountsList = data.condep_account_info_list;
                    xuchongAccountAdapter.bind(data.condep_account_info_list, true);
                } else {
                    layout_xuchong_account.setVisibility(View.GONE);
                }

                if (data.dep_account_info_list != null && data.dep_account_info_list.size() > 0) {
                    layout_shouchong_account.setVisibility(View.VISIBLE);
                    shouChongAccountsList = data.dep_account_info_list;
                    shouchongAccountAdapter.bind(data.dep_account_info_list, true);
                } else {
                    layout_shouchong_account.setVisibility(View.GONE);
                }
                // Reads back the visibilities set just above, so it must run after both branches.
                // With two empty lists, both sections are GONE and the no-data panel shows.
                if (layout_shouchong_account.getVisibility() != View.VISIBLE && layout_xuchong_account.getVisibility() != View.VISIBLE) {
                    no_data_layout.setVisibility(View.VISIBLE);
                } else {
                    no_data_layout.setVisibility(View.GONE);
                }
            }
        }));

    }

    /**
     * Passes shouChongAccountsInfoSelected as is; it is null until a row is tapped.
     */
    @Click(R.id.confirm)
    void confirm() {
        DetailFragmentXuChong.go(getActivity(), shouChongAccountsInfoSelected, gameId);
    }

}
