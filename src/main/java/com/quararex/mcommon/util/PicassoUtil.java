package com.quararex.mcommon.util;

import android.content.Context;
import android.widget.ImageView;

import com.quararex.mcommon.security.MD5;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image loading through Picasso, and a file copy of a loaded image.
 */
public class PicassoUtil {

    private static final String IMAGE_DIR = "images";

    public static void show(ImageView view, Context context, String url) {
        if (view == null || StringUtil.isBlank(url)) return;
        // Returns quietly for a null view or blank url, leaving the view as it was.
        Picasso.with(context).load(url).into(view);
    }

    /**
     * The local file of an image url: a file path is itself; a web image is fetched once into the
     * cache and its file returned. Null when it can't be had. Blocks: call off the main thread.
     */
    public static String getCachedImageFilePath(Context context, String url) {
        if (StringUtil.isBlank(url)) return null;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            String path = url.startsWith("file://") ? url.substring(7) : url;
            return new File(path).exists() ? path : null;
        }
        // The cache file is named by the url's MD5, so the same url always maps to the same file.
        File file = new File(CacheUtil.getDiskCacheDir(context, IMAGE_DIR), MD5.digest(url));
        // An empty file counts as absent and is fetched again.
        if (file.exists() && file.length() > 0) return file.getAbsolutePath();
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) return null;
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            } finally {
                out.close();
                in.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            L.e("PicassoUtil", "fetch failed " + url, e);
            // Removes a partly written file so a later call fetches again instead of returning it.
            file.delete();
            return null;
        }
    }
}
