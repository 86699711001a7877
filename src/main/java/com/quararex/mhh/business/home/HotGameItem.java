package com.quararex.mhh.business.home;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.model.GameResponse;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_hot_game_view)
public class HotGameItem extends FrameLayout implements Bindable<GameResponse> {

    @ViewById
    TextView hot_game_name;
    @ViewById
    ImageView hot_game_pic;

    public HotGameItem(Context context) {
        super(context);
    }

    /**
     * Fills the name and picture from the response on every bind, so a reused view shows the
     * current game.
     */
    @Override
    public void bind(GameResponse response) {
        hot_game_name.setText(response.game_name);
        ImageViewHelper.show(hot_game_pic, getContext(), response.image);
    }
}
