/*
 * Holds one outgoing TlvMessage, the Context and callback that will receive its result, a retry
 * counter that starts at 0, and its creation time in System.currentTimeMillis milliseconds.
 */
package com.nornetia.gameplus.chat.service;

import android.content.Context;

import com.nornetia.gameplus.chat.api.callback.AbstractCallback;
import com.nornetia.gameplus.chat.service.remoteservice.network.TlvMessage;

/**
 * 待发送消息对象
 *
 */

public class Request {
	public int retry = 0;
	public TlvMessage msg;
	public Context ctx;
	public AbstractCallback callback;
	public long createTime;

	public Request(Context ctx, AbstractCallback callback, TlvMessage msg) {
		this.ctx = ctx;
		this.callback = callback;
		this.msg = msg;
		this.createTime = System.currentTimeMillis();
	}
}
