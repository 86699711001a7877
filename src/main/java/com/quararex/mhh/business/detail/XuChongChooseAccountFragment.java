/*
 * Lets the user type a first-top-up account, ask the server whether it qualifies for a repeat
 * top-up for the given game, pick one of the matching accounts, and move on to the repeat top-up
 * detail screen. A single button drives the flow, and its label acts as the state. The text
 * watcher resets the label to the query state on every edit. A successful query switches the label
 * either to the next step, which stays disabled until a row is tapped, or to online support when
 * nothing matched. The row-click handler and the query callback share the list and selection
 * fields.
 */
package com.quararex.mhh.business.detail;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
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
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.ShouChongAccountsInfo;
import com.quararex.mhh.model.ShouChongAccountsInfoList;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_xu_chong_choose_account)
public class XuChongChooseAccountFragment extends BaseFragment {

    /**
     * Game id supplied through go(); it picks the title, goes with the query and is passed to both
     * screens this one can open.
     */
    @FragmentArg
    int gameId;

    @ViewById
    EditText etShouChongAccount;
    @ViewById
    TextView queryMatchedShouChongAccount;
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    LinearLayout layout_query_fail;
    @ViewById
    ScrollView layout_shouchong_accounts;
    @ViewById
    ListView shouchong_accounts_list;
    @ViewById
    WarningBar warningBar;

    private SimpleArrayAdapter shouChongAccountsAdapter;
    /**
     * Set only by a row tap; read when the button is in the next-step state.
     */
    private ShouChongAccountsInfo shouChongAccountsSelected;
    /**
     * Starts empty and is replaced by the server's list on a successful query, so a tapped
     * position indexes the same list the adapter is showing.
     */
    private List<ShouChongAccountsInfo> list = new ArrayList<>();
    /**
     * The three labels double as the button's states, and queryMatchedShouChongAccount() switches
     * on the button text. Because these are final fields set from literals, they are constant
     * variables, which is what lets them serve as case labels.
     */
    private final String ACTION_NEXT="下一步";
    private final String ACTION_QUERY="查询续充资格";
    private final String ACTION_ADVISE_ONLINE="咨询在线客服";
    /**
     * Builds the fragment's arguments with gameId and hosts it in a generic fragment activity.
     */
    public static void go(Activity a, int gameId) {
        GenericFragmentActivity.start(a, XuChongChooseAccountFragment_.class, XuChongChooseAccountFragment_.builder().gameId(gameId).build().getArguments());
    }

    @AfterViews
    void initView() {
        // Keeps the soft keyboard closed on entry, even though the screen opens on a text field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        warningBar.setText("目前仅支持在示例商城购买的首充号续充。请输入首充号账号，查询续充资格。");

        // The title gets the game's ad text only when cached game info and its ext_info exist;
        // otherwise the title bar keeps its existing title.
        GameResponse gameResponse=GameResponse.getGameInfo(gameId);
        if (gameResponse!=null&&gameResponse.ext_info!=null){
            titleBar.setTitle(gameResponse.ext_info.ad_text+"续充");
        }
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

        // The field starts empty, so the query can't be sent yet; afterTextChanged enables it once
        // text is typed.
        queryMatchedShouChongAccount.setEnabled(false);
        queryMatchedShouChongAccount.setText(ACTION_QUERY);

        etShouChongAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit invalidates earlier results, so both result panels are hidden and the
                // button returns to the query state. Typing "ab" after a successful lookup brings
                // back ACTION_QUERY.
                layout_shouchong_accounts.setVisibility(View.GONE);
                layout_query_fail.setVisibility(View.INVISIBLE);
                queryMatchedShouChongAccount.setText(ACTION_QUERY);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled only while the field holds at least one character, so an empty account
                // is never queried.
                queryMatchedShouChongAccount.setEnabled(s.length()>0?true:false);
            }
        });
        shouChongAccountsAdapter = new SimpleArrayAdapter<ShouChongAccountsInfo, ItemViewShouChongAccount>(getActivity()) {
            @Override
            protected ItemViewShouChongAccount build(Context context) {
                return ItemViewShouChongAccount_.build(context);
            }
        };
        shouchong_accounts_list.setAdapter(shouChongAccountsAdapter);

        shouchong_accounts_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the first selected row found; because every tap goes through here, at
                // most one row is marked at a time.
                for (ShouChongAccountsInfo temp : list) {
                    if (temp.isSelected) {
                        temp.isSelected = false;
                        break;
                    }
                }
                list.get(position).isSelected = true;
                shouChongAccountsSelected = list.get(position);
                // Rebinds the same list so the rows redraw with the new selection mark, then
                // unlocks the next-step button.
                shouChongAccountsAdapter.bind(list, true);
                queryMatchedShouChongAccount.setEnabled(true);
            }
        });
    }

    @Click(R.id.chooseShouChongAccount)
    void selectShouChongAccount() {
        XuChongSelectAccountFragment.go(getActivity(), gameId);
    }

    @Click(R.id.queryMatchedShouChongAccount)
    void queryMatchedShouChongAccount() {
        // The button text selects the action: the next step opens the detail screen, online
        // support opens the chat, and query sends the request.
        switch (queryMatchedShouChongAccount.getText().toString()) {
            case ACTION_NEXT:
                // Nothing happens if no row has been picked yet.
                if (shouChongAccountsSelected != null) {
                    DetailFragmentXuChong.go(getActivity(), shouChongAccountsSelected, gameId);
                }
                break;
            case ACTION_ADVISE_ONLINE:
                ServiceChatApi.openCustomService(getActivity());
                break;
            case ACTION_QUERY:
                addRequestTag(ServiceApi.queryMatchedShouChongAccounts(getActivity(), etShouChongAccount.getText().toString(), gameId,
                        new MhhReqCallback<ShouChongAccountsInfoList>() {
                            @Override
                            protected void onSuccess(ShouChongAccountsInfoList shouChongAccountsInfoList) {
                                // A null or empty list counts as "no qualifying account". For
                                // example, two returned accounts show the list panel with the
                                // next-step button disabled, while zero accounts show the failure
                                // panel with online support enabled.
                                if (shouChongAccountsInfoList.dep_account_info_list != null && shouChongAccountsInfoList.dep_account_info_list.size() > 0) {
                                    layout_shouchong_accounts.setVisibility(View.VISIBLE);
                                    layout_query_fail.setVisibility(View.GONE);
                                    // Kept in the field so row taps index into the list that was
                                    // just bound.
                                    list = shouChongAccountsInfoList.dep_account_info_list;
                                    shouChongAccountsAdapter.bind(shouChongAccountsInfoList.dep_account_info_list);
                                    queryMatchedShouChongAccount.setText(ACTION_NEXT);
                                    // Disabled until the user taps one of the listed accounts.
                                    queryMatchedShouChongAccount.setEnabled(false);
                                } else {
                                    layout_shouchong_accounts.setVisibility(View.GONE);
                                    layout_query_fail.setVisibility(View.VISIBLE);
                                    // Left enabled so the user can go straight to support after a
                                    // failed lookup.
                                    queryMatchedShouChongAccount.setText(ACTION_ADVISE_ONLINE);
                                    queryMatchedShouChongAccount.setEnabled(true);
                                }
                            }
                        }
                ));
                break;

        }
    }
}
