/*
 * Account-goods bottom bar built on the older base. Favorite reports the tap and sends an
 * add-favorite request whose handle the base cancels on destroy. Buy opens the account purchase
 * dialog, after a login if needed, and contact reports and passes the item to the chat service.
 * bind stores the item the handlers read and sets the warning text and favorite state.
 */
package com.quararex.mhh.business.detail.bottombar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.util.ClickChecker;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.detail.AccountBuyDialogFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;
import com.quararex.mhh.service.ServiceGHomeApi;

public class DetailBottomBarViewAccount extends BaseDetailBottomBarView<Accounts> {

	public DetailBottomBarViewAccount(Context context, ViewGroup ParentView) {
		super(context, ParentView);
	}

	public DetailBottomBarViewAccount(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFavClick(final View v) {
		// Drops rapid repeat taps before any report or request is made.
		if (ClickChecker.isFastFollowedClick())
			return;

		activity.map.put("book_id", item.book_id);
		activity.reportActive("P4_act4");
		// A selected button means already favorited: the tap is still reported but no request is
		// sent.
		if (v.isSelected())
			return;
		String handle = ServiceApi.addFav(activity, item.book_id, new MhhReqCallback<Void>(activity) {
			@Override
			protected void onSuccess(Void msg) {
				tvFav.setText("已收藏");
				tvFav.setSelected(true);
				App.showToast("收藏成功");
			}

			@Override
			public void onFailure(ServiceException serviceException) {
				super.onFailure(serviceException);
				App.showToast("收藏失败");
			}

		});
		// Kept in the base list so onDestroy cancels the request if the screen closes before it
		// returns.
		requestTags.add(handle);
	}

	@Override
	public void onBuyClick(View v) {
		// A user with a non-null mid counts as logged in; otherwise the dialog opens from the
		// login callback.
		if (Session.UserInfo != null && Session.UserInfo.mid != null)
			AccountBuyDialogFragment.show(activity, item, callback);
		else
			ServiceGHomeApi.login((Activity) getContext(), new ServiceGHomeApi.LoginCallback() {
				@Override
				public void callback() {
					AccountBuyDialogFragment.show(activity, item, callback);
				}
			});
	}

	@Override
	public void onContactClick(View v) {
		activity.map.put("book_id", item.book_id);
		activity.reportActive("P4_act3");
		ServiceChatApi.contactUser(activity, item);
	}

	@Override
	protected void bind(Accounts item) {
		// The base bind attaches the comment listener; the item is then stored for the click
		// handlers.
		super.bind(item);
		this.item = item;
		warningBar.setVisibility(View.VISIBLE);
		// goods_type 10 and 12 pick a hint string; any other value leaves the visible bar with its
		// current text.
		if (item.goods_type == 10) {
			warningBar.setText(getContext().getResources().getString(R.string.hint_pc));
		} else if (item.goods_type == 12) {
			warningBar.setText(getContext().getResources().getString(R.string.hint_mobile));
		}
		notifyPublicBar.setVisibility(View.GONE);

		tvMsg.setVisibility(View.VISIBLE);

		// Buttons are enabled and the favorite state set only when the viewer is not the seller;
		// for the seller they keep whatever state they had.
		if (!Session.iamSeller(item)) {
			tvBuy.setEnabled(true);
			tvContact.setEnabled(true);
			tvFav.setEnabled(true);
			tvMsg.setEnabled(true);
			// favorite_flag 1 shows the favorited text and the selected state, which onFavClick
			// reads to skip a duplicate request.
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
