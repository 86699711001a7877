/*
 * Holds only string constants, grouped by the Chinese doc comments above each group; the class has
 * no behaviour.
 */
package com.quararex.mhh.business.common;

public class YouMengParams {
	/**
	 * 代练板块 大区总页进大区
	 */
	public static final String DAILIAN_WZRY="dailianWZRY";
	/**
	 * Most groups have one constant per game, told apart by a WZRY, LZG or YXLM suffix, and some
	 * add an unsuffixed general one.
	 */
	public static final String DAILIAN_LZG="dailianLZG";
	public static final String DAILIAN_YXLM="dailianYXLM";

	/**
	 * 代练板块 大区总页切换到小区
	 */
	public static final String SWITCH_DAILIAN_WZRY="switchDaiLianWZRY";
	public static final String SWITCH_DAILIAN_LZG="switchDaiLianLZG";
	public static final String SWITCH_DAILIAN_YXLM="switchDaiLianYXLM";
	/**
	 * 代练点击
	 */
	public static final String CLICK_DAILIAN="homeDaiLian";

	/**
	 * 代练板块 陪玩 (代练)列表下单点击列表项buy
	 */
	public static final String DAILIAN_LIST_SELL_CLICK_WZRY="dailianListSellClickWZRY";
	public static final String DAILIAN_LIST_SELL_CLICK_LZG="dailianListSellClickLZG";
	public static final String DAILIAN_LIST_SELL_CLICK_YXLM="dailianListSellClickYXLM";
	/**
	 * The unsuffixed value starts with "daiLian", while the suffixed ones above start with
	 * "dailian", so the string case differs inside the group.
	 */
	public static final String DAILIAN_LIST_SELL_CLICK="daiLianListSellClick";

	/**
	 * 代练板块 大区总页列表，点击代练求接，直接联系客服
	 */
	public static final String DAILIAN_SEEK_WZRY = "daiLianSeekWZRY";
	public static final String DAILIAN_SEEK_LZG = "daiLianSeekLZG";
	public static final String DAILIAN_SEEK_YXLM = "daiLianSeekYXLM";
	public static final String DAILIAN_SEEK = "daiLianSeek";
	/**
	 * 代练板块 大区总页列表，点击服务，直接联系客服
	 */
	public static final String DAILIAN_SERVICE_WZRY = "daiLianServiceWZRY";
	public static final String DAILIAN_SERVICE_LZG = "daiLianServiceLZG";
	public static final String DAILIAN_SERVICE_YXLM = "daiLianServiceYXLM";
	public static final String DAILIAN_SERVICE = "daiLianService";

	/**
	 * 首页
	 */
	//账号
	public static final String HOME_ACCOUNT = "homeAccount";
	//点券
	public static final String HOME_DIANQUAN = "homeDianQuan";
	//金币
	public static final String HOME_JINBI = "homeJinBi";
	//代练
	public static final String HOME_PEIWAN = "homeDaiLian";
	//装备
	public static final String HOME_ZHUANGBEI = "homeZhuangBei";
	//首充
	public static final String HOME_SHOUCHONG = "homeShouChong";
	//续充
	public static final String HOME_XUCHONG = "homeXuXhong";
	//专服
	public static final String HOME_ZHUANYONG = "homeZhuanYong";
	//市场
	public static final String HOME_SHICHANG = "homeShiChang";

	/**
	 * 代练板块  陪玩联系客服
	 */
	//王者荣耀
	public static final String CONTACT_DAILIAN_SERVICE_WZRY = "contactDaiLianServiceWZRY";
	public static final String CONTACT_DAILIAN_SEEK_WZRY = "contactDaiLianSeekWZRY";
	public static final String CONTACT_DAILIAN_SERVICE_LZG = "contactDaiLianServiceLZG";
	public static final String CONTACT_DAILIAN_SEEK_LZG = "contactDaiLianSeekLZG";
	public static final String CONTACT_DAILIAN_SERVICE_YXLM = "contactDaiLianServiceYXLM";
	public static final String CONTACT_DAILIAN_SEEK_YXLM = "contactDaiLianSeekYXLM";
	/**
	 * The two general constants have no game suffix, like the unsuffixed ones in the other groups.
	 */
	public static final String CONTACT_DAILIAN_SEEK = "contactDaiLianSeek";
	public static final String CONTACT_DAILIAN_SERVICE = "contactDaiLianService";
}
