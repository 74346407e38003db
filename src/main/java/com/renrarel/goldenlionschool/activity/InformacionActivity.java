/*
 * Loads one object from the server and fills two views from it: its phrase goes to a TextView and
 * its list of entries to a RecyclerView. The toolbar icon and the system Back key both go through
 * onBackPressed, which picks the destination from the "info" launch extra. A blocking spinner
 * covers the request. Any failure, rejection or bad body ends in a full-screen error dialog.
 */
package com.renrarel.goldenlionschool.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.adapter.AdapterInformacion;
import com.renrarel.goldenlionschool.json.JsonInformacion;
import com.renrarel.goldenlionschool.retrofit.Cliente;
import com.renrarel.goldenlionschool.retrofit.Respuesta;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The school information: its phrase and the list of information entries.
 */
public class InformacionActivity extends AppCompatActivity {

    private ImageView back;
    private TextView informacion_tv_frase;
    private RecyclerView informacion_rv_lista;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informacion);
        iniciar();
        listarInformacion();
    }

    private void iniciar() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls onBackPressed instead of finish so the icon follows the same
                // guest-or-parent routing as the system Back key.
                onBackPressed();
            }
        });
        informacion_tv_frase = findViewById(R.id.informacion_tv_frase);
        informacion_rv_lista = findViewById(R.id.informacion_rv_lista);
        informacion_rv_lista.setLayoutManager(new LinearLayoutManager(InformacionActivity.this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onBackPressed() {

        // A guest (the "info" extra, from Login through MenuUsuario) goes back to a fresh Login
        // task, as MenuUsuario.onBackPressed does; a signed-in parent returns to the menu.
        if (getIntent().getBooleanExtra("info",false)==true) {

            Intent intent = new Intent(InformacionActivity.this, Login.class);
            // NEW_TASK together with CLEAR_TASK starts Login as the root of a cleared task, so
            // this screen is not left beneath it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            // Without the extra, getBooleanExtra returns its false default and the screen just
            // closes.
            finish();
        }
    }

    private void listarInformacion() {
        progressDialog = new ProgressDialog(InformacionActivity.this);
        progressDialog.setTitle("Información");
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        // The spinner is non-cancelable, so the screen can't be used until the request ends.
        progressDialog.show();

        Cliente.getClient().listarInformacion().enqueue(new Callback<Respuesta<JsonInformacion>>() {
            @Override
            public void onResponse(Call<Respuesta<JsonInformacion>> call, Response<Respuesta<JsonInformacion>> response) {
                // Dismissed on every path before any error dialog opens.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        Respuesta<JsonInformacion> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            // Both views come from the same data object; a null data object throws
                            // here and is handled by the catch below.
                            informacion_tv_frase.setText(respuesta.getData().getFrase());
                            informacion_rv_lista.setAdapter(new AdapterInformacion(respuesta.getData().getInformacion(), InformacionActivity.this));
                        } else {
                            abrirDialogoError(respuesta.getMensaje());
                        }
                    } catch (Exception e) {
                        // Any exception in the block, a null body included, is reported as a
                        // connection problem.
                        abrirDialogoError("Compruebe su conexión a internet");
                    }
                } else {
                    // A non-2xx status gets the generic message without reading the body.
                    abrirDialogoError("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<JsonInformacion>> call, Throwable t) {
                progressDialog.dismiss();
                abrirDialogoError("Compruebe su conexión a internet");
            }
        });
    }

    private void abrirDialogoError(String mensaje) {
        final Dialog ventana_emergente = new Dialog(InformacionActivity.this);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must come before setContentView, or the window throws.
        ventana_emergente.setContentView(R.layout.dialogo_error);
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

        // Sized to the full screen in pixels; the close icon and the accept button both only
        // dismiss it.
        int ancho = getResources().getDisplayMetrics().widthPixels;
        int alto = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(ancho, alto);
        ventana_emergente.show();
    }
}
