/*
 * Lets the user either create a chat room or edit an existing one, on a single screen. The mode
 * comes from the chatId extra. When DataCache holds a room for that id, roomInfo is set and the
 * screen edits that room; otherwise it creates a new one. Ten radio buttons pick an icon index
 * from 1 to 10, kept mutually exclusive by the onCheck methods and read back by getCheck. The main
 * button checks the name and opens a ConfirmUtil popup, whose confirm button (btn2) comes back to
 * onClick, which calls createChatRoom or modifyChatRoom. Each server call goes through Chat with a
 * CallbackHelper wrapping an IChatRoomCallback, and on success it refreshes any lobby screens held
 * in static fields.
 */
package com.nornetia.gameplus.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.controls.MessageBox;
import com.nornetia.gameplus.chat.ui.entity.ChatRoomInfo;
import com.nornetia.gameplus.chat.ui.entity.DataCache;
import com.nornetia.gameplus.chat.ui.util.CallbackHelper;
import com.nornetia.gameplus.chat.ui.util.IChatRoomCallback;
import com.obvaria.gbao.utils.ResourceHelper;
import com.quararex.mcommon.util.StringUtil;

/**
 * Acts as the click listener for every icon radio, both title buttons and the ConfirmUtil popup,
 * so onClick has to dispatch by view id.
 */
