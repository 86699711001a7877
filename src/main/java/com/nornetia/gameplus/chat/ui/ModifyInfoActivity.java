/*
 * Shows the signed-in chat user's id, nickname, icon URL and level, and lets them change nickname
 * and avatar or log out. onCreate wires the buttons and calls refreshUI, which fills the fields
 * from Chat.getCurrentUser and uses the nickname mode to decide whether the icon button shows and
 * whether the nickname can be edited. Saving sends the nickname, plus the avatar URL when present,
 * through Chat.updateUserInfo. Gallery and camera results come back through onActivityResult with
 * request codes 11 and 12 and are handed to IconUploadUtil. The static sLoginActivity points at
 * the live instance from the end of onCreate until onDestroy.
 */
package com.nornetia.gameplus.chat.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.LogoutCallback;
import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.controls.CacheImageView;
import com.nornetia.gameplus.chat.ui.controls.MessageBox;
import com.nornetia.gameplus.chat.ui.util.CallbackHelper;
import com.nornetia.gameplus.chat.ui.util.FileOperate;
import com.nornetia.gameplus.chat.ui.util.IChatRoomCallback;
import com.obvaria.gbao.utils.ResourceHelper;
import com.quararex.mcommon.util.StringUtil;
import com.nornetia.gameplus.util.ToastUtil;

import java.io.File;
import java.util.Map;

public class ModifyInfoActivity extends Activity implements View.OnClickListener,IChatRoomCallback {

	View contentView;
	
	/**
	 * Set at the end of onCreate and cleared in onDestroy, so it is null whenever no instance of
	 * this screen is alive.
	 */
	public static ModifyInfoActivity sLoginActivity;

	private IconUploadUtil iconUploadOpt;
	private ConfirmUtil confirmOpt;
	/**
	 * Assigned in refreshUI, so it is null until that first runs; its current URL is what the save
	 * button sends as iconUrl.
	 */
	private CacheImageView iconImage;

	public static final String url = "http://icons.example/gchat/newicons2/";;

	void showMessage(String text) {

		AlertDialog.Builder dlg = new AlertDialog.Builder(this);

		dlg.setMessage(text);

		dlg.show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ResourceHelper.getId(this, "R.layout.sdo_activity_modify_info"));

		initTitleBar();
		contentView = findViewById(ResourceHelper.getId(this, "R.id.content_view"));
		Button btn = (Button) findViewById(ResourceHelper.getId(this, "R.id.btn_login2"));
		btn.setOnClickListener(this);
		btn = (Button) findViewById(ResourceHelper.getId(this, "R.id.btn_quit"));
		btn.setOnClickListener(this);
		btn = (Button) findViewById(ResourceHelper.getId(this, "R.id.btn_clear_logout"));
		btn.setOnClickListener(this);

		findViewById(ResourceHelper.getId(this, "R.id.btn_modify_icon")).setOnClickListener(this);
		findViewById(ResourceHelper.getId(this, "R.id.btn_title_left")).setOnClickListener(this);
		findViewById(ResourceHelper.getId(this, "R.id.btn_quit")).setOnClickListener(this);
		refreshUI();

