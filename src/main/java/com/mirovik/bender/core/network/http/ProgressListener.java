/*
 * Callback reporting transfer progress as the amount so far against a total.
 */
package com.mirovik.bender.core.network.http;

public interface ProgressListener {

	public void onProgress(long progress, long total);
}
