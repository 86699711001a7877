package com.quararex.mhh.business.personal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.quararex.mcommon.util.PopupMenuHelper;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.tabhostview.TabHostBaseView;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.flow.common.manager.trades.TabHostTradeFilterView;
import com.quararex.mhh.business.flow.common.manager.trades.TradeFilterCondition;
import com.quararex.mhh.business.list.CommonTypeConditionCallback;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.list.ptrmanager.PtrManagerMyTradeAccounts;
import com.quararex.mhh.business.list.ptrmanager.PtrManagerMyTradeCommonGoods;
import com.quararex.mhh.business.list.ptrmanager.PtrManagerMyTradeDaiLian;
import com.quararex.mhh.business.list.ptrmanager.PtrManagerMyTradeDianQuan;
import com.quararex.mhh.business.list.ptrmanager.PtrManagerMyTradeJinBi;
import com.quararex.mhh.business.list.ptrmanager.PtrManagerMyTradePeiWan;
import com.quararex.mhh.business.list.ptrmanager.PtrManagerMyTradeShouChong;
import com.quararex.mhh.business.list.ptrmanager.PtrManagerMyTradeXuChong;
import com.quararex.mhh.business.list.ptrmanager.PtrManagerMyTradeZhuangBei;
import com.quararex.mhh.business.list.ptrmanager.PullToRefreshListViewBaseManager;
import com.quararex.mhh.business.list.ptrmanager.PullToRefreshListViewManagerCallback;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.service.ApiParams;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 个人交易列表页面
 */
