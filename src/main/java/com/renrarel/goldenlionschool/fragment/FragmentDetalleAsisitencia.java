/*
 * Fills an attendance detail screen for one subject from the static
 * PasoDeParametros.jsonAsisitencia record, which earlier code must set before this fragment's view
 * is created, because iniciar reads from it at once. onCreateView inflates the layout and hands it
 * to iniciar. iniciar writes the subject and teacher names and labels four radio buttons with the
 * class, attendance, absence and leave counts. It then feeds three percentages to a pie chart
 * controller and binds the record's per-date details to a horizontal list. A back arrow pops the
 * fragment back stack, and abrirDialogoError builds a full-screen error dialog with a message and
 * two ways to close it.
 */
package com.renrarel.goldenlionschool.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.adapter.AdapterNota;
import com.renrarel.goldenlionschool.adapter.Adapter_Asistencia;
import com.renrarel.goldenlionschool.adapter.Adapter_Asistencia_Fecha;
import com.renrarel.goldenlionschool.json.JsonPeriodo;
import com.renrarel.goldenlionschool.retrofit.Respuesta;
import com.renrarel.goldenlionschool.utils.PasoDeParametros;
import com.renrarel.goldenlionschool.utils.PieChar_Controller;

import java.util.List;

public class FragmentDetalleAsisitencia extends Fragment {

    RecyclerView recyclerView;

    Adapter_Asistencia adapter_asistencia;
    Adapter_Asistencia_Fecha adapter_asistencia_fecha;
    AdapterNota adapterNota;

    Spinner sp_periodos;

    ArrayAdapter<String> dataAdapter;
    List<Integer> listaIdPeriodos;
    List<String> listaNombres;

    private ProgressDialog progress;
    private ProgressDialog progressDialog;
    private ImageView back;
    PieChar_Controller pieChar_controller;
    TextView materia;
    TextView profesor;

    PieChart pieChart;
    RadioButton rb_total,rb_asistencia,rb_faltas,rb_licencias;

    Respuesta<List<JsonPeriodo>> respuesta;


    /**
     * Inflates with attach set to false because the fragment manager adds the returned view to
     * container itself; all setup runs in iniciar against this view before it is returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_asistencia_detalle, container, false);
        iniciar(view);

        return view;

    }

    /**
     * The lint warning is suppressed because every label is built by joining fixed text with a
     * value instead of coming from a string resource.
     */
    @SuppressLint("SetTextI18n")
    private void iniciar(View view) {

        materia = view.findViewById(R.id.tv_asistencia_materia);
        profesor = view.findViewById(R.id.tv_asistencia_profesor);
        materia.setText(PasoDeParametros.jsonAsisitencia.getCursoNombre());
        profesor.setText("Prof.: "+PasoDeParametros.jsonAsisitencia.getMaestroNombre());

        rb_total = view.findViewById(R.id.tv_detalleasistencia_total);
        // Each label is fixed text plus the count, and the trailing empty string changes nothing,
        // so a total of 20 reads "Total Clases  20".
        rb_total.setText("Total Clases  "+PasoDeParametros.jsonAsisitencia.getTotalClases()+"");

        rb_asistencia = view.findViewById(R.id.tv_detalleasistencia_asistencias);
        rb_asistencia.setText("Asistencias  "+PasoDeParametros.jsonAsisitencia.getCantAsistencias()+"");

        rb_faltas = view.findViewById(R.id.tv_detalleasistencia_faltas);
        rb_faltas.setText("Faltas  "+PasoDeParametros.jsonAsisitencia.getCantFaltas()+"");

        rb_licencias = view.findViewById(R.id.tv_detalleasistencia_licencias);
        rb_licencias.setText("Lincencias  "+PasoDeParametros.jsonAsisitencia.getCantLicencias()+"");

        back = view.findViewById(R.id.back);
        // popBackStack returns to whatever screen pushed this fragment onto the back stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();

            }
        });
        sp_periodos = view.findViewById(R.id.sp_asistencia_periodo);
        recyclerView = view.findViewById(R.id.rv_asistencia);
        // A horizontal, non-reversed layout lets the per-date items scroll sideways in the order
        // the adapter receives them.
        recyclerView.setLayoutManager( new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));


        pieChart = view.findViewById(R.id.masistencia_apiechart);

        pieChar_controller = new PieChar_Controller(pieChart,getContext());

        // The array order is attendance, absence, leave, and the chart controller receives the
        // three values in that order.
        int[] porcentajes = {PasoDeParametros.jsonAsisitencia.getPorcentageAsistencia(),PasoDeParametros.jsonAsisitencia.getPorcentageFalta(),PasoDeParametros.jsonAsisitencia.getPorcentageLicencia()};

        pieChar_controller.clearList();

        pieChar_controller.addListValues(porcentajes);


        // The adapter is given the record's detail list directly, so the list shows exactly those
        // entries.
        adapter_asistencia_fecha = new Adapter_Asistencia_Fecha(getContext(),PasoDeParametros.jsonAsisitencia.getDetalles());

        recyclerView.setAdapter(adapter_asistencia_fecha);

    }
    /**
     * Builds a dialog with no title bar and a transparent window background, so only the
     * dialogo_error layout's own drawing shows, and puts mensaje in its text view. Both the close
     * icon and the accept button dismiss it. ventana_emergente is final so that the anonymous
     * listeners can capture it.
     */
    private void abrirDialogoError(String mensaje){
        final Dialog ventana_emergente =  new Dialog(getContext());
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_error);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Obteniendo Componentes
        TextView tvMensaje = ventana_emergente.findViewById(R.id.dialogo_error_tv_mensaje);
        Button button = ventana_emergente.findViewById(R.id.dialogo_error_bt_aceptar);
        ImageView ivCerrar = ventana_emergente.findViewById(R.id.dialogo_error_iv_cerrar);

        //Asignando valores
        tvMensaje.setText(mensaje);
        //Cerrar
        ivCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        // The window is set to the full display size in pixels, so on a 1080 x 1920 screen the
        // dialog window is 1080 by 1920.
        int widht = getResources().getDisplayMetrics().widthPixels;
        int heigth = getResources().getDisplayMetrics().heightPixels;

        ventana_emergente.getWindow().setLayout(widht, heigth);

        ventana_emergente.show();
    }


}
