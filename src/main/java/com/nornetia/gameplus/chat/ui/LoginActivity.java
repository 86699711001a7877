package com.nornetia.gameplus.chat.ui;

import android.os.Bundle;

/**
 * 聊天登录界面。In this app the chat logs in with the app's session (ServiceChatApi), so after a
 * logout this screen simply closes and leaves the user on the app's screens.
 */
public class LoginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// It finishes before any layout is set, so nothing is shown.
		finish();
	}

	@Override
	protected void onPermissionSuccess(int requestCode) {
	}

	@Override
	protected void onPermissionFail() {
	}
}
