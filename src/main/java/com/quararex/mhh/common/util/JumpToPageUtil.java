package com.quararex.mhh.common.util;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.message.MessageNavigater;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.flow.sell.SMSkip;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.business.list.AllGoodsListActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.match.DianQuanMatchBuyDialog;
import com.quararex.mhh.business.match.DqMatchHomeFragment;
import com.quararex.mhh.business.personal.FavListActivity;
import com.quararex.mhh.business.personal.MyGoodsListActivity_;
import com.quararex.mhh.business.personal.TradeListActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.GameInfo;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.mhh.weex.WeexServiceApi;

import java.util.List;

public class JumpToPageUtil {

    /**
     * These are static and shared by all calls. Each action overwrites only the fields it uses, so
     * the other fields keep values from earlier links.
     */
    private static String gameId;
    private static String bookId;
    private static String goodsType;
    public static void load(String url, final Activity activity) {
        // The scheme may appear anywhere in the string. Any url without it, and any host not
        // listed below, does nothing.
        if (url.contains("gmm://")) {
            Uri uri = Uri.parse(url);
            String action = uri.getHost();
            switch (action) {
                case "sell_goods":        //卖物品
                    gameId = uri.getQueryParameter("game_id");
                    // game_id must be a numeric string, because Long.valueOf throws
                    // NumberFormatException otherwise, including when the parameter is missing.
                    SMSkip.goNextStepWithTypeChoose(activity, GameResponse.getGameInfo(Long.valueOf(gameId)));
                    break;
                case "dailian_service_publish":        //         发布卖代练信息
                    gameId = uri.getQueryParameter("game_id");
                    bookId = uri.getQueryParameter("book_id");
                    WeexServiceApi.goSellDailian(activity, gameId, bookId, 1);
                    break;
                case "dailian_publish":                //         发布寻求代练信息
                    gameId = uri.getQueryParameter("game_id");
                    bookId = uri.getQueryParameter("book_id");
                    // Game details are fetched first because the seek page needs is_snda_game.
                    // Navigation happens only inside onSuccess.
                    ServiceApi.getGameInfo(Integer.valueOf(gameId), new MhhReqCallback<GameInfo>() {
                        @Override
                        protected void onSuccess(GameInfo data) {
                            // gameId and bookId are read from the static fields when the response
                            // arrives, not when load was called.
                            WeexServiceApi.goSeekDaiLian(activity, gameId + "", data.is_snda_game, bookId);
                       }
                    });
                    break;
                case "webview_url":
                    String url1 = uri.getQueryParameter("url");
                    String title = uri.getQueryParameter("title");
                    // url and title come straight from the link's query, and either is null when
                    // absent.
                    WebViewFragment.go(activity, title, url1, null);
                    break;
                case "my_goods_list":
                    MyGoodsListActivity_.intent(activity).state(0).type_condition(TypeCondition.Account).start();
                    break;
                case "my_order_list_as_buyer":
                    TradeListActivity.go(activity, 1, TypeCondition.Account);
                    break;
                case "my_order_list_as_seller":
                    TradeListActivity.go(activity, 2, TypeCondition.Account);
                    break;
                case "product_list":     //商品列表页
                    gameId = uri.getQueryParameter("game_id");
                    String gameName = uri.getQueryParameter("game_name");
                    goodsType = uri.getQueryParameter("goods_type");
                    List<TypeCondition> conditions =
                            com.quararex.mhh.model.GameResponse.getGameSupportTypeList(Integer.valueOf(gameId));
                    // goods_type 8 is treated as 7 before matching. For example, goods_type=8
                    // looks for the condition whose typeId equals Constants.getInnerGoodType(7).
                    if (goodsType != null && goodsType.equals("8")) {
                        goodsType = "7";
                    }
                    // A null list opens nothing, and an empty list returns early, so a game with
                    // no supported types never reaches the list page.
                    if (conditions != null) {
                        if (conditions.size() == 0) {
                            return;
                        }
                        TypeCondition condition = null;
                        // Picks the first supported condition whose typeId equals the inner type
                        // of goods_type. With no goods_type, or no match, the first condition in
                        // the list is used instead.
                        if (StringUtil.isNotEmpty(goodsType)) {
                            for (TypeCondition typeCondition : conditions) {
                                if (typeCondition.typeId == Constants.getInnerGoodType(Integer.valueOf(goodsType))) {
                                    condition = typeCondition;
                                    break;
                                }
                            }
                        }
                        if (condition == null) {
                            AllGoodsListActivity.go(activity, gameId, gameName, conditions.get(0));
                        }else {
                            AllGoodsListActivity.go(activity, gameId, gameName, condition);
                        }
                    }
                    break;
                case "product_detail":  //商品详情
                    bookId = uri.getQueryParameter("book_id");
                    gameId = uri.getQueryParameter("game_id");
                    goodsType = uri.getQueryParameter("goods_type");
                    // game_id and goods_type must both be numeric, or Integer.valueOf throws.
                    // goods_type is converted to the inner type before it is passed on.
                    DetailActivity.go(activity, Integer.valueOf(gameId), Constants.getInnerGoodType(Integer.valueOf(goodsType)), bookId,1);
                    break;
                case "order_detail":   //订单详情
                    // order_id is a local captured by the callback, while goodsType is read from
                    // the static field when the callback runs.
                    String order_id = uri.getQueryParameter("order_id");
                    goodsType = uri.getQueryParameter("goods_type");
                    // Opening the trade detail waits for the login callback.
                    ServiceGHomeApi.login(activity, new ServiceGHomeApi.LoginCallback() {
                        @Override
                        public void callback() {
                            MessageNavigater.gotoTradeDetail(activity, order_id, Integer.valueOf(goodsType));
                        }
                    });
                    break;
                case "my_fav_goods_list":
                    ServiceGHomeApi.login(activity, new ServiceGHomeApi.LoginCallback() {
                        @Override
                        public void callback() {
                            FavListActivity.go(activity);
                        }
                    });
                    break;
                case "gbao":
                    ServiceGHomeApi.login(activity, new ServiceGHomeApi.LoginCallback() {
                        @Override
                        public void callback() {
                            new GBaoServiceApi(activity).wallet();
                        }
                    });
                    break;
                case "dianquan_cuohe_buy":       //游戏点券搓合买入
                    gameId = uri.getQueryParameter("game_id");
                    // The dialog waits for login only when no user or no mid is known. Otherwise
                    // it opens at once with the same arguments.
                    if (Session.UserInfo == null || Session.UserInfo.mid == null) {
                        ServiceGHomeApi.login(activity, new ServiceGHomeApi.LoginCallback() {
                            @Override
                            public void callback() {
                                // The cast requires activity to be a FragmentActivity. Any other
                                // Activity throws ClassCastException here.
                                DianQuanMatchBuyDialog.show((FragmentActivity) activity,
                                        null, null, 3, Integer.valueOf(gameId), new DefaultSampleCallback());
                            }
                        });
                    } else {
                        DianQuanMatchBuyDialog.show((FragmentActivity) activity,
                                null, null, 3, Integer.valueOf(gameId), new DefaultSampleCallback());
                    }
                    break;
                case "dianquan_cuohe":  //游戏点券搓合买入/卖出
                    // This action reads no query parameters.
                    DqMatchHomeFragment.goAlone(activity);
                    break;
            }
        }
    }
}
