/*
 * JSON reply envelope: a numeric status, a message and the typed payload.
 */
package com.nornetia.gameplus.chat.ui.api.network;

public class HttpResponse<T> {
	public String return_message;
	public long return_code;
	public T data;
}
