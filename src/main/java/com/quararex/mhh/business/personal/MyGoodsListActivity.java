/*
 * Shows a goods list for one category at a time by swapping a list fragment into fragContainer.
 * The category comes from the type_condition extra and falls back to Account; the state extra is
 * passed unchanged to every list fragment. Tapping the title opens a popup menu of fixed
 * categories plus the common categories loaded at startup. Picking a different entry updates
 * type_condition and calls switchList, which builds the matching fragment and sets the title. The
 * menu builder and its click handler share commonTypeConditionList, and unread-message counts
 * arrive as EventBus events once enableEventBus has run.
 */
package com.quararex.mhh.business.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.quararex.mcommon.util.PopupMenuHelper;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.list.CommonTypeConditionCallback;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.business.personal.common.MyCommonListFragment_;
import com.quararex.mhh.business.personal.dailian.MyDaiLianListFragment_;
import com.quararex.mhh.business.personal.dianquan.MyDianQuanListFragment_;
import com.quararex.mhh.business.personal.goods.MyGoodsListFragment_;
import com.quararex.mhh.business.personal.jinbi.MyJinbiListFragment_;
import com.quararex.mhh.business.personal.zhuangbei.MyZbListFragment_;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_my_goods_list)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class MyGoodsListActivity extends BaseActivity {

    @ViewById
    ImageView btnBack;
    @ViewById
    McTitleBarExt titleBar;
    /**
     * The screen does not read this value itself; it is only forwarded to each list fragment's
     * builder.
     */
    @Extra
    int state;
    /**
     * Holds the fragment last built by switchList; it changes only when one of the branches there
     * matches.
     */
    private Fragment mFragment;
    @ViewById
    FrameLayout fragContainer;
    /**
     * 物品查询类型
     */
    @Extra
    TypeCondition type_condition;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes an existing instance in the task come forward with the
     * activities above it closed, instead of stacking a second copy.
     */
    public static void go(Activity activity, TypeCondition type_condition,
                          int state) {
        MyGoodsListActivity_.intent(activity)
                .type_condition(type_condition).state(state).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    @AfterViews
    void initView() {
        // Only the game condition list is kept from this callback; after a failure
        // commonTypeConditionList stays null and the popup shows just the fixed categories.
        TypeCondition.getCommonTypeConditionList(new CommonTypeConditionCallback() {

            @Override
            public void onSuccess(ArrayList<TypeCondition> gameConditionList,
                                  ArrayList<TypeCondition> equipConditionList,
                                  ArrayList<TypeCondition> equipDetailConditionList,
                                  ArrayList<TypeCondition> equipPropConditionList,
                                  ArrayList<TypeCondition> equipRmbConditionList) {
                commonTypeConditionList = gameConditionList;
            }

            @Override
            public void onFailed() {

            }
        });
        if (type_condition == null) {
            type_condition = TypeCondition.Account;
        }

        titleBar.setOnTitleClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getMenu(v).show();
            }

        });
        titleBar.setOnTvBtnHideClickListener(null);
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                MyGoodsListActivity.this.finish();
            }
        });
        titleBar.setTitle(type_condition.name);
        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem menuItem) {
                // Any title bar menu item opens the message screen; the item itself is not
                // inspected, and false is returned.
                MessageFragment.goAlone(MyGoodsListActivity.this);
                return false;
            }
        });
        // The first load passes the category's own typeId as goodsType and no game name.
        switchList(type_condition, state,type_condition.typeId,null);
        // Events arrive only after this call, once the first list is shown; because the
        // subscription is sticky, the latest unread count already posted is delivered right away.
        enableEventBus();
    }

    /**
     * Opens a selector dialog sized to the title bar height and preset to the current category. A
     * choice that is the same object as type_condition is ignored. Any other choice rebuilds the
     * list with goodsType 0, so a common category picked here gets 0 rather than its typeId.
     */
    void switchType() {
        SelectTypeConditionDialog selectTypeConditionDialog = new SelectTypeConditionDialog();
        selectTypeConditionDialog.setDefaultCondition(type_condition);
        selectTypeConditionDialog.setHeight((int) getResources()
                .getDimension(R.dimen.titlebar_height));
        selectTypeConditionDialog
                .setOpenAndCloseListener(new SelectTypeConditionDialog.OpenAndCloseListener() {

                    @Override
                    public void onOpen() {

                    }

                    @Override
                    public void onClose() {

                    }
                });
        selectTypeConditionDialog
                .setOnTypeSelectedListener(new SelectTypeConditionDialog.OnTypeSelectedListener() {

                    @Override
                    public void onSelected(TypeCondition selectedCondition) {
                        if (selectedCondition == type_condition) {
                            return;
                        }
                        type_condition = selectedCondition;

                        titleBar.setTitle(type_condition.name);
                        switchList(type_condition, state,0,null);
                    }
                });

        selectTypeConditionDialog.show(getSupportFragmentManager(), "type");
    }

    /**
     * Builds a new menu on every title tap. The five fixed entries all use order 1, and each
     * common category is added with its typeId as the item id so that the click handler can look
     * it up again by id.
     */
    private PopupMenu getMenu(final View view) {
        final PopupMenu mqPopMenu = new PopupMenu(this, view);
        PopupMenuHelper.showIcon(mqPopMenu);
        Menu menu = mqPopMenu.getMenu();
        //账号
        menu.add(0, R.id.topbar_account, 1, "账号").setIcon(R.drawable.icon_toppop_user);
        //点券元宝专用元宝
        menu.add(0, R.id.topbar_dianquan, 1, "点券/元宝/专用元宝").setIcon(
                R.drawable.icon_toppop_dq);
        //装备
        menu.add(0, R.id.topbar_zhuangbei, 1, "装备").setIcon(
                R.drawable.icon_toppop_equip);
        //游戏币
        menu.add(0, R.id.topbar_jibi, 1, "游戏币").setIcon(
                R.drawable.icon_toppop_money);
        //代练
        menu.add(0, R.id.topbar_dailian, 1, "代练").setIcon(
                R.drawable.icon_toppop_dl);

        if (commonTypeConditionList != null) {
            for (TypeCondition condition : commonTypeConditionList) {
                final MenuItem commonMenuItem = mqPopMenu.getMenu().add(0, condition.typeId, 1, condition.name);
                String iconUrl = condition.iconUrl;
                // Icons for common categories load asynchronously and are set on the item when the
                // bitmap arrives; a failed load leaves the item without an icon.
                Picasso.with(this).load(iconUrl).into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                        commonMenuItem.setIcon(drawable);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            }
        }
        mqPopMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                TypeCondition condition;
                // Fixed ids map to the predefined conditions; any other id is treated as a common
                // category and looked up by that id in commonTypeConditionList.
                switch (item.getItemId()) {
                    case R.id.topbar_account:
                        condition = TypeCondition.Account;
                        break;
                    case R.id.topbar_dianquan:
                        condition = TypeCondition.DianQuan;
                        break;
                    case R.id.topbar_zhuangbei:
                        condition = TypeCondition.ZhuangBei;
                        break;
                    case R.id.topbar_jibi:
                        condition = TypeCondition.InGameMoney;
                        break;
                    case R.id.topbar_shenyuanpiao:
                        condition = TypeCondition.ShenYuanPiao;
                        break;
                    case R.id.topbar_dailian:
                        condition = TypeCondition.DaiLian.setName("代练");
                        break;
                    default:
                        // 公共类型切换
                        condition = TypeCondition.getCommonTypeCondition(commonTypeConditionList, item.getItemId());
                        break;
                }

                // The title is taken from the tapped item before the comparison, so even
                // reselecting the current category rewrites it; for a real change, switchList sets
                // it again.
                titleBar.setTitle(item.getTitle().toString());
                if (condition != type_condition) {
                    type_condition = condition;
                    // For fixed categories, goodsType is the menu resource id, and only the common
                    // branch of switchList uses that argument.
                    switchList(type_condition, state, item.getItemId(), item.getTitle().toString());
                }

                return false;
            }
        });
        return mqPopMenu;
    }

    /**
     * Tests the fixed categories with equals in order, then falls back to isCommon. Account and
     * DianQuan also report a page code, and ShenYuanPiao reuses the Jinbi list built with
     * tradeMode 51. If no branch matches, mFragment still holds the previous fragment, and that
     * fragment is what gets passed to replaceFragment. gameName is not read here.
     */
    private void switchList(TypeCondition type_condition, int state, int goodsType, String gameName) {
        if (TypeCondition.Account.equals(type_condition)) {
            reportPage("P12");
            mFragment = MyGoodsListFragment_.builder().state(state).build();
        } else if (TypeCondition.DianQuan.equals(type_condition)) {
            // 点券/元宝/专用元宝列表
            reportPage("P112");
            mFragment = MyDianQuanListFragment_.builder().state(state).build();
        } else if (TypeCondition.ZhuangBei.equals(type_condition)) {
            // 装备列表
            mFragment = MyZbListFragment_.builder().state(state).build();
        } else if (TypeCondition.InGameMoney.equals(type_condition)) {
            // 游戏币列表
            mFragment = MyJinbiListFragment_.builder().state(state).build();
        } else if (TypeCondition.ShenYuanPiao.equals(type_condition)) {
            // 神渊券列表
            mFragment = MyJinbiListFragment_.builder()
                    .tradeMode(51).state(state)
                    .build();
        } else if (TypeCondition.DaiLian.equals(type_condition)) {
            // 代练列表
            mFragment = MyDaiLianListFragment_.builder().state(state).build();
        } else if (type_condition.isCommon()) {
            // 通用分类列表
            mFragment = MyCommonListFragment_.builder().goodsType(goodsType).state(state).build();
        }
        // DianQuan gets a fixed combined title, and every other category shows its condition name.
        if (TypeCondition.DianQuan.equals(type_condition)) {
            titleBar.setTitle("点券/元宝/专用元宝");
        } else {
            titleBar.setTitle(type_condition.name);
        }
        replaceFragment(R.id.fragContainer, mFragment, false);
    }

    /**
     * 消息数
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
        // The handler runs on the main thread and shows the count as the badge on the title bar
        // item with id R.id.msg.
        titleBar.notifyWithCount(R.id.msg, event.unreadCount);
    }

    @Click(R.id.iBtn)
    void goBack() {
        finish();
    }

    @Click(R.id.iBtn2)
    void goMessage() {
        MessageFragment.goAlone(this);
    }


    /**
     * Stays null until the common-condition callback succeeds, and both getMenu and its click
     * handler read it.
     */
    private ArrayList<TypeCondition> commonTypeConditionList;
}
