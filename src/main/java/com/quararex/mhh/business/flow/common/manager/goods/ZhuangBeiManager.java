/*
 * Drives the seller-side view of one equipment listing. The held ZhuangBei's state code selects a
 * GoodsState from stateMap, which supplies the label and the buttons with their handlers. The UI
 * reads getStateText, getActionCount and getActionText, then calls doAction with an index, which
 * runs one of the Runnable fields below. The off-shelf and refresh handlers end in refreshGoods,
 * which refetches the listing and tells the registered listener only when the state code has
 * changed. Edit and re-list first pass an SMS check through CheckMessage before opening the sell
 * form.
 */
package com.quararex.mhh.business.flow.common.manager.goods;

import android.app.Activity;
import android.util.SparseArray;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerZhuangBei;
import com.quararex.mhh.business.flow.sell.SendSmsFragment;
import com.quararex.mhh.business.flow.sell.equip.FillSellingEquipActivity;
import com.quararex.mhh.business.list.OffShelveReasonFragment;
import com.quararex.mhh.business.list.OffShelveReasonFragment_;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.TradeZhuangBei;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.model.ZhuangBei;
import com.quararex.mhh.service.ServiceApi;

public class ZhuangBeiManager {

	/**
	 * Lets CheckMessage hand control back once the SMS step reports success.
	 */
	interface MessageCallback {
		void Success();
	}

	/**
	 * Called by notifyZhuangbeiChanged with the refetched listing, only after refreshGoods sees a
	 * different state code.
	 */
	public static interface ZhuangbeiChangedListener {
		void onZhuangbeiChanged(ZhuangBei zhuangbei);
	}

	/** 装备状态值 */
	public static final int ZHUANGBEI_STATE_INITILIZE = 0; // 未知状态
	public static final int ZHUANGBEI_STATE_VERTIFY = 6;//审核中
	/** 装备过滤过滤列表状态值 */
	public static final int GOODS_STATE_FILTER_ALL = 0;
	public static final int ZHUANGBEI_STATE_ONSELL = 2;//出售中
	public static final int GOODS_STATE_FILTER_ON_SELL = -1999;

	public static final int ZHUANGBEI_STATE_OFFSHELF = 3;//已下架
	public static final int GOODS_STATE_FILTER_OFF_SHELF = -2999;

	public static final int ZHUANGBEI_STATE_TRADING = 7;//交易中
	public static final int GOODS_STATE_FILTER_ING = 10;

	public static final int ZHUANGBEI_STATE_SOLD = 4;//已出售
	public static final int GOODS_STATE_FILTER_SOLD = -3999;

	public static final int ZHUANGBEI_STATE_PUBLICITY = 1;//公示中
	/** 审核失败 */
	public static final int ZHUANGBEI_STATE_SH_FAIL = 0;//审核失败

	/**
	 * Refused listings show 已下架 and offer re-listing like code 3, but isOffShelf only matches code
	 * 3, so it returns false for 21.
	 */
	public static final int ZHUANGBEI_STATE_SH_REFUSE = 21;//审核未通过

	/**
	 * Mapped to a label-only GoodsState with no action pairs; its value 10 equals
	 * GOODS_STATE_FILTER_ING.
	 */
	public static final int ZHUANGBEI_STATE_SH_ING = 10;//审核中

	/**
	 * Returned by getState for any code with no stateMap entry, such as 0, which is the value of
	 * both ZHUANGBEI_STATE_INITILIZE and ZHUANGBEI_STATE_SH_FAIL; being static, one instance is
	 * shared by all managers.
	 */
	private static final GoodsState defaultState = new GoodsState("未知状态");


	/**
	 * Filled per instance because its entries hold this manager's Runnable fields, which read this
	 * manager's activity and zhuangbei.
	 */
	private final SparseArray<GoodsState> stateMap = new SparseArray<GoodsState>();

	private Activity activity;
	private ZhuangBei zhuangbei;
	private ZhuangbeiChangedListener zhuangbeiChangedListener;

