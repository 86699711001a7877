/*
 * Abstract dialog base that gives subclasses a main-thread Handler for showing and removing a
 * progress indicator. Subclasses post SHOW_PROGRESS or REMOVE_PROGRESS through sendMessage from
 * any thread, and any other message code goes to onHandleMessage. The indicator is a
 * ProgressDialog unless setIsWaitingDlg has switched it to a WaitingDialog for the next cycle.
 * processingFlag, which subclasses set before starting work, is cleared whenever the progress is
 * removed.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.ToastUtil;

abstract public class BaseDialog extends Dialog {
    protected LayoutInflater factory;
    // ///////////////////////////////////////////////////////////////////
    // progress
    public static final int SHOW_PROGRESS = 0;
    public static final int REMOVE_PROGRESS = 1;

    private ProgressDialog mProgressDialog;
    private WaitingDialog waitingDialog;

    public boolean processingFlag = false;
    private boolean _isWaitingDlgFlag = false;
    private LoginCallback _loginCallback;

    protected BaseDialog(Activity act, int theme) {
        super(act, theme);
        factory = LayoutInflater.from(act);

        mProgressDialog = new ProgressDialog(act);
        mProgressDialog.setMessage("tester");
        mProgressDialog.setMessage(act.getString(ResourceUtil.getStringId(act, "gl_waitting")));
        // Not cancellable, so the back key cannot close it; the key listener set on show also
        // consumes the search key.
        mProgressDialog.setCancelable(false);

    }

    /**
     * Bound to the main Looper, so the dialog work runs on the UI thread whichever thread sends
     * the message.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS: {
                    try {
                        if (_isWaitingDlgFlag) {
                            if (waitingDialog == null) {
                                // Built once and reused; a callback given to setIsWaitingDlg later
                                // does not reach it until onStop clears the field.
                                waitingDialog = new WaitingDialog(BaseDialog.this.getContext(), _loginCallback);
                            }
                            waitingDialog.show();
                        } else {
                            mProgressDialog.show();
                            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                                public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                                    if (arg1 == KeyEvent.KEYCODE_SEARCH) {
                                        return true;
                                    }
                                    return false;
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case REMOVE_PROGRESS: {
                    try {
                        processingFlag = false;
                        // Drops a SHOW_PROGRESS still waiting in the queue, such as one scheduled
                        // with sendMessageDelayed, so the indicator does not appear after the work
                        // has ended.
                        mHandler.removeMessages(SHOW_PROGRESS);
                        if (_isWaitingDlgFlag) {
                            System.out.println("handleMessage REMOVE_PROGRESS");
                            if (waitingDialog != null) {
                                waitingDialog.hide();
                            }
                            // Waiting mode lasts for one show-and-remove cycle; the next
                            // SHOW_PROGRESS uses the ProgressDialog unless setIsWaitingDlg is
                            // called again.
                            _isWaitingDlgFlag = false;
                        } else {
                            mProgressDialog.hide();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                default: {
                    onHandleMessage(msg);
                }
            }
        }
    };

    /**
     * Hook for message codes other than SHOW_PROGRESS and REMOVE_PROGRESS; the default ignores
     * them.
     */
    protected void onHandleMessage(Message msg) {

    }

    public final void sendMessage(int id) {
        mHandler.sendMessage(mHandler.obtainMessage(id));
    }

    protected final void sendMessage(int id, Object obj) {
        mHandler.sendMessage(mHandler.obtainMessage(id, obj));
    }

    protected final void sendMessageDelayed(int id, long delayMillis) {
        mHandler.sendMessageDelayed(mHandler.obtainMessage(id), delayMillis);
    }

    /**
     * Must be called before SHOW_PROGRESS to take effect for that cycle.
     */
    public void setIsWaitingDlg(boolean flag, LoginCallback loginCallback) {
        _isWaitingDlgFlag = flag;
        _loginCallback = loginCallback;
    }

    protected void onNetworkError() {
        ToastUtil.showMessage(this.getContext(), ResourceUtil.getStringId(this.getContext(), "gl_networkerrorinfo"), 1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Unlike the hide calls in the handler, this dismisses both indicators and drops the
            // waiting dialog, so a new one is built next time.
            mProgressDialog.dismiss();
            if (waitingDialog != null) {
                waitingDialog.dismiss();
                waitingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
