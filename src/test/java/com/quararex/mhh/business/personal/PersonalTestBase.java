/*
 * Sets up the state that the personal-screen tests share and gives them helpers for waiting on the
 * UI. Before each test it clears sticky EventBus events, starts an ApiStandIn and marks a user as
 * logged in through the static Session, ServiceGHomeApi and Config fields. After each test it
 * waits for the app's outstanding requests, then stops the server and clears that login.
 * waitForText and idle run the Robolectric main looper while real time passes, and next checks and
 * builds the activity that a click has started.
 */
package com.quararex.mhh.business.personal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetia.gameplus.config.Config;
import com.quararex.mhh.Session;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The API stand-in and a logged-in user for the personal screens' tests. */
public abstract class PersonalTestBase {

    /**
     * Started fresh in logIn and stopped in logOut; subclasses give it their answers before they
     * build a screen.
     */
    protected ApiStandIn server;

    @Before
    public void logIn() throws Exception {
        // Sticky events left by an earlier test would otherwise be delivered to screens that
        // register in this one.
        EventBus.getDefault().removeAllStickyEvents();
        server = new ApiStandIn().start();
        UserInfo user = new UserInfo();
        user.b_uid = "B1";
        user.mid = "M1";
        user.nickname = "老张";
        // These statics live for the whole test JVM, so logOut resets each one; otherwise the next
        // test class would start logged in.
        Session.UserInfo = user;
        ServiceGHomeApi.isLogin = true;
        Config.TOKEN = "T";
    }

    @After
    public void logOut() throws Exception {
        // Waiting first keeps a late callback from running after the user is cleared, and keeps a
        // request from reaching the stopped server.
        AppRequests.awaitDone();
        server.stop();
        Session.UserInfo = null;
        ServiceGHomeApi.isLogin = false;
        Config.TOKEN = "";
    }

    /** Runs the main looper, with real time for the stand-in's answers, until root shows text. */
    protected static List<String> waitForText(View root, String text) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // At most 800 rounds with 25 ms sleeps, about 20 s, before the assertion fails; texts is
        // rebuilt each round, so it holds only what is visible now.
        for (int i = 0; i < 800 && !texts.contains(text); i++) {
            ShadowLooper.idleMainLooper();
            // The sleep gives the HTTP threads real time to receive the answer; idling the looper
            // alone would not move them on.
            Thread.sleep(25);
            texts.clear();
            collect(root, texts);
        }
        // On failure the message lists every visible text, for example "x in [a, b]".
        assertTrue(text + " in " + texts, texts.contains(text));
        return texts;
    }

    /**
     * Ten rounds of idling with 20 ms sleeps, about 200 ms, for work that has no particular text
     * to wait on.
     */
    protected static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE cuts off its whole subtree, so texts inside a hidden
        // container are never collected.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The activity that from started next, of the given class, built and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric removes the intent as it returns it, so a second call for the same start
        // returns null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured intent keeps the extras that the first screen put into it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
