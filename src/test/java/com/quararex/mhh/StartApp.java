/*
 * Runs one launch of the app and renders it to a PNG. start() feeds the ApiStandIn server from a
 * folder and starts a SessionServerStandIn. It takes the activity from -Dstart.activity or from
 * launcherActivity(), which reads the manifest. It builds that activity, advances the main looper
 * for -Dstart.seconds, and draws the window and any showing dialog onto one bitmap. Both servers
 * are stopped in finally even when a step throws.
 */
package com.quararex.mhh;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quararex.stub.ApiStandIn;
import com.quararex.stub.chat.SessionServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The README's start command: launches the manifest's MAIN/LAUNCHER activity (or -Dstart.activity),
 * with the manifest's Application, under Robolectric, against the API stand-in fed from
 * -Dapistandin.dir and the chat's session stand-in, and saves what the screen shows as
 * target/start.png. Not part of the test run (see surefire's excludes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A relative folder resolves against the working directory.
        String dir = System.getProperty("apistandin.dir", "src/test/resources/api");
        ApiStandIn server = ApiStandIn.start(new File(dir));
        SessionServerStandIn chat = new SessionServerStandIn().start();
        try {
            // asSubclass throws ClassCastException at once if the named class is not an Activity.
            Class<? extends Activity> launcher = Class.forName(System.getProperty("start.activity", launcherActivity())).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher).setup().get();
            // Defaults to 1 s. Each round advances the looper clock by 100 ms, so seconds*10
            // rounds cover the time asked for (3 s gives 30 rounds). The real 20 ms sleep gives
            // background threads time to post.
            long seconds = Long.getLong("start.seconds", 1);
            for (int i = 0; i < seconds * 10; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            View root = activity.getWindow().getDecorView();
            // A window that was never laid out reports size 0, and createBitmap rejects zero
            // sizes, so 480 by 800 is used instead.
            int w = root.getWidth() > 0 ? root.getWidth() : 480;
            int h = root.getHeight() > 0 ? root.getHeight() : 800;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // a dialog has a window of its own: it is drawn over the dimmed screen
                View dialogRoot = dialog.getWindow().getDecorView();
                // A dialog window that was never laid out is measured to at most 90% of the screen
                // each way (432 by 720 on the 480 by 800 default). It is then laid out at its
                // measured size so it has something to draw.
                if (dialogRoot.getWidth() == 0) {
                    dialogRoot.measure(View.MeasureSpec.makeMeasureSpec(w * 9 / 10, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(h * 9 / 10, View.MeasureSpec.AT_MOST));
                    dialogRoot.layout(0, 0, dialogRoot.getMeasuredWidth(), dialogRoot.getMeasuredHeight());
                }
                // A translucent black fill dims the screen already drawn. The translate moves the
                // origin so the dialog is drawn centred over it.
                canvas.drawColor(0x99000000);
                canvas.translate((w - dialogRoot.getWidth()) / 2f, (h - dialogRoot.getHeight()) / 2f);
                dialogRoot.draw(canvas);
            }
            File png = new File(System.getProperty("start.png", "target/start.png"));
            // Creates the folder for the output file, which needs a parent folder in its path; the
            // default gives target/.
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("start: " + launcher.getName() + " -> " + png.getAbsolutePath());
        } finally {
            chat.stop();
            server.stop();
        }
    }

    private static String launcherActivity() throws Exception {
        // The manifest path is relative, so the run has to start in the module's folder.
        Element manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getDocumentElement();
        String pkg = manifest.getAttribute("package");
        NodeList activities = manifest.getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            NodeList categories = activity.getElementsByTagName("category");
            for (int j = 0; j < categories.getLength(); j++) {
                // Only the LAUNCHER category is compared, and the first activity in manifest order
                // that has it is chosen. Attributes are read by their literal "android:" prefixed
                // names.
                if ("android.intent.category.LAUNCHER".equals(((Element) categories.item(j)).getAttribute("android:name"))) {
                    String name = activity.getAttribute("android:name");
                    // A leading dot means the name is relative to the manifest package: package
                    // com.example.app with ".Main" gives com.example.app.Main. Any other name is
                    // used as written.
                    return name.startsWith(".") ? pkg + name : name;
                }
            }
        }
        // Reached only when no activity in the manifest lists the LAUNCHER category.
        throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
    }
}
