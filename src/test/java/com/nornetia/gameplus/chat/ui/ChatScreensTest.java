/*
 * Drives ChatActivity against SessionServerStandIn. setUp starts the server, initialises the chat,
 * logs in as buyer1 and opens a chat with seller1; tearDown takes these down in reverse order. One
 * test has the server send a gif emotion, then checks its row and the confirm fragment a tap
 * opens. The other picks a gallery picture, answers the upload through ApiStandIn and checks that
 * a picture talk reaches the server and is shown as sent.
 */
package com.nornetia.gameplus.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.nornetia.gameplus.chat.api.callback.LoginCallback;
import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.entity.MessageInfo;
import com.obvaria.gbao.utils.ResourceHelper;
import com.quararex.mcommon.PermissionKey;
import com.quararex.mcommon.support.image.selector.ImageSelectorFragment;
import com.quararex.mcommon.util.ImageSelecter;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;
import com.quararex.stub.chat.SessionServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The chat's own screens as the chat screen opens them, logged in to the session stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    /**
     * A new server is started for each test and stopped last in tearDown.
     */
    private SessionServerStandIn server;
    private ActivityController<ChatActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new SessionServerStandIn().start();
        Application app = RuntimeEnvironment.getApplication();
        Chat.initialize(app, null, "991001023", "mhh", new Bundle());
        // A one-element array lets the anonymous callback store the login code; null means the
        // callback has not run.
        final Object[] login = new Object[1];
        Bundle extra = new Bundle();
        extra.putString("ticket", "T");
        Chat.login(app, new LoginCallback() {
            @Override
            public void loginCallback(int code, String msg, Bundle b) {
                login[0] = code;
            }
        }, "0", "buyer1", extra);
        // Up to 800 polls of 25 ms (about 20 s), idling the main looper so the login callback can
        // run; code 0 is required afterwards.
        for (int i = 0; i < 800 && login[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(0, login[0]);
        // seller1 is the peer whose talks the tests send and expect.
        Intent intent = new Intent(app, ChatActivity.class).putExtra("userName", "seller1");
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    @After
    public void tearDown() throws Exception {
        // The activity is destroyed and its timer stopped, and pending app requests are awaited,
        // before Chat and the server are shut down.
        controller.pause().stop().destroy();
        ChatActivityTest.stopTimer(controller.get());
        AppRequests.awaitDone();
        Chat.destroy();
        server.stop();
    }

    /**
     * Index of the first message whose text equals text, or -1; the tests use it as a polling
     * condition while waiting for a message to arrive.
     */
    private static int listed(ChatActivity a, String text) {
        for (int i = 0; i < a.messageList.size(); i++) {
            if (text.equals(a.messageList.get(i).getMessage())) {
                return i;
            }
        }
        return -1;
    }

    /** A gif emotion the seller sends shows as the gif; tapping around it opens it in the confirm screen. */
    @Test
    public void tappedGifEmotionOpensConfirmScreen() throws Exception {
        ChatActivity activity = controller.get();
        // The server sends the emotion code as a talk from seller1; the loop then waits up to
        // about 20 s for it to show up in messageList.
        server.sendTalk("seller1", "buyer1", "[挥手]");
        int pos = -1;
        for (int i = 0; i < 800 && (pos = listed(activity, "[挥手]")) < 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        MessageInfo talk = activity.messageList.get(pos);
        // Builds the row straight from the adapter, so the checks do not depend on the list having
        // been laid out.
        View row = activity.messageAdapter.getView(pos, null, activity.listMessage);
        View gifArea = row.findViewById(ResourceHelper.getId(activity, "R.id.chatting_gif_area"));
        assertEquals(View.VISIBLE, gifArea.getVisibility());
        assertEquals(View.GONE, row.findViewById(ResourceHelper.getId(activity, "R.id.txt_message")).getVisibility());

        // The confirm screen is a fragment, so after the looper runs it is searched for among the
        // support fragments; the last match is kept.
        gifArea.performClick();
        ShadowLooper.idleMainLooper();
        SendImageConfirmActivity confirm = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SendImageConfirmActivity) {
                confirm = (SendImageConfirmActivity) f;
            }
        }
        // The message text is the failure label, so a miss names the message that was tapped.
        assertNotNull(talk.getMessage(), confirm);
        View v = confirm.getView();
        assertEquals(activity.getString(ResourceHelper.getId(activity, "R.string.sdo_show_gif")),
                ((TextView) v.findViewById(ResourceHelper.getId(activity, "R.id.txt_title"))).getText().toString());
        // For a gif the confirm screen shows the gif view and hides the still-image view.
        assertEquals(View.VISIBLE, v.findViewById(ResourceHelper.getId(activity, "R.id.gif")).getVisibility());
        assertEquals(View.GONE, v.findViewById(ResourceHelper.getId(activity, "R.id.image")).getVisibility());
    }

    /**
     * A picture picked from the gallery (the attach menu's picture item) is uploaded to the upload
     * host and sent to the seller as a picture talk.
     */
    @Test
    public void pickedPictureIsUploadedAndSent() throws Exception {
        // A separate server answers the upload and is stopped in finally even when an assertion
        // fails.
        ApiStandIn api = new ApiStandIn().start();
        try {
            // The upload reply holds the small and large picture URLs; the small one is what the
            // sent talk is later searched for.
            api.givenData("POST", "/doupload",
                    "{\"mediaId\":\"m1\",\"small_url\":\"http://img.example/s1.jpg\",\"large_url\":\"http://img.example/l1.jpg\"}");
            ChatActivity activity = controller.get();
            // Mounted storage and the permissions in multiPermissionCWRArr are set up before the
            // attach clicks, so the picture item's checks see them.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionKey.multiPermissionCWRArr);
            activity.findViewById(ResourceHelper.getId(activity, "R.id.chatting_attach_btn")).performClick();
            activity.findViewById(ResourceHelper.getId(activity, "R.id.chatting_content_attach_pic")).performClick();
            ShadowLooper.idleMainLooper();
            ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(ImageSelecter.MULTI_PIC_FROM_LOCAL, picker.requestCode);

            // A real 40x30 PNG is written to the cache directory so the upload has an actual file
            // to read.
            File picture = new File(activity.getCacheDir(), "picked.png");
            FileOutputStream out = new FileOutputStream(picture);
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // Answers the picker's request with the file's path in the image array extra.
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(ImageSelectorFragment.RETURN_IMAGE_ARRAY_KEY, new String[] {picture.getPath()}));

            SessionServerStandIn.Talk sent = null;
            MessageInfo shown = null;
            // Polls for up to about 20 s until a talk containing the small URL reaches the server
            // and a type-7 message in the list has status 0; the inner loops keep the last match
            // each round.
            for (int i = 0; i < 800 && (sent == null || shown == null || shown.getStatus() != 0); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
                for (SessionServerStandIn.Talk t : server.talks()) {
                    if (t.message != null && t.message.contains("s1.jpg")) {
                        sent = t;
                    }
                }
                for (MessageInfo m : activity.messageList) {
                    if (m.getMsgType() == 7) {
                        shown = m;
                    }
                }
            }
            assertNotNull(api.lastRequest("/doupload"));
            assertNotNull(String.valueOf(server.talks()), sent);
            // The expected recipient joins 991001023 and 0, both given at setup, with the peer
            // name seller1.
            assertEquals("991001023-0-seller1", sent.to);
            assertEquals(7, sent.messageType);
            assertEquals(0, shown.getStatus()); // shown as sent
        } finally {
            api.stop();
        }
    }
}
