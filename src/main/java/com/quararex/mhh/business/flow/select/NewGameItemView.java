/*
 * Game row that shows a game's name, website text and picture, and in search mode a selection
 * mark. The picture prefers a bundled drawable named after the game id and falls back to loading
 * game.image.
 */
package com.quararex.mhh.business.flow.select;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvaria.gbao.utils.ResourceHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.model.GameResponse;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_select_game)
public class NewGameItemView extends FrameLayout implements Bindable<GameResponse> {

    @ViewById
    ImageView pic_select_game;

    @ViewById
    TextView name_select_game;

    @ViewById
    TextView number_select_game;

    @ViewById
    ImageView arrow_img;

    /**
     * Must be set before bind, which reads it; GameListAdapter sets it on every getView.
     */
    private boolean is4Search;

    public void setIs4Search(boolean is4Search) {
        this.is4Search = is4Search;
    }

    public NewGameItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(GameResponse game) {
        this.name_select_game.setText(game.game_name);
        number_select_game.setText(game.website);
        if (!setImageIfExist(game.game_id)) {
            ImageViewHelper.show(pic_select_game, getContext(), game.image);
        }
        if (is4Search) {
            // Only in search mode is the arrow background switched by game.is_sel between the
            // chosen and not-chosen icons; otherwise it keeps its current background.
            arrow_img.setBackgroundResource(game.is_sel ? R.drawable.icon_list_right_choice : R.drawable.icon_list_right_choice_no);
        }
    }

    public boolean setImageIfExist(String gameId) {
        // For game id 12 the name looked up is "R.drawable.game_12"; a result of 0 means no such
        // drawable and the caller falls back.
        int resourceId = ResourceHelper.getId(getContext(), "R.drawable.game_" + gameId);
        if (resourceId != 0) {
            pic_select_game.setImageResource(resourceId);
            return true;
        } else {
            return false;
        }
    }

}
