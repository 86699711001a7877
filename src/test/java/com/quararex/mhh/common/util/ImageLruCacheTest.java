/*
 * Puts a decoded 200 by 200 bitmap into the app-wide cache and asks ImageLruCache for the same
 * key. It then checks that the callback gets a 100 by 100 bitmap while the cache still holds the
 * 200-wide one. tearDown empties the shared cache, so the entry cannot carry into other tests.
 */
package com.quararex.mhh.common.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quararex.mhh.base.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

/**
 * The app-wide image cache: a hit hands the caller a bitmap of the asked side and leaves the
 * cached one as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLruCacheTest {

    @After
    public void tearDown() {
        App.getImageCache().evictAll();
    }

    @Test
    public void hitOnADecodedBitmapGivesAScaledCopy() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG round trip gives a bitmap decoded by BitmapFactory, not one created directly in
        // memory.
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap decoded = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        App.getImageCache().put("https://pics.example/a.png", decoded);
        // The asserts read this holder straight after the call, so the hit must deliver the bitmap
        // before getImageCache returns.
        final Bitmap[] got = new Bitmap[1];

        new ImageLruCache().getImageCache("https://pics.example/a.png", new ImageLruCache.ICache() {
            @Override
            public void get(Bitmap bitmap) {
                got[0] = bitmap;
            }
        });

        assertEquals(100, got[0].getWidth());
        assertEquals(100, got[0].getHeight());
        // The cached entry is still the 200-wide original, not the scaled copy.
        assertEquals(200, App.getImageCache().get("https://pics.example/a.png").getWidth());
    }
}
