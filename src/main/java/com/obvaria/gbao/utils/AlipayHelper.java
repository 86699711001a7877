/*
 * Drives a payment through a bound remote payment service and reports the result to a PayCallBack.
 * pay(ctx, callBack, content) stores the callback and calls the lower pay, which binds the service
 * if needed and starts a worker thread. That thread waits on mAlipayLock until onServiceConnected
 * stores the binder, makes the Pay call, unbinds, and sends the raw result string to mAliHandler.
 * mAliHandler parses the semicolon-separated key=value reply, strips each value's outer characters
 * and calls the callback. mDoing lets only one payment run at a time.
 */
package com.obvaria.gbao.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;
import com.obvaria.gbao.interfaces.PayCallBack;

import org.json.JSONObject;

public class AlipayHelper {

    private static final String TAG = AlipayHelper.class.getSimpleName();

    private IAlixPay mAlixPay = null;
    private Context mContext = null;
    /**
     * Monitor shared by the worker thread and onServiceConnected to hand the binder from one to
     * the other.
     */
    private Integer mAlipayLock = Integer.valueOf(0);
    /**
     * Cleared when the payment thread finishes. Until then pay returns false without starting anything.
     */
    boolean mDoing = false;
    private PayCallBack callBack;
    private String mOrderId;

    /**
     * Returns false and does nothing while a payment is running. Otherwise it returns true and
     * sends callback a message carrying what and the result string, or the code -10862743 if setup
     * throws.
     */
    public boolean pay(final String mContent, final int what, Context context,
            final Handler callback) {
        Log.v(TAG, "pay");
        boolean ret = true;
        try {
            if (!mDoing) {
                mDoing = true;
                mContext = context;
                // Binding completes asynchronously, so the worker thread below blocks until
                // onServiceConnected supplies the binder.
                if (mAlixPay == null) {
                    Log.d(TAG, "mAlixPay is null");
                    mContext.getApplicationContext().bindService(
                            new Intent(IAlixPay.class.getName()),
                            mAlixPayConnection,
                            Context.BIND_AUTO_CREATE);
                }
                new Thread(new Runnable() {
                    public void run() {
                        String strRet = null;
                        try {
                            // wait for binding
                            synchronized (mAlipayLock) {
                                // The null check runs under the same lock that onServiceConnected
                                // uses, so a connection made before this point is seen here
                                // instead of waited for.
                                if (mAlixPay == null) {
                                    Log.d(TAG, "wait for binding mAlixPay - begin");
                                    mAlipayLock.wait();
                                    Log.d(TAG, "wait for binding mAlixPay - end");
                                }
                            }
                            mAlixPay.registerCallback(mCallback);
                            Log.d(TAG, "before mAlixPay: [" + mContent + "]");
                            // The remote Pay call blocks this worker thread until the service
                            // returns its result string.
                            strRet = mAlixPay.Pay(mContent);
                            Log.d(TAG, "after mAlixPay: [" + mContent + "] [" + strRet + "]");
                            mAlixPay.unregisterCallback(mCallback);
                            // The service is unbound and the binder cleared after each payment, so
                            // the next pay binds again.
                            mContext.getApplicationContext().unbindService(mAlixPayConnection);
                            mAlixPay = null;
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        } finally {
                            // strRet is still null if any step above threw, and the handler turns
                            // that into a client failure. mDoing is cleared before the message is
                            // sent, so a new pay may start while this result is being handled.
                            mDoing = false;
                            Message msg = new Message();
                            msg.what = what;
                            msg.obj = strRet;
                            callback.sendMessage(msg);
                        }
                    }
                }).start();
            } else {
                ret = false;
            }
        } catch (Exception e) {
            // Setup failed before any worker thread ran, so the busy flag is reset here.
            mDoing = false;
            ToastUtil.showMessage(mContext, e.getMessage());
            Message msg = new Message();
            msg.what = -10862743;// 支付宝客户端异常
            callback.sendMessage(msg);
        }
        return ret;
    }

