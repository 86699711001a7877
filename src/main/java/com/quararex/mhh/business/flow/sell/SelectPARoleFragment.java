/*
 * Lets the seller pick which role of a game account goes up for sale, then hands that choice on to
 * the selling form. go stores the launching activity in a static field and opens the fragment with
 * game and account arguments. initView loads the account's roles into the list. A tap records the
 * role in the static curSelectedRoleInfo and, for supported games, also fetches its profile.
 * confirm passes the launching activity and the selected role to
 * FillSellingGoodsActivity.goWithRole and closes this screen.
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
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.template.TemplateTextView;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.RoleProfileInfo;
import com.quararex.mhh.model.UserRoleInfo;
import com.quararex.mhh.service.ServiceApi;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_select_pc_role)
public class SelectPARoleFragment extends BaseFragment {

    @FragmentArg
    long gameId;

    @FragmentArg
    String gameName;

    @FragmentArg
    String ptid;

    @FragmentArg
    String bookId;

    @FragmentArg
    String account;

    @ViewById
    McTitleBarExt titleBar;

    @ViewById
    ListView roles;

    @ViewById
    TextView confirm;

    @ViewById
    WarningBar warningBar;

    @ViewById
    LoadingLayout viewLoading;

    @ViewById
    TemplateTextView rAccount;

    SimpleArrayAdapter<UserRoleInfo, ItemPARoleView> roleAdapter;

    public static void go(Activity actFrom, long gameId, String gameName, String ptid, String bookId, String account) {
        // actFrom is static and confirm later uses it as the origin for the next screen, so each
        // launch overwrites the value left by any earlier one.
        SelectPARoleFragment.actFrom = actFrom;
        GenericFragmentActivity.start(actFrom, SelectPARoleFragment_.class, SelectPARoleFragment_.builder().gameId(gameId)
                .gameName(gameName).ptid(ptid).bookId(bookId).account(account).build().getArguments());
    }

    /**
     * Static so the choice is readable outside this fragment instance. initView clears it on each
     * open, so a role from an earlier sale is not carried forward; it stays null until a row is
     * tapped.
     */
    public static UserRoleInfo curSelectedRoleInfo = null;
    public static Activity actFrom = null;

    @AfterViews
    void initView() {
        warningBar
                .setText("请选择一个角色作为商品出售。注意 : 其他角色（包括其他未显示角色）都将随账号被出售。请到极管家APP中打开静态密码开关后再出售");
        rAccount.setText("账号 :");
        curSelectedRoleInfo = null;
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
        rAccount.setValue(account);
        // The loading view covers the list until the request answers. onSuccess hides it, while
        // onFailure here does not touch it.
        viewLoading.showLoadingView();
        // The adapter must exist before the request is sent, because onSuccess adds the result
        // straight into roleAdapter.
        initAdapter();
        // Roles are looked up by the ptid and gameId arguments, and the request is registered
        // through addRequestTag.
        addRequestTag(ServiceApi.getUserRoleInfo(getActivity(), ptid, gameId, new MhhReqCallback<List<UserRoleInfo>>(getActivity(),
                false) {

            @Override
            protected void onSuccess(List<UserRoleInfo> result) {
                viewLoading.hideLoadingView();
                // An empty list is not treated as an error. The no-data layout replaces the list
                // and, for most games, confirm is enabled so the seller can continue; confirm then
                // forwards a null role.
                if (result.isEmpty()) {
                    viewLoading.setDefaultView(LoadingLayout.ViewType.NoData, R.layout.view_no_data_select_role);
                    viewLoading.showNoDataView();
                    String msg = "未获取到角色列表，请进行下一步";
                    setConfirmWithoutRoles(msg);
                }
                // addAll also runs for an empty result, in which case it adds nothing.
                roleAdapter.addAll(result);
            }

            @Override
            public void onFailure(ServiceException e) {
                // A failed lookup also lets the seller go on without a role, but without a toast,
                // and the base failure handling still runs afterwards.
                setConfirmWithoutRoles(null);
                super.onFailure(e);
            }
        }));
    }

    /**
     * Turns confirm into a plain next-step button when no role can be chosen. For the two game ids
     * excluded here nothing changes, so confirm keeps whatever state the layout gave it. A null or
     * empty msg skips the toast.
     */
    private void setConfirmWithoutRoles(String msg) {
        if (gameId != 991002359 && gameId != 89) {
            if (msg != null && msg.length() > 0) {
                App.showToast(msg);
            }
            confirm.setEnabled(true);
            confirm.setText("下一步");
        }
    }

    private void initAdapter() {
        roleAdapter = new SimpleArrayAdapter<UserRoleInfo, ItemPARoleView>(getActivity()) {
            @Override
            protected ItemPARoleView build(Context context) {
                return ItemPARoleView_.build(context);
            }
        };
        roles.setAdapter(roleAdapter);
        roles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any tap enables confirm. The role is read back from the list by position rather
                // than from the tapped view.
                confirm.setEnabled(true);
                curSelectedRoleInfo = (UserRoleInfo) roles.getItemAtPosition(position);
                // curSelectedRoleInfo is static and is reassigned on every tap, so the async
                // callback below needs its own final reference to the role tapped for this
                // request.
                final UserRoleInfo tappedRole = curSelectedRoleInfo;
                ((ItemPARoleView) view).setSelected(true);
                // Only supported games fetch the full profile; the answer overwrites fields on the
                // tapped role asynchronously, so confirm may run before it lands.
                if (FillSellingGoodsActivity.isSupportRole(gameId)) {
                    // The profile is keyed by the tapped role's own game_id, pt_id, area_id,
                    // group_id and character_id, not by the fragment's arguments.
                    ServiceApi.getRoleProfile(curSelectedRoleInfo.game_id, curSelectedRoleInfo.pt_id, curSelectedRoleInfo.area_id,
                            curSelectedRoleInfo.group_id, curSelectedRoleInfo.character_id, new MhhReqCallback<RoleProfileInfo>() {
                                @Override
                                protected void onSuccess(RoleProfileInfo result) {
                                    // Writes into the role that was tapped for this request, even
                                    // if another row has been tapped since.
                                    tappedRole.character_id = result.character_id;
                                    // Profile and role fields are named differently: level,
                                    // job_name and job_code go into character_level, job and
                                    // job_id.
                                    tappedRole.character_level = result.level;
                                    tappedRole.character_name = result.character_name;
                                    tappedRole.job = result.job_name;
                                    tappedRole.job_id = result.job_code;
                                }
                            });
                }
            }
        });
    }

    @Click
    public void confirm() {
        // Starts the form from the stored launching activity, not from this fragment's activity.
        // The role is null if the seller confirmed without tapping a row. This screen then
        // finishes.
        FillSellingGoodsActivity.goWithRole(actFrom, gameId, gameName, bookId, curSelectedRoleInfo, ptid, account);
        getActivity().finish();
    }
}
