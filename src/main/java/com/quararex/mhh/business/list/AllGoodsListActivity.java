/*
 * Shows one game's goods list for a chosen goods type, with sort, filter, type and history
 * controls above it. For type 5 it can also show a price-comparison line chart and a buy-mode tab.
 * Callers start it through the static go/goWithCommon helpers, which pack game id, type, order,
 * filter and keyword into the intent. init then sets up the header from cached game info and
 * remote configs and calls refreshGoodsListView, which ends in initTypeCondition building a
 * pull-to-refresh manager for the type and loading page one. Each request is built in
 * callback.prePageLoad from mFilterCondition, mOrderCondition and mBuyType, so every dialog
 * changes state by replacing those fields and calling manager.loadFirstPage(). resizeHeaderHeight
 * keeps the list's header spacer matched to the bars currently visible.
 */
package com.quararex.mhh.business.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.quararex.mcommon.util.ClickChecker;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.GoTopButton;
import com.quararex.mcommon.xwidget.Groups.RadioGroupHelper;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.cache.JsonCache;
import com.quararex.mhh.business.detail.XuChongChooseAccountFragment;
import com.quararex.mhh.business.detail.fragment.DetailFragmentShouChong;
import com.quararex.mhh.business.flow.select.SelectGameFragment;
import com.quararex.mhh.business.flow.sell.SMSkip;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.business.home.WebViewFragment_;
import com.quararex.mhh.business.list.filter.base.FilterMainFragment;
import com.quararex.mhh.business.list.filter.base.FilterMainFragment_;
import com.quararex.mhh.business.list.filter.condition.BaseFilterCondition;
import com.quararex.mhh.business.list.filter.condition.DaiLianFilterCondition;
import com.quararex.mhh.business.list.filter.condition.DianQuanFilterCondition;
import com.quararex.mhh.business.list.filter.condition.GoodFilterCondition;
import com.quararex.mhh.business.list.filter.condition.JiShouFilterCondition;
import com.quararex.mhh.business.list.filter.condition.JinBiFilterCondition;
import com.quararex.mhh.business.list.filter.condition.ZhuangBeiFilterCondition;
import com.quararex.mhh.business.list.history.FilterHistoryManager;
import com.quararex.mhh.business.list.history.HistoryBar;
import com.quararex.mhh.business.list.history.HistoryDialogFragment;
import com.quararex.mhh.business.list.ptrmanager.PtrManagerAccounts;
import com.quararex.mhh.business.list.ptrmanager.PtrManagerCommonGoods;
import com.quararex.mhh.business.list.ptrmanager.PtrManagerDaiLian;
import com.quararex.mhh.business.list.ptrmanager.PtrManagerDianQuan;
import com.quararex.mhh.business.list.ptrmanager.PtrManagerJinBi;
import com.quararex.mhh.business.list.ptrmanager.PtrManagerZhuangBei;
import com.quararex.mhh.business.list.ptrmanager.PullToRefreshListViewBaseManager;
import com.quararex.mhh.business.list.ptrmanager.PullToRefreshListViewManagerCallback;
import com.quararex.mhh.business.list.search.SearchActivity_;
import com.quararex.mhh.business.match.DqMatchHomeFragment;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.business.personal.FavListActivity;
import com.quararex.mhh.business.personal.MyGoodsListActivity_;
import com.quararex.mhh.business.personal.TradeListActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.widget.TitleBarSearchResult;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.AuthIDBean;
import com.quararex.mhh.model.ChartPrice;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.model.CommonGoodsCfg;
import com.quararex.mhh.model.ConfigResponse;
import com.quararex.mhh.model.DNFChartCfg;
import com.quararex.mhh.model.DnfShowList;
import com.quararex.mhh.model.GameListResponse;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.IconCfg;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 游戏商品列表
 */
