/*
 * Form screen for five TemplateSelectorView fields; their labels are filled in once the views are
 * bound. go opens it in a GenericFragmentActivity.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.common.template.TemplateSelectorView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_selling_dailian)
public class FragmentSellingDaiLian extends BaseFragment {

    @ViewById
    TemplateSelectorView tv_game_area;
    @ViewById
    TemplateSelectorView tv_to_duanwei;
    @ViewById
    TemplateSelectorView tv_current_duanwei;
    @ViewById
    TemplateSelectorView tv_dailian_type;
    @ViewById
    TemplateSelectorView tv_time_limit;

    /**
     * No argument bundle is passed, since this fragment declares no arguments.
     */
    public static void go(Activity activity) {
        GenericFragmentActivity.start(activity, FragmentSellingDaiLian_.class, null);
    }

    @AfterViews
    void inieViews() {

        // The labels read game area/server, boosting type, current rank, target rank and time
        // requirement; they are set here because the views exist only after binding.
        tv_game_area.setText("游戏区服");
        tv_dailian_type.setText("代练类型");
        tv_current_duanwei.setText("当前段位");
        tv_to_duanwei.setText("目标段位");
        tv_time_limit.setText("时间要求");
    }

    @Click(R.id.btnBuy)
    void btnBuy() {

    }
}
