/*
 * Shows the signed-in user's game accounts and lets them confirm one for sale. init loads the list
 * from the server. The account whose id matches the GAME_ID extra is moved out of the list into
 * the "selected" header and kept in sgame, and the rest fill the list. confirm registers that
 * account with the server; on success it closes this screen and opens SendSmsActivity with the
 * returned book id. If no account matches the id, the "none" view shows and the confirm button is
 * disabled.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.widget.SimpleArrayAdapter;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.LoginGameResponse;
import com.quararex.mhh.model.RegisterResponse;
import com.quararex.mhh.service.ServiceApi;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * 选择出售的游戏
 */
@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activity_select_account)
public class SelectSellGameActivity extends BaseActivity {

    @ViewById
    ListView list_app;
    @ViewById
    LinearLayout selected;
    @ViewById
    ImageView s_pic;
    @ViewById
    TextView s_text;
    @ViewById
    LinearLayout none;
    @ViewById
    Button confirm_sell_btn;
    @ViewById
    TextView introduce;
    @ViewById
    TitleBar titleBar;

    private static final String GAME_ID = "GAME_ID";
    /**
     * The account chosen for sale. It stays null until the server list contains the passed id, and
     * confirm refuses to proceed while it is null.
     */
    private LoginGameResponse.LoginGame sgame = null;
    /**
     * Set only when an entry matching the passed id is found; it decides whether the empty-state
     * view appears.
     */
    private boolean hasGames = false;

    /**
     * 启动SelectSellGameActivity页面
     * 
     * @param context
     *            从哪个界面跳转
     * @param gameId
     *            要选中的游戏ID
     */
    public static void go(Activity context, long gameId) {
        Intent intent = new Intent();
        intent.setClass(context, SelectSellGameActivity_.class);
        // With CLEAR_TOP, if this screen already exists in the task, the activities above it are
        // closed and it is brought forward instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(GAME_ID, gameId);
        context.startActivity(intent);
    }

    @AfterViews
    public void init() {
        // A missing extra yields 0, so in that case only a game whose game_id is 0 would be
        // preselected.
        long gameId = getIntent().getLongExtra(GAME_ID, 0);
        SimpleArrayAdapter<LoginGameResponse.LoginGame, ItemLoginGameView> adapter = new SimpleArrayAdapter<LoginGameResponse.LoginGame, ItemLoginGameView>(this) {

            @Override
            protected ItemLoginGameView build(Context context) {
                return ItemLoginGameView_.build(context);
            }
        };
        list_app.setAdapter(adapter);
        ServiceApi.getLoginGameList(this, new MhhReqCallback<LoginGameResponse>(this) {

            @Override
            protected void onSuccess(LoginGameResponse result) {
                List<LoginGameResponse.LoginGame> list = result.list;
                // String.replace swaps every "*" in the layout text for the user's phone number.
                introduce.setText(introduce.getText().toString().replace("*", Session.UserInfo.phone));

                // 从上一个界面跳转过来，可根据传的参数显示之前选中的角色，这里角色就是游戏的账号
                for (LoginGameResponse.LoginGame game : list) {
                    if (game.game_id == gameId) {
                        sgame = game;
                        hasGames = true;
                        // Removing during a for-each works only because the loop breaks right
                        // after; continuing would throw ConcurrentModificationException. The
                        // removed entry is shown in the header instead of the list.
                        list.remove(game);
                        setSelected(game);
                        break;
                    }
                }
                adapter.addAll(list);
                if (!hasGames) {
                    none.setVisibility(View.VISIBLE);
                    confirm_sell_btn.setEnabled(false);
                }
            }
        });

        list_app.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        titleBar.setLeftButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Click(resName = "confirm_sell_btn")
    void confirm() {
        if (sgame == null) {
            App.showToast("请选择需要出售的游戏角色");
        } else {
            // 登记出售的角色,保存一条记录
            ServiceApi.registerAccountInfo(sgame.game_id, sgame.game_name,
                    new MhhReqCallback<RegisterResponse>(this) {

                        @Override
                        protected void onSuccess(RegisterResponse result) {
                            // 成功之后，跳转到SendSmsActivity
                            finish();
                            // sgame is read after finish(), which only schedules closing, so this
                            // activity is still usable as the launch context. The null callback
                            // sends SendSmsActivity down its path that opens the goods form after
                            // verification.
                            SendSmsActivity.go(SelectSellGameActivity.this, sgame.game_id, sgame.game_name,
                                    result.book_id, null);
                        }
                    });
        }
    }

    /**
     * Fills the header with the account's picture and name; init removes that account from the
     * list before calling this, so it is not shown twice.
     */
    private void setSelected(LoginGameResponse.LoginGame game) {
        sgame = game;
        selected.setVisibility(View.VISIBLE);
        ImageViewHelper.show(s_pic, this, game.image);
        s_text.setText(game.game_name);
    }
}
