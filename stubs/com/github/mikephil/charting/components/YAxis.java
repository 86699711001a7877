/*
 * Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting; MPAndroidChart 3 is served
 * by JitPack only, not by Maven Central). Only what the app calls: a line chart that draws its
 * data sets over a left axis and a bottom x axis.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;

    public YAxis(AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }
}
