package com.quararex.mhh.business.flow.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.quararex.mcommon.PermissionKey;
import com.quararex.mcommon.support.image.add.AddImageFragment;
import com.quararex.mcommon.support.image.selector.ImageSelectorFragment;
import com.quararex.mcommon.xwidget.MenuDialog;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.CommUtil;
import com.quararex.mhh.common.widget.photo.AddPhoto;
import com.quararex.mhh.common.widget.photo.BridgeActivity;
import com.quararex.stub.ApiStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Shared steps of the sell-form tests. */
public final class SellForms {
    private SellForms() {
    }

    /**
     * Robolectric leaves ApplicationInfo.nativeLibraryDir null (an installed app always has one), and
     * Fresco.initialize (PhotoListAdapter, AddPhoto) reads it: point it at an empty folder before a screen starts.
     */
    public static void nativeLibraryDir() {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        File dir = new File(System.getProperty("java.io.tmpdir"), "sell-native-libs");
        dir.mkdirs();
        info.nativeLibraryDir = dir.getAbsolutePath();
    }

    /**
     * The stand-in answers by path alone: once a request for afterPath arrives, path gets the next data
     * (switched on a plain thread, as answers can chain inside one idle of the main looper).
     */
    public static void thenData(final ApiStandIn server, final String afterPath, final String path, final String data) {
        Thread t = new Thread(() -> {
            try {
                if (server.awaitRequest(afterPath, 20000) != null) server.givenData("GET", path, data);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /**
     * CommUtil.isFastClick (wall-clock time, kept in a static field) drops a tap within 1 s of the last one
     * it let through, also one from an earlier test in this JVM: forget that tap before the next.
     */
    public static void afterAPause() throws Exception {
        Field last = CommUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** Runs the main looper until the condition holds (answers arrive on real threads), up to 20 s. */
    public static boolean until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the main looper until a confirm dialog shows, and gives its confirm button (dialog_public_btn2). */
    public static View shownConfirm() throws Exception {
        View[] sure = new View[1];
        assertTrue(until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.dialog_public_btn2) != null) sure[0] = d.findViewById(R.id.dialog_public_btn2);
            }
            return sure[0] != null;
        }));
        return sure[0];
    }

    /**
     * Goes back from the publish step (its back button) to the first step and chooses the one area the list
     * now has, 四区/四服 (41/42), in the area dialog that the first step's area field opens.
     */
    public static void chooseAnotherArea(ApiStandIn server, FragmentActivity screen, View back, Fragment first, View area) throws Exception {
        back.performClick();
        assertTrue(until(first::isVisible));
        server.givenData("GET", "/gate/frontconfigapi/GetGameOperatorAreaGroupList", "[{\"area_id\":41,\"area_name\":\"四区\",\"group_id\":42,\"group_name\":\"四服\"}]");
        area.performClick();
        Activity areas = Robolectric.buildActivity(AreaListDialog_.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertTrue(until(() -> ((ViewGroup) areas.findViewById(R.id.subGroup)).getChildCount() == 1));
        ((ViewGroup) areas.findViewById(R.id.subGroup)).getChildAt(0).performClick();
    }

    /**
     * Picks one picture as a seller does: the grid's add cell opens the menu, "从相册选择" opens the picker for
     * a result, and the picker answers with the path of a picture this writes.
     */
    public static void pickPicture(FragmentActivity screen, AddImageFragment pictures) throws Exception {
        GridView grid = (GridView) ((ViewGroup) pictures.getView()).getChildAt(0);
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
        TextView[] gallery = new TextView[1];
        assertTrue(until(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof MenuDialog && f.getView() != null) gallery[0] = (TextView) ((ViewGroup) f.getView()).getChildAt(1);
            }
            return gallery[0] != null;
        }));
        assertEquals("从相册选择", gallery[0].getText().toString());
        gallery[0].performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(picker);

        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, pictureChosen());
    }

    /**
     * Picks one picture in an AddPhoto grid (the consignment forms): with the permissions granted, the add
     * cell opens the menu, the gallery choice opens BridgeActivity, whose picker answers with a picture this
     * writes, and the bridge hands it to the grid's callback.
     */
    public static void pickPicture(FragmentActivity screen, AddPhoto pictures) throws Exception {
        shadowOf(screen.getApplication()).grantPermissions(PermissionKey.multiPermissionCWRArr);
        RecyclerView grid = (RecyclerView) pictures.findViewById(R.id.recyclerView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.takePhoto).performClick();
        View[] gallery = new View[1];
        assertTrue(until(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && f.getView().findViewById(R.id.mc_take_pic_from_local) != null) gallery[0] = f.getView().findViewById(R.id.mc_take_pic_from_local);
            }
            return gallery[0] != null;
        }));
        gallery[0].performClick();
        Activity bridge = Robolectric.buildActivity(BridgeActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(bridge).getNextStartedActivityForResult();
        assertNotNull(picker);
        shadowOf(bridge).receiveResult(picker.intent, Activity.RESULT_OK, pictureChosen());
    }

    /** The picker's answer: the path of a small picture written for it. */
    private static Intent pictureChosen() throws Exception {
        File picture = File.createTempFile("sell-picture", ".png");
        Bitmap pixels = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        pixels.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            pixels.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().putExtra(ImageSelectorFragment.RETURN_IMAGE_ARRAY_KEY, new String[]{picture.getAbsolutePath()});
    }
}
