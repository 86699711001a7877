/*
 * Lets the user pick one of ten preset avatars with radio buttons and sends the choice to the
 * server. Every click goes through onClick; a radio click calls the matching onCheckN, which
 * checks that button and unchecks the other nine. getCheck reads the selection back as a code from
 * 11 to 20, or 0 when nothing is checked. Pressing OK requires a choice, then modifyUserIcon sends
 * the code through Chat.updateUserInfo. On success it sets a result, finishes, saves "id" plus the
 * code in the default SharedPreferences and refreshes MeActivity if one is alive.
 */
package com.nornetia.gameplus.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.controls.MessageBox;
import com.nornetia.gameplus.chat.ui.util.CallbackHelper;
import com.nornetia.gameplus.chat.ui.util.IChatRoomCallback;
import com.obvaria.gbao.utils.ResourceHelper;

/**
 * 修改头像
 * 
 * 
 */
public class ModifyIconActivity extends Activity implements View.OnClickListener {
	/**
	 * Filled from the launching intent's extras of the same names; userName is shown in the
	 * "myname" view.
	 */
	String iconUrl, userName, level;
	/**
	 * Radio N corresponds to code 10 + N in getCheck, so radio1 is 11 and radio10 is 20.
	 */
	private RadioButton mRadio1, mRadio2, mRadio3, mRadio4, mRadio5, mRadio6, mRadio7, mRadio8, mRadio9, mRadio10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(ResourceHelper.getId(this, "R.layout.sdo_activity_modify_own_icon"));
		this.initialUI();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(ResourceHelper.getId(this, "R.menu.sdo_room_info"), menu);
		return true;
	}

	void initialUI() {
		// The layout must contain radio1 through radio10, or the setOnClickListener calls below
		// throw on a null view.
		mRadio1 = (RadioButton) findViewById(ResourceHelper.getId(this, "R.id.radio1"));
		mRadio2 = (RadioButton) findViewById(ResourceHelper.getId(this, "R.id.radio2"));
		mRadio3 = (RadioButton) findViewById(ResourceHelper.getId(this, "R.id.radio3"));
		mRadio4 = (RadioButton) findViewById(ResourceHelper.getId(this, "R.id.radio4"));
		mRadio5 = (RadioButton) findViewById(ResourceHelper.getId(this, "R.id.radio5"));
		mRadio6 = (RadioButton) findViewById(ResourceHelper.getId(this, "R.id.radio6"));
		mRadio7 = (RadioButton) findViewById(ResourceHelper.getId(this, "R.id.radio7"));
		mRadio8 = (RadioButton) findViewById(ResourceHelper.getId(this, "R.id.radio8"));
		mRadio9 = (RadioButton) findViewById(ResourceHelper.getId(this, "R.id.radio9"));
		mRadio10 = (RadioButton) findViewById(ResourceHelper.getId(this, "R.id.radio10"));

		// Clicks, not checked-state changes, drive selection, and onClick dispatches them by view
		// id.
		mRadio1.setOnClickListener(this);
		mRadio2.setOnClickListener(this);
		mRadio3.setOnClickListener(this);
		mRadio4.setOnClickListener(this);
		mRadio5.setOnClickListener(this);
		mRadio6.setOnClickListener(this);
		mRadio7.setOnClickListener(this);
		mRadio8.setOnClickListener(this);
		mRadio9.setOnClickListener(this);
		mRadio10.setOnClickListener(this);
		userName = this.getIntent().getStringExtra("userName");
		iconUrl = this.getIntent().getStringExtra("iconUrl");
		level = this.getIntent().getStringExtra("level");

		findViewById(ResourceHelper.getId(this, "R.id.btn_title_left")).setOnClickListener(this);
		// The create button serves as this screen's OK button and is relabelled further down.
		findViewById(ResourceHelper.getId(this, "R.id.chatting_create_btn")).setOnClickListener(this);
		TextView txtTitle = (TextView) findViewById(ResourceHelper.getId(this, "R.id.txt_title"));
		txtTitle.setText(ResourceHelper.getId(this, "R.string.sdo_modify_icon_title"));

		TextView txt = (TextView) findViewById(ResourceHelper.getId(this, "R.id.myname"));
		txt.setText(userName);

		TextView txtOK = (TextView) findViewById(ResourceHelper.getId(this, "R.id.chatting_create_btn"));
		txtOK.setText(ResourceHelper.getId(this, "R.string.sdo_ok"));
		findViewById(ResourceHelper.getId(this, "R.id.btn_title_right")).setVisibility(View.INVISIBLE);
	}

	void modifyUserIcon() {
		// The anonymous callback uses this reference to show its messages on this activity.
		final Activity activity = this;
		IChatRoomCallback callback = new IChatRoomCallback() {

			@Override
			public void onSuccess(Bundle data) {
				MessageBox.show(activity, "", "头像修改成功。");
				// The result goes back with RESULT_CANCELED plus a needRefresh=true extra, so
				// callers see the extra and not a RESULT_OK code.
				Intent intent = new Intent(ModifyIconActivity.this, RoomSettingsActivity.class);
				intent.putExtra("needRefresh", true);
				ModifyIconActivity.this.setResult(RESULT_CANCELED, intent);
				ModifyIconActivity.this.finish();
				// finish() only schedules teardown, so the getCheck call below still reads the
				// radio buttons' current state.
				SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(ModifyIconActivity.this);
			    // The stored value carries an "id" prefix; for example, radio3 stores "id13" while
			    // the server was sent "13".
			    p.edit().putString("iconUrl", "id"+getCheck()).commit();
				// The profile screen is refreshed in place only when its static instance is alive.
				if (MeActivity.sMeActivity != null) {
					MeActivity.sMeActivity.refreshUI();
				}
			}

			@Override
			public void onFail(int code, String msg, Bundle data) {
				MessageBox.show(activity, "", code, msg);
			}
		};
		Bundle params = new Bundle();
		// Concatenating with an empty string turns the code into text, so 17 becomes "17".
		params.putString("iconUrl", ("" + getCheck()));
		Chat.updateUserInfo(this,new CallbackHelper(this, callback).newUpdateUserInfoCallback(), params);
	}

	void onCloseClick() {
		this.finish();
	}

	void onOkClick() {
		// A code of 0 means no radio button is checked, so nothing is sent.
		if(getCheck()==0){
			MessageBox.show(this, "", "请选择头像");
			return;
		}
		modifyUserIcon();
	}

	@Override
	public void onClick(View v) {
		// Ids are tested in order: back, OK, then radio1 to radio10. A click on any other view
		// falls through and does nothing.
		if (v.getId() == ResourceHelper.getId(ModifyIconActivity.this, "R.id.btn_title_left")) {
			this.onCloseClick();
			return;
		}
		if (v.getId() == ResourceHelper.getId(ModifyIconActivity.this, "R.id.chatting_create_btn")) {
			this.onOkClick();
			return;
		}
		if (v.getId() == ResourceHelper.getId(ModifyIconActivity.this, "R.id.radio1")) {
			onCheck1();
			return;
		}
		if (v.getId() == ResourceHelper.getId(ModifyIconActivity.this, "R.id.radio2")) {
			onCheck2();
			return;
		}
		if (v.getId() == ResourceHelper.getId(ModifyIconActivity.this, "R.id.radio3")) {
			onCheck3();
			return;
		}
		if (v.getId() == ResourceHelper.getId(ModifyIconActivity.this, "R.id.radio4")) {
			onCheck4();
			return;
		}
		if (v.getId() == ResourceHelper.getId(ModifyIconActivity.this, "R.id.radio5")) {
			onCheck5();
			return;
		}
		if (v.getId() == ResourceHelper.getId(ModifyIconActivity.this, "R.id.radio6")) {
			onCheck6();
			return;
		}
		if (v.getId() == ResourceHelper.getId(ModifyIconActivity.this, "R.id.radio7")) {
			onCheck7();
			return;
		}
		if (v.getId() == ResourceHelper.getId(ModifyIconActivity.this, "R.id.radio8")) {
			onCheck8();
			return;
		}
		if (v.getId() == ResourceHelper.getId(ModifyIconActivity.this, "R.id.radio9")) {
			onCheck9();
			return;
		}
		if (v.getId() == ResourceHelper.getId(ModifyIconActivity.this, "R.id.radio10")) {
			onCheck10();
			return;
		}
	}
	/**
	 * The buttons are scanned from 1 to 10, so if several were checked, the lowest-numbered one
	 * would win.
	 */
	public int getCheck() {
		if (mRadio1.isChecked()) {
			return 11;
		}
		if (mRadio2.isChecked()) {
			return 12;
		}
		if (mRadio3.isChecked()) {
			return 13;
		}
		if (mRadio4.isChecked()) {
			return 14;
		}
		if (mRadio5.isChecked()) {
			return 15;
		}
		if (mRadio6.isChecked()) {
			return 16;
		}
		if (mRadio7.isChecked()) {
			return 17;
		}
		if (mRadio8.isChecked()) {
			return 18;
		}
		if (mRadio9.isChecked()) {
			return 19;
		}
		if (mRadio10.isChecked()) {
			return 20;
		}
		
		return 0;
	}

	/**
	 * Each onCheckN sets only button N and clears the other nine, so at most one button is checked
	 * and getCheck reads a single choice.
	 */
	public void onCheck1() {
		mRadio1.setChecked(true);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
	}

	/**
	 * Same pattern as onCheck1, selecting radio2, which getCheck reports as 12.
	 */
	public void onCheck2() {
		mRadio1.setChecked(false);
		mRadio2.setChecked(true);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
	}

	public void onCheck3() {
		mRadio1.setChecked(false);
		mRadio2.setChecked(false);
		mRadio3.setChecked(true);
		mRadio4.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
	}

	public void onCheck4() {
		mRadio1.setChecked(false);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(true);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
	}

	public void onCheck5() {
		mRadio1.setChecked(false);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio5.setChecked(true);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
	}

	public void onCheck6() {
		mRadio1.setChecked(false);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(true);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
	}

	public void onCheck7() {
		mRadio1.setChecked(false);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(true);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
	}

	public void onCheck8() {
		mRadio1.setChecked(false);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(true);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
	}

	public void onCheck9() {
		mRadio1.setChecked(false);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(true);
		mRadio10.setChecked(false);
	}

	/**
	 * Selects the last choice, which getCheck reports as 20, the highest code.
	 */
	public void onCheck10() {
		mRadio1.setChecked(false);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(true);
	}
}
