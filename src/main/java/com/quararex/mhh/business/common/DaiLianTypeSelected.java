/*
 * Callback that receives a chosen TypeCondition, its tag and the activity where the choice was
 * made.
 */
package com.quararex.mhh.business.common;

import android.app.Activity;

import com.quararex.mhh.business.list.TypeCondition;

public interface DaiLianTypeSelected {
    public void OnSelect(TypeCondition city, String cityTag, Activity activityContext);
}
