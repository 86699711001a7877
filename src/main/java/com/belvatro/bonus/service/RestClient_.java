/*
 * Implements RestClient over Spring's RestTemplate. The constructor adds the Gson converter and
 * the logging interceptor, and setHeader stores header values in a map. Each endpoint method
 * builds its URL from rootUrl plus its template, copies the headers it needs from that map, fills
 * a name-to-value map for the placeholders and runs a GET through exchange. The converter parses
 * the body and throws ServiceException on an error code, so each method returns the parsed body or
 * lets that exception reach the caller.
 */
package com.belvatro.bonus.service;

import android.content.Context;

import com.belvatro.bonus.models.BannerResponse;
import com.belvatro.bonus.models.Game;
import com.belvatro.bonus.models.GameSuggestionsResponse;
import com.belvatro.bonus.models.GamesResponse;
import com.belvatro.bonus.models.GeneralResponse;
import com.belvatro.bonus.models.LoginResponse;
import com.belvatro.bonus.models.Response;
import com.belvatro.bonus.models.ShareContent;
import com.belvatro.bonus.service.com.sdg.bonus.models.Response_Game;
import com.belvatro.bonus.service.com.sdg.bonus.models.Response_GameSuggestionsResponse;
import com.belvatro.bonus.service.com.sdg.bonus.models.Response_GamesResponse;
import com.belvatro.bonus.service.com.sdg.bonus.models.Response_LoginResponse;
import com.belvatro.bonus.service.com.sdg.bonus.models.Response_Map_StringInteger;
import com.belvatro.bonus.service.com.sdg.bonus.models.Response_ShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

public final class RestClient_ implements RestClient {

    /**
     * Shared by all calls; replacing it through setRestTemplate drops the converter and
     * interceptor added in the constructor unless the new template has them.
     */
    private RestTemplate restTemplate;
    /**
     * Header values keyed by name; each call reads the current value when it runs, so setHeader
     * must come before the request it should affect.
     */
    private HashMap<String, String> availableHeaders = new HashMap<String, String>();
    private String rootUrl = "https://api.service.example/api";

