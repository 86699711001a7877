/*
 * Shows one currency's trading home page and sends each action to the screen that handles it.
 * initView sets texts, icon, visibility and gameId from currencyId. It then requests the sell and
 * want-buy lists and the reference price, and shows the lists through two adapters. Buy actions
 * open DianQuanMatchBuyDialog with currencyId and gameId, after a login if there is no user. Sell
 * actions open the SMSkip flow. currencyId comes from the fragment arguments and must be set
 * before initView runs. initView may replace it with DIAN_QUAN_CURRENCYID, and every later click
 * handler reads that final value.
 */
package com.quararex.mhh.business.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.NonScrollListView;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.Config;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.sell.FillSellingDianQuanActivity;
import com.quararex.mhh.business.flow.sell.SMSkip;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.business.list.AllGoodsListActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.list.itemview.ItemViewDqMatchSell;
import com.quararex.mhh.business.list.itemview.ItemViewDqMatchSell_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.DqMatchListResponse;
import com.quararex.mhh.model.DqPrice;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 点券交易界面
 */
@EFragment(R.layout.fragment_dq_match_home)
public class DqMatchHomeFragment extends BaseFragment {
    /**
     * The *_CURRENCYID values are the cases matched in initView and goSellDianQuan. The *_GAMEID
     * values are copied into gameId and used to look up game info when selling.
     */
    public static final int CHUAN_QI_YONG_HENG_GAMEID = 991002359;//传奇永恒点券交易区的点券的游戏id
    public static final int YONG_HENG_ZHI_TA_CURRENCYID = 7803;//永恒之塔----守护点
    public static final int CHUAN_QI_YONG_HENG_TIME_CURRENCYID = 2;//传奇永恒时间
    public static final int CHUAN_QI_YONG_HENG_CURRENCYID = 256;//传奇永恒专用元宝 currencyId
    public static final int CHUAN_QI_YONG_HENG_GUIZHEN_CURRENCYID = 58;//传奇永恒归真版 currencyId
    public static final int CHUAN_QI_YONG_HENG_GUIZHEN_GAMEID = 991002670;//传奇永恒归真版的GameId
    public static final int DIAN_QUAN_CURRENCYID = 3;//点券
    /**
     * Filled from the arguments before the views exist. When no argument is given it stays 0,
     * which falls to the default branch of initView and becomes DIAN_QUAN_CURRENCYID.
     */
    @FragmentArg
    int currencyId;

    /**
     * Preference key whose stored boolean reads true until initView writes false. It controls
     * whether the guide overlay is shown.
     */
    private static final String DQ_FIRST_ENTRY = "FIRST_ENTRY";

