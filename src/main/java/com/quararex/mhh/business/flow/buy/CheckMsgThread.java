/*
 * Polls the server every two seconds from a background thread, asking whether an SMS for the given
 * order and buid has arrived. A receive_flag of 1 ends polling with onSuccess. Any other answer,
 * or a failed request, opens the waiting dialog, at most once while it is showing. Cancelling that
 * dialog ends polling with onCancel. docallback sets cancelCheck on the UI thread, and the loop
 * stops the next time it checks that flag.
 */
package com.quararex.mhh.business.flow.buy;

import android.app.Activity;

import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.CheckMoSmsReceivedResponse;
import com.quararex.mhh.service.ServiceApi;

public class CheckMsgThread implements Runnable {

    public Activity mactivity;
    String mbuid;
    String morderId;
    public boolean cancelCheck = false;
    CheckMsgResponseCallback mCallback;
    public CheckMsgDialog mdialog = null;
    private boolean dialogIsshowing = false;

    public CheckMsgThread(Activity activity, String orderid, String buid, CheckMsgResponseCallback callback) {
        mactivity = activity;
        mbuid = buid;
        morderId = orderid;
        mCallback = callback;
        cancelCheck = false;
        dialogIsshowing = false;
    }

    @Override
    public void run() {
        // Each pass sends a request and then sleeps, without waiting for the response, so replies
        // from several passes can overlap.
        while (!cancelCheck) {
            ServiceApi.CheckMoSmsReceived(mactivity, mbuid, morderId, new MhhReqCallback<CheckMoSmsReceivedResponse>() {
                @Override
                protected void onSuccess(CheckMoSmsReceivedResponse result) {
                    if (result.receive_flag == 1) {
                        docallback(true);
                        return;
                    }
                    openDialog();
                }

                public void onFailure(ServiceException exception) {
                    super.onFailure(exception);
                    openDialog();
                }
            });
            try {
                // 2000 ms between requests. An interrupt is only logged, and the loop continues.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    void openDialog() {
        mactivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // dialogIsshowing keeps repeated negative replies from stacking dialogs. The
                // cancelCheck test stops a late reply from reopening the dialog after completion.
                if (!dialogIsshowing && !cancelCheck) {
                    dialogIsshowing = true;
                    mdialog = new CheckMsgDialog(mactivity, CheckMsgThread.this);
                    mdialog.show();
                }
            }
        });
    }

    void docallback(final boolean issuccess) {

        // runOnUiThread needs the activity, so with no activity neither callback runs.
        if (mactivity != null) {
            mactivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        // The flag is set before the callback, so the loop and openDialog stop
                        // even if the callback throws.
                        cancelCheck = true;
                        if (issuccess) mCallback.onSuccess();
                        else mCallback.onCancel();
                        if (dialogIsshowing) {
                            dialogIsshowing = false;
                            mdialog.dismiss();
                        }
                    }
                }
            });
        }
    }
}
