/*
 * Stand-in for PicassoTools, a helper that apps put into Picasso's package (Picasso 2.5.2 has no
 * public way to empty its memory cache). Not part of the served picasso jar.
 */
package com.squareup.picasso;

import android.content.Context;

public final class PicassoTools {
    private PicassoTools() {
    }

    /** Empties the memory cache of the shared Picasso instance. */
    public static void clearCache(Context context) {
        Picasso.with(context).cache.clear();
    }
}
