/*
 * Keeps app-wide state reachable from anywhere. onCreate stores the instance in a static field,
 * and static helpers such as showToast and getScreenWidth read it, so they work only after
 * onCreate. Activity lifecycle callbacks track the activity in front, the image cache is built on
 * first use, and Cache empties the app's cache folder.
 */
package com.quararex.mhh.base;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.LruCache;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.leakcanary.RefWatcher;

import java.io.File;
import java.io.IOException;

/**
 * The application: the app-wide Gson, image cache and toast, and the activity in front.
 * DebugApp adds the leak watcher.
 */
public class App extends Application {
    private static App instance;
    private static LruCache<String, Bitmap> imageCache;

    public final Gson gson = new Gson();
    /** The update dialog is offered once a run, by the first home screen. */
    public boolean showUpdateDialog = true;
    /**
     * The last activity created or resumed; it can still point to a paused or stopped one.
     */
    private Activity currentActivity;
    private RefWatcher refWatcher;
    private Cache cache;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the rest of onCreate, and everything after it, can reach getInstance.
        instance = this;
        cache = new Cache(getCacheDir());
        refWatcher = installLeakCanary();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the current one, so closing an
                // activity further back keeps the front one.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    /** A release build watches no leaks. */
    protected RefWatcher installLeakCanary() {
        return RefWatcher.DISABLED;
    }

    public static void showToast(CharSequence text) {
        if (instance != null && text != null) {
            Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Synchronized so two threads calling at once cannot build two caches.
     */
    public static synchronized LruCache<String, Bitmap> getImageCache() {
        if (imageCache == null) {
            // The cap is an eighth of the heap limit in bytes, e.g. 256 MB gives 32 MB; sizeOf
            // also counts bytes, so the units match.
            int size = (int) (Runtime.getRuntime().maxMemory() / 8);
            imageCache = new LruCache<String, Bitmap>(size) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
        return imageCache;
    }

    public static int getScreenWidth() {
        return instance.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return instance.getResources().getDisplayMetrics().heightPixels;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Cache getCache() {
        return cache;
    }

    /** The files the app keeps in its cache folder; the server's cache timestamp clears them. */
    public static class Cache {
        private final File dir;

        Cache(File dir) {
            this.dir = dir;
        }

        /**
         * Deletes the folder's contents but keeps the folder; listFiles gives null when the folder
         * is missing or unreadable, and then nothing happens.
         */
        public void clear() throws IOException {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                delete(f);
            }
        }

        /**
         * Children go first because a folder must be empty before it can be deleted; for a plain
         * file listFiles gives null.
         */
        private void delete(File file) throws IOException {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
            // A file that is already gone counts as done; the first file that stays stops clear
            // with the exception.
            if (!file.delete() && file.exists()) {
                throw new IOException("cannot delete " + file);
            }
        }
    }
}
