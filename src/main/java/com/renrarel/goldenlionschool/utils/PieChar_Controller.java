/*
 * Wraps one PieChart: addListValues turns an int array into labelled entries, gives the slices
 * green, red and yellow, sets the data and redraws the chart.
 */
package com.renrarel.goldenlionschool.utils;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a PieChart with the attendance, absence and leave percentages, in that order.
 */
public class PieChar_Controller {
    private static final String[] NOMBRES = {"Asistencia", "Faltas", "Licencias"};
    private PieChart pieChart;
    private Context context;
    /**
     * Entries accumulate across calls, so clearList has to run before each addListValues for the
     * chart to show only the new values.
     */
    private List<PieEntry> lista = new ArrayList<>();

    public PieChar_Controller(PieChart pieChart, Context context) {
        this.pieChart = pieChart;
        this.context = context;
    }

    public void clearList() {
        lista.clear();
    }

    public void addListValues(int[] valores) {
        // Index i picks the label from NOMBRES, so at most three values fit. A fourth value would
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < valores.length; i++) {
            lista.add(new PieEntry(valores[i], NOMBRES[i]));
        }
        PieDataSet dataSet = new PieDataSet(lista, "Asistencia");
        // The colours apply to the slices in order, and the chart library cycles through them if
        // there are more slices than colours.
        dataSet.setColors(Color.rgb(129, 199, 132), Color.rgb(229, 115, 115), Color.rgb(255, 241, 118));
        pieChart.setData(new PieData(dataSet));
        pieChart.invalidate();
    }
}
