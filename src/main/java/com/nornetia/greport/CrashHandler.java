/*
 * Installs itself as the JVM-wide uncaught-exception handler and sends each uncaught throwable to
 * a listener first. It then forwards the throwable to whichever handler was installed before it.
 */
package com.nornetia.greport;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    private CrashListener CrashListener;

    public CrashHandler() {
        // Registration already happens here, so init must receive a listener before any crash
        // reaches handleError.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    void init(CrashListener CrashListener) {
        this.CrashListener = CrashListener;
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        handleError(ex);
        // Forwarding is skipped when the saved handler has become the current default again.
        if (defaultHandler != null && defaultHandler != Thread.getDefaultUncaughtExceptionHandler()) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void handleError(Throwable exception) {
        CrashListener.onAppCrash(exception);
    }
}
