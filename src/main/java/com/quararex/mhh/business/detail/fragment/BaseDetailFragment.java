/*
 * Builds and runs the goods detail screen: a static factory picks a concrete detail fragment from
 * the goods type and packs the ids into its arguments, and the fragment reads them back in
 * onCreate. onCreate also checks for a new discount coupon or asks for login, and moves the
 * current game to the front of a cached list of recent games. Once the view exists, the shared
 * layout's views are looked up and the title bar menu is wired, then the subclass hooks
 * initTitleBarStyle, initModules and refreshDetail run in that order. The static goodType carries
 * the type from build into the new instance and is cleared when the view is destroyed.
 */
package com.quararex.mhh.business.detail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.common.cache.JsonCache;
import com.quararex.mhh.business.detail.AccountDetailImagesView;
import com.quararex.mhh.business.detail.AccountDetailTimeLimitView;
import com.quararex.mhh.business.detail.DianquanRemarkView;
import com.quararex.mhh.business.detail.body.BaseDetailBodyView;
import com.quararex.mhh.business.detail.bottombar.BaseDetailBottomBarView;
import com.quararex.mhh.business.detail.bottombar.BaseDetailBottomBarViewNew;
import com.quararex.mhh.business.detail.comment.BaseDetailCommentView;
import com.quararex.mhh.business.detail.recommend.BaseDetailRecommendGoodsGridView;
import com.quararex.mhh.business.detail.sellerinfo.BaseDetailSellerView;
import com.quararex.mhh.business.detail.summary.BaseDetailSummaryView;
import com.quararex.mhh.business.home.coupon.DiscountCouponDialogNew_;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.business.personal.FavListActivity;
import com.quararex.mhh.business.personal.MyGoodsListActivity_;
import com.quararex.mhh.business.personal.TradeListActivity_;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.BaseGoodInfo;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.RecommendGoodsResponse;
import com.quararex.mhh.model.hasNewCoupon;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDetailFragment<T extends BaseGoodInfo> extends BaseFragment {


    /**
     * Set by build and copied into ownGoodType of the fragment it makes; it is shared by every
     * instance and set to null in onDestroyView, so the menu actions read ownGoodType instead.
     */
    public static TypeCondition goodType;
    private TypeCondition ownGoodType;
    String book_id;
    String order_id;
    int game_id;
    String recommendPosition, rcmdPolicy;
    /**
     * Only the two dailian types put "from" into the arguments; for the other types Bundle.getInt
     * returns 0 in onCreate.
     */
    int from = 0;

    int STATE_TYPE_ALL = 0;

    ViewGroup root;


    McTitleBarExt titleBar;
    WarningBar warningBar;
    RelativeLayout floatRoot;

    ScrollView scrollView;

    AccountDetailImagesView viewImages;
    AccountDetailTimeLimitView viewTimelimit;
    DianquanRemarkView viewRemark;
    BaseDetailRecommendGoodsGridView viewRecommendGridView;
    FrameLayout viewSummaryContainer;
    BaseDetailSummaryView viewSummary;
    FrameLayout viewBodyContainer;
    BaseDetailBodyView viewBody;
    BaseDetailCommentView viewComment;
    FrameLayout viewSellerContainer;
    BaseDetailSellerView viewSeller;
    FrameLayout viewBottomBarContainer;

    BaseDetailBottomBarViewNew viewBottomBarNew;

    BaseDetailBottomBarView viewBottomBar;

    /**
     * Detail model of the shown goods; initRecommendGridView dereferences it, so it must be set
     * before that method runs.
     */
    T item;

    SampleCallback mCallback;
    List<String> requestTags = new ArrayList<String>();

    /**
     * Reloads through the subclass's refreshDetail; the guard below keeps it from running on a
     * fragment that is no longer attached.
     */
    protected DefaultSampleCallback refreshDetailCallback = new DefaultSampleCallback() {
        @Override
        public void onSuccess() {
            if (getActivity() != null) {//页面可能已经关闭
                refreshDetail();
            }
        }
    };


    String GAMEID = "GAMEID";

    /**
     * Picks the subclass by the numeric goods type: 10 gives the account detail, the Constants
     * types give their own fragments, and any other type falls back to the common fragment if its
     * TypeCondition reports isCommon. Otherwise null is returned and no arguments are set. The
     * callback is kept on the fragment and fired from onDestroyView.
     */
    public static BaseDetailFragment build(int gameId, int goodType, String bookId, String orderId, String recommendPosition, String rcmdPolicy, int from, SampleCallback callback) {
        BaseDetailFragment fragment = null;
        Bundle bundle = new Bundle();
        // Must run before the isCommon check below, which reads this static value.
        BaseDetailFragment.goodType = GameResponse.getGameTypeCondition(goodType, gameId);
        if (goodType == 10) {
            fragment = new DetailFragmentAccount();
        } else if (goodType == Integer.valueOf(Constants.SUPPORT_TYPE_JISHOU)) {
            fragment = new DetailFragmentJiShou();
        } else if (goodType == Integer.valueOf(Constants.SUPPORT_TYPE_DIANQUAN)) {
            fragment = new DetailFragmentDianQuan();
        } else if (goodType == Integer.valueOf(Constants.SUPPORT_TYPE_INGAMEMONEY)) {
            fragment = new DetailFragmentJinBi();
        } else if (goodType == Integer.valueOf(Constants.SUPPORT_TYPE_DAILIAN)) {
            fragment = new DetailFragmentDaiLian();
            bundle.putInt("from", from);
        } else if (goodType == Integer.valueOf(Constants.SUPPORT_TYPE_DAILIAN_SERVICE)) {
            fragment = new DetailFragmentDaiLianService();
            bundle.putInt("from", from);
        } else if (BaseDetailFragment.goodType.isCommon()) {
            fragment = new DetailFragmentCommon();
        } else {
            //TODO error
            return fragment;
        }

        bundle.putInt("gameId", gameId);
        bundle.putString("bookId", bookId);
        bundle.putString("orderId", orderId);
        bundle.putString("recommendPosition", recommendPosition);
        bundle.putString("rcmdPolicy", rcmdPolicy);
        fragment.setArguments(bundle);
        fragment.mCallback = callback;
        fragment.ownGoodType = BaseDetailFragment.goodType;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is read without a null check, so the fragment has to be created through
        // build.
        Bundle extras = getArguments();
        game_id = extras.getInt("gameId");
        book_id = extras.getString("bookId");
        order_id = extras.getString("orderId");
        recommendPosition = extras.getString("recommendPosition");
        rcmdPolicy = extras.getString("rcmdPolicy");
        from = extras.getInt("from");

        // A logged-in user gets the coupon check, whose dialog shows only when has_new is 1;
        // otherwise login starts and the detail is loaded again once its callback fires.
        if (ServiceGHomeApi.isLogin()) {
            addRequestTag(ServiceApi.checkHasDiscountCoupon(getActivity(), new MhhReqCallback<hasNewCoupon>() {
                @Override
                protected void onSuccess(hasNewCoupon coupon) {
                    if (coupon.has_new == 1) {
                        DiscountCouponDialogNew_ dialogCampaign = new DiscountCouponDialogNew_();
                        dialogCampaign.show(getFragmentManager());
                    }
                }
            }));
        } else {
            ServiceGHomeApi.login(this, new ServiceGHomeApi.LoginCallback() {
                @Override
                public void callback() {
                    refreshDetail();
                }
            });
        }
        // The recent-game cache is updated for every game id except this one; the early returns
        // below only leave this block, since nothing follows it in onCreate.
        if (game_id != 791000218) {
            List<GameResponse> oldList = JsonCache.getList("cache_RECOMMAND_GAME_LIST", GameResponse.class);
            List<GameResponse> newList = JsonCache.getList("cache_KEY_HOME_GAME_LIST", GameResponse.class);
            if (newList != null) {
                if (newList.isEmpty()) return;
                GameResponse g = null;
                for (GameResponse gx : newList) {
                    // The cached id is turned into an int and compared with this fragment's
                    // game_id.
                    if (Integer.valueOf(gx.game_id) == game_id) {
                        g = gx;
                        break;
                    }
                }
                // A game not found in the home list leaves the recent-game cache untouched.
                if (g == null) return;

                if (oldList == null) oldList = new ArrayList<>();

                boolean flag = false;
                // With two entries the list keeps two: for [A, B] and g = B, B is removed and
                // reinserted first, giving [B, A]; with g = C nothing matches, index 1 is dropped
                // and the result is [C, A].
                if (oldList.size() == 2) {
                    Iterator<GameResponse> iterator = oldList.iterator();
                    while (iterator.hasNext()) {
                        GameResponse gx = iterator.next();
                        if (g.game_id.equals(gx.game_id)) {
                            iterator.remove();
                            flag = true;
                        }
                    }
                    if (!flag) {
                        oldList.remove(1);
                    }
                    oldList.add(0, g);
                } else if (oldList.size() == 1) {
                    if (!oldList.get(0).game_id.equals(g.game_id))
                        oldList.add(0, g);
                } else {
                    // Otherwise, as for a missing or empty cache, g is appended to the end.
                    oldList.add(g);
                }
                JsonCache.save("cache_RECOMMAND_GAME_LIST", oldList);

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by BaseFragment is used as the root; only when it returns null is the
        // shared fragment_good_detail layout inflated.
        root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if (root == null) {
            root = (ViewGroup) inflater.inflate(R.layout.fragment_good_detail, container, false);
        }

        return root;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every lookup goes through root, which onCreateView set, and fills the fields that the
        // hooks called at the end of this method can use.
        floatRoot = (RelativeLayout) root.findViewById(R.id.floatLayout);
        scrollView = (ScrollView) root.findViewById(R.id.scrollView);
        viewImages = (AccountDetailImagesView) root.findViewById(R.id.viewImages);
        viewTimelimit = (AccountDetailTimeLimitView) root.findViewById(R.id.viewTimelimit);
        viewRemark = (DianquanRemarkView) root.findViewById(R.id.viewRemark);
        viewRecommendGridView = (BaseDetailRecommendGoodsGridView) root.findViewById(R.id.viewRecommendGridView);
        viewSummaryContainer = (FrameLayout) root.findViewById(R.id.viewSummaryContainer);
        viewBodyContainer = (FrameLayout) root.findViewById(R.id.viewBodyContainer);
        viewComment = (BaseDetailCommentView) root.findViewById(R.id.viewComment);
        viewSellerContainer = (FrameLayout) root.findViewById(R.id.viewSellerContainer);
        warningBar = (WarningBar) root.findViewById(R.id.warningBar);
        warningBar.mode = 3;
        viewBottomBarContainer = (FrameLayout) root.findViewById(R.id.viewBottomBarContainer);
        titleBar = (McTitleBarExt) root.findViewById(R.id.titlebar);
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                // manage opens the goods list with state 0; buy_order and sell_order open the
                // trade list with trader type 1 and 2; favorite opens the favourites list only
                // after login; msg opens messages but returns false, as unknown ids do.
                switch (item.id) {
                    case R.id.manage:
                        // The menu actions pass the type this fragment was built with.
                        MyGoodsListActivity_.intent(BaseDetailFragment.this).state(0).type_condition(ownGoodType).start();
                        return true;
                    case R.id.buy_order:
                        TradeListActivity_.intent(BaseDetailFragment.this).traderType(1).goodType(ownGoodType).start();
                        return true;
                    case R.id.sell_order:
                        TradeListActivity_.intent(BaseDetailFragment.this).traderType(2).goodType(ownGoodType).start();
                        return true;
                    case R.id.favorite:
                        ServiceGHomeApi.login(BaseDetailFragment.this, new ServiceGHomeApi.LoginCallback() {
                            @Override
                            public void callback() {
                                FavListActivity.go(getActivity());
                            }
                        });
                        return true;
                    case R.id.msg:
                        MessageFragment.goAlone(getActivity());
                        return false;
                    default:
                        return false;
                }
            }
        });
        // Subclass hooks run only after the view lookups above, and the event bus is enabled last,
        // so a sticky unread-count event arrives when titleBar is already set.
        initTitleBarStyle();
        initModules();
        refreshDetail();
        enableEventBus();
    }

    public void initRecommendGridView() {
        if (item.goods_type == 7 || item.goods_type == 8) return;//代练类商品不显示推荐

        // Asks the server for goods recommended for item.book_id and item.goods_type under the
        // recommendOfDetailPage key; the request's tag is passed to addRequestTag.
        addRequestTag(ServiceApi.getRecommendGoodsResponse(item.book_id, item.goods_type, "recommendOfDetailPage", new MhhReqCallback<RecommendGoodsResponse>() {
            @Override
            protected void onSuccess(RecommendGoodsResponse recommendGoodsResponse) {
                int visibility;
                // The grid is bound and shown only for a non-null, non-empty list; a missing or
                // empty response hides it with GONE.
                boolean isShowItem = recommendGoodsResponse != null && recommendGoodsResponse.list != null && recommendGoodsResponse.list.size() > 0;
                if (isShowItem) {
                    viewRecommendGridView.bind(getActivity(), recommendGoodsResponse.list);
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }
                viewRecommendGridView.setVisibility(visibility);
            }
        }));
    }

    /**
     * Hook called from onViewCreated after the menu listener is attached and before initModules.
     */
    abstract void initTitleBarStyle();

    /**
     * Hook called after initTitleBarStyle and before the first refreshDetail.
     */
    abstract void initModules();


    /**
     * Loads the detail; it is called from onViewCreated, after login in onCreate, and through
     * refreshDetailCallback.
     */
    abstract void refreshDetail();

    /**
     * Fills the modules from a loaded item; this class declares it but does not call it.
     */
    abstract void bindModules(T item);

    /**
     * Runs on the main thread and, being sticky, also receives the last posted event when the bus
     * is enabled; the count is shown on the msg menu item.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
        titleBar.notifyWithCount(R.id.msg, event.unreadCount);
    }

    @Override
    public void onDestroyView() {
        // Requests whose tags are in requestTags are cancelled first, so their callbacks don't
        // bind data into views being torn down.
        MhhHttp.cancel(requestTags);
        if (viewComment != null) {
            viewComment.onDestroy();
        }
        if (viewBottomBar != null) {
            viewBottomBar.onDestroy();
        }
        if (viewTimelimit != null) {
            viewTimelimit.finish();
        }
        // The callback given to build fires on each view destruction, not only on the first.
        if (mCallback != null) {
            mCallback.onSuccess();
        }
        // The static goodType is cleared; each fragment keeps its own copy in ownGoodType.
        goodType = null;
        super.onDestroyView();
    }


}
