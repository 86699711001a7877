/*
 * Boosting-order bottom bar built on BaseDetailBottomBarViewNew, which supplies tv_state, btn_buy
 * and layout_detail_button and routes buy taps to onBuyClick. bind creates a GoodsManagerDaiLian
 * for the item and registers this view as its listener. It then refreshes the state label, the buy
 * button and the action row from that manager. Manager callbacks either rebind with a new item or
 * end the screen through onDestroy. onDestroy cancels the tagged requests and reports the outcome
 * to the SampleCallback once.
 */
package com.quararex.mhh.business.detail.bottombar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.common.manager.goods.DaiLianManager;
import com.quararex.mhh.business.flow.common.manager.goods.GoodsManagerDaiLian;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.ButtonData;
import com.quararex.mhh.model.DaiLian;
import com.quararex.mhh.model.DaiLianSimpleResponse;
import com.quararex.mhh.model.GameInfo;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.weex.WeexServiceApi;

import java.util.ArrayList;
import java.util.List;

public class DetailBottomBarViewDaiLianNew extends BaseDetailBottomBarViewNew<DaiLian> implements
		DaiLianManager.InGameMoneyChangedListener{

	/**
	 * Rebuilt on each bind; null before it, which onDestroy reports as success.
	 */
	GoodsManagerDaiLian goodsManagerDaiLian;

	DaiLian item;

	int from = 0;
	List<String> requestTags = new ArrayList<>();
	/**
	 * Cleared after its single report in onDestroy.
	 */
	SampleCallback mCallback;

	/**
	 * Leaves from at 0 and mCallback null, so onDestroy reports nothing for this instance.
	 */
	public DetailBottomBarViewDaiLianNew(Context context) {
		super(context);
	}

	public DetailBottomBarViewDaiLianNew(Context context, ViewGroup parent, int from,
										 SampleCallback mCallback) {
		// from and mCallback are assigned only after the base constructor returns, so they are
		// unset while it runs.
		super(context, parent);
		this.mCallback = mCallback;
		this.from=from;
	}

	@Override public void onBuyClick(View view) {
		// The returned tag is kept so onDestroy can cancel a blacklist check that is still
		// pending.
		requestTags.add(ServiceApi.isInBlackList(activity, item.pub_b_uid,
				new MhhReqCallback<DaiLianSimpleResponse>() {
					@Override
					protected void onSuccess(DaiLianSimpleResponse daiLianSimpleResponse) {
						// 7 goes straight to the boosting service page, 8 loads GameInfo first,
						// and any other value shows an error toast.
						if (item.goods_type == 7) {// 代练
							WeexServiceApi.goServiceDaiLian(activity, item.game_id,
								item.book_id);
						} else if (item.goods_type == 8) {
							ServiceApi.getGameInfo(item.game_id, new MhhReqCallback<GameInfo>() {
								@Override protected void onSuccess(GameInfo gi) {

									// 1 leads to account selection with the game id passed as a
									// string; any other value opens the purchase-intent page.
									if (gi.is_snda_game == 1) {
										// 授权
										WeexServiceApi.goChooseAccount(activity, gi.isMobileGame,
												item.game_id + "", item.goods_type, item.book_id);
									} else {
										// 购买意向
										WeexServiceApi.goBuyDailian(activity, item.game_id,
												item.book_id);
									}
								}
							});
						} else {
							ToastUtil.showToast("商品类型不正确");
						}
					}

					@Override public void onFailure(ServiceException exception) {
						// Any failure of the check, not only a blacklist hit, ends in this toast.
						super.onFailure(exception);
						ToastUtil.showToast("对不起，您被拉入黑名单");
					}
				}));
	}

	@Override protected void bind(DaiLian item) {
		this.item=item;
		goodsManagerDaiLian = new GoodsManagerDaiLian(activity, item, from);
		goodsManagerDaiLian.setGoodsChangedListener(this);
		goodsManagerDaiLian.setCommentCallback(callback);
		// The refresh reads only the manager, so it must follow the manager's creation.
		setStatusBottomBar(item.state);
	}

	/**
	 * state is unused; an empty string from the manager hides the label or the button.
	 */
	private void setStatusBottomBar(int state) {

		// 商品状态
		String goodsState = goodsManagerDaiLian.getGoodsState();
		if (StringUtil.isEmpty(goodsState)) {
			tv_state.setVisibility(View.GONE);
		} else {
			tv_state.setVisibility(View.VISIBLE);
			tv_state.setText(goodsState);
		}

		// 商品操作
		String goodsOpt = goodsManagerDaiLian.getGoodsOpt();
		if (StringUtil.isEmpty(goodsOpt)) {
			btn_buy.setVisibility(View.GONE);
		} else {
			// 代练中 shows the button disabled; other text re-enables it on every refresh.
			if (goodsOpt.equals("代练中")) {
				btn_buy.setVisibility(View.VISIBLE);
				btn_buy.setEnabled(false);
			} else {
				btn_buy.setVisibility(View.VISIBLE);
				btn_buy.setEnabled(true);
			}
			btn_buy.setText(goodsOpt);
		}

		// 下边的按钮
		List<ButtonData> data = new ArrayList<>();

		// For example, 3 actions give 3 buttons in order; 0 actions hide the row.
		for (int i = 0, len = goodsManagerDaiLian.getActionCount(); i < len; i++) {
			ButtonData bdata = new ButtonData(
					goodsManagerDaiLian.getActionText(i),
					goodsManagerDaiLian.getIcon(i),
					goodsManagerDaiLian.getAction(i));
			data.add(bdata);
		}
		// 没有行为的时候隐藏按钮布局
		if (data.size() == 0) {
			layout_detail_button.setVisibility(View.GONE);
		} else {
			layout_detail_button.setVisibility(View.VISIBLE);
			layout_detail_button.setValue(data);
		}
	}



	/**
	 * Rebinding replaces item and manager and redraws the bar.
	 */
	@Override public void onInGameMoneyChanged(DaiLian item) {
		bind(item);
	}

	/**
	 * The outcome is reported before the activity finishes.
	 */
	@Override public void onDeleteGood(DaiLian item) {
		onDestroy();
		if (activity != null) {
			activity.finish();
		}
	}



	/**
	 * Cancels requests, then calls onFailed only when the manager marks the goods deleted; in all
	 * other cases, including no manager, it calls onSuccess.
	 */
	public void onDestroy(){
		MhhHttp.cancel(requestTags);

		if (mCallback != null) {
			if (goodsManagerDaiLian == null) {
				mCallback.onSuccess();
				mCallback = null;
				return;
			}
			if (!goodsManagerDaiLian.isDeleted()) {
				mCallback.onSuccess();
			} else {
				mCallback.onFailed();
			}
			mCallback = null;
		}
	}


}
