package com.renrarel.goldenlionschool.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.json.JsonEstadisticas;
import com.renrarel.goldenlionschool.pojo.PojoEstadisticaNota;
import com.renrarel.goldenlionschool.retrofit.Cliente;
import com.renrarel.goldenlionschool.retrofit.Respuesta;
import com.renrarel.goldenlionschool.utils.PasoDeParametros;
import com.renrarel.goldenlionschool.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CharActivity extends AppCompatActivity {
    Preferences preferences;
    BarChart chart;
    BarData barData;
    ProgressDialog progress;
    /**
     * Periods returned by the request. This is null until the request succeeds, and every spinner
     * redraw reuses it.
     */
    List<JsonEstadisticas> estadisticas;
    ArrayAdapter<String> dataAdapter;
    List<String> NomAreas;
    Spinner sp_areas;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_char);
        sp_areas= findViewById(R.id.sp_estadisticas);
        sp_areas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each selection replaces the progress field with a new dialog, which the
                // cargarGrafica overload that runs dismisses when drawing is done.
                progress = new ProgressDialog(CharActivity.this);
                progress.setTitle("Estadisticas");
                progress.setMessage("Cargando...");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setCancelable(false);
                progress.show();
                // position 0 is "Todos": chart of the average over all areas
                if (i>0){
                    cargarGrafica(estadisticas,NomAreas.get(i));
                }else {
                    cargarGrafica(estadisticas);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        chart= findViewById(R.id.chart);
        Toolbar toolbar= findViewById(R.id.app_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black);
        toolbar.setTitle("");
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Called last, after chart and sp_areas are found, because the response handler draws on
        // the chart and sets the spinner's adapter.
        iniciar();
    }

    private void iniciar() {
        preferences= new Preferences(getApplicationContext());
        // This dialog is dismissed by cargarGrafica, or by the request's callback when the
        // statistics do not arrive.
        progress = new ProgressDialog(this);
        progress.setTitle("Estadisticas");
        progress.setMessage("Cargando...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);
        progress.show();
        // Created before the request so that cargarGrafica can append area names to it when the
        // response arrives.
        NomAreas= new ArrayList<>();
        cargarEstadisticas();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void cargarEstadisticas() {
        // The request body carries the id from Preferences and the modality id constant.
        PojoEstadisticaNota pos= new PojoEstadisticaNota(preferences.getEstudianteId(), PasoDeParametros.MODALIDAD_ID);
        Call<Respuesta<List<JsonEstadisticas>>> call = Cliente.getClient().estadisticas(pos);
        call.enqueue(new Callback<Respuesta<List<JsonEstadisticas>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<JsonEstadisticas>>> call, Response<Respuesta<List<JsonEstadisticas>>> response) {
                if (response.isSuccessful()){
                    Respuesta<List<JsonEstadisticas>> respuesta= response.body();
                    // A successful HTTP status with an empty body is an unsuccessful response.
                    if (respuesta != null && respuesta.respuestaExitosa()){
                        estadisticas= respuesta.getData();
                        cargarGrafica(estadisticas);
                        NomAreas.add(0,"Todos");
                        dataAdapter = new ArrayAdapter<>(CharActivity.this, android.R.layout.simple_spinner_dropdown_item, NomAreas);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_areas.setAdapter(dataAdapter);
                    }else {
                        progress.dismiss();
                    }
                }else {
                    progress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<JsonEstadisticas>>> call, Throwable t) {
                progress.dismiss();
                // Network or conversion failures show the throwable's text, and the chart is left
                // without data.
                Toast.makeText(getApplicationContext(),t.toString(),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Draws one bar per period, at x equal to the period's index in the list. As a side effect it
     * appends to NomAreas any area name not already there; indexOf compares with equals, so
     * repeated calls add no duplicates.
     */
    private void cargarGrafica(List<JsonEstadisticas> estadisticas) {
        List<BarEntry> entries = new ArrayList<>();
        float promedioArea;
        for (int i=0; i<estadisticas.size();i++) {
            promedioArea= 0;
            for (int j=0;j<estadisticas.get(i).getAreas().size();j++){
                int ubicacion= NomAreas.indexOf(estadisticas.get(i).getAreas().get(j).getNomArea());
                promedioArea += estadisticas.get(i).getAreas().get(j).getPromedio();
                if (ubicacion<0){
                    NomAreas.add(estadisticas.get(i).getAreas().get(j).getNomArea());
                }
            }
            // Each bar is the plain mean of that period's area averages, with every area weighted
            // equally. For example, areas at 60, 70 and 80 give 70. A period with no areas gets a
            // bar of 0.
            entries.add(new BarEntry(i, estadisticas.get(i).getAreas().isEmpty() ? 0 : promedioArea/estadisticas.get(i).getAreas().size()));
        }
        BarDataSet set1= new BarDataSet(entries,"Todas");
        barData= new BarData(set1);
        // A bar width of 1 over x values spaced 1 apart makes adjacent bars touch.
        barData.setBarWidth(1f);
        barData.setValueTextSize(12f);
        // Values are written inside the bars rather than above them.
        chart.setDrawValueAboveBar(false);
        final MyXAxisValueFormatter formatter = new MyXAxisValueFormatter(estadisticas);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1.0f); // one label per period
        xAxis.setValueFormatter(formatter);
        // Requests 15 labels on the x-axis; granularity 1 keeps them on whole period indices.
        xAxis.setLabelCount(15);
        YAxis left = chart.getAxisLeft();
        left.setDrawAxisLine(true);
        left.setDrawGridLines(true);
        // Both y-axes start at 0, so bar heights are read from zero. The left axis steps by at
        // least 2 and shows grid lines; the right axis steps by at least 10 and has none.
        left.setAxisMinimum(0f);
        left.setGranularity(2.0f);

        YAxis right = chart.getAxisRight();
        right.setDrawAxisLine(true);
        right.setDrawGridLines(false);
        right.setAxisMinimum(0f);
        right.setGranularity(10.0f);

        chart.setData(barData);
        // setFitBars pads the x range by half a bar width on each side, so the first and last bars
        // are not clipped.
        chart.setFitBars(true);
        // Bars grow over 3000 ms, and invalidate redraws the chart with the new data.
        chart.animateY(3000);
        chart.invalidate();
        progress.dismiss();
    }

    /**
     * Draws one bar per period holding the sum of promedio over the areas whose name equals area.
     * Normally that is the area's single average, so an entry of 75 gives a bar of 75. A period
     * without the area gets 0, and a name listed twice adds both values. Unlike the other
     * overload, this one leaves NomAreas unchanged.
     */
    private void cargarGrafica(List<JsonEstadisticas> estadisticas, String area) {
        List<BarEntry> entries = new ArrayList<>();
        float promedioArea;
        for (int i=0; i<estadisticas.size();i++) {
            promedioArea= 0;
            for (int j=0;j<estadisticas.get(i).getAreas().size();j++) {
                if (estadisticas.get(i).getAreas().get(j).getNomArea().equals(area)) {
                    promedioArea += estadisticas.get(i).getAreas().get(j).getPromedio();
                }
            }
            entries.add(new BarEntry(i, promedioArea));
        }
        // The data set is labelled with the area name, which appears in the chart legend.
        BarDataSet set1= new BarDataSet(entries,area);
        BarData data= new BarData(set1);
        data.setBarWidth(1f);
        data.setValueTextSize(12f);
        chart.setDrawValueAboveBar(false);
        final MyXAxisValueFormatter formatter = new MyXAxisValueFormatter(estadisticas);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // one label per period
        xAxis.setValueFormatter(formatter);
        xAxis.setLabelCount(15);
        YAxis left = chart.getAxisLeft();
        left.setDrawAxisLine(true);
        left.setDrawGridLines(true);
        left.setAxisMinimum(0f);
        left.setGranularity(2.0f);

        YAxis right = chart.getAxisRight();
        right.setDrawAxisLine(true);
        right.setDrawGridLines(false);
        right.setAxisMinimum(0f);
        right.setGranularity(10.0f);

        chart.setData(data);
        chart.setFitBars(true);
        chart.animateY(3000);
        chart.invalidate();
        progress.dismiss();
    }

    /**
     * Turns x-axis values into period names from the list passed at construction. Each
     * cargarGrafica call builds a new formatter over the list it has just drawn.
     */
    public class MyXAxisValueFormatter implements IAxisValueFormatter {

        List<JsonEstadisticas> datos;

        public MyXAxisValueFormatter(List<JsonEstadisticas> datos) {
            this.datos = datos;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The cast truncates, so 2.0 and 2.7 both map to index 2 and return that period's
            // getNomPeriodo. Values outside 0 to size-1 get an empty label.
            int val= (int) value;
            if(val>=0 && val<datos.size()){
                return datos.get(val).getNomPeriodo();
            }else{
                return "";
            }
        }
    }

}
