/*
 * Lists the appointments for the parent and student ids stored in Preferences. iniciar binds the
 * back button and views and then calls cargarCitas, which shows a blocking spinner and sends one
 * asynchronous request. The reply either fills a vertical list through AdapterCita or shows the
 * empty layout; error branches also open a full-screen dialog with a server or generic message.
 * onDestroyView cancels the request and closes the spinner, and the callback ignores the
 * cancellation that this causes.
 */
package com.renrarel.goldenlionschool.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.adapter.AdapterCita;
import com.renrarel.goldenlionschool.json.JsonCita;
import com.renrarel.goldenlionschool.retrofit.Cliente;
import com.renrarel.goldenlionschool.retrofit.GoldenLionService;
import com.renrarel.goldenlionschool.retrofit.Respuesta;
import com.renrarel.goldenlionschool.utils.Preferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMisCitas extends Fragment {
    private RecyclerView documento_rv_card;
    private AdapterCita adapterCita;
    private ProgressDialog progressDialog;
    /**
     * Kept as a field so that onDestroyView can cancel it; it is set once per created view.
     */
    private Call<Respuesta<List<JsonCita>>> respuestaCall;
    private LinearLayout documento_ly_vacio;
    private ImageView back;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista =inflater.inflate(R.layout.fragment_citas,container,false);
        iniciar(vista);
        return vista;
    }

    /**
     * Binds the views before calling cargarCitas, because the callback writes into
     * documento_rv_card and documento_ly_vacio.
     */
    private void iniciar(View vista) {
        back=(ImageView)vista.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves this screen by returning to the previous back-stack entry.
                getFragmentManager().popBackStack();
            }
        });
        SpannableString content = new SpannableString("www.sitio-web.example");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        documento_ly_vacio=(LinearLayout)vista.findViewById(R.id.documento_ly_vacio);
        documento_rv_card=(RecyclerView)vista.findViewById(R.id.documento_rv_card);
        cargarCitas();
    }

    /**
     * Fetches the appointments. Every branch dismisses the non-cancelable spinner (onDestroyView
     * does for a cancelled call), so a new branch must do the same or the screen stays blocked.
     */
    private void cargarCitas() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Citas");
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        GoldenLionService goldenLionService = Cliente.getClient();
        Preferences preferences = new Preferences(getActivity());
        // Both ids come from the same Preferences store and are sent together in a single request.
        respuestaCall = goldenLionService.listarCitas(preferences.getPadreId(), preferences.getEstudianteId());
        respuestaCall.enqueue(new Callback<Respuesta<List<JsonCita>>>() {
            @Override
            public void onResponse(final Call<Respuesta<List<JsonCita>>> call, Response<Respuesta<List<JsonCita>>> response) {
                if (response.isSuccessful()) {
                    try {
                        Respuesta<List<JsonCita>> respuesta = response.body();
                        // On success the spinner closes first, and then the list or the empty
                        // layout is shown depending on how many appointments came back.
                        if (respuesta.respuestaExitosa()) {
                            progressDialog.dismiss();
                            if (respuesta.getData().size() > 0) {
                                documento_rv_card.setVisibility(View.VISIBLE);
                                // A new adapter is built from the reply's list on each response,
                                // and the list is laid out vertically.
                                adapterCita = new AdapterCita(respuesta.getData(), getContext());
                                documento_rv_card.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                                documento_rv_card.setAdapter(adapterCita);
                            }
                            else {
                                documento_ly_vacio.setVisibility(View.VISIBLE);
                            }

                        }
                        else{
                            progressDialog.dismiss();
                            abrirDialogoError(response.body().getMensaje());
                        }
                    } catch (Exception e) {
                        abrirDialogoError("Compruebe su conexión a internet");
                        documento_ly_vacio.setVisibility(View.VISIBLE);
                        progressDialog.dismiss();
                    }
                } else {
                    // A non-2xx HTTP status gets a generic message instead of the connection one.
                    abrirDialogoError("Ha ocurrido un error");
                    documento_ly_vacio.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<Respuesta<List<JsonCita>>> call, Throwable t) {
                // The cancellation made in onDestroyView lands here; returning early leaves the
                // widgets of the destroyed view untouched.
                if (call.isCanceled()) return;
                abrirDialogoError("Compruebe su conexión a internet");
                documento_ly_vacio.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending request is cancelled with the view, so its reply never reaches a detached
        // fragment; the next view asks again.
        respuestaCall.cancel();
        // Only closes the spinner if the reply has not already dismissed it.
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Shows the message in a full-screen dialog; both the close icon and the button only dismiss
     * it.
     */
    private void abrirDialogoError(String mensaje) {
        final Dialog ventana_emergente =new Dialog(getContext());
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_error);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvMensaje = (TextView) ventana_emergente.findViewById(R.id.dialogo_error_tv_mensaje);
        Button button = (Button) ventana_emergente.findViewById(R.id.dialogo_error_bt_aceptar);
        ImageView ivCerrar = (ImageView) ventana_emergente.findViewById(R.id.dialogo_error_iv_cerrar);
        tvMensaje.setText(mensaje);
        ivCerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });
        DisplayMetrics displayMetrics= getResources().getDisplayMetrics();
        int ancho=displayMetrics.widthPixels;
        int alto=displayMetrics.heightPixels;
        ventana_emergente.getWindow().setLayout(ancho,alto);
        ventana_emergente.show();
    }
}
