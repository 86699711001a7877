/*
 * Creates a new chat room or edits the subject and description of an existing one, chosen by
 * whether the "chatId" extra resolves to a room in DataCache. initialUI sets the title and fills
 * the fields, and the right title button runs onOkClick, which checks the subject and calls
 * createChatRoom or modifyChatRoom. Both pass their callbacks through CallbackHelper; on success
 * they set a result carrying needRefresh, finish, and refresh whichever LobbyActivity instances
 * are alive.
 */
package com.nornetia.gameplus.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.controls.MessageBox;
import com.nornetia.gameplus.chat.ui.entity.ChatRoomInfo;
import com.nornetia.gameplus.chat.ui.entity.DataCache;
import com.nornetia.gameplus.chat.ui.util.CallbackHelper;
import com.nornetia.gameplus.chat.ui.util.IChatRoomCallback;
import com.obvaria.gbao.utils.ResourceHelper;
import com.quararex.mcommon.util.StringUtil;

public class RoomInfoActivity extends Activity implements View.OnClickListener {
	// null when creating a new room, set when modifying an existing one
	ChatRoomInfo roomInfo;

	EditText editSubject;
	EditText editDescription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceHelper.getId(this, "R.layout.sdo_activity_room_info"));
		initialUI();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(ResourceHelper.getId(this, "R.menu.sdo_room_info"), menu);
		return true;
	}

	void initialUI() {
		Intent i = getIntent();
		String chatId = i.getStringExtra("chatId");

		// When getRoom returns null, the screen runs in create mode with empty fields.
		roomInfo = DataCache.getInstance().getRoom(chatId);

		editSubject = (EditText) this.findViewById(ResourceHelper.getId(this, "R.id.edit_subject"));
		editDescription = (EditText) this.findViewById(ResourceHelper.getId(this,
				"R.id.edit_descripe"));

		if (roomInfo != null) {
			((TextView) findViewById(ResourceHelper.getId(this, "R.id.txt_title")))
					.setText(ResourceHelper.getId(this, "R.string.sdo_set_room"));
			editSubject.setText(roomInfo.getSubject());
			editDescription.setText(roomInfo.getDescription());
		} else {
			((TextView) findViewById(ResourceHelper.getId(this, "R.id.txt_title")))
					.setText(ResourceHelper.getId(this, "R.string.sdo_create_room"));
		}
		findViewById(ResourceHelper.getId(this, "R.id.btn_title_left")).setOnClickListener(this);
		findViewById(ResourceHelper.getId(this, "R.id.btn_title_right"))
				.setOnClickListener(this);
	}

	boolean isModify() {
		return roomInfo != null;
	}

	void createChatRoom(String subject, String description) {

		// The success path tells the caller to refresh through the result extra and also refreshes
		// each live lobby list directly, since they may not be the caller.
		IChatRoomCallback callback = new IChatRoomCallback() {
			@Override
			public void onSuccess(Bundle bundle) {
				MessageBox.show(RoomInfoActivity.this, "", "聊天室创建成功。");

				Intent intent = new Intent(RoomInfoActivity.this,
						LobbyActivity.class);
				intent.putExtra("needRefresh", true);
				// The result intent only carries the needRefresh extra back to the activity that
				// started this one.
				setResult(0, intent);

				RoomInfoActivity.this.finish();
				
				// Each static lobby reference is checked separately because any of them may be
				// null when that screen is not open.
				if(LobbyActivity.sLobbyActivityAllRoom != null)
				{
					LobbyActivity.sLobbyActivityAllRoom.refreshUI(false);
				}

				if(LobbyActivity.sLobbyActivityMyRoom != null)
				{
					LobbyActivity.sLobbyActivityMyRoom.refreshUI(false);
				}
				if(LobbyActivity.sLobbyActivityAllInfo != null)
				{
					LobbyActivity.sLobbyActivityAllInfo.refreshUI(false);
				}
			}

			@Override
			public void onFail(int errorCode, String errorMessage, Bundle bundle) {
				MessageBox.show(RoomInfoActivity.this, "", errorCode, errorMessage);
			}
		};

		Chat.createChatRoom(this, new CallbackHelper(this, callback).newCreateChatRoomCallback(), subject,
				description);
	}

	void modifyChatRoom(String subject, final String descrption) {

		IChatRoomCallback callback = new IChatRoomCallback() {
			@Override
			public void onSuccess(Bundle bundle) {
				MessageBox.show(RoomInfoActivity.this, "", "聊天室修改成功。");

				// The in-memory room is updated only after the server accepts the change, so a
				// failure leaves the old subject and description.
				roomInfo.setSubject(subject);
				roomInfo.setDescription(descrption);

				Intent intent = new Intent(RoomInfoActivity.this,
						RoomSettingsActivity.class);
				intent.putExtra("needRefresh", true); 
				
				setResult(0, intent);

				RoomInfoActivity.this.finish();
				
				if(LobbyActivity.sLobbyActivityAllRoom != null)
				{
					LobbyActivity.sLobbyActivityAllRoom.refreshUI(false);
				}

				if(LobbyActivity.sLobbyActivityMyRoom != null)
				{
					LobbyActivity.sLobbyActivityMyRoom.refreshUI(false);
				}
				if(LobbyActivity.sLobbyActivityAllInfo != null)
				{
					LobbyActivity.sLobbyActivityAllInfo.refreshUI(false);
				}
			}

			@Override
			public void onFail(int errorCode, String errorMessage, Bundle bundle) {
				MessageBox.show(RoomInfoActivity.this, "", errorCode, errorMessage);
			}
		};

		// The room is addressed by the chatId of the room loaded in initialUI.
		Chat.updateChatRoomSubject(this, new CallbackHelper(this, callback).newUpdateChatRoomSubjectCallback(),
				roomInfo.getChatId(), subject, descrption);
	}

	void onCloseClick() {
		finish();
	}

	void onOkClick() {
		String subject = editSubject.getText().toString();

		// An empty subject stops here with a message; the description may be empty and is sent as
		// is.
		if (StringUtil.isNullOrEmpty(subject)) {
			MessageBox.show(this, "", "请输入聊天室名称");
			return;
		}
		// The description is taken from the editDescription field.
		String description = editDescription.getText().toString();
		if (isModify()) {
			modifyChatRoom(subject, description);
		} else {
			createChatRoom(subject, description);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == ResourceHelper.getId(this, "R.id.btn_title_left")) {
			onCloseClick();

		} else if (view.getId() == ResourceHelper.getId(this, "R.id.btn_title_right")) {

			onOkClick();
		}
	}
}