		sLoginActivity = this;
	}
	
	/**
	 * Returns the avatar view assigned in refreshUI.
	 */
	public CacheImageView getIconImg(){
		return iconImage;
	}

	/**
	 * Re-finds every view and reloads it from Chat.getCurrentUser on each call, so it can be
	 * called again after the user data changes.
	 */
	public void refreshUI() {
		EditText edit = (EditText) findViewById(ResourceHelper.getId(this, "R.id.edit_user_name"));
		edit.setText(Chat.getCurrentUser().userId);

		EditText nickEdit = (EditText) findViewById(ResourceHelper.getId(this, "R.id.edit_user_nick_name"));
		nickEdit.setText(Chat.getCurrentUser().nickName);
		EditText et = ((EditText) findViewById(ResourceHelper.getId(this, "R.id.edit_user_icon")));
		et.setText(Chat.getCurrentUser().iconUrl);

		iconImage = ((CacheImageView) findViewById(ResourceHelper.getId(this, "R.id.avatar_iv")));
		iconImage.setCornerRadius(100);
		iconImage.setUrl(this,Chat.getCurrentUser().iconUrl);
		System.out.println("lalallala "+iconImage.getUrl());
		
		edit = (EditText) findViewById(ResourceHelper.getId(this, "R.id.edit_user_level"));
		edit.setText(Chat.getCurrentUser().lvl);

		Button btn = (Button) findViewById(ResourceHelper.getId(this, "R.id.btn_modify_icon"));
		// Mode 1 hides the icon button and locks the nickname, mode 2 shows the icon button but
		// still locks the nickname, and any other value allows both.
		if (Chat.getNickNameMode(this) == 1) {
			btn.setVisibility(View.GONE);
			nickEdit.setEnabled(false);

		} else if (Chat.getNickNameMode(this) == 2) {
			btn.setVisibility(View.VISIBLE);
			nickEdit.setEnabled(false);
		} else {
			btn.setVisibility(View.VISIBLE);
			nickEdit.setEnabled(true);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping the static reference keeps other classes from reaching a destroyed activity.
		sLoginActivity = null;
	}

	public void initTitleBar() {
		View btn = findViewById(ResourceHelper.getId(this, "R.id.btn_title_right"));
		btn.setVisibility(View.GONE);

		TextView txt = (TextView) findViewById(ResourceHelper.getId(this, "R.id.txt_title"));
		txt.setText(ResourceHelper.getId(this, "R.string.sdo_login_titlebar_improveinfo"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(ResourceHelper.getId(this, "R.menu.sdo_main"), menu);
		return true;
	}

	@Override
	public void onSuccess(Bundle bundle) {

	}

	@Override
	public void onFail(int errorCode, String errorMessage, Bundle bundle) {
		// Reports failures from calls that were given this activity as the callback, with the
		// server's code and message.
		MessageBox.show(this, "", errorCode, errorMessage);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == ResourceHelper.getId(this, "R.id.btn_modify_icon")) {
			// A new popup is built on each click and kept in the field so onActivityResult can
			// dismiss it after a pick or a photo.
			iconUploadOpt = new IconUploadUtil(this, iconImage);
			iconUploadOpt.showAtLocation(
					(View) findViewById(ResourceHelper.getId(this, "R.id.main")), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
					0, 0);
		} else if (view.getId() == ResourceHelper.getId(this, "R.id.btn_title_left")) {
			finish();
		} else if (view.getId() == ResourceHelper.getId(this, "R.id.btn_quit")) {
			finish();

		} else if (view.getId() == ResourceHelper.getId(this, "R.id.btn_clear_logout")) {

			confirmOpt = new ConfirmUtil(this,this);
			confirmOpt.setInfo("提示", "是否注销已登录账号");
			confirmOpt.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		} else if (view.getId() == ResourceHelper.getId(this, "R.id.btn2")) {
			// Chat is torn down before the logout request, so it is already gone even if the
			// logout then fails.
			Chat.destroy();

			GamePlus.my_logout(this, new LogoutCallback() {
				@Override
				public void callback(int errorCode, String errorMessage,
						Map<String, String> optionals) {
					

					if (errorCode == 0) {
						// Only one screen is finished: MainActivity when it is alive, otherwise
						// the all-rooms lobby.
						if(MainActivity.sMainActivity != null)
						{
							MainActivity.sMainActivity.finish();
						}
						else if(LobbyActivity.sLobbyActivityAllRoom != null)
						{
							LobbyActivity.sLobbyActivityAllRoom.finish();
						}
						
						Intent intent = new Intent(ModifyInfoActivity.this,LoginActivity.class);
						startActivity(intent);
						ModifyInfoActivity.this.finish();
						
					} else {
						// On failure the message comes from the "msg" entry of optionals.
						ToastUtil.showMessage(ModifyInfoActivity.this, "注销失败 " + optionals.get("msg"));
					}
				}
			});
		} else if (view.getId() == ResourceHelper.getId(this, "R.id.btn_login2")) {

			final EditText et = (EditText) findViewById(ResourceHelper.getId(this, "R.id.edit_user_nick_name"));

			String nickName = et.getText().toString();
			String iconUrl = iconImage.getUrl();
			
			// The nickname is required; the icon URL is optional and is checked separately below.
			if (StringUtil.isNullOrEmpty(nickName)) {
			      ToastUtil.showMessage(this, "请输入昵称");
				return;
			}

			IChatRoomCallback callback = new IChatRoomCallback() {
				@Override
				public void onSuccess(Bundle bundle) {

					MessageBox.show(ModifyInfoActivity.this, "", "玩家信息更新成功");

					// Marks in default preferences that the user's info has been filled in; commit
					// writes it synchronously before the screen closes.
					PreferenceManager
							.getDefaultSharedPreferences(ModifyInfoActivity.this)
							.edit().putString("hasInitailInfo", "initialed")
							.commit();

					if (MeActivity.sMeActivity != null) {
						MeActivity.sMeActivity.refreshUI();
					}

					// MainActivity is started only when no instance is alive, so saving from
					// inside the app does not open a second copy.
					if (MainActivity.sMainActivity == null) {

						Intent intent = new Intent(ModifyInfoActivity.this,
								MainActivity.class);
						startActivity(intent);
					}

					ModifyInfoActivity.this.finish();

				}

				@Override
				public void onFail(int errorCode, String errorMessage,
						Bundle bundle) {
					MessageBox.show(ModifyInfoActivity.this, "", errorCode, errorMessage);
				}
			};
			Bundle b = new Bundle();

			b.putString("nickName", nickName);
			// When the avatar view has no URL, the key is left out and only the nickname is sent.
			if (!StringUtil.isNullOrEmpty(iconUrl)) {
				b.putString("iconUrl", iconUrl);
			}

			Chat.updateUserInfo(this, new CallbackHelper(this, callback).newUpdateUserInfoCallback(), b);

		}
	}

	void onGetPicResult(int resultCode, Intent data) {
		// Anything other than RESULT_OK, or a result without data, is ignored.
		if (resultCode == RESULT_OK) {
			if (data == null)
				return;
			Uri selectedImage = data.getData();
			Log.e("uri", selectedImage.toString());

			
			IconUploadUtil.showUploadIconMessage(this, selectedImage);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// picture picked from the gallery
		case 11:
			onGetPicResult(resultCode, data);
			// iconUploadOpt is only created by a btn_modify_icon click, so it is null when that
			// popup was not opened in this instance.
			if (iconUploadOpt != null && iconUploadOpt.isShowing()) {
				iconUploadOpt.dismiss();
			}
			break;

		// photo taken with the camera
		case 12:
			// The camera result is read from the default photo file, not from the intent.
			String photoFile = FileOperate.getDefaultCamaraPhotoFile();
			// A cancelled camera shot returns before the popup is dismissed, so the popup stays
			// open.
			if (resultCode == RESULT_CANCELED) {
				return;
			}
			if (StringUtil.isNullOrEmpty(photoFile)) {
				MessageBox.show(ModifyInfoActivity.this, "", "读取存储卡错误");
				return;
			}
			File file = new File(photoFile);
			// If the photo file is missing, the upload prompt is skipped but the popup is still
			// dismissed below.
			if (file.exists()) {
				IconUploadUtil.showUploadIconMessage(this,
								photoFile);

			}
			if (iconUploadOpt != null && iconUploadOpt.isShowing()) {
				iconUploadOpt.dismiss();
			}
			break;
		default:
			break;
		}
	}
}
