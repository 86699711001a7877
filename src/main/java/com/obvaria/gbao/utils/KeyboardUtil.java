/*
 * Builds a bottom-anchored dialog that holds the gbao_keyboard layout with the gbao_symbols keys,
 * and shows it as soon as it is constructed. The caller's listener receives every key event
 * directly. closeSoftKeyBoard hides the dialog without dismissing it, so the same instance can be
 * shown again through getKeyboardDialog.
 */
package com.obvaria.gbao.utils;

import android.app.Dialog;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.obvaria.gbao.R;

/**
 * 用于控制键盘
 *
 */
public class KeyboardUtil {

    private Dialog keyboardDialog;
    private KeyboardView keyboardView;

    public KeyboardUtil(Context ctx, KeyboardView.OnKeyboardActionListener listener) {
        keyboardDialog = new Dialog(ctx, R.style.Keyboard_Datasheet);
        keyboardDialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout1 = (RelativeLayout) inflater.inflate(R.layout.gbao_keyboard, null);
        keyboardDialog.setContentView(layout1);
        Window w = keyboardDialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // FLAG_BLUR_BEHIND is passed as both the value and the mask, so only that flag changes.
        w.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        lp.x = 0;
        lp.y = -1500;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is 250 density-independent pixels converted to pixels, e.g. 500 px at density
        // 2.0.
        lp.height = (int) (250 * dm.density);
        lp.gravity = Gravity.BOTTOM;
        keyboardDialog.onWindowAttributesChanged(lp);
        keyboardDialog.show();
        // The keys are attached after show, so the dialog is already visible when the KeyboardView
        // gets its keyboard and listener.
        Keyboard symbols = new Keyboard(ctx, R.anim.gbao_symbols);
        keyboardView = (KeyboardView) layout1.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(symbols);
        keyboardView.setEnabled(true);
        keyboardView.setOnKeyboardActionListener(listener);
    }

    public void closeSoftKeyBoard() {
        if (keyboardDialog != null && keyboardDialog.isShowing()) {
            // hide keeps the dialog and its views, unlike dismiss, so isClose becomes true and the
            // same dialog can be shown again.
            keyboardDialog.hide();
        }
    }

    public boolean isClose() {
        return !keyboardDialog.isShowing();
    }

    public KeyboardView getKeyboardView() {
        return keyboardView;
    }

    public Dialog getKeyboardDialog() {
        return keyboardDialog;
    }


}
