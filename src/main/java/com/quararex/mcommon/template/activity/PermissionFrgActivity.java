/*
 * Runs a runtime permission request through AndPermission and hands the result to subclasses
 * through two abstract hooks.
 */
package com.quararex.mcommon.template.activity;

import android.support.v4.app.FragmentActivity;

import com.quararex.mcommon.PermissionKey;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public abstract class PermissionFrgActivity extends FragmentActivity implements PermissionKey {
    /**
     * The request code is never sent to the platform; the granted callback captures it and hands
     * it back to onPermissionSuccess, so callers can tell their requests apart.
     */
    protected void requestPermission(final int requestCode, String... permissions) {
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        onPermissionSuccess(requestCode);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // The denial hook receives neither the request code nor the list of denied
                        // permissions.
                        onPermissionFail();
                    }
                })
                .start();
    }

    protected abstract void onPermissionFail();

    protected abstract void onPermissionSuccess(int requestCode);
}
