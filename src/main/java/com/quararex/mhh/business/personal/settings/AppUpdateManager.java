/*
 * Asks the server whether a newer app build exists and, if so, shows an update dialog that can
 * start a background download. start builds a callback and sends the device IMEI, the current
 * version name and the APK channel. On success the callback passes the response to
 * handleUpdateResponse, which either opens the dialog or, if asked, toasts that the app is
 * current. The activity given to the constructor is used for the request, the dialog and the
 * download, and it must be a BaseActivity because the confirm button casts it.
 */
package com.quararex.mhh.business.personal.settings;

import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;

import com.quararex.mcommon.notification.download.DownloadService;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.ManifestUtil;
import com.quararex.mcommon.util.SystemInfo;
import com.quararex.mcommon.util.VersionUtil;
import com.quararex.mcommon.xwidget.OptionDialog;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.CheckUpdateResponse;
import com.quararex.mhh.service.ServiceApi;

public class AppUpdateManager {

    private FragmentActivity mActivity = null;

    public AppUpdateManager(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * showToast only controls the already-latest message. useActivity picks the callback
     * constructor that receives the activity; otherwise the no-argument one is used. Both
     * callbacks do the same thing on success.
     */
    public void start(final boolean showToast, boolean useActivity) {
        MhhReqCallback<CheckUpdateResponse> cb = null;
        if (useActivity) {
            cb = new MhhReqCallback<CheckUpdateResponse>(mActivity) {
                @Override
                protected void onSuccess(CheckUpdateResponse result) {
                    handleUpdateResponse(result, showToast);
                }
            };
        } else {
            cb = new MhhReqCallback<CheckUpdateResponse>() {
                @Override
                protected void onSuccess(CheckUpdateResponse result) {
                    handleUpdateResponse(result, showToast);
                }
            };
        }

        String mChannelId=ManifestUtil.getChannelFromApk(
                App.getInstance().getApplicationContext(), "gmmchannel");


        L.d("van--",mChannelId);


        ServiceApi.checkUpdate(new SystemInfo(mActivity).getImei(),
                VersionUtil.getVersionName(mActivity),mChannelId, cb);
    }

    private void handleUpdateResponse(final CheckUpdateResponse result, boolean showToast) {
        // Only an upgrade_flag of exactly 1 counts as an available update; any other value is
        // treated as up to date.
        if(result.upgrade_flag == 1) {
            showUpdateAppDialog(result);
        }else if(showToast) {
            App.showToast("已是最新版本！");
        }
    }

    private void showUpdateAppDialog(final CheckUpdateResponse result) {
        String msg = Html.fromHtml(result.release_notes).toString();
        // When force_upgrade is true the dialog does not auto-dismiss, hides the cancel button and
        // ignores the back key, so confirming is the only way on. cancelable(false) applies in
        // both cases.
        boolean force_upgrade = result.force_upgrade_flag == 1;
        OptionDialog.build(mActivity, R.layout.dialog_update_app)
                .text(R.id.app_update_content, msg)
                .text(R.id.app_update_version,"最新版本 V" + result.version)
                .autoDismiss(force_upgrade ? false : true)
                .visibility(R.id.btn_update_cancel,force_upgrade ? View.GONE : View.VISIBLE)
                .cancelable(false)
                .disableBackKey(force_upgrade)
                .onClickListener(R.id.btn_update_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .onClickListener(R.id.btn_update_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.d("van---","showUpdateAppDialog");
                        DownloadService.startDownload(mActivity.getApplicationContext(),
                                "G买卖V" + result.version, R.drawable.ic_launcher,
                                result.download_url, "gmm-" + result.version + ".apk");
                        ((BaseActivity) mActivity).reportActive("download_android");
                    }
                })
                .show();
    }
}
