/*
 * Bottom action bar of a goods detail screen with comment, contact, buy and favourite buttons.
 * bind stores the goods and activity and wires the comment button. It then either disables buy,
 * contact and favourite when the signed-in user's mid equals the goods' sdid, or sets up favourite
 * toggling and buying. Favourite add and remove calls are tagged in requestTags so onDestroy can
 * cancel them; a successful comment or purchase sends message 0 to the handler given to bind.
 */
package com.quararex.mhh.business.detail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mcommon.util.ClickChecker;
import com.quararex.mcommon.xwidget.McDialogTwoBtn;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.goods.GoodsManager;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.Goods;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_detail_bottom_bar)
public class DetailBottomBarView extends FrameLayout {

	@ViewById
	TextView tvMsg;
	@ViewById
	TextView tvContact;
	@ViewById
	TextView tvBuy;
	@ViewById
	TextView tvFav;

	private Activity activity;

	/**
	 * Holds tags from every favourite request made on this view; entries are only added, and
	 * onDestroy cancels the whole list.
	 */
	private List<String> requestTags = new ArrayList<>();
	private Goods goods;

	public DetailBottomBarView(Context context) {
		super(context);
	}

	public DetailBottomBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailBottomBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DetailBottomBarView(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public void bind(final Goods goods, final Activity activity,
			final Handler handler) {
		this.activity = activity;
		this.goods = goods;
		tvMsg.setOnClickListener(new CommentOnClickListener(activity, goods,
				new DefaultSampleCallback() {
					@Override
					public void onSuccess() {
						handler.sendEmptyMessage(0);
					}
				}));
		// The comment button is wired before this check, so the owner of the goods can still open
		// comments. The return skips the favourite state, the favourite listener and the buy
		// listener entirely; goods.sdid must be non-null here.
		if (Session.UserInfo != null
				&& goods.sdid.equals(Session.UserInfo.mid)) {
			tvBuy.setEnabled(false);
			tvContact.setEnabled(false);
			tvFav.setEnabled(false);
			return;
		}

		final OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickChecker.isFastFollowedClick())
					return;
				// Selected means favourited: a selected button asks for confirmation before
				// removing, an unselected one adds at once. Text and selection change only inside
				// the success callbacks, so a failed request leaves the button as it was.
				if (v.isSelected()) {
					McDialogTwoBtn.newInstance("是否取消收藏",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									requestTags.add(ServiceApi.delFav(activity,
											goods.book_id,
											new MhhReqCallback<Void>() {
												@Override
												protected void onSuccess(
														Void data) {
													tvFav.setText("收藏");
													tvFav.setSelected(false);
													App.showToast("已取消收藏");
												}

												@Override
												public void onFailure(
														ServiceException e) {
													super.onFailure(e);
													App.showToast("取消收藏失败");
												}
											}));
								}
							}, null).fixedShow((FragmentActivity) activity);
				} else {

					requestTags.add(ServiceApi.addFav(activity,
							goods.book_id, new MhhReqCallback<Void>() {
								@Override
								protected void onSuccess(Void data) {
									tvFav.setText("已收藏");
									tvFav.setSelected(true);
									App.showToast("收藏成功");
								}

								@Override
								public void onFailure(ServiceException e) {
									super.onFailure(e);
									App.showToast("收藏失败");
								}
							}));
				}
			}
		};
		// Example: favourite_flag 1 shows "已收藏" selected, so the first tap takes the confirmation
		// path; any other value, such as 0, shows "收藏" unselected.
		if (goods.favourite_flag == 1) {
			tvFav.setText("已收藏");
			tvFav.setSelected(true);
		} else {
			tvFav.setText("收藏");
			tvFav.setSelected(false);
		}

		tvFav.setOnClickListener(onClickListener);
		// The buy handler casts the view's own context to Activity, unlike the favourite and
		// contact actions, which use the activity passed to bind.
		tvBuy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 购买
				GBaoServiceApi.directlyBuy((Activity) getContext(),
						goods.book_id, new DefaultSampleCallback() {
							@Override
							public void onSuccess() {
								handler.sendEmptyMessage(0);
							}
						}, false);
			}
		});
		// Buy stays enabled only when GoodsManager.canBuy accepts goods.state; the listener is
		// attached either way.
		if (!GoodsManager.canBuy(goods.state)) {
			tvBuy.setEnabled(false);
		}
	}

	@Click(R.id.tvContact)
	void onContactClicked() {
		ServiceChatApi.contactUser(activity, goods);
	}

	public void onDestroy() {
		// Cancels every tag collected by the favourite button through MhhHttp.cancel; the comment
		// and buy flows are not tracked in this list.
		MhhHttp.cancel(requestTags);
	}
}
