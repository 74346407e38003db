package com.renrarel.goldenlionschool.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.adapter.AdapterEvento;
import com.renrarel.goldenlionschool.json.JsonEventos;
import com.renrarel.goldenlionschool.retrofit.Cliente;
import com.renrarel.goldenlionschool.retrofit.Respuesta;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The school's events; a picked date keeps the events starting that day (FechaInicio as
 * dd/MM/yyyy) and "Todos" shows the whole list again. A tap opens the event's detail.
 */
public class EventoActivity extends AppCompatActivity {

    private ImageView back;
    private Button evento_bt_fecha, evento_bt_todos;
    private RecyclerView evento_rv_lista;
    private AdapterEvento adapterEvento;
    private List<JsonEventos> eventos = new ArrayList<>();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evento);
        // The views must be bound before listarEventos runs, because its callback writes to
        // evento_rv_lista.
        iniciar();
        listarEventos();
    }

    private void iniciar() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        evento_rv_lista = findViewById(R.id.evento_rv_lista);
        evento_rv_lista.setLayoutManager(new LinearLayoutManager(EventoActivity.this, LinearLayoutManager.VERTICAL, false));

        evento_bt_fecha = findViewById(R.id.evento_bt_fecha);
        evento_bt_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fecha();
            }
        });

        evento_bt_todos = findViewById(R.id.evento_bt_todos);
        evento_bt_todos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrar("");
            }
        });
    }

    /**
     * A fresh adapter over the whole list each time; a date narrows it to that day's events.
     */
    private void mostrar(String fecha) {
        // A new adapter is built instead of filtering the current one, so a new date always
        // filters the full list and never the result of the previous filter.
        adapterEvento = new AdapterEvento(eventos, EventoActivity.this);
        evento_rv_lista.setAdapter(adapterEvento);
        if (!fecha.isEmpty()) {
            // Android's Filter runs the filtering off the main thread and publishes the result
            // afterwards, so the narrowed list appears later, not when this call returns.
            adapterEvento.getFilter().filter(fecha);
        }
    }

    private void fecha() {
        // The picker opens on today's date, taken from the device's default calendar.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(EventoActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The month comes zero-based; the date is built as dd/MM/yyyy, e.g. "05/03/2019".
                mostrar(two("" + dayOfMonth) + "/" + two("" + (month + 1)) + "/" + year);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Left-pads a one-character string with a zero so day and month always take two digits: "5"
     * becomes "05", while "12" passes unchanged.
     */
    private String two(String cadena) {
        if (cadena.length() == 1) {
            return "0" + cadena;
        }
        return cadena;
    }

    private void listarEventos() {
        progressDialog = new ProgressDialog(EventoActivity.this);
        progressDialog.setTitle("Eventos");
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Retrofit delivers these callbacks on the Android main thread, which is why they can
        // touch views directly.
        Cliente.getClient().listarEventos().enqueue(new Callback<Respuesta<List<JsonEventos>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<JsonEventos>>> call, Response<Respuesta<List<JsonEventos>>> response) {
                // The spinner is dismissed first on every path so it never stays on top of the
                // error dialog.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        Respuesta<List<JsonEventos>> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            eventos = respuesta.getData();
                            mostrar("");
                        } else {
                            abrirDialogoError(respuesta.getMensaje());
                        }
                    } catch (Exception e) {
                        // Any exception in the block lands here and is reported as a connection
                        // problem; for example, a null body makes respuesta.respuestaExitosa()
                        // throw.
                        abrirDialogoError("Compruebe su conexión a internet");
                    }
                } else {
                    // A non-2xx HTTP status gets the generic message, and the body is not read.
                    abrirDialogoError("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<JsonEventos>>> call, Throwable t) {
                progressDialog.dismiss();
                abrirDialogoError("Compruebe su conexión a internet");
            }
        });
    }

    private void abrirDialogoError(String mensaje) {
        final Dialog ventana_emergente = new Dialog(EventoActivity.this);
        // The no-title feature has to be requested before setContentView; Android throws if it is
        // requested after content is added.
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_error);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_mensaje = ventana_emergente.findViewById(R.id.dialogo_error_tv_mensaje);
        Button bt_aceptar = ventana_emergente.findViewById(R.id.dialogo_error_bt_aceptar);
        ImageView iv_cerrar = ventana_emergente.findViewById(R.id.dialogo_error_iv_cerrar);
        tv_mensaje.setText(mensaje);

        iv_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });
        bt_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        // Sizing the window to the screen's pixel width and height makes the dialog cover the
        // whole screen. The close icon and the accept button both just dismiss it.
        int ancho = getResources().getDisplayMetrics().widthPixels;
        int alto = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(ancho, alto);
        ventana_emergente.show();
    }
}
