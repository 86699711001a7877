package com.belvatro.bonus.Utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Helpers for package broadcasts and for freeing the bitmaps of image views that leave the screen.
 */
public class ResourceFileUtils {

    /**
     * A package broadcast's data string reads "package:com.example.game"; this returns the name
     * after the scheme.
     */
    public static String ResolvePackageNameFromIntent(String dataString) {
        if (dataString == null) {
            return null;
        }
        int index = dataString.indexOf(':');
        // "package:com.example.game" gives "com.example.game"; a string with no colon comes back
        // whole, and "package:" gives "".
        return index >= 0 ? dataString.substring(index + 1) : dataString;
    }

    /**
     * Detaches the drawable from the view so its bitmap can be collected. The bitmap is not
     * recycled: a placeholder drawn from resources shares its bitmap with other views.
     */
    public static void releaseImageViewResource(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            // Drops the drawable's link back to the view before the view lets go of it.
            drawable.setCallback(null);
        }
        imageView.setImageDrawable(null);
    }
}
