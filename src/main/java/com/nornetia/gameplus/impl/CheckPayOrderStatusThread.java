/*
 * Polls the server for one payment order's status until a result is delivered or the worker thread
 * is interrupted. run() sends a new POST on each pass, sleeping 2 s before the first repeat and 5
 * s after that. A status of "1" delivers code 0 through doCallback. Any other status, an
 * unparsable reply or a failed request opens a status dialog on the UI thread, and that dialog is
 * given this object. mCallback doubles as the stop flag: doCallback clears it after delivering,
 * which ends the loop and blocks further dialogs.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;

import com.nornetia.gameplus.api.impl.network.GLPostRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.callback.CheckPayOrderStatusCallback;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.log.LogDebugger;

import java.util.Map;

import org.json.JSONObject;

public class CheckPayOrderStatusThread implements Runnable {
    private String mOrderId = null;
    private Activity mActivity = null;
    private CheckPayOrderStatusDialog dialog = null;
    /**
     * Volatile because run() reads it on the worker thread while doCallback clears it on the UI
     * thread; null means the result has been delivered.
     */
    private volatile CheckPayOrderStatusCallback mCallback = null;
    /**
     * Read and written only inside runnables posted to the UI thread, so the check-then-set in
     * openCheckPayOrderStatusDialog keeps at most one dialog open.
     */
    private boolean dialogIsOpen = false;

    public CheckPayOrderStatusThread(Activity context, String orderId,
                                     CheckPayOrderStatusCallback callback) {
        mActivity = context;
        mCallback = callback;
        mOrderId = orderId;
    }

    private final String getPayResultUrl(String orderId) {
        // The order id goes into the orderid query parameter, although the request itself is sent
        // as a POST.
        return Config.DOMAIN + "/v1/gchannel/pay/orderstatus?orderid=" + orderId;
    }

    @Override
    public void run() {
        int poll_interval = 2 * 1000;// 循环的毫秒数
        // Checked only between passes, so a request started just before delivery can still answer;
        // doCallback ignores it because mCallback is already null.
        while (mCallback != null)// !被强制关闭
        {
            GLPostRequest request = new GLPostRequest(getPayResultUrl(mOrderId), "", "") {
                @Override
                protected void onSuccess(Map<?, ?> result) {
                    String data = (String) result.get("data");
                    // A reply with no data entry neither succeeds nor opens the dialog; polling
                    // simply continues.
                    if (data == null)
                        return;// 不予理睬
                    try {
                        JSONObject json = new JSONObject(data);
                        // Compared as text, so a numeric 1 and a string "1" both count as paid.
                        String status = json.get("status").toString();
                        if ("1".equals(status)) {
                            // 支付成功！
                            doCallback(0, "支付成功。", null);
                        } else {
                            // Repeated pending replies do not stack dialogs, because of the
                            // dialogIsOpen guard.
                            openCheckPayOrderStatusDialog();
                        }
                    } catch (Exception e) {
                        openCheckPayOrderStatusDialog();
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(Map<?, ?> result) {
                    LogDebugger.println(result.toString());
                    openCheckPayOrderStatusDialog();
                }
            };
            GLRequestExecutor.doAsync(request);
            try {
                // Timing example: the first sleep is 2000 ms, then the interval rises to 5000 ms,
                // so requests start at about 0 s, 2 s, 7 s, 12 s and so on.
                Thread.sleep(poll_interval);
                if (poll_interval < 5 * 1000) {
                    poll_interval = 5 * 1000;
                }
            } catch (InterruptedException e) {
                // An interrupt stops polling without invoking the callback.
                break;
            }
        }
    }

    private void openCheckPayOrderStatusDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!dialogIsOpen && mCallback != null) {
                    dialogIsOpen = true;
                    dialog = new CheckPayOrderStatusDialog(mActivity, CheckPayOrderStatusThread.this);
                    dialog.show();
                }
            }
        });

    }

    /**
     * The first call that still finds mCallback set delivers the result, and later calls do
     * nothing. With an Activity, the open dialog is dismissed first and the callback runs on the
     * UI thread; without one, it runs on the calling thread.
     */
    void doCallback(final int code, final String msg, final Map<String, String> result) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        if (dialogIsOpen) {
                            dialogIsOpen = false;
                            dialog.dismiss();
                        }
                        mCallback.callback(code, msg, result);
                        // Clearing the callback here is what ends run()'s loop.
                        mCallback = null;
                    }
                }
            });
        } else {
            if (mCallback != null) {
                mCallback.callback(code, msg, result);
                mCallback = null;
            }
        }

    }
}
