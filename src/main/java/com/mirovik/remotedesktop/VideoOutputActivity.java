/*
 * Full-screen SDL activity that hosts a RemoteDesktopSDK session. onStart launches the native SDK
 * on a background thread and posts the result back as an SDL command. onUnhandledMessage decodes
 * that and three other command codes into protected hooks that subclasses can override. The
 * session is stopped in onStop and when a client disconnects.
 */
package com.mirovik.remotedesktop;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import org.libsdl.app.SDLActivity;

public class VideoOutputActivity extends SDLActivity {
    private static final String TAG = "VOA";
    /**
     * Mirrors the last value passed to setNeedScale; it is updated even when the native scale call
     * fails.
     */
    private boolean mbNeedScale = false;

    public final void setNeedScale(boolean bNeedScale) {
        mbNeedScale = bNeedScale;
        // True applies the fixed SCALE_VALUE of 1.7 through touch scaling; false restores the 0
        // scale with a centred 0.5, 0.5 anchor that is also applied after start. Failures are only
        // logged with the SDK error message.
        if (mbNeedScale) {
            if (!RemoteDesktopSDK.changeScaleWithTouch(SCALE_VALUE))
                Log.i(TAG, String.format("changeScaleWithTouch failed:%s", RemoteDesktopSDK.getErrorMessage()));
        } else {
            if (!RemoteDesktopSDK.changeScaleAndAnchor(0.0f, 0.5f, 0.5f))
                Log.i(TAG, String.format("changeScaleAndAnchor failed:%s", RemoteDesktopSDK.getErrorMessage()));
        }
    }

    public final boolean isNeedScale() {
        return mbNeedScale;
    }

    // ================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The immersive sticky flag exists only from API 19, so older devices keep just the window
        // flags above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Log.i(TAG, "< android 4.4 skip setSystemUiVisibility");
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new thread runs on every onStart; the boolean becomes 1 or 0 because SDL's sendMessage
        // carries an int, and it returns through onUnhandledMessage.
        new Thread() {
            @Override
            public void run() {
                boolean bResult = RemoteDesktopSDK.start();
                sendMessage(VideoOutputActivity.COMMAND_SDK_START_RESULT, bResult ? 1 : 0);
            }
        }.start();
    }

    @Override
    protected void onStop() {
        // Stopping before super.onStop ends the session whenever the activity is no longer
        // visible.
        RemoteDesktopSDK.stop();

        super.onStop();
    }

    // ================================================================================
    private final static float SCALE_VALUE = 1.7f;

    private static final int COMMAND_SDK_START_RESULT = 0x8000;
    private static final int COMMAND_CLIENT_CONNECT_RESULT = 0x8001;
    private static final int COMMAND_CLIENT_CONNECT_ACK = 0x8002;
    private static final int COMMAND_CLIENT_DISCONNECT = 0x8003;

    @Override
    protected boolean onUnhandledMessage(int command, Object param) {
        // Returning true marks a command as consumed; unknown codes return false to SDL.
        switch (command) {
            case COMMAND_SDK_START_RESULT:
                onRemoteDesktopSdkStartResult(((Integer) param) != 0);
                return true;
            case COMMAND_CLIENT_CONNECT_RESULT:
                onClientConnectResult(((Integer) param) != 0);
                return true;
            case COMMAND_CLIENT_CONNECT_ACK:
                // The ack packs two flags into the int: bit 0 is the deny flag and bit 1 the
                // connected-or-waiting flag, so 3 gives true,true and 2 gives false,true.
                int iParam = (Integer) param;
                onClientConnectAck((iParam & 0x00000001) != 0, (iParam & 0x00000002) != 0);
                return true;
            case COMMAND_CLIENT_DISCONNECT:
                onClientDisconnect();
                return true;
        }
        return false;
    }

    protected void onRemoteDesktopSdkStartResult(boolean bResult) {
        Log.i(TAG, String.format("onRemoteDesktopSdkStartResult:%b(%s)", bResult, bResult ? "OK" : RemoteDesktopSDK.getErrorMessage()));
        // Applies the default centred scale whether or not start succeeded; this call's own result
        // is not checked.
        RemoteDesktopSDK.changeScaleAndAnchor(0.0f, 0.5f, 0.5f);
    }

    protected void onClientConnectResult(boolean bResult) {
        Log.i(TAG, String.format("onClientConnectResult:%b", bResult));
    }

    protected void onClientConnectAck(boolean bDenyOrNot, boolean bIsCurrentConnectedOrWaiting) {
        Log.i(TAG, String.format("onClientConnectAck:%b,%b", bDenyOrNot, bIsCurrentConnectedOrWaiting));
    }

    protected void onClientDisconnect() {
        Log.i(TAG, "onClientDisconnect");
        RemoteDesktopSDK.stop();
    }
}
