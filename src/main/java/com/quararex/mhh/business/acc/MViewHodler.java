/*
 * Base for the screens the dialog swaps in. It inflates the layout, keeps the activity, callback
 * and dialog for subclasses, and leaves widget binding to initDataAndSetLiscener, which the dialog
 * calls after setting the content view.
 */
package com.quararex.mhh.business.acc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

public abstract class  MViewHodler {

    private View mRootView;
    protected MCountryCodeDialog mydialog;
    private int  mRootViewId;
    protected Activity myact;
    protected MCCodeI mLoginCallback;

    public MViewHodler(Activity activity, int rootViewId,
                       MCCodeI callback, MCountryCodeDialog dialog) {
        // The dialog sets its content from mRootViewId, so subclasses find widgets through
        // mydialog rather than through this inflated copy.
        this(LayoutInflater.from(activity).inflate(rootViewId, null));
        this.mRootViewId = rootViewId;
        this.myact = activity;
        this.mLoginCallback = callback;
        this.mydialog = dialog;
        System.out.println("mRootViewId== " + this.mRootViewId);
    }

    public MViewHodler(View rootView) {
        this.mRootView = rootView;
    }

    private View getRootView() {
        return mRootView;
    }

    public int getRootViewId() {
        return mRootViewId;
    }

    public  abstract void initDataAndSetLiscener();

    protected void gobackView() {
        mydialog.gobackView();
    }

    /**
     * Posts the tag change to the UI thread.
     */
    protected void switchViews(final String viewTag) {
        this.myact.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mydialog.selectDialogView(viewTag);
            }
        });
    }
}
