/*
 * Set up fluently: build stores the activity, data copies the texts and onItemClickListener links
 * the listener back to this dialog, then show passes the activity to fixedShow. Each text becomes
 * one padded row, and a click hands that text to the listener, whose default behaviour closes the
 * dialog.
 */
package com.quararex.mcommon.xwidget;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of texts to pick one from.
 */
public class MenuDialog extends McDialog {

    /** Told the picked text; the default closes the dialog. */
    public static class OnItemClickListener {
        /**
         * Set by onItemClickListener; an override that doesn't call super keeps the dialog open.
         */
        MenuDialog dialog;

        public void onItemClick(String text) {
            if (dialog != null) dialog.dismissAllowingStateLoss();
        }
    }

    private FragmentActivity activity;
    private final List<String> data = new ArrayList<String>();
    private OnItemClickListener listener;

    public MenuDialog build(FragmentActivity activity) {
        this.activity = activity;
        return this;
    }

    public MenuDialog data(List<String> items) {
        data.clear();
        // Copied into the dialog's own list; null leaves it empty, which gives a dialog with no
        // rows.
        if (items != null) data.addAll(items);
        return this;
    }

    public MenuDialog onItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        if (listener != null) listener.dialog = this;
        return this;
    }

    public void show() {
        // Without a build call the activity is null and fixedShow shows nothing.
        fixedShow(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity field isn't saved, so a dialog restored after recreation closes itself
        // here.
        if (activity == null) dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        for (final String text : data) {
            TextView item = new TextView(getActivity());
            item.setText(text);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(0xFF333333);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a click only closes the dialog.
                    if (listener != null) listener.onItemClick(text);
                    else dismissAllowingStateLoss();
                }
            });
            root.addView(item);
        }
        return root;
    }
}
