/*
 * Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting; MPAndroidChart 3 is served
 * by JitPack only, not by Maven Central). Only what the app calls: a line chart that draws its
 * data sets over a left axis and a bottom x axis.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    /** The values at which labels are drawn, mEntryCount of them. */
    public float[] mEntries = new float[0];
    public int mEntryCount;

    protected boolean mDrawGridLines = true;
    protected IAxisValueFormatter mValueFormatter;
    protected boolean mCustomMaximum;
    protected boolean mCustomMinimum;
    protected float mAxisMaximum;
    protected float mAxisMinimum;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setAxisMaximum(float max) {
        mCustomMaximum = true;
        mAxisMaximum = max;
    }

    public void setAxisMinimum(float min) {
        mCustomMinimum = true;
        mAxisMinimum = min;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    /** Sets the range from the data (unless fixed by the caller) and the label positions. */
    public void calculate(float dataMin, float dataMax, int labelCount) {
        float min = mCustomMinimum ? mAxisMinimum : dataMin;
        float max = mCustomMaximum ? mAxisMaximum : dataMax;
        if (max <= min) {
            max = min + 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mEntryCount = Math.max(2, labelCount);
        mEntries = new float[mEntryCount];
        // Labels are spaced evenly from min to max; MPAndroidChart rounds the step to a round
        // number instead.
        float step = (max - min) / (mEntryCount - 1);
        for (int i = 0; i < mEntryCount; i++) {
            mEntries[i] = min + step * i;
        }
    }

    public String getFormattedLabel(int index) {
        float value = mEntries[index];
        if (mValueFormatter != null) {
            return mValueFormatter.getFormattedValue(value, this);
        }
        return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
    }
}
