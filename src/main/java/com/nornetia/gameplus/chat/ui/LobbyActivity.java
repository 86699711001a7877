package com.nornetia.gameplus.chat.ui;

/**
 * 聊天室大厅。In this app the chat has no room lobby: nothing starts this screen, and the other
 * screens only name it as the target of their results and tell its open instances (none) to
 * refresh. Its lists are the four tabs of the standalone chat client.
 */
public class LobbyActivity extends BaseActivity {

	/**
	 * Nothing here assigns these. Callers must check for null before calling them.
	 */
	public static LobbyActivity sLobbyActivityAllRoom;
	public static LobbyActivity sLobbyActivityMyRoom;
	public static LobbyActivity sLobbyActivityMyOwn;
	public static LobbyActivity sLobbyActivityAllInfo;

	/** Reloads the tab's list; the lobby keeps no list here. */
	public void refreshUI(boolean showProgress) {
	}

	/**
	 * No unread counts are kept here, so this and clearSystemUnread do nothing.
	 */
	public void clearRoomUnread(String chatId) {
	}

	public void clearSystemUnread() {
	}

	@Override
	protected void onPermissionSuccess(int requestCode) {
	}

	@Override
	protected void onPermissionFail() {
	}
}
