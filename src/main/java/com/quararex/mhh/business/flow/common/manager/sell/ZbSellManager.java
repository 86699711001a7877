/*
 * Maps an equipment listing's state code to display data for the sell flow: a status title, an
 * icon, a description and an optional warning, each held in a ZbSellState. Every getter looks up
 * the held listing's current code and falls back to a shared 未知状态 entry when no entry exists.
 * refreshZhuangbei refetches the listing by book_id and swaps it in only when the state code
 * differs; nothing is notified, so new values show only when callers read the getters again.
 */
package com.quararex.mhh.business.flow.common.manager.sell;

import android.app.Activity;
import android.util.SparseArray;

import com.quararex.mhh.R;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.BaseGoodInfo;
import com.quararex.mhh.model.ZhuangBei;
import com.quararex.mhh.service.ServiceApi;

public class ZbSellManager {
	/** 状态值 */
	public static final int ZHUANGBEI_STATE_PUBLICITY = 1;//公示中
	public static final int ZHUANGBEI_STATE_ONSELL = 2;//出售中
	public static final int ZHUANGBEI_STATE_SUCCESS = 7;//上架成功
	public static final int ZHUANGBEI_STATE_VERTIFY = 6;//审核中
	
	public static final int GOODS_STATE_FILTER_ALL = 0;
	public static final int GOODS_STATE_FILTER_ON_SELL = -3999;
	public static final int GOODS_STATE_FILTER_SOLD = -5999;

	public static final int GOODS_STATE_FILTER_OFF_SHELF = -2999;
	
	/**
	 * Holds only a title, so for unmapped codes getWarningText and getDescriptionText return null
	 * and getImgResID returns 0; it is static and has setters, so changing it affects every
	 * manager.
	 */
	private static final ZbSellState defaultState = new ZbSellState("未知状态");
	
	private final SparseArray<ZbSellState> stateMap = new SparseArray<ZbSellState>();
	
	private Activity activity;
	private BaseGoodInfo zhuangbei;

	private boolean isStateChanged;

	
	/**
	 * Builds a ZhuangBei with only the state code and a null activity, used solely by static
	 * getStateText.
	 */
	private ZbSellManager(int state) {
		zhuangbei = new ZhuangBei();
		zhuangbei.state = state;
		initialStateMap();
	}

	public ZbSellManager(Activity activity, BaseGoodInfo goodInfo) {
		this.activity = activity;
		this.zhuangbei = goodInfo;
		initialStateMap();
	}
	
	/**
	 * 根据不同的状态值,展示不同的状态信息
	 */
	public void initialStateMap(){
		// Only the review state carries a warning; the other three pass null. Codes 2 and 7 share
		// the description 商品上架成功 but differ in title.
		stateMap.put(ZHUANGBEI_STATE_VERTIFY, new ZbSellState("客服将登录您的账号进行审核，审核通过后即可出售", R.drawable.icon_doing,"商品审核中","商品审核中，请耐心等待"));
		stateMap.put(ZHUANGBEI_STATE_PUBLICITY, new ZbSellState(null, R.drawable.icon_doing,"商品公示中","商品公示3天，公示结束后，买家可购买"));
		stateMap.put(ZHUANGBEI_STATE_ONSELL, new ZbSellState(null, R.drawable.icon_doing,"出售中","商品上架成功"));
		stateMap.put(ZHUANGBEI_STATE_SUCCESS, new ZbSellState(null, R.drawable.icon_doing,"上架成功","商品上架成功"));
	}

	public int getStateCode() {
		return zhuangbei.state;
	}

	public String getStateText() {
		return getState().getStateText();
	}
	
	public String getWarningText() {
		return getState().getWarningText();
	}
	
	public String getDescriptionText() {
		return getState().getDescription();
	}
	
	public int getImgResID() {
		return getState().getImgResID();
	}
	
	public static String getStateText(int state) {
		// Example: getStateText(2) returns 出售中; getStateText(4) has no entry and returns 未知状态.
		return new ZbSellManager(state).getStateText();
	}


	/**
	 * 获取最新的装备的信息，确保状态一样
	 */
	public void refreshZhuangbei() {
		// Only the state code is compared; a result with the same state but other changed fields
		// is dropped.
		ServiceApi.getGoodDetailZhuangBei(zhuangbei.book_id, null, null, new MhhReqCallback<ZhuangBei>(activity) {
			@Override
			protected void onSuccess(ZhuangBei result) {
				isStateChanged = zhuangbei.state != result.state;
				if (isStateChanged) {
					zhuangbei = result;
				}
			}
		});
	}

	/** 根据ID，获取状态对象的操作 */
	private ZbSellState getState() {
		ZbSellState result = stateMap.get(getStateCode());
		return result == null ? defaultState : result;
	}


}
