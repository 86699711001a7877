/*
 * Callback that CrashHandler invokes with the throwable of an uncaught crash.
 */
package com.nornetia.greport;

public interface CrashListener {
    void onAppCrash(Throwable throwable);
}
