/*
 * Handles taps on the comment header or rows. It reports an event, asks ServiceGHomeApi to log in,
 * and then checks the session user before opening CommentListActivity with the item's sdid,
 * book_id and inner goods type. If the nickname contains "****", a dialog offers a nickname edit
 * first, and a successful edit continues to the same comment list. The context is cast to
 * BaseActivity, Activity and FragmentActivity, so it must be an activity that is all three.
 */
package com.quararex.mhh.business.detail.comment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.CommentListActivity;
import com.quararex.mhh.business.personal.info.ModifyPersonalInfoFragment;
import com.quararex.mhh.common.util.UnifyDialog;
import com.quararex.mhh.model.BaseGoodInfo;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.service.ServiceGHomeApi;

public class CommentOnClickListener implements View.OnClickListener{
	private Context mContext = null;
	private BaseGoodInfo mItem = null;
	SampleCallback sampleCallback;
	public CommentOnClickListener(Context context, BaseGoodInfo item,DefaultSampleCallback callback) {
		mContext = context;
		mItem = item;
		sampleCallback = callback;

	}
	
	@Override
	public void onClick(View v) {
		((BaseActivity)mContext).reportActive( "P4_act11");

		ServiceGHomeApi.login((Activity)mContext, new ServiceGHomeApi.LoginCallback() {
			@Override
			public void callback() {
				// If there is no logged-in user or no nickname, the tap ends here and nothing
				// opens.
				if(Session.UserInfo==null){
					return;
				}

				if( ( Session.UserInfo.nickname == null )){
					return ;
				}
				if(Session.UserInfo.nickname.contains("****")){ //第一次需要修改昵称
					UnifyDialog scsdDialog = UnifyDialog.newInstance(true,new String[]{"第一次留言请先设置昵称","去设置","稍后设置"},new Handler(){
						@Override
						public void handleMessage(Message msg) {
							// Only message code 1 starts the nickname edit; any other code does
							// nothing.
							switch (msg.what) {
								case 1:
									modifyNickname();
									break;
								default:
									break;
							}
						}
					});
					scsdDialog.fixedShow((FragmentActivity) mContext);
					return;
				}

				CommentListActivity.go(mContext, mItem.sdid, mItem.book_id, Constants.getInnerGoodType(mItem.goods_type),sampleCallback);
			}
		});
	}



	private void  modifyNickname(){
		Bundle bundle = new Bundle();
		// The type is sent as an enum ordinal, so the receiver has to decode it with the same Type
		// order.
		bundle.putInt("type", ModifyPersonalInfoFragment.Type.NICKNAME.ordinal());
		bundle.putSerializable("userInfo", Session.UserInfo);
		ModifyPersonalInfoFragment.go((Activity) mContext, bundle,new SampleCallback() {
			@Override
			public void onSuccess() {
				CommentListActivity.go(mContext, mItem.sdid, mItem.book_id, Constants.getInnerGoodType(mItem.goods_type),sampleCallback);
			}

			@Override
			public void onFailed() {

			}
		});
	}

}
