package com.quararex.mhh.service;

import android.app.Activity;
import android.graphics.Bitmap;

import com.quararex.mcommon.security.DES;
import com.quararex.mcommon.template.TemplateConfig;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.common.network.AuthMhhHttp;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ReqCallback;
import com.quararex.mhh.model.CheckBuyResponse;
import com.quararex.mhh.model.DaiLianSimpleResponse;
import com.quararex.mhh.model.DianQuanTimeConfigResponse;
import com.quararex.mhh.model.DianQuanTimeRecommendResponse;
import com.quararex.mhh.model.DqMatchListResponse;
import com.quararex.mhh.model.DqPrice;
import com.quararex.mhh.model.Fee;
import com.quararex.mhh.model.HomeGoodsTypeResponse;
import com.quararex.mhh.model.MyShouChongAccountsInfoList;
import com.quararex.mhh.model.PartialRefundPreInfo;
import com.quararex.mhh.model.PeiWan;
import com.quararex.mhh.model.PeiWanBuyInfo;
import com.quararex.mhh.model.PersonalNumResponse;
import com.quararex.mhh.model.RecommendGoodsResponse;
import com.quararex.mhh.model.RecommendPrice;
import com.quararex.mhh.model.RefundAmount;
import com.quararex.mhh.model.SendSmsGetPwd;
import com.quararex.mhh.model.ShouChongAccounts;
import com.quararex.mhh.model.ShouChongAccountsFillInfo;
import com.quararex.mhh.model.ShouChongAccountsInfoList;
import com.quararex.mhh.model.TradeCondep;
import com.quararex.mhh.model.TradeDailian;
import com.quararex.mhh.model.TradeDep;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.model.TradePeiWan;
import com.quararex.mhh.model.WeexConfigResponse;
import com.quararex.mhh.model.XuChongAccountFillInfo;
import com.quararex.mhh.model.XuChongDetailInfo;
import java.util.Map;

public class ServiceApi {

	public static String getTransactionIndexData(
			int currency_id, ReqCallback<DqPrice> cb) {
		ApiParams params = new ApiParams("req_from",0);
		params.add("currency_id", currency_id);

		return MhhHttp.get(
				formatedUrl("/api/dianquanapi/order", "GetTransactionIndexData", params), cb);
	}
	
	public static String querySellingPirceStockList(int page,int currency_id, ReqCallback<DqMatchListResponse> cb) {
		ApiParams params = new ApiParams("req_from",0);
		params.add("page", page);
		params.add("size", 70);
		params.add("currency_id",currency_id);

		return MhhHttp.get(
				formatedUrl("/api/dianquanapi/order", "QuerySellingPriceStockList", params), cb);
	}
	
	public static String queryWantBuyPriceAmountList(int page,int currency_id, ReqCallback<DqMatchListResponse> cb) {
		ApiParams params = new ApiParams("req_from",0);
		params.add("page", page);
		params.add("currency_id", currency_id);	

		return MhhHttp.get(
				formatedUrl("/api/dianquanapi/order", "QueryWantBuyPriceAmountList", params), cb);
	}
	
	public static String queryWantBuyPriceAmountList1(String price,int currency_id, ReqCallback<DqMatchListResponse> cb) {
		ApiParams params = new ApiParams("req_from",0);
		params.add("price", price);
		params.add("currency_id",currency_id);	

		return MhhHttp.get(
				formatedUrl("/api/dianquanapi/order", "QueryWantBuyPriceAmountList", params), cb);
	}
	
	public static String queryMatchedSellingPriceStockList(String price,int currency_id, ReqCallback<DqMatchListResponse> cb) {
		ApiParams params = new ApiParams("req_from",0);
		params.add("price", price);
		params.add("currency_id", currency_id);	

		return MhhHttp.get(
				formatedUrl("/api/dianquanapi/order", "QueryMatchedSellingPriceStockList", params), cb);
	}
    
