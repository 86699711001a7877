/*
 * Shows a tab bar of DaShen goods filter conditions above a container holding a
 * FragmentSellingDaiLian. initViews wires the title bar, binds the condition list, selects its
 * first entry and installs the first fragment. Later tab selections swap in a new fragment only
 * for conditions whose state is 0.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quararex.mcommon.xwidget.tabhostview.TabHostBaseView;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.flow.common.manager.goods.DaShenGoodsFilterCondition;
import com.quararex.mhh.business.flow.common.manager.goods.TabHostDaShenFilterView;
import com.quararex.mhh.business.flow.select.SelectGameFragment;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_dashen_goodstype)
public class DaShenGoodsTypeActivity extends BaseActivity {
    /**
     * Assigned once from the first list entry at setup and not updated by later tab selections.
     */
    DaShenGoodsFilterCondition currentCondition;

    @ViewById
    McTitleBarExt titleBar;

    @ViewById
    TabHostDaShenFilterView filterTabBar;

    public static void go(Activity activity) {
        DaShenGoodsTypeActivity_.intent(activity).start();
    }

    @AfterViews
    void initViews() {
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });
        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title opens game selection, passing null and 0.
                SelectGameFragment.go(DaShenGoodsTypeActivity.this, null, 0);
            }
        });

        List<DaShenGoodsFilterCondition> conditions = DaShenGoodsFilterCondition.getDaShenFilterList();
        // A null list ends setup here, so no tabs are bound, no fragment is shown and no tab
        // listener is registered.
        if (conditions == null) return;
        currentCondition = conditions.get(0);
        filterTabBar.bind(conditions);
        filterTabBar.setSelection(currentCondition);

        showFragment(FragmentSellingDaiLian_.builder().build());
        filterTabBar.setOnTabItemSelectedListener(new TabHostBaseView.OnTabItemSelectedListener<DaShenGoodsFilterCondition>() {

            @Override
            public void onTabItemSelected(View view, DaShenGoodsFilterCondition condition, int position) {
                // Tabs with a nonzero state are ignored and the current fragment stays; each
                // accepted selection builds a fresh fragment rather than reusing the shown one.
                if(condition.state != 0) return;
                    showFragment(FragmentSellingDaiLian_.builder().build());

            }
        });
    }

    private void showFragment(Fragment fragment) {
        // Skips the swap while the activity is finishing, and commits allowing state loss so a
        // replace issued after the state is saved does not throw.
        if (!isFinishing())
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_type, fragment).commitAllowingStateLoss();
    }
}
