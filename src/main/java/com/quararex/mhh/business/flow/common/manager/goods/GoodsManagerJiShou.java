/*
 * Builds, for one consignment goods record, a two-level table from viewer role and state code to a
 * GoodsState holding status text, button labels, icons and Runnable actions, then answers UI
 * queries through it. getState picks the role on every call, so a login or logout is picked up
 * without rebuilding the table. Buyer entries resolve one level further by favorite flag. The
 * off-shelf, re-list, edit, polish, collect and uncollect actions end in refreshGoods on success.
 * The Runnable fields are set by field initializers, which run before a constructor body calls
 * initialStateMap, so the table captures non-null actions.
 */
package com.quararex.mhh.business.flow.common.manager.goods;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.CommentListActivity;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerJiShou;
import com.quararex.mhh.business.flow.sell.FillSellingJiShouAccountActivity;
import com.quararex.mhh.business.flow.sell.SendSmsFragment;
import com.quararex.mhh.business.list.OffShelveReasonFragment;
import com.quararex.mhh.business.list.OffShelveReasonFragment_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.JishouAccounts;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;
import com.quararex.mhh.service.ServiceGHomeApi;

import java.util.ArrayList;
import java.util.List;

public class GoodsManagerJiShou {
	/**
	 * These codes match the GOODS_STATE_* codes for 1 to 4 and 7; only JISHOU_STATE_VERTIFY (6) is
	 * used as a table key here, next to GOODS_STATE_VEIRFY (8).
	 */
	public static final int JISHOU_STATE_INITILIZE = 0;
	public static final int JISHOU_STATE_PUBLICITY = 1;
	public static final int JISHOU_STATE_ONSELL = 2;
	public static final int JISHOU_STATE_OFFSHELF = 3;
	public static final int JISHOU_STATE_SOLD = 4;
	public static final int JISHOU_STATE_VERTIFY = 6;
	public static final int JISHOU_STATE_TRADING = 7;
	public interface JiShouChangedListener {
		void onGoodsChanged(JishouAccounts goods);
    }

	/**
	 * Outer key is GOODS_BUYER or GOODS_SELLER, inner key is the goods state code; buyer values
	 * are GoodsManagerJiShouCollection combos.
	 */
	private final SparseArray<SparseArray<GoodsState>> stateMap = new SparseArray<SparseArray<GoodsState>>();
	/**
	 * Grows by one tag per collect or uncollect call; nothing here removes entries.
	 */
	List<String> requestTags = new ArrayList<String>();
	private JishouAccounts accounts;
	private BaseActivity activity;
	private boolean isStateChanged;
	private JiShouChangedListener goodsChangedListener;
	private SampleCallback commentCallback;

	/**
	 * Returned by getState whenever the role, state code or favorite sub-state has no entry.
	 */
	private static final GoodsState defaultState = new GoodsState("未知状态");
	public static final int GOODS_BUYER = 0;
	public static final int GOODS_SELLER = 1;

	public static final int GOODS_STATE_PUBLICITY = 1;  //公示
	public static final int GOODS_STATE_ONSELL = 2; 	//上架
	public static final int GOODS_STATE_OFFSHELF = 3;  //下架
	public static final int GOODS_STATE_SOLD = 4;    	//已出售
	public static final int GOODS_STATE_ONSELL_LOCK = 7; 	//出售中锁定
	public static final int GOODS_STATE_VEIRFY = 8;  // 待审核
	public static final int GOODS_STATE_VERIFY_FAIL = 9;  	//审核不通过


	public static final int GOODS_STATE_FILTER_ALL = 0;
	public static final int GOODS_STATE_FILTER_OFF_SHELF = -2999;//已下架
	public static final int GOODS_STATE_FILTER_ON_SELL = -3999;  //出售中
	public static final int GOODS_STATE_FILTER_SOLD = -5999; 	//已出售


	/**
	 * Used only by the static getStateText(int). No activity is set, so iconFromRes returns no
	 * icons while the map is built.
	 */
	private GoodsManagerJiShou(int state){
		accounts = new JishouAccounts();
		accounts.state = state;
		initialStateMap();
	}

