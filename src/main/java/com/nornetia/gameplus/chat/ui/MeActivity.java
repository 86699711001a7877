/*
 * Shows the current user's profile screen: game name, display name, avatar, and two chat-room
 * counts, one for rooms the user has joined and one for all rooms. onCreate builds the title bar
 * and views and calls refreshUI, which reads Chat.getCurrentUser() and starts two asynchronous
 * room searches whose callbacks fill the count labels with styled text. Clicks close the screen,
 * open CreateRoomActivity, or open ModifyInfoActivity from the avatar. onActivityResult passes a
 * picked image or a camera photo to IconUploadUtil. The static sMeActivity exposes the live
 * instance while it exists.
 */
package com.nornetia.gameplus.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.controls.CacheImageView;
import com.nornetia.gameplus.chat.ui.controls.MessageBox;
import com.nornetia.gameplus.chat.ui.util.CallbackHelper;
import com.nornetia.gameplus.chat.ui.util.FileOperate;
import com.nornetia.gameplus.chat.ui.util.IChatRoomCallback;
import com.obvaria.gbao.utils.ResourceHelper;
import com.quararex.mcommon.util.StringUtil;

import java.io.File;

public class MeActivity extends Activity implements View.OnClickListener {

	private TextView gameNameEdit;
	private TextView myNameEdit;
	private TextView myRoomCount;
	private TextView allCount;
	private CacheImageView iconImage;
	private String iconUrl;
	private String ruleName;

	private IconUploadUtil iconUploadOpt;

	/**
	 * Holds the running instance from the end of onCreate until onDestroy and is null otherwise,
	 * so outside code must check for null before using it.
	 */
	public static MeActivity sMeActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(ResourceHelper
				.getId(this, "R.layout.sdo_activity_me"));

		initTitleBar();

		initialUI();

		// Assigned only after the views are looked up and refreshUI has run, so code that reaches
		// the instance through sMeActivity finds the view fields set.
		sMeActivity = this;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(
				ResourceHelper.getId(this, "R.menu.sdo_room_settings"), menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared so the static field no longer keeps the destroyed activity reachable.
		sMeActivity = null;
	}

	/**
	 * Must run after setContentView, because every lookup resolves ids against the inflated
	 * layout; refreshUI at the end needs gameNameEdit, myNameEdit and iconImage assigned first.
	 */
	void initialUI() {
		findViewById(ResourceHelper.getId(this, "R.id.btn_title_left"))
				.setOnClickListener(this);
		findViewById(ResourceHelper.getId(this, "R.id.btn_create"))
				.setOnClickListener(this);
		myRoomCount = (TextView) this.findViewById(ResourceHelper.getId(this,
				"R.id.my_room_count"));
		allCount = (TextView) this.findViewById(ResourceHelper.getId(this,
				"R.id.total_room_count"));

		gameNameEdit = (TextView) this.findViewById(ResourceHelper.getId(this,
				"R.id.nickname_tv"));
		myNameEdit = (TextView) this.findViewById(ResourceHelper.getId(this,
				"R.id.last_msg_tv"));

		iconImage = (CacheImageView) this.findViewById(ResourceHelper.getId(
				this, "R.id.avatar_iv"));
		iconImage.setCornerRadius(100);

		// Registering this activity on the avatar view sends avatar taps to the avatar branch of
		// onClick.
		this.findViewById(
				ResourceHelper.getId(this, "R.id.avatar_iv"))
				.setOnClickListener(this);
		refreshUI();
	}

