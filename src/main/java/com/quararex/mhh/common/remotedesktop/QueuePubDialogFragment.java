/*
 * Subclass of the platform DialogFragment that adds no fields, methods or behavior of its own.
 */
package com.quararex.mhh.common.remotedesktop;

import android.app.DialogFragment;

public class QueuePubDialogFragment extends DialogFragment {
}
