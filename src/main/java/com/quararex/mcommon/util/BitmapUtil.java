package com.quararex.mcommon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Scaling, rotating and saving pictures before they are shown or uploaded.
 */
public class BitmapUtil {

    /** Longest side of a picture that is uploaded. */
    public static final int MAX_SIDE = 1280;
    /**
     * JPEG quality (0..100) used for every file this class writes.
     */
    private static final int JPEG_QUALITY = 85;

    /** The picture scaled down to at most MAX_SIDE, turned upright; null if it can't be read. */
    public static Bitmap getSmallImage(String path) {
        if (StringUtil.isBlank(path) || !new File(path).exists()) return null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the size, so a large picture is not loaded whole just to
        // measure it.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int side = Math.max(opts.outWidth, opts.outHeight);
        int sample = 1;
        while (side / (sample * 2) >= MAX_SIDE) sample *= 2;
        // Fresh options, so inJustDecodeBounds from the first pass doesn't carry over and this
        // decode returns pixels.
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) return null;
        // Sampling alone leaves the side between MAX_SIDE and twice it; this scales the rest of
        // the way (2500 to 1280).
        bitmap = scaleToMax(bitmap, MAX_SIDE);
        // Turns the pixels, since a bitmap carries no EXIF orientation. It is done after scaling,
        // so the turn works on the smaller bitmap.
        return rotate(bitmap, readRotation(path));
    }

    /** Writes the small picture of src to dest as JPEG; false if it fails. */
    public static boolean getSmallImage(String src, String dest) {
        Bitmap bitmap = getSmallImage(src);
        if (bitmap == null) return false;
        return writeJpeg(bitmap, new File(dest));
    }

    /** The size the picture takes when fitted into maxW x maxH (keeping its ratio); null if unreadable. */
    public static Point calcScaledSize(String path, int maxW, int maxH) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) return null;
        // Never scales up: the min with 1 keeps a small picture at its own size. 4000x3000 into
        // 800x800 gives scale 0.2, so 800x600.
        float scale = Math.min(1f, Math.min((float) maxW / opts.outWidth, (float) maxH / opts.outHeight));
        // At least 1 px per side, so a very thin picture doesn't round to zero.
        return new Point(Math.max(1, Math.round(opts.outWidth * scale)), Math.max(1, Math.round(opts.outHeight * scale)));
    }

    /** Replaces the file by its small, upright form. */
    public static void resizeAndSolveRotate(String path) throws IOException {
        Bitmap bitmap = getSmallImage(path);
        if (bitmap == null) throw new IOException("can't read " + path);
        // Overwrites the source in place, always as JPEG, whatever the source format was.
        if (!writeJpeg(bitmap, new File(path))) throw new IOException("can't write " + path);
    }

    /** Saves the bitmap as a JPEG in the app's cache; its path, or null. */
    public static String save2file(Context context, Bitmap bitmap) {
        // A random name, so saves never overwrite one another.
        File file = new File(CacheUtil.getDiskCacheDir(context, "pictures"), UUID.randomUUID().toString() + ".jpg");
        return writeJpeg(bitmap, file) ? file.getAbsolutePath() : null;
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        if (bitmap == null) return false;
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; a failure shows up when the stream opens.
        if (parent != null && !parent.exists()) parent.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            L.e("BitmapUtil", "save failed " + file, e);
            return false;
        } finally {
            // Close errors are ignored; the result of compress alone decides the return value.
            if (out != null) try { out.close(); } catch (IOException ignored) { }
        }
    }

    private static Bitmap scaleToMax(Bitmap bitmap, int max) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Returns the same bitmap when it is already small enough, not a copy.
        if (side <= max) return bitmap;
        float scale = (float) max / side;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    private static int readRotation(String path) {
        try {
            // A missing tag reads as normal. Mirrored orientations also fall to 0, so only plain
            // turns are undone.
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            // An unreadable EXIF block leaves the picture as decoded.
            return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) return bitmap;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // filter=true smooths the result; for 90 and 270 the new bitmap has width and height
        // swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
