/*
 * Stand-in for SDL's SDLActivity (org.libsdl.app, the Java side of the SDL native library; not
 * served by Maven Central), in the form the remote desktop SDK's subclasses use: a FragmentActivity
 * (they open the app's dialogs on it) whose mLayout takes their own views. The native video/input
 * engine is not rebuilt: mLayout holds a plain black surface, and SDL's command channel is kept,
 * so that a subclass's commands, sent from any thread, reach onUnhandledMessage on the main thread.
 */
package org.libsdl.app;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SDLActivity extends FragmentActivity {
    /** The layout of the video window, to which subclasses add their own views. */
    protected static ViewGroup mLayout;

    private final Handler commandHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Every command comes here, even the ones SDL handles itself, such as a title change.
            onUnhandledMessage(msg.arg1, msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View surface = new View(this);
        surface.setBackgroundColor(Color.BLACK);
        mLayout = new RelativeLayout(this);
        mLayout.addView(surface, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(mLayout);
    }

    /** Handles a command SDL itself does not know; false leaves it unhandled. */
    protected boolean onUnhandledMessage(int command, Object param) {
        return false;
    }

    /** Sends a command with its parameter to the main thread. */
    protected boolean sendMessage(int command, int param) {
        Message msg = commandHandler.obtainMessage();
        msg.arg1 = command;
        msg.obj = Integer.valueOf(param);
        return commandHandler.sendMessage(msg);
    }
}
