package com.quararex.mcommon.xwidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

/**
 * Base of the app's dialogs: a dialog fragment without a title, shown from any context that is
 * a FragmentActivity.
 */
public class McDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be requested before the dialog's content is set, which happens after this method.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /** Shows the dialog, even after the activity saved its state; nothing when it isn't a FragmentActivity. */
    public void fixedShow(Context context) {
        // Any other context: nothing is shown.
        if (!(context instanceof FragmentActivity)) return;
        FragmentActivity activity = (FragmentActivity) context;
        if (activity.isFinishing()) return;
        // Allowing state loss lets it show after onSaveInstanceState. The class name serves as the
        // tag.
        activity.getSupportFragmentManager().beginTransaction()
                .add(this, getClass().getName()).commitAllowingStateLoss();
    }
}
