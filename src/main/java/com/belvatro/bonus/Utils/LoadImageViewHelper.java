/*
 * Loads a remote image into an ImageView with Picasso, showing the no_pic drawable while loading,
 * on failure, and without any request when the URL is null or empty. Both methods decode as
 * RGB_565 and turn on Picasso's debug indicators when BonusSDKConfig.DEBUG is set.
 */
package com.belvatro.bonus.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.belvatro.bonus.R;
import com.belvatro.bonus.config.BonusSDKConfig;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class LoadImageViewHelper {
    public static void showGameImageView(ImageView imageView, Context context, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.no_pic);
            return;
        }
        Picasso mPicasso = Picasso.with(context);
        mPicasso.setIndicatorsEnabled(BonusSDKConfig.DEBUG);
        // width and height pass through DevicesUtils.convertDip2Pixel before resize.
        mPicasso.load(url).placeholder(R.drawable.no_pic).error(R.drawable.no_pic).
                config(Bitmap.Config.RGB_565)
                .resize(DevicesUtils.convertDip2Pixel(context, width), DevicesUtils.convertDip2Pixel(context, height))
                .into(imageView);
    }

    public static void showThumbNailImageView(ImageView imageView, Context context, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.no_pic);
            return;
        }
        Picasso mPicasso = Picasso.with(context);
        mPicasso.setIndicatorsEnabled(BonusSDKConfig.DEBUG);
        // Unlike the game image, width and height go to resize unconverted, and the memory cache
        // is neither read nor written for this request.
        mPicasso.load(url).placeholder(R.drawable.no_pic)
                .error(R.drawable.no_pic)
                .config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .resize(width, height)
                .into(imageView);
    }
}