    public static String queryGameTimePriceOptionConf(int gameid,int price_type, ReqCallback<DianQuanTimeConfigResponse> cb) {
        ApiParams params = new ApiParams("game_id",gameid);
        params.add("price_type",price_type);

        return MhhHttp.get(
                formatedUrl("/api/accountapi/config", "QueryGameTimePriceOptionConf", params), cb);
    }

	public static String getRecommendDqInfo(ReqCallback<DianQuanTimeRecommendResponse> cb) {
		ApiParams params = new ApiParams();

		return MhhHttp.get(
				formatedUrl("/api/tradeapi/config", "RecommendProduct4Index", params), cb);
	}
    
    public static void buyDqTime(Activity ctx, int gameid, String b_sdid, String b_uid, int quantity,
			int price_type, int area_id, int group_id, ReqCallback<TradeDianQuan> cb) {
		ApiParams params = new ApiParams();
		params.add("game_id", gameid);
		params.add("b_sdid", b_sdid);
		params.add("b_account", b_uid);
		params.add("mid_account", "alipay");
		params.add("quantity", quantity);
		params.add("price_type", price_type);
		params.add("area_id", area_id);

		AuthMhhHttp.get(ctx,
				formatedUrl("/api/dianquanapi/order","TimeBuyGoods", params), cb);
	}
	
	public static void wantBuyRefund(Activity ctx, String order_id,ReqCallback<RefundAmount> cb) {
		ApiParams params = new ApiParams();
		params.add("order_id", order_id);
		
		AuthMhhHttp.get(ctx,
				formatedUrl("/api/dianquanapi/order", "WantBuyRefund", params), cb);
	}
	
	public static void getTransactionRecommendPrice(Activity ctx, int quantity, int currency_id,ReqCallback<RecommendPrice> cb) {
		ApiParams params = new ApiParams();
		params.add("quantity", quantity);
		params.add("currency_id", currency_id);
		
		AuthMhhHttp.get(ctx,
				formatedUrl("/api/dianquanapi/order","GetTransactionRecommendPrice", params), cb);
	}
	
	//部分退款
	public static void allowPartialRefundPre(Activity ctx,String order_id,ReqCallback<PartialRefundPreInfo> cb) {
		ApiParams params=new ApiParams();
		params.add("order_id", order_id);
		
		AuthMhhHttp.get(ctx, 
				formatedUrl("/api/accountapi/trade", "PartialRefundSellerAllowPre", params), cb);
	}

	public static void getTradeFee(Activity ctx, String price, String gameid, int productType,ReqCallback<Fee> cb){
		ApiParams params=new ApiParams();
		params.add("goods_type", productType);
		params.add("game_id", gameid);
		params.add("amount", price);
		AuthMhhHttp.get(ctx, 
				formatedUrl("/api/accountapi/goods", "GetSellerFee", params), cb);
	}

	//Deal with evaluation
	public static String ReplyEval(Activity ctx,String orderId, String remark, String image_list, MhhReqCallback<Object> cb) {
		ApiParams params=new ApiParams();
		params.add("remark", remark);
		params.add("order_id", orderId);
		params.add("image_list", image_list);
		params.add("reply_type", 0);
		
		return AuthMhhHttp.get(ctx, 
				formatedUrl("/api/tradeapi/order", "ReplyEval", params), cb);
	}

	//Deal with addition comment
	public static String ReplyEvalMore(Activity ctx,String orderId, String remark, String image_list, MhhReqCallback<Object> cb) {
		ApiParams params=new ApiParams();
		params.add("remark", remark);
		params.add("order_id", orderId);
		params.add("image_list", image_list);
		params.add("reply_type", 1);

		return AuthMhhHttp.get(ctx,
				formatedUrl("/api/tradeapi/order", "ReplyEval", params), cb);
	}
	
