/*
 * Starts two independent requests in onCreate, each filling its own RecyclerView from the server's
 * list. Images go in a two-column grid and videos in a horizontal row. Neither request waits for
 * the other, so either list can appear first. Each failure opens its own full-screen error dialog,
 * so two problems give two stacked dialogs. The activity keeps no copy of either list, and only a
 * new onCreate loads them again.
 */
package com.renrarel.goldenlionschool.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.adapter.AdapterGaleriaImagen;
import com.renrarel.goldenlionschool.adapter.AdapterGaleriaVideo;
import com.renrarel.goldenlionschool.json.JsonGaleriaImagen;
import com.renrarel.goldenlionschool.json.JsonGaleriaVideo;
import com.renrarel.goldenlionschool.retrofit.Cliente;
import com.renrarel.goldenlionschool.retrofit.Respuesta;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The school's gallery: the images above and the videos below. Both requests run in parallel;
 * only the images show a progress dialog.
 */
public class GaleriaActivity extends AppCompatActivity {

    private ImageView back;
    private RecyclerView galeria_rv_imagenes, galeria_rv_videos;
    /**
     * Only listarImagenes creates and dismisses this spinner; the video request has no progress
     * indicator of its own.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galeria);
        iniciar();
        listarImagenes();
        // Called right after listarImagenes with nothing in between, so both requests are in
        // flight together and their responses may arrive in either order.
        listarVideos();
    }

    private void iniciar() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        galeria_rv_imagenes = findViewById(R.id.galeria_rv_imagenes);
        // Images are laid out two per row, scrolling vertically; the videos below scroll sideways
        // in a single row.
        galeria_rv_imagenes.setLayoutManager(new GridLayoutManager(GaleriaActivity.this, 2));
        galeria_rv_videos = findViewById(R.id.galeria_rv_videos);
        galeria_rv_videos.setLayoutManager(new LinearLayoutManager(GaleriaActivity.this, LinearLayoutManager.HORIZONTAL, false));
    }

    private void listarImagenes() {
        progressDialog = new ProgressDialog(GaleriaActivity.this);
        progressDialog.setTitle("Galería");
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Cliente.getClient().listarGaleriaImagen().enqueue(new Callback<Respuesta<List<JsonGaleriaImagen>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<JsonGaleriaImagen>>> call, Response<Respuesta<List<JsonGaleriaImagen>>> response) {
                // Dismissed before anything else so an error dialog opened next is not hidden
                // behind the spinner.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        Respuesta<List<JsonGaleriaImagen>> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            // The adapter gets the server's list directly; this is the only place
                            // the image grid is filled.
                            galeria_rv_imagenes.setAdapter(new AdapterGaleriaImagen(respuesta.getData(), GaleriaActivity.this));
                        } else {
                            abrirDialogoError(respuesta.getMensaje());
                        }
                    } catch (Exception e) {
                        // Any exception inside the block, such as a null body making
                        // respuestaExitosa() throw, is shown as a connection problem.
                        abrirDialogoError("Compruebe su conexión a internet");
                    }
                } else {
                    abrirDialogoError("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<JsonGaleriaImagen>>> call, Throwable t) {
                progressDialog.dismiss();
                abrirDialogoError("Compruebe su conexión a internet");
            }
        });
    }

    private void listarVideos() {
        // Nothing here touches progressDialog, so a video error can show while the image spinner
        // is still up.
        Cliente.getClient().listarGaleriaVideo().enqueue(new Callback<Respuesta<List<JsonGaleriaVideo>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<JsonGaleriaVideo>>> call, Response<Respuesta<List<JsonGaleriaVideo>>> response) {
                if (response.isSuccessful()) {
                    try {
                        Respuesta<List<JsonGaleriaVideo>> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            // Filled independently of the images; a failed image request does not
                            // stop the videos from showing.
                            galeria_rv_videos.setAdapter(new AdapterGaleriaVideo(respuesta.getData(), GaleriaActivity.this));
                        } else {
                            abrirDialogoError(respuesta.getMensaje());
                        }
                    } catch (Exception e) {
                        // Same handling as the image request: any exception in the block,
                        // including a null body, becomes the connection message.
                        abrirDialogoError("Compruebe su conexión a internet");
                    }
                } else {
                    abrirDialogoError("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<JsonGaleriaVideo>>> call, Throwable t) {
                // A failure here does not cancel or affect the image request.
                abrirDialogoError("Compruebe su conexión a internet");
            }
        });
    }

    /**
     * Builds a new dialog on each call and keeps no reference to earlier ones, so errors from both
     * requests each get a dialog of their own.
     */
    private void abrirDialogoError(String mensaje) {
        final Dialog ventana_emergente = new Dialog(GaleriaActivity.this);
        // The no-title feature has to be requested before setContentView or the window throws.
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_error);
        // A transparent background lets the dialog layout's own shape show instead of the default
        // frame.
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

        // The window takes the full screen's pixel size; both the close icon and the accept button
        // only dismiss it.
        int ancho = getResources().getDisplayMetrics().widthPixels;
        int alto = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(ancho, alto);
        ventana_emergente.show();
    }
}
