/*
 * Debug application that turns on LeakCanary through App's installLeakCanary hook.
 */
package com.quararex.mhh.base;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class DebugApp extends App {

    @Override
    protected RefWatcher installLeakCanary() {
        return LeakCanary.install(this);
    }
}
