/*
 * Starts GenericFragmentActivity from a plain FragmentActivity and builds it from the intent
 * Robolectric recorded. It then checks that getFragment returns a TestFragment whose view shows
 * the "content" argument. The fragment's view is cast to TextView, so the check relies on
 * TestFragment showing its argument as the text of its root view.
 */
package com.quararex.mcommon.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A screen opened the way the app opens its fragment screens: GenericFragmentActivity.start with
 * the fragment class and its arguments shows that fragment with those arguments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GenericFragmentActivityTest {

    @Test
    public void hostsTheFragmentItIsHandedWithItsArguments() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("content", "2tab");
        // Under Robolectric this only records the intent, which is read back below and used to
        // build the host.
        GenericFragmentActivity.start(from, TestFragment.class, args);

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(GenericFragmentActivity.class.getName(), started.getComponent().getClassName());
        GenericFragmentActivity host = Robolectric.buildActivity(GenericFragmentActivity.class, started).setup().get();

        assertTrue(host.getFragment() instanceof TestFragment);
        assertEquals("2tab", ((TextView) host.getFragment().getView()).getText().toString());
    }
}
