/*
 * Renders one UserRoleInfo in the role-selection list: the role name, an area/group label, and a
 * selected state read from the static SelectPARoleFragment.curSelectedRoleInfo. A row is selected
 * when that static holds a role with the same character_id. While the static is null, every row is
 * unselected.
 */
package com.quararex.mhh.business.flow.sell;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.model.UserRoleInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_select_role)
public class ItemPARoleView extends FrameLayout implements Bindable<UserRoleInfo> {

    @ViewById
    TextView roleName;

    @ViewById
    TextView roleInfo;

    @ViewById
    ImageView select;

    public ItemPARoleView(Context context) {
        super(context);
    }

    @Override
    public void bind(UserRoleInfo data) {
        roleName.setText(data.character_name);
        // For area_name "A" and group_name "B" the label reads "A/B". A null part appears as the
        // text "null" because of string concatenation.
        roleInfo.setText(data.area_name + "/" + data.group_name);
        // Computed now into a final local, so the posted Runnable applies the value seen at bind
        // time, not any later change to the static.
        final boolean isSelected = SelectPARoleFragment.curSelectedRoleInfo != null && SelectPARoleFragment.curSelectedRoleInfo.character_id.equals(data.character_id);
        // setSelected is queued on the view's message queue and runs after bind returns.
        this.post(new Runnable() {
            @Override
            public void run() {
                ItemPARoleView.this.setSelected(isSelected);
            }
        });
    }
}
