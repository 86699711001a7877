/*
 * Shows toast messages from any thread by posting the work to the main looper. One shared Toast is
 * reused, so a new message replaces the text of the current one instead of queuing another. synObj
 * guards that shared toast.
 */
package com.nornetia.gameplus.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Bound to the main looper, so the toast is created and updated on the UI thread whichever
     * thread calls showMessage.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created from the first non-null context; later calls reuse it and ignore their own context.
     */
    private static Toast toast;

    private static Object synObj = new Object();

    public static void showMessage(final Context context, final String msg) {
        showMessage(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final Context context, final int resId) {
        showMessage(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final Context act, final String msg, final int len) {

        // The background thread only posts the runnable; the toast itself is touched only on the
        // main thread.
        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        synchronized (synObj) {
                            if (toast != null) {
                                toast.setText(msg);
                                toast.setDuration(len);
                            } else {
                                // With no toast yet and a null context nothing is shown; once a
                                // toast exists, a null context does no harm.
                                if (act == null) {
                                    return;
                                }
                                toast = Toast.makeText(act, msg, len);
                            }
                            toast.show();
                        }
                    }
                });
            }
        }).start();

    }

    public static void showMessage(final Context act, final int resId, final int len) {

        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        synchronized (synObj) {
                            if (toast != null) {
                                // The resource id is resolved through the shared toast's own
                                // context.
                                toast.setText(resId);
                                toast.setDuration(len);
                            } else {
                                if (act == null) {
                                    return;
                                }
                                toast = Toast.makeText(act, resId, len);
                            }
                            toast.show();
                        }
                    }
                });
            }
        }).start();

    }

}
