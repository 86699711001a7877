/*
 * Exposes app functions to the JavaScript of one WebView: each @JavascriptInterface method can be
 * called by the page's scripts, and the rest stay on the Java side. Results go back asynchronously
 * through doJsCallback, which builds a javascript: URL that finds a dotted callback name under
 * window and calls it with (code, description, content). executeJs then loads that URL on the UI
 * thread. Bridge calls arrive on a WebView background thread, so work that touches views or starts
 * screens is posted with ThreadUtil.runOnUiThread. login stores appId, areaId and callback in
 * fields, so loginOk4Tickt only has values to use after a login call has stored them.
 */
package com.quararex.mhh.business.common;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nornetia.gameplus.chat.service.db.ChatExtraInfo;
import com.nornetia.gameplus.config.Config;
import com.quararex.mcommon.support.Clipboard;
import com.quararex.mcommon.util.GsonUtil;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.ManifestUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.SystemInfo;
import com.quararex.mcommon.util.ThreadUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.detail.FillPeiWanBuyPayFragment;
import com.quararex.mhh.business.detail.SelectPeiWanGameInfoFragment;
import com.quararex.mhh.business.detail.summary.BaseDetailSummaryView;
import com.quararex.mhh.business.list.AllGoodsListActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.model.BtH5Ben;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.InsEvent;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceChatApi;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.mhh.weex.WeexActivity;
import com.quararex.mhh.weex.WeexServiceApi;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class YmmJsApi {
	private static final String TAG = YmmJsApi.class.getSimpleName();

	/**
	 * Created once in the constructor from the WebView's context and returned to scripts as the
	 * same object on every call.
	 */
	private SystemInfo systemInfo;
	private Activity activity;
	private WebView webView;

	public YmmJsApi(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;

		this.systemInfo = new SystemInfo(webView.getContext());
	}

	@JavascriptInterface
	public SystemInfo getSystemInfo() {
		return systemInfo;
	}

	@JavascriptInterface
	public String getAndroidAppVersion(){
		// Reads the version code through the application context rather than the activity and
		// returns it to the page as a string.
		return ManifestUtil.getApkVersionCode(App.getInstance().getApplicationContext());
	}



	@JavascriptInterface
	public void reloadWebview() {
		webView.reload();
	}

	@JavascriptInterface
	public void login(final String appId, final String areaId, final String callback) {
		L.d(TAG, String.format("login(%s)", callback));
		// Kept so loginOk4Tickt can later fetch a ticket for the same app and area and answer the
		// same script callback.
		this.mappId=appId;
		this.mareaId=areaId;
		this.mcallback=callback;

		ThreadUtil.runOnUiThread(activity, new Runnable() {
			@Override
			public void run() {
				ServiceGHomeApi.login(activity, new ServiceGHomeApi.LoginCallback() {
					@Override
					public void callback() {
						// Only after login succeeds is a ticket requested for the given app and
						// area, and the page gets code 0 with the ticket as content.
						ServiceGHomeApi.getTicket(activity, appId, areaId, new ServiceGHomeApi.TicketCallback() {
							@Override
							public void getTicket(String ticket) {
								doJsCallback(callback, 0, "登录成功", ticket);
							}
						});
					}

					@Override
					public void cancel() {
						// Cancelling reports -100 with empty content; goWeexPage uses the same
						// code when its page closes.
						doJsCallback(callback, -100, "登录已取消", "");
					}
				});
			}
		});
	}

	@JavascriptInterface
	public void selectInsStatu(String paramsJson){
		L.d("van--","----bt--h5----"+paramsJson);
		// When parsing gives no object, no event is posted and the activity stays open.
		BtH5Ben btH5Ben=GsonUtil.GsonToBean(paramsJson,BtH5Ben.class);
		if (btH5Ben!=null){
			InsEvent insEvent=new InsEvent();
			insEvent.code=btH5Ben.return_code;
			insEvent.content="";
			// Posted as sticky so a subscriber that registers after this activity finishes still
			// receives the code; the activity is closed right after.
			EventBus.getDefault().postSticky(insEvent);
			activity.finish();
		}
	}


	@JavascriptInterface
	public void goWeexPage(final String pagePath, final String extra, final String callback) {
		Map<String,Object> param;
		// A null or empty extra gives an empty map; otherwise the JSON object becomes a map, where
		// Gson turns JSON numbers into Double, so {"id":5} arrives as 5.0.
		if(StringUtil.isNotEmpty(extra)){
			param=new Gson().fromJson(extra,new TypeToken<Map<String,Object>>(){}.getType());
		}else{
			param=new HashMap<>();
		}
		WeexServiceApi.goWeexPageFromHTML(activity, pagePath, param, new WeexActivity.WeexActivityCallback() {
			@Override
			public void onDestroy() {
				// The script callback fires once, when the opened page is destroyed, always with
				// -100.
				doJsCallback(callback, -100, "页面关闭", "");
			}
		});
	}

	@JavascriptInterface
	public void Share(String title,String content,String flogo,String sharelink,String callback,String showtoast){
		// No result is reported back to the page.
		BaseDetailSummaryView.Share(activity,title,content,flogo,sharelink,callback,showtoast);
	}

	@JavascriptInterface
	public void ShareForCallback(String title,String content,String flogo,String sharelink,String callback,String showtoast,final String jsCallback){
		BaseDetailSummaryView.ShareForCallback(activity, title, content, flogo, sharelink, callback, showtoast, new SampleCallback() {
			@Override
			public void onSuccess() {
				// Both outcomes use code 0; the page tells them apart by content "1" for success
				// and "0" for failure.
				doJsCallback(jsCallback, 0, "分享成功", "1");
			}

			@Override
			public void onFailed() {
				doJsCallback(jsCallback, 0, "分享失败", "0");
			}
		});
	}

	@JavascriptInterface
	public void saveClipboard(String content){
		Clipboard.saveClipboard(activity,content);

	}
	/**
	 * @param actionType 跳转行为动作  goodsList 和 goodsDetail
	 * @param detailId   goodsList 时为游戏id
	 * @param setId      陪玩列表时非空则直接下单
	 * @param game_type  对应的 商品类型
	 */
	@JavascriptInterface
	public void jumpTo(String actionType,String detailId,String setId,String game_type){

		// A null actionType throws in a String switch; an action other than the two cases does
		// nothing.
		switch (actionType){
			case "goodsList":

				// For goodsList, detailId must parse as a long game id; when no game info is
				// found, no screen opens.
				GameResponse res=GameResponse.getGameInfo(Long.valueOf(detailId));
				if(res!=null){
					Activity openAct=null;
					String mGame_id="";
					String mGameName="";
					TypeCondition mTypeCondition=null;

						// game_type is parsed again for each comparison. Types 10 and 12 open the
						// account list, 2 opens it with platform 4, and 9, 1, 5, 7, 8 and 51 each
						// pick their own list condition.
						if(Integer.valueOf(game_type)==10){//账号
							mGame_id=res.game_id;
							mGameName=res.game_name;
							mTypeCondition=TypeCondition.Account;
							openAct=activity;
						}else if(Integer.valueOf(game_type)==Integer.valueOf("10").intValue()){

							mGame_id=res.game_id;
							mGameName=res.game_name;
							mTypeCondition=TypeCondition.Account;
							openAct=activity;
						}else if(Integer.valueOf(game_type)==Integer.valueOf("12").intValue()){

							mGame_id=res.game_id;
							mGameName=res.game_name;
							mTypeCondition=TypeCondition.Account;
							openAct=activity;

						}else if(Integer.valueOf(game_type)==2){
							mGame_id=res.game_id;
							mGameName=res.game_name;
							mTypeCondition=TypeCondition.Account.setPlatForm(4);
							openAct=activity;
						}else if(Integer.valueOf(game_type)==9){//点券
							mGame_id=res.game_id;
							mGameName=res.game_name;
							mTypeCondition=TypeCondition.DianQuan;
							openAct=activity;
						}else if(Integer.valueOf(game_type)==1){//装备
							mGame_id=res.game_id;
							mGameName=res.game_name;
							mTypeCondition=TypeCondition.ZhuangBei;
							openAct=activity;
						}else if(Integer.valueOf(game_type)==5){//游戏币
							mGame_id=res.game_id;
							mGameName=res.game_name;
							mTypeCondition=TypeCondition.InGameMoney;
							openAct=activity;
						}
						else if(Integer.valueOf(game_type)==7){//代练
							mGame_id=res.game_id;
							mGameName=res.game_name;
							mTypeCondition=TypeCondition.DaiLian;
							openAct=activity;
						}else if(Integer.valueOf(game_type)==8){//代练服务
							mGame_id=res.game_id;
							mGameName=res.game_name;
							mTypeCondition=TypeCondition.DaiLianService;
							openAct=activity;
						}else if(Integer.valueOf(game_type)==51){//神元票
							mGame_id=res.game_id;
							mGameName=res.game_name;
							mTypeCondition=TypeCondition.ShenYuanPiao;
							openAct=activity;
						}else if(Integer.valueOf(game_type)==15){//陪玩
							// Type 15 skips the goods list: with a setId it goes straight to the
							// order-fill page, otherwise to the game-info selection page, and then
							// returns.
							if(!StringUtil.isEmpty(setId)){
								FillPeiWanBuyPayFragment.go(activity, Integer.parseInt(detailId), setId);
							}else{
								SelectPeiWanGameInfoFragment.go(activity, Integer.parseInt(detailId));
							}
							return ;
						}else{
							// Any other type is looked up as a common condition; a null result is
							// caught by the check below, and nothing opens.
							mTypeCondition = TypeCondition.getCommonTypeCondition(Integer.parseInt(game_type));
							openAct=activity;
						}

						if(mTypeCondition!=null&&openAct!=null){
							AllGoodsListActivity.go(openAct, res.game_id, res.game_name, mTypeCondition);
						}
				}
				break;
			case "goodsDetail":

				// Here detailId is parsed as an int, and game_type is mapped to the inner goods
				// type before the detail screen opens with setId passed through.
				DetailActivity.go(activity, Integer.valueOf(detailId), Constants.getInnerGoodType(Integer.valueOf(game_type)), setId);
				break;
		}
	}

	@JavascriptInterface
	public void finishWebview() {
		activity.finish();
	}

	@JavascriptInterface
	public void gbaoPay(final String paramsJson, final String callback) {
		L.d(TAG, String.format("gbaoPay(%s, %s)", paramsJson, callback));

		// Parsed on the bridge thread before switching threads, so malformed JSON throws here and
		// no payment starts.
		final Map<String, Object> params = new Gson().fromJson(paramsJson, new TypeToken<Map<String, Object>>(){}.getType());
		ThreadUtil.runOnUiThread(activity, new Runnable() {
			@Override
			public void run() {
				GBaoServiceApi gBaoServiceApi = new GBaoServiceApi(activity);
				gBaoServiceApi.pay(params, new GBaoServiceApi.GBaoApiCallback() {
					@Override
					public void callback(String code, String msg) {
						// The pay code string must be numeric to become the integer code the page
						// receives; the message is passed on as the description.
						doJsCallback(callback, Integer.parseInt(code), msg, "");
					}
				}, false);
			}
		});
	}



	@JavascriptInterface
	public void chatTo(final String userId, final String gameNumber, final String gameId, final String gameName) {
		L.d(TAG, String.format("chatTo(%s, %s, %s, %s)", userId, gameNumber, gameId, gameName));
		// Checked before posting to the UI thread; when not logged in, only a toast is shown and
		// no chat opens.
		if(!ServiceGHomeApi.isLogin()){
			ToastUtil.showToast("请先登录");
			return;
		}
		ThreadUtil.runOnUiThread(activity, new Runnable() {
			@Override
			public void run() {
				ChatExtraInfo extRaInfo;
				// A non-empty gameNumber gives goods_type 9 with game_id set to it; otherwise
				// goods_type is 10 and game_id is "0". book_id is gameId in both, e.g. ("u", "",
				// "77", "g") gives type 10, game_id "0", book_id "77".
				if(StringUtil.isNotEmpty(gameNumber)) {
					extRaInfo = new ChatExtraInfo();
					extRaInfo.goods_type = 9;
					extRaInfo.game_id = gameNumber;
					extRaInfo.book_id = gameId;
				}else{
					extRaInfo = new ChatExtraInfo();
					extRaInfo.goods_type = 10;
					extRaInfo.game_id ="0";
					extRaInfo.book_id = gameId;
				}
				ServiceChatApi.chatTo(activity, userId, gameName, extRaInfo);
			}
		});
	}
	/**
	 * Set only by login; each field stays null until the first login call.
	 */
	private String mappId;
	private String mareaId;
	private String mcallback;
	public void loginOk4Tickt(){
		ThreadUtil.runOnUiThread(activity, new Runnable() {
			@Override
			public void run() {
				ServiceGHomeApi.getTicket(activity, mappId, mareaId, new ServiceGHomeApi.TicketCallback() {
					@Override
					public void getTicket(String ticket) {
						doJsCallback(mcallback, 0, "登录成功", ticket);
					}
				});
			}
		});
	}

	private void doJsCallback(final String callback, final int returnCode, final String description, final String content) {
		// The script walks the dotted name from window: "app.cb" sets o to window.app and f to
		// window.app.cb, then calls f with o as this. If a segment is missing, f becomes
		// undefined, the loop stops and nothing is called. Text arguments are encoded with
		// jsStringEncode because they sit inside double quotes.
		executeJs(String.format("javascript:(function(){var o=window,f=window,p=\"%s\".split(\".\");for(var i=0;i<p.length&&f!=null;i++){o=f;f=f[p[i]];}if(typeof f===\"function\"){f.call(o,%d, \"%s\", \"%s\");}})()",
				StringUtil.jsStringEncode(callback),
				returnCode,
				StringUtil.jsStringEncode(description),
				StringUtil.jsStringEncode(content)));
	}

	private void executeJs(final String js) {
		L.d(TAG, js);
		ThreadUtil.runOnUiThread(activity, new Runnable() {
			@Override
			public void run() {
				// Loading a javascript: URL runs the script in the current page; WebView calls
				// like this belong on the UI thread.
				webView.loadUrl(js);
			}
		});
	}

	@JavascriptInterface
	public  void  isAppLogin(String callback){
		L.d("van--","----------------"+callback);
		String  des="未登录";
		int result=0;
		// Logged in needs all three: the service login flag, a non-blank token and user info in
		// the session. Then the result is 1, otherwise 0.
		if (ServiceGHomeApi.isLogin()&&!StringUtil.isBlank(Config.TOKEN)&&Session.UserInfo!=null) {
			des = "已经登录";
			result=1;
		}
		doJsCallback(callback,result,des,"");
    }
}
