/*
 * Fills the shared bottom bar for a game-point (点券) listing with favourite, buy and contact
 * actions. bind hides the message, notice and warning bars, and sets the button states only when
 * the viewer is not the seller. A favourite tap adds the favourite, or cancels it after a
 * confirmation dialog; the UI changes only when the server call succeeds. Buying needs a session
 * user with a mid: otherwise login runs first and the purchase dialog opens from its callback.
 * Favourite requests are tagged in requestTags.
 */
package com.quararex.mhh.business.detail.bottombar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.util.ClickChecker;
import com.quararex.mcommon.xwidget.McDialogTwoBtn;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.detail.DianQuanBuyDialogFragment;
import com.quararex.mhh.business.flow.common.manager.goods.DianQuanManager;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.DianQuan;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;
import com.quararex.mhh.service.ServiceGHomeApi;

/**
 * 点券详情底部菜单栏
 * 
 */
public class DetailBottomBarViewDianQuan extends
		BaseDetailBottomBarView<DianQuan> {

	public DetailBottomBarViewDianQuan(Context context, ViewGroup parent) {
		super(context, parent);
	}

	public DetailBottomBarViewDianQuan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFavClick(View view) {
		// Drops rapid repeated taps so one burst sends one request.
		if (ClickChecker.isFastFollowedClick())
			return;
		activity.map.put("book_id", item.book_id);
		activity.reportActive("P104_act3");
		// Cancelling a favourite asks for confirmation first; the UI changes only on server success.
		if (tvFav.isSelected()) {
			McDialogTwoBtn.newInstance("是否取消收藏", new McDialogTwoBtn.ResultListener() {
				@Override
				public void yes() {
					// On success only, the label and the selected state flip back, so a failed
					// delete leaves the bar unchanged.
					requestTags.add(ServiceApi.delDianQuanFav(activity,
							item.game_id, item.book_id,
							new MhhReqCallback<Object>() {
								@Override
								protected void onSuccess(Object data) {
									tvFav.setText("收藏");
									tvFav.setSelected(false);
									App.showToast("已取消收藏");
								}
							}));
				}
			}).fixedShow(activity);
		} else {
			// The selected flag is set only on success, so a failed add keeps it unselected and
			// the next tap tries adding again.
			requestTags.add(ServiceApi.addDianQuanFav(activity,
					item.game_id, item.book_id,
					new MhhReqCallback<Object>() {
						@Override
						protected void onSuccess(Object data) {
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
	}

	@Override
	public void onBuyClick(View view) {
		goBuyDQ();
	}

	private void goBuyDQ() {
		activity.map.put("book_id", item.book_id);
		activity.reportActive("P104_act4");
		// With no session user or no mid, the dialog opens from the login callback, and the return
		// stops a second dialog from opening now.
		if (Session.UserInfo == null || Session.UserInfo.mid == null) {
			ServiceGHomeApi.login((Activity) getContext(),
					new ServiceGHomeApi.LoginCallback() {
						@Override
						public void callback() {
							DianQuanBuyDialogFragment
									.show(activity,
											item,
											null,
											null,
											callback);
						}
					});
			return;
		}
		// callback is the base-class field, passed through to the dialog.
		DianQuanBuyDialogFragment.show(activity, item, null, null,
				callback);
	}

	@Override
	public void onContactClick(View view) {
		activity.map.put("book_id", item.book_id);
		activity.reportActive("P104_act2");
		ServiceChatApi.contactUser(activity, item);
	}

	@Override
	protected void bind(DianQuan item) {
		// super.bind runs first, and this class then overrides the bar visibility.
		super.bind(item);
		this.item = item;
		tvMsg.setVisibility(View.GONE);
		notifyPublicBar.setVisibility(View.GONE);
		warningBar.setVisibility(View.GONE);

		// For the seller's own listing this block is skipped, so the buttons keep whatever
		// super.bind left.
		if (!Session.iamSeller(item)) {
			tvBuy.setEnabled(true);
			tvContact.setEnabled(true);
			tvFav.setEnabled(true);
			tvMsg.setEnabled(true);
			// Buy is enabled first, then disabled when DianQuanManager.canBuy rejects the listing
			// state.
			if (!DianQuanManager.canBuy(item.state)) {
				tvBuy.setEnabled(false);
			}
			// favourite_flag 1 shows the 已收藏 label and the selected state; any other value shows
			// 收藏 and unselected.
			if (item.favourite_flag == 1) {
				tvFav.setText("已收藏");
				tvFav.setSelected(true);
			} else {
				tvFav.setText("收藏");
				tvFav.setSelected(false);
			}
		}
	}
}
