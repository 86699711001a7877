/*
 * Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting; MPAndroidChart 3 is served
 * by JitPack only, not by Maven Central). Only what the app calls: a line chart that draws its
 * data sets over a left axis and a bottom x axis.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = Color.rgb(140, 234, 255);
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private boolean drawCircles = true;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    @Override
    public List<Entry> getEntries() {
        return entries;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    /** Line width in dp. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    /** Circle radius in dp. */
    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    /** The fill under the line is not drawn by this stand-in. */
    public void setFillAlpha(int alpha) {
    }

    /**
     * Ignored in this stub, unlike MPAndroidChart, which keeps this colour for the area under the
     * line.
     */
    public void setFillColor(int color) {
    }

    /** Highlighting needs touch, which the app turns off. */
    public void setHighLightColor(int color) {
    }

    /**
     * Ignored in this stub, unlike MPAndroidChart, whose circles have a hole by default that this
     * turns on or off.
     */
    public void setDrawCircleHole(boolean enabled) {
    }

    /** Values are not written at the points by this stand-in. */
    public void setDrawValues(boolean enabled) {
    }
}
