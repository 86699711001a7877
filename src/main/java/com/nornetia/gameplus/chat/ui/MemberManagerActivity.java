/*
 * Shows the members of the chat room whose id arrives as the "chatId" intent extra. It fetches
 * their status from the server through Chat and lists them through UserInfoAdapter, which reads
 * the shared users list. The server returns members as one delimited string, which is parsed into
 * UserInfo records. Delete and private-chat actions arrive by list position, and returning from a
 * chat screen triggers a fresh fetch. The static sMemberManagerActivity points at the live
 * instance from onCreate until onDestroy.
 */
package com.nornetia.gameplus.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.nornetia.gameplus.chat.ui.adapter.UserInfoAdapter;
import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.controls.ListViewBarShowingListener;
import com.nornetia.gameplus.chat.ui.controls.MessageBox;
import com.nornetia.gameplus.chat.ui.entity.ChatRoomInfo;
import com.nornetia.gameplus.chat.ui.entity.DataCache;
import com.nornetia.gameplus.chat.ui.entity.UserInfo;
import com.nornetia.gameplus.chat.ui.util.CallbackHelper;
import com.nornetia.gameplus.chat.ui.util.IChatRoomCallback;
import com.obvaria.gbao.utils.ResourceHelper;
import com.quararex.mcommon.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间成员管理页
 * 
 * 
 */
