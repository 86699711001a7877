package com.nornetia.gameplus.chat.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.nornetia.gameplus.chat.api.callback.LoginCallback;
import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.entity.ChatRoomInfo;
import com.nornetia.gameplus.chat.ui.entity.DataCache;
import com.quararex.stub.chat.SessionServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScratchScreensTest {
    @Test
    public void open() throws Exception {
        SessionServerStandIn server = new SessionServerStandIn().start();
        Application app = RuntimeEnvironment.getApplication();
        Chat.initialize(app, null, "991001023", "mhh", new Bundle());
        final Object[] login = new Object[1];
        Bundle extra = new Bundle(); extra.putString("ticket", "T");
        Chat.login(app, new LoginCallback() { public void loginCallback(int c, String m, Bundle b) { login[0] = c; } }, "0", "buyer1", extra);
        for (int i = 0; i < 400 && login[0] == null; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(25); }
        Class<?>[] all = {MeActivity.class, ModifyInfoActivity.class, ModifyIconActivity.class, BrowserActivity.class,
            SysInfoActivity.class, CreateRoomActivity.class, RoomInfoActivity.class, MemberManagerActivity.class,
            RoomSettingsActivity.class, UploadIconConfirmActivity.class, com.nornetia.gameplus.DemoActivity.class,
            MainActivity.class, LoginActivity.class, LobbyActivity.class};
        for (Class<?> c : all) {
            Intent in = new Intent(app, c).putExtra("chatId", "r1").putExtra("userName", "seller1").putExtra("contentUrl", "http://www.portal.example/")
               .putExtra("iconUrl", "1").putExtra("level", "1");
            try {
                Robolectric.buildActivity((Class<Activity>) c, in).setup();
                for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(10); }
                System.out.println("SCRATCH OK " + c.getSimpleName());
            } catch (Throwable t) {
                System.out.println("SCRATCH FAIL " + c.getSimpleName() + " " + t);
                Throwable r = t; while (r.getCause() != null) r = r.getCause();
                for (StackTraceElement e : r.getStackTrace()) { if (e.getClassName().startsWith("com.")) { System.out.println("   at " + e); } }
                System.out.println("   root " + r);
            }
        }
        Chat.destroy();
        server.stop();
    }
}
