/*
 * Renders one UserAccountInfo as a plain account row, with show_name in accountName. The select
 * indicator is set when sdid equals that of SelectPAccountFragment.curSelectedAccountInfo. It uses
 * the same layout as ItemPAccountDqView but binds no balance.
 */
package com.quararex.mhh.business.flow.sell;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.model.UserAccountInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_select_account)
public class ItemPAccountView extends FrameLayout implements Bindable<UserAccountInfo> {

    @ViewById
    TextView accountName;

    @ViewById
    ImageView state;

    @ViewById
    ImageView select;

    public ItemPAccountView(Context context) {
        super(context);
    }

    @Override
    public void bind(UserAccountInfo vm) {
        accountName.setText(vm.show_name);
        // When the static selection is null the indicator is left as it was.
        if (SelectPAccountFragment.curSelectedAccountInfo != null) {
            select.setSelected(SelectPAccountFragment.curSelectedAccountInfo.sdid.equals(vm.sdid));
        }
    }
}
