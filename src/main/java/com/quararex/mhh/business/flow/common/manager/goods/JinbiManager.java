/*
 * Maps the state code of one JinBi listing to a GoodsState that gives its label and the buttons
 * the seller can press. The constructor fills stateMap once with GoodsState entries whose actions
 * are this instance's Runnable fields. Every getter reads jinbi.state at call time and looks it
 * up, falling back to defaultState for codes without an entry. Actions call ServiceApi or open
 * screens; the off-shelf and refresh actions call refreshGoods on success, which refetches the
 * listing and, when its state code changed, swaps jinbi and notifies the registered
 * InGameMoneyChangedListener.
 */
package com.quararex.mhh.business.flow.common.manager.goods;

import android.app.Activity;
import android.util.SparseArray;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerJinBi;
import com.quararex.mhh.business.flow.sell.SendSmsFragment;
import com.quararex.mhh.business.flow.sell.equip.FillSellingEquipActivity;
import com.quararex.mhh.business.list.OffShelveReasonFragment;
import com.quararex.mhh.business.list.OffShelveReasonFragment_;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.JinBi;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ServiceApi;

public class JinbiManager {

	public static final int JINBI_STATE_INITILIZE = 0;
	public static final int JINBI_STATE_PUBLICITY = 1;
	public static final int JINBI_STATE_ONSELL = 2;
	public static final int JINBI_STATE_OFFSHELF = 3;
	public static final int JINBI_STATE_SOLD = 4;

	public static final int JINBI_STATE_VERTIFY = 6;
	public static final int JINBI_STATE_TRADING = 7;

	public static final int JINBI_STATE_SH_ING = 10; // 正在审核的统一
    public static final int JINBI_STATE_SH_REFUSE = 21; // 虚拟商品审核不通过

	/**
	 * Filter codes form a separate set from the JINBI_STATE codes; ALL and ING share the values 0
	 * and 10 with JINBI_STATE_INITILIZE and JINBI_STATE_SH_ING.
	 */
	public final static int GOODS_STATE_FILTER_ALL = 0;
	public final static int GOODS_STATE_FILTER_ING = 10; // 审核中
	public final static int GOODS_STATE_FILTER_ON_SELL = -1999; // 出售中
	public final static int GOODS_STATE_FILTER_OFF_SHELF = -2999; // 未出售
	public final static int GOODS_STATE_FILTER_SOLD = -3999; // 已出售

	private JinBi jinbi;
	private Activity activity;
	/**
	 * Shared fallback for codes absent from stateMap, such as JINBI_STATE_INITILIZE (0); it has no
	 * actions, so doAction on it throws.
	 */
	private static final GoodsState defaultState = new GoodsState("未知状态");
	private InGameMoneyChangedListener jinbiChangedListener;

	private boolean isStateChanged;

	private final SparseArray<GoodsState> stateMap = new SparseArray<GoodsState>();
	/**
	 * Takes the listing off shelf: games for which Constants.needOffShelfReason is true go through
	 * OffShelveReasonFragment, the rest call ZbJbOffShelf directly; both paths then refresh the
	 * listing so the shown state follows the server.
	 */
	private Runnable doOffShelve = new Runnable() {
		@Override
		public void run() {
			if (Constants.needOffShelfReason(jinbi.game_id)) {
				OffShelveReasonFragment_.go(activity, jinbi.book_id,
						5, new OffShelveReasonFragment.OffShelveCallback() {
							@Override
							public void callback() {
								refreshGoods();
							}
						});
			} else {
				ServiceApi.ZbJbOffShelf(jinbi.book_id,
						new MhhReqCallback<Object>(activity) {
							@Override
							protected void onSuccess(Object obj) {
								refreshGoods();
							}
						});
			}
		}
	};

    interface MessageCallback {
		void Success();
	}

	/**
	 * Opens SendSmsFragment and runs callback only when it reports success, so on-shelve and edit
	 * reach FillSellingEquipActivity only after that step.
	 */
	private void CheckMessage(final MessageCallback callback) {
		SendSmsFragment.go(activity, new DefaultSampleCallback() {
			@Override
			public void onSuccess() {
				callback.Success();
			}
		});
	}

	private Runnable doOnShelve = new Runnable() {
		@Override
		public void run() {
			CheckMessage(new JinbiManager.MessageCallback() {
				@Override
				public void Success() {
					UserAccountInfo info = new UserAccountInfo();
					info.sdid = jinbi.p_sdid;

					// trade_mode 51 selects TypeCondition.ShenYuanPiao and any other mode selects
					// InGameMoney; the final argument 2 differs from the 1 passed by doEdit.
					if (jinbi.trade_mode == 51) {
						FillSellingEquipActivity.go(activity, jinbi.game_id,
								jinbi.game_name, jinbi.book_id,
								TypeCondition.ShenYuanPiao, info,
								2);
					} else {
						FillSellingEquipActivity.go(activity, jinbi.game_id,
								jinbi.game_name, jinbi.book_id,
								TypeCondition.InGameMoney, info,
								2);
					}
				}
			});
		}
	};

