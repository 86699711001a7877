package com.quararex.gsk.utils;

import android.content.Context;

/**
 * Looks resources of the app up by their path, e.g. getId(ctx, "R.layout.youyun_web_view_loading").
 */
public final class ResourceHelper {

    /**
     * The id of "R.type.name" in the app's own package, or 0 when the path has another form or
     * names nothing.
     */
    public static int getId(Context ctx, String resPath) {
        if (resPath != null) {
            // The limit of 3 keeps any later dots in the name, so "R.layout.a.b" gives type
            // "layout" and name "a.b". The first part is not checked.
            String[] parts = resPath.split("\\.", 3);
            if (parts.length == 3) {
                return ctx.getResources().getIdentifier(parts[2], parts[1], ctx.getPackageName());
            }
        }
        return 0;
    }
}
