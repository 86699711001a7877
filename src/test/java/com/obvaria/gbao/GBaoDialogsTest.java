/*
 * Shows the wallet's dialogs on a bare FragmentActivity and drives them as a user would: the
 * pay-password dialog through touches on its own KeyboardView, the date dialog through its ok
 * button, and AliWapActivity through its url extra. The dialog results come back through callbacks
 * into the password and date fields.
 */
package com.obvaria.gbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.obvaria.gbao.interfaces.DateSelectorCallBack;
import com.obvaria.gbao.interfaces.PassWordCallBack;
import com.obvaria.gbao.utils.ResourceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The wallet's pay-password dialog (digits from its own keyboard), the date dialog and the Alipay
 * wap page.
 */
@RunWith(RobolectricTestRunner.class)
public class GBaoDialogsTest {
    private String password;
    private String date;

    /**
     * Finds the key with the given label and sends a down and an up touch at its centre; fails
     * when no key has that label.
     */
    private static void press(KeyboardView keyboardView, String label) {
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            if (label.equals(String.valueOf(key.label))) {
                // Key coordinates are relative to the keyboard's content, so the padding is added:
                // a key at x 0 and width 100 with left padding 8 is touched at x 58.
                float x = key.x + key.width / 2f + keyboardView.getPaddingLeft();
                float y = key.y + key.height / 2f + keyboardView.getPaddingTop();
                long t = SystemClock.uptimeMillis();
                keyboardView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                keyboardView.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    @Test
    public void walletPayTakesSixDigitsAndHandsOverThePassword() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WalletPayDialogClose dialog = WalletPayDialogClose.newInstance("游戏商城", "12.00", new PassWordCallBack() {
            @Override
            public void getPassword(String code) {
                password = code;
            }
        });
        dialog.fixedShow(activity);
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.getView();
        KeyboardView keys = (KeyboardView) view.findViewById(ResourceHelper.id2id(activity, "keyboard_view"));
        // The delete key removes the 9, so the digits that stay are 1 to 6, and the sixth should
        // complete the password.
        for (String digit : new String[]{"1", "2", "3", "9", "删除", "4", "5", "6"}) {
            press(keys, digit);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("123456", password);
        // The dialog must have dismissed itself once it handed over the password.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void dateDialogAnswersTheShownDateWithMonthsFromOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DateSelectorDialog dialog = DateSelectorDialog.newInstance(new DateSelectorCallBack() {
            @Override
            public void getDate(int year, int month, int day) {
                date = year + "-" + month + "-" + day;
            }
        });
        dialog.fixedShow(activity);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getView().findViewById(ResourceHelper.id2id(activity, "ok")).performClick();
        // No date is changed before ok, so this checks the dialog's initial date, with the month
        // counted from 1.
        assertEquals("1990-6-15", date);
    }

    @Test
    public void aliWapPageLoadsItsUrlOrTheErrorPage() {
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                AliWapActivity.class).putExtra("url", "https://payhost.example/wap");
        AliWapActivity page = Robolectric.buildActivity(AliWapActivity.class, intent).setup().get();
        // The WebView is the first child of the content view.
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://payhost.example/wap", shadowOf(web).getLastLoadedUrl());

        // The same intent with an empty url must load the bundled error page instead.
        intent.putExtra("url", "");
        page = Robolectric.buildActivity(AliWapActivity.class, intent).setup().get();
        web = (android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
    }
}
