/*
 * Stand-in for MPAndroidChart's IAxisValueFormatter (com.github.mikephil.charting; MPAndroidChart 3 is served
 * by JitPack only, not by Maven Central). Only what the app calls: a line chart that draws its
 * data sets over a left axis and a bottom x axis.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