	/**
	 * The activity must be a BaseActivity, since it is cast here and its map and reportActive are
	 * used by the contact action.
	 */
	public GoodsManagerJiShou(Activity activity, JishouAccounts accounts) {
		this.activity = (BaseActivity)activity;
		this.accounts = accounts;
		initialStateMap();
	}

	public void setCommentCallback(SampleCallback sampleCallback){
		this.commentCallback = sampleCallback;
	}

	public void initialStateMap(){

		//卖家
		SparseArray<GoodsState> subMap = new SparseArray<GoodsState>();
		// Seller rows: publicity and on-sell offer take-down, polish and edit; sold and locked
		// carry status text only; off-shelf and verify-failed offer only re-listing.
		subMap.put(GOODS_STATE_PUBLICITY, new GoodsState("出售中","", "下架", //商品公示状态可以编辑，并且与上架状态相同
						doOffShelve,iconFromRes(R.drawable.icon_toolbar_removed),
						"擦亮",doRefresh,iconFromRes(R.drawable.icon_toolbar_wipe),
						"编辑", doEdit,null));
		subMap.put(GOODS_STATE_ONSELL, new GoodsState("出售中","", "下架", doOffShelve,
						iconFromRes(R.drawable.icon_toolbar_removed),
						"擦亮", doRefresh,iconFromRes(R.drawable.icon_toolbar_wipe),
						"编辑", doEdit, null));
		subMap.put(GOODS_STATE_VEIRFY, new GoodsState("待审核","", "下架", doOffShelve,
						iconFromRes(R.drawable.icon_toolbar_removed),
						"编辑",this.doEdit,null));
		subMap.put(GOODS_STATE_SOLD, new GoodsState("已出售")); //已出售
		subMap.put(GOODS_STATE_ONSELL_LOCK, new GoodsState("出售中锁定")); //出售中锁定
		subMap.put(GOODS_STATE_OFFSHELF, new GoodsState("已下架", "","重新上架",doOnShelve,null)); //下架 == 重新编辑
		subMap.put(GOODS_STATE_VERIFY_FAIL, new GoodsState("审核失败", "","重新上架",doOnShelve,null)); //审核失败
		// Code 6 reads the same as code 8 but offers only taking the goods down, without editing.
		subMap.put(JISHOU_STATE_VERTIFY, new GoodsState("待审核","", "下架", this.doOffShelve,iconFromRes(R.drawable.icon_toolbar_removed)));
		stateMap.put(GOODS_SELLER, subMap);

		//买家
		subMap = new SparseArray<GoodsState>();
		// Each buyer combo pairs two states that differ only in the collect button, 收藏 with
		// doCollect or 已收藏 with doCollectCancel. A refresh that flips favorite_flag therefore
		// switches the button; for example, publicity with favorite_flag 1 resolves to the 已收藏
		// state.
		GoodsManagerJiShouCollection combo = new GoodsManagerJiShouCollection();
		GoodsState gs = null;
		gs = new GoodsState("","立即购买","联系卖家", doContact,iconFromRes(R.drawable.icon_toolbar_contact),
									"收藏", doCollect,iconFromRes(R.drawable.icon_toolbar_collection),
									"留言", doComment,iconFromRes(R.drawable.icon_toolbar_message));
		combo.addSubState(GoodsManagerJiShouCollection.COLLECTION_STATUS_NOT,gs);
		gs = new GoodsState("","立即购买","联系卖家", doContact,iconFromRes(R.drawable.icon_toolbar_contact),
									"已收藏", doCollectCancel,iconFromRes(R.drawable.icon_toolbar_collection_on),
									"留言", doComment,iconFromRes(R.drawable.icon_toolbar_message));
		combo.addSubState(GoodsManagerJiShouCollection.COLLECTION_STATUS_YES, gs);
		subMap.put(GOODS_STATE_PUBLICITY, combo);

		combo = new GoodsManagerJiShouCollection();
		gs = new GoodsState("","立即购买","联系卖家", doContact,iconFromRes(R.drawable.icon_toolbar_contact),
												"收藏", doCollect,iconFromRes(R.drawable.icon_toolbar_collection),
												"留言", doComment,iconFromRes(R.drawable.icon_toolbar_message));
		combo.addSubState(GoodsManagerJiShouCollection.COLLECTION_STATUS_NOT,gs);
		gs = new GoodsState("","立即购买","联系卖家", doContact,iconFromRes(R.drawable.icon_toolbar_contact),
												"已收藏", doCollectCancel,iconFromRes(R.drawable.icon_toolbar_collection_on),
												"留言", doComment,iconFromRes(R.drawable.icon_toolbar_message));
		combo.addSubState(GoodsManagerJiShouCollection.COLLECTION_STATUS_YES, gs);
		subMap.put(GOODS_STATE_ONSELL, combo);

		combo = new GoodsManagerJiShouCollection();
		// From pending review onward the buyer gets only collect and comment actions; sold,
		// locked, off-shelf, failed and code 6 keep just the collect button.
		gs = new GoodsState("待审核", "", "收藏", doCollect
				, iconFromRes(R.drawable.icon_toolbar_collection)
				, "留言", doComment,iconFromRes(R.drawable.icon_toolbar_message));
		combo.addSubState(GoodsManagerJiShouCollection.COLLECTION_STATUS_NOT, gs);
		gs = new GoodsState("待审核", "", "已收藏", doCollectCancel,
				iconFromRes(R.drawable.icon_toolbar_collection_on)
				, "留言", doComment,iconFromRes(R.drawable.icon_toolbar_message));
		combo.addSubState(GoodsManagerJiShouCollection.COLLECTION_STATUS_YES, gs);
		subMap.put(GOODS_STATE_VEIRFY, combo); //提交审核

		combo = new GoodsManagerJiShouCollection();
		combo.addSubState(GoodsManagerJiShouCollection.COLLECTION_STATUS_NOT,new GoodsState("已出售", "", "收藏", doCollect,
				iconFromRes(R.drawable.icon_toolbar_collection)));
		combo.addSubState(GoodsManagerJiShouCollection.COLLECTION_STATUS_YES,new GoodsState("已出售", "", "已收藏", doCollectCancel,
				iconFromRes(R.drawable.icon_toolbar_collection_on)));
		subMap.put(GOODS_STATE_SOLD, combo);

		combo = new GoodsManagerJiShouCollection();
		combo.addSubState(GoodsManagerJiShouCollection.COLLECTION_STATUS_NOT,new GoodsState("出售中锁定", "", "收藏", doCollect,
				iconFromRes(R.drawable.icon_toolbar_collection)));
		combo.addSubState(GoodsManagerJiShouCollection.COLLECTION_STATUS_YES,new GoodsState("出售中锁定", "", "已收藏", doCollectCancel,
				iconFromRes(R.drawable.icon_toolbar_collection_on)));
		subMap.put(GOODS_STATE_ONSELL_LOCK, combo); //锁定也是收藏

		combo = new GoodsManagerJiShouCollection();
		combo.addSubState(GoodsManagerJiShouCollection.COLLECTION_STATUS_NOT,new GoodsState("已下架", "", "收藏", doCollect,
				iconFromRes(R.drawable.icon_toolbar_collection)));
		combo.addSubState(GoodsManagerJiShouCollection.COLLECTION_STATUS_YES,new GoodsState("已下架", "", "已收藏", doCollectCancel,
				iconFromRes(R.drawable.icon_toolbar_collection_on)));
		subMap.put(GOODS_STATE_OFFSHELF, combo); //下架也是收藏

		combo = new GoodsManagerJiShouCollection();
		combo.addSubState(GoodsManagerJiShouCollection.COLLECTION_STATUS_NOT,new GoodsState("审核失败", "", "收藏", doCollect,
				iconFromRes(R.drawable.icon_toolbar_collection)));
		combo.addSubState(GoodsManagerJiShouCollection.COLLECTION_STATUS_YES,new GoodsState("审核失败", "", "已收藏", doCollectCancel,
				iconFromRes(R.drawable.icon_toolbar_collection_on)));
		subMap.put(GOODS_STATE_VERIFY_FAIL, combo); //审核失败也是收藏

		combo = new GoodsManagerJiShouCollection();
		combo.addSubState(GoodsManagerJiShouCollection.COLLECTION_STATUS_NOT,new GoodsState("待审核", "", "收藏", doCollect,
				iconFromRes(R.drawable.icon_toolbar_collection)));
		combo.addSubState(GoodsManagerJiShouCollection.COLLECTION_STATUS_YES,new GoodsState("待审核", "", "已收藏", doCollectCancel,
				iconFromRes(R.drawable.icon_toolbar_collection_on)));
		subMap.put(JISHOU_STATE_VERTIFY, combo); //待审核也是收藏

		stateMap.put(GOODS_BUYER, subMap);
	}

