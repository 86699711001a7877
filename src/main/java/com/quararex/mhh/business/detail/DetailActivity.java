/*
 * Opens a goods detail screen. Every go overload and goWithPolicy fills in defaults (empty
 * strings, repeat_flag 0, a new DefaultSampleCallback) and passes on to the full overload. That
 * overload either opens the weex page or builds the detail fragment into the static mFragment and
 * then starts the activity. initView places that fragment in the container. Touch-downs hide the
 * soft keyboard, and onDestroy clears the static fragment.
 */
package com.quararex.mhh.business.detail;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.fragment.BaseDetailFragment;
import com.quararex.mhh.weex.WeexServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_good_detail)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class DetailActivity extends BaseActivity {
    @ViewById
    ViewGroup fragment_container;

    /**
     * Hands the fragment from the static go call to the activity instance: it is set before the
     * activity starts, read in initView and cleared in onDestroy.
     */
    static Fragment mFragment;

    public static void goWithPolicy(Activity activity, int aid, int p_id, String p_name, String replySaleCmemo, String custom_price) {
        DetailActivity.go(activity, aid, p_id, p_name, replySaleCmemo, custom_price, 0, "", new DefaultSampleCallback());
    }

    public static void go(Activity activity, int aid, int p_id, String p_name, String replySaleCmemo) {
        DetailActivity.go(activity, aid, p_id, p_name, replySaleCmemo, "", 0, "", new DefaultSampleCallback());
    }

    public static void go(Activity activity, String sdid, int aid, int p_id, String p_name) {
        DetailActivity.go(activity, aid, p_id, p_name, "", "", 0, sdid, new DefaultSampleCallback());
    }

    public static void go(Activity activity, int aid, int p_id, String p_name) {
        DetailActivity.go(activity, aid, p_id, p_name, "", "", 0, "", new DefaultSampleCallback());
    }

    public static void go(Activity activity, int aid, int p_id, String p_name, int repeat_flag) {
        DetailActivity.go(activity, aid, p_id, p_name, "", "", repeat_flag, "", new DefaultSampleCallback());
    }

    public static void go(Activity activity, int aid, int p_id, String p_name, int repeat_flag, SampleCallback callback) {
        DetailActivity.go(activity, aid, p_id, p_name, "", "", repeat_flag, "", callback);
    }

    public static void go(Activity activity, int aid, int p_id, String p_name, String replySaleCmemo, String custom_price, SampleCallback callback) {
        DetailActivity.go(activity, aid, p_id, p_name, replySaleCmemo, custom_price, 0, "", callback);
    }

    public static void go(Activity activity, int aid, int p_id, String p_name, String replySaleCmemo, String custom_price, int repeat_flag, String sdid, SampleCallback callback) {
        // product types 5 and 1 open the weex gold-coin detail page
        if(p_id==5 || p_id==1) {
            WeexServiceApi.goJinBiDetail(activity,aid,p_name,p_id);
            return;
        }else{
            // The fragment is built before the activity starts so that initView finds it in
            // mFragment.
            mFragment = BaseDetailFragment.build(aid, p_id, p_name, sdid, replySaleCmemo, custom_price, repeat_flag, callback);
            DetailActivity_.intent(activity).start();
        }

    }

    @AfterViews
    void initView() {
        replaceFragment(R.id.fragment_container, mFragment, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN, so the keyboard is hidden once at the start of each gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            // getCurrentFocus returns null when no view has focus, and this check guards the calls
            // that follow.
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Releases the static reference so the fragment isn't kept alive after its activity is
        // gone.
        mFragment = null;
        super.onDestroy();
    }
}
