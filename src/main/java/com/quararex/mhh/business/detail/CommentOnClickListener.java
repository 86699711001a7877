/*
 * Opens the comment list for a goods item from a click, after a login step through
 * ServiceGHomeApi.login. Inside the login callback, a nickname containing "****" shows a dialog
 * whose handler can lead to modifyNickname. Any other nickname goes straight to
 * CommentListActivity.go. Both paths pass the same goods fields and the stored callback, so the
 * comment list opens with identical arguments either way.
 */
package com.quararex.mhh.business.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.personal.info.ModifyPersonalInfoFragment;
import com.quararex.mhh.common.util.UnifyDialog;
import com.quararex.mhh.model.Goods;
import com.quararex.mhh.service.ServiceGHomeApi;

public class CommentOnClickListener implements View.OnClickListener {

	private Context mContext = null;

	private Goods mGoods = null;

	SampleCallback sampleCallback;

	/**
	 * The callback is declared as DefaultSampleCallback but stored in a SampleCallback field, so
	 * it is passed through unchanged to both comment-list paths.
	 */
	public CommentOnClickListener(Context context, Goods goods,
			DefaultSampleCallback sampleCallback) {
		this.mContext = context;
		this.mGoods = goods;
		this.sampleCallback = sampleCallback;
	}

	@Override
	public void onClick(View v) {
		// mContext is cast to Activity here and to FragmentActivity for the dialog, so the
		// listener must be built with a FragmentActivity context or the click throws
		// ClassCastException.
		ServiceGHomeApi.login((Activity) mContext,
				new ServiceGHomeApi.LoginCallback() {
					@Override
					public void callback() {
						if (Session.UserInfo.nickname.contains("****")) {
							UnifyDialog.newInstance(true, new String[] {
									"第一次留言请先设置昵称", "去设置",
									"稍后设置" }, new Handler() {
								@Override
								public void handleMessage(Message msg) {
									// Only what == 1 opens the nickname editor; any other message
									// is ignored and no screen is opened.
									switch (msg.what) {
									case 1:
										modifyNickname();
										break;
									default:
										break;
									}
								}
							}).fixedShow((FragmentActivity) mContext);
						} else {
							CommentListActivity.go(mContext,
									mGoods.sdid, mGoods.book_id, mGoods.goods_type, sampleCallback);
						}
					}
				});
	}

	private void modifyNickname() {
		Bundle data = new Bundle();
		data.putInt("type", ModifyPersonalInfoFragment.Type.NICKNAME.ordinal());
		data.putSerializable("userInfo", Session.UserInfo);
		ModifyPersonalInfoFragment.go((Activity) mContext, data,
				new SampleCallback() {
					// After the nickname is saved, the comment list opens with the same arguments
					// as the direct path; a failed save does nothing.
					public void onSuccess() {
						CommentListActivity.go(mContext,
								mGoods.sdid, mGoods.book_id, mGoods.goods_type, sampleCallback);
					}

					public void onFailed() {
					}
				});
	}

}