	public static String GetUserBizStatistics(String b_uid,MhhReqCallback<PersonalNumResponse> cb) {
		ApiParams params=new ApiParams();
		params.add("b_uid", b_uid);
		
		return MhhHttp.get(
				formatedUrl("/api/accountapi/trade", "GetUserBizStatistics", params), cb);
	}

	
	//首充界面
	public static String getShouChongInfoFirst(int gameid,MhhReqCallback<ShouChongAccounts> cb) {
		ApiParams params=new ApiParams();
		params.add("game_id", gameid);
		
		return MhhHttp.get(
				formatedUrl("/gate/depapi/goods", "getDepPage", params), cb);
	}
	
	
	//首充界面
	public static String getShouChongInfoWithBookId(int gameid,String bookid,MhhReqCallback<ShouChongAccounts> cb) {
		ApiParams params=new ApiParams();
		params.add("game_id", gameid);
		params.add("book_id", bookid);
		
		return MhhHttp.get(
				formatedUrl("/gate/depapi/goods", "getDepPage", params), cb);
	}

	
	//首充界面
	public static String getShouChongInfo(int game_id,int game_os,int game_operator_id,String item_id,MhhReqCallback<ShouChongAccounts> cb) {
		ApiParams params=new ApiParams();
		params.add("game_id", game_id);
		params.add("game_app_os", game_os);
		if(game_operator_id != -100){
			params.add("game_operator_id", game_operator_id);
		}
		if(StringUtil.isNotEmpty(item_id)){
			params.add("item_id", item_id);
		}

		return MhhHttp.get(
				formatedUrl("/gate/depapi/goods", "getDepPage", params), cb);
	}
	
	//首充填写信息界面
	public static String getShouChongFillPageInfo(Activity ctx,String book_id,MhhReqCallback<ShouChongAccountsFillInfo> cb) {
		ApiParams params=new ApiParams();
		params.add("book_id", book_id);
		params.add("num", 1);
		
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/depapi/goods", "getFillPage", params), cb);
	}
	
	//续充填写账号界面
	public static String getXuChongInfo(Activity ctx,String dep_account,String index_info,MhhReqCallback<XuChongDetailInfo> cb) {
		ApiParams params=new ApiParams();
		params.add("dep_account", dep_account);
		params.add("order_id", index_info);
		
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/condepapi/goods", "getConDepPage", params), cb);
	}
	
	//续充填写信息界面
	public static String getXuChongFillPageInfo(Activity ctx,String book_id,int num, MhhReqCallback<XuChongAccountFillInfo> cb) {
		ApiParams params=new ApiParams();
		params.add("book_id", book_id);
		params.add("num", num);
		
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/condepapi/goods", "getFillPage", params), cb);
	}
	
	//首充立即购买
	public static String buyShouChongDirectly(Activity ctx,String book_id,String buy_values,ReqCallback<TradeDep> cb) {
		ApiParams params=new ApiParams();
		params.add("book_id", book_id);
		params.add("num", 1);
		params.add("buy_tips", buy_values);
		
		return AuthMhhHttp.get(ctx, 
				formatedUrl("/gate/depapi/order", "buyGoods", params), cb);
	}
	
