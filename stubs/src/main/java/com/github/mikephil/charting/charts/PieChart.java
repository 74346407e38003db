// Stand-in for MPAndroidChart's PieChart: a View that keeps its data and draws a plain slice per
// value, with each slice's label and share.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) { this.data = data; }

    public PieData getData() { return data; }

    /**
     * This stub draws a full pie with no centre hole, legend or description, unlike
     * MPAndroidChart's defaults. It labels each slice with its percentage share, where
     * MPAndroidChart shows the raw value unless percent values are turned on.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        PieDataSet set = data.getDataSet();
        float total = 0;
        for (PieEntry e : set.getValues()) total += e.getValue();
        if (total <= 0) return;
        float radio = Math.min(getWidth(), getHeight()) / 2f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF caja = new RectF(cx - radio, cy - radio, cx + radio, cy + radio);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radio / 8);
        float inicio = -90;
        for (int i = 0; i < set.getValues().size(); i++) {
            PieEntry e = set.getValues().get(i);
            float barrido = e.getValue() / total * 360;
            paint.setColor(set.getColor(i));
            canvas.drawArc(caja, inicio, barrido, true, paint);
            if (barrido > 0) {
                double medio = Math.toRadians(inicio + barrido / 2);
                paint.setColor(Color.BLACK);
                canvas.drawText(e.getLabel() + " " + Math.round(e.getValue() / total * 100) + "%",
                        cx + (float) Math.cos(medio) * radio * 0.6f, cy + (float) Math.sin(medio) * radio * 0.6f, paint);
            }
            inicio += barrido;
        }
    }
}
