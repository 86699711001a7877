/*
 * Builds the bottom bar of a boosting-order detail screen. init inflates the layout into the
 * parent and wires the buy button. bind builds a GoodsManagerDaiLian for the item, registers this
 * view as its listener, and lets setStatusBottomBar read the state text, operation text and action
 * list from that manager to show or hide the label, the buy button and the button row. The manager
 * calls back to rebind with a new item, or to tear down and finish the activity. bind must run
 * before a buy tap or a refresh, since both read item and the manager.
 */
package com.quararex.mhh.business.detail.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.base.BindableExtView;
import com.quararex.mhh.business.flow.common.manager.goods.DaiLianManager;
import com.quararex.mhh.business.flow.common.manager.goods.GoodsManagerDaiLian;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.ButtonData;
import com.quararex.mhh.common.widget.GoodDetailMultiButton;
import com.quararex.mhh.common.widget.TimelimitText;
import com.quararex.mhh.model.DaiLian;
import com.quararex.mhh.model.DaiLianSimpleResponse;
import com.quararex.mhh.model.GameInfo;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.weex.WeexServiceApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 代练详情底部菜单栏
 * 
 */
public class DetailBottomBarViewDaiLian extends
		BindableExtView<DaiLian> implements
		DaiLianManager.InGameMoneyChangedListener {

	View root;
	GoodDetailMultiButton layout_detail_button;
	TimelimitText time_limit;
	TextView tv_state;
	TextView btn_buy;

	/**
	 * Recreated on every bind and null until the first bind, a case onDestroy reports as success.
	 */
	GoodsManagerDaiLian goodsManagerDaiLian;

	DaiLian item;

	/**
	 * Request tags cancelled together in onDestroy.
	 */
	List<String> requestTags = new ArrayList<>();

	/**
	 * Passed unchanged into every GoodsManagerDaiLian built in bind.
	 */
	int from = 0;
	String urlPath = "";

	/**
	 * Told the outcome at most once: onDestroy clears it after reporting, so a second call skips
	 * it.
	 */
	SampleCallback mCallback;

	/**
	 * Inflation happens here, so the view fields are ready before any bind.
	 */
	public DetailBottomBarViewDaiLian(Context context, ViewGroup parent,int from, SampleCallback mCallback) {
		super(context);
		this.mCallback = mCallback;
		this.from=from;
		init(parent);
	}

	/**
	 * This path never calls init, so the view fields stay null for an instance built this way.
	 */
	public DetailBottomBarViewDaiLian(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void init(ViewGroup parent) {
		// With attachToRoot true, inflate attaches the layout to parent and returns parent, so the
		// lookups below search the whole parent.
		root = LayoutInflater.from(getContext()).inflate(
				R.layout.view_detail_bottom_bar_dailian,
				parent, true);
		layout_detail_button = (GoodDetailMultiButton) root
				.findViewById(R.id.layout_detail_button);
		time_limit = (TimelimitText) root.findViewById(R.id.time_limit);
		tv_state = (TextView) root.findViewById(R.id.tv_state);
		btn_buy = (TextView) root.findViewById(R.id.btn_buy);

		btn_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The publisher pub_b_uid is checked against the blacklist first; any failure of
				// that request ends in the blacklist toast.
				ServiceApi.isInBlackList(activity,
						item.pub_b_uid,
						new MhhReqCallback<DaiLianSimpleResponse>() {
							@Override
							protected void onSuccess(
									DaiLianSimpleResponse daiLianSimpleResponse) {
								// goods_type picks the flow: 7 opens the boosting service page, 8
								// first loads GameInfo to pick a page, and any other value shows
								// an error toast.
								if (item.goods_type == 7) {// 代练
									WeexServiceApi.goServiceDaiLian(activity, item.game_id, item.book_id);
								} else if (item.goods_type == 8) {
									ServiceApi.getGameInfo(item.game_id,
						                    new MhhReqCallback<GameInfo>() {
						                        @Override
						                        protected void onSuccess(GameInfo gi) {

						                            // A value of 1 routes to account selection with the
						                            // game id as a string; any other value opens the
						                            // purchase-intent page.
						                            if (gi.is_snda_game == 1){
						                                // 授权
						                                WeexServiceApi.goChooseAccount(activity,gi.isMobileGame,
						                                        item.game_id + "",item.goods_type,item.book_id);

						                            } else {
						                                // 购买意向
						                                WeexServiceApi.goBuyDailian(activity,item.game_id, item.book_id);

						                            }
						                            
						                        }
						                    });
								} else {
									ToastUtil.showToast("商品类型不正确");
								}
							}

							@Override
							public void onFailure(ServiceException exception) {
								// Keeps the base failure handling, then adds the blacklist toast.
								super.onFailure(exception);
								ToastUtil.showToast("对不起，您被拉入黑名单");
							}
						});
			}
		});
	}

	/**
	 * The state argument is not read; every value comes from the manager built in bind, so bind
	 * must run first.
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
			// The 代练中 text leaves the button visible but disabled; any other text enables it, so a
			// later rebind re-enables a button disabled earlier.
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

		// One ButtonData per action index from 0 to getActionCount()-1; for example a count of 2
		// gives two buttons and shows the row, while 0 hides the row.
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
	 * Cancels pending tagged requests, then reports once. With no manager it reports success;
	 * otherwise it reports failure if the manager marks the goods deleted, and success if not.
	 */
	public void onDestroy() {
		MhhHttp.cancel(requestTags);
		if (mCallback != null) {
			if (goodsManagerDaiLian==null) {
				mCallback.onSuccess();
				mCallback=null;
				return;
			}
			if (!goodsManagerDaiLian.isDeleted()) {
				mCallback.onSuccess();
			} else {
				mCallback.onFailed();
			}
			mCallback=null;
		}
	}

	@Override
	protected void bind(DaiLian item) {
		this.item = item;
		// A fresh manager per bind drops the listener state of the earlier item; callback is the
		// base class field.
		goodsManagerDaiLian = new GoodsManagerDaiLian(activity, item, from);
		goodsManagerDaiLian.setGoodsChangedListener(this);
		goodsManagerDaiLian.setCommentCallback(callback);

		setStatusBottomBar(item.state);// 更新底部栏状态,并设置按钮对应行为
	}

	@Override
	public void onInGameMoneyChanged(DaiLian item) {
		// Rebinding rebuilds the manager and refreshes the whole bar from the new item.
		bind(item);
	}

	@Override
	public void onDeleteGood(DaiLian item) {
		// onDestroy runs before finish so the SampleCallback gets its outcome while the screen is
		// still open.
		onDestroy();

		if (activity != null) {
			activity.finish();
		}
	}

}
