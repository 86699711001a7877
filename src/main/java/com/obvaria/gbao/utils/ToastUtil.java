/*
 * Shows short or timed toast messages from any thread by posting the work to the main looper. One
 * shared Toast is reused, so a new message replaces the text and duration of the current one
 * instead of queuing another toast. Each call starts a thread whose only job is to post a runnable
 * to the main handler; the update itself runs on the UI thread under synObj.
 */
package com.obvaria.gbao.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Bound to the main looper so posted runnables run on the UI thread, where the toast is
     * created and shown.
     */
    static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily with the Context of the first call; later calls only change its text and
     * duration.
     */
    static Toast toast = null;
    static Object synObj = new Object();

    public static void showMessage(final Context act, final String msg)
    {
        showMessage(act, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Here msg is a string resource id; setText(int) and makeText(Context, int, int) resolve it.
     */
    public static void showMessage(final Context act, final int msg)
    {
        showMessage(act, msg, Toast.LENGTH_SHORT);
    }
    public static void showMessage(final Context act, final String msg, final int len)
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                handler.post(new Runnable(){

                    public void run()
                    {
                        synchronized(synObj)
                        {
                            if (toast != null)
                            {
                                toast.setText(msg);
                                toast.setDuration(len);
                            }
                            else
                            {
                                toast = Toast.makeText(act, msg, len);
                            }
                            toast.show();
                        }
                    }

                });
            }
        }).start();
    }

    public static void showMessage(final Context act, final int msg, final int len)
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                handler.post(new Runnable(){

                    public void run()
                    {
                        synchronized(synObj)
                        {
                            if (toast != null)
                            {
                                toast.setText(msg);
                                toast.setDuration(len);
                            }
                            else
                            {
                                toast = Toast.makeText(act, msg, len);
                            }
                            toast.show();
                        }
                    }

                });
            }
        }).start();
    }
}
