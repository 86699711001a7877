/*
 * Lists the user's favourited goods for one goods type at a time, with a sort order, a type
 * picker, and a multi-select mode for deleting favourites in bulk. The layout and view fields are
 * injected through AndroidAnnotations, and initView builds the first list once views are bound.
 * refreshGoodsListView swaps in a type-specific list manager, which loads pages through the shared
 * callback; that callback reads mOrderCondition for each page request, so the condition fields
 * must be set before loadFirstPage. Selection flows back from the manager through a SelectListener
 * into selectedItems and the select-all box, and both delete actions reload the first page after
 * the server confirms.
 */
package com.quararex.mhh.business.personal;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.list.OrderCondition;
import com.quararex.mhh.business.list.OrderDialogFragment;
import com.quararex.mhh.business.list.OrderDialogFragment_;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.list.TypeDialogFragment;
import com.quararex.mhh.business.list.TypeDialogFragment_;
import com.quararex.mhh.business.list.ptrmanager.FavListViewBaseManager;
import com.quararex.mhh.business.list.ptrmanager.FavPtrManagerAccounts;
import com.quararex.mhh.business.list.ptrmanager.FavPtrManagerDaiLian;
import com.quararex.mhh.business.list.ptrmanager.FavPtrManagerDianQuan;
import com.quararex.mhh.business.list.ptrmanager.FavPtrManagerJinBi;
import com.quararex.mhh.business.list.ptrmanager.FavPtrManagerZhuangBei;
import com.quararex.mhh.business.list.ptrmanager.PullToRefreshListViewManagerCallback;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.BaseGoodInfo;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

@EActivity(R.layout.fragment_fav_list)
public class FavListActivity extends BaseActivity {

    @ViewById
    PullToRefreshListView list;

    @ViewById
    McTitleBarExt titleBar;

    @ViewById
    LoadingLayout viewLoading;

    @ViewById
    TextView tvOrder, tvType;

    @ViewById
    CheckBox selectAll;

    @ViewById
    RelativeLayout selectContainer;

    /**
     * Captured the first time the delete menu item is tapped; until then changeSelectState returns
     * without doing anything.
     */
    private McTitleBarExtMenuItem deleteMenuItem;

    /**
     * Filled only by the manager's SelectListener, so it holds whatever list the manager last
     * reported; set to null after a bulk delete succeeds.
     */
    private List<BaseGoodInfo> selectedItems;

    /**
     * Current type-specific list manager; replaced when the type picker chooses a non-common type,
     * otherwise reused.
     */
    private FavListViewBaseManager manager;

    /**
     * Starting sort and type, so initView first loads the account list sorted by PriceDown before
     * the user picks anything.
     */
    private OrderCondition mOrderCondition = OrderCondition.PriceDown;
    private TypeCondition mTypeCondition = TypeCondition.Account;

    public static void go(Activity context) {
        FavListActivity_.intent(context).start();
    }

