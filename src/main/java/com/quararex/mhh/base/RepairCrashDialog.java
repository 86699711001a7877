/*
 * Screen with two choices. Restart clears stored user data, schedules the welcome screen about one
 * second later through AlarmManager, then ends the process. Cancel returns to the home activity
 * with tab id 0 and closes this activity.
 */
package com.quararex.mhh.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.nornetia.greport.util.ToastUtil;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.PackageHelper;
import com.quararex.mhh.R;
import com.quararex.mhh.business.home.HomeActivity;
import com.quararex.mhh.business.welcome.WelcomeActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(value = R.layout.dialog_repair_crash)
public class RepairCrashDialog extends BaseFragment {

    @Click(R.id.btn_restart)
    void restart() {
        //1. 清除用户信息
        PackageHelper.cleanUserInfo(getActivity());
        ToastUtil.show(getActivity(), "修复成功，重新启动G买卖！");

        //2.延迟启动应用
        Intent intent = new Intent(getActivity(), WelcomeActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent, replacing
        // its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent
                .FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getActivity().getApplicationContext().getSystemService
                (Context.ALARM_SERVICE);
        // The alarm must be set before the process is killed, because nothing in this process runs
        // afterward; RTC does not wake a sleeping device.
        am.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);

        //3.结束自身进程
        L.v("taskiddd", "taskId = " + getActivity().getTaskId());
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Click(R.id.btn_cancel)
    void cancel() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), HomeActivity.class);
        // CLEAR_TOP finishes the activities above an existing HomeActivity instead of stacking a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TAB_ID", 0);
        getActivity().startActivity(intent);
        getActivity().finish();
    }
}
