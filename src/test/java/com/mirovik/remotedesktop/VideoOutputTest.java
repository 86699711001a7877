/*
 * Starts the video check through RemoteDesktopSDK.startWithVideoActivity, reads the intent it
 * started, builds DemoVideoOutputActivity from that intent and pumps the main looper until the
 * callback's failed method fires. With ShadowRemoteDesktopSDK in place the test expects the
 * failure text to be the prefix followed by the shadow's NO_DEVICE message.
 */
package com.mirovik.remotedesktop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.mirovik.shadows.ShadowRemoteDesktopSDK;
import com.quararex.mhh.business.common.VideoCheckCallback;
import com.quararex.mhh.common.remotedesktop.DemoVideoOutputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The video check as the app's VedioCheckGoodsFragment starts it: the SDK opens the video screen,
 * which starts the session; without the video device the start fails and the app hears why.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRemoteDesktopSDK.class, instrumentedPackages = "com.mirovik.remotedesktop")
public class VideoOutputTest {
    /**
     * Written only by the failed callback; null means it has not run yet, which is the condition
     * the polling loop waits on.
     */
    private String failure;

    @Test
    public void videoScreenReportsTheMissingDevice() throws Exception {
        FragmentActivity app = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean opened = RemoteDesktopSDK.startWithVideoActivity(app, new VideoCheckCallback() {
            @Override
            public void success() {
            }

            @Override
            public void failed(String message) {
                failure = message;
            }
        });
        // Under Robolectric the started screen is only recorded as an intent, so the test builds
        // it itself from that intent.
        assertEquals(true, opened);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DemoVideoOutputActivity.class.getName(), intent.getComponent().getClassName());

        Robolectric.buildActivity(DemoVideoOutputActivity.class, intent).setup();
        // Up to 1000 rounds of 20 ms (20 s), idling the main looper each round so work queued on
        // the main thread reaches the callback; stops early once failure is set.
        for (int i = 0; i < 1000 && failure == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("启动模块失败：" + ShadowRemoteDesktopSDK.NO_DEVICE, failure);
    }
}
