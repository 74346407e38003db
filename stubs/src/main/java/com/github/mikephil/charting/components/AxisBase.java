// Stand-in for MPAndroidChart's AxisBase: keeps the axis settings the app gives.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase {
    protected boolean drawAxisLine = true;
    protected boolean drawGridLines = true;
    protected float granularity = 1f;
    protected float axisMinimum;
    protected int labelCount = 6;
    protected IAxisValueFormatter valueFormatter;

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public void setGranularity(float granularity) { this.granularity = granularity; }

    public void setAxisMinimum(float min) { axisMinimum = min; }

    public void setLabelCount(int count) { labelCount = count; }

    public void setValueFormatter(IAxisValueFormatter f) { valueFormatter = f; }

    /**
     * This stub returns null when no formatter is set, unlike MPAndroidChart, which makes and
     * returns a default formatter.
     */
    public IAxisValueFormatter getValueFormatter() { return valueFormatter; }
}
