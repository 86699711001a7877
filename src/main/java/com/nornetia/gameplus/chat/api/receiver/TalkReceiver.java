/*
 * Callback interface that receives one talk: sender id and nickname, target room, integer type,
 * content, extra data and a Bundle.
 */
package com.nornetia.gameplus.chat.api.receiver;

import android.os.Bundle;

/**
 * 发言接收类接口
 *
 */
public interface TalkReceiver {
	void talkReceived(String userId, String nickName, String dstRoomId, int type, String content,
			String data, Bundle b);
}