	/**
	 * Null when no activity is set, so the static lookup builds its table without resources.
	 */
	private Drawable iconFromRes(int res){
		return activity == null ? null : ContextCompat.getDrawable(activity,res);
	}


	public void setGoodsChangedListener(JiShouChangedListener goodsChangedListener) {
		this.goodsChangedListener = goodsChangedListener;
	}

	/**
	 * Asynchronous. Only state, favorite_flag and comment_cnt are compared, so a response
	 * differing in other fields alone is discarded and the listener is not told. Otherwise the
	 * fetched record replaces accounts, changing what getState resolves next.
	 */
	public void refreshGoods() {
		ServiceApi.getGoodDetailJishou(accounts.book_id, null, null,
				new MhhReqCallback<JishouAccounts>(activity) {
					@Override
					protected void onSuccess(JishouAccounts a) {
						isStateChanged = accounts.state != a.state
								|| accounts.favorite_flag != a.favorite_flag
								|| accounts.comment_cnt != a.comment_cnt;
						if (isStateChanged) {
							accounts = a;
							notifyGoodsChanged(accounts);
						}
					}
				});


	}

	private void notifyGoodsChanged(JishouAccounts goods) {
		if (goodsChangedListener != null) {
			goodsChangedListener.onGoodsChanged(goods);
		}
	}

