/*
 * Callback contract for adding and deleting a PhotoItem, each given an AfterCallback that reports
 * an item back, plus a long-click hook.
 */
package com.quararex.mhh.common.widget.photo.helper;

import android.view.View;

import com.quararex.mhh.common.widget.photo.PhotoItem;

public interface AddImageCallback {

    interface AfterCallback {
        void callback(PhotoItem info);
    }

    void addImgCallback(PhotoItem info, AfterCallback afterCallback);

    void deleteImgCallback(PhotoItem info, AfterCallback afterCallback);

    void onLongClick(View view);
}