@EActivity(R.layout.activity_allgoods_list)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class AllGoodsListActivity extends BaseActivity {

    @ViewById
    McTitleBarExt titlebar1;

    /**
     * Search-result title bar, shown instead of titlebar1 when a keyword is present; initTitleBar
     * switches between the two.
     */
    @ViewById
    TitleBarSearchResult titlebar2;

    @ViewById
    LinearLayout topbar;

    @ViewById
    RelativeLayout vItemShouchong;

    @ViewById
    ImageView pic_shouchong;

    @ViewById
    TextView title_shouchong;

    @ViewById
    TextView shouchong_discount;

    @ViewById
    TextView xuchong_discount;

    @ViewById
    LineChart mpChatDNF;

    @ViewById
    ViewGroup layout_chatDNF;

    @ViewById
    TextView btn_switch_chart_area;  //切换区服

    @ViewById
    TextView chat_game_name;   // 展示游戏的名字

    @ViewById
    TextView chat_game_area;   // 展示当前区服

    @ViewById
    TextView txt_chat_show;//比价图显示控制按钮

    @ViewById
    ViewGroup btn_chat_show; //收起展示区域

    /**
     * Latest per-platform prices written by setData; they are filled only for game 791000283, the
     * one game whose layout_price_compare row is made visible.
     */
    @ViewById
    TextView tv_price_a,tv_price_b,tv_unit,tv_price_gmm_bby,tv_price_gmm_by;

    @ViewById
    WarningBar chart_tip;

    /**
     * toplayout is the block that dismissAnim and showAnim slide out and back as the list scrolls;
     * its first layout pass also triggers resizeHeaderHeight.
     */
    @ViewById
    View btnOrder, btnTime, btnType, topbarSearch, toplayout;

    @ViewById
    ImageView iSell;

    @ViewById
    ImageView btn_sign;     // 活动图标

    @ViewById
    LinearLayout iSellLayout;

    @ViewById
    HistoryBar historyBar;

    @ViewById
    ImageView switchBtn;            // 切换到匹配首页

    @ViewById
    GoTopButton goTopButton;

    @ViewById
    TextView tvOrder, tvType, tvFilter, tvTime;

    @ViewById
    PullToRefreshListView list;

    @ViewById
    LoadingLayout viewLoading;

    /**
     * Its visibility feeds resizeHeaderHeight, which adds 40dp for it, so it must be settled
     * before the header is sized.
     */
    @ViewById
    ViewGroup tab;   //游戏的购买类型 ，金额购买 or 常规购买

    @Extra
    ArrayList<CommonGoodsCfg> commonGoodsCfgs;

    @Extra
    String keyword;

    @Extra
    String gameId;

    @Extra
    String gameName;

    /**
     * Filled by the full go overload from GameResponse; the hideTopBar overload leaves it null,
     * and doType hands it to the type dialog.
     */
    @Extra
    ArrayList<TypeCondition> mSupportTypeList;  //游戏支持的商品类型

    /**
     * Replaced by initTypeCondition whenever the type changes; init stops before building any list
     * when it is null.
     */
    @Extra
    TypeCondition mTypeCondition;  //游戏的商品类型

    @Extra
    OrderCondition mOrderCondition;

    /**
     * The live filter that prePageLoad turns into request params. Dialogs swap in a new object
     * instead of editing it, except initBuyTypeView, which clears bounds on it in place.
     */
    @Extra
    BaseFilterCondition mFilterCondition;

    @Extra
    boolean hideTopBar;

    View headerView, footerView;


    /**
     * Default area and group for the chart, taken from the chart config entry whose game_name
     * equals gameName. chartDataChanged falls back to them when the filter says 所有区 or 所有服. Both
     * stay empty when no entry matches.
     */
    String area = "";
    String group = "";
    /**
     * True while toplayout is shown. Each slide animation sets it at its start, so repeated scroll
     * callbacks during an animation don't start it again.
     */
    boolean exist = true;
    /**
     * Mirrors the history bar's visibility after each first-page bind; resizeHeaderHeight adds
     * historybar_height when it is true.
     */
    boolean isHistoryShow = false;
    private boolean notSupportSell = false;

    /**
     * List manager for the current type; initTypeCondition replaces it on each type change after
     * removing the old one's header and footer.
     */
    private PullToRefreshListViewBaseManager manager;

    /**
     * Static, so one value is shared by every instance of this activity and outlives it; init
     * resets it to BUY_YXB_COMMON. prePageLoad sends it as transaction_mode for type 5 when the
     * tab is shown, and doOrder reads 10 as amount mode.
     */
    public static int mBuyType = 0;

    public static final int BUY_YXB_COMMON = 0;  //常规购买
    public static final int BUY_YXB_AMOUNT = 10;           //金额购买
    private String activity_icon_url; //活动图标
    private String activity_icon_img_url;

    /**
     * Type ids, as strings, for which the activity icon applies. It stays null until the icon
     * config answers with an open entry for this game.
     */
    private List<String> activity_types;

    private boolean isShowBuyType;

    /**
     * Lets the slide animations hide btn_sign and then restore it, only while the icon is in use.
     */
    private boolean isShowActivityIcon;
    /**
     * Runtime chart switch. It becomes true once init finds the chart configured and false after
     * the chart config request fails; ctrlChartShow and the filter, history and area listeners
     * check it.
     */
    boolean isShowChart;

    /**
     * Opens the list on the game's first supported type with default order. Does nothing when the
     * supported list is null or empty. gameId must parse as an int or Integer.valueOf throws.
     */
    public static void go(Activity mContext, String gameId, String gameName) {

        List<TypeCondition> supportTypeList = GameResponse.getGameSupportTypeList(Integer.valueOf(gameId));
        if (supportTypeList != null) {
            if (supportTypeList.size() == 0)
                return;


            go(mContext, gameId, gameName, supportTypeList.get(0));
        }
    }

    /**
     * Same as the plain go, but also passes the common goods configs, which the main overload
     * caches as type conditions.
     */
    public static void goWithCommon(Activity mContext, String gameId, String gameName, ArrayList<CommonGoodsCfg> commonGoodsCfgs) {

        List<TypeCondition> supportTypeList = GameResponse.getGameSupportTypeList(Integer.valueOf(gameId));
        if (supportTypeList != null) {
            if (supportTypeList.size() == 0)
                return;


            go(mContext, gameId, gameName, supportTypeList.get(0), OrderCondition.Default, commonGoodsCfgs);
        }
    }


    /**
     * The support list serves only as a guard here: it must be non-empty, but the caller's
     * commonConditon is opened rather than the first supported type.
     */
    public static void goWithCommon(Activity mContext, String gameId, String gameName, ArrayList<CommonGoodsCfg> commonGoodsCfgs, TypeCondition commonConditon) {

        List<TypeCondition> supportTypeList = GameResponse.getGameSupportTypeList(Integer.valueOf(gameId));
        if (supportTypeList != null) {
            if (supportTypeList.size() == 0)
                return;


            go(mContext, gameId, gameName, commonConditon, OrderCondition.Default, commonGoodsCfgs);
        }
    }

    /**
     * Convenience overloads that fill in Default order and, where missing, null configs; all of
     * them end in the eight-argument go.
     */
    public static void go(Activity mContext, String gameId, String gameName, TypeCondition mTypeCondition) {

        go(mContext, gameId, gameName, mTypeCondition, OrderCondition.Default,null);
    }

    public static void go(Activity mContext, String gameId, String gameName, TypeCondition mTypeCondition,ArrayList<CommonGoodsCfg> commonGoodsCfgs) {
        go(mContext, gameId, gameName, mTypeCondition, OrderCondition.Default, commonGoodsCfgs);
    }


    public static void go(Activity mContext, String gameId, String gameName, TypeCondition mTypeCondition, OrderCondition mOrderCondition, ArrayList<CommonGoodsCfg> commonGoodsCfgs) {

        go(mContext, gameId, gameName, mTypeCondition, mOrderCondition, null, null,commonGoodsCfgs);
    }
    /**
     * Caches the common type conditions first, so that happens even when mTypeCondition is null
     * and nothing is started. The supported type list is copied into a new ArrayList to fit the
     * ArrayList extra the builder takes.
     */
    public static void go(Activity mContext, String gameId, String gameName, TypeCondition mTypeCondition, OrderCondition mOrderCondition, BaseFilterCondition mFilterCondition, String keyword, ArrayList<CommonGoodsCfg> commonGoodsCfgs) {

        //cache CommonTypeConditions
        TypeCondition.cacheCommonTypeConditions(CommonGoodsCfg.typeConditions(commonGoodsCfgs));
        L.d("van--","go-------" + mFilterCondition);

        if (mTypeCondition == null) {
            return;
        }
        ArrayList<TypeCondition> typeConditions = new ArrayList<>(GameResponse.getGameSupportTypeList(Integer.valueOf(gameId)));

        Intent intent = AllGoodsListActivity_
                .intent(mContext)
                .gameId(gameId)
                .gameName(gameName)
                .mTypeCondition(mTypeCondition)
                .mOrderCondition(mOrderCondition)
                .mFilterCondition(mFilterCondition)
                .commonGoodsCfgs(commonGoodsCfgs)
                .keyword(keyword)
                .mSupportTypeList(typeConditions)
                .get();

        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of this
        // activity in the task, so reopening the list from a deeper screen doesn't stack another
        // copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }


    /**
     * Starts without a type, order or support list, so init sets up titlebar1 on its hideTopBar
     * path and returns before any list manager is built.
     */
    public static void go(Activity mContext,
                          String gameId,
                          String gameName,
                          boolean hideTopBar) {

        Intent intent = AllGoodsListActivity_
                .intent(mContext)
                .gameId(gameId)
                .gameName(gameName)
                .hideTopBar(hideTopBar)
                .get();

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        // Removes the top-layout listener here too, in case the first layout pass never ran and
        // the listener is still attached.
        toplayout.getViewTreeObserver().removeGlobalOnLayoutListener(topLayoutListener);
        super.onDestroy();
    }

    /**
     * 同步消息未读数
     *
     * @param event 事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
        // Because the subscription is sticky, the last posted unread count arrives as soon as this
        // activity subscribes, not only later ones. Both title bars are updated since either may
        // be the one showing.
        titlebar1.notifyWithCount(R.id.msg, event.unreadCount);
        titlebar2.notifyWithCount(event.unreadCount);
    }

    /**
     * 初始化 which filter condition
     */
    @AfterViews
    void init() {

        // gameId is parsed as a number throughout this class, so without it the screen closes at
        // once.
        if (gameId == null) {
            finish();
            return;
        }

        // Cached game info, which may be null; every use below checks it together with ext_info.
        GameResponse gameResponse = GameResponse.getGameInfo(Long.parseLong(gameId));

        //首充活动图标展示

        if (gameResponse != null && gameResponse.ext_info != null && gameResponse.ext_info.show_flag_10 == 1) {

            // The first-charge banner's visibility is also read by resizeHeaderHeight,
            // getHeaderView and errorLoading, so it is decided before the list loads.
            vItemShouchong.setVisibility(View.VISIBLE);

            ImageViewHelper.show(pic_shouchong, this, gameResponse.ext_info.ad_image);
            title_shouchong.setText(gameResponse.ext_info.ad_text);
            shouchong_discount.setText(gameResponse.ext_info.dep_discount);
            xuchong_discount.setText(gameResponse.ext_info.condep_discount);
        } else {
            vItemShouchong.setVisibility(View.GONE);
        }

        // 是否显示比价图
        if (gameResponse != null && gameResponse.ext_info != null &&
            gameResponse.ext_info.price_chart_open_flag == 1) {
            // Recorded here and acted on further down, after the top-bar branch; it also gates
            // chartDataChanged for the life of the screen.
            isConfigChart = true;
        } else {
            isConfigChart = false;
        }

        if (gameResponse != null && gameResponse.ext_info != null) {
            // Unit line under the chart: a base_unit_name of 金 gives 1元=XX金.
            String base = "1元=XX";
            tv_unit.setText(base + gameResponse.ext_info.base_unit_name);
        }

        // 显示提示语
        if(gameResponse != null && gameResponse.ext_info != null
                &&  !StringUtil.isEmpty(gameResponse.ext_info.price_chart_tips)){

            chart_tip.setVisibility(View.VISIBLE);
            chart_tip.setText(gameResponse.ext_info.price_chart_tips);
        }else{
            chart_tip.setVisibility(View.GONE);
        }

        // 该游戏需要显示各平台的比价详情
        if(gameId.equals("791000283")){
            // Only game 791000283 gets the per-platform price row; with it showing,
            // resizeHeaderHeight reserves 380dp for the chart area instead of 285dp.
            layout_price_compare.setVisibility(View.VISIBLE);
        }else{
            layout_price_compare.setVisibility(View.GONE);
        }
        //请求游戏——活动——图标配置
        ServiceApi.getActivityIconCfg(new MhhReqCallback<IconCfg>() {
            @Override
            protected void onSuccess(IconCfg cfg) {
                // With no usable config the icon is hidden. Otherwise the first entry for this
                // game with open_flag 1 decides, and its goods_type is a comma list of type ids:
                // 5,10 shows the icon for types 5 and 10 only. The list is kept so
                // setActiIconStatus can re-check it after a type switch.
                if (cfg == null || cfg.memo == null || cfg.memo.data.size() <= 0) {
                    isShowActivityIcon = false;
                    btn_sign.setVisibility(View.INVISIBLE);
                    return;
                }

                for (IconCfg.Memo.Data data : cfg.memo.data) {
                    if (data.game_id == Integer.parseInt(gameId) && data.open_flag == 1) {
                        activity_icon_url = data.url;
                        activity_icon_img_url = data.sign_url;
                        activity_types = Arrays.asList(data.goods_type.split(","));

                        if (mTypeCondition != null && activity_types.contains(String.valueOf(mTypeCondition.typeId))) {
                            isShowActivityIcon = true;
                            btn_sign.setVisibility(View.VISIBLE);
                            if (!StringUtil.isEmpty(activity_icon_img_url))
                                ImageViewHelper.show(btn_sign, AllGoodsListActivity.this, activity_icon_img_url);

                            return;
                        }

                        isShowActivityIcon = false;
                        btn_sign.setVisibility(View.INVISIBLE);
                        return;
                    }
                }
            }
        });

        // keep them invisible if hide top bar
        if (hideTopBar) {

            // hideTopBar path: only titlebar1 shows, with title, back, game picker and menu
            // handlers, and the filter bar is hidden. It returns before the layout listener,
            // enableEventBus, the chart and the buy tab are reached.
            goTopButton.setVisibility(View.GONE);
            iSellLayout.setVisibility(View.GONE);

            titlebar1.setVisibility(View.VISIBLE);
            titlebar2.setVisibility(View.GONE);

            titlebar1.setTitle(gameName);
            titlebar1.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    onBack();
                }
            });
            titlebar1.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes 0 as the type argument where goSelectGame passes mTypeCondition,
                    // which this launch path leaves null.
                    SelectGameFragment.go(AllGoodsListActivity.this, null, 0);
                }
            });
            titlebar1.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                    selectMenu(item.id);
                    return true;
                }
            });

            topbar.setVisibility(View.GONE);
            return;
        }
        goTopButton.setVisibility(View.VISIBLE);
        iSellLayout.setVisibility(View.VISIBLE);

        topbar.setVisibility(View.VISIBLE);
        goTopButton.setVisibility(View.GONE);

        if (mTypeCondition == null)
            return;

        // Types 7 and 8 get the practice image and all others the sell image; doType repeats this
        // choice whenever the type changes.
        if (mTypeCondition.typeId == 8 || mTypeCondition.typeId == 7) {
            iSell.setImageResource(R.drawable.btn_list_practice);
        } else {
            iSell.setImageResource(R.drawable.btn_list_sell);
        }

        //初始化排序条件
        if (mOrderCondition == null) {
            // A missing order falls back to Default before the first refreshGoodsListView, which
            // builds the manager and requests page one.
            mOrderCondition = OrderCondition.Default;
        }
        //初始化游戏列表
        refreshGoodsListView(mTypeCondition, mOrderCondition, mFilterCondition, keyword);

        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DqMatchHomeFragment.goAlone(AllGoodsListActivity.this);
            }
        });
        goTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Scrolls the list to the top, hides this button and brings back the top layout
                // and sell button that dismissAnim had removed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        manager.goTop();
                        ((GoTopButton) v).hide();
                        toplayout.setVisibility(View.VISIBLE);
                        iSellLayout.setVisibility(View.VISIBLE);
                        iSell.setVisibility(View.VISIBLE);
                    }
                });

            }
        });

        // resizeHeaderHeight calls into manager and reads bar visibility, so it waits for the
        // first layout pass. The listener then removes itself so it runs once.
        ViewTreeObserver vto = toplayout.getViewTreeObserver();
        topLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                toplayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                resizeHeaderHeight();
            }
        };
        vto.addOnGlobalLayoutListener(topLayoutListener);

        enableEventBus();

        // Marking the chart shown lets ctrlChartShow display it, but only for type 5 lists not on
        // platform 51.
        if(isConfigChart){

            isShowChart = true;
            ctrlChartShow();

            /************************比价图初始化************************/
            mpChatDNF.setBackgroundColor(Color.WHITE);
            // Touch is off on the chart itself. Swipes over the chart area are handled by
            // layout_chatDNF's touch listener further down.
            mpChatDNF.setTouchEnabled(false);
            mpChatDNF.getDescription().setEnabled(false);
            mpChatDNF.setDragDecelerationFrictionCoef(0.9f);
            mpChatDNF.setDragEnabled(true);

            //关闭scaling
            mpChatDNF.setScaleEnabled(false);
            mpChatDNF.setDrawGridBackground(false);
            mpChatDNF.setHighlightPerDragEnabled(true);

            mpChatDNF.setPinchZoom(true);
            mpChatDNF.setClipValuesToContent(true);

            // get x-axis
            xAxis = mpChatDNF.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(true);
            xAxis.setTextSize(12f);
            xAxis.setTextColor(Color.GRAY);

            // get y-axis
            leftAxis = mpChatDNF.getAxisLeft();
            leftAxis.setDrawGridLines(true);
            leftAxis.setTextSize(12f);
            leftAxis.setTextColor(Color.GRAY);
            mpChatDNF.getAxisRight().setEnabled(false);

            // The last config entry whose game_name equals gameName sets area and group, since the
            // loop never breaks. setData runs even with no match, using the empty defaults.
            ServiceApi.getDNFChartCfg(new MhhReqCallback<DNFChartCfg>(){

                @Override
                protected void onSuccess(DNFChartCfg response) {

                    chat_game_name.setText(gameName);

                    for (DNFChartCfg.Memo.Data data :response.memo.data){

                        if (data.game_name.equals(gameName)){
                            area = data.game_area;
                            group = data.game_group;
                        }
                    }
                    setData(area,group);

                }
                @Override
                public void onFailure(ServiceException se) {
                    // A failed config request turns the chart off for the rest of the screen;
                    // isShowChart false also stops filter changes from refetching it.
                    super.onFailure(se);
                    isShowChart = false;
                    layout_chatDNF.setVisibility(View.GONE);
                    btn_chat_show.setVisibility(View.GONE);
                }
            });

        }else{
            isShowChart = false;
            layout_chatDNF.setVisibility(View.GONE);
            btn_chat_show.setVisibility(View.GONE);
        }





        //比价图区域，上滑隐藏
        layout_chatDNF.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //  获取事件触发位置
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release, the vertical travel mCurPosY - mPosY decides. A downward
                        // drag of more than 25px is ignored, and an upward one of more than 45px
                        // hides the chart and resizes the header. The listener returns true, so it
                        // consumes every touch on this area.
                        if (mCurPosY - mPosY > 0
                                && (Math.abs(mCurPosY - mPosY) > 25)) {
                            //do nothing
                        } else if (mCurPosY - mPosY < 0
                                && (Math.abs(mCurPosY - mPosY) > 45)) {
                            layout_chatDNF.setVisibility(View.GONE);
                            txt_chat_show.setText("展示比价图");
                            //比价图区域隐藏之后重设header 高度
                            resizeHeaderHeight();
                        }


                        break;
                }

                return true;
            }
        });



        //////////////////////////////////// 购买方式 //////////////////////////////////////////
        tab.setVisibility(View.GONE);
        // The buy-mode tab shows only when ext_info.is_support_stock is 1, and mBuyType starts at
        // BUY_YXB_COMMON either way. The early return leaves isShowBuyType true, which doOrder,
        // prePageLoad and doType read.
        if (gameResponse != null && gameResponse.ext_info != null && gameResponse.ext_info.is_support_stock == 1) {
            //如果 ext_info//is_support_stock 为 0， 则不显示
            //如果 ext_info//is_support_stock 为 1， 则支持金币交易
            tab.setVisibility(View.VISIBLE);

            // 默认：按照常规方式购买 mBuyType = BUY_YXB_COMMON
            isShowBuyType = true;
            mBuyType = BUY_YXB_COMMON;

            initBuyTypeView();

            return;
        }

        tab.setVisibility(View.GONE);
        mBuyType = BUY_YXB_COMMON;
        isShowBuyType = false;
    }

    /**
     * Fetches prices for the given area and group and redraws the chart. The series lists are
     * created here and filled in the callback, so a series with no rows is simply left out.
     */
    void setData(final String area,final String group) {

        // 因为有的游戏可能存在临时没有数据的情况，所以建个数组
        final ArrayList<Entry> aValues = new ArrayList<>();
        final ArrayList<Entry> bValues = new ArrayList<>();
        final ArrayList<Entry> cValues = new ArrayList<>();
        final ArrayList<Entry> gmmValues = new ArrayList<>();

        ServiceApi.getDNFChart(gameName, area, group,new MhhReqCallback<ChartPrice>(){

            @Override
            protected void onSuccess(ChartPrice response) {
                String SLASH = "/";
                String area_group = area+SLASH+group;
                // The area label is set again on every fetch, since chartDataChanged calls this
                // with new values.
                chat_game_area.setText(area_group);

                // 横轴的日期点
                final List<String> times = new ArrayList<>();

                // minPrice starts at 100, so if every price is above 100 the minimum stays at 100.
                float maxPrice = 0,minPrice = 100;    // 用来进行统计当前结果的最大值与最小值

                // Each list is deduplicated first. For each price row, its date label (exec_time
                // characters 5 to 9) is added to times if new, and the price is inverted and
                // rounded to two places. An Entry is then placed at that label's index in times.
                // For goods_price 0.0800, 1/0.08 = 12.5 and round(1250)/100 = 12.50. Only alist
                // adds a label before checking for a zero price.
                if(response.alist != null){
                    ArrayList<ChartPrice.TimePrice> temp = removeDuplicate(response.alist);

                    for (int i = 0;i<temp.size();i++){
                        // exec_time must be at least 10 characters long or substring throws.
                        String s = temp.get(i).exec_time.substring(5,10);
                        if(!times.contains(s)){
                            times.add(s);
                        }

                        // A price string of exactly 0.0000 is skipped, since its reciprocal would
                        // be infinite.
                        if (!temp.get(i).goods_price.equals("0.0000")) {
                            // alist是表示折扣，因而需要1/alist 表示真实价格
                            float price = 1 / Float.parseFloat(temp.get(i).goods_price);
                            //四舍五入，保留两位小数
                            price = Math.round(100 * price) / (float) 100;

                            if (price > maxPrice)
                                maxPrice = price;

                            if (price < minPrice)
                                minPrice = price;

                            // The x value is the position of this date in times, so every
                            // series lines up by date.
                            aValues.add(new Entry(times.indexOf(s), price));
                        }


                    }
                }

                if(response.blist != null){
                    ArrayList<ChartPrice.TimePrice> temp = removeDuplicate(response.blist);

                    // Same steps as alist, except that the label is added only for non-zero rows;
                    // clist and gmmlist below work the same way.
                    for (int i = 0;i<temp.size();i++){

                        if (!temp.get(i).goods_price.equals("0.0000")) {
                            String s = temp.get(i).exec_time.substring(5,10);
                            if(!times.contains(s)){
                                times.add(s);
                            }


                            // 折扣，因而需要取倒数表示真实价格
                            float price = 1 / Float.parseFloat(temp.get(i).goods_price);
                            //四舍五入，保留两位小数
                            price = Math.round(100 * price) / (float) 100;

                            if (price > maxPrice)
                                maxPrice = price;

                            if (price < minPrice)
                                minPrice = price;

                            bValues.add(new Entry(times.indexOf(s), price));
                        }
                    }
                }


                if(response.clist!=null){
                    ArrayList<ChartPrice.TimePrice> temp = removeDuplicate(response.clist);

                    for (int i = 0;i<temp.size();i++){

                        if (!temp.get(i).goods_price.equals("0.0000")) {
                            // 折扣，因而需要取倒数表示真实价格
                            float price = 1 / Float.parseFloat(temp.get(i).goods_price);
                            String s = temp.get(i).exec_time.substring(5,10);
                            if(!times.contains(s)){
                                times.add(s);
                            }

                            //四舍五入，保留两位小数
                            price = Math.round(100 * price) / (float) 100;

                            if (price > maxPrice)
                                maxPrice = price;

                            if (price < minPrice)
                                minPrice = price;

                            cValues.add(new Entry(times.indexOf(s), price));
                        }
                    }
                }

                if(response.gmmlist!=null){
                    ArrayList<ChartPrice.TimePrice> temp = removeDuplicate(response.gmmlist);

                    for (int i = 0;i<temp.size();i++){

                        if (!temp.get(i).goods_price.equals("0.0000")) {
                            // 折扣，因而需要取倒数表示真实价格
                            float price = 1 / Float.parseFloat(temp.get(i).goods_price);
                            String s = temp.get(i).exec_time.substring(5,10);
                            if(!times.contains(s)){
                                times.add(s);
                            }

                            //四舍五入，保留两位小数
                            price = Math.round(100 * price) / (float) 100;

                            if (price > maxPrice)
                                maxPrice = price;

                            if (price < minPrice)
                                minPrice = price;

                            gmmValues.add(new Entry(times.indexOf(s), price));
                        }
                    }
                }


                // Axis labels come from times by index. The y range is padded by 3 on each side
                // and floored at 0: prices from 11.20 to 12.50 give an axis from 8.2 to 15.5,
                // while a lowest price of 2.00 gives 0.
                xAxis.setValueFormatter(new MpXAxisValue(times));
                leftAxis.setAxisMaximum(maxPrice + 3);
                leftAxis.setAxisMinimum(minPrice - 3 < 0 ? 0 : minPrice - 3);

                ArrayList<ILineDataSet> dataSets = new ArrayList<>();

                // Each non-empty series becomes one dataset with its own color and a 2px line
                // without circles; only this first one turns value labels off explicitly.
                if(aValues.size()>0){
                    LineDataSet set1;
                    set1 = new LineDataSet(aValues, "A平台");
                    set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                    set1.setColor(ContextCompat.getColor(AllGoodsListActivity.this,R.color.chart_color1));
                    set1.setCircleColor(ContextCompat.getColor(AllGoodsListActivity.this,R.color.chart_color1));
                    set1.setLineWidth(2f);
                    set1.setCircleRadius(3f);
                    set1.setFillAlpha(65);
                    set1.setFillColor(ColorTemplate.getHoloBlue());
                    set1.setHighLightColor(ContextCompat.getColor(AllGoodsListActivity.this,R.color.chart_color1));
                    set1.setDrawCircleHole(false);
                    set1.setDrawCircles(false);
                    set1.setDrawValues(false);
                    dataSets.add(set1);
                }

                if(bValues.size() > 0){
                    LineDataSet set2;
                    set2 = new LineDataSet(bValues, "B平台");
                    set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                    set2.setColor(ContextCompat.getColor(AllGoodsListActivity.this,R.color.chart_color2));
                    set2.setCircleColor(ContextCompat.getColor(AllGoodsListActivity.this,R.color.chart_color2));
                    set2.setLineWidth(2f);
                    set2.setCircleRadius(3f);
                    set2.setFillAlpha(65);
                    set2.setFillColor(ContextCompat.getColor(AllGoodsListActivity.this,R.color.chart_color2));
                    set2.setDrawCircleHole(false);
                    set2.setDrawCircles(false);
                    set2.setHighLightColor(Color.rgb(244, 117, 117));
                    dataSets.add(set2);
                }

                if(cValues.size()>0){
                    LineDataSet set3;
                    set3 = new LineDataSet(cValues, "C平台");
                    set3.setAxisDependency(YAxis.AxisDependency.LEFT);
                    set3.setColor(ContextCompat.getColor(AllGoodsListActivity.this,R.color.chart_color3));
                    set3.setCircleColor(ContextCompat.getColor(AllGoodsListActivity.this,R.color.chart_color3));
                    set3.setLineWidth(2f);
                    set3.setCircleRadius(3f);
                    set3.setFillAlpha(65);
                    set3.setFillColor(ColorTemplate.colorWithAlpha(ContextCompat.getColor(AllGoodsListActivity.this,R.color.chart_color3), 200));
                    set3.setDrawCircleHole(false);
                    set3.setDrawCircles(false);
                    set3.setHighLightColor(Color.rgb(244, 117, 117));
                    dataSets.add(set3);
                }

                if(gmmValues.size() > 0){
                    LineDataSet set4;
                    set4 = new LineDataSet(gmmValues, "G买卖");
                    set4.setAxisDependency(YAxis.AxisDependency.LEFT);
                    set4.setColor(ContextCompat.getColor(AllGoodsListActivity.this,R.color.orange_color));
                    set4.setCircleColor(ContextCompat.getColor(AllGoodsListActivity.this,R.color.orange_color));
                    set4.setLineWidth(2f);
                    set4.setCircleRadius(3f);
                    set4.setFillAlpha(65);
                    set4.setFillColor(ColorTemplate.colorWithAlpha(ContextCompat.getColor(AllGoodsListActivity.this,R.color.orange_color), 200));
                    set4.setDrawCircleHole(false);
                    set4.setDrawCircles(false);
                    set4.setHighLightColor(Color.rgb(244, 117, 117));
                    dataSets.add(set4);
                }

                // With no series at all, setData is not called and the chart keeps whatever it
                // showed before.
                if(dataSets.size()>0){
                    LineData data = new LineData(dataSets);
                    data.setValueTextColor(Color.WHITE);
                    data.setValueTextSize(9f);

                    // set data
                    mpChatDNF.setData(data);
                    // refresh
                    mpChatDNF.invalidate();
                }

                // For game 791000283 the text row shows each series' last entry in list order,
                // formatted with #.00: 12.5 gives 12.50 and 0.5 gives .50. The A and B labels keep
                // their old text when their series is empty.
                if(gameId.equals("791000283")){
                    DecimalFormat decimalFormat = new DecimalFormat("#.00");
                    if(aValues.size()>0){
                        String temp = "";
                        temp = decimalFormat.format(aValues.get(aValues.size()-1).getY());
                        tv_price_a.setText(temp);
                    }
                    if(bValues.size()>0){
                        String temp = "";
                        temp = decimalFormat.format(bValues.get(bValues.size()-1).getY());
                        tv_price_b.setText(temp);
                    }
                    // The 不包邮 figure divides the GMM price by 0.95, so 9.50 gives 10.00. With no
                    // GMM series, both labels are reset to their bare prefixes.
                    if(gmmValues.size() > 0){
                        String temp = "";
                        temp = decimalFormat.format(gmmValues.get(gmmValues.size()-1).getY());
                        // 不包邮价格
                        double temp_by = gmmValues.get(gmmValues.size()-1).getY()/0.95;
                        tv_price_gmm_bby.setText("GMM(不包邮)："+ decimalFormat.format(temp_by));
                        tv_price_gmm_by.setText("GMM(包邮)："+temp);
                    } else {
                        tv_price_gmm_bby.setText("GMM(不包邮)：");
                        tv_price_gmm_by.setText("GMM(包邮)：");
                    }

                }

            }
        });

    }

    /**
     * Step order matters. initFilterCondition stores the given filter, possibly null, before
     * initTypeCondition fills in a default only when mFilterCondition is null, builds the manager
     * and loads page one. The title bar, order label and history bar are set before that load.
     * DianQuan always uses PriceUp and disables the order button.
     */
    private void refreshGoodsListView(TypeCondition mTypeCondition, OrderCondition orderType, BaseFilterCondition filterCondition, String keyword) {
        btnOrder.setClickable(!mTypeCondition.equals(TypeCondition.DianQuan));
        if (mTypeCondition.equals(TypeCondition.DianQuan)) {
            //点券默认按价格升序
            orderType = OrderCondition.PriceUp;
        }

        initTitleBar(keyword);
        initFilterCondition(filterCondition, keyword);
        initOrderCondition(orderType);
        initHistroyBar();
        initTypeCondition(mTypeCondition);
    }

    void initTitleBar(String keyword) {
        // An empty keyword means plain browsing: titlebar1 with menu and game picker, reported as
        // page P2. A keyword switches to titlebar2 with its own back, message, game-switch and
        // search handlers, reported as P3. Both put game_id into map before reporting.
        if (TextUtils.isEmpty(keyword)) {
            titlebar1.setVisibility(View.VISIBLE);
            titlebar2.setVisibility(View.GONE);

            titlebar1.setTitle(gameName);
            titlebar1.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    onBack();
                }
            });
            titlebar1.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                    selectMenu(item.id);
                    return true;
                }
            });
            titlebar1.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Platform 51 lists don't open the game picker from the title.
                    if(mTypeCondition.platformId != 51){
                        goSelectGame();
                    }
                }
            });
            map.put("game_id", gameId);
            reportPage("P2");
        } else {
            titlebar1.setVisibility(View.GONE);
            titlebar2.setVisibility(View.VISIBLE);

            titlebar2.setGame(gameName);
            titlebar2.setKeyword(keyword);
            titlebar2.setOnClickListener(new TitleBarSearchResult.OnButtonClickListener() {
                @Override
                public void onBackButtonClick(View view) {
                    onBack();
                }

                @Override
                public void onMsgButtonClick(View view) {
                    goMessage();
                }

                @Override
                public void onGameSwitchClick(View view, String newGameId) {
                    goSelectGame();
                }

                @Override
                public void onKeywordClick(View view, String keyword) {
                    doSearch();
                }
            });
            map.put("game_id", gameId);

            reportPage("P3");

        }
    }

    private void initTypeCondition(TypeCondition mTypeCondition) {
        this.mTypeCondition = mTypeCondition;
        // On a type change the old manager's header and footer come off before a new manager is
        // built on the same list view.
        if (manager != null) {
            manager.removeHeaderView();
            manager.removeFooterView();
        }

        // Each case decides which of switchBtn, topbarSearch and btnTime show, creates a default
        // filter if none was given, and builds the matching manager. For types 9, 1 and 5, and for
        // type 10 off platform 4, the default filter is replaced by the first saved history entry
        // unless history was set to show all.
        switch (this.mTypeCondition.typeId) {
            case 9://点券
                // For game 791000218, type 9 also disables the title click and hides the type
                // picker.
                if (gameId.equals("791000218")) {
                    titlebar1.setOnTitleClickListener(null);
                    btnType.setVisibility(View.GONE);
                }
                topbarSearch.setVisibility(View.GONE);
                switchBtn.setVisibility(View.GONE);

                // 撮合开关打开时显示切换按钮
                addRequestTag(ServiceApi.getMultiConfig(new MhhReqCallback<ConfigResponse>() {
                    @Override
                    protected void onSuccess(ConfigResponse response) {
                        if (response.cuohe_open_flag != null && "1".equals(response.cuohe_open_flag.open_flag)) {
                            switchBtn.setVisibility(View.VISIBLE);
                        } else {
                            switchBtn.setVisibility(View.GONE);
                        }
                    }
                }));

                btnTime.setVisibility(View.GONE);
                // Type 9 hides the time button and drops the order arrow, since
                // refreshGoodsListView pins its order to PriceUp.
                tvOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                if (mFilterCondition == null) {
                    //默认
                    mFilterCondition = new DianQuanFilterCondition(gameId);

                    if (!FilterHistoryManager.getInstance().getSearchIsAll(mFilterCondition)) {
                        List<BaseFilterCondition> historyList = FilterHistoryManager.getInstance().getList(mFilterCondition);
                        if (historyList != null && historyList.size() > 0) {
                            L.d("van---","dianquan " + historyList.get(0).areaName + "--" + historyList.get(0).groupName + "--" + historyList.get(0).operatorName );
                            mFilterCondition = historyList.get(0);
                        }
                    }
                }

                manager = new PtrManagerDianQuan(this, list, callback, true);
                break;
            case 1://装备
                switchBtn.setVisibility(View.GONE);
                topbarSearch.setVisibility(View.VISIBLE);

                if (mFilterCondition == null) {
                    //默认
                    mFilterCondition = new ZhuangBeiFilterCondition(gameId);

                    if (!FilterHistoryManager.getInstance().getSearchIsAll(mFilterCondition)) {
                        List<BaseFilterCondition> historyList = FilterHistoryManager.getInstance().getList(mFilterCondition);
                        if (historyList != null && historyList.size() > 0) {
                            L.d("van---","zhuangbei " + historyList.get(0).areaName + "--" + historyList.get(0).groupName + "--" + historyList.get(0).operatorName);
                            mFilterCondition = historyList.get(0);
                        }
                    }
                }

                btnTime.setVisibility(View.VISIBLE);
                tvOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.order_down_selector), null);

                manager = new PtrManagerZhuangBei(this, list, callback, true);
                break;
            case 7://代练

            // Type 7 falls through to 8; both use DaiLianFilterCondition and never read filter
            // history.
            case 8:
                switchBtn.setVisibility(View.GONE);
                topbarSearch.setVisibility(View.VISIBLE);

                if (mFilterCondition == null) {
                    //默认
                    mFilterCondition = new DaiLianFilterCondition(gameId);
                }
                btnTime.setVisibility(View.VISIBLE);
                tvOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.order_down_selector), null);

                manager = new PtrManagerDaiLian(this, list, callback, true);
                break;
            case 10://购买账号
                // Platform 4 account lists use JiShouFilterCondition with no history lookup. Other
                // type-10 lists use GoodFilterCondition with history. Both use PtrManagerAccounts.
                if (this.mTypeCondition.platformId == 4) {
                    switchBtn.setVisibility(View.GONE);
                    topbarSearch.setVisibility(View.VISIBLE);

                    if (mFilterCondition == null) {
                        mFilterCondition = new JiShouFilterCondition(gameId);
                    }
                    btnTime.setVisibility(View.VISIBLE);
                    tvOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.order_down_selector), null);

                    manager = new PtrManagerAccounts(this, list, callback, true);
                    break;
                }
                switchBtn.setVisibility(View.GONE);
                topbarSearch.setVisibility(View.VISIBLE);

                if (mFilterCondition == null) {
                    //默认
                    mFilterCondition = new GoodFilterCondition(gameId);

                    if (!FilterHistoryManager.getInstance().getSearchIsAll(mFilterCondition)) {
                        List<BaseFilterCondition> historyList = FilterHistoryManager.getInstance().getList(mFilterCondition);
                        if (historyList != null && historyList.size() > 0) {
                            L.d("van---","acc " + historyList.get(0).areaName + "--" + historyList.get(0).groupName + "--" + historyList.get(0).operatorName);
                            mFilterCondition = historyList.get(0);
                        }
                    }
                }
                btnTime.setVisibility(View.VISIBLE);
                tvOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.order_down_selector), null);

                manager = new PtrManagerAccounts(this, list, callback, true);
                break;
            case 5://金币,游戏币
                switchBtn.setVisibility(View.GONE);
                topbarSearch.setVisibility(View.GONE);

                //默认
                if (mFilterCondition == null) {


                    // Platform 51 gets a JinBiFilterCondition and a manager both tagged 51. Every
                    // other platform uses 5 for the filter and 0 for the manager. Gold history is
                    // read through getJinbiList rather than getList.
                    mFilterCondition = (this.mTypeCondition.platformId == 51) ?
                            new JinBiFilterCondition(gameId, 51) :
                            new JinBiFilterCondition(gameId, 5);

                    if (!FilterHistoryManager.getInstance().getSearchIsAll(mFilterCondition)) {
                        List<BaseFilterCondition> historyList = FilterHistoryManager.getInstance().getJinbiList(mFilterCondition);
                        if (historyList != null && historyList.size() > 0) {

                            L.d("van---","jinbi--" + historyList.get(0).areaName + "--" + historyList.get(0).groupName + "--" + historyList.get(0).operatorName);
                            mFilterCondition = historyList.get(0);
                        }
                    }

                }
                btnTime.setVisibility(View.VISIBLE);
                tvOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.order_down_selector), null);

                manager = this.mTypeCondition.platformId == 51 ?
                        new PtrManagerJinBi(this, list, callback, true, 51) :
                        new PtrManagerJinBi(this, list, callback, true, 0);
                break;
            default://其他
                switchBtn.setVisibility(View.GONE);
                topbarSearch.setVisibility(View.VISIBLE);

                if (mFilterCondition == null) {
                    //默认
                    mFilterCondition = new ZhuangBeiFilterCondition(gameId);
                }
                btnTime.setVisibility(View.VISIBLE);
                tvOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.order_down_selector), null);

                // The catch-all manager is told the type id as a string, so any type without its
                // own case still lists through PtrManagerCommonGoods.
                manager = new PtrManagerCommonGoods(this, String.valueOf(mTypeCondition.typeId), list, callback, true);
                break;
        }

        // The manager is given the game before the first page is requested.
        manager.setGameId(Integer.parseInt(gameId));

        // For game 791000283 the time button always shows and acts as an area picker, matching
        // doTimeOrder.
        if ("791000283".equals(gameId)) {
            btnTime.setVisibility(View.VISIBLE);
            tvTime.setText("选择区服");
        }

        // Every branch above assigns manager, so page one is requested once per type change.
        tvType.setText(this.mTypeCondition.name);
        if (manager != null)
            manager.loadFirstPage();
    }

    /**
     * The keyword is pushed into the filter only when a filter was passed in. A default filter
     * created later in initTypeCondition does not receive it here.
     */
    private void initFilterCondition(BaseFilterCondition filterCondition, String keyword) {
        this.mFilterCondition = filterCondition;
        this.keyword = keyword;
        if (!TextUtils.isEmpty(keyword) && this.mFilterCondition != null) {
            this.mFilterCondition.keyword(keyword);
        }
    }

    /**
     * The order must be non-null, since its name labels tvOrder and prePageLoad wraps the request
     * params with it.
     */
    private void initOrderCondition(OrderCondition mOrderCondition) {
        this.mOrderCondition = mOrderCondition;
        tvOrder.setText(this.mOrderCondition.name);
    }

    /**
     * 初始化历史条目
     */
    void initHistroyBar() {
        // The bar starts hidden; the bind in prePageLoad decides on each first page whether it
        // shows.
        historyBar.setVisibility(View.GONE);
        historyBar.setCloseClickedListener(new HistoryBar.OnCloseClickedListener() {
            // Closing marks history as show-all for this filter kind, so later defaults skip
            // history. If a normal or area filter was in use it is reset, page one reloads and
            // false is returned; otherwise true is returned. The header is resized in every case.
            @Override
            public boolean onClose() {
                //reset filter
                isHistoryShow = false;
                reportActive("P2_act6");
                FilterHistoryManager.getInstance().setSearchIsAll(mFilterCondition, true);
                if (mFilterCondition.isFilterUsing()) {
                    mFilterCondition.reset();
                    manager.loadFirstPage();
                    resizeHeaderHeight();
                    return false;
                } else if (mFilterCondition.isAreaFilterUsing()) {
                    mFilterCondition.reset();
                    manager.loadFirstPage();
                    resizeHeaderHeight();
                    return false;
                }
                resizeHeaderHeight();
                return true;

            }
        });

        historyBar.getHistoryBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                reportActive("P2_act5");
                HistoryDialogFragment historyDialogFragment = new HistoryDialogFragment();
                historyDialogFragment.setDefaultCondition(mFilterCondition);
                historyDialogFragment.setOpenAndCloseListener(new HistoryDialogFragment.OpenAndCloseListener() {
                    @Override
                    public void onOpen() {
                        ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_sort_b_up), null);
                    }

                    @Override
                    public void onClose() {
                        ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_sort_b_down), null);
                    }
                });
                historyDialogFragment.setOnItemSelectedListener(new HistoryDialogFragment.OnItemSelectedListener() {
                    @Override
                    public void onSelected(BaseFilterCondition filterCondition, int type) {
                        // Picking the active filter does nothing. Otherwise the entry is re-added
                        // to history (remove, then add), a copy(false) of it becomes the live
                        // filter, page one reloads, and the chart follows it when shown.
                        if (mFilterCondition.equals(filterCondition)) {
                            return;
                        }

                        FilterHistoryManager.getInstance().remove(filterCondition, type);
                        FilterHistoryManager.getInstance().add(filterCondition);

                        mFilterCondition = filterCondition.copy(false);
                        manager.loadFirstPage();

                        if(isShowChart){
                            chartDataChanged(filterCondition);
                        }

                    }
                });
                historyDialogFragment.show(getSupportFragmentManager(), "filter_history");

            }
        });

    }

    /**
     * 在第一次填充数据的时候，需要去选择哪一个历史记录填充进去
     */
    void initHistroyBarFirst() {

        L.d("van---","keyword----" + keyword);

        // Skipped when there is a keyword. Otherwise, unless history is set to show all, the first
        // history entry replaces the current filter as a copy(false) and page one reloads,
        // provided it differs. Gold filters read getJinbiList instead of getList.
        if (!StringUtil.isBlank(keyword))
            return;

        List<BaseFilterCondition> historyList;
        if (mFilterCondition instanceof JinBiFilterCondition) {
            historyList = FilterHistoryManager.getInstance().getJinbiList(mFilterCondition);
        } else {
            historyList = FilterHistoryManager.getInstance().getList(mFilterCondition);
        }

        if (!FilterHistoryManager.getInstance().getSearchIsAll(mFilterCondition)) {
            if (historyList != null && historyList.size() > 0) {
                L.d("van---","moren---" + historyList.get(0).areaName + "--" + historyList.get(0).groupName + "--" + historyList.get(0).operatorName);
                BaseFilterCondition filterCondition = historyList.get(0);

                if (mFilterCondition.equals(filterCondition)) {
                    return;
                }

                mFilterCondition = filterCondition.copy(false);
                manager.loadFirstPage();
            }
        }
    }

    void onBack() {
        finish();
    }

    void goSelectGame() {
        SelectGameFragment.go(this, null, mTypeCondition);
    }

    void goMessage() {
        MessageFragment.goAlone(this);
    }

    /**
     * Handles titlebar1 menu ids: messages, my goods (state 0), favorites after login, and buy (1)
     * or sell (2) orders. The goods and order screens receive the current type.
     */
    private void selectMenu(int id) {

        TypeCondition tempTypeCondition;
        switch (id) {
            case R.id.msg:
                goMessage();
                break;

            case R.id.manage:
                tempTypeCondition = mTypeCondition;
                MyGoodsListActivity_.intent(this)
                        .state(0)
                        .type_condition(tempTypeCondition)
                        .start();


                break;
            case R.id.favorite:

                ServiceGHomeApi.login(this, new ServiceGHomeApi.LoginCallback() {
                    @Override
                    public void callback() {
                        FavListActivity.go(AllGoodsListActivity.this);
                    }
                });
                break;

            case R.id.buy_order:

                tempTypeCondition = mTypeCondition;
                TradeListActivity.go(this, 1, tempTypeCondition);

                break;
            case R.id.sell_order:

                tempTypeCondition = mTypeCondition;
                TradeListActivity.go(this, 2, tempTypeCondition);
                break;
            default:

                break;
        }
    }

    @Click({R.id.btnSearch})
    void doSearch() {
        // Hands the current type, order, filter and keyword to the search screen.
        reportActive("P2_act4");

        L.d("van---","doSearch----" + gameName + "--" + mTypeCondition + "--" + mOrderCondition + "--" + mFilterCondition + "--" + keyword);
        SearchActivity_.go(this, gameId, gameName, mTypeCondition, mOrderCondition, mFilterCondition, keyword);
    }

    //出售装备
    @Click
    void sell() {
        // The verification page address saved under real_name_verify is read before the status
        // request. A realNameStatus of 0 shows a dialog whose confirm button opens that page, and
        // any other status moves on to goNext.
        final String REAL_NAME_VERIFY = SharedPreferencesUtil.getSharedPreferencesValue(this, "real_name_verify", "");
        ServiceApi.getStatus(this, new MhhReqCallback<AuthIDBean>() {
            @Override
            protected void onSuccess(AuthIDBean response) {
                if (response.realNameStatus.equals("0")) {//note 这里是使用realNameStatus来判断的，而不是uaStatus
                    new PublicDialog(AllGoodsListActivity.this,
                            "温馨提示",
                            "稍后再试",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            },
                            "去认证",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //go to do the real name verify
                                    WebViewFragment_.go(AllGoodsListActivity.this, true, REAL_NAME_VERIFY, new DefaultSampleCallback());
                                }
                            },
                            "请依法完成实名认证",
                            null).show();
                } else {
                    goNext();
                }
            }
        });
    }

    private void goNext() {
        if(notSupportSell){
            ToastUtil.showToast("走错地方啦~该游戏暂未开通装备交易，快去账号区域上架哦。");
            return;
        }

        // Cached game info is needed to pick the next step. If it is missing, the game list is
        // fetched, saved under cache_KEY_HOME_GAME_LIST and looked up again, with a toast if the
        // game is still absent.
        GameResponse gameResponse = GameResponse.getGameInfo(Long.parseLong(gameId));
        if (gameResponse == null) {


            requestTags.add(ServiceApi.getGameResponseList(new MhhReqCallback<GameListResponse>(AllGoodsListActivity.this, false) {
                @Override
                protected void onSuccess(GameListResponse response) {
                    //全局save一次
                    JsonCache.save("cache_KEY_HOME_GAME_LIST", response.list);

                    GameResponse gameResponse = GameResponse.getGameInfo(Long.parseLong(gameId));
                    if (gameResponse == null) {
                        App.showToast("获取游戏信息失败");
                        return;
                    }


                    //go next
                    SMSkip.goNextStepWithoutTypeChoose(AllGoodsListActivity.this, gameResponse, mTypeCondition);
                }
            }));

            return;
        }


        SMSkip.goNextStepWithoutTypeChoose(AllGoodsListActivity.this, gameResponse, mTypeCondition);
    }

    @Click
    void doFilter() {
        reportActive("P2_act2");

        // Quick repeated taps are dropped. The dialog gets copy(true) of the filter, so its edits
        // only take effect through onChange.
        if (ClickChecker.isFastFollowedClick())
            return;

        FilterMainFragment filterMainFragment = FilterMainFragment_.builder().typeCondition(mTypeCondition).filterCondition(mFilterCondition.copy(true)).build();
        filterMainFragment.setCancelable(true);
        filterMainFragment.setOnFilterChangeListener(new FilterMainFragment.OnFilterChangeListener() {
            @Override
            public void onChange(BaseFilterCondition filter) {
                // An equal result is ignored. Otherwise the new filter becomes live, page one
                // reloads, and the chart follows it when shown.
                if (filter.equals(mFilterCondition)) {
                    return;
                }

                mFilterCondition = filter;

                if (mFilterCondition.groupId != -1) {
                    mFilterCondition.areaName.equals("体验区");
                }


                manager.loadFirstPage();
                if(isShowChart){
                    chartDataChanged(filter);

                }
            }

        });
        filterMainFragment.show(getSupportFragmentManager(), "filter");
    }

    void chartDataChanged(BaseFilterCondition filter){

        // The chart area follows the filter. 所有区 or 所有服 falls back to the config's default area
        // and group; otherwise the filter's names are used, so area X and group Y shows X/Y and
        // requests that data. Nothing happens when the game has no chart config or the filter is
        // null.
        if(!isConfigChart || filter == null){
            return;
        }

        String result_area = "";
        String result_group = "";

        if(filter.areaName.equals("所有区") || filter.groupName.equals("所有服")){
            result_area = area;
            result_group = group;
        }else{
            result_area = filter.areaName;
            result_group = filter.groupName;
        }

        String SLASH = "/";
        chat_game_area.setText(result_area+SLASH+result_group);

        setData(result_area,result_group);

    }

    @Click
    void doTimeOrder() {
        //only area group search for this game
        if ("791000283".equals(gameId)) {
            // For game 791000283 this button opens an area picker sized below the title and top
            // bars. A choice becomes the live filter, is added to history, reloads page one and
            // moves the chart.
            tvTime.setSelected(true);
            tvType.setSelected(false);
            tvOrder.setSelected(false);

            AreaDialogFragment areaDialogFragment = AreaDialogFragment_.builder().build().typeCondition(mFilterCondition);
            areaDialogFragment.setHeight((int) getResources().getDimension(R.dimen.titlebar_height) + (int) getResources().getDimension(R.dimen.topbar_height));
            areaDialogFragment.setOpenAndCloseListener(new AreaDialogFragment.OpenAndCloseListener() {
                @Override
                public void onOpen() {
                    tvType.setSelected(false);
                    tvTime.setSelected(true);
                    tvOrder.setSelected(false);
                    tvTime.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.order_up_selector), null);
                }

                @Override
                public void onClose() {
                    tvTime.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.order_down_selector), null);
                }
            });
            areaDialogFragment.setSelectedListener(new AreaDialogFragment.OnSelectedListener() {
                @Override
                public void onItemSelected(BaseFilterCondition filter) {
                    mFilterCondition = filter;
                    //add history list
                    FilterHistoryManager.getInstance().add(filter);

                    manager.loadFirstPage();

                    if(isShowChart){
                        chartDataChanged(filter);
                    }
                }
            });
            areaDialogFragment.show(getSupportFragmentManager(), "area");

            return;
        } else if (mOrderCondition == OrderCondition.Time) {
            return;
        }

        tvTime.setSelected(true);
        tvType.setSelected(false);
        tvOrder.setSelected(false);

        mOrderCondition = OrderCondition.Time;
        manager.loadFirstPage();

    }

    @Click
    void doOrder() {
        reportActive("P2_act1");

        int orderType;

        // Chooses which option set the order dialog offers. Type 5 off platform 51 gives 1010 in
        // amount mode (mBuyType 10 with the tab shown) and 5 otherwise; game 791000283 uses 1014
        // and 1013 instead. Type 5 on platform 51 gives 1012 in amount mode and 1011 otherwise.
        // Every other type uses its own sortType. Example: type 5, platform 5, common mode,
        // another game gives 5.
        if (mTypeCondition.typeId == 5 && mTypeCondition.platformId != 51) {
            if (mBuyType == 10 && isShowBuyType) {
                orderType = "791000283".equals(gameId) ? 1014 : 1010;
            } else {
                orderType = gameId.equals("791000283") ? 1013 : 5;
            }

        } else {

            if (mTypeCondition.typeId == 5 && mTypeCondition.platformId == 51) {
                orderType = (mBuyType == 10 && isShowBuyType) ? 1012 : 1011;
            } else {
                orderType = mTypeCondition.sortType;
            }
        }

        OrderDialogFragment orderDialogFragment = OrderDialogFragment_.builder().orderType(orderType).build();
        orderDialogFragment.setHeight((int) getResources().getDimension(R.dimen.titlebar_height) + (int) getResources().getDimension(R.dimen.topbar_height));
        orderDialogFragment.setDefaultCondition(mOrderCondition);
        orderDialogFragment.setOpenAndCloseListener(new OrderDialogFragment.OpenAndCloseListener() {
            @Override
            public void onOpen() {
                tvTime.setSelected(false);
                tvType.setSelected(false);
                tvOrder.setSelected(true);
                tvOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.order_up_selector), null);
            }

            @Override
            public void onClose() {
                tvOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.order_down_selector), null);
            }
        });
        orderDialogFragment.setOnOrderSelectedListener(new OrderDialogFragment.OnOrderSelectedListener() {
            @Override
            public void onSelected(OrderCondition filter) {
                // Picking the current order does nothing; otherwise the label updates and page one
                // reloads.
                if (mOrderCondition.equals(filter)) {
                    return;
                }
                mOrderCondition = filter;
                tvOrder.setText(mOrderCondition.name);
                manager.loadFirstPage();
            }
        });
        orderDialogFragment.show(getSupportFragmentManager(), "order");

    }

    @Click
    void doType() {

        TypeDialogFragment typeDialogFragment = TypeDialogFragment_.builder().build().typeConditionList(mSupportTypeList);
        typeDialogFragment.setHeight((int) getResources().getDimension(R.dimen.titlebar_height) + (int) getResources().getDimension(R.dimen.topbar_height));
        typeDialogFragment.setDefaultCondition(mTypeCondition);
        typeDialogFragment.setOpenAndCloseListener(new TypeDialogFragment.OpenAndCloseListener() {
            @Override
            public void onOpen() {
                tvType.setSelected(true);
                tvTime.setSelected(false);
                tvOrder.setSelected(false);
                tvType.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.order_up_selector), null);
            }

            @Override
            public void onClose() {
                tvType.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.order_down_selector), null);
            }
        });
        typeDialogFragment.setOnTypeSelectedListener(new TypeDialogFragment.OnTypeSelectedListener() {
            @Override
            public void onSelected(TypeCondition type) {

                //switch the image
                if (type.typeId == 8 || type.typeId == 7) {
                    if ("王者荣耀".equals(gameName)) {
                        MobclickAgent.onEvent(AllGoodsListActivity.this,
                                "switchDaiLianWZRY");
                    } else if ("龙之谷".equals(gameName)) {
                        MobclickAgent.onEvent(AllGoodsListActivity.this,
                                "switchDaiLianLZG");
                    } else if ("英雄联盟".equals(gameName)) {
                        MobclickAgent.onEvent(AllGoodsListActivity.this,
                                "switchDaiLianYXLM");
                    }

                    MobclickAgent.onEvent(AllGoodsListActivity.this,
                            "switchDaiLian" + gameId);
                    iSell.setImageResource(R.drawable.btn_list_practice);
                } else {
                    iSell.setImageResource(R.drawable.btn_list_sell);
                }

                // The list is rebuilt only for a different type, with Default order and null
                // filter and keyword, so initTypeCondition creates the new type's default filter.
                // The buy tab, chart and activity icon are then re-evaluated for the chosen type.
                if (!mTypeCondition.equals(type)) {
                    refreshGoodsListView(type, OrderCondition.Default, null, null);
                }

                if (isShowBuyType) {
                    initBuyTypeView();
                }
                ctrlChartShow();


                setActiIconStatus(type.typeId);
            }
        });
        typeDialogFragment.show(getSupportFragmentManager(), "type");
    }

    /**
     * Kept in a field so onDestroy can detach it if the first layout never happened.
     */
    private ViewTreeObserver.OnGlobalLayoutListener topLayoutListener;

    private void resizeHeaderHeight() {
        // Sums the visible bars into the list header height. Title and top bar are always counted;
        // the history bar, the first-charge banner, the 40dp buy tab and the collapse button only
        // when shown. The chart area adds 380dp with the price row or 285dp without, plus 35dp for
        // the tip. Example: chart with tip, no price row, tab shown gives the base plus 285 + 35 +
        // 40 dp plus chart_show_height.
        int headerHeight =
                getResources().getDimensionPixelSize(R.dimen.titlebar_height)
                        + getResources().getDimensionPixelSize(R.dimen.topbar_height);

        if (isHistoryShow) {
            headerHeight += getResources().getDimensionPixelSize(R.dimen.historybar_height);
        }

        if (vItemShouchong.getVisibility() == View.VISIBLE)
            headerHeight += getResources().getDimensionPixelSize(R.dimen.shouchongbar_height);

        //比价图区域高度
        if (layout_chatDNF.getVisibility() == View.VISIBLE){
            if(layout_price_compare.getVisibility() == View.VISIBLE){
                headerHeight += ScreenUtil.dip2px(this,380);
            }else{
                headerHeight += ScreenUtil.dip2px(this,285);
            }

            if(chart_tip.getVisibility() == View.VISIBLE){
                headerHeight += ScreenUtil.dip2px(this,35);
            }
        }

        // 收起比价图
        if(btn_chat_show.getVisibility() == View.VISIBLE){
            headerHeight += getResources().getDimensionPixelSize(R.dimen.chart_show_height);
        }

        if(tab.getVisibility() == View.VISIBLE){

            headerHeight += ScreenUtil.dip2px(this,40);
        }


        manager.resizeHeaderHeight(headerHeight);
    }

    /**
     * The list manager calls back through here for loading states, scroll-driven top-bar
     * animations, request params and its header and footer views.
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

            // Picks the no-data layout by priority: active filter first, then keyword, then a
            // visible first-charge banner, then the plain layout.
            if (mFilterCondition.isFilterUsing()) {
                viewLoading.setDefaultView(LoadingLayout.ViewType.NoData,
                        R.layout.view_no_data_goods_filter);
            } else if (!TextUtils.isEmpty(mFilterCondition.keyword)) {
                viewLoading.setDefaultView(LoadingLayout.ViewType.NoData,
                        R.layout.view_no_data_goods_search);
            } else if (vItemShouchong.getVisibility() == View.VISIBLE) {
                viewLoading.setDefaultView(LoadingLayout.ViewType.NoData,
                        R.layout.view_no_data_goods_with_ad);
            } else {
                viewLoading.setDefaultView(LoadingLayout.ViewType.NoData,
                        R.layout.view_no_data_goods);
            }
            viewLoading.showNoDataView();
        }

        @Override
        public void titleShowAnim() {
            ActionLayoutShow();
        }

        @Override
        public void titleDismissAnim() {
            ActionLayoutDismiss();
        }

        @Override
        public ApiParams prePageLoad(int requestIndex, boolean isFirstPage, boolean isPullToRefresh) {

            // Only an initial first page, not a pull refresh, shows the top layout, rebinds the
            // history bar, records its visibility for resizeHeaderHeight and shows loading. Every
            // page refreshes the filter and area highlights.
            if ((isFirstPage) && (!isPullToRefresh)) {
                toplayout.setVisibility(View.VISIBLE);
                L.d("van--","prePageLoad---" + mFilterCondition.areaName + "---" + mFilterCondition.groupName + "---key-" + mFilterCondition.keyword);
                historyBar.bind(mFilterCondition, keyword);
                if (historyBar.getVisibility() == View.VISIBLE) {
                    isHistoryShow = true;
                } else {
                    isHistoryShow = false;
                }

                resizeHeaderHeight();
                callback.showLoading();
            }
            tvFilter.setSelected(mFilterCondition.isFilterUsing());

            if ("791000283".equals(gameId)) {
                tvTime.setSelected(mFilterCondition.isAreaFilterUsing());
            }

            // Params are built as filter params wrapped with the order, plus transaction_mode for
            // type 5 with the tab shown, plus goods_type for type 10.
            ApiParams apiParams = mOrderCondition.withGoodOrderCondition(mFilterCondition.toApiParams());

            //get the goods list
            if (mTypeCondition.typeId == 5 &&
                    isShowBuyType) {
                apiParams.add("transaction_mode", mBuyType);
            }

            //游戏需要改 ， 而goodstype则也需要跟着改
            GameResponse gameResponse = GameResponse.getGameInfo(Long.valueOf(gameId));
            if (gameResponse != null) {
                if (mTypeCondition.typeId == 10) {
                    // For type 10, is_snda_game 1 gives goods_type 12 on mobile and 10 otherwise,
                    // and any other value gives 2. The param is left out when the game info isn't
                    // cached.
                    apiParams.add("goods_type", gameResponse.is_snda_game == 1 ? (gameResponse.isMobile() ? "12" : "10") : "2");
                }
            }

            return apiParams;
        }

        @Override
        public View getHeaderView() {
            // A blank spacer sized to the title and top bars, plus the banner when visible.
            // resizeHeaderHeight later passes the full height to the manager.
            headerView = new View(AllGoodsListActivity.this);
            int height;
            if (vItemShouchong.getVisibility() == View.VISIBLE) {
                height = getResources().getDimensionPixelSize(R.dimen.titlebar_height)
                        + getResources().getDimensionPixelSize(R.dimen.topbar_height)
                        + getResources().getDimensionPixelSize(R.dimen.shouchongbar_height);

            } else {

                height = getResources().getDimensionPixelSize(R.dimen.titlebar_height)
                        + getResources().getDimensionPixelSize(R.dimen.topbar_height);

            }
            headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height));
            return headerView;
        }

        @Override
        public View getFooterView() {
            // Inflated against a throwaway ListView with attachToRoot false, so it gets list
            // layout params without being attached to anything.
            footerView = getLayoutInflater().inflate(R.layout.list_footer_view, new ListView(AllGoodsListActivity.this), false);
            return footerView;
        }
    };

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void ActionLayoutDismiss() {
        // Runs only while the top layout is shown, so repeated scroll callbacks don't restart the
        // exit.
        if (exist) {
            dismissAnim();
        }

    }

    private void dismissAnim() {
        // The top layout slides up and goes GONE at the end. The sell layout slides out on its
        // own, after which the go-top button appears. btn_sign is hidden during that animation and
        // restored at its end when the icon is in use.
        Animation animTop = AnimationUtils.loadAnimation(this, R.anim.layout_exit_up);

        animTop.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                exist = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toplayout.setVisibility(View.GONE);
            }

        });
        toplayout.startAnimation(animTop);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.layout_exit);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                exist = false;
                if (isShowActivityIcon)
                    btn_sign.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iSellLayout.setVisibility(View.GONE);
                goTopButton.show();
                if (isShowActivityIcon)
                    btn_sign.setVisibility(View.VISIBLE);
            }

        });
        iSellLayout.startAnimation(anim);
    }


    private void ActionLayoutShow() {
        // Runs only while the top layout is hidden; the go-top button is hidden as the bars come
        // back.
        if (!exist) {
            showAnim();
            goTopButton.hide();
        }
    }

    private void showAnim() {
        // Mirror of dismissAnim: both blocks slide back in, and exist turns true as each animation
        // starts.
        Animation animTop = AnimationUtils.loadAnimation(this, R.anim.layout_enter_down);

        animTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                exist = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toplayout.setVisibility(View.VISIBLE);
            }

        });
        toplayout.startAnimation(animTop);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.layout_enter);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                exist = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iSellLayout.setVisibility(View.VISIBLE);
            }

        });
        iSellLayout.startAnimation(anim);

    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////


    float mPosX = 0, mPosY = 0, mCurPosX = 0, mCurPosY = 0;


    @Click
    void clickShouChong() {
        // Both banner buttons pass the game id as an int, so gameId must be numeric.
        DetailFragmentShouChong.go(this, Integer.valueOf(gameId));
    }

    @Click
    void clickXuChong() {
        XuChongChooseAccountFragment.go(this, Integer.valueOf(gameId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page name is the runtime class's simple name, a dash and gameName; onPause
        // ends the same name.
        MobclickAgent.onPageStart(getClass().getSimpleName() + "-" + gameName); // 统计页面
        MobclickAgent.onResume(this);       // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName() + "-" + gameName);
        MobclickAgent.onPause(this);
    }


    /**
     * Set in init from ext_info.price_chart_open_flag == 1. It gates the chart setup and
     * chartDataChanged, and ctrlChartShow requires it.
     */
    boolean isConfigChart;

    /**
     * Held so setData can set the label formatter and y range after each fetch. They are assigned
     * only when the chart is configured.
     */
    XAxis xAxis;

    YAxis leftAxis;

    @ViewById
    ViewGroup layout_price_compare;


    @Click
    void chatShow() {
        // Toggles the chart area and its button label, then resizes the header, since the header
        // height depends on whether the chart is visible.
        layout_chatDNF.setVisibility(layout_chatDNF.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        txt_chat_show.setText(layout_chatDNF.getVisibility() == View.VISIBLE ? "收起" : "展示比价图");

        //比价图区域隐藏之后重设header 高度
        resizeHeaderHeight();
    }


    void ctrlChartShow() {
        // The chart shows only for configured games, type 5 not on platform 51, with isShowChart
        // true; the header is resized either way.
        if (isConfigChart
                && mTypeCondition.typeId == 5
                && mTypeCondition.platformId != 51
                && isShowChart) {

            layout_chatDNF.setVisibility(View.VISIBLE);
            btn_chat_show.setVisibility(View.VISIBLE);

        } else {
            layout_chatDNF.setVisibility(View.GONE);
            btn_chat_show.setVisibility(View.GONE);

        }
        resizeHeaderHeight();
    }

    @Click
    void switchChartArea() {
        // Reuses doTimeOrder, so only game 791000283 gets the area picker; on other games this
        // switches the list to time order.
        doTimeOrder();
    }

    @Click
    void chartClick(){

    }

    /**
     * 去除重复
     *
     */
    public ArrayList removeDuplicate(List list1) {
        // Keeps the first occurrence of each element in the original order, comparing with equals
        // through contains, so the cost grows with the square of the list size. [a, b, a, c] gives
        // [a, b, c] in a new list, and the input list is left as it was.
        List list = new ArrayList();
        Iterator it1 = list1.iterator();
        while (it1.hasNext()) {
            Object object1 = it1.next();
            if (!list.contains(object1)) {
                list.add(object1);
            }
        }
        return (ArrayList) list;
    }

    /**
     * 购买方式切换按钮
     */
    private void initBuyTypeView() {

        // Each call builds a new RadioGroupHelper over the tab, and its change listener rebuilds
        // the list with the current type and order.
        if (mTypeCondition.typeId == 5) {
            tab.setVisibility(View.VISIBLE);

            final RadioGroupHelper radioGroupHelper = new RadioGroupHelper((ViewGroup) findViewById(R.id.tab));
            radioGroupHelper.setOnSelectChangedListener(new RadioGroupHelper.OnSelectChangedListener() {
                @Override
                public void onSelectChanged(View oldSelectView, View newSelectView) {
                    /**
                     * 切换按钮
                     */
                    switch (newSelectView.getId()) {
                        case R.id.btnBuyCommon:
                            mBuyType = BUY_YXB_COMMON;
                            break;

                        case R.id.btnBuyAmount:
                            mBuyType = BUY_YXB_AMOUNT;
                            break;
                    }

                    /**
                     * 切换购买方式时清除数量/价格筛选
                     */
                    BaseFilterCondition filterCondition = null;
                    // Switching mode with an area chosen clears the bound that matches jinbiType
                    // (1 clears quantity, 2 clears price) and keeps the rest of the filter. With
                    // areaId -1 a null filter is passed, so initTypeCondition creates a fresh
                    // default. The cast relies on the type-5 filter being a JinBiFilterCondition.
                    if (mFilterCondition.areaId != -1) {
                        filterCondition = mFilterCondition;
                        if (1 == ((JinBiFilterCondition) filterCondition).jinbiType) {
                            ((JinBiFilterCondition) filterCondition).quantityHigh(-1);
                            ((JinBiFilterCondition) filterCondition).quantityLow(-1);
                        } else if (2 == ((JinBiFilterCondition) filterCondition).jinbiType) {
                            ((JinBiFilterCondition) filterCondition).priceHigh(-1);
                            ((JinBiFilterCondition) filterCondition).priceLow(-1);
                        }
                    }

                    AllGoodsListActivity.this.refreshGoodsListView(mTypeCondition, AllGoodsListActivity.this.mOrderCondition, filterCondition, keyword);
                }
            });

            // For game 791000336 the server picks the starting mode: a show_flag of 0 or a missing
            // response selects common, and any other value selects amount. Every other game starts
            // on common.
            if (gameId.equals("791000336")) {
                /********************* 由后台决定默认显示哪种金币交易方式 *******************************/
                ServiceApi.getListShowWhat(new MhhReqCallback<DnfShowList>() {
                    @Override
                    protected void onSuccess(DnfShowList response) {

                        if (response == null || response.memo == null || response.memo.data == null) {
                            //如果后台没有数据返回，则采用默认方式，即显示常规交易金币
                            radioGroupHelper.setSelected(R.id.btnBuyCommon);
                            return;

                        } else {  //0:常规交易金币：1:金额交易金币；;

                            //常规交易金币
                            if (response.memo.data.show_flag.equals("0")) {
                                radioGroupHelper.setSelected(R.id.btnBuyCommon);
                            } else { //金额交易金币
                                radioGroupHelper.setSelected(R.id.btnBuyAmount);
                            }

                        }
                    }
                });
            } else { //默认采用常规交易金币
                radioGroupHelper.setSelected(R.id.btnBuyCommon);
            }
        } else {
            tab.setVisibility(View.GONE);
        }
    }

    private void setActiIconStatus(int index) {
        // Re-checks the icon for a new type id against the list kept from the icon config; without
        // that list the icon stays hidden.
        if (activity_types == null) {
            isShowActivityIcon = false;
            btn_sign.setVisibility(View.INVISIBLE);
            return;
        }

        if (activity_types.contains(String.valueOf(index))) {
            isShowActivityIcon = true;
            btn_sign.setVisibility(View.VISIBLE);

        } else {
            isShowActivityIcon = false;
            btn_sign.setVisibility(View.INVISIBLE);
        }
    }

    @Click
    void sign() {

        // Opens the activity page only when the icon config supplied a url.
        if (!StringUtil.isEmpty(activity_icon_url)) {
            WebViewFragment.go(this, false, activity_icon_url, null);

        }

    }
}