    private ServiceConnection mAlixPayConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.v(TAG, "onServiceConnected");
            // wake up the binding thread
            synchronized (mAlipayLock) {
                mAlixPay = IAlixPay.Stub.asInterface(service);
                mAlipayLock.notify();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            Log.v(TAG, "onServiceDisconnected");
            // With the binder cleared, the next pay binds again and waits for a new connection.
            mAlixPay = null;
        }

    };

    /**
     * Routes the result through mAliHandler under message code 10000, where it is parsed for
     * callBack. The boolean from the lower pay is dropped, so a call made while busy starts
     * nothing, but its callBack still replaces the stored one.
     */
    public void pay(Context ctx , PayCallBack callBack, final String mContent){
        this.callBack = callBack;
        pay(mContent, 10000, ctx, mAliHandler);
    }

    /**
     * Callbacks that the remote service invokes while Pay is running.
     */
    private IRemoteServiceCallback mCallback = new IRemoteServiceCallback.Stub() {
        // Launches the activity that the service names, as an ACTION_MAIN intent with the calling
        // pid added to the extras. A null bundle is replaced by an empty one.
        public void startActivity(String packageName, String className, int iCallingPid, Bundle bundle) {
            Log.v(TAG, "startActivity: [" + packageName + "][" + className + "][" + iCallingPid + "][" + bundle + "]");

            Intent intent = new Intent(Intent.ACTION_MAIN, null);

            if (null == bundle) {
                bundle = new Bundle();
            }
            try {
                bundle.putInt("CallingPid", iCallingPid);
                intent.putExtras(bundle);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            intent.setClassName(packageName, className);
            mContext.startActivity(intent);
        }

        public void payEnd(boolean arg0, String arg1) {
            Log.v(TAG, "payEnd: [" + arg0 + "][" + arg1 + "]");
        }

        @Override
        public boolean isHideLoadingScreen() {
            Log.v(TAG, "isHideLoadingScreen");
            return false;
        }

    };

    /**
     * Built with the no-argument constructor, so messages and the PayCallBack run on the Looper of
     * the thread that created this AlipayHelper.
     */
    private Handler mAliHandler = new Handler() {
        public void handleMessage(Message msg) {
            Log.d(TAG, "alipayHelper handleMessage: " + msg);
            Log.d(TAG, "alipayHelper msg.obj: " + msg.obj);

            try {
                String strRet;
                switch (msg.what) {
                    case -10862743:// 支付宝客户端异常
                        if (callBack != null)
                            callBack.callBack("-10862743", "支付宝客户端异常");
                        break;
                    case 10000:
                        strRet = "";
                        // A null result parses to an empty object, so getString throws below and
                        // callBack hears of a client failure.
                        if (msg.obj != null) {
                            strRet = (String) msg.obj;
                        }

                        // For example, "resultStatus={a};memo={b};result={c}" leads to
                        // callBack("a", "b").
                        JSONObject objContent = zfbString2JSON(strRet, ";");
                        String resultStatus = objContent.getString("resultStatus");
                        // Each value is stored with one character on each side, e.g. "{abc}"
                        // becomes "abc". Values shorter than two characters throw, and the
                        // callback hears of a client failure.
                        resultStatus = resultStatus.substring(1, resultStatus.length() - 1);

                        String result = objContent.getString("result");
                        result = result.substring(1, result.length() - 1);

                        String memo = objContent.getString("memo");
                        memo = memo.substring(1, memo.length() - 1);

                        if (callBack != null)
                            callBack.callBack(resultStatus, memo);
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or cast failure, including a missing key, reports the same client
                // failure.
                if (callBack != null)
                    callBack.callBack("-10862743", "支付宝客户端异常");
            }
        };
    };

    /**
     * Splits content on split, which String.split treats as a regular expression, into key=value
     * pieces. The key is the text before the first '=' and the value is all the text after it, so
     * "b={x=y}" maps b to "{x=y}". A piece with no '=' throws, which stops the loop and returns
     * only the keys read so far.
     */
    private JSONObject zfbString2JSON(String content, String split) {
        JSONObject json = new JSONObject();
        try {
            String[] arrStr = content.split(split);
            for (int i = 0; i < arrStr.length; i++) {
                String[] arrKeyValue = arrStr[i].split("=");
                json.put(arrKeyValue[0], arrStr[i].substring(arrKeyValue[0].length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

}