	public int getStateCode() {
		return accounts.state;
	}

	public String getStateText() {
		GoodsState state = getState();
		return state.getStateText();
	}

	public int getActionCount() {
		GoodsState state = getState();
		return state.getActionCount();
	}

	/**
	 * The index is passed straight to the resolved state, so its range depends on that state's
	 * action count.
	 */
	public String getActionText(int index) {
		GoodsState state = getState();
		return state.getActionText(index);
	}

	public void doAction(int index) {
		GoodsState state = getState();
		state.doAction(index);
	}

	/**
	 * Builds a throwaway manager whose record holds only the state code, then resolves it with the
	 * current login.
	 */
	public static String getStateText(int state) {
		return new GoodsManagerJiShou(state).getStateText();
	}

	/**
	 * Resolves role, then state code, then favorite sub-state for combos, falling back to
	 * defaultState at each step. Example: a logged-in viewer whose b_uid equals the record's, with
	 * state 2, gets 出售中 with 下架, 擦亮 and 编辑. Anyone else, with favorite_flag 0, gets the buyer
	 * entry with 联系卖家, 收藏 and 留言.
	 */
	private GoodsState getState() {
		SparseArray<GoodsState> subMap;
		int role = GOODS_BUYER;
		if (ServiceGHomeApi.isLogin()) {
			role = accounts.b_uid != null && accounts.b_uid.equals(Session.UserInfo.b_uid) ?
					GOODS_SELLER : GOODS_BUYER;
		}
		subMap = stateMap.get(role);
		if (subMap == null) {
			return defaultState;
		}
		GoodsState state = subMap.get(getStateCode());
		if (state == null) {
			return defaultState;
		}

		if (state instanceof GoodsStateCombo) {
			state = ((GoodsStateCombo) state).getSubState(accounts);
		}
		return state == null ? defaultState : state;
	}

