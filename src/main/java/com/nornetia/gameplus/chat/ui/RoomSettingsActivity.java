/*
 * Shows a chat room's settings list and its quit/close button, shaped by whether the current user
 * owns the room. initialUI looks the room up in DataCache by the "chatId" extra. refreshUI then
 * asks the chat service for the room's user list, and refreshInfo rebuilds settingItemList from
 * the member count and notifies the adapter. Row taps go through onItemClick to the member,
 * subject or history actions. The quit button opens a ConfirmUtil popup, and its confirm button
 * (btn2) comes back through onClick to closeChatRoom for owners or quitChatRoom for everyone else.
 */
package com.nornetia.gameplus.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nornetia.gameplus.chat.ui.adapter.SettingItemAdapter;
import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.controls.MessageBox;
import com.nornetia.gameplus.chat.ui.entity.ChatRoomInfo;
import com.nornetia.gameplus.chat.ui.entity.DataCache;
import com.nornetia.gameplus.chat.ui.entity.SettingItem;
import com.nornetia.gameplus.chat.ui.util.CallbackHelper;
import com.nornetia.gameplus.chat.ui.util.IChatRoomCallback;
import com.obvaria.gbao.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class RoomSettingsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	View contentView;
	
	ChatRoomInfo roomInfo;
	
	BaseAdapter settingItemAdapter;
	List<SettingItem> settingItemList;
	/**
	 * Request codes tell results apart in onActivityResult; they only need to differ from each
	 * other within this activity.
	 */
	final int MEMBER_MANAGER_REQUEST_CODE = 10;
	final int MODIFY_ROOM_SUBJECT_REQUEST_CODE = 11;
	/**
	 * Each SettingItem carries one of these ids and onItemClick switches on it, so dispatch does
	 * not depend on row position. Position differs by role: clear history is row 2 for an owner
	 * (member, subject, clear) but row 1 for other members (member, clear).
	 */
	public final static int SETTING_ID_MEMBER_MANAGER = 1;
	public final static int SETTING_ID_MODIFY_ROOM_SUBJECT = 2;
	public final static int SETTING_ID_CLEAR_HISTORY = 3;
	public final static int SETTING_ID_QUIT_ROOM = 4;
	
	/**
	 * Kept as a field so onClick can dismiss the popup when its confirm button is pressed.
	 */
	private ConfirmUtil confirmOpt;
	
	/**
	 * Becomes true after history is cleared or a child screen reports a change, and is passed back
	 * to the caller in onCloseClick's result intent.
	 */
	boolean needRefresh = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceHelper.getId(this, "R.layout.sdo_activity_room_settings"));
		initialUI();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(ResourceHelper.getId(this, "R.menu.sdo_room_settings"), menu);
		return true;
	}
	
	void initialUI() {
		String chatId = getIntent().getStringExtra("chatId");
		roomInfo = DataCache.getInstance().getRoom(chatId);
		// A room missing from the cache ends the screen before any view is wired; the return is
		// needed because finish() does not stop this method, and later lines dereference roomInfo.
		if (roomInfo == null) {
			MessageBox.show(this, "", "获取数据失败");
			finish();
			return;
		}
		
		// refreshInfo clears and refills this same list instance instead of replacing it, because
		// this instance is the one handed to the adapter below.
		settingItemList = new ArrayList<SettingItem>();
		contentView = findViewById(ResourceHelper.getId(this, "R.id.contentView"));
		settingItemAdapter = new SettingItemAdapter(this, settingItemList);
		
		((ListView) findViewById(ResourceHelper.getId(this, "R.id.lv_settings"))).setAdapter(settingItemAdapter);
		((ListView) findViewById(ResourceHelper.getId(this, "R.id.lv_settings"))).setOnItemClickListener(this);
		findViewById(ResourceHelper.getId(this, "R.id.btn_title_left")).setOnClickListener(this);
		findViewById(ResourceHelper.getId(this, "R.id.btn_quit")).setOnClickListener(this);
		((TextView) findViewById(ResourceHelper.getId(this, "R.id.txt_title")))
				.setText(ResourceHelper.getId(this, "R.string.sdo_room_setting"));
		// INVISIBLE, unlike GONE, keeps the button's layout space.
		findViewById(ResourceHelper.getId(this, "R.id.btn_title_right")).setVisibility(View.INVISIBLE);
		
		// Rows appear only once the asynchronous member query answers; until then the list is
		// empty.
		refreshUI();
	}
	
	/**
	 * Builds the rows for the current role. An owner gets a member-management row showing
	 * memberCount - 1 and a subject row, and the button reads as "close room". Any other user gets
	 * a member-view row with the full count, and the button reads as "quit room". Every user gets
	 * the clear-history row last.
	 */
	void refreshInfo(int memberCount) {
		settingItemList.clear();
		if (roomInfo.getOwner().equals(Chat.getCurrentUser().userId)) {
			// Owners see one fewer than the returned count; for example, 5 users gives "4人", while
			// a non-owner would see "5人".
			settingItemList.add(new SettingItem(SETTING_ID_MEMBER_MANAGER, "成员管理", String
					.format("%d人", memberCount - 1)));
			settingItemList.add(new SettingItem(SETTING_ID_MODIFY_ROOM_SUBJECT, "聊天室信息", roomInfo
					.getSubject()));
			((Button) findViewById(ResourceHelper.getId(this, "R.id.btn_quit")))
					.setText(ResourceHelper.getId(this, "R.string.sdo_close_room"));
		} else {
			settingItemList.add(new SettingItem(SETTING_ID_MEMBER_MANAGER, "成员查看", String
					.format("%d人", memberCount)));
			((Button) findViewById(ResourceHelper.getId(this, "R.id.btn_quit")))
					.setText(ResourceHelper.getId(this, "R.string.sdo_quit_room"));
		}
		settingItemList.add(new SettingItem(SETTING_ID_CLEAR_HISTORY, "清除聊天记录"));
		
		settingItemAdapter.notifyDataSetChanged();
	}
	
	public void refreshUI() {
		IChatRoomCallback callback = new IChatRoomCallback() {
			@Override
			public void onSuccess(Bundle ps) {
				String userListString = ps.getString("userList");
				// The member count is the number of tab-separated tokens: "a\tb\tc" gives 3. An
				// empty string still splits into one element, so it counts as 1.
				String[] userList = userListString.split("\t");
				int memberCount = userList.length;
				refreshInfo(memberCount);
			}
			
			@Override
			public void onFail(int code, String message, Bundle context) {
				MessageBox.show(RoomSettingsActivity.this, "", code, message);
			}
		};
		
		Chat.getUserStatusByChatRoom(this, new CallbackHelper(this, callback).newGetUserStatusByChatRoomCallback(),
				roomInfo.getChatId());
	}
	
	/**
	 * Uses the same test as refreshInfo, so the button label and the action run on confirm agree.
	 */
	boolean isOwner() {
		return roomInfo.getOwner().equals(Chat.getCurrentUser().userId);
	}
	
	/**
	 * The result code is always RESULT_CANCELED; the caller learns what happened from the extras,
	 * here needRefresh.
	 */
	void onCloseClick() {
		Intent intent = new Intent(RoomSettingsActivity.this, ChatActivity.class);
		intent.putExtra("needRefresh", needRefresh);
		setResult(RESULT_CANCELED, intent);
		finish();
	}
	
	void quitChatRoom() {
		IChatRoomCallback cb = new IChatRoomCallback() {
			
			@Override
			public void onSuccess(Bundle ps) {
				MessageBox.show(RoomSettingsActivity.this, "", "成功退出聊天室。");
				
				Intent intent = new Intent(RoomSettingsActivity.this, ChatActivity.class);
				// The operation extra 4 is returned with RESULT_CANCELED, the same way as in
				// closeChatRoom.
				intent.putExtra("operation", 4);
				setResult(RESULT_CANCELED, intent);
				finish();
				
				// The lobby screens are reached through static references that are null when those
				// screens are not alive, hence the checks. Only the my-room and all-info views are
				// refreshed here.
				if (LobbyActivity.sLobbyActivityMyRoom != null)
					LobbyActivity.sLobbyActivityMyRoom.refreshUI(false);
				if (LobbyActivity.sLobbyActivityAllInfo != null)
					LobbyActivity.sLobbyActivityAllInfo.refreshUI(false);
			}
			
			@Override
			public void onFail(int code, String message, Bundle context) {
				MessageBox.show(RoomSettingsActivity.this, "", code, message);
			}
		};
		
		Chat.exitChatRoom(this, new CallbackHelper(this, cb).newExitChatRoomCallback(), roomInfo.getChatId());
	}
	
	/**
	 * Same flow as quitChatRoom, but the success path also refreshes the all-room lobby view.
	 */
	void closeChatRoom() {
		IChatRoomCallback cb = new IChatRoomCallback() {
			
			@Override
			public void onSuccess(Bundle ps) {
				MessageBox.show(RoomSettingsActivity.this, "", "该聊天室已解散");
				
				Intent intent = new Intent(RoomSettingsActivity.this, ChatActivity.class);
				intent.putExtra("operation", 4);
				setResult(RESULT_CANCELED, intent);
				finish();
				
				if (LobbyActivity.sLobbyActivityAllRoom != null)
					LobbyActivity.sLobbyActivityAllRoom.refreshUI(false);
				if (LobbyActivity.sLobbyActivityMyRoom != null)
					LobbyActivity.sLobbyActivityMyRoom.refreshUI(false);
				if (LobbyActivity.sLobbyActivityAllInfo != null)
					LobbyActivity.sLobbyActivityAllInfo.refreshUI(false);
			}
			
			@Override
			public void onFail(int code, String message, Bundle context) {
				MessageBox.show(RoomSettingsActivity.this, "", code, message);
			}
		};
		
		Chat.closeChatRoom(this, new CallbackHelper(this, cb).newCloseChatRoomCallback(), roomInfo.getChatId());
	}
	
	/**
	 * Both branches build the same popup with a different question, anchored at the center of
	 * contentView. The action that follows is chosen later in onClick by calling isOwner again.
	 */
	void onQuitClick() {
		if (isOwner()) {
				confirmOpt = new ConfirmUtil(this, RoomSettingsActivity.this);
				confirmOpt.setInfo("提示", "是否解散聊天室");
				confirmOpt.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		} else {
				confirmOpt = new ConfirmUtil(this, RoomSettingsActivity.this);
				confirmOpt.setInfo("提示", "是否退出聊天室");
				confirmOpt.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		}
	}
	
	void onMemberManager() {
		Intent intent = new Intent(this, MemberManagerActivity.class);
		intent.putExtra("chatId", roomInfo.getChatId());
		startActivity(intent);
	}
	
	/**
	 * The result comes back under MODIFY_ROOM_SUBJECT_REQUEST_CODE and is handled by
	 * onModifyRoomSubjectResult.
	 */
	void onModifyRoomSubject() {
		Intent intent = new Intent(this, CreateRoomActivity.class);
		intent.putExtra("chatId", roomInfo.getChatId());
		startActivityForResult(intent, MODIFY_ROOM_SUBJECT_REQUEST_CODE);
	}
	
	void onClearHistory() {
		IChatRoomCallback cb = new IChatRoomCallback() {
			
			@Override
			public void onSuccess(Bundle ps) {
				// Marks the chat screen for a reload when this screen closes, since its shown
				// history was just removed.
				needRefresh = true;
				MessageBox.show(RoomSettingsActivity.this, "", "聊天记录清除完成。");
			}
			
			@Override
			public void onFail(int code, String message, Bundle context) {
				MessageBox.show(RoomSettingsActivity.this, "", code, message);
			}
		};
		
		Chat.clearLocalTalks(this, new CallbackHelper(this, cb).newClearLocalTalksCallback(), roomInfo.getChatId(),
				false);
	}
	
	/**
	 * A refresh happens only when the child returns RESULT_CANCELED with non-null data whose
	 * needRefresh is true. This matches the convention this screen follows when it returns its own
	 * results.
	 */
	void onMemberManagerResult(int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) {
			return;
		}
		if (data == null) {
			return;
		}
		if (data.getBooleanExtra("needRefresh", false)) {
			this.needRefresh = true;
			// Re-runs the member query, which rebuilds every row from the new count and roomInfo.
			refreshUI();
		}
	}
	
	void onModifyRoomSubjectResult(int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) {
			return;
		}
		if (data == null) {
			return;
		}
		if (data.getBooleanExtra("needRefresh", false)) {
			this.needRefresh = true;
			refreshUI();
		}
	}
	
	@Override
	public void onClick(View v) {
		// View ids are resolved by name on each click through ResourceHelper and compared with the
		// clicked view's id.
		if (v.getId() == ResourceHelper.getId(this, "R.id.btn_title_left")) {
			onCloseClick();
		} else if (v.getId() == ResourceHelper.getId(this, "R.id.btn_quit")) {
			onQuitClick();
		} else if (v.getId() == ResourceHelper.getId(this, "R.id.btn2")) {
			// confirm button of the quit/close dialog
			if (confirmOpt != null)
				confirmOpt.dismiss();
			// Ownership is checked again at confirm time rather than read from the popup.
			if (isOwner()) {
				closeChatRoom();
			} else {
				quitChatRoom();
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes settingItemList directly; this works because the ListView's adapter was
		// built over this list.
		SettingItem item = settingItemList.get(position);
		
		switch (item.getId()) {
			case SETTING_ID_MEMBER_MANAGER: {
				onMemberManager();
				break;
			}
			case SETTING_ID_MODIFY_ROOM_SUBJECT: {
				onModifyRoomSubject();
				break;
			}
			case SETTING_ID_CLEAR_HISTORY: {
				onClearHistory();
				break;
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes other than the two constants are ignored.
		switch (requestCode) {
			case MEMBER_MANAGER_REQUEST_CODE: {
				onMemberManagerResult(resultCode, data);
				break;
			}
			case MODIFY_ROOM_SUBJECT_REQUEST_CODE:
				onModifyRoomSubjectResult(resultCode, data);
				break;
		}
	}
}
