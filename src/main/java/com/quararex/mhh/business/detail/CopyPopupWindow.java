/*
 * Shows a single shared popup next to a TextView that copies that view's text to the clipboard.
 * The popup, its button, the activity and the text to copy all live in static fields. The popup is
 * built on the first call only, and later calls just refresh the activity and text before showing
 * it again. Tapping the button writes the saved text with the clipboard API that fits the running
 * platform version and then dismisses the popup.
 */
package com.quararex.mhh.business.detail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quararex.mhh.R;

public class CopyPopupWindow extends PopupWindow {
    public static CopyPopupWindow myCopyPopupWindow;
    public static Activity myActivity;
    private static String copy_item;
    private static TextView textView;

    private CopyPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);


    }

    private CopyPopupWindow(View contentView) {
        super(contentView);
    }

    private CopyPopupWindow(Activity getActivity) {
        super(getActivity);
    }

    public static void showPopupWindowInstance(Activity activity, TextView name) {

        myActivity = activity;
        // Captured on every call, because the click listener reads the static field when tapped
        // and so always copies the text of the most recently shown view.
        copy_item = name.getText().toString();

        if (myCopyPopupWindow == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(myActivity);
            View view = layoutInflater.inflate(R.layout.copy_popupwindow, null);
            textView = (TextView) view.findViewById(R.id.copy);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ClipData and the content ClipboardManager exist from Honeycomb on; older
                    // platforms fall back to the text ClipboardManager.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager mClipboardManager = (ClipboardManager) myActivity.getSystemService(Context.CLIPBOARD_SERVICE); // 获取系统剪贴板
                        ClipData clip = ClipData.newPlainText(null, copy_item);
                        mClipboardManager.setPrimaryClip(clip); // 设置剪贴板内容

                    } else {
                        android.text.ClipboardManager mClipboardManager = (android.text.ClipboardManager) myActivity.getSystemService(Context.CLIPBOARD_SERVICE); // 获取系统剪贴板
                        mClipboardManager.setText(copy_item);
                    }
                    myCopyPopupWindow.dismiss();
                }
            });
            // Fixed size of 180 by 145 pixels, and that height is also what showAsPullUp scales.
            myCopyPopupWindow = new CopyPopupWindow(view, 180, 145);
            myCopyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            myCopyPopupWindow.setFocusable(true);
            myCopyPopupWindow.setOutsideTouchable(true);

        }
        CopyPopupWindow.showAsPullUp(myCopyPopupWindow, name);


    }

    public static void showAsPullUp(CopyPopupWindow copyPopupWindow, View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // The popup height is scaled by the screen height over 1920, and the multiplication runs
        // before the integer division; for example, with a 1280 px screen, 145 * 1280 / 1920 = 96,
        // so the popup is placed 96 px above the top of the view.
        copyPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - copyPopupWindow.getHeight() * myActivity.getWindowManager().getDefaultDisplay().getHeight() / 1920);

    }
}
