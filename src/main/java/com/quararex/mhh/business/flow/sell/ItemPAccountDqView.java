/*
 * Renders one UserAccountInfo together with its balance. show_name becomes the title, leftDq shows
 * a count derived from dianquan_balance, and the select indicator is set by matching sdid against
 * the static SelectPAccountFragment.curSelectedAccountInfo.
 */
package com.quararex.mhh.business.flow.sell;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.model.UserAccountInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_select_account)
public class ItemPAccountDqView extends FrameLayout implements Bindable<UserAccountInfo>{

    @ViewById
    TextView accountName;

    @ViewById
    TextView leftDq;

    @ViewById
    ImageView state;

    @ViewById
    ImageView select;

    public ItemPAccountDqView(Context context) {
        super(context);
    }

    @Override
    public void bind(UserAccountInfo vm) {
        accountName.setText(vm.show_name);

        int show_down = vm.dianquan_balance;
        // Only when the name equals this literal is the balance divided by 100, using integer
        // division: 2500 shows 25 and 250 shows 2. Any other name shows the raw balance.
        if ("点券".equals(vm.dianquan_name)) {
            show_down = show_down/100;
        }

        leftDq.setVisibility(View.VISIBLE);
        // Example: a balance of 2500 under that name yields "25件(2500", then the name, then ")".
        leftDq.setText(show_down + "件" + "(" + vm.dianquan_balance + vm.dianquan_name + ")");

        // With no current selection the indicator is not touched, so a recycled row keeps its
        // former state.
        if (SelectPAccountFragment.curSelectedAccountInfo != null) {
            select.setSelected(SelectPAccountFragment.curSelectedAccountInfo.sdid.equals(vm.sdid));
        }
    }
}
