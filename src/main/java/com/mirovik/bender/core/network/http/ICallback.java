/*
 * Receives the outcome of an asynchronous request: its failure exception or its response.
 */
package com.mirovik.bender.core.network.http;

public interface ICallback {
	
	public void onFailure(Request request, Exception e);

	public void onResponse(Request request, Response response);
}
