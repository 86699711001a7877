package com.quararex.mhh.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.quararex.mcommon.security.DES;
import com.quararex.mcommon.security.RSAUtils;
import com.quararex.mcommon.template.TemplateConfig;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.util.PackageHelper;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.SystemInfo;
import com.quararex.mhh.common.network.AuthMhhHttp;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ReqCallback;
import com.quararex.mhh.model.ConfigResponse;
import com.quararex.mhh.model.GameArea;
import com.quararex.mhh.model.GoodsOnShelfResponse;
import com.quararex.mhh.model.ItemPic;
import com.quararex.mhh.model.LoginGameResponse;
import com.quararex.mhh.model.OnShelfTemplateResponse;
import com.quararex.mhh.model.RegisterResponse;
import com.quararex.mhh.model.RoleProfileInfo;
import com.quararex.mhh.model.SearchTemplate;
import com.quararex.mhh.model.SendSmsGetPwd;
import com.quararex.mhh.model.ServiceQQ;
import com.quararex.mhh.model.SimpleTradeModel;
import com.quararex.mhh.model.SystemMessageResponse;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.model.UserRoleInfo;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class ServiceApi {

	/**
	 * 卖家同意部分退款
	 * @param req_from
	 * @param user_client_ip
	 * @param order_id
	 * @param callback
	 */
	public static String sellerAgreePartialRefund(int req_from, String user_client_ip,String order_id, ReqCallback<Object> callback) {
		ApiParams params = new ApiParams("req_from", req_from);
		params.add("user_client_ip", user_client_ip);
		params.add("order_id", order_id);
		return MhhHttp.get(formatedUrl("/api/accountapi/trade", "PartialRefundSellerAllow", params), callback);
	}
	
	/**
	 * 卖家拒绝部分退款
	 * @param req_from
	 * @param user_client_ip
	 * @param order_id
	 * @param remark
	 * @param image_list
	 * @param callback
	 */
	public static String sellerRefusePartialRefund(int req_from,String user_client_ip, String order_id, String remark, String image_list, ReqCallback<Object> callback) {
		ApiParams params = new ApiParams("req_from", req_from);
		params.add("user_client_ip", user_client_ip);
		params.add("order_id", order_id);
		params.add("remark", remark);
		params.add("image_list", image_list);
		return MhhHttp.get(formatedUrl("/api/accountapi/trade", "PartialRefundSellerRefuse", params), callback);
	}
	
	/**
	 * 买家撤销申请部分退款
	 * @param req_from
	 * @param user_client_ip
	 * @param order_id
	 * @param callback
	 */
	public static String buyerCancelPartialRefundApply(int req_from,String user_client_ip,String order_id, ReqCallback<Object> callback) {
		ApiParams params = new ApiParams("req_from", req_from);
		params.add("user_client_ip", user_client_ip);
		params.add("order_id", order_id);
		return MhhHttp.get(formatedUrl("/api/accountapi/trade", "PartialRefundBuyerCancelApply", params), callback);	
	}
	
	public static void getValidateCode(ReqCallback<Object> callback) {
		MhhHttp.get(formatedUrl("/api/accountapi/hps", "SendVerifySms"), callback);
	}
	
	public static void modifyAccount(Context context, String order_id, String name, String id_card, String phone, String valid_code, ReqCallback<Object> callback) {
		ApiParams params = new ApiParams("order_id", order_id);
		params.add("name", name);
		params.add("id_card", id_card);
		params.add("phone", phone);
		params.add("valid_code", valid_code);
		SystemInfo sysInfo = new SystemInfo(context);
		params.add("deviceId", sysInfo.getDeviceId()); 
		MhhHttp.get(formatedUrl("/api/accountapi/trade", "ModifyMobileAccount", params), callback);
	}
	
	/**
	 * 获取系统消息
	 */
	public static void getSystemMsgList(int page, ReqCallback<SystemMessageResponse> callback){
		ApiParams params = new ApiParams("is_read",-1);
		params.add("page", page);
		MhhHttp.get(formatedUrl("/api/accountapi/config", "QueryMessage", params), callback);
	}
	
	/**
	 * 设置我的消息中心消息状态
	 */
	public static void setMessageStatus(ReqCallback<Object> callback){
		ApiParams params = new ApiParams("del_type", 1);
		params.add("msg_id", 0);
		MhhHttp.get(formatedUrl("/api/accountapi/config", "SetMessageStatus", params), callback);
	}
	
	
	/**
	 * 获取用户账号信息列表。
	 * @param activity
	 * @param callback
	 */
	public static String getUserInfo(Activity activity, ReqCallback<List<UserAccountInfo>> callback) {
		return getUserInfo(activity, null, callback);
	}
	
	/**
	 * 获取用户的指定游戏的账号信息。
	 * @param activity
	 * @param game_id 游戏Id
	 * @param callback
	 */
	public static String getUserInfo(Activity activity, String game_id, ReqCallback<List<UserAccountInfo>> callback) {
		return getUserInfo(activity, game_id, 3, callback);
	}
	
	/**
	 * 获取用户的指定游戏和货币类型的账号信息。
	 * @param activity
	 * @param game_id 游戏Id
	 * @param currency_id 货币类型
	 * @param callback
	 */
	public static String getUserInfo(Activity activity, String game_id, int currency_id, ReqCallback<List<UserAccountInfo>> callback) {
		ApiParams params = new ApiParams();
		params.add("game_id", game_id);
		params.add("currency_id", currency_id);
		return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/hps", "RealUserInfo", params), callback); 
	}
	
	public static String getUserRoleInfo(Activity activity, String sdpt, long matrixId, ReqCallback<List<UserRoleInfo>> callback) {
		ApiParams params = new ApiParams();
		params.add("sdpt", sdpt);
		params.add("matrix_id", matrixId+"-0-0");
		return AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/config", "getRoles", params), callback);
	}
	
	public static void login(Context context, String tk, ReqCallback<UserInfo> callback) {
		final String appVersion = PackageHelper.getPackageVersion(context);
		SystemInfo systemInfo = new SystemInfo(context);
		String tmpDevice = systemInfo.getDeviceId();
		final String device = StringUtil.isEmpty(tmpDevice) ? systemInfo.getLogId() : tmpDevice;
		final String userAgent = "gmm/2.0.6(" + systemInfo.getPhoneModel() + ",Android" + systemInfo.getOSVersion() + ")";
		final String brand = systemInfo.getDeviceBrand();
		final String manuFacturer = systemInfo.getPhoneModel();
		final String osVersion = "Android" + systemInfo.getOSVersion();
		
		
		// 先取服务端RSA公钥，用它加密新的随机密钥后再登录
		ReqCallback<ConfigResponse> secKeyCallback = new MhhReqCallback<ConfigResponse>(){

			@Override
			protected void onSuccess(ConfigResponse t) {
				try {
					String rsaPubKey = t.sec_rsa_pub_key_10;
					String randomKey = TemplateConfig.resetRandomKey();
					String encryptedRandomKey = RSAUtils.encryptByPublicKey(randomKey, RSAUtils.generatePublicKey(rsaPubKey));
					String url = String.format("%s/api/user/login?src_code=%s&app_version=%s&device=%s&tk=%s&user_agent=%s&sec_key=%s&brand=%s&phone_type=%s&operat_system=%s", 
							"https://api.example", "10", appVersion, device, tk, URLEncoder.encode(userAgent), encryptedRandomKey, brand, manuFacturer, osVersion);
					MhhHttp.get(url, callback);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
		getMultiConfig(secKeyCallback);
	}
	
	public static String getMultiConfig(ReqCallback<ConfigResponse> callback) {
		final String types = "signin_10" + "," +
				"loading_page_10" + "," +
				"promotion_10" + "," + 
				"promotion_qudao_10" + "," +
				"dianquan_cfg" + "," +
				"sec_rsa_pub_key_10" + "," + 
				"hongJinBaoNewMsg" + "," +
				"share_type_10" + "," + 
				"common_trade_client_h5_entry_cfg" + "," +
				" cuohe_open_flag" + "," +
				" index_entry_cfg_new_10";
		ApiParams params = new ApiParams("types", types);
		params.add("ret_list_level", 0);
		return MhhHttp.get(formatedUrl("/api/tradeapi/config", "GetMultiConfig", params), callback);
	}
	
	public static void logout(Context context, ReqCallback<Void> callback) {
		final String appVersion = PackageHelper.getPackageVersion(context);
		SystemInfo systemInfo = new SystemInfo(context);
		String tmpDevice = systemInfo.getImei();
		final String device = StringUtil.isEmpty(tmpDevice) ? systemInfo.getLogId() : tmpDevice;
		String url = String.format("%s/api/user/logout?src_code=%s&app_version=%s&device=%s", "https://api.example", "10", appVersion, device);
		MhhHttp.get(url, callback);
	}
	
	/**
	 * 获取登录游戏的List列表
	 * @param activity
	 * @param callback
	 */
	public static void getLoginGameList(Activity activity, ReqCallback<LoginGameResponse> callback) {
		AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/config", "QueryLoginApp"), callback);
	}
	
	/**
	 * 获取客服qq地址
	 * @param callback
	 */
	public static String getServiceQQ(ReqCallback<List<ServiceQQ>> callback) {
		return MhhHttp.get(formatedUrl("/api/accountapi/config", "GetVersion", new ApiParams("type", "kefu_qq")), callback);
	}
	
	/**
	 * 获取游戏的所有平台系统Group列表
	 * @param game_id
	 * @param callback
	 */
	public static String getGameAppPlatformOSList(int game_id, ReqCallback<List<GameArea>> callback) {
		ApiParams params = new ApiParams("type", "game_app_os");
		params.add("game_id", game_id);
		return MhhHttp.get(formatedUrl("/api/accountapi/config", "GetGameOperatorAreaGroupList", params), callback);
	}
	
	/**
	 * 获取游戏的所有平台系统Group列表
	 * @param game_id
	 * @param callback
	 */
	public static String getGamePlatformOSList(int game_id, ReqCallback<List<GameArea>> callback) {
		ApiParams params = new ApiParams("type", "game_app_os");
		params.add("game_id", game_id);
		return MhhHttp.get(formatedUrl("/api/tradeapi/config", "GetGameOperatorAreaGroupList", params), callback);
	}
	
	/**
	 * 币商获取游戏指定平台系统的Operator List列表
	 * @param game_id
	 * @param game_app_os
	 * @param callback
	 */
	public static String getGameOperatorList(int game_id, int game_app_os, ReqCallback<List<GameArea>> callback) {
		ApiParams params = new ApiParams("type", "operator");
		params.add("game_id", game_id);
		game_app_os = (game_app_os == 0 || game_app_os == 1 || game_app_os == 2) ? game_app_os : -1;
		params.add("game_app_os", game_app_os);  // 0、1、2以外的值传-1
		return MhhHttp.get(formatedUrl("/api/tradeapi/config", "GetGameOperatorAreaGroupList", params), callback);
	}

	/**
	 * 获取游戏在指定平台系统和运营商下的Area List列表。
	 * @param game_id
	 * @param game_app_os
	 * @param operator_id
	 * @param goods_type
	 * @param callback
	 */
	public static String getGameOperatorAreaList(int game_id, int game_app_os, int operator_id, int goods_type, ReqCallback<List<GameArea>> callback) {
		ApiParams params = new ApiParams("type", "operatorarea");
		params.add("game_id", game_id);
		game_app_os = (game_app_os == 0 || game_app_os == 1 || game_app_os == 2) ? game_app_os : -1;
		params.add("game_app_os", game_app_os);  // 0、1、2以外的值传-1
		if(goods_type!=0){
			params.add("goods_type", goods_type);
		}
		params.add("operator_id", operator_id);
		return MhhHttp.get(formatedUrl("/gate/frontconfigapi", "GetGameOperatorAreaGroupList", params), callback);
	}

	/**
	 * 获取游戏在指定平台系统和运营商和区的Group List列表。
	 * @param game_id
	 * @param game_app_os
	 * @param operator_id
	 * @param area_id
	 * @param goods_type
	 * @param callback
	 */
	public static String getGameOperatorAreaGroupList(int game_id, int game_app_os, int operator_id, int area_id, int goods_type, ReqCallback<List<GameArea>> callback) {
		ApiParams params = new ApiParams("type", "operatorareagroup");
		params.add("game_id", game_id);
		game_app_os = (game_app_os == 0 || game_app_os == 1 || game_app_os == 2) ? game_app_os : -1;
		params.add("game_app_os", game_app_os);  // 0、1、2以外的值传-1
		if(goods_type!=0){
			params.add("goods_type", goods_type);
		}
		params.add("operator_id", operator_id);
		params.add("area_id", area_id);
		return MhhHttp.get(formatedUrl("/gate/frontconfigapi", "GetGameOperatorAreaGroupList", params), callback);
	}
	
	/**
	 * 获取游戏的Group List列表（上架用）
	 * @param game_id
	 * @param callback
	 */
	public static void getGameOperatorAreaGroupListOnshelf(long game_id, ReqCallback<List<GameArea>> callback) {
		ApiParams params = new ApiParams("type", "group");
		params.add("area_id",-1);
		params.add("game_id",game_id);
		MhhHttp.get(formatedUrl("/api/accountapi/config", "GetGameOperatorAreaGroupList", params), callback);
	}
	
	/**
	 * 获取搜索模板
	 * @param game_id
	 * @param callback
	 */
	public static String getSearchTemplateList(int game_id, ReqCallback<List<SearchTemplate>> callback) {
		ApiParams params = new ApiParams("type", 2);
		params.add("game_id", game_id);
		return MhhHttp.get(formatedUrl("/api/accountapi/config", "PageTamplate", params), callback);
	}
	
	/**
	 * 获取筛选模板
	 * @param game_id
	 * @param callback
	 */
	public static String getZbFilterTemplateList(int game_id, ReqCallback<TemplateResponse> callback) {
		ApiParams params = new ApiParams("type", 1);
		params.add("goods_type", 1);
		params.add("game_id", game_id);
		return MhhHttp.get(formatedUrl("/api/tradeapi/config", "QueryGameTemplate", params), callback);
	}
	
	/**
	 * 获取筛选模板
	 * @param game_id
	 * @param callback
	 */
	public static String getDlFilterTemplateList(int game_id, ReqCallback<TemplateResponse> callback) {
		ApiParams params = new ApiParams("type", 3);
		params.add("goods_type", "7, 8");
		params.add("game_id", game_id);
		return MhhHttp.get(formatedUrl("/gate/frontconfigapi", "querygametemplatebytype", params), callback);
	}
	
	/**
	 * 获取上架模板
	 * @param game_id
	 * @param callback
	 */
	public static String getOnShelfTemplate(long game_id, ReqCallback<OnShelfTemplateResponse> callback) {
		ApiParams params = new ApiParams("type", 1);
		params.add("game_id", game_id);	// 游戏Id
		
		return MhhHttp.get(formatedUrl("/api/accountapi/config", "PageTamplate", params), callback);
	}
	
	/**
	 * 根据表单信息获取角色信息。
	 * @param gameId
	 * @param ptid
	 * @param areaId
	 * @param groupId
	 * @param characterID
	 * @param callback
	 */
	public static void getRoleProfile(String gameId, String ptid, String areaId, String groupId, String characterID, ReqCallback<RoleProfileInfo> callback) {
		ApiParams params = new ApiParams();
		params.add("ptid", ptid);
		params.add("game_id", gameId);  
		params.add("area_id", areaId);
		params.add("group_id", groupId);
		params.add("character_id", characterID);
		MhhHttp.get(formatedUrl("/api/accountapi/config", "GetRoleProfile", params), callback);
	}
	
	/**
	 * 上架没有账号信息的提交
	 * @param game_id
	 * @param game_name
	 * @param p_sdid
	 * @param product_type
	 * @param callback
	 */
	public static void registerAccountInfo(long game_id, String game_name, String p_sdid, int product_type, ReqCallback<RegisterResponse> callback) {
		ApiParams params = new ApiParams();
		params.add("game_id", game_id);
		params.add("game_name", game_name);
		params.add("product_type", product_type);	
		params.add("p_sdid", p_sdid);
		params.add("src_code", "10");	
		MhhHttp.get(formatedUrl("/api/accountapi/goods", "RegisterAccountInfo", params), callback);
	}
	
	/**
	 * 点券上架前检查，看是否能上架
	 * @param p_sdid
	 * @param game_id
	 * @param callback
	 */
	public static void goodsOnshelfPrecheck(String p_sdid, long game_id, ReqCallback<Object> callback) {
		ApiParams params = new ApiParams();
		params.add("p_sdid", p_sdid);
		params.add("game_id", game_id);
		MhhHttp.get(formatedUrl("/api/dianquanapi/goods", "GoodsOnShelfPreCheck", params), callback);
	}
	
	/**
	 * 上架前校验短信验证码
	 * @param code
	 * @param validType
	 * @param callback
	 */
	public static void checkSmsForSell(String code, int validType, ReqCallback<Object> callback) {
		ApiParams params = new ApiParams();
		params.add("validType", validType);
		params.add("valid_code", code);
		
		MhhHttp.get(formatedUrl("/api/accountapi/verifyonshelf", null, params), callback);
	}
	
	/**
	 * 发送短信验证码
	 */
	public static void sendSmsForSell(int validType, ReqCallback<Object> callback) {
		ApiParams params = new ApiParams();
		params.add("validType", validType);
		MhhHttp.get(formatedUrl("/api/accountapi/hps", "SendVerifySms", params), callback);
	}
	
	/**
	 * 发送获取密码的短信
	 * @param callback
	 */
	public static void sendSmsShouchong(ReqCallback<SendSmsGetPwd> callback) {
		ApiParams params = new ApiParams();
		params.add("scene", "depfetchpwd");
		MhhHttp.get(formatedUrl("/gate/smsapi", "sendsms", params), callback);
	}
	/**
	 * 上架（币商免费）
	 * @param map
	 * @param callback
	 */
	public static void goodsOnShelfForSell(Map<String,Object> map, ReqCallback<GoodsOnShelfResponse> callback) {
		ApiParams params = new ApiParams();
		for(String key:map.keySet()){
			if(map.containsKey(key) && !(map.get(key) == null))
				params.add(key, map.get(key).toString());
		}
		MhhHttp.get(formatedUrl("/api/accountapi/goods", "GoodsOnShelfV2", params), callback);
	}
	
	/**
	 * 币商下架 
	 * @param book_id
	 * @param callback
	 */
	public static void goodsOffShelf(String book_id, ReqCallback<Object> callback) {
		MhhHttp.get(formatedUrl("/api/accountapi/goods", "GoodsOffShelf", new ApiParams("book_id", book_id)), callback);
	}
	/**
	 * 币商网游下架
	 * @param book_id
	 * @param callback
	 */
	public static void commonGoodsOffShelf(String book_id, ReqCallback<Object> callback) {
		ApiParams param = new ApiParams("book_id",book_id);
		MhhHttp.get(formatedUrl("/gate/commonapi/goods"+"/offShelf", null, param), callback);
	}
	
	/**
	 * 币商刷新
	 * @param book_id
	 * @param callback
	 */
	public static void goodsRefresh(String book_id, ReqCallback<Object> callback) {
		MhhHttp.get(formatedUrl("/api/accountapi/goods", "GoodsRefresh", new ApiParams("book_id", book_id)), callback);
	}
	
	/**
	 * 商品刷新（tradeapi）
	 * @param book_id
	 * @param callback
	 */
	public static void zbjbRefresh(String book_id, ReqCallback<Object> callback) {
		MhhHttp.get(formatedUrl("/api/tradeapi/goods", "GoodsRefresh", new ApiParams("book_id", book_id)), callback);
	}
	
	/**
	 * 寄售刷新
	 * @param book_id
	 * @param callback
	 */
	public static void jsRefresh(String book_id, ReqCallback<Object> callback) {
		MhhHttp.get(formatedUrl("/api/consigntradeapi/goods", "GoodsRefresh", new ApiParams("book_id", book_id)), callback);
	}
	
	/**
	 * 商品刷新（dltradeapi）
	 * @param book_id
	 * @param callback
	 */
	public static void dlRefresh(String book_id, ReqCallback<Object> callback) {
		MhhHttp.get(formatedUrl("/gate/dltradeapi/goods", "GoodsRefresh", new ApiParams("book_id", book_id)), callback);
	}
	
	/**
	 * 寄售重新上架
	 * @param activity
	 * @param game_id
	 * @param goods_type
	 * @param game_app_os
	 * @param game_operator_id
	 * @param area_id
	 * @param group_id
	 * @param sdpt
	 * @param p_values
	 * @param p_tips
	 * @param secret
	 * @param book_id
	 * @param callback
	 * @return String
	 */
	public static String goodsJiShouOnReShelf(Activity activity, long game_id, int goods_type, int game_app_os, int game_operator_id, int area_id, int group_id, String sdpt,
			String p_values, String p_tips, String secret, String book_id, MhhReqCallback<GoodsOnShelfResponse> callback) {
		ApiParams params = new ApiParams();
		params.add("game_id", game_id);
		params.add("src_code", "10");	
		params.add("goods_type", goods_type);
		params.add("game_app_os", game_app_os);
		params.add("game_operator_id", game_operator_id);
		params.add("p_values", p_values);
		params.add("p_tips", p_tips);
		try {
			if(!StringUtil.isEmpty(secret) && !secret.equals("null"))
				params.add("secret_values", DES.encryptDES(secret, TemplateConfig.RANDOM_KEY));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.add("book_id", book_id);
		params.add("sdid", sdpt);
		params.add("area_id", area_id);	
		params.add("group_id", group_id);	
		
		return AuthMhhHttp.get(activity, formatedUrl("/api/consigntradeapi/goods", "GoodsReShelf", params), callback);
	}
	/**
	 * 智能寄售重新上架
	 * @param activity
	 * @param game_id
	 * @param goods_type
	 * @param game_app_os
	 * @param game_operator_id
	 * @param area_id
	 * @param group_id
	 * @param sdpt
	 * @param p_values
	 * @param p_tips
	 * @param secret
	 * @param book_id
	 * @param callback
	 * @return String
	 */
	public static String goodsAutoOnReShelf(Activity activity, long game_id, int goods_type, int game_app_os, int game_operator_id, int area_id, int group_id, String sdpt,
			String p_values, String p_tips, String secret, String book_id, MhhReqCallback<GoodsOnShelfResponse> callback) {
		ApiParams params = new ApiParams();
		params.add("game_id", game_id);
		params.add("src_code", "10");	
		params.add("goods_type", goods_type);
		params.add("game_app_os", game_app_os);
		params.add("game_operator_id", game_operator_id);
		params.add("p_values", p_values);
		params.add("p_tips", p_tips);
		params.add("onshelf_type", 1);
		try {
			if(!StringUtil.isEmpty(secret) && !secret.equals("null"))
				params.add("secret_values", DES.encryptDES(secret, TemplateConfig.RANDOM_KEY));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.add("book_id", book_id);
		params.add("sdid", sdpt);
		params.add("area_id", area_id);	
		params.add("group_id", group_id);	
		
		return AuthMhhHttp.get(activity, formatedUrl("/api/consigntradeapi/goods", "goodsreshelfAuto", params), callback);
	}
	
	/**
	 * 上架编辑重新上架
	 * @param activity
	 * @param map
	 * @param callback
	 */
	public static void GoodsEditReshelf(Activity activity, Map<String, Object> map, ReqCallback<GoodsOnShelfResponse> callback) {
		ApiParams params = new ApiParams();
		for(String key:map.keySet()){
			if(map.containsKey(key) && !(map.get(key) == null))
				params.add(key, map.get(key).toString());
		}
		AuthMhhHttp.get(activity, formatedUrl("/api/accountapi/goods", "GoodsEditReshelf", params), callback);
	}
	
	
	/**
	 * 上传视频
	 * @param order_id
	 * @param video
	 * @param cb
	 */
	public static String uploadVideo(String order_id, File video, ReqCallback<ItemPic> cb) {
		ApiParams params = new ApiParams();
		params.add("order_id", order_id);
		params.add("filename", video.getName());
		return MhhHttp.post(formatedUrl("/api/consigntradeapi/uploadvideo", null, params), video, cb);
	}
	
	/**
	 * 上传图片
	 * @param game_id
	 * @param bookId
	 * @param bmp
	 * @param cb
	 */
	public static String uploadImage(long game_id, String bookId, Bitmap bmp, ReqCallback<ItemPic> cb) {
		ApiParams params = new ApiParams();
		params.add("book_id", bookId);
		params.add("game_id", game_id);
		params.add("area_id", 0);
		params.add("group_id", 0);
		return MhhHttp.post(formatedUrl("/api/accountapi/doupload", null, params), bmp, cb);
	}
	
	/**
	 * 寄售上传图片
	 * @param game_id
	 * @param bookId
	 * @param bmp
	 * @param cb
	 */
	public static String uploadJishouImage(long game_id, String bookId, Bitmap bmp, ReqCallback<ItemPic> cb) {
		ApiParams params = new ApiParams();
		params.add("book_id", bookId);
		params.add("game_id", game_id);
		params.add("area_id", 0);
		params.add("group_id", 0);
		return MhhHttp.post(formatedUrl("/api/consigntradeapi/doupload", null, params), bmp, cb);
	}
	
	/**
	 * 上传退款图片
	 */
	public static String uploadRefundImage(long game_id, String bookId, Bitmap bmp, ReqCallback<ItemPic> cb) {
		ApiParams params = new ApiParams();
		params.add("book_id", bookId);
		params.add("game_id", game_id);
		params.add("area_id", 0);
		params.add("group_id", 0);
		return MhhHttp.post(formatedUrl("/api/commonapi/doupload", null, params), bmp, cb);
	}
	
	/**
	 * 上传评价图片
	 */
	public static void uploadEvalImage(long game_id, String bookId, Bitmap bmp, ReqCallback<ItemPic> cb) {
		ApiParams params = new ApiParams();
		params.add("book_id", bookId);
		params.add("game_id", game_id);
		params.add("area_id", 0);
		params.add("group_id", 0);
		MhhHttp.post(formatedUrl("/api/commonapi/doupload", null, params), bmp, cb);
	}
	
	/**
	 * 删除图片
	 * @param id 图片的Id
	 * @param cb
	 */
	public static void deleteImageById(int id, ReqCallback<Object> cb) {
		MhhHttp.get(formatedUrl("/api/accountapi/goods", "DeleteImage", new ApiParams("id", id)), cb);
	}
	
	/**
	 * 设置封面图片
	 * @param book_id
	 * @param thumbnail
	 * @param cb
	 */
	public static void setImageCover(String book_id, String thumbnail, ReqCallback<Object> cb) {
		ApiParams params = new ApiParams();
		params.add("book_id", book_id);
		params.add("thumbnail", thumbnail);
		MhhHttp.get(formatedUrl("/api/accountapi/goods", "SetThumbnailImage", params), cb);
	}
	
	/**
	 * 卖家验号
	 * @param order_id 订单id
	 */
	public static String refundSellerStartVerify(String order_id, ReqCallback<Object> cb) {
		return MhhHttp.get(formatedUrl("/api/accountapi/trade", "SellerApplyVerify", new ApiParams("order_id", order_id)), cb);
	}
	
	/**
	 * 卖家同意退款
	 * @param order_id 订单id
	 */
	public static void sellerAllowRefund(String order_id, ReqCallback<Object> cb) {
		MhhHttp.get(formatedUrl("/api/accountapi/trade", "SellerAllowRefund", new ApiParams("order_id", order_id)), cb);
	}
	
	/**
	 * 卖家拒绝退款
	 * @param order_id 订单id
	 */
	public static String sellerRefuseRefund(String order_id, String refuse_refund_reason, String image_verify, ReqCallback<Object> cb) {
		ApiParams params = new ApiParams("order_id", order_id);
		params.add("refuse_refund_reason", refuse_refund_reason);
		params.add("image_list", image_verify);
		return MhhHttp.get(formatedUrl("/api/accountapi/trade", "SellerRefuseRefund", params), cb);
	}
	/**
	 * 卖家同意退款
	 * @param order_id 订单id
	 */
	public static void sellerAllowRefundForCloud(String order_id, ReqCallback<Object> cb) {
		MhhHttp.get(formatedUrl("/gate/cloud", "SellerAllowRefund", new ApiParams("order_id", order_id)), cb);
	}
	/**
	 * 卖家拒绝退款
	 * @param order_id 订单id
	 */
	public static String sellerRefuseRefundForCloud(String order_id, String refuse_refund_reason, String image_verify, ReqCallback<Object> cb) {
		ApiParams params = new ApiParams("order_id", order_id);
		params.add("refuse_refund_reason", refuse_refund_reason);
		params.add("image_list", image_verify);
		return MhhHttp.get(formatedUrl("/gate/cloud", "SellerRefuseRefund", params), cb);
	}
	
	
	/**
	 * 我购买的商品确认下单
	 * @param order_id
	 * @param callback
	 */
	public static String checkBuy(String order_id, ReqCallback<SimpleTradeModel> callback) {
		ApiParams params = new ApiParams();
		params.add("order_id", order_id);
		return MhhHttp.get(formatedUrl("/api/accountapi/trade", "SimpleTradeDetail", params), callback);
	}
	/**
	 * 我购买的商品确认下单
	 * @param order_id
	 * @param callback
	 */
	public static String checkBuyJiShou(String order_id, ReqCallback<SimpleTradeModel> callback) {
		ApiParams params = new ApiParams();
		params.add("order_id", order_id);
		return MhhHttp.get(formatedUrl("/api/consigntradeapi/order", "SimpleTradeDetail", params), callback);
	}
	
}