	public void initTitleBar() {
		ImageButton mTitleLeft = (ImageButton) this.findViewById(ResourceHelper
				.getId(this, "R.id.btn_title_left"));

		ImageButton rightView = (ImageButton) this
				.findViewById(ResourceHelper.getId(this,
						"R.id.btn_title_right"));
		TextView title = (TextView) findViewById(ResourceHelper.getId(this,
				"R.id.txt_title"));
		title.setText(ResourceHelper.getId(this,
				"R.string.sdo_me_titlebar_title"));
		// INVISIBLE hides the right title button but keeps its space, so the title layout does not
		// shift.
		rightView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Can be called again after the user's data changes; each call re-reads Chat.getCurrentUser()
	 * and issues both searches again.
	 */
	public void refreshUI() {

		ruleName = Chat.getCurrentUser().nickName;
		// A null or empty nickname makes the name label show the user id instead.
		if (StringUtil.isNullOrEmpty(ruleName)) {
			ruleName = Chat.getCurrentUser().userId;
		}

		iconUrl = Chat.getCurrentUser().iconUrl;

		gameNameEdit.setText(Chat.getInitializeParameters(this).getString(
				"gameName"));

		myNameEdit.setText(ruleName);

		iconImage.setUrl(this, iconUrl);
		// Both searches run with an empty keyword and report through callbacks, so the count
		// labels keep their old text until a result arrives.
		searchMyRoomsCount("");
		searchAllRooms("");
	}
	
	void searchMyRoomsCount(String keyword)
	{
		IChatRoomCallback cb = new IChatRoomCallback()
		{
			@Override
			public void onSuccess(Bundle extras)
			{
				// The displayed number is the chatRoomCount value from the callback extras, turned
				// into a string so its character length gives the span end.
				String count = ((Integer)extras.get("chatRoomCount")).intValue() + "";
				
				SpannableString spanableInfo = new SpannableString("您已加入"
						+ count + "个聊天室");
				
				// The span covers only the digits: with count "7" it covers index 4 to 5, just
				// after the four-character prefix.
				spanableInfo
				.setSpan(new AbsoluteSizeSpan(34), "您已加入".length(),
						"您已加入".length() + count.length()
								, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				ForegroundColorSpan span = new ForegroundColorSpan(
						Color.parseColor("#353535"));
				// 33 is the numeric value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the colour span
				// uses the same range and flag as the size span above.
				spanableInfo.setSpan(span, "您已加入".length(), "您已加入".length() + count.length(), 33);

				myRoomCount.setText(spanableInfo);
			}

			@Override
			public void onFail(int result, String msg, Bundle extras)
			{
				MessageBox.show(MeActivity.this, "", result, msg);
			}
			
		};
		
		Chat.searchMyChatRooms(this, new CallbackHelper(this, cb).newSearchMyChatRoomsCallback(), keyword, 0, 50);
		
	}
	
	public CacheImageView getIconImg()
	{
		return iconImage;
	}

	void searchAllRooms(String keyword)
	{
		IChatRoomCallback cb = new IChatRoomCallback()
		{
			@Override
			public void onSuccess(Bundle extras)
			{
				String count = ((Integer)extras.get("chatRoomCount")).intValue() + "";

				SpannableString spanableInfo = new SpannableString("聊天广场目前已有"
						+ count + "个聊天室");
				
				// Same scheme as the joined-rooms label: the eight-character prefix is followed by
				// the digits, so count "12" spans index 8 to 10.
				spanableInfo
				.setSpan(new AbsoluteSizeSpan(34), "聊天广场目前已有".length(),
						"聊天广场目前已有".length() + count.length()
								, 33);
				
				ForegroundColorSpan span = new ForegroundColorSpan(
						Color.parseColor("#353535"));
				spanableInfo.setSpan(span, "聊天广场目前已有".length(), "聊天广场目前已有".length() + count.length(), 33);

				allCount.setText(spanableInfo);
				
			}

			@Override
			public void onFail(int result, String msg, Bundle extras)
			{
				MessageBox.show(MeActivity.this, "", result, msg);

			}
		};
		
		Chat.searchChatRooms(this, new CallbackHelper(this, cb).newSearchChatRoomsCallback(), keyword, 0, 50);		
	}

	void onCloseClick() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 11 carries a picked image as a Uri in data; code 12 means a camera shot stored in
		// the default photo file, so data is not read for it.
		switch (requestCode) {
		case 11:
			onGetPicResult(resultCode, data);
			if (iconUploadOpt != null && iconUploadOpt.isShowing()) {
				iconUploadOpt.dismiss();
			}
			break;
		case 12:
			String filepath = FileOperate.getDefaultCamaraPhotoFile();
			if (resultCode == Activity.RESULT_CANCELED) {
				return;
			}
			// An empty path means no storage location was available, so an error box is shown
			// instead of the upload prompt.
			if (StringUtil.isNullOrEmpty(filepath)) {
				MessageBox.show(this, "", "读取存储卡错误");
				return;
			}
			File file = new File(filepath);
			// The upload prompt appears only when the photo file was actually written.
			if (file.exists()) {
				IconUploadUtil.showUploadIconMessage(this, filepath);
			}
			if (iconUploadOpt != null && iconUploadOpt.isShowing()) {
				iconUploadOpt.dismiss();
			}
			break;
		default:
			return;
		}

	}

	void onGetPicResult(int resultCode, Intent data) {
		// Only a successful pick with a returned Intent reaches the upload prompt; a cancel or a
		// null Intent ends here without a message.
		if (resultCode != RESULT_OK)
			return;

		if (data == null)
			return;

		Uri uri = data.getData();
		Log.e("uri", uri.toString());

		IconUploadUtil.showUploadIconMessage(this, uri);
	}

	@Override
	public void onClick(View v) {
		// Ids are looked up by name at each click, so they are not compile-time constants and a
		// switch cannot be used; the three checks are independent ifs.
		if (v.getId() == ResourceHelper.getId(this, "R.id.btn_title_left")) {
			onCloseClick();
		}
		if (v.getId() == ResourceHelper.getId(this, "R.id.btn_create")) {
			startActivity(new Intent(this, CreateRoomActivity.class));
		}
		if (v.getId() == ResourceHelper.getId(this, "R.id.avatar_iv")) {
			// Finishes any ModifyInfoActivity still open through its static reference before
			// starting a fresh one that carries this user's id and icon URL.
			if (ModifyInfoActivity.sLoginActivity != null) {
				ModifyInfoActivity.sLoginActivity.finish();
			}
			Intent intent = new Intent(this, ModifyInfoActivity.class);
			intent.putExtra("userid", Chat.getCurrentUser().userId);
			intent.putExtra("iconUrl", Chat.getCurrentUser().iconUrl);
			startActivity(intent);
		}

	}

}