    public RestClient_(Context context) {
        restTemplate = new RestTemplate();
        // The Gson converter is appended after the template's existing converters, and
        // RestTemplate uses the first converter that can read the target type.
        restTemplate.getMessageConverters().add(new MyGsonHttpMessageConverter());
        // A fresh list replaces any existing interceptors, leaving the logging one as the only
        // interceptor.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new MyClientHttpRequestInterceptor());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    // 设置消息头
    public void setHeader(String name, String value) {
        // A later put with the same name overwrites the earlier value.
        availableHeaders.put(name, value);
    }

    /*
     * 发送反馈
     */
    @Override
    public GeneralResponse sendFeedback(String qq, String content) {
        // Spring expands {qq} and {content} from uriVariables by name, so put order does not
        // matter; for qq 123 and content hi the query reads qq=123&content=hi.
        final String url = rootUrl.concat("/message/feedback?qq={qq}&content={content}&_caller_id=gmm");
        HttpHeaders httpHeaders = new HttpHeaders();
        // Only Session-Id is sent, matching this method's @RequiresHeader in RestClient.
        httpHeaders.set("Session-Id", availableHeaders.get("Session-Id"));
        HttpEntity<?> requestEntity = new HttpEntity(httpHeaders);
        HashMap<String, String> uriVariables = new HashMap<String, String>();
        uriVariables.put("content", content);
        uriVariables.put("qq", qq);
        // GeneralResponse.class tells the converter which type to build; an error code throws
        // before getBody is reached.
        ResponseEntity<GeneralResponse> responseEntity = restTemplate.exchange(url, HttpMethod.GET, requestEntity, GeneralResponse.class, uriVariables);
        return responseEntity.getBody();
    }

    @Override
    /*
     * 登录
	 */
    public Response<LoginResponse> sdk_login(String promoterCode, String deviceId, String phoneType, String versionName, String channel, String hostedAppId, String hostedAppVersion, String deviceIdEx) {
        final String url = rootUrl.concat("/auth/verify2?promoterCode={promoterCode}&deviceId={deviceId}&phoneType={phoneType}&versionName={versionName}&channel={channel}&hostedAppId={hostedAppId}&hostedAppVersion={hostedAppVersion}&DeviceIdEx={deviceIdEx}&_caller_id=gmm");
        // A null entity means no custom headers, so login is sent without Session-Id.
        HttpEntity<?> requestEntity = null;
        HashMap<String, String> uriVariables = new HashMap<String, String>();
        uriVariables.put("promoterCode", promoterCode);
        uriVariables.put("hostedAppVersion", hostedAppVersion);
        uriVariables.put("phoneType", phoneType);
        // The template placeholder is {deviceIdEx} while the query key is DeviceIdEx, so this map
        // key must match the placeholder, not the query name.
        uriVariables.put("deviceIdEx", deviceIdEx);
        uriVariables.put("versionName", versionName);
        uriVariables.put("channel", channel);
        uriVariables.put("hostedAppId", hostedAppId);
        uriVariables.put("deviceId", deviceId);
        // A concrete class is passed because Response<LoginResponse> has no class literal; its
        // body is returned as Response<LoginResponse>.
        ResponseEntity<Response_LoginResponse> responseEntity = restTemplate.exchange(url, HttpMethod.GET, requestEntity, Response_LoginResponse.class, uriVariables);
        return responseEntity.getBody();
    }

    @Override
    /*
     * 游戏搜索提示
	 */
    public Response<GameSuggestionsResponse> getGameSuggestions() {
        final String url = rootUrl.concat("/gameEx/search?type=suggest&_caller_id=gmm");
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("Session-Id", availableHeaders.get("Session-Id"));
        HttpEntity<?> requestEntity = new HttpEntity(httpHeaders);
        // The URL has no placeholders, so this exchange overload takes no variable map.
        ResponseEntity<Response_GameSuggestionsResponse> responseEntity = restTemplate.exchange(url, HttpMethod.GET, requestEntity, Response_GameSuggestionsResponse.class);
        return responseEntity.getBody();
    }

    @Override
    /*
     * 热门游戏
	 */
    public Response<GamesResponse> getHotGames(int pageIndex) {
        final String url = rootUrl.concat("/gameEx/search?type=hot&pageIndex={pageIndex}&_caller_id=gmm");
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("Session-Id", availableHeaders.get("Session-Id"));
        HttpEntity<?> requestEntity = new HttpEntity(httpHeaders);
        HashMap<String, Integer> uriVariables = new HashMap<String, Integer>();
        // The int is boxed into the map and expanded as text, so page 2 gives pageIndex=2.
        uriVariables.put("pageIndex", pageIndex);
        ResponseEntity<Response_GamesResponse> responseEntity = restTemplate.exchange(url, HttpMethod.GET, requestEntity, Response_GamesResponse.class, uriVariables);
        return responseEntity.getBody();
    }

    @Override
    /*
     * 即将上线
	 */
    public Response<GamesResponse> getImpendingGames(int pageIndex, String promoterCode) {
        final String url = rootUrl.concat("/gameEx/list?page={pageIndex}&promoterCode={promoterCode}&_caller_id=gmm");
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("Session-Id", availableHeaders.get("Session-Id"));
        // Need-Client-Cache is sent alongside Session-Id, as RestClient's annotation for this call
        // lists both.
        httpHeaders.set("Need-Client-Cache", availableHeaders.get("Need-Client-Cache"));
        HttpEntity<?> requestEntity = new HttpEntity(httpHeaders);
        // Object values let the int page and the String code share one map; the pageIndex entry
        // fills the query key page.
        HashMap<String, Object> uriVariables = new HashMap<String, Object>();
        uriVariables.put("promoterCode", promoterCode);
        uriVariables.put("pageIndex", pageIndex);
        ResponseEntity<Response_GamesResponse> responseEntity = restTemplate.exchange(url, HttpMethod.GET, requestEntity, Response_GamesResponse.class, uriVariables);
        return responseEntity.getBody();
    }

    @Override
    /*
     * 广告滚动条
	 */
    public BannerResponse getBanners() {
        final String url = rootUrl.concat("/banner/list?_caller_id=gmm");
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("Session-Id", availableHeaders.get("Session-Id"));
        httpHeaders.set("Need-Client-Cache", availableHeaders.get("Need-Client-Cache"));
        HttpEntity<?> requestEntity = new HttpEntity(httpHeaders);
        // BannerResponse extends GeneralResponse itself, so no wrapper class is needed here.
        ResponseEntity<BannerResponse> responseEntity = restTemplate.exchange(url, HttpMethod.GET, requestEntity, BannerResponse.class);
        return responseEntity.getBody();
    }

    @Override
    /*
     * 游戏详情
	 */
    public Response<Game> getGame(int gameId) {
        // Query starts with ?, so _caller_id goes out as a query parameter, e.g.
        // /game/detail/12?_caller_id=gmm.
        final String url = rootUrl.concat("/game/detail/{gameId}?_caller_id=gmm");
        HttpHeaders httpHeaders = new HttpHeaders();
        // Only Need-Client-Cache is sent; this call carries no Session-Id.
        httpHeaders.set("Need-Client-Cache", availableHeaders.get("Need-Client-Cache"));
        HttpEntity<?> requestEntity = new HttpEntity(httpHeaders);
        HashMap<String, Integer> uriVariables = new HashMap<String, Integer>();
        // The key must be gameId to match the {gameId} path segment.
        uriVariables.put("gameId", gameId);
        ResponseEntity<Response_Game> responseEntity = restTemplate.exchange(url, HttpMethod.GET, requestEntity, Response_Game.class, uriVariables);
        return responseEntity.getBody();
    }

    @Override
    /*
     * 确认邀请码
	 */
    public Response<Map<String, Integer>> checkPromoterNos(String promoterNos, String promoterCode) {
        // The promotion_no query key is filled from the promoterNos placeholder.
        final String url = rootUrl.concat("/misc/checkPromotionNos?promotion_no={promoterNos}&promoterCode={promoterCode}&_caller_id=gmm");
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("Session-Id", availableHeaders.get("Session-Id"));
        HttpEntity<?> requestEntity = new HttpEntity(httpHeaders);
        HashMap<String, String> uriVariables = new HashMap<String, String>();
        uriVariables.put("promoterCode", promoterCode);
        uriVariables.put("promoterNos", promoterNos);
        // A concrete class is passed because Response<Map<String, Integer>> has no class literal.
        ResponseEntity<Response_Map_StringInteger> responseEntity = restTemplate.exchange(url, HttpMethod.GET, requestEntity, Response_Map_StringInteger.class, uriVariables);
        return responseEntity.getBody();
    }

    @Override
    /*
     * 搜索游戏
	 */
    public Response<GamesResponse> searchGames(String keyword, int pageIndex) {
        final String url = rootUrl.concat("/gameEx/search?keyword={keyword}&pageIndex={pageIndex}&_caller_id=gmm");
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("Session-Id", availableHeaders.get("Session-Id"));
        HttpEntity<?> requestEntity = new HttpEntity(httpHeaders);
        HashMap<String, Object> uriVariables = new HashMap<String, Object>();
        uriVariables.put("keyword", keyword);
        // Spring URI-encodes the expanded keyword, so spaces or & in it stay inside the keyword
        // value.
        uriVariables.put("pageIndex", pageIndex);

        ResponseEntity<Response_GamesResponse> responseEntity = restTemplate.exchange(url, HttpMethod.GET, requestEntity, Response_GamesResponse.class, uriVariables);
        return responseEntity.getBody();
    }

    @Override
    // 游戏分享内容
    public Response<ShareContent> getGameShareContent(int gameId, String versionId, String promoterCode) {
        // gameId fills the appid query key, and versionId fills the versionid key.
        final String url = rootUrl.concat("/package/share?appid={gameId}&versionid={versionId}&promoterCode={promoterCode}&_caller_id=gmm");
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("Session-Id", availableHeaders.get("Session-Id"));
        // Both headers come from availableHeaders at call time; an error code in the reply
        // surfaces from this call as ServiceException.
        httpHeaders.set("Need-Client-Cache", availableHeaders.get("Need-Client-Cache"));
        HttpEntity<?> requestEntity = new HttpEntity(httpHeaders);
        HashMap<String, Object> uriVariables = new HashMap<String, Object>();
        uriVariables.put("promoterCode", promoterCode);
        uriVariables.put("gameId", gameId);
        uriVariables.put("versionId", versionId);
        ResponseEntity<Response_ShareContent> responseEntity = restTemplate.exchange(url, HttpMethod.GET, requestEntity, Response_ShareContent.class, uriVariables);
        return responseEntity.getBody();
    }
}
