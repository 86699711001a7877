/*
 * Drag and swipe hooks that PhotoListAdapter implements; onItemMove returns whether the move was
 * accepted.
 */
package com.quararex.mhh.common.widget.photo.helper;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
