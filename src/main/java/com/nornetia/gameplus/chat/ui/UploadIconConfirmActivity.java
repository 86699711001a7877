/*
 * Shows the image file named by the "imagePath" extra, with cancel and upload buttons built in
 * code. Upload first saves the image as the icon through Chat.saveIcon. It then sends the returned
 * "iconUrl", together with the current nickname, through Chat.updateUserInfo. Only after both
 * steps succeed does it refresh an open MeActivity and finish with RESULT_OK. Cancel finishes with
 * RESULT_CANCELED. A failure at either step shows a message box and leaves the screen open so the
 * user can retry.
 */
package com.nornetia.gameplus.chat.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.controls.MessageBox;
import com.nornetia.gameplus.chat.ui.util.CallbackHelper;
import com.nornetia.gameplus.chat.ui.util.IChatRoomCallback;

/**
 * 上传头像确认：显示所选图片（"imagePath"），确认后上传为头像（saveIcon）并把返回的地址设为用户头像，结果为RESULT_OK
 */
public class UploadIconConfirmActivity extends BaseActivity {

	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imagePath = getIntent().getStringExtra("imagePath");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(this);
		// Without the extra, the image view stays empty; upload still passes the null path on.
		if (imagePath != null) {
			image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
		}
		// Height 0 with weight 1 lets the image fill all the space above the button row.
		root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(this);
		Button cancel = new Button(this);
		cancel.setText("取消");
		Button ok = new Button(this);
		ok.setText("上传");
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upload();
			}
		});
	}

	private void upload() {
		Chat.saveIcon(this, new CallbackHelper(this, new IChatRoomCallback() {
			@Override
			public void onSuccess(Bundle data) {
				Bundle info = new Bundle();
				// The current nickname is sent along with the new icon address, so the update
				// carries both fields.
				info.putString("nickName", Chat.getCurrentUser().nickName);
				info.putString("iconUrl", data.getString("iconUrl"));
				Chat.updateUserInfo(UploadIconConfirmActivity.this, new CallbackHelper(UploadIconConfirmActivity.this,
						new IChatRoomCallback() {
							@Override
							public void onSuccess(Bundle b) {
								if (MeActivity.sMeActivity != null) {
									MeActivity.sMeActivity.refreshUI();
								}
								// The starting intent is returned as result data, so the caller
								// gets its "imagePath" extra back.
								setResult(RESULT_OK, getIntent());
								finish();
							}

							@Override
							public void onFail(int code, String msg, Bundle b) {
								MessageBox.show(UploadIconConfirmActivity.this, "", code, msg);
							}
						}).newUpdateUserInfoCallback(), info);
			}

			@Override
			public void onFail(int code, String msg, Bundle data) {
				MessageBox.show(UploadIconConfirmActivity.this, "", code, msg);
			}
		}).newSaveIconCallback(), imagePath);
	}

	@Override
	protected void onPermissionSuccess(int requestCode) {
	}

	@Override
	protected void onPermissionFail() {
	}
}
