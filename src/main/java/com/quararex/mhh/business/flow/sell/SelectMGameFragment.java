/*
 * Lets the user confirm which game role to sell. It loads the account's login games, shows the one
 * whose id equals the gameId argument as selected, and lists the others. Confirming registers
 * account info for that game on the server, and on success opens FillSellingGoodsActivity with the
 * returned book id and the session user's id and phone. If no loaded game matches, an empty-state
 * view appears and confirm is disabled.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.LoginGameResponse;
import com.quararex.mhh.model.RegisterResponse;
import com.quararex.mhh.service.ServiceApi;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_select_account)
public class SelectMGameFragment extends BaseFragment {
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    ListView list_app;
    @ViewById
    LinearLayout none;
    @ViewById
    LinearLayout selected;
    @ViewById
    ImageView s_pic;
    @ViewById
    TextView s_text;
    @ViewById
    WarningBar introduce;
    @ViewById
    TextView confirm_sell_btn;
    /**
     * The game confirm() registers. It is set only through setSelected, when a loaded game matches
     * gameId.
     */
    private LoginGameResponse.LoginGame sgame = null;
    private boolean hasGames = false;
    @FragmentArg
    long gameId;
    public static void go(Activity context,long gameId) {
        GenericFragmentActivity.start(context, SelectMGameFragment_.class,
                SelectMGameFragment_.builder().gameId(gameId).build().getArguments());
    }

    @AfterViews
    public void init() {
        final SimpleArrayAdapter adapter = new SimpleArrayAdapter<LoginGameResponse.LoginGame, ItemLoginGameView>(getActivity()) {
            @Override
            protected ItemLoginGameView build(Context context) {
                return ItemLoginGameView_.build(context);
            }
        };

        list_app.setAdapter(adapter);

        ServiceApi.getLoginGameList(getActivity(), new MhhReqCallback<LoginGameResponse>(this) {

            @Override
            protected void onSuccess(LoginGameResponse result) {
                List<LoginGameResponse.LoginGame> list = result.list;

                introduce.setText("你将要出售账号" + Session.UserInfo.phone + "下的游戏角色，角色所在游戏为：");

                // Takes the first game matching gameId out of the list and shows it in the
                // selected panel, so the adapter gets only the other games. Breaking right after
                // the removal stops the loop from advancing over the modified list.
                for (LoginGameResponse.LoginGame item : list) {
                    if (item.game_id == gameId) {
                        sgame = item;
                        hasGames = true;
                        list.remove(item);
                        setSelected(item);
                        break;
                    }
                }
                adapter.addAll(list);
                // No match was found, so the empty view shows and confirm is disabled.
                if (!hasGames) {
                    none.setVisibility(View.VISIBLE);
                    confirm_sell_btn.setEnabled(false);
                }
            }
        });
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Click(resName = "confirm_sell_btn")
    void confirm() {
        // Without a matched game there is nothing to register, so only a toast appears.
        if (sgame == null) {
            App.showToast("请选择需要出售的游戏角色");

        } else {
            // Sends the selected game's id and name. On success, the returned book_id is passed on
            // to the next screen.
            ServiceApi.registerAccountInfo(sgame.game_id, sgame.game_name, "", 12, new MhhReqCallback<RegisterResponse>(this) {
                @Override
                protected void onSuccess(RegisterResponse result) {
                    FillSellingGoodsActivity.go(getActivity(),sgame.game_id,sgame.game_name,result.book_id,
                            Session.UserInfo.mid,Session.UserInfo.phone,"");
                }
            });
        }
    }

    /**
     * Records the game as the one to sell and shows its image and name in the selected panel.
     */
    private void setSelected(LoginGameResponse.LoginGame game) {
        sgame = game;
        selected.setVisibility(View.VISIBLE);
        ImageViewHelper.show(s_pic, getActivity(), game.image);
        s_text.setText(game.game_name);
    }
}
