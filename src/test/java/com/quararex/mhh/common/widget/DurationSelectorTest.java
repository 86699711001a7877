package com.quararex.mhh.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start-time and duration picker (a template's start-time field and the Weex pages open it).
 */
@RunWith(RobolectricTestRunner.class)
public class DurationSelectorTest {

    @Test
    public void aStartTimePickerClosesWhenThePageIsRecreated() {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        new DurationSelector_().show(page.get().getSupportFragmentManager(), "明天", "9:30",
                DurationSelector.STARTTIME_STYLE, (day, hour) -> { });
        ShadowLooper.idleMainLooper();
        assertEquals(1, page.get().getSupportFragmentManager().getFragments().size());

        // the callback stays with the old page, so the re-created picker closes
        page.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(page.get().getSupportFragmentManager().getFragments().isEmpty());
    }
}
