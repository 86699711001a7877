/*
 * Renders one recommended game row: bind puts the game name and the website value into the two
 * text views and loads the image into the picture view through ImageViewHelper.
 */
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

/**
 * 推荐游戏View item显示类
 */

@EViewGroup(R.layout.item_recommend_game_view)
public class RecommendGameItem extends FrameLayout implements Bindable<GameResponse> {

    @ViewById
    ImageView recommend_game_pic;
    @ViewById
    TextView recommend_game_name;
    @ViewById
    TextView recommend_game_order_number;
    /**
     * Kept from the constructor because ImageViewHelper.show needs a context each time bind runs.
     */
    private Context context;


    public RecommendGameItem(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bind(GameResponse item) {
        recommend_game_name.setText(item.game_name);
        recommend_game_order_number.setText(item.website);
        ImageViewHelper.show(recommend_game_pic, context, item.image);
    }

}
