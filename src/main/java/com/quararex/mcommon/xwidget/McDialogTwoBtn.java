/*
 * Two-button confirmation dialog whose whole view is built in code. The message travels in the
 * arguments bundle, while the listeners are plain fields set by the two factories. The fields are
 * not saved, so a dialog recreated from saved state still shows its message, and both buttons then
 * only close it.
 */
package com.quararex.mcommon.xwidget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question with 取消 and 确定; 确定 calls the listener. Both close the dialog.
 */
public class McDialogTwoBtn extends McDialog {

    public interface ResultListener {
        void yes();
    }

    private static final String MESSAGE = "message";

    private ResultListener resultListener;
    private View.OnClickListener yesListener;
    private View.OnClickListener noListener;

    public static McDialogTwoBtn newInstance(String message, ResultListener listener) {
        // The listener kinds are separate: this factory sets only resultListener, the other only
        // the two click listeners.
        McDialogTwoBtn d = create(message);
        d.resultListener = listener;
        return d;
    }

    public static McDialogTwoBtn newInstance(String message, View.OnClickListener yes, View.OnClickListener no) {
        McDialogTwoBtn d = create(message);
        d.yesListener = yes;
        d.noListener = no;
        return d;
    }

    private static McDialogTwoBtn create(String message) {
        McDialogTwoBtn d = new McDialogTwoBtn();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        d.setArguments(args);
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 16 dp in pixels, truncated: density 1.5 gives 24.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView message = new TextView(getActivity());
        // Framework ids: message for the text, button1 for 确定 and button2 for 取消, the same ids the
        // platform's alert dialogs use.
        message.setId(android.R.id.message);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(0xFF333333);
        message.setPadding(0, pad, 0, pad);
        // Arguments are null only for a dialog made without create, and then the text is empty.
        message.setText(getArguments() == null ? "" : getArguments().getString(MESSAGE));
        root.addView(message);
        LinearLayout buttons = new LinearLayout(getActivity());
        Button no = new Button(getActivity());
        no.setId(android.R.id.button2);
        no.setText("取消");
        Button yes = new Button(getActivity());
        yes.setId(android.R.id.button1);
        yes.setText("确定");
        // Width 0 with weight 1 on both buttons splits the row into equal halves, whatever the
        // text lengths.
        buttons.addView(no, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(yes, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (noListener != null) noListener.onClick(v);
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listeners run, and both kinds are called if both
                // are set.
                dismissAllowingStateLoss();
                if (resultListener != null) resultListener.yes();
                if (yesListener != null) yesListener.onClick(v);
            }
        });
        return root;
    }
}
