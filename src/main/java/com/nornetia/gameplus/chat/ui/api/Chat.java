package com.nornetia.gameplus.chat.ui.api;

import android.os.Bundle;

import com.nornetia.gameplus.chat.api.BaseChatSdk;
import com.nornetia.gameplus.chat.api.receiver.TalkReceiver;

import java.util.ArrayList;

/**
 * 聊天界面包的接口类：在BaseChatSdk之上增加界面内部的消息接收器。
 * The SDK holds one talk receiver; this class registers a dispatcher there that hands each talk to
 * the receiver the app set and then to every open chat screen, on the thread the talk arrives on.
 */
public class Chat extends BaseChatSdk {

	private static TalkReceiver appReceiver;
	private static final ArrayList<TalkReceiver> innerReceivers = new ArrayList<TalkReceiver>();

	private static final TalkReceiver dispatcher = new TalkReceiver() {
		@Override
		public void talkReceived(String userId, String nickName, String dstRoomId, int type, String content,
				String data, Bundle b) {
			// The app's receiver hears each talk first, then the open screens do.
			TalkReceiver app = appReceiver;
			if (app != null) {
				app.talkReceived(userId, nickName, dstRoomId, type, content, data, b);
			}
			TalkReceiver[] inner;
			synchronized (innerReceivers) {
				// Receivers are called from a snapshot, outside the lock. One may add or remove
				// itself during dispatch.
				inner = innerReceivers.toArray(new TalkReceiver[innerReceivers.size()]);
			}
			for (TalkReceiver r : inner) {
				r.talkReceived(userId, nickName, dstRoomId, type, content, data, b);
			}
		}
	};

	/** The app's own receiver; the screens' receivers are kept besides it. */
	public static void setTalkReceiver(TalkReceiver receiver) {
		appReceiver = receiver;
		// The dispatcher is always registered, so a null app receiver still leaves the screens'
		// receivers working.
		BaseChatSdk.setTalkReceiver(dispatcher);
	}

	public static void addInnerTalkReceiver(TalkReceiver receiver) {
		synchronized (innerReceivers) {
			// The same receiver is added only once.
			if (!innerReceivers.contains(receiver)) {
				innerReceivers.add(receiver);
			}
		}
		// Registering here means screens receive talks even when the app never set a receiver.
		BaseChatSdk.setTalkReceiver(dispatcher);
	}

	public static void removeInnerTalkReceiver(TalkReceiver receiver) {
		synchronized (innerReceivers) {
			innerReceivers.remove(receiver);
		}
	}
}
