/*
 * Header row of the game list that shows the first_letter of the GameResponse it is bound to;
 * GameListAdapter uses it for items whose is_letter is 1.
 */
package com.quararex.mhh.business.flow.select;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.model.GameResponse;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_letter_title)
public class LetterItemView extends FrameLayout implements Bindable<GameResponse> {

    @ViewById
    TextView select_letter_title;

    public LetterItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(GameResponse gameResponse) {
        // The TextView is bound from item_letter_title, so instances come from
        // LetterItemView_.build.
        this.select_letter_title.setText(gameResponse.first_letter);
    }

}
