/*
 * Shows a static help screen whose title bar back button finishes the hosting activity. go opens
 * it through the generic fragment host, using the generated subclass.
 */
package com.quararex.mhh.business.personal.settings;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_help)
public class HelpFragment extends Fragment {

    public static void go(Activity activity) {
        GenericFragmentActivity.start(activity, HelpFragment_.class, null);
    }

    @ViewById
    TitleBar titleBar;

    /**
     * Uses the app's own TitleBar and its setLeftButtonClickListener, unlike the other settings
     * screens here, which use McTitleBarExt.
     */
    @AfterViews
    void initView() {
        titleBar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}
