package com.nornetia.gameplus.chat.ui;

import android.os.Bundle;

/**
 * 聊天主界面。In this app the chat is opened from the app's own message tab, so this screen only
 * passes on to the user's chat profile (MeActivity) and closes.
 */
public class MainActivity extends BaseActivity {

	public static MainActivity sMainActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set before startSquare, and onDestroy clears it only while it still points here.
		sMainActivity = this;
		startSquare();
	}

	/** Shows the chat's first page. */
	public void startSquare() {
		startActivity(new android.content.Intent(this, MeActivity.class));
		// Finishing means back from MeActivity does not return here.
		finish();
	}

	@Override
	protected void onDestroy() {
		// A newer instance's reference survives an older instance's destroy.
		if (sMainActivity == this) {
			sMainActivity = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPermissionSuccess(int requestCode) {
	}

	@Override
	protected void onPermissionFail() {
	}
}
