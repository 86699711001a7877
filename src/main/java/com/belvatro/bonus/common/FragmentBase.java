/*
 * Lets fragments hosted by an ActivityBase start requests, hide the loading dialog and reach the
 * REST client by forwarding each call to that host activity.
 */
package com.belvatro.bonus.common;

import android.support.v4.app.Fragment;

import com.belvatro.bonus.service.RequestAsyncTask;
import com.belvatro.bonus.service.RestClient;

import org.androidannotations.annotations.EFragment;

/**
 * <h1>Base Fragment</h1>
 * <p>Base Fragment </p>
 */
@EFragment
public abstract class FragmentBase extends Fragment {
    private static final String TAG = FragmentBase.class.getSimpleName();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void httpRequestAsync(RequestAsyncTask task) {
        // The cast throws ClassCastException if the host is not an ActivityBase. A detached
        // fragment gets null, and the request is dropped without running.
        ActivityBase activity = (ActivityBase) getActivity();
        if (activity != null) {
            activity.httpRequestAsync(task);
        }
    }

    protected void httpRequestAsync(RequestAsyncTask task, boolean showProgressUi) {
        ActivityBase activity = (ActivityBase) getActivity();
        if (activity != null) {
            activity.httpRequestAsync(task, showProgressUi);
        }
    }

    protected void hideLoadingProgressDialog() {
        ActivityBase activity = (ActivityBase) getActivity();
        if (activity != null) {
            activity.hideLoadingProgressDialog();
        }
    }

    /**
     * Goes through getActivityBase without a null check, so this must only be called while the
     * fragment is attached.
     */
    protected RestClient getRestClient() {
        return getActivityBase().getRestClient();
    }

    protected final ActivityBase getActivityBase() {
        return (ActivityBase) getActivity();
    }
}
