/*
 * Verification-code input row with a send button, bound by AndroidAnnotations to the
 * code_send_submit_view layout. A tap on the send button disables it and hands the registered
 * listener a callback. The listener reports success or failure, and onSendFinished runs on the UI
 * thread to re-enable the button and, on success, start a 60-second countdown that keeps it gray
 * and disabled. Text typed into the code field is trimmed and kept for getCode.
 */
package com.belvatro.bonus.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.bonus.R;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "code_send_submit_view")
public class CodeSendSubmitView extends LinearLayout {
    private static final int COUNTDOWN_SECONDS = 60;

    @ViewById(resName = "etCode")
    EditText etCode;

    @ViewById(resName = "btnSend")
    Button btnSend;

    /**
     * Stays null until the field's text first changes, so getCode can return null.
     */
    private String _code;

    private OnClickSendListener _onClickSendListener;

    public CodeSendSubmitView(Context context) {
        super(context);
    }

    public CodeSendSubmitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterTextChange(resName = "etCode")
    void onCodeChanged(Editable s, TextView tv) {
        _code = s.toString().trim();
    }

    @Click(resName = "btnSend")
    void sendCode() {
        // Disabled before the listener is called; only onSendFinished or the countdown's end turns
        // it back on.
        btnSend.setEnabled(false);
        if (_onClickSendListener != null) {
            _onClickSendListener.onSend(new OnSendFinishListener() {
                @Override
                public void onFinishSend(boolean success) {
                    onSendFinished(success);
                }
            });
        }
    }

    @UiThread
    void onSendFinished(boolean success){
        btnSend.setEnabled(true);
        if(!success){
            return;
        }

        startCountDown(btnSend, COUNTDOWN_SECONDS);
    }

    private void startCountDown(final Button btnSend, final int seconds) {
        // Saved so onFinish can restore the label after the countdown.
        final CharSequence originalText = btnSend.getText();

        btnSend.setText(seconds + "秒后重发");

        @SuppressWarnings("deprecation") Drawable grayOriginalDrawable  = getResources().getDrawable(R.drawable.shape_round_rect_button_gray);
        btnSend.setBackgroundDrawable(grayOriginalDrawable);
        btnSend.setEnabled(false);

        long countDownInterval = 1000;
        // 60 × 1000 = 60000 ms in total, ticking every 1000 ms.
        long timerInitVal = seconds * countDownInterval;
        new CountDownTimer(timerInitVal, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so a tick at 59987 ms shows 59.
                btnSend.setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                btnSend.setText(originalText);
                @SuppressWarnings("deprecation") Drawable originalDrawable  = getResources().getDrawable(R.drawable.shape_round_rect_button_red);
                btnSend.setBackgroundDrawable(originalDrawable);
                btnSend.setEnabled(true);
            }
        }.start();
    }

    public String getCode() {
        return _code;
    }

    public EditText getEtCode(){
        return etCode;
    }

    public void setOnClickSendListener(OnClickSendListener l){
        _onClickSendListener = l;
    }

    public interface  OnClickSendListener{
        void onSend(OnSendFinishListener l);
    }

    public interface OnSendFinishListener {
        void onFinishSend(boolean success);
    }
}
