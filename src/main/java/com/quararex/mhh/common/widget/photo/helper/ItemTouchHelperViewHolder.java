/*
 * Hooks ItemViewHolder implements to enlarge the dragged photo and restore its size, each given
 * the holder to act on.
 */
package com.quararex.mhh.common.widget.photo.helper;

import android.support.v7.widget.RecyclerView;

public interface ItemTouchHelperViewHolder {

    void onItemSelected(RecyclerView.ViewHolder holder);

    void onItemClear(RecyclerView.ViewHolder holder);
}
