/*
 * A RelativeLayout that inflates the keyboard layout and attaches a KeyboardView driven by the key
 * definitions in R.anim.gbao_symbols. Its inner listener turns key presses into calls on an
 * optional KeyboardPressCallback, set through setKeyboardPressCallback. The enclosing code then
 * receives typed codes, deletes and close requests.
 */
package com.obvaria.gbao.utils;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.obvaria.gbao.R;
import com.obvaria.gbao.interfaces.KeyboardPressCallback;

public class KeyboardLayout extends RelativeLayout {

    private KeyboardView keyboardView;

    private KeyboardPressCallback keyboardPressCallback;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true adds the inflated views as children of this layout, so
        // findViewById below can find keyboard_view.
        inflater.inflate(ResourceHelper.layout2id(getContext(), "gbao_keyboard"), this, true);
        Keyboard symbols = new Keyboard(context, R.anim.gbao_symbols);
        keyboardView = (KeyboardView) this.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(symbols);
        keyboardView.setEnabled(true);
        keyboardView.setOnKeyboardActionListener(new MKeyboardListener());
    }

    /**
     * 键盘的点击事件
     *
     */
    public class MKeyboardListener implements KeyboardView.OnKeyboardActionListener {

        @Override
        public void onPress(int primaryCode) {
            // Keys -100, -5 and -2 show no preview popup. Every other key turns preview back on,
            // because the setting persists between presses.
            if (primaryCode == -100 || primaryCode == -5 || primaryCode == -2) {
                keyboardView.setPreviewEnabled(false);
            } else {
                keyboardView.setPreviewEnabled(true);
            }
        }

        /**
         * Release, text and swipe events are ignored.
         */
        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

            // Until a callback is set, -5, -100 and ordinary keys are dropped, and -2 is ignored
            // in every case. Any other code, e.g. 49, goes to inputValid unchanged.
            if (primaryCode == -5) {
                if (keyboardPressCallback != null) {
                    keyboardPressCallback.delete();
                }
            } else if (primaryCode == -100) {
                /* 关闭键盘 */
                if (keyboardPressCallback != null) {
                    keyboardPressCallback.close();
                }
            } else if (primaryCode == -2) {
                // 空
                return;
            } else {
                if (keyboardPressCallback != null) {
                    keyboardPressCallback.inputValid(primaryCode);
                }
            }
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    }

    public KeyboardPressCallback getKeyboardPressCallback() {
        return keyboardPressCallback;
    }

    public void setKeyboardPressCallback(KeyboardPressCallback keyboardPressCallback) {
        this.keyboardPressCallback = keyboardPressCallback;
    }

}
