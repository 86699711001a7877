/*
 * Contract for a network backend offering blocking and callback-based requests plus cancellation
 * by tag.
 */
package com.mirovik.bender.core.network.http;

public interface INetworkHandler {

	public Response synRequest(final Request request);

	public void asyncRequest(final Request request, final ICallback callback);

	public void cancel(final Object tag);
	
}
