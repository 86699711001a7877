/*
 * The Builder records texts, visibilities, click listeners and link listeners by view id, and show
 * hands the builder itself to a new OptionDialog before fixedShow. When the view is created, the
 * layout is inflated and the stored settings are applied by id in a fixed order: texts,
 * visibilities, link listeners, click listeners, and last the initial listener, which can override
 * any of them. The builder lives only in a field, so a dialog rebuilt from saved state has none
 * and closes at once.
 */
package com.quararex.mcommon.xwidget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A dialog made from a layout: the builder sets texts, visibilities and click listeners of the
 * layout's views by id. A click closes the dialog unless autoDismiss(false).
 */
public class OptionDialog extends McDialog {

    /** Called with the inflated layout before it shows, to fill in what the builder can't. */
    public interface OnInitialListener {
        void onInitial(ViewGroup contentView);
    }

    public static Builder build(FragmentActivity activity, int layoutResId) {
        return new Builder(activity, layoutResId);
    }

    public static class Builder {
        private final FragmentActivity activity;
        private final int layoutResId;
        /**
         * Keyed by view id; setting the same id twice keeps the last value.
         */
        private final SparseArray<CharSequence> texts = new SparseArray<CharSequence>();
        private final SparseArray<Integer> visibilities = new SparseArray<Integer>();
        private final SparseArray<View.OnClickListener> clicks = new SparseArray<View.OnClickListener>();
        private final SparseArray<TextViewUtil.OnLinkClickListener> links = new SparseArray<TextViewUtil.OnLinkClickListener>();
        private OnInitialListener initialListener;
        private boolean autoDismiss = true;
        private boolean cancelable = true;
        private boolean disableBackKey;

        /**
         * Package-private: dialogs are made through OptionDialog.build.
         */
        Builder(FragmentActivity activity, int layoutResId) {
            this.activity = activity;
            this.layoutResId = layoutResId;
        }

        public Builder text(int viewId, CharSequence text) {
            texts.put(viewId, text);
            return this;
        }

        public Builder visibility(int viewId, int visibility) {
            visibilities.put(viewId, visibility);
            return this;
        }

        public Builder onClickListener(int viewId, View.OnClickListener listener) {
            clicks.put(viewId, listener);
            return this;
        }

        public Builder onLinkClickListener(int viewId, TextViewUtil.OnLinkClickListener listener) {
            links.put(viewId, listener);
            return this;
        }

        public Builder onInitialListener(OnInitialListener listener) {
            this.initialListener = listener;
            return this;
        }

        /** Whether a click on a view with a listener closes the dialog (it does by default). */
        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /** Whether a touch outside (and back) closes it. */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Whether the back key is swallowed. */
        public Builder disableBackKey(boolean disable) {
            this.disableBackKey = disable;
            return this;
        }

        public OptionDialog show() {
            OptionDialog dialog = new OptionDialog();
            // The builder is shared, not copied, so changes made to it after show but before the
            // view is created still apply, and autoDismiss is read again at each click.
            dialog.builder = this;
            // DialogFragment.setCancelable covers both the back key and touches outside the
            // window.
            dialog.setCancelable(cancelable);
            dialog.fixedShow(activity);
            return dialog;
        }
    }

    private Builder builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made by the builder only; one restored without it has nothing to show.
        if (builder == null) dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The key listener is set only when disableBackKey was asked for.
        if (builder != null && builder.disableBackKey) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                    // Returning true for both the down and up events of back consumes them before
                    // the dialog can close; every other key goes on as usual.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view when there is no builder; onCreate has already asked for dismissal.
        if (builder == null) return null;
        ViewGroup root = (ViewGroup) inflater.inflate(builder.layoutResId, container, false);
        for (int i = 0; i < builder.texts.size(); i++) {
            View v = root.findViewById(builder.texts.keyAt(i));
            // Texts apply to TextView and its subclasses such as Button; ids missing from the
            // layout, or views of other kinds, are skipped.
            if (v instanceof TextView) ((TextView) v).setText(builder.texts.valueAt(i));
        }
        for (int i = 0; i < builder.visibilities.size(); i++) {
            View v = root.findViewById(builder.visibilities.keyAt(i));
            if (v != null) v.setVisibility(builder.visibilities.valueAt(i));
        }
        for (int i = 0; i < builder.links.size(); i++) {
            View v = root.findViewById(builder.links.keyAt(i));
            if (v instanceof TextView) TextViewUtil.observeUrlClick((TextView) v, builder.links.valueAt(i));
        }
        for (int i = 0; i < builder.clicks.size(); i++) {
            View v = root.findViewById(builder.clicks.keyAt(i));
            final View.OnClickListener listener = builder.clicks.valueAt(i);
            // A null listener still gets the wrapper below, so onClickListener(id, null) gives a
            // view that only closes the dialog while autoDismiss is on.
            if (v == null) continue;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissal is asked for before the caller's listener runs.
                    if (builder.autoDismiss) dismissAllowingStateLoss();
                    if (listener != null) listener.onClick(view);
                }
            });
        }
        // Runs after every builder setting, so changes made here win.
        if (builder.initialListener != null) builder.initialListener.onInitial(root);
        return root;
    }
}