@EActivity(R.layout.activity_trade_list)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class TradeListActivity extends BaseActivity {


    private PullToRefreshListViewBaseManager manager;
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    TabHostTradeFilterView filterTabBar;
    @ViewById
    PullToRefreshListView list;
    @ViewById
    LoadingLayout viewLoading;
    /**
     * 商品类型, 内容具体参照{@link TypeCondition}
     */
    @Extra
    TypeCondition goodType;
    /**
     * 交易方, 作为 buy_type 参数传给接口
     */
    @Extra
    public int traderType;

    private TradeFilterCondition curFilterCondition;
    private ArrayList<TypeCondition> commonTypeConditionList;
    private String titleName = null;

    private PullToRefreshListViewManagerCallback callback = new PullToRefreshListViewManagerCallback() {

        @Override
        public void showLoading() {
            viewLoading.showLoadingView();
        }

        @Override
        public ApiParams prePageLoad(int page, boolean isFirstLoad, boolean isLoadMore) {
            if (isFirstLoad && !isLoadMore) {
                callback.showLoading();
            }
            ApiParams params = new ApiParams("buy_type", traderType);
            if (curFilterCondition != null)
                params.add("state", curFilterCondition.state);
            return params;
        }

        @Override
        public void hideLoading() {
            viewLoading.hideLoadingView();
        }

        @Override
        public void errorLoading() {
            viewLoading.showNoDataView();
        }

        @Override
        public View getFooterView() {
            return getLayoutInflater().inflate(R.layout.list_footer_view, new ListView(TradeListActivity.this), false);
        }

        @Override
        public View getHeaderView() {
            return null;
        }

        @Override
        public void titleShowAnim() {

        }

        @Override
        public void titleDismissAnim() {

        }
    };

    public static void go(Activity activity, int traderType, TypeCondition goodType) {
        TypeCondition condition = goodType == null ? TypeCondition.Account : goodType;
        TradeListActivity_.intent(activity).traderType(traderType).goodType(condition).start();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @AfterViews
    void initView() {
        TypeCondition.getCommonTypeConditionList(new CommonTypeConditionCallback() {
            @Override
            public void onSuccess(ArrayList<TypeCondition> accountTypeConditionList, ArrayList<TypeCondition> buyerSellerConditionList, ArrayList<TypeCondition> busniessConditionList, ArrayList<TypeCondition> tradeMarketConditionList,
                    ArrayList<TypeCondition> treatConditionList) {
                if (traderType == 1) {
                    commonTypeConditionList = busniessConditionList;
                } else {
                    commonTypeConditionList = buyerSellerConditionList;
                }
            }

            @Override
            public void onFailed() {
            }
        });
        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = getBuyerMenu(v);
                popupMenu.show();
            }
        });

        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }
        });


        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                MessageFragment.goAlone(TradeListActivity.this);
                return true;
            }
        });

        titleBar.setOnTitleMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                TypeCondition selCondition = null;
                switch (item.getItemId()) {
                    case R.id.topbar_account:
                        selCondition = TypeCondition.Account;
                        break;
                    case R.id.topbar_dianquan:
                        selCondition = TypeCondition.DianQuan;
                        break;
                    case R.id.topbar_zhuangbei:
                        selCondition = TypeCondition.ZhuangBei;
                        break;
                    case R.id.topbar_jibi:
                        selCondition = TypeCondition.InGameMoney;
                        break;
                    case R.id.topbar_shenyuanpiao:
                        selCondition = TypeCondition.ShenYuanPiao;
                        break;
                    case R.id.topbar_dailian:
                        selCondition = TypeCondition.DaiLian;
                        break;
                }

                titleName = item.getTitle().toString();

                titleBar.setTitle(titleName);

                if (!goodType.equals(selCondition)) {
                    refreshListView(selCondition, traderType, null, null);
                }
                return false;
            }
        });

        if (goodType == null) goodType = TypeCondition.Account;

        refreshListView(goodType, traderType, null, null);

        enableEventBus();
    }

    /**
     * 刷新ListView, 和他的附属标题栏
     */
    private void refreshListView(TypeCondition goodType, int traderType, String goodsId, String title) {
        this.goodType = goodType;
        this.traderType = traderType;

        initFilterTabView();

        if (manager != null) {
            manager.removeFooterView();
        }
        if (!goodType.isCommon()) {
            switch (goodType.typeId) {
                case 1:
                    manager = new PtrManagerMyTradeZhuangBei(this, list, callback, false);
                    break;
                case 4:
                    manager = new PtrManagerMyTradeXuChong(this, list, callback, false);
                    break;
                case 9:
                    manager = new PtrManagerMyTradeDianQuan(this, list, callback, false);
                    break;
                case 15:
                    manager = new PtrManagerMyTradePeiWan(this, list, callback, false);
                    break;
                case 5:
                    if (goodType.platformId == 51) {
                        manager = new PtrManagerMyTradeJinBi(this, list, callback, false, 51);
                    } else {
                        manager = new PtrManagerMyTradeJinBi(this, list, callback, false, 0);
                    }
                    break;
                case 10:
                    manager = new PtrManagerMyTradeAccounts(this, list, callback, false);
                    break;
                case 7:
                    manager = new PtrManagerMyTradeDaiLian(this, list, callback, false);
                    break;
                case 3:
                    manager = new PtrManagerMyTradeShouChong(this, list, callback, false);
                    break;
                default:
                    return;
            }
        } else {
            manager = new PtrManagerMyTradeCommonGoods(this, goodsId, list, callback, false);
        }
        if (title == null) {// 如果没有设置标题
            if (goodType == TypeCondition.DianQuan && traderType == 1) {
                titleBar.setTitle("点券/元宝/时长/守护点/专用元宝");
            } else if (goodType == TypeCondition.DianQuan && traderType == 2) {
                titleBar.setTitle("点券/元宝/专用元宝");
            } else {
                if (goodType.isCommon()) {
                    titleBar.setTitle(title);// 普通物品显示的是title
                } else {
                    titleBar.setTitle(goodType.name);// 其它的显示goodType.name
                }
            }
        }
        manager.loadFirstPage();
    }

    private void initFilterTabView() {
        List<TradeFilterCondition> tradeFilterList = TradeFilterCondition.getTradeFilterList(goodType, traderType);
        if (tradeFilterList == null) {
            curFilterCondition = null;
            return;
        }

        curFilterCondition = tradeFilterList.get(0);
        filterTabBar.bind(tradeFilterList);
        filterTabBar.setSelection(curFilterCondition);
        filterTabBar.setOnTabItemSelectedListener(new TabHostBaseView.OnTabItemSelectedListener<TradeFilterCondition>() {
            @Override
            public void onTabItemSelected(View itemView, TradeFilterCondition item, int position) {
                if (curFilterCondition.equals(item)) {
                    return;
                }
                curFilterCondition = item;
                manager.loadFirstPage();
            }
        });
    }

    private PopupMenu getBuyerMenu(View v) {
        PopupMenu menu = new PopupMenu(this, v);
        PopupMenuHelper.showIcon(menu);
        menu.getMenu().add(Menu.NONE, R.id.topbar_account, 1, "账号").setIcon(R.drawable.icon_toppop_user);
        String dianQuanTitle = traderType == 1 ? "点券/元宝/时长/守护点/专用元宝" : "点券/元宝/专用元宝";
        menu.getMenu().add(Menu.NONE, R.id.topbar_dianquan, 1, dianQuanTitle).setIcon(R.drawable.icon_toppop_dq);
        menu.getMenu().add(Menu.NONE, R.id.topbar_zhuangbei, 1, "装备").setIcon(R.drawable.icon_toppop_equip);
        menu.getMenu().add(Menu.NONE, R.id.topbar_jibi, 1, "游戏币").setIcon(R.drawable.icon_toppop_money);
        menu.getMenu().add(Menu.NONE, R.id.topbar_dailian, 1, "代练").setIcon(R.drawable.icon_toppop_dl);
        if (commonTypeConditionList != null) {
            for (final TypeCondition condition : commonTypeConditionList) {
                final MenuItem commonMenuItem = menu.getMenu().add(Menu.NONE, condition.typeId, 1, condition.name);
                Picasso.with(TradeListActivity.this).load(condition.iconUrl).into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        BitmapDrawable bd = new BitmapDrawable(TradeListActivity.this.getResources(), bitmap);
                        commonMenuItem.setIcon(bd);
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
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                TypeCondition selCondition = null;
                switch (item.getItemId()) {
                    case R.id.topbar_account:
                        selCondition = TypeCondition.Account;
                        break;
                    case R.id.topbar_dianquan:
                        selCondition = TypeCondition.DianQuan;
                        break;
                    case R.id.topbar_zhuangbei:
                        selCondition = TypeCondition.ZhuangBei;
                        break;
                    case R.id.topbar_jibi:
                        selCondition = TypeCondition.InGameMoney;
                        break;
                    case R.id.topbar_shenyuanpiao:
                        selCondition = TypeCondition.ShenYuanPiao;
                        break;
                    case R.id.topbar_dailian:
                        selCondition = TypeCondition.DaiLian.setName("代练");
                        break;
                    default:
                        selCondition = TypeCondition.getCommonTypeCondition(commonTypeConditionList, item.getItemId());
                        break;
                }

                titleBar.setTitle(item.getTitle().toString());
                if (selCondition != goodType) {
                    refreshListView(selCondition, traderType, String.valueOf(item.getItemId()), item.getTitle().toString());
                }
                return false;
            }
        });
        return menu;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
        titleBar.notifyWithCount(R.id.msg, event.unreadCount);
    }
}