	/**
	 * Written by refreshGoods; true when the last fetched state differed from the held one.
	 */
	private boolean isStateChanged;

	/**
	 * Builds a throwaway listing carrying only the state code and leaves activity null, so static
	 * getStateText uses it just to read a label.
	 */
	private ZhuangBeiManager(int state) {
		zhuangbei = new ZhuangBei();
		zhuangbei.state = state;
		initialStateMap();
	}

	public ZhuangBeiManager(Activity activity, ZhuangBei zhuangbei) {
		this.activity = activity;
		this.zhuangbei = zhuangbei;
		initialStateMap();
	}

	/**
	 * Called from the constructors, which run after all field initializers, so doEdit, doOffShelve
	 * and the other handlers are already set though declared below; calling this from a field
	 * initializer placed above them would store null handlers.
	 */
	public void initialStateMap() {
		stateMap.put(ZHUANGBEI_STATE_VERTIFY, new GoodsState("审核中", "编辑", doEdit, "下架", doOffShelve));
		stateMap.put(ZHUANGBEI_STATE_PUBLICITY, new GoodsState("公示中","下架", doOffShelve));
		stateMap.put(ZHUANGBEI_STATE_ONSELL, new GoodsState("出售中", "编辑", doEdit, "下架", doOffShelve));
		stateMap.put(ZHUANGBEI_STATE_TRADING, new GoodsState("交易中", "查看订单", doTradeDetail));
		stateMap.put(ZHUANGBEI_STATE_OFFSHELF, new GoodsState("已下架", "重新上架", doOnShelve));
		stateMap.put(ZHUANGBEI_STATE_SOLD, new GoodsState("已出售", "查看订单", doTradeDetail));
		stateMap.put(ZHUANGBEI_STATE_SH_ING, new GoodsState("审核中"));
		stateMap.put(ZHUANGBEI_STATE_SH_REFUSE, new GoodsState("已下架", "重新上架", doOnShelve));
	}

	public void setGoodsChangedListener(ZhuangbeiChangedListener zhuangbeiChangedListener) {
		this.zhuangbeiChangedListener = zhuangbeiChangedListener;
	}


	/** 以下是界面事件处理对象 */

	private Runnable doOffShelve = new Runnable() {
		@Override
		public void run() {
			// Games selected by Constants.needOffShelfReason go through the reason screen and
			// refresh when it calls back; other games are off-shelved directly by book_id.
			if (Constants.needOffShelfReason(zhuangbei.game_id)) {
				OffShelveReasonFragment_.go(activity, zhuangbei.book_id, 1, new OffShelveReasonFragment.OffShelveCallback() {

					@Override
					public void callback() {
						refreshGoods();
					}

				});
			} else {
				ServiceApi.ZbJbOffShelf(zhuangbei.book_id, new MhhReqCallback<Object>(activity) {

					@Override
					protected void onSuccess(Object result) {
						refreshGoods();
					}

				});
			}
		}
	};

	private Runnable doOnShelve = new Runnable() {
		@Override
		public void run() {
			// The sell form opens only when SendSmsFragment reports success through CheckMessage.
			CheckMessage(new MessageCallback() {
				@Override
				public void Success() {
					// Only sdid is filled in, from p_sdid; passing book_id makes the form work on
					// this existing listing, and mode 2 re-lists it.
					UserAccountInfo accountInfo = new UserAccountInfo();
					accountInfo.sdid = zhuangbei.p_sdid;
					FillSellingEquipActivity.go(activity, zhuangbei.game_id, zhuangbei.game_name, zhuangbei.book_id,
							TypeCondition.ZhuangBei, accountInfo, 2);//2代表上架
				}
			});
		}
	};

	private Runnable doEdit = new Runnable() {
		@Override
		public void run() {
			CheckMessage(new MessageCallback() {
				@Override
				public void Success() {
					UserAccountInfo accountInfo = new UserAccountInfo();
					accountInfo.sdid = zhuangbei.p_sdid;
					// Same flow as doOnShelve but with mode 1, which opens the form for editing.
					FillSellingEquipActivity.go(activity, zhuangbei.game_id, zhuangbei.game_name, zhuangbei.book_id, TypeCondition.ZhuangBei,
							accountInfo, 1);//1代表编辑
				}
			});
		}
	};

