/*
 * Feeds a game-selection list that mixes letter header rows and game rows from one list of
 * GameResponse items. Each item's is_letter field picks its row type, and getView builds or reuses
 * the matching item view and binds the item to it.
 */
package com.quararex.mhh.business.flow.select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.compt.ArrayAdapterCompat;
import com.quararex.mhh.model.GameResponse;

public class GameListAdapter extends ArrayAdapterCompat<GameResponse> {
    private boolean is4Search;

    public GameListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The value must be 0 or 1 because getViewTypeCount reports two types; type 1 marks a
        // letter header.
        return getItem(position).is_letter;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public void setIs4Search(boolean is4Search) {
        this.is4Search = is4Search;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        int type = getItemViewType(position);
        GameResponse g = this.getItem(position);
        // Android only hands back a recycled view of the same type, so the casts below match
        // convertView's class.
        if (type == 1) {
            LetterItemView divider = (LetterItemView) v;
            if (divider == null) {
                v = LetterItemView_.build(getContext());
                divider = (LetterItemView) v;
            }
            if (g != null) {
                divider.bind(g);
            }

        } else {
            NewGameItemView holder = (NewGameItemView) v;
            if (holder == null) {
                v = holder = NewGameItemView_.build(getContext());
            }
            holder.setIs4Search(is4Search);
            if (g != null) {
                holder.bind(g);
            }
        }
        return v;
    }
}
