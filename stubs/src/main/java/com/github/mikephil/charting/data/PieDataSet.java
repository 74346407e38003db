// Stand-in for MPAndroidChart's PieDataSet: the slices of a pie and their colours.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {
    private final List<PieEntry> values;
    private final String label;
    /**
     * This stub's default is a single grey, unlike MPAndroidChart's default colour.
     */
    private int[] colors = {0xFF888888};

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public void setColors(int... colors) { this.colors = colors; }

    public int getColor(int index) { return colors[index % colors.length]; }

    public List<PieEntry> getValues() { return values; }

    public String getLabel() { return label; }
}
