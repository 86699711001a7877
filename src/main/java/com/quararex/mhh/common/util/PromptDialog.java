/*
 * Builds an AlertDialog from the dialog_prompt layout, showing a title, a prompt and one button,
 * and wraps show and dismiss so they act only while the activity is alive. The activity is held
 * through a WeakReference, and each call first checks that it is neither collected nor finishing.
 * The button runs the callback's onSuccess if one was given. Otherwise the button dismisses the
 * dialog itself, so a caller that passes a callback must dismiss the dialog on its own.
 */
package com.quararex.mhh.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.common.SampleCallback;

import java.lang.ref.WeakReference;

public class PromptDialog {

    /**
     * Weak so that holding this object does not keep the activity from being collected.
     */
    private WeakReference<Activity> mActivityRef = null;
    private AlertDialog mDialog = null;

    public PromptDialog(Activity activity, final CharSequence title,final CharSequence prompt, final SampleCallback callback) {
        if (activity == null) {
            throw new RuntimeException("activity should not be null when init PromptDialog");
        }
        mActivityRef = new WeakReference<>(activity);
        mDialog = new AlertDialog.Builder(activity).create();
        // The layout is inflated and given to the dialog as its view, so the views are looked up
        // from the inflated layout.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_prompt, null);
        mDialog.setView(contentView);
        TextView titleView = (TextView) contentView.findViewById(R.id.title);
        TextView promptView = (TextView) contentView.findViewById(R.id.prompt);
        Button btn = (Button) contentView.findViewById(R.id.btn);
        titleView.setText(title);
        promptView.setText(prompt);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onSuccess();
                }else {
                    mDialog.dismiss();
                }
            }
        });
    }

    public void show() {
        if (isValid(mActivityRef.get())) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (isValid(mActivityRef.get())) {
            mDialog.dismiss();
        }
    }

    /**
     * False once the activity has been collected or has begun finishing.
     */
    private boolean isValid(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
