/*
 * Declares the game-service HTTP API as annotated GET methods, where each brace placeholder in a
 * path template names the method parameter substituted into it. Replies go through
 * MyGsonHttpMessageConverter and calls go through MyClientHttpRequestInterceptor. @RequiresHeader
 * lists which stored headers each call sends; those headers are stored beforehand through
 * setHeader.
 */
package com.belvatro.bonus.service;

import com.belvatro.bonus.models.BannerResponse;
import com.belvatro.bonus.models.Game;
import com.belvatro.bonus.models.GameSuggestionsResponse;
import com.belvatro.bonus.models.GamesResponse;
import com.belvatro.bonus.models.GeneralResponse;
import com.belvatro.bonus.models.LoginResponse;
import com.belvatro.bonus.models.Response;
import com.belvatro.bonus.models.ShareContent;

import java.util.Map;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.RequiresHeader;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientSupport;

/**
 * Every shown return type extends GeneralResponse, which the converter's cast relies on. Every
 * path carries _caller_id=gmm. sdk_login requires no header and getGame requires only
 * Need-Client-Cache. Some placeholders differ from their query keys: {deviceIdEx} goes out as
 * DeviceIdEx, {promoterNos} as promotion_no and {gameId} as appid.
 */
@Rest(converters = { MyGsonHttpMessageConverter.class }, interceptors = { MyClientHttpRequestInterceptor.class }, rootUrl = "https://api.service.example/api")
public interface RestClient extends RestClientSupport {

    // Stores a header value that later calls send when their @RequiresHeader names it, so
    // Session-Id must be set before the calls that require it.
    void setHeader(String name, String value);

    // 发送反馈
    @Get("/message/feedback?qq={qq}&content={content}&_caller_id=gmm")
    @RequiresHeader("Session-Id")
    GeneralResponse sendFeedback(String qq, String content);

    // 登录
    @Get("/auth/verify2?promoterCode={promoterCode}&deviceId={deviceId}&phoneType={phoneType}&versionName={versionName}&channel={channel}&hostedAppId={hostedAppId}&hostedAppVersion={hostedAppVersion}&DeviceIdEx={deviceIdEx}&_caller_id=gmm")
    Response<LoginResponse> sdk_login(
            String promoterCode,
            String deviceId,
            String phoneType,
            String versionName,
            String channel,
            String hostedAppId,
            String hostedAppVersion,
            String deviceIdEx);

    // 游戏搜索提示
    @Get("/gameEx/search?type=suggest&_caller_id=gmm")
    @RequiresHeader("Session-Id")
    Response<GameSuggestionsResponse> getGameSuggestions();

    // 热门游戏
    @Get("/gameEx/search?type=hot&pageIndex={pageIndex}&_caller_id=gmm")
    @RequiresHeader("Session-Id")
    Response<GamesResponse> getHotGames(int pageIndex);

    // 即将上线
    @Get("/gameEx/list?page={pageIndex}&promoterCode={promoterCode}&_caller_id=gmm")
    @RequiresHeader({"Session-Id", "Need-Client-Cache"})
    Response<GamesResponse> getImpendingGames(int pageIndex, String promoterCode);

    // 广告滚动条
    @Get("/banner/list?_caller_id=gmm")
    @RequiresHeader({"Session-Id", "Need-Client-Cache"})
    BannerResponse getBanners();
    
    // 游戏详情
    @Get("/game/detail/{gameId}?_caller_id=gmm")
    @RequiresHeader("Need-Client-Cache")
    Response<Game> getGame(int gameId);
    
    // 确认邀请码
    @Get("/misc/checkPromotionNos?promotion_no={promoterNos}&promoterCode={promoterCode}&_caller_id=gmm")
    @RequiresHeader("Session-Id")
    Response<Map<String,Integer>> checkPromoterNos(String promoterNos, String promoterCode);

    // 搜索游戏
    @Get("/gameEx/search?keyword={keyword}&pageIndex={pageIndex}&_caller_id=gmm")
    @RequiresHeader("Session-Id")
    Response<GamesResponse> searchGames(String keyword, int pageIndex);

    // 游戏分享内容
    @Get("/package/share?appid={gameId}&versionid={versionId}&promoterCode={promoterCode}&_caller_id=gmm")
    @RequiresHeader({"Session-Id", "Need-Client-Cache"})
    Response<ShareContent> getGameShareContent(int gameId, String versionId, String promoterCode);

}
