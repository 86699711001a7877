package com.quararex.mhh.common.widget.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quararex.mcommon.support.image.Image;
import com.quararex.mcommon.support.image.ShowImageActivity;
import com.quararex.mcommon.util.ImageSelecter;
import com.quararex.mhh.common.widget.photo.helper.AddImgGoOtherCallback;

import java.util.ArrayList;

/**
 * An invisible screen that asks for a picture (the camera, or several from the gallery) on behalf
 * of a view, and hands the result to the view's AddImgGoOtherCallback. A view can't take an
 * activity result itself; the callback waits here while the picker is open.
 */
public class BridgeActivity extends Activity {

    private static final String KEY_MODE = "mode";
    private static final String KEY_MAX_COUNT = "max_count";
    private static final int MODE_TAKE_PHOTO = 1;
    private static final int MODE_MULTI_IMAGE = 2;

    /**
     * Only one request can wait at a time. A second start replaces the callback of the first.
     */
    private static AddImgGoOtherCallback pendingCallback;

    /**
     * Takes a photo with the camera; the callback's takePhoto gets the result.
     */
    public static void goImageSelector(Activity activity, AddImgGoOtherCallback callback) {
        start(activity, callback, new Intent(activity, BridgeActivity.class).putExtra(KEY_MODE, MODE_TAKE_PHOTO));
    }

    /**
     * Picks up to maxCount pictures from the gallery; the callback's multPicFromLocal gets the
     * result.
     */
    public static void goMultiImageSelector(Activity activity, int maxCount, AddImgGoOtherCallback callback) {
        start(activity, callback, new Intent(activity, BridgeActivity.class).putExtra(KEY_MODE, MODE_MULTI_IMAGE)
                .putExtra(KEY_MAX_COUNT, maxCount));
    }

    /**
     * Shows the pictures full size, starting at position.
     */
    public static void goBigImageFragment(Activity activity, AddImgGoOtherCallback callback, int position, ArrayList<Image> images) {
        ShowImageActivity.go(activity, position, images);
    }

    private static void start(Activity activity, AddImgGoOtherCallback callback, Intent intent) {
        pendingCallback = callback;
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen is already waiting for the picker's result and must not open the
        // picker again.
        if (savedInstanceState != null) {
            return;
        }
        int mode = getIntent().getIntExtra(KEY_MODE, 0);
        if (mode == MODE_TAKE_PHOTO) {
            ImageSelecter.imageFromPhoto(this);
        } else if (mode == MODE_MULTI_IMAGE) {
            // The count defaults to 1 when the intent omits it.
            ImageSelecter.multiImageFromLocal(this, getIntent().getIntExtra(KEY_MAX_COUNT, 1));
        } else {
            // An unknown mode closes the screen at once, and no callback is called.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before use, so a callback is called at most once.
        AddImgGoOtherCallback callback = pendingCallback;
        pendingCallback = null;
        // Cancelled or failed results reach no callback. The screen finishes in every case.
        if (callback != null && resultCode == RESULT_OK) {
            if (requestCode == ImageSelecter.PIC_FROM_CAMERA) {
                callback.takePhoto(requestCode, resultCode, data);
            } else if (requestCode == ImageSelecter.MULTI_PIC_FROM_LOCAL && data != null) {
                callback.multPicFromLocal(requestCode, resultCode, data);
            }
        }
        finish();
    }
}