public class MemberManagerActivity extends Activity implements View.OnClickListener, ListViewBarShowingListener {
	/**
	 * Request code for the chat screen; onActivityResult does not check it and refreshes on any
	 * result.
	 */
	public static final int CHAT_CODE = 11;
	ChatRoomInfo roomInfo;
	List<UserInfo> users;
	UserInfoAdapter userInfoAdapter;
	ListView listView;
	/**
	 * Set at the end of onCreate and cleared in onDestroy, so it is null when no instance is
	 * alive.
	 */
	public static MemberManagerActivity sMemberManagerActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(ResourceHelper.getId(this, "R.layout.sdo_activity_member_manager"));
		this.initialUI();
		sMemberManagerActivity = this;

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(ResourceHelper.getId(this, "R.menu.sdo_member_manager"), menu);
		return true;
	}

	void initialUI() {
		String roomId = this.getIntent().getStringExtra("chatId");
		this.roomInfo = DataCache.getInstance().getRoom(roomId);
		// Without a cached room, every later step that dereferences roomInfo would throw, so the
		// activity finishes and returns early.
		if (this.roomInfo == null) {
			MessageBox.show(this, "", "获取数据失败");
			this.finish();
			return;
		}

		TextView txttitle = (TextView) this.findViewById(ResourceHelper.getId(this, "R.id.txt_title"));
		listView = (ListView) this.findViewById(ResourceHelper.getId(this, "R.id.lv_members"));
		// The title string depends on whether the current user owns the room.
		txttitle.setText(ResourceHelper.getId(this, isOwner() ? "R.string.sdo_member_manager" : "R.string.sdo_member_view"));

		// The adapter keeps this exact list, so later updates mutate it in place and notify rather
		// than replacing the reference.
		users = new ArrayList<UserInfo>();
		userInfoAdapter = new UserInfoAdapter(this, users);
		ListView lv = (ListView) this.findViewById(ResourceHelper.getId(this, "R.id.lv_members"));
		lv.setAdapter(userInfoAdapter);

		this.findViewById(ResourceHelper.getId(this, "R.id.btn_title_right")).setVisibility(View.INVISIBLE);
		this.findViewById(ResourceHelper.getId(this, "R.id.btn_title_left")).setOnClickListener(this);
		this.refreshUI();
	}

	public void refreshUI() {
		IChatRoomCallback callback = new IChatRoomCallback() {

			@Override
			public void onSuccess(Bundle data) {
				String userList = data.getString("userList");
				resetUserList(userList);
			}

			@Override
			public void onFail(int code, String msg, Bundle data) {
				MessageBox.show(MemberManagerActivity.this, "", code, msg);
			}
		};

		// Asynchronous: the reply comes back through the callback above, which passes the
		// "userList" string to resetUserList.
		Chat.getUserStatusByChatRoom(this,new CallbackHelper(this, callback).newGetUserStatusByChatRoomCallback(), roomInfo.getChatId());
	}

	public boolean isOwner() {
		// Compares the room owner id with the current user's id; a null owner would throw here.
		return roomInfo.getOwner().equals(Chat.getCurrentUser().userId);
	}

	/**
	 * Entries are tab-separated and fields are separated by the literal "^$^"; for example,
	 * "u1^$^on^$^a.png^$^5\tu2^$^x" yields only u1, since u2 has fewer than four fields. A null or
	 * empty input clears the list.
	 */
	void resetUserList(String userList) {
		if (StringUtil.isNullOrEmpty(userList)) {
			resetUserList(new ArrayList<UserInfo>());
			return;
		}
		String[] users = userList.split("\t");

		List<UserInfo> list = new ArrayList<UserInfo>(users.length);
		for (String user : users) {
			// The backslashes make ^ and $ literal characters in this regular expression.
			String[] values = user.split("\\^\\$\\^");

			if (values.length >= 4) {
				UserInfo ui = new UserInfo();
				ui.setUserId(values[0]);
				ui.setStatus(values[1]);
				ui.setIconUrl(values[2]);
				ui.setLevel(values[3]);
				list.add(ui);
			}
		}
		resetUserList(list);
	}

	void resetUserList(List<UserInfo> list) {
		users.clear();
		users.addAll(list);
		userInfoAdapter.notifyDataSetChanged();
	}

	void onCloseClick() {
		this.finish();
	}

	/**
	 * pos indexes the current users list; deleting oneself is refused before any server call.
	 */
	public void onDeleteClick(final int pos) {
		final UserInfo info = users.get(pos);
		if (info.getUserId().equals(Chat.getCurrentUser().userId)) {
			MessageBox.show(this, "", "不可删除本人");
			return;
		}

		final Activity activity = this;
		IChatRoomCallback callback = new IChatRoomCallback() {

			@Override
			public void onSuccess(Bundle data) {
				// Removes the member by userId, once the server confirms the
				// delete.
				for (int i = 0; i < users.size(); i++) {
					// Matching by id rather than reusing pos keeps removal correct if a refresh
					// replaced the list while the request was pending.
					if (users.get(i).getUserId().equals(info.getUserId())) {
						users.remove(i);
						break;
					}
				}
				userInfoAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFail(int code, String msg, Bundle data) {
				MessageBox.show(activity, "", code, msg);
			}
		};

		Chat.deleteUserFromChatRoom(this,new CallbackHelper(this, callback).newDeleteUserFromChatRoomCallback(), roomInfo.getChatId(), info.getUserId());
	}

	public void onChatClick(int position) {
		UserInfo info = users.get(position);
		if (info.getUserId().equals(Chat.getCurrentUser().userId)) {
			MessageBox.show(this, "", "不可与本人私聊");
			return;
		}
		if (ChatActivity.sLobbyChatActivity != null) {
			Intent intent = new Intent(MemberManagerActivity.this, ChatActivity.class);
			// The member's user id is sent under the "userName" extra.
			intent.putExtra("userName", info.getUserId());
			startActivityForResult(intent, CHAT_CODE);
		} else {
			Intent intent = new Intent(MemberManagerActivity.this, ChatActivity.class);
			intent.putExtra("userName", info.getUserId());
			startActivityForResult(intent, CHAT_CODE);
		}

	}

	@Override
	public void onClick(View v) {
		// View ids are resolved by name at runtime through ResourceHelper, not from a generated R
		// class.
		if (v.getId() == ResourceHelper.getId(MemberManagerActivity.this, "R.id.btn_title_left")) {
			onCloseClick();
			return;
		}

	}

	/**
	 * Both bar-visibility callbacks are required by the listener interface but do nothing here.
	 */
	@Override
	public void onBarHide() {

	}

	@Override
	public void onBarShow() {

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		sMemberManagerActivity = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {    
      // Any return from a started activity, including a cancel, reloads the member list.
      refreshUI();
	}
}
