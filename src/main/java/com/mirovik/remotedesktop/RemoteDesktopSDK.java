/*
 * Java face of the native remote desktop library, which is loaded once when the class initialises.
 * Most calls report failure by returning false and leave the reason for getErrorMessage, and
 * startWithVideoActivity follows the same convention for Java exceptions. start is
 * package-private, so sessions are started from inside this package, as VideoOutputActivity does.
 */
package com.mirovik.remotedesktop;

import android.app.Activity;

import com.quararex.mhh.business.common.VideoCheckCallback;
import com.quararex.mhh.common.remotedesktop.DemoVideoOutputActivity;

public final class RemoteDesktopSDK {
    static {
        System.loadLibrary("SDGRemoteDesktop");
    }

    /**
     * Command types passed as iCommand to sendKeyboardCommand; the VKEY constants below are values
     * for its iKey.
     */
    public static final int KEY_DOWN_CMD_TYPE  = 1;//按下
    public static final int KEY_UP_CMD_TYPE    = 2;//松开

    public static final int VKEY_LEFT   =0x25;      ///< Arrow key left
    public static final int VKEY_UP     =0x26;      ///< Arrow key up
    public static final int VKEY_RIGHT  =0x27;      ///< Arrow key right
    public static final int VKEY_DOWN   =0x28;      ///< Arrow key down

    // ================================================================================
    public static  native boolean initWithSetting(RemoteDesktopSetting setting);
    public static  native void clearModule();

    public static  native int getRunMode();

    static  native boolean start();
    public static  native void stop();

    public static  native boolean isWorking();

    public static  native boolean userDisconnect(int iUserId);

    public static  native boolean changeScaleWithTouch(float fScale);

    public static  native boolean changeScaleAndAnchor(float fScale, float fAnchorX, float fAnchorY);

    public static  native boolean isTouchAsRightClick();
    public static  native boolean setTouchAsRightClick(boolean bTouchAsRightClick);

    public static  native boolean sendKeyboardCommand(int iCommand, int iKey);

    public static  native String getErrorMessage();

    public static  native void setErrorMessage(String strErrorMessage);
    private static native void clearError();

    public static boolean startWithVideoActivity(final Activity activity, final VideoCheckCallback callback) {
        try {
            // Clearing first means a later getErrorMessage reflects only this launch attempt.
            clearError();
            DemoVideoOutputActivity.go(activity, callback);
            return true;
        } catch (Exception exp) {
            // The exception text goes into the same native error message, so callers read it
            // through getErrorMessage like any native failure.
            setErrorMessage(exp.getLocalizedMessage());
            return false;
        }
    }

}