	/**
	 * Gates edit and re-list behind the SMS verification screen; the callback runs only from its
	 * onSuccess.
	 */
	private void CheckMessage(final AccountsManager.MessageCallback callback) {
		SendSmsFragment.go(activity, new DefaultSampleCallback() {
			@Override
			public void onSuccess() {
				callback.Success();
			}
		});
	}

	interface MessageCallback {
		void Success();
	}

	/**
	 * Both paths send the same off-shelf request, except goods_type 2 for a game needing a reason,
	 * which opens the reason screen and refreshes from its callback.
	 */
	private Runnable doOffShelve = new Runnable() {
		@Override
		public void run() {
			if (accounts.goods_type == 2) {
				if (Constants.needOffShelfReason(accounts.game_id)) {
					OffShelveReasonFragment_.go(activity, accounts.book_id, 2, new OffShelveReasonFragment.OffShelveCallback() {
						@Override
						public void callback() {
							refreshGoods();
						}
					});
					return;
				}
				ServiceApi.JiShouOffShelf(accounts.book_id, new MhhReqCallback<Object>(activity) {
					@Override
					protected void onSuccess(Object obj) {
						refreshGoods();
					}
				});
			} else {
				ServiceApi.JiShouOffShelf(accounts.book_id, new MhhReqCallback<Object>(activity) {
					@Override
					protected void onSuccess(Object obj) {
						refreshGoods();
					}
				});
			}

		}
	};
	//下架  == 重新编辑
	private Runnable doOnShelve = new Runnable() {
		// SMS verification, then the selling form seeded with game, book id and p_sdid, passing 2;
		// the form's success refreshes the goods.
		@Override
		public void run() {
			//构造 上架需要的参数
			CheckMessage(new AccountsManager.MessageCallback() {
				@Override
				public void Success() {
					UserAccountInfo accountInfo = new UserAccountInfo();
					accountInfo.sdid = accounts.p_sdid;

					FillSellingJiShouAccountActivity.go(activity
							, accounts.game_id, accounts.game_name , accounts.book_id
							, accountInfo
							, 2,new DefaultSampleCallback() {
								@Override
								public void onSuccess() {
									refreshGoods();
								};
							});
				}
			});
		}
	};

	//编辑 == 修改商品信息
	private Runnable doEdit = new Runnable() {
		// Same path as re-listing, but the form receives 1 instead of 2.
		@Override
		public void run() {
			CheckMessage(new AccountsManager.MessageCallback() {
				@Override
				public void Success() {
					UserAccountInfo accountInfo = new UserAccountInfo();
					accountInfo.sdid = accounts.p_sdid;
					FillSellingJiShouAccountActivity.go(activity
							, accounts.game_id, accounts.game_name , accounts.book_id
							, accountInfo
							, 1,new DefaultSampleCallback() {
								@Override
								public void onSuccess() {
									refreshGoods();
								};
							});
				}
			});

		}
	};

	private Runnable doRefresh = new Runnable() {
		@Override
		public void run() {
			ServiceApi.jsRefresh(accounts.book_id, new MhhReqCallback<Object>(activity) {
				@Override
				protected void onSuccess(Object obj) {
					ToastUtil.showToast("商品光亮如新，曝光将会大涨");
					refreshGoods();
				}
			});
		}
	};

	/**
	 * Does nothing without an order id; otherwise loads the trade and runs its state action when
	 * one exists.
	 */
	private Runnable doTradeDetail = new Runnable() {
		@Override
		public void run() {
			if (StringUtil.isNotEmpty(accounts.order_id)) {
				ServiceApi.getJiShouTradeDetail(activity, accounts.order_id, new MhhReqCallback<TradeAccount>(activity) {
					@Override
					protected void onSuccess(TradeAccount tradeAccount) {
						TradeManagerJiShou managerJiShou = new TradeManagerJiShou(activity, 2,tradeAccount);
						if (managerJiShou.hasStateAction()) {
							managerJiShou.doStateAction();
						}
					}
				});
			}
		}
	};

