/*
 * Shows the about screen: a title bar whose back button closes the hosting activity, the installed
 * version name, and a row that, when tapped, toasts the channel read from the APK. Callers open it
 * through go, which hosts the generated subclass inside a generic fragment activity.
 */
package com.quararex.mhh.business.personal.settings;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.ManifestUtil;
import com.quararex.mcommon.util.VersionUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_about)
public class AboutFragment extends Fragment {

    /**
     * Starts the AndroidAnnotations-generated subclass, which is what binds the layout, the
     * annotated views and the click handlers. Passing the plain class would skip that binding.
     */
    public static void go(Activity activity) {
        GenericFragmentActivity.start(activity, AboutFragment_.class, null);
    }

    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    TextView tvVersion;

    @AfterViews
    void initView() {
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });

        // Runs after view injection, so tvVersion and titleBar are set by the time this line runs.
        tvVersion.setText("版本号: V " + VersionUtil.getVersionName(getActivity().getApplicationContext()));
    }

    @Click(R.id.layout_about_channel)
    void showApkChannel() {
            ToastUtil.showToast(getActivity(),"渠道号：" + ManifestUtil.getChannelFromApk(
                    App.getInstance().getApplicationContext(), "gmmchannel"));

    }
}
