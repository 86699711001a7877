/*
 * Keeps the on/off state of app messages in shared preferences and tells registered observers when
 * it changes. A single, lazily created instance holds the observers in a WeakHashMap, so an
 * observer that nothing else references drops out without being unregistered. switchOn and
 * switchOff call each observer first and then save the new state. readStatus returns true when no
 * state has been saved yet.
 */
package com.quararex.mhh.business.personal.settings;

import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mhh.base.App;

import java.util.Map;
import java.util.WeakHashMap;

public class MessageSwitchManager {

    private static final String TAG = "MessageSwitchManager";

    private static final String KEY = "mhh_message_on";

    private static MessageSwitchManager instance;

    /**
     * Only the keys matter; every stored value is true.
     */
    private WeakHashMap<SwitchObserver, Boolean> observers = new WeakHashMap<SwitchObserver, Boolean>();

    private MessageSwitchManager() {
    }

    /**
     * Synchronized so that two threads cannot both create an instance.
     */
    public synchronized static MessageSwitchManager getInstance() {
        if (instance == null) {
            instance = new MessageSwitchManager();
        }

        return instance;
    }

    public void registerSwitchObserver(SwitchObserver observer) {
        observers.put(observer, true);
    }

    public void unregisterSwitchObserver(SwitchObserver observer) {
        observers.remove(observer);
    }

    public static void saveStatus(boolean status) {
        SharedPreferencesUtil.setSharedPreferences(App.getInstance(), KEY, status);
    }

    public static boolean readStatus() {
        return SharedPreferencesUtil.getSharedPreferencesValue(App.getInstance(), KEY, true);
    }

    public void switchOn() {
        for (Map.Entry<SwitchObserver, Boolean> entry : observers.entrySet()) {
            L.d(TAG, "switchOn " + entry.getKey());
            entry.getKey().switchOn();
        }
        saveStatus(true);
    }

    public void switchOff() {
        for (Map.Entry<SwitchObserver, Boolean> entry : observers.entrySet()) {
            L.d(TAG, "switchOff " + entry.getKey());
            entry.getKey().switchOff();
        }
        saveStatus(false);
    }
}
