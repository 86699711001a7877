/*
 * Loads images into ImageView instances through Picasso's shared instance, with variants that
 * differ in placeholder, fixed size, memory caching and completion callback. Several variants fall
 * back to the bundled default icon when the url is empty. Every load first switches Picasso's
 * debug indicators off.
 */
package com.quararex.mhh.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quararex.mhh.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageViewHelper {
    public static void show(ImageView imageView, final Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            // An empty or null url shows the default icon straight away and starts no request.
            imageView.setImageResource(R.drawable.icon_default);
        } else {
            Picasso picasso = Picasso.with(context);
            picasso.setIndicatorsEnabled(false);
            // The default icon stays visible while the download runs, and Picasso replaces it once
            // the image is ready.
            picasso.load(url).placeholder(R.drawable.icon_default).into(imageView);
        }
    }

    public static void show(ImageView imageView, final Context context, int resId) {
        Picasso picasso = Picasso.with(context);
        picasso.setIndicatorsEnabled(false);
        picasso.load(resId).into(imageView);
    }

    /**
     * With an empty url the view is left as it is and the callback is not called. Either way the
     * Picasso instance is returned so the caller can keep using it.
     */
    public static Picasso show(ImageView imageView, final Context context, String url, Callback callback) {
        Picasso picasso = Picasso.with(context);
        if (TextUtils.isEmpty(url)) {
        } else {
            picasso.setIndicatorsEnabled(false);
            picasso.load(url).into(imageView, callback);
        }
        return picasso;
    }

    public static void showWithSize(ImageView imageView, final Context context, String url,
                                    int w, int h) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.icon_default);
        } else {
            Picasso picasso = Picasso.with(context);

            picasso.setIndicatorsEnabled(false);
            // resize scales the decoded bitmap to exactly w by h pixels, for example 200 by 200,
            // whatever the source aspect ratio.
            picasso.load(url).placeholder(R.drawable.icon_default).resize(w, h)
                    .into(imageView);
        }
    }

    public static void cancelRequest(ImageView imageView, final Context context) {
        Picasso picasso = Picasso.with(context);
        picasso.setIndicatorsEnabled(false);
        // Stops any pending load aimed at this view, so a slow earlier request cannot overwrite an
        // image that is set later.
        picasso.cancelRequest(imageView);
    }

    public static void showWithSizeWithOutHolder(ImageView imageView, final Context context, String url,
                                                 int w, int h) {
        if (TextUtils.isEmpty(url)) {
        } else {
            Picasso picasso = Picasso.with(context);
            picasso.setIndicatorsEnabled(false);
            // skipMemoryCache makes Picasso neither read from nor write to its memory cache, so
            // the image is decoded again on each call. An empty url leaves the view untouched.
            picasso.load(url).skipMemoryCache().resize(w, h).into(imageView);
        }
    }

    public static void showWithoutHolder(ImageView imageView, final Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.icon_default);
        } else {
            Picasso picasso = Picasso.with(context);
            picasso.setIndicatorsEnabled(false);
            picasso.load(url).into(imageView);
        }
    }

    public static void download(final Context context, String url) {
        Picasso picasso = Picasso.with(context);
        picasso.setIndicatorsEnabled(false);
        // fetch downloads into Picasso's cache without any target, so a later show with the same
        // url can be served from the cache.
        picasso.load(url).fetch();
    }

}
