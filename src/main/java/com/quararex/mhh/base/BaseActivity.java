/*
 * Subclasses tag their requests through addRequestTag, subscribe to events through enableEventBus,
 * and fill map before each reportPage or reportActive call, which sends the map and then empties
 * it. onDestroy undoes all of this in order before super.onDestroy: it unsubscribes, cancels the
 * tagged requests and closes the dialog.
 */
package com.quararex.mhh.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.quararex.mhh.R;
import com.quararex.mhh.business.common.pv.PvLog;
import com.quararex.mhh.common.network.LoadProgress;
import com.quararex.mhh.common.network.MhhHttp;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's screens: the requests a screen starts (cancelled when it closes), its event
 * bus registration, page reports, and the loading dialog that MhhReqCallback shows while a
 * request runs.
 */
public class BaseActivity extends AppCompatActivity implements LoadProgress {

    /**
     * Every tag added here; all of them are cancelled together in onDestroy.
     */
    protected List<String> requestTags = new ArrayList<String>();
    public Map<String, String> map = new HashMap<>();

    /**
     * Guards both calls, so repeated enable or disable calls register or unregister only once.
     */
    private boolean hasRegister = false;
    private ProgressDialog loadingDialog;

    public void addRequestTag(String requestTag) {
        if (TextUtils.isEmpty(requestTag))
            return;

        requestTags.add(requestTag);
    }

    public void enableEventBus() {
        if (hasRegister) {
            return;
        }
        EventBus.getDefault().register(this);
        hasRegister = true;
    }

    public void disableEventBus() {
        if (!hasRegister) {
            return;
        }
        EventBus.getDefault().unregister(this);
        hasRegister = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing and cancelling first keeps events and request callbacks from reaching a
        // closing screen; dismissing the dialog keeps its window from outliving the activity.
        disableEventBus();
        MhhHttp.cancel(requestTags);
        hideLoadingView();
        super.onDestroy();
    }

    protected void reportPage(String refer) {
        PvLog.reportPage(refer, map);
        // Cleared so values meant for this report do not go out with the next one.
        map.clear();
    }

    public void reportActive(String activeName) {
        PvLog.reportActive(activeName, map);
        map.clear();
    }

    protected void goNextAct(Class clazz) {
        startActivity(new Intent(this, clazz));
    }

    protected void goNextActBund4Result(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    protected void goFinishAct() {
        finish();
    }

    @Override
    public void showLoadingView() {
        // No dialog is shown for a closing activity.
        if (isFinishing()) {
            return;
        }
        // One dialog, built on first use and reused; the back key can cancel it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this, R.style.CustomProgressBarStyle);
            loadingDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    @Override
    public void showMessage(CharSequence text) {
        if (TextUtils.isEmpty(text) || isFinishing()) {
            return;
        }
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoadingView() {
        // Does nothing when the dialog was never built or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Shows the fragment in the container; a null fragment is ignored. */
    public void replaceFragment(int id, Fragment fragment, boolean addBackStack) {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(id, fragment);
            if (addBackStack)
                transaction.addToBackStack(null);
            // Allows a commit after the state is saved without an exception, at the cost that the
            // change can be lost if the activity is restored.
            transaction.commitAllowingStateLoss();
        }
    }
}
