/*
 * Callback that CrashHandler invokes with each uncaught throwable.
 */
package com.quararex.mcommon.agent;

public interface CrashListener {
	void onAppCrash(Throwable t);
}
