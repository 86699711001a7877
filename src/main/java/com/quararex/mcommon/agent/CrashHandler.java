/*
 * Installs itself as the default uncaught exception handler when built, passes each crash to the
 * listener given to init, then forwards it to the handler it replaced.
 */
package com.quararex.mcommon.agent;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashListener CrashListener;

	public CrashHandler() {
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	public void init(CrashListener CrashListener) {
		this.CrashListener = CrashListener;
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		handleError(ex);
		// Forwards only if an earlier handler was saved and it is no longer the current default.
		if (defaultHandler != null && defaultHandler != Thread.getDefaultUncaughtExceptionHandler()) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void handleError(Throwable ex) {
		CrashListener.onAppCrash(ex);
	}
}
