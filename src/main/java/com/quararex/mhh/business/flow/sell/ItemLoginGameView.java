/*
 * Renders one LoginGame as a row. The game's image value is passed to ImageViewHelper, which loads
 * it into game_image using this view's context, and game_name gets the name text. Both are
 * refilled each time bind runs on a reused row.
 */
package com.quararex.mhh.business.flow.sell;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.model.LoginGameResponse;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_login_game)
public class ItemLoginGameView extends FrameLayout implements
		Bindable<LoginGameResponse.LoginGame> {

	@ViewById
    ImageView game_image;

	@ViewById
    TextView game_name;

	public ItemLoginGameView(Context context) {
		super(context);
	}

    @Override
    public void bind(LoginGameResponse.LoginGame data) {
        ImageViewHelper.show(game_image, getContext(), data.image);
        game_name.setText(data.game_name);
    }
}
