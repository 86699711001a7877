/*
 * Lets the user pick the trading type for DaiLian listings. Each of three buttons writes a type
 * code and label into the shared DaiLianFilterCondition and shows the label on btnType.
 */
package com.quararex.mhh.business.list.filter;

import android.view.View;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.list.filter.base.FilterableFragment;
import com.quararex.mhh.business.list.filter.condition.DaiLianFilterCondition;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 代练交易类型选择器
 */
@EFragment(R.layout.fragment_filter_dailian_type)
public class DaiLianTypeFragment extends FilterableFragment {

    @ViewById
    TextView btnType;

    @Click(R.id.select_daiLian_all)
    public void selectDaiLianAll() {
        // 'All' is stored as the combined code list "7,8" rather than a single code.
        btnType.setText("全部");
        ((DaiLianFilterCondition)getFilterCondition()).type("7,8","全部");
    }

    @Click(R.id.select_askDaiLian)
    public void selectAskDaiLian() {
        btnType.setText("寻求代练");
        ((DaiLianFilterCondition)getFilterCondition()).type("7","寻求代练");
    }

    @Click(R.id.select_daiLianService)
    public void selectDaiLianService() {
        btnType.setText("代练服务");
        ((DaiLianFilterCondition)getFilterCondition()).type("8","代练服务");
    }

    @Override
    public String getTitleName() {
        return "交易类型";
    }

    @Override
    public void onFilterReset() {
        // After the condition is cleared, the 'all' type is restored only while btnType is shown;
        // a hidden selector leaves the type as reset() left it.
        getFilterCondition().reset();
        if (btnType.getVisibility() == View.VISIBLE) {
            btnType.setText("全部");
            ((DaiLianFilterCondition)getFilterCondition()).type("7,8","全部");
        }
    }

}