	//首充填写信息之后购买
	public static String buyShouChongWithInfo(Activity ctx,int area_id,int group_id,String book_id,String buy_tips,String buy_values,String secretTips,String secretValues,ReqCallback<TradeDep> cb) {
		ApiParams params=new ApiParams();
		params.add("book_id", book_id);
		params.add("num", 1);
		params.add("buy_tips", buy_tips);
		params.add("buy_values",buy_values);
		if(area_id != -99){
			params.add("area_id",area_id);
		}
		if(group_id != -99){
			params.add("group_id",group_id);
		}
		//secretValues 需要加密
		try {
			if(!StringUtil.isEmpty(secretValues) ){
				if(!secretValues.equals("null")){
					params.add("secret_values",DES.encryptDES(secretValues, TemplateConfig.RANDOM_KEY));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(!StringUtil.isEmpty(secretTips)){
				if(!secretTips.equals("null")){
					params.add("secret_tips",DES.encryptDES(secretTips, TemplateConfig.RANDOM_KEY));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return AuthMhhHttp.get(ctx, 
				formatedUrl("/gate/depapi/order", "buyGoods", params), cb);
	}
	
	//首充继续支付
	public static void payAgainShouChong(Activity ctx,String order_id,ReqCallback<TradeDep> cb){
		ApiParams params=new ApiParams();
		params.add("order_id", order_id);
		
		AuthMhhHttp.get(ctx,
				formatedUrl("/gate/depapi/order", "PayAgain", params), cb);
	}
	
	//续充立即购买
	public static String buyXuChongDirectly(Activity ctx, String book_id, int num, String secretValues, ReqCallback<TradeCondep> cb) {
		ApiParams params = new ApiParams();
		params.add("book_id", book_id);
		params.add("num", num);
		try {
			if(!StringUtil.isEmpty(secretValues) ){
				if(!secretValues.equals("null")){
					params.add("secret_values",DES.encryptDES(secretValues, TemplateConfig.RANDOM_KEY));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return AuthMhhHttp.get(ctx, 
				formatedUrl("/gate/condepapi/order", "buyGoods", params), cb);
	}
	
	//续充填写完信息之后购买
	public static String buyXuChongWithInfo(Activity ctx, int area_id, int group_id, String book_id, int num, String buy_values, String secretTips, String secretValues, ReqCallback<TradeCondep> cb) {
		ApiParams params = new ApiParams();
		params.add("book_id", book_id);
		params.add("num", num);
		params.add("buy_values", buy_values);
		if(area_id != -99){
			params.add("area_id",area_id);
		}
		if(group_id != -99){
			params.add("group_id",group_id);
		}
		//secretValues 需要加密
		try {
			if(!StringUtil.isEmpty(secretValues) ){
				if(!secretValues.equals("null")){
					params.add("secret_values",DES.encryptDES(secretValues, TemplateConfig.RANDOM_KEY));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(!StringUtil.isEmpty(secretTips)){
				if(!secretTips.equals("null")){
					params.add("secret_tips",DES.encryptDES(secretTips, TemplateConfig.RANDOM_KEY));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return AuthMhhHttp.get(ctx, 
				formatedUrl("/gate/condepapi/order", "buyGoods", params), cb);
	}
	
	//续充支付
	public static void payAgainXuChong(Activity ctx,String order_id, ReqCallback<TradeCondep> cb) {
		ApiParams params = new ApiParams();
		params.add("order_id", order_id);
		
		AuthMhhHttp.get(ctx, 
				formatedUrl("/gate/condepapi/order", "PayAgain", params), cb);
	}
	//代练继续支付
	public static void payAgainDaiLian(Activity ctx,String order_id, ReqCallback<TradeDailian> cb) {
		ApiParams params = new ApiParams();
		params.add("order_id", order_id);

		AuthMhhHttp.get(ctx,
				formatedUrl("/gate/dltradeapi/order", "ServicePayAgain", params), cb);
	}

	//续充查看我的续充账号列表
	public static String getMyShouChongAccounts(Activity ctx,int game_id, ReqCallback<MyShouChongAccountsInfoList> cb) {
		ApiParams params = new ApiParams(); 
		params.add("game_id", game_id);
		
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/condepapi/order", "queryMyDepAccounts", params), cb);
	}
	
	//续充查看匹配的账号
	public static String queryMatchedShouChongAccounts(Activity ctx,String dep_account, int game_id, ReqCallback<ShouChongAccountsInfoList> cb) {
		ApiParams params = new ApiParams(); 
		params.add("dep_account", dep_account);
		params.add("game_id", game_id);
		
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/condepapi/order", "queryMatchedDepAccounts", params), cb);
	}
	
	public static String getRecommendGoodsResponse(String book_id, int goods_kind, String expo_key, MhhReqCallback<RecommendGoodsResponse> cb) {
		ApiParams params = new ApiParams(); 
		params.add("book_id", book_id);
		params.add("goods_type", goods_kind);
		params.add("rcmd_position", expo_key);
		
		return MhhHttp.get(
				formatedUrl("/api/accountapi/goods", "GetAIRecommendGoodsList", params), cb);
	}
	
	public static String getWeexConfig(MhhReqCallback<WeexConfigResponse> cb) {
		
		return MhhHttp.get(
				formatedUrl("/gate/frontconfigapi", "GetWeexConfig"), cb);
	}

	public static String sendHttpRequestForWeex(String url,MhhReqCallback<String> cb){
		return MhhHttp.getDirectly(url,cb);
	}

	public static String postHttpRequestForWeex(String url, Bitmap bitmap, MhhReqCallback<String> cb){
		return MhhHttp.postDirectly(url,bitmap,cb);
	}

	public static String postHttpRequestForWeexNew(String url, String jsonObject, MhhReqCallback<String> cb){
		return MhhHttp.postForWeex(url,jsonObject,cb);
	}
	
	public static String CheckBeforeBuy(String book_id, int goods_type, MhhReqCallback<CheckBuyResponse> cb) {
		ApiParams params = new ApiParams();
		params.add("book_id", book_id);
		params.add("goods_type", goods_type);
		return MhhHttp.get(
				formatedUrl("/gate/frontconfigapi", "CheckBeforeBuy", params), cb);
	}
	
	public static String allowConsultModify(Activity ctx,String order_id,String consult_no, MhhReqCallback<DaiLianSimpleResponse> cb) {
		ApiParams params=new ApiParams();
		params.add("req_from",0);
		params.add("order_id", order_id);
		params.add("consult_no", consult_no);
		
		return MhhHttp.get(
				formatedUrl("/gate/dltradeapi/order", "AllowConsultModify", params), cb);
	}
	
	public static String refuseConsultModify(Activity ctx,String order_id,String consult_no, MhhReqCallback<DaiLianSimpleResponse> cb) {
		ApiParams params=new ApiParams();
		params.add("req_from",0);
		params.add("order_id", order_id);
		params.add("consult_no", consult_no);
		
		return MhhHttp.get(
				formatedUrl("/gate/dltradeapi/order", "RefuseConsultModify", params), cb);
	}
	
	public static String cancelConsultModify(Activity ctx,String order_id,String consult_no, MhhReqCallback<DaiLianSimpleResponse> cb) {
		ApiParams params=new ApiParams();
		params.add("req_from",0);
		params.add("order_id", order_id);
		params.add("consult_no", consult_no);

		return MhhHttp.get(
				formatedUrl("/gate/dltradeapi/order", "CancelConsultModify", params), cb);
	}
	
	public static String cancelConsultSettle(Activity ctx,String order_id,String consult_no, MhhReqCallback<DaiLianSimpleResponse> cb) {
		ApiParams params=new ApiParams();
		params.add("req_from",0);
		params.add("order_id", order_id);
		params.add("consult_no", consult_no);
		
		return MhhHttp.get(
				formatedUrl("/gate/dltradeapi/order", "CancelConsultSettle", params), cb);
	}
	
	public static String allowConsultSettle(Activity ctx,String order_id,String consult_no, MhhReqCallback<DaiLianSimpleResponse> cb) {
		ApiParams params=new ApiParams();
		params.add("req_from",0);
		params.add("order_id", order_id);
		params.add("consult_no", consult_no);

		return MhhHttp.get(
				formatedUrl("/gate/dltradeapi/order", "AllowConsultSettle", params), cb);
	}
	
	public static String refuseConsultSettle(Activity ctx,String order_id,String consult_no, MhhReqCallback<DaiLianSimpleResponse> cb) {
		ApiParams params=new ApiParams();
		params.add("req_from",0);
		params.add("order_id", order_id);
		params.add("consult_no", consult_no);

		return MhhHttp.get(
				formatedUrl("/gate/dltradeapi/order", "RefuseConsultSettle", params), cb);
	}
	
	public static String daiLianConfirmBuy(Activity ctx,String order_id, MhhReqCallback<DaiLianSimpleResponse> cb) {
		ApiParams params=new ApiParams();
		params.add("req_from",0);
		params.add("order_id", order_id);

		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/dltradeapi/order", "ConfirmBuy", params), cb);
	}

	public static String peiWanConfirmBuy(Activity ctx,String order_id, MhhReqCallback<DaiLianSimpleResponse> cb) {
		ApiParams params=new ApiParams();
		params.add("req_from",0);
		params.add("order_id", order_id);

		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/playtradeapi/order", "ConfirmBuy", params), cb);
	}
	
	public static String daiLianConfirmGrt(Activity ctx,String order_id, MhhReqCallback<DaiLianSimpleResponse> cb) {
		ApiParams params=new ApiParams();
		params.add("req_from",0);
		params.add("order_id", order_id);
		
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/dltradeapi/order", "ConfirmGrt", params), cb);
	}
	
	public static String verifySms(Activity ctx,String phone,String code, MhhReqCallback<SendSmsGetPwd> cb) {
		ApiParams params=new ApiParams();
		params.add("validCode", phone);
		params.add("sms_context_id", code);
		params.add("validType", 2);
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/smsapi", "verifySms", params), cb);
	}
	
	public static String QueryDLAuthority(Activity ctx, String uid, String phone, MhhReqCallback<DaiLianSimpleResponse> cb) {
		ApiParams params=new ApiParams();
		params.add("phone", phone);
		params.add("b_uid", uid);
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/dltradeapi/order", "querydlauthority", params), cb);
	}
	
	public static String getHomeGoodsType(MhhReqCallback<HomeGoodsTypeResponse> cb) {
		ApiParams params=new ApiParams();
		return MhhHttp.get(
				formatedUrl("/gate/depapi/config", "getindexentry", params), cb);
	}
	
	//完成代练
	public static String completeDl(Activity ctx, String orderId,MhhReqCallback<DaiLianSimpleResponse> cb) {
		ApiParams params = new ApiParams();
		params.add("order_id", orderId);
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/dltradeapi/order", "CompleteDL", params), cb);
	}
	
	public static String isInBlackList(Activity ctx, String b_uid,MhhReqCallback<DaiLianSimpleResponse> cb) {
		ApiParams params = new ApiParams();
		params.add("goods_b_uid", b_uid);
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/frontconfigapi", "isInBlackList", params), cb);
	}

	//陪玩信息
	public static String getPeiWanInfo(Activity ctx,int game_id,Map<String,String> map,MhhReqCallback<PeiWanBuyInfo> cb) {
		ApiParams params=new ApiParams();
		params.add("game_id", game_id);
		if(null != map && map.size() > 0){
			for(String key:map.keySet()){
				params.add(key, map.get(key));
			}
		}
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/playtradeapi/goods", "getGoodsInfo", params), cb);
	}

	//查看交易状态
	public static String getPeiWanDetail(String bookId,ReqCallback<PeiWan> cb) {
		ApiParams params=new ApiParams();
		params.add("book_id", bookId);
		return MhhHttp.get(
				formatedUrl("/gate/playtradeapi/goods", "GetGoodsStatus", params), cb);
	}
	//立即下单
	public static String buyPeiWanWithInfo(Activity ctx, String book_id, String buy_tips, String buy_values, String secretTips, String secretValues, ReqCallback<TradePeiWan> cb) {
		ApiParams params = new ApiParams();
		params.add("book_id", book_id);
		params.add("num", 1);
		params.add("buy_tips", buy_tips);
		params.add("buy_values", buy_values);

		//secretValues 需要加密
		try {
			if(!StringUtil.isEmpty(secretValues) ){
				if(!secretValues.equals("null")){
					params.add("secret_values",DES.encryptDES(secretValues, TemplateConfig.RANDOM_KEY));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(!StringUtil.isEmpty(secretTips)){
				if(!secretTips.equals("null")){
					params.add("secret_tips",DES.encryptDES(secretTips, TemplateConfig.RANDOM_KEY));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return AuthMhhHttp.get(ctx,
				formatedUrl("/gate/playtradeapi/order", "buyplaygoods", params), cb);
	}
}
