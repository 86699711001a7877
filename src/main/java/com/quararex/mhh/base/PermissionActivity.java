/*
 * Base activity that asks for Android runtime permissions through AndPermission and sends the
 * result to two abstract callbacks.
 */
package com.quararex.mhh.base;

import com.quararex.mcommon.PermissionKey;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public abstract class PermissionActivity extends BaseActivity implements PermissionKey{

    abstract protected void onPermissionSuccess(int requestCode);
    abstract protected void onPermissionFail();
    /**
     * The request code only reaches the grant callback, so a subclass can tell which request
     * succeeded; a denial calls onPermissionFail without it, so several requests cannot be told
     * apart there.
     */
    protected void requestPermission(final int requestCode, String
            ...permissions) {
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
                        onPermissionFail();
                    }
                })
                .start();
    }
}
