/*
 * Callback interface that returns a ticket string for a given Context, app key and player id.
 */
package com.nornetia.gameplus.chat.api.receiver;

import android.content.Context;

public interface TicketGeneratorCallback {
	public String getTicket(Context ctx, String appKey, String playerId);
}
