package com.mirovik.shadows;

import com.mirovik.remotedesktop.RemoteDesktopSDK;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the remote desktop SDK's native library (libSDGRemoteDesktop), which drives a
 * video device that can't be had here: the library is not loaded, no session ever starts, and the
 * calls answer as a machine without the device would, with an error message saying so.
 */
@Implements(RemoteDesktopSDK.class)
public class ShadowRemoteDesktopSDK {
    public static final String NO_DEVICE = "远程桌面设备不可用";
    /**
     * One message for all calls: start and changeScaleAndAnchor set it, clearError empties it.
     */
    private static String errorMessage = "";

    /**
     * An empty body replaces the class's static initializer, so the native library is never
     * loaded.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * Every start fails and records NO_DEVICE, which the caller reads back through
     * getErrorMessage.
     */
    @Implementation
    protected static boolean start() {
        errorMessage = NO_DEVICE;
        return false;
    }

    @Implementation
    protected static void stop() {
    }

    @Implementation
    protected static boolean changeScaleAndAnchor(float scale, float anchorX, float anchorY) {
        errorMessage = NO_DEVICE;
        return false;
    }

    /**
     * Fails without recording an error message.
     */
    @Implementation
    protected static boolean userDisconnect(int userId) {
        return false;
    }

    @Implementation
    protected static String getErrorMessage() {
        return errorMessage;
    }

    @Implementation
    protected static void setErrorMessage(String message) {
        errorMessage = message;
    }

    @Implementation
    protected static void clearError() {
        errorMessage = "";
    }
}