public class CreateRoomActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Icon choices 1 to 10, in this order. The onCheckN methods keep only one of them checked in
	 * code, and getCheck reads them in the same order.
	 */
	private RadioButton mRadio1;
	private RadioButton mRadio2;
	private RadioButton mRadio3;
	private RadioButton mRadio4;
	private RadioButton mRadio5;
	private RadioButton mRadio6;
	private RadioButton mRadio7;
	private RadioButton mRadio8;
	private RadioButton mRadio9;
	private RadioButton mRadio10;
	/**
	 * Join-policy choice, used only when creating: radioPermission checked maps to type 2, and
	 * anything else maps to 1. It is hidden in edit mode.
	 */
	RadioGroup radioGroupJoinRoom;
	RadioButton radioPermission;
	RadioButton radioFree;
	
	/**
	 * Anchor view used to centre the confirmation popup.
	 */
	View contentView;
	/**
	 * Kept so that the btn2 branch of onClick can dismiss the popup that onOkClick opened.
	 */
	private ConfirmUtil confirmOpt;
	
	EditText editSubject;
	EditText editDescription;
	/**
	 * Icon value from the last getChatRoomInfo reply; a numeric string selects the radio with that
	 * index.
	 */
	String iconUrl;
	/**
	 * Cached room being edited, or null in create mode; isModify depends only on this field.
	 */
	ChatRoomInfo roomInfo;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android rejects them
		// afterwards.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(ResourceHelper
				.getId(this, "R.layout.sdo_activity_create_room"));

		// The layout must be set first, because initialUI finds every view by id.
		initialUI();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(
				ResourceHelper.getId(CreateRoomActivity.this,
						"R.menu.sdo_room_info"), menu);
		// Returning true makes the inflated menu show.
		return true;
	}
	
	void initialUI() {
		this.radioGroupJoinRoom = (RadioGroup) this.findViewById(ResourceHelper
				.getId(this, "R.id.radiogroup_joinroom"));
		this.radioPermission = (RadioButton) this
				.findViewById(ResourceHelper.getId(this,
						"R.id.radio_permission_joinroom"));
		this.radioFree = (RadioButton) this.findViewById(ResourceHelper.getId(
				CreateRoomActivity.this, "R.id.radio_free_joinroom"));
		
		
		mRadio1 = (RadioButton) this.findViewById(ResourceHelper.getId(CreateRoomActivity.this, "R.id.radio1"));
		mRadio2 = (RadioButton) this.findViewById(ResourceHelper.getId(CreateRoomActivity.this, "R.id.radio2"));
		mRadio3 = (RadioButton) this.findViewById(ResourceHelper.getId(CreateRoomActivity.this, "R.id.radio3"));
		mRadio4 = (RadioButton) this.findViewById(ResourceHelper.getId(CreateRoomActivity.this, "R.id.radio4"));
		mRadio5 = (RadioButton) this.findViewById(ResourceHelper.getId(CreateRoomActivity.this, "R.id.radio5"));
		mRadio6 = (RadioButton) this.findViewById(ResourceHelper.getId(CreateRoomActivity.this, "R.id.radio6"));
		mRadio7 = (RadioButton) this.findViewById(ResourceHelper.getId(CreateRoomActivity.this, "R.id.radio7"));
		mRadio8 = (RadioButton) this.findViewById(ResourceHelper.getId(CreateRoomActivity.this, "R.id.radio8"));
		mRadio9 = (RadioButton) this.findViewById(ResourceHelper.getId(CreateRoomActivity.this, "R.id.radio9"));
		mRadio10 = (RadioButton) this.findViewById(ResourceHelper.getId(CreateRoomActivity.this, "R.id.radio10"));
		
		contentView = this.findViewById(ResourceHelper
				.getId(CreateRoomActivity.this, "R.id.content_view"));
		
		// All ten icon radios send their clicks to onClick, which selects the matching onCheckN.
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
		
		Intent intent = this.getIntent();
		String chatId = intent.getStringExtra("chatId");
		// If the cache returns null for this chatId, the screen runs in create mode.
		roomInfo = DataCache.getInstance().getRoom(chatId);
		
		editSubject = (EditText) this.findViewById(ResourceHelper.getId(this,
				"R.id.edit_subject"));
		editDescription = (EditText) this.findViewById(ResourceHelper.getId(
				this, "R.id.edit_descripe"));
		
		
		// Edit mode fills the fields from the cache at once, hides the join-policy group because
		// modifyChatRoom sends no join type, and relabels the button. getChatRoomInfo then
		// replaces the description and sets the icon from the server. Until that reply arrives no
		// icon radio is checked, so getCheck falls back to 1.
		if(roomInfo!=null){
			((TextView)this.findViewById(ResourceHelper.getId(this, "R.id.txt_title"))).
				setText(ResourceHelper.getId(this, "R.string.sdo_set_room"));
			editSubject.setText(roomInfo.getSubject());
			editDescription.setText(roomInfo.getDescription());
			radioGroupJoinRoom.setVisibility(View.INVISIBLE);
			this.findViewById(ResourceHelper.getId(this, "R.id.btn_title_right")).setVisibility(View.INVISIBLE);
			((Button)findViewById(ResourceHelper.getId(this, "R.id.chatting_create_btn"))).setText(ResourceHelper.getId(this, "R.string.sdo_modify"));
			getChatRoomInfo(chatId);
		}else{
			((TextView)this.findViewById(ResourceHelper.getId(this, "R.id.txt_title"))).setText(ResourceHelper.getId(this, "R.string.sdo_create_room"));
			this.findViewById(ResourceHelper.getId(this, "R.id.btn_title_right")).setVisibility(View.INVISIBLE);
			// Create mode starts with icon 1 selected.
			onCheck1();
		}
		
		this.findViewById(ResourceHelper.getId(this, "R.id.btn_title_left"))
		.setOnClickListener(this);
		this.findViewById(
				ResourceHelper.getId(this, "R.id.chatting_create_btn"))
				.setOnClickListener(this);
		
	}
	
	boolean isModify(){
		return roomInfo!=null;
	}

	/**
	 * Creates the room with the given name, description and current icon index, passing
	 * joinRoomType under allowUserEnter in the extras. On success it closes this screen and
	 * refreshes whichever lobby lists exist. On failure it shows the error code and message and
	 * keeps the screen open.
	 */
	void createChatRoom(String subject, String descripe, int joinRoomType) {
		
		IChatRoomCallback roomCb=new IChatRoomCallback(){

			@Override
			public void onSuccess(Bundle caller) {
				MessageBox.show(CreateRoomActivity.this, "", "聊天室创建成功。");
				if(MainActivity.sMainActivity!=null){
					MainActivity.sMainActivity.startSquare();
				}
				
				if(LobbyActivity.sLobbyActivityAllRoom!=null){
					LobbyActivity.sLobbyActivityAllRoom.refreshUI(false);
				}
				// finish only schedules closing, so the refresh below still runs.
				finish();
				
				if(LobbyActivity.sLobbyActivityMyRoom!=null){
					LobbyActivity.sLobbyActivityMyRoom.refreshUI(false);
				}
			}

			@Override
			public void onFail(int errorCode, String errorMsg, Bundle caller) {
				MessageBox.show(CreateRoomActivity.this, "", errorCode, errorMsg);
			}
			
		};
		
		CallbackHelper baseCb = new CallbackHelper(CreateRoomActivity.this,
				roomCb);
		Bundle extras=new Bundle();
		extras.putInt("allowUserEnter", joinRoomType);
		// The icon index is sent as a decimal string; for example radio 7 gives "7".
		// getChatRoomInfo accepts a numeric iconUrl in the same form when it selects a radio.
		Chat.createChatRoom(CreateRoomActivity.this, baseCb.newCreateChatRoomCallback(), subject, descripe,
				null, getCheck() + "", extras);
	}

	/**
	 * Sends the edited name, description and current icon index for roomInfo's chat id; the join
	 * policy is not sent. The cached roomInfo fields are updated only after the server succeeds,
	 * so a failure leaves the cache unchanged.
	 */
	void modifyChatRoom(final String subject, final String descripe) {

		IChatRoomCallback roomCb=new IChatRoomCallback(){

			@Override
			public void onSuccess(Bundle caller) {
				MessageBox.show(CreateRoomActivity.this, "", "聊天室修改成功。");
				roomInfo.setSubject(subject);
				roomInfo.setDescription(descripe);
				
				Intent intent=new Intent(CreateRoomActivity.this,RoomSettingsActivity.class);
				intent.putExtra("needRefresh", true);
				// The result code is RESULT_CANCELED; the change is signalled through the
				// needRefresh extra.
				setResult(RESULT_CANCELED, intent);
				finish();
				if(LobbyActivity.sLobbyActivityAllRoom!=null){
					LobbyActivity.sLobbyActivityAllRoom.refreshUI(false);
				}
				if(LobbyActivity.sLobbyActivityMyRoom!=null){
					LobbyActivity.sLobbyActivityMyRoom.refreshUI(false);
				}
				if(LobbyActivity.sLobbyActivityAllInfo!=null){
					LobbyActivity.sLobbyActivityAllInfo.refreshUI(false);
				}
			}

			@Override
			public void onFail(int errorCode, String errorMsg, Bundle caller) {
				MessageBox.show(CreateRoomActivity.this, "", errorCode, errorMsg);			
			}
			
		};
		
		CallbackHelper baseCb = new CallbackHelper(CreateRoomActivity.this,
				roomCb);
		
		Chat.updateChatRoomSubject(CreateRoomActivity.this, baseCb.newUpdateChatRoomSubjectCallback(),
				roomInfo.getChatId(), subject, descripe, getCheck() + "");
	}
	
	/**
	 * Fetches the room's current details. On success it replaces the description field and chooses
	 * the icon radio from iconUrl: "4" selects radio 4, while a non-numeric value or a number
	 * outside 1 to 10 selects radio 1. The name field keeps the cached subject.
	 */
	public void getChatRoomInfo(final String chatId){
		IChatRoomCallback roomCb=new IChatRoomCallback(){

			@Override
			public void onSuccess(Bundle caller) {
				String description = caller.getString("description");
				editDescription.setText(description);
				iconUrl = caller.getString("iconUrl");	
				if(StringUtil.isNumberStr(iconUrl)){
					onCheck(Integer.parseInt(iconUrl));
				}else {
					onCheck1();
				}
			}

			@Override
			public void onFail(int errorCode, String errorMsg, Bundle caller) {
				MessageBox.show(CreateRoomActivity.this, "", errorCode, errorMsg);
			}			
		};
		
		CallbackHelper baseCb = new CallbackHelper(CreateRoomActivity.this,
				roomCb);
		Chat.getChatRoomInfo(this, baseCb.newGetChatRoomInfoCallback(), chatId);
	}

	void onCloseClick() {
		finish();
	}
	
	
	
	/**
	 * Reads both fields, rejects an empty name with a message, and otherwise asks for
	 * confirmation; the description may be empty. The request itself is sent only from the btn2
	 * branch of onClick, which reads the fields again.
	 */
	void onOkClick() {	
		String subject=editSubject.getText().toString();
		String descripe=editDescription.getText().toString();
		
		if(StringUtil.isNullOrEmpty(subject)){
			MessageBox.show(this, "", "请输入聊天室名称");
			return;
		}
		
		if(isModify()){
			// Passing this as the listener sends the popup's button clicks back to onClick.
			this.confirmOpt=new ConfirmUtil(this,this);
			confirmOpt.setInfo("提示", "是否修改聊天室信息");
			confirmOpt.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		}else{
			this.confirmOpt=new ConfirmUtil(this,this);
			confirmOpt.setInfo("提示", "是否创建聊天室");
			confirmOpt.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		}
				
	}

	/**
	 * Compares the clicked view's id against ids resolved by name, in order; an id that matches no
	 * branch is ignored.
	 */
	public void onClick(View view) {
		if (view.getId() == ResourceHelper.getId(CreateRoomActivity.this,
				"R.id.btn_title_left")) {
			onCloseClick();
		} else if (view.getId() == ResourceHelper.getId(CreateRoomActivity.this,
				"R.id.chatting_create_btn")) {	
			onOkClick();
		} else if (view.getId() == ResourceHelper.getId(CreateRoomActivity.this,
				"R.id.radio1")) {	
			this.onCheck1();
			return;
		} else if (view.getId() == ResourceHelper.getId(CreateRoomActivity.this,
				"R.id.radio2")) {	
			this.onCheck2();
			return;
		} else if (view.getId() == ResourceHelper.getId(CreateRoomActivity.this,
				"R.id.radio3")) {	
			this.onCheck3();
			return;
		} else if (view.getId() == ResourceHelper.getId(CreateRoomActivity.this,
				"R.id.radio4")) {	
			this.onCheck4();
			return;
		} else if (view.getId() == ResourceHelper.getId(CreateRoomActivity.this,
				"R.id.radio5")) {	
			this.onCheck5();
			return;
		} else if (view.getId() == ResourceHelper.getId(CreateRoomActivity.this,
				"R.id.radio6")) {	
			this.onCheck6();
			return;
		} else if (view.getId() == ResourceHelper.getId(CreateRoomActivity.this,
				"R.id.radio7")) {	
			this.onCheck7();
			return;
		} else if (view.getId() == ResourceHelper.getId(CreateRoomActivity.this,
				"R.id.radio8")) {	
			this.onCheck8();
			return;
		} else if (view.getId() == ResourceHelper.getId(CreateRoomActivity.this,
				"R.id.radio9")) {	
			this.onCheck9();
			return;
		} else if (view.getId() == ResourceHelper.getId(CreateRoomActivity.this,
				"R.id.radio10")) {	
			this.onCheck10();
			return;
		}else if (view.getId() == ResourceHelper.getId(CreateRoomActivity.this,
				"R.id.btn2")) {	
			// confirmed in the ConfirmUtil popup
			String subject=editSubject.getText().toString();
			String descripe=editDescription.getText().toString();
			// Starts at 2. Any state other than radioPermission being checked, including nothing
			// checked (id -1), gives 1.
			int joinRoomType = 2;
			if (this.radioGroupJoinRoom.getCheckedRadioButtonId() == radioPermission
					.getId()) {
				joinRoomType = 2;

			} else {
				joinRoomType = 1;
			}
			
			if(confirmOpt!=null){
				confirmOpt.dismiss();
			}
			
			// In edit mode joinRoomType is computed but not sent.
			if(isModify()){
				modifyChatRoom(subject,descripe);
			}else{
				createChatRoom(subject,descripe,joinRoomType);
			}
			
		}
	}
	
	/**
	 * Returns the index of the first checked icon radio, 1 to 10. It returns 1 when none is
	 * checked, for example in edit mode before getChatRoomInfo answers.
	 */
	public int getCheck(){
		if(mRadio1.isChecked()){
			return 1;
		}else if(mRadio2.isChecked()){
			return 2;
		}else if(mRadio3.isChecked()){
			return 3;
		}else if(mRadio4.isChecked()){
			return 4;
		}else if(mRadio5.isChecked()){
			return 5;
		}else if(mRadio6.isChecked()){
			return 6;
		}else if(mRadio7.isChecked()){
			return 7;
		}else if(mRadio8.isChecked()){
			return 8;
		}else if(mRadio9.isChecked()){
			return 9;
		}else if(mRadio10.isChecked()){
			return 10;
		}
		return 1;
	}
	
	/**
	 * Maps an index to its onCheckN; any value outside 1 to 10, such as 0 or 12, selects radio 1.
	 */
	public void onCheck(int radioId){
		if(radioId == 1){
			onCheck1();
		}else if(radioId == 2){
			onCheck2();
		}else if(radioId == 3){
			onCheck3();
		}else if(radioId == 4){
			onCheck4();
		}else if(radioId == 5){
			onCheck5();
		}else if(radioId == 6){
			onCheck6();
		}else if(radioId == 7){
			onCheck7();
		}else if(radioId == 8){
			onCheck8();
		}else if(radioId == 9){
			onCheck9();
		}else if(radioId == 10){
			onCheck10();
		}else{
			onCheck1();
		}
	}
	
	/**
	 * Each onCheckN checks radio N and unchecks the other nine, so exactly one stays selected; the
	 * indices must match getCheck's order.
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
	
	public void onCheck2() {
		mRadio2.setChecked(true);
		mRadio1.setChecked(false);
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
		mRadio3.setChecked(true);
		mRadio2.setChecked(false);
		mRadio1.setChecked(false);
		mRadio4.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
	}
	
	public void onCheck4() {
		mRadio4.setChecked(true);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio1.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
	}
	
	public void onCheck5() {
		mRadio5.setChecked(true);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio1.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
	}
	
	public void onCheck6() {
		mRadio6.setChecked(true);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio1.setChecked(false);
		mRadio5.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
	}
	
	public void onCheck7() {
		mRadio7.setChecked(true);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio1.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
	}
	
	public void onCheck8() {
		mRadio8.setChecked(true);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio1.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
	}
	
	public void onCheck9() {
		mRadio9.setChecked(true);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio1.setChecked(false);
		mRadio10.setChecked(false);
	}
	
	public void onCheck10() {
		mRadio10.setChecked(true);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio1.setChecked(false);
	}
}
