/*
 * Hosts the buy/sell matching screen for one currency id. goAlone packs the starting tab and the
 * currency id into fragment arguments and launches a generic host activity, which rebuilds the
 * fragment from them. On creation the views are inflated with a themed inflater and the title bar
 * is set from the currency id. A two-page pager with a tab indicator is then wired up and opened
 * on the tab that matches currentState.
 */
package com.quararex.mhh.business.match;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.viewpagerindicator.TabPageIndicator;

@EFragment
public class DqMatchListFragment extends BaseFragment {

    /**
     * Tab selectors passed as currentState; DqMatchTabAdapter uses the same constants, SELL for
     * page 0 and BUY for page 1.
     */
    public static final int SELL = 1;
    public static final int BUY = 2;

    @ViewById
    McTitleBarExt titleBar;
    @FragmentArg
    int currentState = SELL;
    @FragmentArg
    int currencyId;

    public static void goAlone(Activity activity, int state, int currencyId) {
        // The built instance only serves to fill its argument bundle; the host activity makes its
        // own instance of the generated class from that bundle.
        DqMatchListFragment fragment = DqMatchListFragment_.builder().currentState(state).currencyId(currencyId).build();
        Bundle bundle = fragment.getArguments();

        GenericFragmentActivity.start(activity, DqMatchListFragment_.class, bundle);
    }

    @AfterViews
    void initView() {
        // Ids 256 and 58 each get their own title, and any other id falls back to the generic
        // title.
        switch (currencyId) {
            case 256:
                titleBar.setTitle("传奇永恒专用元宝");
                break;
            case 58:
                titleBar.setTitle("传奇永恒归真版专用元宝");
                break;
            default:
                titleBar.setTitle("盛趣游戏点券");
                break;
        }
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cloning the inflater with the Vpi_Mhh theme styles the tab indicator in this layout
        // without changing the activity's theme.
        LayoutInflater layoutInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity().getApplicationContext(), R.style.Vpi_Mhh));
        View view = layoutInflater.inflate(R.layout.fragment_tab_dq_match_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DqMatchTabAdapter productAdapter = new DqMatchTabAdapter(getChildFragmentManager(), currencyId);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        viewPager.setAdapter(productAdapter);
        // Keeps both tab pages alive while the user switches between them.
        viewPager.setOffscreenPageLimit(2);

        TabPageIndicator indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);

        // Any state other than SELL, not only BUY, opens the second tab.
        if (currentState == SELL) {
            indicator.setCurrentItem(0);
        } else {
            indicator.setCurrentItem(1);
        }
    }
}
