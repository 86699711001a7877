package com.quararex.mcommon.support;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Tells whether a screen is gone, so that a late callback leaves its views alone.
 */
public class Safeguard {

    public static boolean ignorable(Activity activity) {
        // isDestroyed() needs API level 17.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean ignorable(Context context) {
        if (context instanceof Activity) return ignorable((Activity) context);
        // A context that is not an Activity, such as the application, counts as gone only when
        // null.
        return context == null;
    }

    public static boolean ignorable(Fragment fragment) {
        // A fragment also counts as gone once its activity is finishing or destroyed.
        return fragment == null || !fragment.isAdded() || fragment.isDetached() || fragment.isRemoving()
                || ignorable(fragment.getActivity());
    }
}
