/*
 * Shows the dialog in a FragmentActivity and clicks agree. It then checks that
 * Config.SHOW_PRIVATE_POLICY_KEY in SharedPreferences reads 1 and that the fragment is no longer
 * added.
 */
package com.quararex.mhh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;

import com.quararex.mcommon.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Agreeing to the privacy policy is remembered, so the dialog is not shown on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivatePolicyDialogTest {

    @Test
    public void agreeIsRememberedAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The underscore subclass is the one shown; the test holds it as a PrivatePolicyDialog.
        PrivatePolicyDialog dialog = new PrivatePolicyDialog_();
        dialog.show(activity.getSupportFragmentManager());
        // show commits a fragment transaction that runs on the main looper, so the looper is idled
        // before getDialog is used. It is idled again after the click so the dismissal takes
        // effect.
        ShadowLooper.idleMainLooper();

        dialog.getDialog().findViewById(R.id.agree_button).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1L, SharedPreferencesUtil.getSharedPreferencesValue(activity, Config.SHOW_PRIVATE_POLICY_KEY, 0L));
        assertFalse(dialog.isAdded());
    }
}
