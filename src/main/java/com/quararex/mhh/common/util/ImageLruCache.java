/*
 * Looks up bitmaps by URL key in the app-wide cache returned by App.getImageCache(), and downloads
 * missing ones in the background with Picasso, resized and center-cropped to a square of size
 * pixels. getImageCache hands its result to an ICache callback. A hit is scaled to size×size and
 * passed back at once on the calling thread. A miss starts load, whose onPostExecute passes the
 * downloaded bitmap to the callback on the UI thread. The addImageCache methods store only when
 * the key is absent; without a callback, load puts the fetched bitmap into the cache instead.
 */
package com.quararex.mhh.common.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.quararex.mcommon.util.L;
import com.quararex.mhh.base.App;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class ImageLruCache {
    /**
     * Edge length in pixels used both for the Picasso resize and for scaling cache hits; it is 100
     * unless passed to the constructor.
     */
    private int size;
    public void getImageCache(String key,ICache cache) {
        Bitmap bitmap = App.getImageCache().get(key);
        if (bitmap == null) {
            load(key, cache);
        } else {
            // The caller gets a scaled copy; the cached instance, shared by every holder, stays
            // as it is.
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
            cache.get(bitmap);
        }

    }


    public boolean hasImageCache(String key){
        return App.getImageCache().snapshot().containsKey(key);

    }

    public void addImageCache(String key,Bitmap bitmap){
        if(!hasImageCache(key)){
            App.getImageCache().put(key,bitmap);
        }
    }
    public void addImageCache(String key){
        if(!hasImageCache(key)){
            load(key,null);
        }
    }

    private void load(final String url, final ICache cache) {
        //非UI线程，网络下载服务器的url指定的图片
       AsyncTask<Void,Void,Bitmap> async= new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap=null;
                Picasso picasso = Picasso.with(App.getInstance());
                try {
                    // get() blocks until the image arrives, which is why it runs in
                    // doInBackground; an IOException leaves bitmap null.
                    bitmap=picasso.load(url).resize(size, size).centerCrop().get();

                } catch (IOException e) {
                    L.e("load", "error getting pic", e);
                }

                return bitmap;
            }

            //UI线程，可以更改界面
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (cache==null) {
                    if (url!= null&&bitmap!=null)
                        App.getImageCache().put(url, bitmap);
                } else {
                    // The callback is invoked even when the download failed, with a null bitmap.
                    cache.get(bitmap);
                }
            }
        };
        async.execute();
    }
    public ImageLruCache(int size) {
        this.size = size;
    }
    public ImageLruCache() {
        this.size = 100;
    }
    public interface ICache {
        public void get(Bitmap bitmap);
    }
}
