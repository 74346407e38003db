// Stand-in for MPAndroidChart's BarChart: a View that keeps its data and axes and draws a plain
// bar per entry, with the x labels from the x axis' formatter; animateY draws at once.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private boolean drawValueAboveBar = true;
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; }

    public void setFitBars(boolean enabled) { fitBars = enabled; }

    public void setData(BarData data) { this.data = data; }

    public BarData getData() { return data; }

    /**
     * This stub ignores the duration and redraws at once, unlike MPAndroidChart, which grows the
     * bars from zero over durationMillis.
     */
    public void animateY(int durationMillis) { invalidate(); }

    /**
     * This stub draws no axis lines, grid lines, legend or description, and ignores the axis
     * settings and fitBars, all of which MPAndroidChart draws or applies.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing, whereas MPAndroidChart shows its no-data text.
        if (data == null) return;
        float maxX = 0, maxY = 0;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                maxX = Math.max(maxX, e.getX());
                if (!Float.isNaN(e.getY())) maxY = Math.max(maxY, e.getY());
            }
        }
        float texto = data.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(texto);
        paint.setTextAlign(Paint.Align.CENTER);
        float ancho = getWidth() / (maxX + 1), base = getHeight() - texto * 1.5f;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                float centro = (e.getX() + 0.5f) * ancho, mitad = ancho * Math.min(data.getBarWidth(), 1f) / 2;
                float alto = maxY > 0 && !Float.isNaN(e.getY()) ? e.getY() / maxY * (base - texto * 1.5f) : 0;
                paint.setColor(Color.rgb(100, 160, 220));
                canvas.drawRect(centro - mitad, base - alto, centro + mitad, base, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(String.valueOf(e.getY()), centro, drawValueAboveBar ? base - alto - texto / 2 : base - texto / 2, paint);
                String etiqueta = xAxis.getValueFormatter() != null
                        ? xAxis.getValueFormatter().getFormattedValue(e.getX(), xAxis) : String.valueOf(e.getX());
                canvas.drawText(etiqueta, centro, getHeight() - texto / 3, paint);
            }
        }
    }
}
