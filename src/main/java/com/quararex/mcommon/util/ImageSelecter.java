package com.quararex.mcommon.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.support.image.selector.ImageSelectorFragment;

import java.io.File;

/**
 * Starts picking a picture (gallery, camera, several from the gallery, cropping) and reads the
 * results back. The request codes are those the callers' onActivityResult switch on.
 */
public class ImageSelecter {

    /**
     * Callers switch on these in onActivityResult, so the values must stay distinct.
     */
    public static final int PIC_FROM_LOCAL = 1;
    public static final int PIC_FROM_CAMERA = 2;
    public static final int PIC_CROP = 3;
    public static final int MULTI_PIC_FROM_LOCAL = 4;

    /**
     * Fixed names: each new photo or crop overwrites the previous one.
     */
    private static final String PHOTO_NAME = "mc_photo.jpg";
    private static final String CROP_NAME = "mc_crop.jpg";
    private static final int CROP_SIZE = 300;
    /** The FileProvider (see the manifest) through which the camera and cropper reach the files. */
    public static final String FILE_PROVIDER_SUFFIX = ".mcommon.fileprovider";

    private static Uri shareUri(Context context, File file) {
        // The authority must match the provider declared in the manifest, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
    }

    private static File imageDir() {
        // The folder is created on each call if missing; the result of mkdirs is not checked.
        File dir = new File(Environment.getExternalStorageDirectory(), "mcommon/images");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /** Where the camera writes the photo. */
    public static String getPhotoImagePath() {
        return new File(imageDir(), PHOTO_NAME).getAbsolutePath();
    }

    /** The camera photo, scaled down and turned upright in place. */
    public static String getPhotoImagePathWithRotate(Activity activity) {
        String path = getPhotoImagePath();
        try {
            // A failure is logged, not thrown. The path is returned either way and may point at
            // the unscaled or absent photo.
            BitmapUtil.resizeAndSolveRotate(path);
        } catch (Exception e) {
            L.e("ImageSelecter", "rotate failed " + path, e);
        }
        return path;
    }

    public static void imageFromLocal(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setType clears the data set by the constructor, so the pick goes by MIME type alone.
        intent.setType("image/*");
        activity.startActivityForResult(intent, PIC_FROM_LOCAL);
    }

    public static void imageFromPhoto(Activity activity) {
        activity.startActivityForResult(photoIntent(activity), PIC_FROM_CAMERA);
    }

    /** From a fragment, so that the result comes back to the fragment itself. */
    public static void imageFromPhoto(Fragment fragment) {
        // getActivity must be non-null, so the fragment has to be attached.
        fragment.startActivityForResult(photoIntent(fragment.getActivity()), PIC_FROM_CAMERA);
    }

    private static Intent photoIntent(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to the fixed photo path. Read the photo through getPhotoImagePath
        // rather than from the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(context, new File(getPhotoImagePath())));
        // These grants let the camera app write through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Opens the picker of several pictures; the result carries their paths under RETURN_IMAGE_ARRAY_KEY. */
    public static void multiImageFromLocal(Activity activity, int maxCount) {
        Bundle args = new Bundle();
        args.putInt(ImageSelectorFragment.MAX_COUNT_KEY, maxCount);
        GenericFragmentActivity.startForResult(activity, MULTI_PIC_FROM_LOCAL, ImageSelectorFragment.class, args);
    }

    public static void multiImageFromLocal(Fragment fragment, int maxCount) {
        Bundle args = new Bundle();
        args.putInt(ImageSelectorFragment.MAX_COUNT_KEY, maxCount);
        GenericFragmentActivity.startForResult(fragment, MULTI_PIC_FROM_LOCAL, ImageSelectorFragment.class, args);
    }

    /** The file path of a picture picked from the gallery, or null. */
    public static String getFilePath4Local(Context context, Intent data) {
        if (data == null || data.getData() == null) return null;
        Uri uri = data.getData();
        // A file URI carries the path itself; a content URI is resolved through the media store
        // DATA column.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // Null when the provider returns no row.
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (RuntimeException e) {
            L.e("ImageSelecter", "query failed " + uri, e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /** Asks the system cropper for a square of the picture, written to the crop file. */
    public static void cropImage(Activity activity, String path) {
        if (StringUtil.isBlank(path)) return;
        // On a device with no handler for this action, startActivityForResult throws
        // ActivityNotFoundException.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(shareUri(activity, new File(path)), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // A 1:1 aspect at CROP_SIZE, so the output is 300x300 px.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        // With return-data false, the cropper writes to EXTRA_OUTPUT instead of putting the bitmap
        // in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(activity, new File(imageDir(), CROP_NAME)));
        intent.putExtra("outputFormat", "JPEG");
        activity.startActivityForResult(intent, PIC_CROP);
    }

    /** The cropped picture's path. */
    public static String getCropImagePath(Intent data) {
        // A file URI in the result wins; otherwise this is the fixed crop file that cropImage
        // asked for.
        if (data != null && data.getData() != null && "file".equals(data.getData().getScheme())) {
            return data.getData().getPath();
        }
        return new File(imageDir(), CROP_NAME).getAbsolutePath();
    }
}
