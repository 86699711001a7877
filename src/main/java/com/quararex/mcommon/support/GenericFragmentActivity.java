package com.quararex.mcommon.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.quararex.mhh.base.BaseActivity;

/**
 * One activity that hosts any screen written as a fragment: the fragment class and its
 * arguments come in the start intent. It is the app's BaseActivity, which the hosted fragments
 * take their activity for (request tags, page reports, the loading view).
 */
public class GenericFragmentActivity extends BaseActivity {

    public static final String EXTRA_FRAGMENT_CLASS = "generic_fragment_class";
    public static final String EXTRA_FRAGMENT_ARGS = "generic_fragment_args";
    private static final String FRAGMENT_TAG = "generic_fragment";
    /** Fixed, so a fragment restored after the activity is recreated finds its container. */
    private static final int CONTAINER_ID = 0x00fffff0;

    public static Intent getStartIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        return fill(new Intent(context, GenericFragmentActivity.class), fragmentClass, args);
    }

    private static Intent fill(Intent intent, Class<? extends Fragment> fragmentClass, Bundle args) {
        // The class goes as its name so the intent stays parcelable; showFragment builds it by
        // reflection.
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.getName());
        if (args != null) intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        return intent;
    }

    public static void start(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = getStartIntent(context, fragmentClass, args);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Starts with the given intent (its flags kept), which must name this activity. */
    public static void start(Context context, Class<? extends Fragment> fragmentClass, Bundle args, Intent intent) {
        // The caller's intent is changed in place.
        fill(intent, fragmentClass, args);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startForResult(Activity from, int requestCode, Class<? extends Fragment> fragmentClass, Bundle args) {
        from.startActivityForResult(getStartIntent(from, fragmentClass, args), requestCode);
    }

    public static void startForResult(Fragment from, int requestCode, Class<? extends Fragment> fragmentClass, Bundle args) {
        // The result comes back to the fragment's onActivityResult.
        from.startActivityForResult(getStartIntent(from.getActivity(), fragmentClass, args), requestCode);
    }

    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        // On recreation the fragment manager restores the fragment itself; showing it again would
        // build a second one.
        if (savedInstanceState == null) {
            showFragment(getIntent());
        }
    }

    /** Reused (e.g. with FLAG_ACTIVITY_CLEAR_TOP and singleTop): the new fragment replaces the old one. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // So later getIntent() calls see the new extras.
        setIntent(intent);
        showFragment(intent);
    }

    private void showFragment(Intent intent) {
        String className = intent.getStringExtra(EXTRA_FRAGMENT_CLASS);
        if (className == null) {
            // Without a fragment class there is nothing to show, so the activity closes.
            finish();
            return;
        }
        Fragment fragment;
        try {
            // The fragment class needs a public no-argument constructor; otherwise the start fails
            // with an exception.
            fragment = (Fragment) Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("can't create fragment " + className, e);
        }
        Bundle args = intent.getBundleExtra(EXTRA_FRAGMENT_ARGS);
        if (args != null) fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), fragment, FRAGMENT_TAG)
                .commitNow();
    }

    /** The hosted fragment. */
    public Fragment getFragment() {
        // Null until showFragment has run, or once the activity has closed.
        return getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }
}
