/*
 * Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting; MPAndroidChart 3 is served
 * by JitPack only, not by Maven Central). Only what the app calls: a line chart that draws its
 * data sets over a left axis and a bottom x axis.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