	private Runnable doRefresh = new Runnable() {
		@Override
		public void run() {
			// Asks the server to refresh the listing by book_id, then refetches it so a changed
			// state is picked up.
			ServiceApi.zbjbRefresh(zhuangbei.book_id, new MhhReqCallback<Object>(activity) {

				@Override
				protected void onSuccess(Object result) {
					refreshGoods();
				}

			});

		}
	};

	private Runnable doTradeDetail = new Runnable() {
		@Override
		public void run() {
			// With an empty order id nothing happens, so 查看订单 does nothing for such a listing.
			if (StringUtil.isNotEmpty(zhuangbei.order_id)) {
				ServiceApi.getZhuangBeiTradeDetail(activity, zhuangbei.order_id, new MhhReqCallback<TradeZhuangBei>(activity) {
					@Override
					protected void onSuccess(TradeZhuangBei trade) {
						// Wraps the fetched trade in a TradeManagerZhuangBei with second argument
						// 2 and runs its current state action only if it has one.
						TradeManagerZhuangBei manager = new TradeManagerZhuangBei(activity, 2, trade);
						if (manager.hasStateAction()) {
							manager.doStateAction();
						}
					}
				});
			}
		}
	};


	/** 以下是业务接口 */

	public int getStateCode() {
		return zhuangbei.state;
	}

	public String getStateText() {
		return getState().getStateText();
	}

	public int getActionCount() {
		return getState().getActionCount();
	}

	public String getActionText(int index) {
		return getState().getActionText(index);
	}

	/**
	 * The index picks one of the action pairs given to the GoodsState for the current code; the
	 * default and label-only states are given none.
	 */
	public void doAction(int index) {
		getState().doAction(index);
	}

	/**
	 * Example: getStateText(4) returns 已出售, while getStateText(0) finds no entry and returns 未知状态.
	 */
	public static String getStateText(int state) {
		return new ZhuangBeiManager(state).getStateText();
	}

	/**
	 * 获取最新的装备的信息，确保状态一样
	 */
	public void refreshGoods() {
		// Fetches by book_id with the two optional arguments null. Only state codes are compared,
		// so if other fields changed but the state did not, the held object is kept and no
		// listener is told.
		ServiceApi.getGoodDetailZhuangBei(zhuangbei.book_id, null, null, new MhhReqCallback<ZhuangBei>(activity) {
			@Override
			protected void onSuccess(ZhuangBei result) {
				isStateChanged = zhuangbei.state != result.state;
				if (isStateChanged) {
					zhuangbei = result;
					notifyZhuangbeiChanged(zhuangbei);
				}
			}
		});
	}

	private void notifyZhuangbeiChanged(ZhuangBei zhuangbei) {
		if (zhuangbeiChangedListener != null) {
			zhuangbeiChangedListener.onZhuangbeiChanged(zhuangbei);
		}
	}

	/** 以下是根据ID，获取状态对象的操作 */

	private GoodsState getState() {
		// Reads the current zhuangbei each call, so after refreshGoods swaps the object the label
		// and actions follow the new state without rebuilding stateMap.
		GoodsState result = stateMap.get(getStateCode());
		return result == null ? defaultState : result;
	}

	private void CheckMessage(final MessageCallback callback) {
		SendSmsFragment.go(activity, new DefaultSampleCallback() {
			@Override
			public void onSuccess() {
				callback.Success();
			}
		});
	}

	/**
	 * Only code 2 (出售中) is buyable; publicity (1) and review (6) are not.
	 */
	public static boolean canBuy(int state) {
		return state == ZHUANGBEI_STATE_ONSELL;
	}

	public static boolean isOffShelf(int state) {
		return state == ZHUANGBEI_STATE_OFFSHELF;
	}
}
