/*
 * Tracks live activities so they can all be finished at once. A lazily created singleton keeps
 * weak references keyed by each activity's hashCode. init registers lifecycle callbacks that add
 * an activity when it is created and remove it when it is destroyed. Below API 14 init registers
 * nothing, so add and remove must then be called by hand. clear finishes every activity still
 * reachable and empties the map.
 */
package com.quararex.mcommon.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

public class ActivityManager {

    private static ActivityManager singleton;
    private ActivityManager() {
    }

    /**
     * Creation is lazy and unsynchronized, so it relies on the first call happening on one thread.
     */
    public static ActivityManager getInstance() {

        if (singleton == null) {
            singleton = new ActivityManager();
        }
        return singleton;
    }

    /**
     * Keys are hashCode values, so two activities with equal hash codes would overwrite each
     * other; weak references let a tracked activity be collected even if remove is never called.
     */
    private SparseArray<WeakReference<Activity>> mActivityArray = new SparseArray<>();

    public void init(Application application) {
        if (application == null) {
            throw new NullPointerException("application can not be null.");
        }

        // ICE_CREAM_SANDWICH is API 14, the first level with ActivityLifecycleCallbacks; each call
        // to init registers another callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {

                    add(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                    remove(activity);
                }
            });
        }
    }

    public void add(Activity activity) {
        // put replaces any entry already stored under the same hash code.
        mActivityArray.put(activity.hashCode(), new WeakReference<>(activity));
    }

    public void remove(Activity activity) {
        mActivityArray.remove(activity.hashCode());
    }

    public void clear() {
        if (mActivityArray.size() <= 0) return;

        for (int i = 0; i < mActivityArray.size(); i++) {
            // get returns null once the activity has been garbage collected; such entries are
            // skipped rather than finished.
            Activity activity = mActivityArray.valueAt(i).get();
            if (activity != null) {
                activity.finish();
            }
        }

        // Emptying the map also drops entries whose activities were already collected.
        mActivityArray.clear();
    }

}
