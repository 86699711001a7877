/*
 * Holds the host activity or fragment only through weak references, so a pending request never
 * keeps a closed screen in memory. When showLoading is set, the host constructors show the loading
 * view at once, and endLoading hides it later. Every UI action resolves the host to an activity
 * through hostActivity. That activity is used only if it implements LoadProgress, and otherwise
 * errors fall back to a toast. All fields are fixed at construction except loading, which pairs
 * each shown loading view with at most one hide.
 */
package com.quararex.mhh.common.network;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.quararex.mcommon.support.Safeguard;

import java.lang.ref.WeakReference;

/**
 * Ties a request to the activity or fragment that asked for it: the host's loading view (when the
 * host is a LoadProgress) runs from construction until the reply, and a reply reaches the host
 * only while it is alive. A callback made without a host always reports and shows nothing.
 */
public abstract class MhhBaseCallback {

    /**
     * Weak, so the activity can be collected while the request is running; get() then returns null
     * and every method below treats the host as gone.
     */
    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;
    private final boolean showLoading;
    private final boolean alwaysCallback;
    /**
     * Set only when startLoading really showed a view, so endLoading skips hosts that never showed
     * one and a second endLoading call hides nothing.
     */
    private boolean loading;

    /**
     * Both references stay empty here, so canCallback returns false for this instance; only the
     * alwaysCallback flag marks it as deliverable.
     */
    public MhhBaseCallback() {
        activityRef = new WeakReference<>(null);
        fragmentRef = new WeakReference<>(null);
        showLoading = false;
        alwaysCallback = true;
    }

    public MhhBaseCallback(Activity activity) {
        this(activity, true);
    }

    public MhhBaseCallback(Activity activity, boolean showLoading) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(null);
        this.showLoading = showLoading;
        alwaysCallback = false;
        // Runs after activityRef is assigned, because startLoading finds the LoadProgress through
        // hostActivity.
        if (needShowLoading()) {
            startLoading();
        }
    }

    public MhhBaseCallback(Fragment fragment) {
        this(fragment, true);
    }

    public MhhBaseCallback(Fragment fragment, boolean showLoading) {
        activityRef = new WeakReference<>(null);
        fragmentRef = new WeakReference<>(fragment);
        this.showLoading = showLoading;
        alwaysCallback = false;
        // For a fragment host the loading view belongs to the fragment's activity; a fragment with
        // no activity yet shows nothing and leaves loading false.
        if (needShowLoading()) {
            startLoading();
        }
    }

    /**
     * Private, and not named getActivity: anonymous callbacks inside fragments call
     * getActivity() meaning their fragment's FragmentActivity.
     */
    private Activity hostActivity() {
        // An activity host wins; otherwise the fragment's current activity is used, which is null
        // while the fragment is detached.
        return activityRef.get() != null ? activityRef.get()
                : (fragmentRef.get() != null ? fragmentRef.get().getActivity() : null);
    }

    public Fragment getFragment() {
        return fragmentRef.get();
    }

    public boolean needShowLoading() {
        return showLoading;
    }

    /**
     * True when the callback was made without a host.
     */
    public boolean isAlwaysCallback() {
        return alwaysCallback;
    }

    /**
     * True while the host is alive and not finishing.
     */
    public boolean canCallback() {
        // Either host can satisfy it; a collected reference fails the null test before
        // Safeguard.ignorable is asked.
        return (activityRef.get() != null && !Safeguard.ignorable(activityRef.get()))
                || (fragmentRef.get() != null && !Safeguard.ignorable(fragmentRef.get()));
    }

    public void startLoading() {
        LoadProgress progress = loadProgress();
        if (progress != null) {
            // Only set when a LoadProgress exists, so endLoading never hides a view this callback
            // did not show.
            loading = true;
            progress.showLoadingView();
        }
    }

    public void endLoading() {
        if (!loading) {
            return;
        }
        loading = false;
        // The host is looked up again because it may have been collected since startLoading; the
        // flag is still cleared even when nothing can be hidden.
        LoadProgress progress = loadProgress();
        if (progress != null) {
            progress.hideLoadingView();
        }
    }

    /**
     * Tells the user why the request failed: through the host's LoadProgress, else as a toast.
     */
    public void showLoadingWithException(ServiceException e) {
        LoadProgress progress = loadProgress();
        // A LoadProgress host shows the message itself, and no toast is made.
        if (progress != null) {
            progress.showMessage(e.getReturnMessage());
            return;
        }
        Activity activity = hostActivity();
        // With no live activity the error is dropped without any display.
        if (activity != null) {
            Toast.makeText(activity, e.getReturnMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private LoadProgress loadProgress() {
        Activity activity = hostActivity();
        // instanceof is false for null, so a missing host gives null rather than throwing.
        return activity instanceof LoadProgress ? (LoadProgress) activity : null;
    }
}
