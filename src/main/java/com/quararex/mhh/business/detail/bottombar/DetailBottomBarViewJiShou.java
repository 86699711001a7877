/*
 * Fills the shared bottom bar for a consigned-account (寄售) listing. A favourite tap can only add a
 * favourite. A buy tap checks for a session user, logging in first if needed, before opening the
 * purchase dialog. A contact tap starts a chat with the listing. bind shows a countdown bar while
 * the listing is in state 1 and sets the button states for viewers who are not the seller.
 */
package com.quararex.mhh.business.detail.bottombar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.util.ClickChecker;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.detail.JiShouBuyDialogFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.TimelimitText;
import com.quararex.mhh.model.JishouAccounts;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;
import com.quararex.mhh.service.ServiceGHomeApi;

/**
 * 寄售详情底部菜单栏
 * 
 */
public class DetailBottomBarViewJiShou extends
		BaseDetailBottomBarView<JishouAccounts> {

	public DetailBottomBarViewJiShou(Context context, ViewGroup parent) {
		super(context, parent);
	}

	public DetailBottomBarViewJiShou(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFavClick(View view) {
		if (ClickChecker.isFastFollowedClick())
			return;
		// An already-selected favourite returns here, so this bar never removes a favourite.
		if (view.isSelected())
			return;
		requestTags.add(ServiceApi.addFavJiShou(activity,
				item.book_id, 2, new MhhReqCallback<Void>(activity) {
					@Override
					protected void onSuccess(Void data) {
						tvFav.setText("已收藏");
						tvFav.setSelected(true);
						App.showToast("收藏成功");
					}

					@Override
					public void onFailure(ServiceException exception) {
						super.onFailure(exception);
						App.showToast("收藏失败");
					}
				}));
	}

	@Override
	public void onBuyClick(View view) {
		// Without a session user or mid, the dialog opens from the login callback instead of
		// directly.
		if (Session.UserInfo == null || Session.UserInfo.mid == null) {
			ServiceGHomeApi.login((Activity) getContext(),
					new ServiceGHomeApi.LoginCallback() {
						@Override
						public void callback() {
							JiShouBuyDialogFragment.show(activity,
									item, callback);
						}
					});
			return;
		}
		JiShouBuyDialogFragment.show(activity, item, callback);
	}

	@Override
	public void onContactClick(View view) {
		activity.map.put("book_id", item.book_id);
		activity.reportActive("P4_act3");
		ServiceChatApi.contactUser(activity, item);
	}

	@Override
	protected void bind(JishouAccounts item) {
		super.bind(item);
		this.item = item;
		warningBar.setVisibility(View.GONE);
		tvMsg.setVisibility(View.VISIBLE);
		// Only state 1 shows the countdown bar; every other state hides it.
		if (item.state == 1) {// 待公示
			notifyPublicBar.setVisibility(View.VISIBLE);
			// The remaining seconds come from the item on every bind.
			time_limit.setTimes(item.public_left_seconds);
			time_limit
					.setOnCountDownFinishListener(new TimelimitText.OnCountDownFinishListener() {
						@Override
						public void onCountDownFinish() {
							// The end of the countdown is reported through the same callback
							// handed to the buy dialog.
							callback.onSuccess();
						}
					});
			// A rebind while the countdown runs sets new seconds but does not call run() a second
			// time.
			if (!time_limit.isRun())
				time_limit.run();
		} else {
			notifyPublicBar.setVisibility(View.GONE);
		}

		// For the seller's own listing, the buttons keep the state left by super.bind.
		if (!Session.iamSeller(item)) {
			tvBuy.setEnabled(true);
			tvContact.setEnabled(true);
			tvFav.setEnabled(true);
			tvMsg.setEnabled(true);
			// favorite_flag 1 marks the favourite as selected, and that makes later taps return
			// early.
			if (item.favorite_flag == 1) {
				tvFav.setText("已收藏");
				tvFav.setSelected(true);
			} else {
				tvFav.setText("收藏");
				tvFav.setSelected(false);
			}
		}
	}
}
