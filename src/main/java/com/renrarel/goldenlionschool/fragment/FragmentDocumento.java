/*
 * Shows the documents of the student whose id is stored in Preferences in a vertical card list, or
 * an empty-state panel when there are none or the load fails. onCreateView inflates the layout and
 * calls iniciar, which wires the back arrow, adds an underlined link that opens a documents
 * website, and then starts cargarDocumento. cargarDocumento shows a blocking spinner and enqueues
 * one Retrofit call, kept in llamada. Its callback picks the list, the empty panel or an error
 * dialog and closes the spinner. onDestroyView shares llamada and progressDialog with that load:
 * it cancels the call and closes the spinner.
 */
package com.renrarel.goldenlionschool.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.adapter.AdapterDocumento;
import com.renrarel.goldenlionschool.json.JsonDocumento;
import com.renrarel.goldenlionschool.retrofit.Cliente;
import com.renrarel.goldenlionschool.retrofit.Respuesta;
import com.renrarel.goldenlionschool.utils.Preferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentDocumento extends Fragment {

    private ImageView back;
    private RecyclerView documento_rv_card;
    private TextView documento_tv_link;
    private LinearLayout documento_ly_vacio;
    private AdapterDocumento adapterDocumento;
    private ProgressDialog progressDialog;
    /**
     * Held so that onDestroyView can cancel the request in flight; each run of cargarDocumento
     * replaces it.
     */
    private Call<Respuesta<List<JsonDocumento>>> llamada;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_documento, container, false);
        iniciar(v);
        return v;
    }

    private void iniciar(View v) {
        back = v.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        documento_tv_link = v.findViewById(R.id.documento_tv_link);
        // The underline spans the whole text, from 0 to its length, so it reads as a link; this
        // text has no scheme, while the Uri opened on click does.
        SpannableString ss = new SpannableString("www.documentos.example");
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
        documento_tv_link.setText(ss);
        documento_tv_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with an http Uri asks the system for an app that can display web
                // pages.
                Uri uri = Uri.parse("http://www.documentos.example/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        documento_ly_vacio = v.findViewById(R.id.documento_ly_vacio);
        documento_rv_card = v.findViewById(R.id.documento_rv_card);
        cargarDocumento();
    }

    private void cargarDocumento(){

        // A non-cancelable spinner blocks the screen until one of the callback branches dismisses
        // it; every branch below does so, but a cancelled call's, whose spinner onDestroyView
        // closes.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Documentos");
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The student id is turned into text for the request, so an id of 15 is sent as "15".
        Preferences preferences = new  Preferences(getActivity());

        llamada = Cliente.getClient().listarDocumento(preferences.getEstudianteId()+"");
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, which is why they can touch views and dialogs directly.
        llamada.enqueue(new Callback<Respuesta<List<JsonDocumento>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<JsonDocumento>>> call, Response<Respuesta<List<JsonDocumento>>> response) {

                // An HTTP status outside 200 to 299 goes to the final else with a generic message;
                // a 2xx reply is then checked against the server's own success flag.
                if(response.isSuccessful()){
                    // A null body or null data list throws inside this block, and the catch
                    // handles it like a connection problem: error dialog, empty panel and spinner
                    // closed.
                    try {
                        Respuesta<List<JsonDocumento>> respuesta = response.body();

                        if(respuesta.respuestaExitosa()){

                            progressDialog.dismiss();

                            // Only a non-empty list makes the recycler visible and gives it an
                            // adapter; an empty list shows the empty panel instead.
                            if(respuesta.getData().size() > 0){
                                documento_rv_card.setVisibility(View.VISIBLE);
                                adapterDocumento = new AdapterDocumento(respuesta.getData(),getContext());
                                documento_rv_card.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
                                documento_rv_card.setAdapter(adapterDocumento);
                            }else{
                                documento_ly_vacio.setVisibility(View.VISIBLE);
                            }

                        }else if(!respuesta.respuestaExitosa()){
                            abrirDialogoError(response.body().getMensaje());
                            documento_ly_vacio.setVisibility(View.VISIBLE);
                            progressDialog.dismiss();
                        }

                    }catch (Exception e){
                        abrirDialogoError("Compruebe su conexión a internet");
                        documento_ly_vacio.setVisibility(View.VISIBLE);
                        progressDialog.dismiss();
                    }
                }else{
                    abrirDialogoError("Ha ocurrido un error");
                    documento_ly_vacio.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();

                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<JsonDocumento>>> call, Throwable t) {
                // A cancel from onDestroyView also arrives here, and returning early keeps it from
                // opening a dialog or touching views that are gone.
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
        // A reply that arrives after the view is gone is dropped; iniciar loads again with the
        // next view.
        llamada.cancel();
        // The isShowing check guards the dismiss, because a callback has often closed the spinner
        // already by the time the view is destroyed.
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Opens a dialog with no title bar and a transparent background showing mensaje. The close
     * icon and the accept button both dismiss it, and ventana_emergente is final so that both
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

        // The window takes the whole display in pixels, so on a 1080 x 1920 screen it is 1080 by
        // 1920.
        int widht = getResources().getDisplayMetrics().widthPixels;
        int heigth = getResources().getDisplayMetrics().heightPixels;

        ventana_emergente.getWindow().setLayout(widht, heigth);

        ventana_emergente.show();
    }
}
