/*
 * Stands in for AndroidAnnotations' HasViews (androidannotations-api). The checked-in X_ classes come
 * from two generations of the processor: most implement and call internalFindViewById (4.x), some call
 * findViewById (3.x). On Android 8+ View.findViewById is generic and final, which the 3.x interface can't
 * match; this form serves both: a view or activity answers with its own findViewById, a fragment's X_
 * with the one it defines.
 */
package org.androidannotations.api.view;

import android.view.View;

/**
 * A class that overrides neither method loops until the stack overflows.
 */
public interface HasViews {

    @SuppressWarnings("unchecked")
    default <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    default <T extends View> T findViewById(int id) {
        return internalFindViewById(id);
    }
}