    /**
     * Connects the active manager to this screen: loading states go to viewLoading, and each page
     * request's parameters are built here.
     */
    private PullToRefreshListViewManagerCallback callback = new PullToRefreshListViewManagerCallback() {

        @Override
        public void showLoading() {
            viewLoading.showLoadingView();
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
        public void titleShowAnim() {
        }

        @Override
        public void titleDismissAnim() {
        }

        // Ignores the refresh mode and flags and only adds the current sort, so every page,
        // including the first after a type change, uses whatever mOrderCondition holds at request
        // time.
        @Override
        public ApiParams prePageLoad(int refreshMode, boolean fromRecycle, boolean isSticky) {
            ApiParams params = new ApiParams();
            return mOrderCondition.withFavOrderCondition(params);
        }

        @Override
        public View getFooterView() {
            // A throwaway ListView is passed as parent only so the footer gets list layout params;
            // with attachToRoot false it is not added to that list.
            return getLayoutInflater()
                    .inflate(R.layout.list_footer_view, new ListView(FavListActivity.this), false);
        }

        @Override
        public View getHeaderView() {
            return null;
        }
    };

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
        reportPage("P10");

        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });

        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem menu) {
                // The delete item toggles select mode: a hidden selectContainer means select mode
                // is off, so the tap turns it on, and a visible one turns it off.
                if (menu.id == R.id.msg) {
                    MessageFragment.goAlone(FavListActivity.this);
                } else if(menu.id == R.id.delete){
                    deleteMenuItem = menu;
                    changeSelectState(selectContainer.getVisibility()==View.GONE);
                }
                return true;
            }
        });

        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already flipped when onClick runs, so isChecked gives the new
                // state and the manager is told to match it.
                if(selectAll.isChecked()){
                    manager.selectAll();
                }else{
                    manager.unSelectAll();
                }
            }
        });

        refreshGoodsListView(mTypeCondition, mOrderCondition);

        enableEventBus();
    }

    /**
     * Leaves select mode and removes the previous manager's footer before any replacement, so the
     * old footer is not left on the shared list view.
     */
    private void refreshGoodsListView(TypeCondition typeCondition, OrderCondition orderCondition) {
        if(manager != null){
            changeSelectState(false);
        }
        if(manager != null){
            manager.removeFooterView();
        }
        // common types keep the current manager
        if (!typeCondition.isCommon()) {
            switch (typeCondition.typeId) {
                case 5:
                    // Type 5 passes platform 51 through when the chosen type carries it, and 0 for
                    // every other platform.
                    if (typeCondition.platformId == 51) {
                        manager = new FavPtrManagerJinBi(this, list, callback, false, 51);
                    } else {
                        manager = new FavPtrManagerJinBi(this, list, callback, false, 0);
                    }
                    break;
                case 1:
                    manager = new FavPtrManagerZhuangBei(this, list, callback, false);
                    break;
                // Types 7 and 8 share the same manager class.
                case 7:
                    manager = new FavPtrManagerDaiLian(this, list, callback, false);
                    break;
                case 8:
                    manager = new FavPtrManagerDaiLian(this, list, callback, false);
                    break;
                case 9:
                    manager = new FavPtrManagerDianQuan(this, list, callback, false);
                    break;
                case 10:
                    manager = new FavPtrManagerAccounts(this, list, callback, false);
                    break;
                // An unhandled non-common type returns here without replacing manager or storing
                // the new conditions, so the previous list and labels stay as they were.
                default:
                    return;
            }
        }
        // The select listener is set again on every call, including when a common type keeps the
        // old manager.
        manager.setSelectListener(new FavListViewBaseManager.SelectListener() {
            @Override
            public void onSelectAllChanged(boolean selectAll) {
                FavListActivity.this.selectAll.setChecked(selectAll);
            }

            @Override
            public void onSelectItemsChanged(List<BaseGoodInfo> selectItems) {
                FavListActivity.this.selectedItems = selectItems;
            }
        });
        // Both conditions are stored before loadFirstPage because the callback's prePageLoad reads
        // mOrderCondition for that first request.
        initTypeCondition(typeCondition);
        initOrderCondition(orderCondition);
        manager.loadFirstPage();
    }

    private void initOrderCondition(OrderCondition condition) {
        mOrderCondition = condition;
        tvOrder.setText(mOrderCondition.name);
    }

    private void initTypeCondition(TypeCondition typeCondition) {
        mTypeCondition = typeCondition;
        tvType.setText(mTypeCondition.name);
    }

    /**
     * Toggles select mode: false restores the delete title and icon, stops selecting and hides the
     * select bar; true shows a cancel title without a large icon, starts selecting and reveals the
     * bar.
     */
    private void changeSelectState(boolean selectState){
        if(deleteMenuItem == null){
            return;
        }
        int state;
        if(!selectState){
            deleteMenuItem.title = "删除";
            deleteMenuItem.iconLargeResId = R.drawable.icon_toolbar_del;
            manager.stopSelect();
            state = View.GONE;
        }else{
            deleteMenuItem.title = "取消";
            deleteMenuItem.iconLargeResId = 0;
            manager.startSelect();
            state = View.VISIBLE;
        }
        // The changed item is written back at index 0 of the title bar's menu so the new title and
        // icon are shown.
        titleBar.setMenuItem(0, deleteMenuItem);
        selectContainer.setVisibility(state);
    }

    @Click(R.id.delete_invalid)
    void deleteInvalidGoods(){
        // Asks for confirmation first; the request sends no ids, and the server removes every
        // favourite it considers invalid.
        final Spanned tip = Html.fromHtml("确认是否删除全部已失效的商品？删除后将取消收藏");
        final FavListActivity activity=this;
        new PublicDialog(this, "确认删除", "取消", null, "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceApi.deleteAllInvalidFavGoods(activity, new MhhReqCallback<Void>(){
                    @Override
                    protected void onSuccess(Void response) {
                        // Reloads the list after a successful deletion. changeSelectState calls
                        // stopSelect again, but only once deleteMenuItem is set.
                        manager.stopSelect();
                        changeSelectState(false);
                        manager.loadFirstPage();
                        App.showToast("删除成功");
                    }
                });
            }
        }, tip, null).show();
    }

    @Click(R.id.btn_delete)
    void deleteSelectedGoods(){
        // Returns early on an empty selection; besides skipping a pointless request, this
        // guarantees a comma exists for deleteCharAt below, since lastIndexOf would otherwise
        // return -1.
        if(selectedItems == null || selectedItems.size() == 0){
            return;
        }
        final StringBuilder goodType =new StringBuilder();
        final StringBuilder goodId=new StringBuilder();
        // Builds two parallel comma lists in selection order: for items with book_id "a" and "b"
        // and goods_type 1 and 5 the loop gives "a,b," and "1,5,", and the two deleteCharAt calls
        // strip the trailing commas to "a,b" and "1,5".
        for(BaseGoodInfo gInfor :selectedItems){
            goodId.append(gInfor.book_id);
            goodId.append(",");
            goodType.append(gInfor.goods_type);
            goodType.append(",");
        }
        goodId.deleteCharAt(goodId.lastIndexOf(","));
        goodType.deleteCharAt(goodType.lastIndexOf(","));
        final Spanned tip = Html.fromHtml("确认是否删除选中的商品？删除后将取消收藏");
        final FavListActivity activity=this;
        new PublicDialog(this, "确认删除", "取消", null, "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceApi.deleteFavgoodsList(activity, goodType.toString(),goodId.toString(), new MhhReqCallback<Void>(){
                    @Override
                    protected void onSuccess(Void response) {
                        // After success the manager stops selecting, the bar is hidden, the stale
                        // selection is dropped and the first page reloads; there is no onFailure
                        // override here.
                        manager.stopSelect();
                        changeSelectState(false);
                        selectedItems = null;
                        manager.loadFirstPage();
                        App.showToast("删除成功");
                    }
                });
            }
        }, tip, null).show();
    }

    @Click(R.id.orderLayout)
    void doOrder() {
        reportActive("P10_act1");
        // The sort dialog is built with the current type's sortTypeFav and preselects the current
        // order.
        OrderDialogFragment f = OrderDialogFragment_.builder().orderType(mTypeCondition.sortTypeFav).build();
        f.setDefaultCondition(mOrderCondition);
        f.setOpenAndCloseListener(new OrderDialogFragment.OpenAndCloseListener() {
            @Override
            public void onOpen() {
                // Marks the order label as the active one and flips its arrow up while the dialog
                // is open; onClose only restores the arrow.
                tvType.setSelected(false);
                tvOrder.setSelected(true);
                tvOrder.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.order_up_selector), null);
            }

            @Override
            public void onClose() {
                tvOrder.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.order_down_selector), null);
            }
        });
        f.setOnOrderSelectedListener(new OrderDialogFragment.OnOrderSelectedListener() {
            @Override
            public void onSelected(OrderCondition condition) {
                // Picking the current order again does nothing; otherwise the condition is stored
                // first so the reload below uses it.
                if (mOrderCondition.equals(condition))
                    return;
                initOrderCondition(condition);
                manager.loadFirstPage();
            }
        });
        f.show(getSupportFragmentManager(), "order");
    }

    @Click(R.id.typeLayout)
    void doType() {
        // The type list is fetched from GameResponse each time the picker opens.
        List<TypeCondition> types = GameResponse.getAllSupportTypeList();
        TypeDialogFragment f = TypeDialogFragment_.builder().build().typeConditionList(types);
        f.setDefaultCondition(mTypeCondition);
        f.setOpenAndCloseListener(new TypeDialogFragment.OpenAndCloseListener() {
            @Override
            public void onOpen() {
                tvType.setSelected(true);
                tvOrder.setSelected(false);
                tvType.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.order_up_selector), null);
            }

            @Override
            public void onClose() {
                tvType.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.order_down_selector), null);
            }
        });
        f.setOnTypeSelectedListener(new TypeDialogFragment.OnTypeSelectedListener() {
            @Override
            public void onSelected(TypeCondition condition) {
                if (mTypeCondition.equals(condition)) {
                    return;
                }
                OrderCondition orderCondition;
                // Switching type also resets the order: types 7 and 8 start at Default and all
                // others at PriceDown, so picking type 7 while sorted by PriceDown reloads with
                // Default.
                switch (condition.typeId) {
                    case 7:
                    case 8:
                        orderCondition = OrderCondition.Default;
                        break;
                    default:
                        orderCondition = OrderCondition.PriceDown;
                }
                refreshGoodsListView(condition, orderCondition);
            }
        });
        f.show(getSupportFragmentManager(), "type");
    }



    /**
     * Delivered on the main thread, and being sticky it also receives the most recent event posted
     * before subscription, so the message badge shows the unread count right away.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
        titleBar.notifyWithCount(R.id.msg, event.unreadCount);
    }

}