	public Runnable getAction(int index){
		return getState().getAction(index);
	}

	public String getGoodsState(){
		return getState().getStateText();
	}

	/**
	 * The resolved state's buy text, such as 立即购买 for a buyer on publicity or on-sell goods.
	 */
	public String getGoodsOpt(){
		return getState().getBuyText();
	}

	/**
	 * Checks in order that the button flag is 1, that the viewer is logged in and not the owner,
	 * and that the state is publicity or on-sell. Any miss gives an empty string. Then evalue_flag
	 * 0 gives 估价, or 估价送金币 when evalue_activity_flag is non-zero; other values give evalue_price.
	 * Example: flag 1, another user, state 2, evalue_flag 0 and activity flag 1 give 估价送金币.
	 */
	public String getAboutPrice(){  // 估价 按钮
		if (1 != accounts.evalue_button_flag) {
			return "";
		}

		if (Session.UserInfo == null || Session.UserInfo.b_uid == null
				|| Session.UserInfo.b_uid.equals(accounts.b_uid)) { //不是自己查看的，才显示估价
			return "";
		}
		if (accounts.state != GoodsManagerJiShou.GOODS_STATE_PUBLICITY
				&& accounts.state != GoodsManagerJiShou.GOODS_STATE_ONSELL) {
			return "";
		}

		if (0 == accounts.evalue_flag) { //未估价时按钮显示估价动作，否则显示估价结果
			if(accounts.evalue_activity_flag == 0){
				return "估价";
			}
			return "估价送金币";
		}
		return accounts.evalue_price;
	}

	public Drawable getIcon(int index){
		return getState().getIcon(index);
	}

	/**
	 * Only code 3 counts; verify-failed returns false.
	 */
	public static boolean isOffShelf(int state){
		return state == GOODS_STATE_OFFSHELF;
	}

	/**
	 * Records the book id in the activity's report map and reports the event before opening chat;
	 * a null record does nothing.
	 */
	private Runnable doContact = new Runnable() {

		@Override
		public void run() {
			if (accounts != null) {
				activity.map.put("book_id", accounts.book_id);
				activity.reportActive("P4_act3");
				ServiceChatApi.contactUser(activity, accounts);
			}
		}
	};

	/**
	 * Success toasts and refetches, so favorite_flag flips and the buyer combo switches to its 已收藏
	 * state; failure runs the default handling, then toasts.
	 */
	private Runnable doCollect = new Runnable() {

		@Override
		public void run() {
			String tag = ServiceApi.addFavJiShou(activity,
					accounts.book_id,
					2,
					new MhhReqCallback<Void>(activity) {

						@Override
						protected void onSuccess(Void o) {
							App.showToast("收藏成功");
							refreshGoods();
						}

						@Override
						public void onFailure(ServiceException e) {
							super.onFailure(e);
							App.showToast("收藏失败");
						}
					});

			requestTags.add(tag);
		}
	};

	/**
	 * A successful comment is forwarded to commentCallback, so setCommentCallback must be called
	 * first; failure is ignored.
	 */
	private Runnable doComment = new Runnable() {

		@Override
		public void run() {
			if(accounts != null) {
				CommentListActivity.go(activity, accounts.sdid, accounts.book_id, accounts.goods_type, new SampleCallback() {

					@Override
					public void onSuccess() {
						commentCallback.onSuccess();
					}

					@Override
					public void onFailed() {

					}
				});

			}
		}
	};


	/**
	 * Mirrors doCollect, but refetches before toasting and builds its callback without the
	 * activity.
	 */
	private Runnable doCollectCancel = new Runnable() {

		@Override
		public void run() {
			String tag = ServiceApi.delFavJiShou(activity,
					accounts.book_id,
					2,
					new MhhReqCallback<Void>() {

						@Override
						protected void onSuccess(Void o) {
							refreshGoods();
							App.showToast("已取消收藏");
						}

						@Override
						public void onFailure(ServiceException e) {
							super.onFailure(e);
							App.showToast("取消收藏失败");
						}
					});

			requestTags.add(tag);
		}
	};
}
