/*
 * Singleton for dialog actions; the nested holder class creates the instance on the first
 * getInstance call through class initialization. stratDownLoadDialog does nothing if
 * CommUtil.isFastClick throttles it, and otherwise runs an AppUpdateManager on the current
 * activity.
 */
package com.quararex.mhh.common.util;

import android.support.v4.app.FragmentActivity;

import com.quararex.mcommon.util.L;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.personal.settings.AppUpdateManager;

/**
 * @description: dialog管理类
 */
public class DialogUtil {
    private static class DialogUtilHoler{
        private static DialogUtil DIALOGUTILINS =new DialogUtil();
    }


    private DialogUtil(){}

    public static DialogUtil getInstance(){
        return DialogUtilHoler.DIALOGUTILINS;
    }

    /**
     * app升级功能
     */
    public void stratDownLoadDialog() {
        if (CommUtil.isFastClick()) {
            return;
        }
        // Requires the current activity to be a FragmentActivity, because of this cast.
        FragmentActivity activity = (FragmentActivity) App.getInstance().getCurrentActivity();
        L.d("van---", "-----stratDownLoadDialog--" + activity.getLocalClassName());
        AppUpdateManager manager = new AppUpdateManager(activity);
        manager.start(true, true);
    }

}
