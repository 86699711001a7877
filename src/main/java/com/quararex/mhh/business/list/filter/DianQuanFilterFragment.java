/*
 * Lets the user filter DianQuan listings by quantity using four radio buttons, each mapped to a
 * low and a high quantity bound in the shared DianQuanFilterCondition. On view setup the button
 * matching the stored low bound is checked, and the exchange label shows a name looked up by game
 * id. Clicks write the bounds, and a reset returns to the 'all' button.
 */
package com.quararex.mhh.business.list.filter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.list.filter.base.FilterableFragment;
import com.quararex.mhh.business.list.filter.condition.DianQuanFilterCondition;
import com.quararex.mhh.common.util.DianQuanCalUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_dianquan_filter)
public class DianQuanFilterFragment extends FilterableFragment {

    @ViewById
    RadioButton fiveHrdTo5000;
    @ViewById
    RadioGroup group;
    @ViewById
    RadioButton quantityAll;
    @ViewById
    RadioButton oneTo500;
    @ViewById
    RadioButton over5000;

    @ViewById
    TextView exchange;


    @AfterViews
    void initView(){
        // The stored low bound identifies the range: 0 for all, 1 for 1 to 500, 501 for 501 to
        // 5000, and 5001 for over 5000. Any other value falls back to all.
        switch (((DianQuanFilterCondition)getFilterCondition()).quantity_low){
            case 0:
                group.check(R.id.quantityAll);
                break;
            case 1:
                group.check(R.id.oneTo500);
                break;
            case 501:
                group.check(R.id.fiveHrdTo5000);
                break;
            case 5001:
                group.check(R.id.over5000);
                break;
             default:
                 group.check(R.id.quantityAll);
                 break;
        }
        // gameId must parse as an integer for the name lookup.
        exchange.setText(DianQuanCalUtil.getGoodName(Integer.valueOf(getFilterCondition().gameId)));
    }


    @Click({R.id.quantityAll ,R.id.oneTo500 ,R.id.fiveHrdTo5000 ,R.id.over5000})
    void quantityCheck(View view){
        // The all choice and the over-5000 choice both set the high bound to -1, the value used
        // wherever no upper limit applies. For example, over5000 stores a low bound of 5001 and a
        // high bound of -1.
        switch (view.getId()){
            case R.id.quantityAll:
                ((DianQuanFilterCondition)getFilterCondition()).quantity_low = 0;
                ((DianQuanFilterCondition)getFilterCondition()).quantity_high = -1;
                break;

            case R.id.oneTo500:
                ((DianQuanFilterCondition)getFilterCondition()).quantity_low = 1;
                ((DianQuanFilterCondition)getFilterCondition()).quantity_high = 500;
                break;
            case R.id.fiveHrdTo5000:
                ((DianQuanFilterCondition)getFilterCondition()).quantity_low = 501;
                ((DianQuanFilterCondition)getFilterCondition()).quantity_high = 5000;
                break;
            case R.id.over5000:
                ((DianQuanFilterCondition)getFilterCondition()).quantity_low = 5001;
                ((DianQuanFilterCondition)getFilterCondition()).quantity_high = -1;
                break;
            default:
                ((DianQuanFilterCondition)getFilterCondition()).quantity_low = 0;
                ((DianQuanFilterCondition)getFilterCondition()).quantity_high = -1;
                break;

        }
    }

    @Override
    public void onFilterReset() {
        // setChecked does not fire the click handler, so the condition has to be reset separately.
        quantityAll.setChecked(true);
        ((DianQuanFilterCondition)getFilterCondition()).reset();
    }

    @Override
    public String getTitleName() {
        return "点券";
    }
}
