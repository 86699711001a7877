/*
 * Renders one game row with a name and a checkbox, keeping the checkbox and the game's __isCustom
 * flag in step.
 */
package com.quararex.mhh.business.home;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.model.GameResponse;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_custom)
public class CustomItemView extends FrameLayout implements Bindable<GameResponse> {
    @ViewById
    TextView tvName;
    @ViewById
    CheckBox cbSelect;

    public CustomItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(GameResponse item) {
        tvName.setText(item.game_name);
        cbSelect.setChecked(item.__isCustom);
        // The tag carries the bound item, so both this view's click handler and the fragment's row
        // click can find which game to update. Rebinding a reused view replaces it.
        cbSelect.setTag(item);
    }

    @Click
    void cbSelect(View cbSelect) {
        GameResponse gameResponse = (GameResponse) cbSelect.getTag();
        // The tap has already toggled the checkbox, so the flag copies its new state.
        gameResponse.__isCustom = ((CheckBox) cbSelect).isChecked();
    }
}