	private Runnable doEdit = new Runnable() {
		@Override
		public void run() {
			CheckMessage(new JinbiManager.MessageCallback() {
				@Override
				public void Success() {
					UserAccountInfo info = new UserAccountInfo();
					info.sdid = jinbi.p_sdid;

					if (jinbi.trade_mode == 51) {
						FillSellingEquipActivity.go(activity,
								jinbi.game_id, jinbi.game_name, jinbi.book_id, TypeCondition.ShenYuanPiao, info,
								1);
					} else {
						FillSellingEquipActivity.go(activity,
								jinbi.game_id, jinbi.game_name, jinbi.book_id, TypeCondition.InGameMoney, info,
								1);
					}
				}
			});
		}
	};

	private Runnable doRefresh = new Runnable() {
		@Override
		public void run() {
			ServiceApi.zbjbRefresh(jinbi.book_id, new MhhReqCallback<Object>(
					activity) {
				@Override
				protected void onSuccess(Object obj) {
					refreshGoods();
				}
			});
		}
	};

	private Runnable doTradeDetail = new Runnable() {
		@Override
		public void run() {
			// With an empty order_id nothing happens; otherwise the fetched trade goes to
			// TradeManagerJinBi, whose state action runs only if it reports one.
			if (StringUtil.isNotEmpty(jinbi.order_id)) {
				ServiceApi.getJinBiTradeDetail(activity, jinbi.order_id,
						new MhhReqCallback<TradeJinBi>(activity) {
							@Override
							protected void onSuccess(TradeJinBi trade) {
								TradeManagerJinBi tradeManager = new TradeManagerJinBi(
										activity,
										2,
										trade);
								if (tradeManager.hasStateAction()) {
									tradeManager.doStateAction();
								}
							}
						});
			}
		}
	};

	public JinbiManager(final Activity activity, JinBi jinbi) {
		this.activity = activity;
		this.jinbi = jinbi;

		initialStateMap();
	}

	/**
	 * Builds a manager around a blank JinBi with only the state set and no activity, used by the
	 * static getStateText(int), which only reads the label.
	 */
	private JinbiManager(int stateCode) {
		jinbi = new JinBi();
		jinbi.state = stateCode;
		initialStateMap();
	}

	public static boolean canBuy(int stateCode) {
		return stateCode == JINBI_STATE_ONSELL;
	}

	public static boolean isOffShelf(int stateCode) {
		return stateCode == JINBI_STATE_OFFSHELF;
	}

	/**
	 * Each instance builds its own map because the entries capture this instance's Runnables,
	 * which field initializers set before the constructor body calls this. Calling it again
	 * overwrites the same keys. SH_REFUSE reuses the off-shelf label and action, and SH_ING has a
	 * label but no actions.
	 */
	public void initialStateMap() {
		stateMap.put(JINBI_STATE_VERTIFY, new GoodsState("审核中", "编辑", doEdit, "下架",
				doOffShelve));
		stateMap.put(JINBI_STATE_PUBLICITY,
				new GoodsState("公示中", "下架", doOffShelve));
		stateMap.put(JINBI_STATE_ONSELL, new GoodsState("出售中", "编辑", doEdit,
				"下架", doOffShelve));
		stateMap.put(JINBI_STATE_TRADING, new GoodsState("交易中", "查看订单",
				doTradeDetail));
		stateMap.put(JINBI_STATE_OFFSHELF, new GoodsState("已下架", "重新上架",
				doOnShelve));
		stateMap.put(JINBI_STATE_SOLD, new GoodsState("已出售", "查看订单",
				doTradeDetail));
        stateMap.put(JINBI_STATE_SH_REFUSE, new GoodsState("已下架","重新上架", doOnShelve));
		stateMap.put(JINBI_STATE_SH_ING, new GoodsState("审核中"));
	}

	public void setGoodsChangedListener(
			InGameMoneyChangedListener goodsChangedListener) {
		this.jinbiChangedListener = goodsChangedListener;
	}

	public int getStateCode() {
		return jinbi.state;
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

	public void doAction(int index) {
		getState().doAction(index);
	}

	/**
	 * Creates a throwaway manager per call just to translate a code; codes without an entry yield
	 * defaultState's label.
	 */
	public static String getStateText(int state) {
		return new JinbiManager(state).getStateText();
	}

	/**
	 * 刷新商品
	 */
	public void refreshGoods() {
		ServiceApi.getGoodDetailJinBi(jinbi.book_id, null, null,
				new MhhReqCallback<JinBi>(activity) {
					@Override
					protected void onSuccess(JinBi newJinbi) {
						// Only a changed state code replaces jinbi and notifies the listener; a
						// response with the same state is discarded, other field changes included.
						isStateChanged = jinbi.state != newJinbi.state;

						if (isStateChanged) {
							jinbi = newJinbi;
							notifyInGameMoneyChanged(jinbi);
						}
					}
				});
	}

	private void notifyInGameMoneyChanged(JinBi jinbi) {
		if (jinbiChangedListener != null) {
			jinbiChangedListener.onInGameMoneyChanged(jinbi);
		}
	}

	private GoodsState getState() {
		// Looked up on every call, so after refreshGoods swaps jinbi the getters and doAction
		// follow the new state without rebuilding the map.
		GoodsState state = stateMap.get(getStateCode());
		return state == null ? defaultState : state;
	}

	/**
	 * 金币商品状态变化监听器
	 * 
	 */
	public static interface InGameMoneyChangedListener {
		/**
		 * 当金币商品的状态变化时回调
		 * 
		 * @param jinbi
		 *            最新的商品状态
		 */
		void onInGameMoneyChanged(JinBi jinbi);
	}
}
