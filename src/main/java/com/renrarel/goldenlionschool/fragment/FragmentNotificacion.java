/*
 * Loads the notifications for the student id saved in Preferences and shows them through
 * AdapterNotificacion in a vertical RecyclerView. onCreateView inflates the layout and calls
 * iniciar, which wires the back image and then starts listarNotificaciones straight away. That
 * method shows a spinner that cannot be cancelled and enqueues an asynchronous Retrofit call
 * through Cliente. Both callbacks dismiss the spinner first, then either bind the adapter or pass
 * a message to abrirDialogoError.
 */
package com.renrarel.goldenlionschool.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.adapter.AdapterNotificacion;
import com.renrarel.goldenlionschool.json.JsonNotificacion;
import com.renrarel.goldenlionschool.pojo.PojoNotificaciones;
import com.renrarel.goldenlionschool.retrofit.Cliente;
import com.renrarel.goldenlionschool.retrofit.Respuesta;
import com.renrarel.goldenlionschool.utils.Preferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The current student's notifications; a tap opens the whole message.
 */
public class FragmentNotificacion extends Fragment {

    private ImageView back;
    private RecyclerView notificacion_rv_lista;
    /**
     * Kept as a field because the Retrofit callbacks run after listarNotificaciones has returned,
     * and they must dismiss the same dialog that method showed.
     */
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notificacion, container, false);
        iniciar(v);
        return v;
    }

    private void iniciar(View v) {
        back = v.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous entry on the fragment manager's back stack.
                getFragmentManager().popBackStack();
            }
        });
        notificacion_rv_lista = v.findViewById(R.id.notificacion_rv_lista);
        // The adapter set later in onResponse needs this manager to lay out its rows. It is
        // vertical and not reversed, so rows keep the server's list order.
        notificacion_rv_lista.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listarNotificaciones();
    }

    private void listarNotificaciones() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Notificaciones");
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back presses cannot close the spinner, so only onResponse or onFailure dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Preferences.getEstudianteId returns 0 when no student id has been stored.
        Preferences preferences = new Preferences(getActivity());

        // No FuncionarioId: a null Integer is left out of the request body.
        Cliente.getClient().listarNotificaciones(new PojoNotificaciones(null, preferences.getEstudianteId())).enqueue(new Callback<Respuesta<List<JsonNotificacion>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<JsonNotificacion>>> call, Response<Respuesta<List<JsonNotificacion>>> response) {
                // The spinner is dismissed before the body is examined, so it closes whatever the
                // outcome.
                progressDialog.dismiss();
                // Only HTTP 2xx statuses reach the body; any other status gets the generic error
                // text.
                if (response.isSuccessful()) {
                    // If body() is null, the call to respuestaExitosa throws. The exception lands
                    // here and is shown with the same connection message that onFailure uses.
                    try {
                        Respuesta<List<JsonNotificacion>> respuesta = response.body();
                        // respuestaExitosa is true only when Codigo is "0". Any other code shows
                        // the server's own Mensaje.
                        if (respuesta.respuestaExitosa()) {
                            // Each successful load sets a new adapter, which replaces any earlier
                            // one.
                            notificacion_rv_lista.setAdapter(new AdapterNotificacion(respuesta.getData(), getContext()));
                        } else {
                            abrirDialogoError(respuesta.getMensaje());
                        }
                    } catch (Exception e) {
                        abrirDialogoError("Compruebe su conexión a internet");
                    }
                } else {
                    abrirDialogoError("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<JsonNotificacion>>> call, Throwable t) {
                progressDialog.dismiss();
                // Retrofit calls onFailure for network errors and for bodies that cannot be
                // converted.
                abrirDialogoError("Compruebe su conexión a internet");
            }
        });
    }

    /**
     * Builds a full-screen dialog with no title from dialogo_error and puts mensaje in its text
     * view. Either the close image or the accept button dismisses it.
     */
    private void abrirDialogoError(String mensaje) {
        final Dialog ventana_emergente = new Dialog(getContext());
        // Android requires window features to be requested before setContentView; requesting one
        // afterwards throws.
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_error);
        // A transparent window background hides the default dialog frame, so only the layout's own
        // shapes show.
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvMensaje = ventana_emergente.findViewById(R.id.dialogo_error_tv_mensaje);
        Button button = ventana_emergente.findViewById(R.id.dialogo_error_bt_aceptar);
        ImageView ivCerrar = ventana_emergente.findViewById(R.id.dialogo_error_iv_cerrar);
        tvMensaje.setText(mensaje);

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

        // The window takes the display's full pixel size; a 1080x1920 screen gives a 1080x1920
        // dialog. The size is set after the content and before show.
        int ancho = getResources().getDisplayMetrics().widthPixels;
        int alto = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(ancho, alto);
        ventana_emergente.show();
    }
}
