/*
 * Shows the details of the event stored in PasoDeParametros.jsonEventos: its date range, title,
 * justified HTML content and a three-column gallery. When the event allows attendance, it also
 * lets the user confirm attending. The button opens confirmarAsistencia, whose Aceptar calls
 * confirmar. confirmar sends a PojoAsistenciaEvento through Retrofit and reports the outcome with
 * abrirDialogo or abrirDialogoError. The pending request is kept in the call field, so onDestroy
 * can cancel it and onFailure can tell a cancellation from a network error. iniciar reads
 * jsonEventos without checks, so it has to be non-null when the activity is created.
 */
package com.renrarel.goldenlionschool.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluejamesbond.text.DocumentView;
import com.bluejamesbond.text.style.TextAlignment;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.adapter.AdapterGaleriaImagenVideo;
import com.renrarel.goldenlionschool.pojo.PojoAsistenciaEvento;
import com.renrarel.goldenlionschool.retrofit.Cliente;
import com.renrarel.goldenlionschool.retrofit.Respuesta;
import com.renrarel.goldenlionschool.utils.PasoDeParametros;
import com.renrarel.goldenlionschool.utils.Preferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetalleEventoActivity extends AppCompatActivity{

    private ProgressDialog progressDialog;
    /**
     * Holds the latest attendance request. Each confirmar replaces it, and it stays null until the
     * user first accepts the confirmation.
     */
    private Call<Respuesta<String>> call;
    Button bt_detalleEvento_asistir;
    TextView tv_detalleEvento_fecha, tv_detalleEvento_titulo;
    private DocumentView tv_detalleEvento_detalle;
    AdapterGaleriaImagenVideo adapterGaleriaImagenVideo;

    RecyclerView recyclerView;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evento_detalle);
        iniciar();
    }

    private void iniciar() {
        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = (RecyclerView)findViewById(R.id.rv_detalleEvento);
        // Lays the gallery out as a grid three cells wide, filled row by row.
        recyclerView.setLayoutManager(new GridLayoutManager(DetalleEventoActivity.this, 3));
        // Uses the event's gallery list as the adapter's items.
        adapterGaleriaImagenVideo = new AdapterGaleriaImagenVideo(PasoDeParametros.jsonEventos.getGalerias(), this);
        recyclerView.setAdapter(adapterGaleriaImagenVideo);

        tv_detalleEvento_fecha = (TextView)findViewById(R.id.tv_detalleEvento_fecha);
        tv_detalleEvento_titulo = (TextView)findViewById(R.id.tv_detalleEvento_titulo);
        bt_detalleEvento_asistir = (Button) findViewById(R.id.bt_detalleEvento_asistir);

        // Shown as "<start> al <end>", built from the two date strings as they arrive.
        tv_detalleEvento_fecha.setText(PasoDeParametros.jsonEventos.getFechaInicio()+" al "+PasoDeParametros.jsonEventos.getFechaFinal());
        tv_detalleEvento_titulo.setText(PasoDeParametros.jsonEventos.getTitulo());

        bt_detalleEvento_asistir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmarAsistencia();
            }
        });

        tv_detalleEvento_detalle = (DocumentView) findViewById(R.id.tv_detalleEvento_detalle);

        // The two-argument Html.fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24 (N),
        // so older devices use the one-argument form. Both branches set justified alignment before
        // setting the text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_detalleEvento_detalle.getDocumentLayoutParams().setTextAlignment(TextAlignment.JUSTIFIED);
            tv_detalleEvento_detalle.setText(Html.fromHtml(PasoDeParametros.jsonEventos.getContenido(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_detalleEvento_detalle.getDocumentLayoutParams().setTextAlignment(TextAlignment.JUSTIFIED);
            tv_detalleEvento_detalle.setText(Html.fromHtml(PasoDeParametros.jsonEventos.getContenido()));
        }

        // Hides the button when the event does not accept attendance, so confirmarAsistencia and
        // the request can only be reached when isAsisitir() is true.
        if (!PasoDeParametros.jsonEventos.isAsisitir()){
            bt_detalleEvento_asistir.setVisibility(View.GONE);
        }else {
            bt_detalleEvento_asistir.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for confirmation in a title-less, transparent, full-screen dialog. Only Aceptar goes on
     * to confirmar, and it dismisses the dialog first so the progress spinner is not stacked under
     * it. The close icon and Cancelar just dismiss.
     */
    private void confirmarAsistencia(){
        final Dialog ventana_emergente = new Dialog(DetalleEventoActivity.this);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_confirmacion);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_mensaje = (TextView) ventana_emergente.findViewById(R.id.dialogo_confirmacion_tv_mensaje);
        Button bt_aceptar = (Button) ventana_emergente.findViewById(R.id.dialogo_confirmacion_bt_aceptar);
        Button bt_cancelar = (Button) ventana_emergente.findViewById(R.id.dialogo_confirmacion_bt_cancelar);
        ImageView iv_cerrar = (ImageView) ventana_emergente.findViewById(R.id.dialogo_confirmacion_iv_cerrar);
        tv_mensaje.setText("¿Seguro de confirmar asistencia?");
        iv_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });
        bt_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
                confirmar();
            }
        });
        bt_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });
        // Sizes the dialog window to the display's full pixel width and height, so the transparent
        // background covers the screen around the layout.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(width, height);
        ventana_emergente.show();
    }

    /**
     * Sends the attendance request asynchronously; the progress dialog is not cancelable and every
     * callback path dismisses it; onDestroy cancels the request and dismisses it.
     */
    private void confirmar(){
        progressDialog = new ProgressDialog(DetalleEventoActivity.this);
        progressDialog.setTitle("Confirmar Asistencia");
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Preferences preferences = new Preferences(this);
        PojoAsistenciaEvento pojoAsistenciaEvento = new PojoAsistenciaEvento(PasoDeParametros.jsonEventos.getEventoId(), preferences.getPadreId(), preferences.getPadreId(), preferences.getEstudianteId());

        call = Cliente.getClient().nuevaAsistenciaEvento(pojoAsistenciaEvento);

        call.enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                if (response.isSuccessful()) {
                    try {
                        Respuesta<String> respuesta = response.body();
                        // On success the spinner is dismissed before the result dialog opens, and
                        // the server's data string becomes that dialog's message.
                        if (respuesta.respuestaExitosa()) {
                            progressDialog.dismiss();
                            abrirDialogo(respuesta.getData());
                        } else if (!respuesta.respuestaExitosa()) {
                            abrirDialogoError(respuesta.getMensaje());
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        // an empty body has no message of its own
                        abrirDialogoError("Ha ocurrido un error");
                        progressDialog.dismiss();
                    }
                } else {
                    // an unsuccessful response carries no body
                    abrirDialogoError("Ha ocurrido un error");
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                // A call cancelled from onDestroy also ends here. Returning early keeps a dialog
                // from opening on the destroyed activity, and onDestroy has already dismissed the
                // spinner.
                if (call.isCanceled()) {
                    return;
                }
                // Any other failure, such as no connectivity or a timeout, is reported as a
                // connection problem.
                abrirDialogoError("Compruebe su conexión a internet");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Shows a success message in the R.layout.dialogo layout at full screen. Both the close icon
     * and Aceptar just dismiss it.
     */
    private void abrirDialogo(String data){
        final Dialog ventana_emergente = new Dialog(DetalleEventoActivity.this);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button aceptar = (Button) ventana_emergente.findViewById(R.id.dialogo_bt_aceptar);
        TextView tv_mensaje = (TextView) ventana_emergente.findViewById(R.id.dialogo_tv_mensaje);
        ImageView iv_cerrar = (ImageView) ventana_emergente.findViewById(R.id.dialogo_iv_cerrar);

        iv_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });
        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });

        tv_mensaje.setText(data);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        ventana_emergente.getWindow().setLayout(width, height);
        ventana_emergente.show();
    }

    /**
     * Same full-screen dialog as abrirDialogo but with the error layout. It is used for server
     * errors, missing bodies and network failures alike.
     */
    private void abrirDialogoError(String data){
        final Dialog ventana_emergente = new Dialog(DetalleEventoActivity.this);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_error);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_mensaje = (TextView) ventana_emergente.findViewById(R.id.dialogo_error_tv_mensaje);
        Button bt_aceptar = (Button) ventana_emergente.findViewById(R.id.dialogo_error_bt_aceptar);
        ImageView iv_cerrar = (ImageView) ventana_emergente.findViewById(R.id.dialogo_error_iv_cerrar);
        tv_mensaje.setText(data);
        iv_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });
        bt_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(width, height);
        ventana_emergente.show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the callback from running its dialog code, because onFailure returns
        // early for cancelled calls.
        if (call != null) {
            call.cancel();
        }
        // Dismissing a spinner that is still showing prevents the dialog from outliving its
        // activity window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
