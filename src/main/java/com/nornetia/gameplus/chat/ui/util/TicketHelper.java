package com.nornetia.gameplus.chat.ui.util;

import android.content.Context;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.GetTicketCallback;
import com.nornetia.gameplus.chat.api.receiver.TicketGeneratorCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Supplies tickets to the chat receiver by blocking until GamePlus returns one.
 */
public class TicketHelper implements TicketGeneratorCallback {

	@Override
	public String getTicket(Context ctx, String appId, String openId) {
		return my_getTicket(ctx, appId, openId);
	}

	/*
	 * 通过GamePlus同步获取ticket
	 */
	public static String my_getTicket(Context ctx, String appId, String openId) {
		// Default wait is 5000 ms.
		return my_getTicket(ctx, appId, openId, 5000);
	}

	/*
	 * 通过GamePlus同步获取ticket
	 */
	public static String my_getTicket(Context ctx, String appId, String openId,
			final int timeOut) {
		// lock and ticketMap let the asynchronous callback hand its result back to this blocked
		// thread.
		final Object lock = new Object();
		final HashMap<String, String> ticketMap = new HashMap<String, String>();
		final boolean[] done = new boolean[1];
		try {
			GamePlus.my_getTicket(ctx, appId, openId, new GetTicketCallback() {
				@Override
				public void callback(int resultCode, String resultMessage,
						Map<String, String> result) {

					synchronized (lock) {
						// A ticket is stored only on result code 0 with a non-null map; otherwise
						// the waiter just wakes up and gets null.
						if (resultCode == 0 && result != null) {
							String result_ticket = result.get("ticket");
							ticketMap.put("ticket", result_ticket);
						}
						done[0] = true;
						lock.notify();
					}
					
				}
			});
			synchronized (lock) {
				// If the callback has already run before this wait begins, no wait takes place and
				// the stored ticket is returned. Do not call this on the thread that delivers the
				// callback, or the call blocks for the whole timeout.
				long deadline = System.currentTimeMillis() + timeOut;
				while (!done[0]) {
					long remaining = timeOut == 0 ? 0 : deadline - System.currentTimeMillis();
					if (timeOut != 0 && remaining <= 0) {
						break;
					}
					lock.wait(remaining);
				}
			}
			// Null on failure, on timeout, or when the result has no "ticket" entry; any Throwable
			// also returns null.
			return ticketMap.get("ticket");
		} catch (Throwable t) {
		}
		return null;

	}

}
