/*
 * PhotoListAdapter calls onStartDrag on a long press of a photo, onGoBigPhoto on a tap,
 * onPickPhoto once permissions are granted and onDeletePhoto with the item it already removed.
 */
package com.quararex.mhh.common.widget.photo.helper;

import android.support.v7.widget.RecyclerView;

import com.quararex.mhh.common.widget.photo.PhotoItem;

public interface AddPhotoHelperListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

    void onGoBigPhoto(RecyclerView.ViewHolder viewHolder);

    void onPickPhoto(RecyclerView.ViewHolder viewHolder);

    void onDeletePhoto(PhotoItem filePath);
}
