/*
 * Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting; MPAndroidChart 3 is served
 * by JitPack only, not by Maven Central). Only what the app calls: a line chart that draws its
 * data sets over a left axis and a bottom x axis. Touch, drag and zoom are not offered (the app
 * turns touch off).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Draws the data sets as lines and dots over evenly spaced left-axis and bottom labels. Unlike
 * MPAndroidChart, it draws no description, legend or right axis, and it plots every set against
 * the left axis. While data is null it draws nothing, not even the no-data text.
 */
public class LineChart extends View {
    /** At most this many labels on an axis. */
    private static final int MAX_LABELS = 6;

    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private LineData data;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        linePaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0xffdddddd);
        gridPaint.setStrokeWidth(1f);
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Ignored, like the other touch, zoom and grid-background setters below: this view handles no
     * touch.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setClipValuesToContent(boolean enabled) {
    }

    public void setData(LineData data) {
        this.data = data;
        calculateAxes();
    }

    public LineData getData() {
        return data;
    }

    private void calculateAxes() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            xMin = 0f;
            xMax = 1f;
            yMin = 0f;
            yMax = 1f;
        }
        // Labels sit at evenly split exact steps, not at MPAndroidChart's rounded intervals; for
        // example, x from 0 to 3 gives 4 labels at 0, 1, 2 and 3.
        int xCount = Math.min(MAX_LABELS, Math.max(2, (int) (xMax - xMin) + 1));
        xAxis.calculate(xMin, xMax, xCount);
        axisLeft.calculate(yMin, yMax, MAX_LABELS);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        textPaint.setTextSize(dp(axisLeft.getTextSize()));
        float labelWidth = 0f;
        for (int i = 0; i < axisLeft.mEntryCount; i++) {
            labelWidth = Math.max(labelWidth, textPaint.measureText(axisLeft.getFormattedLabel(i)));
        }
        float left = axisLeft.isEnabled() ? labelWidth + dp(6) : dp(6);
        float top = dp(8);
        float right = getWidth() - dp(12);
        // The x axis is always drawn at the bottom, whatever its position setting;
        // MPAndroidChart's default position is the top.
        float bottom = getHeight() - (xAxis.isEnabled() ? dp(xAxis.getTextSize()) + dp(8) : dp(8));
        if (right <= left || bottom <= top) {
            return;
        }
        float xMin = xAxis.getAxisMinimum(), xRange = xAxis.getAxisMaximum() - xMin;
        float yMin = axisLeft.getAxisMinimum(), yRange = axisLeft.getAxisMaximum() - yMin;

        // left axis: grid lines and labels
        textPaint.setColor(axisLeft.getTextColor());
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < axisLeft.mEntryCount; i++) {
            float y = bottom - (axisLeft.mEntries[i] - yMin) / yRange * (bottom - top);
            if (axisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(left, y, right, y, gridPaint);
            }
            if (axisLeft.isEnabled()) {
                canvas.drawText(axisLeft.getFormattedLabel(i), left - dp(3), y + textPaint.getTextSize() / 3, textPaint);
            }
        }
        // x axis: grid lines and labels under the chart
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xAxis.mEntryCount; i++) {
            float x = left + (xAxis.mEntries[i] - xMin) / xRange * (right - left);
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, top, x, bottom, gridPaint);
            }
            if (xAxis.isEnabled()) {
                canvas.drawText(xAxis.getFormattedLabel(i), x, getHeight() - dp(4), textPaint);
            }
        }
        // the data sets
        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(dp(set.getLineWidth()));
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float x = left + (e.getX() - xMin) / xRange * (right - left);
                float y = bottom - (e.getY() - yMin) / yRange * (bottom - top);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                if (set.isDrawCirclesEnabled()) {
                    Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
                    dot.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()), dot);
                }
            }
            canvas.drawPath(path, linePaint);
        }
    }
}