    /**
     * Builds no currencyId argument, so the page opens in its default mode. The supplied intent
     * carries FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static void goAlone(Activity activity) {
        Intent intent = new Intent(activity, GenericFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GenericFragmentActivity.start(activity, DqMatchHomeFragment_.class, DqMatchHomeFragment_.builder().build().getArguments(), intent);
    }

    /**
     * Same as goAlone, but it passes currencyId, which picks the matching branch in initView.
     */
    public static void goWithCurrencyId(Activity activity, int currencyId) {
        Intent intent = new Intent(activity, GenericFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GenericFragmentActivity.start(activity, DqMatchHomeFragment_.class, DqMatchHomeFragment_.builder().currencyId(currencyId).build().getArguments(), intent);
    }

    /**
     * Passes currencyId like goWithCurrencyId, but supplies no intent carrying
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static void goWithCurrencyIdFromSelect(Activity activity, int currencyId) {
        GenericFragmentActivity.start(activity, DqMatchHomeFragment_.class, DqMatchHomeFragment_.builder().currencyId(currencyId).build().getArguments());
    }

    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    LinearLayout linearLayout_line;
    @ViewById
    TextView dq_price;
    @ViewById
    NonScrollListView sell_list;
    @ViewById
    NonScrollListView buy_list;
    @ViewById
    View iSellBut;
    @ViewById
    View iBuyBut;
    @ViewById
    View switchBtn;
    @ViewById
    View buy_more;
    @ViewById
    View sell_more;
    @ViewById
    View dq_guide;
    @ViewById
    View scroll_layout;
    @ViewById
    View sell_buy_divider;

    @ViewById
    ImageView icon_dianquan;
    @ViewById
    TextView txt_dianquan;
    @ViewById
    TextView describe_dianquan;

    /**
     * Set only in initView. Passed to DianQuanMatchBuyDialog and used to build the icon URL. It
     * stays 0 if a buy action runs before initView.
     */
    private int gameId;

    /**
     * Runs after every view field is bound. The switch must come before the request, because the
     * default branch rewrites currencyId and the request uses it.
     */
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
                if (item.id == R.id.question1) {
                    WebViewFragment.go(getActivity(), "点券交易帮助", Config.DQMATCH_RULE_URL, new DefaultSampleCallback());
                }
                return false;
            }
        });
        //根据货币类型设置界面
        switch (currencyId) {
            // Both special-currency branches show the buy and sell sections and load the icon from
            // a URL built from gameId and currencyId. The other branches use drawable resources
            // instead.
            case CHUAN_QI_YONG_HENG_GUIZHEN_CURRENCYID:
                switchBtn.setVisibility(View.GONE);
                txt_dianquan.setText("传奇永恒归真版专用元宝");
                describe_dianquan.setText("1件=1专用元宝");
                titleBar.setTitle("传奇永恒归真版专用元宝");
                buy_more.setVisibility(View.VISIBLE);//显示更多按钮
                buy_list.setVisibility(View.VISIBLE);
                iSellBut.setVisibility(View.VISIBLE);
                // 求出售
                sell_more.setVisibility(View.VISIBLE);
                sell_buy_divider.setVisibility(View.VISIBLE);
                gameId = CHUAN_QI_YONG_HENG_GUIZHEN_GAMEID;
                ImageViewHelper.show(icon_dianquan, getContext().getApplicationContext(), DianQuanCalUtil.getThumbnailUrlZyyb(gameId, currencyId));
                break;
            case CHUAN_QI_YONG_HENG_CURRENCYID:
                switchBtn.setVisibility(View.GONE);
                txt_dianquan.setText("传奇永恒专用元宝");
                describe_dianquan.setText("1件=1专用元宝");
                titleBar.setTitle("传奇永恒专用元宝");
                buy_more.setVisibility(View.VISIBLE);//显示更多按钮
                buy_list.setVisibility(View.VISIBLE);
                iSellBut.setVisibility(View.VISIBLE);
                // 求出售
                sell_more.setVisibility(View.VISIBLE);
                sell_buy_divider.setVisibility(View.VISIBLE);
                gameId = CHUAN_QI_YONG_HENG_GAMEID;
                ImageViewHelper.show(icon_dianquan, getContext().getApplicationContext(), DianQuanCalUtil.getThumbnailUrlZyyb(gameId, currencyId));
                break;
            // This branch hides the buy list, its more button, the sell button, the sell more
            // button and the divider, so only the sell list and the buy button stay visible.
            case YONG_HENG_ZHI_TA_CURRENCYID:
                switchBtn.setVisibility(View.GONE);
                icon_dianquan.setImageResource(R.drawable.pic_shd);
                txt_dianquan.setText("守护点");
                describe_dianquan.setText("1件=100守护点");
                titleBar.setTitle("永恒之塔");
                buy_more.setVisibility(View.GONE);//隐藏更多按钮
                buy_list.setVisibility(View.GONE);
                iSellBut.setVisibility(View.GONE);
                // 求出售
                sell_more.setVisibility(View.GONE);
                sell_buy_divider.setVisibility(View.GONE);
                gameId = 78;
                break;
            // Any currencyId not matched above, including the absent value 0, is forced to
            // DIAN_QUAN_CURRENCYID. The switch button is shown only here.
            default:
                switchBtn.setVisibility(View.VISIBLE);
                currencyId = DIAN_QUAN_CURRENCYID;
                icon_dianquan.setImageResource(R.drawable.logo_dq);
                txt_dianquan.setText("盛趣游戏点券");
                describe_dianquan.setText("1件=100点券");
                titleBar.setTitle("盛趣游戏点券");
                buy_more.setVisibility(View.VISIBLE);//显示更多按钮
                buy_list.setVisibility(View.VISIBLE);
                iSellBut.setVisibility(View.VISIBLE);
                // 求出售
                sell_more.setVisibility(View.VISIBLE);
                sell_buy_divider.setVisibility(View.VISIBLE);
                gameId = 791000218;
                break;
        }
        //获取列表数据
        addRequestTag(ServiceApi.getTransactionIndexData(currencyId, new MhhReqCallback<DqPrice>(getActivity(), true) {
            @Override
            protected void onSuccess(final DqPrice dqPrice) {
                //编号，显示到前端
                if (dqPrice.selling_list != null) {
                    for (int i = 0; i < dqPrice.selling_list.size(); i++) {
                        dqPrice.selling_list.get(i).orderStr = "卖出" + StringUtil.formatInteger(dqPrice.selling_list.size() - i);
                    }
                }
                //编号，显示到前端
                if (dqPrice.wantbuy_list != null) {
                    for (int i = 0; i < dqPrice.wantbuy_list.size(); i++) {
                        dqPrice.wantbuy_list.get(i).orderStr = "买入" + StringUtil.formatInteger(i + 1);
                    }
                }
                //显示点券参考价格
                if (!StringUtil.isEmpty(dqPrice.price)) {
                    dq_price.setText(PriceFormator.formater(Float.parseFloat(dqPrice.price)));
                }
                //设置求出售列表
                SimpleArrayAdapter<DqMatchListResponse.DqMatchGoods, ItemViewDqMatchSell> sellAdapter = new SimpleArrayAdapter<DqMatchListResponse.DqMatchGoods, ItemViewDqMatchSell>(DqMatchHomeFragment.this.getActivity()) {
                    @Override
                    protected ItemViewDqMatchSell build(Context context) {
                        return ItemViewDqMatchSell_.build(context);
                    }
                };
                sell_list.setAdapter(sellAdapter);
                // A null list becomes an empty list, so the adapter still gets a collection and
                // shows no rows.
                sellAdapter.addAll(dqPrice.selling_list == null ? new ArrayList<DqMatchListResponse.DqMatchGoods>() : dqPrice.selling_list);
                //设置求购买列表
                SimpleArrayAdapter<DqMatchListResponse.DqMatchGoods, ItemViewDqMatchSell> buyAdapter = new SimpleArrayAdapter<DqMatchListResponse.DqMatchGoods, ItemViewDqMatchSell>(DqMatchHomeFragment.this.getActivity()) {
                    @Override
                    protected ItemViewDqMatchSell build(Context context) {
                        return ItemViewDqMatchSell_.build(context);
                    }
                };
                buy_list.setAdapter(buyAdapter);
                buyAdapter.addAll(dqPrice.wantbuy_list == null ? new ArrayList<DqMatchListResponse.DqMatchGoods>() : dqPrice.wantbuy_list);
            }
        }));
        //引导页的处理
        if (isFirstLoad() && currencyId == DIAN_QUAN_CURRENCYID) {
            dq_guide.setVisibility(View.VISIBLE);
        } else {
            dq_guide.setVisibility(View.GONE);
        }
        // Returning true consumes every touch on the overlay, so views under it get no touch while
        // it is visible.
        dq_guide.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Written on every initView call, whatever the currency. The guide can therefore appear
        // only on the first initView ever, and only if that call was for DIAN_QUAN_CURRENCYID.
        SharedPreferencesUtil.setSharedPreferences(getActivity(), DQ_FIRST_ENTRY, false);
        //可以移动按钮
        switchBtn.setOnTouchListener(new View.OnTouchListener() {
            private boolean isMove;
            // Raw screen Y at the last applied move. It is measured against the screen so the
            // button's own movement does not distort the distance.
            private int lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isMove = false;
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        final int distanceY = getDistance(event);
                        // Moves of 5 pixels or less are ignored, and lastY is not reset, so small
                        // steps add up. For example, lastY 100 with raw 103 gives 3 and no move.
                        // Raw 106 then gives 6, moves the button 6 pixels and sets lastY to 106.
                        if (distanceY < -5 || distanceY > 5) {
                            isMove = true;
                            // 获得左上右下坐标
                            int left = v.getLeft();
                            int top = v.getTop() + distanceY;
                            int right = v.getRight();
                            int bottom = v.getBottom() + distanceY;

                            // The button is clamped to the parent's top edge while keeping its
                            // height.
                            if (top < 0) {
                                top = 0;
                                bottom = 0 + v.getHeight();
                            }
                            // If the fragment's view is already gone, the move stops and the
                            // button is not relaid out.
                            View parentView = getView();
                            if (null == parentView) {
                                return isMove;
                            }
                            // The lower limit is the bottom of scroll_layout. The button is
                            // shifted up so its bottom edge stays on that limit.
                            int maxBottom = scroll_layout.getBottom();
                            if (bottom > maxBottom) {
                                bottom = maxBottom;
                                top = maxBottom - v.getHeight();
                            }
                            // Places the button directly at the clamped coordinates without
                            // requesting a new layout.
                            v.layout(left, top, right, bottom);
                            lastY = (int) event.getRawY();
                        }
                        break;
                    default:
                        break;
                }
                return isMove;
            }

            // Returns the signed pixel distance from lastY, which is positive when the finger
            // moves down.
            private int getDistance(MotionEvent event) {
                int y1 = (int) event.getRawY();
                return y1 - lastY;
            }
        });
    }

    /**
     * Defaults to true when the key has never been stored.
     */
    private boolean isFirstLoad() {
        return SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), DQ_FIRST_ENTRY, true);
    }

    @Click(R.id.btn_dq_guide_know)
    void dismissGuide() {
        dq_guide.setVisibility(View.GONE);
    }

    /**
     * Opens the full list in BUY mode for the current currency.
     */
    @Click(R.id.buy_more)
    void goDianQuanList() {
        // 全部求购
        DqMatchListFragment.goAlone(getActivity(), DqMatchListFragment.BUY, currencyId);
    }

    /**
     * Opens the full list in SELL mode for the current currency.
     */
    @Click(R.id.sell_more)
    void goDianqQuanList() {
        // 全部求出售
        DqMatchListFragment.goAlone(getActivity(), DqMatchListFragment.SELL, currencyId);
    }

    /**
     * Each special currency looks up its own game and goes through the dedicated-currency sell
     * flow. Any other currency uses the default game id from initView and the sell flow for
     * TypeCondition.DianQuan. The int is turned into a long through its decimal text.
     */
    @Click(R.id.iSellBut)
    void goSellDianQuan() {
        GameResponse curGame;
        switch (currencyId) {
            case CHUAN_QI_YONG_HENG_GUIZHEN_CURRENCYID:
                curGame = GameResponse.getGameInfo(Long.parseLong(CHUAN_QI_YONG_HENG_GUIZHEN_GAMEID + ""));
                //卖专用元宝流程
                SMSkip.goNextStepWithZhuangYongBi(getActivity(), curGame, currencyId);
                break;
            case CHUAN_QI_YONG_HENG_CURRENCYID:
                curGame = GameResponse.getGameInfo(Long.parseLong(CHUAN_QI_YONG_HENG_GAMEID + ""));
                //卖专用元宝流程
                SMSkip.goNextStepWithZhuangYongBi(getActivity(), curGame, currencyId);
                break;
            default:
                curGame = GameResponse.getGameInfo(Long.parseLong(791000218 + ""));
                SMSkip.goNextStepWithoutTypeChoose(getActivity(), curGame, TypeCondition.DianQuan); // 卖出
                break;
        }
    }

    @Click(R.id.iBuyBut)
    void goBuyBtnClicked() {
        // 我要买
        buyDianQuan();
    }

    /**
     * Opens the general goods list under the same game id and TypeCondition.DianQuan that the
     * default mode uses.
     */
    @Click(R.id.switchBtn)
    void goOldDianQuanList() {
        AllGoodsListActivity.go(getActivity(), "791000218", "盛趣游戏点券", TypeCondition.DianQuan);
    }



    /**
     * The clicked sell row is not passed on, so every sell row opens the same empty buy dialog.
     */
    @ItemClick(R.id.sell_list)
    void onSellItemClicked(DqMatchListResponse.DqMatchGoods item) {
        // 买入
        buyDianQuan();
    }

    /**
     * A user counts as logged out when there is no user info or no mid. In that case the dialog
     * opens from the login callback.
     */
    void buyDianQuan() {
        // 我要买
        if (Session.UserInfo == null || Session.UserInfo.mid == null) {
            ServiceGHomeApi.login(this, new ServiceGHomeApi.LoginCallback() {
                @Override
                public void callback() {
                    DianQuanMatchBuyDialog.show(getActivity(), null, null, currencyId, gameId, new DefaultSampleCallback());
                }
            });
            // Returning here stops the dialog from also opening right away, before the login
            // finishes.
            return;
        }
        DianQuanMatchBuyDialog.show(getActivity(), null, null, currencyId, gameId, new DefaultSampleCallback());
    }

    /**
     * Starts the sell flow and stores the row's price in a static field of
     * FillSellingDianQuanActivity, which every instance of that activity shares.
     */
    @ItemClick(R.id.buy_list)
    void onBuyItemClicked(DqMatchListResponse.DqMatchGoods item) {
        // 卖出
        goSellDianQuan();
        FillSellingDianQuanActivity.selectPrice = item.price;
    }
}
