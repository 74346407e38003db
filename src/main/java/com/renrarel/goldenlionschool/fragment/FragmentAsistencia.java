/*
 * Shows a student's attendance one period at a time. The screen first loads the student's periods
 * into a spinner. The first period loads right away, and each later spinner choice loads
 * attendance for that period into the list. listaNombres and listaIdPeriodos are filled together,
 * so a spinner position maps to a period id. Tapping a row hands that row to the detail fragment
 * through a static field. A rejected periods reply with code "5" opens a dialog that signs the
 * user out. Both network calls are cancelled when the view is destroyed.
 */
package com.renrarel.goldenlionschool.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.activity.Login;
import com.renrarel.goldenlionschool.adapter.AdapterNota;
import com.renrarel.goldenlionschool.adapter.Adapter_Asistencia;
import com.renrarel.goldenlionschool.database.Conexion;
import com.renrarel.goldenlionschool.database.T_Estudiante;
import com.renrarel.goldenlionschool.json.JsonAsisitencia;
import com.renrarel.goldenlionschool.json.JsonPeriodo;
import com.renrarel.goldenlionschool.retrofit.Cliente;
import com.renrarel.goldenlionschool.retrofit.GoldenLionService;
import com.renrarel.goldenlionschool.retrofit.Respuesta;
import com.renrarel.goldenlionschool.utils.InterfaceAsistencia;
import com.renrarel.goldenlionschool.utils.PasoDeParametros;
import com.renrarel.goldenlionschool.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentAsistencia extends Fragment {

    RecyclerView recyclerView;Adapter_Asistencia adapter_asistencia;
    /**
     * interfaceAsistencia is built once in iniciar and passed to every new Adapter_Asistencia.
     * progress belongs to attendance loads and is read by their callbacks and by onDestroyView, so
     * it must be non-null before any load starts.
     */
    InterfaceAsistencia interfaceAsistencia;private ImageView back;
    private ProgressDialog progress;

    Spinner sp_periodos;

    ArrayAdapter<String> dataAdapter;
    /**
     * Belongs to the periods load. cargarPeriodos, which iniciar always runs, creates it, so
     * onDestroyView can read it.
     */
    private ProgressDialog progressDialog;
    Respuesta<List<JsonPeriodo>> respuesta;
    Call<Respuesta<List<JsonPeriodo>>> llamadaPeriodos;
    Call<Respuesta<List<JsonAsisitencia>>> llamadaAsistencias;
    /**
     * listaNombres and listaIdPeriodos are parallel lists: index i of each comes from the same
     * period. Both stay null until the first non-empty periods reply.
     */
    List<String> listaNombres;
    List<Integer> listaIdPeriodos;
    AdapterNota adapterNota;
    public FragmentAsistencia() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view  = inflater.inflate(R.layout.fragment_asistencia, container, false);
        iniciar(view);
        return view;
    }

    private void iniciar(View view) {

        // Runs when an attendance row is picked. It parks the row in PasoDeParametros, where the
        // detail fragment reads it, then swaps that fragment in with a back-stack entry, so going
        // back returns here.
        interfaceAsistencia = new InterfaceAsistencia() {
            @Override
            public void detalleAsistencia(JsonAsisitencia jsonAsisitencia) {
                PasoDeParametros.jsonAsisitencia = jsonAsisitencia;
                goFragment(new FragmentDetalleAsisitencia());
            }
        };
        back = view.findViewById(R.id.back);
         back.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Goes back to the screen that pushed this fragment.
                 getFragmentManager().popBackStack();
             }
         });
        //cargamos los periodos al spinner
        sp_periodos = view.findViewById(R.id.sp_asistencia_periodo);
        recyclerView = view.findViewById(R.id.rv_asistencia);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // the first period's reply can arrive before the spinner reports its selection
        progress = new ProgressDialog(getContext());
        // Starts before the listener is attached. The spinner gets its adapter only when the reply
        // arrives.
        cargarPeriodos();
        sp_periodos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports a selection only after cargarPeriodos has filled
                // listaNombres and set the adapter, so the list is not null here.
                if  (position <= listaNombres.size() ) {
                    // Each selection gets a fresh blocking dialog. The callback path that ends
                    // that load dismisses it.
                    progress = new ProgressDialog(getContext());
                    progress.setTitle("Asisitencias");
                    progress.setMessage("Cargando...");
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.setCancelable(false);
                    progress.show();
                    cargarAsistencias(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Asks for attendance in the period at the given spinner index and shows it in the list. It is
     * called with 0 after the periods arrive, and with every selected position after that.
     */
    private void cargarAsistencias(int position) {
        Preferences preferences = new Preferences(getActivity());
        GoldenLionService service = Cliente.getClient();
        System.out.println(listaIdPeriodos.get(position)+"  "+preferences.getEstudianteId()+"  sdfsfsd");
        // Only the latest period's request stays pending, so onDestroyView has one call to cancel.
        if (llamadaAsistencias != null) llamadaAsistencias.cancel();
        // listaIdPeriodos is filled in the same order as listaNombres, so the spinner position
        // picks the matching period id.
        llamadaAsistencias = service.listarAsistencia(listaIdPeriodos.get(position), preferences.getEstudianteId());
        // Retrofit on Android runs these callbacks on the main thread, so they can touch views and
        // dialogs directly.
        llamadaAsistencias.enqueue(new Callback<Respuesta<List<JsonAsisitencia>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<JsonAsisitencia>>> call, Response<Respuesta<List<JsonAsisitencia>>> response) {

                // There are three outcomes. An HTTP error shows a generic retry message. An HTTP
                // success marked unsuccessful shows the server's own message. A success replaces
                // the adapter. Every path dismisses progress.
                if (response.isSuccessful()) {
                    if (response.body().respuestaExitosa()) {
                        // Any exception thrown while building the adapter is reported with the
                        // connection message.
                        try {
                            if (response.body().respuestaExitosa()) {
                                progress.dismiss();
                                // A new adapter per reply, so rows from the previous period are
                                // dropped.
                                adapter_asistencia = new Adapter_Asistencia(getContext(), response.body().getData(), interfaceAsistencia);
                                recyclerView.setAdapter(adapter_asistencia);
                            } else if (!response.body().respuestaExitosa()) {
                                abrirDialogoError("Ha ocurrido un error");
                                progress.dismiss();
                            }
                        } catch (Exception e) {
                            abrirDialogoError("Compruebe su conexión a internet");
                            progress.dismiss();
                        }

                    } else {
                        abrirDialogoError(response.body().getMensaje());
                        progress.dismiss();
                    }
                } else {//no trae un valor esta mal la llamada
                    progress.dismiss();
                    abrirDialogoError("Ha ocurrido un error Intente nuevamente");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<JsonAsisitencia>>> call, Throwable t) {
                // A cancelled call, from a newer selection or from onDestroyView, ends here
                // without a dialog.
                if (call.isCanceled()) return;
                abrirDialogoError("Compruebe su conexión a internet");
                progress.dismiss();
            }
        });
    }

    /**
     * Shows the periods dialog, then requests the student's periods. On success it fills the
     * spinner and loads attendance for the first period.
     */
    private void cargarPeriodos() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Periodos");
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Preferences preferences = new Preferences(getActivity());
        GoldenLionService service = Cliente.getClient();
        // Periods are requested for the student id kept in Preferences. The dialog cannot be
        // cancelled and stays up until a reply, a failure or onDestroyView.
        llamadaPeriodos = service.listarPeridodos(preferences.getEstudianteId());
        llamadaPeriodos.enqueue(new Callback<Respuesta<List<JsonPeriodo>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<JsonPeriodo>>> call, Response<Respuesta<List<JsonPeriodo>>> response) {
                if (response.isSuccessful()) {
                    if (response.body().respuestaExitosa()) {
                        try
                         {
                            respuesta = response.body();
                            if (respuesta.respuestaExitosa()) {
                                progressDialog.dismiss();

                                // An empty list leaves the spinner without an adapter. No
                                // selection and no attendance load follow, and the lists keep
                                // their earlier value.
                                if (respuesta.getData().size() > 0) {
                                    listaNombres = new ArrayList<>();
                                    listaIdPeriodos = new ArrayList<>();

                                    // Names and ids are copied in the same loop so their indexes
                                    // match. For periods A (id 4) and B (id 9), the names are [A,
                                    // B] and the ids are [4, 9], so choosing position 1 requests
                                    // period 9.
                                    for (int i = 0; i < respuesta.getData().size(); i++) {
                                        listaNombres.add(respuesta.getData().get(i).getNombre());
                                        listaIdPeriodos.add(respuesta.getData().get(i).getIdPeriodo());
                                    }
                                    dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, listaNombres);
                                    dataAdapter.setDropDownViewResource
                                            (android.R.layout.simple_spinner_dropdown_item);
                                    sp_periodos.setAdapter(dataAdapter);
                                    // Loads the first period at once. If the spinner then reports
                                    // position 0, cargarAsistencias cancels this request and sends
                                    // a new one.
                                    cargarAsistencias(0);
                                }

                            } else if (!respuesta.respuestaExitosa()) {
                                abrirDialogoError("Ha ocurrido un error");
                                progressDialog.dismiss();
                            }

                        } catch (Exception e) {
                            abrirDialogoError("Compruebe su conexión a internet");
                            progressDialog.dismiss();
                        }

                    } else {
                        // For a rejected reply, code "5" goes to mora, which ends the session. Any
                        // other code shows the server's message.
                        progressDialog.dismiss();
                        System.out.println(response.body().getCodigo()+"  sfsfsdfs");
                        if (response.body().getCodigo().equals("5")){
                            mora(response);
                        }else
                        abrirDialogoError(response.body().getMensaje());
                    }
                } else {//no trae un valor esta mal la llamada
                    abrirDialogoError("Ha ocurrido un error Intente nuevamente");
                    progressDialog.dismiss();
                }

            }


            @Override
            public void onFailure(Call<Respuesta<List<JsonPeriodo>>> call, Throwable t) {
                if (call.isCanceled()) return;
                abrirDialogoError("Compruebe su conexión a internet");
                progressDialog.dismiss();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the screen cancels both loads, so no reply builds a dialog on a detached
        // fragment; iniciar asks for the periods again with the next view.
        llamadaPeriodos.cancel();
        if (llamadaAsistencias != null) llamadaAsistencias.cancel();
        // Both dialogs were created in iniciar before any load, so isShowing is never called on
        // null.
        if (progressDialog.isShowing()) progressDialog.dismiss();
        if (progress.isShowing()) progress.dismiss();
    }

    /**
     * A full-screen dialog shows the server's message with a money icon. The close icon and the
     * accept button both sign the user out, so the dialog offers no way to stay signed in.
     */
    private void mora(Response<Respuesta<List<JsonPeriodo>>> response) {
        final Dialog ventanaEmergente = new Dialog(getContext());
        ventanaEmergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventanaEmergente.setContentView(R.layout.dialogo_error);
        ventanaEmergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvMensaje = ventanaEmergente.findViewById(R.id.dialogo_error_tv_mensaje);
        Button btAceptar = ventanaEmergente.findViewById(R.id.dialogo_error_bt_aceptar);
        ImageView ivCerrar = ventanaEmergente.findViewById(R.id.dialogo_error_iv_cerrar);
        ImageView ivLogo = ventanaEmergente.findViewById(R.id.dialogo_error_iv);
        ivLogo.setBackgroundResource(R.drawable.ic_money);

        // Reads the public Mensaje field directly instead of calling getMensaje.
        tvMensaje.setText(response.body().Mensaje);

        ivCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing out clears the preferences and deletes every row of the student table
                // through a short-lived Conexion, which is closed before Login opens.
                Preferences preferences = new Preferences(getActivity());
                preferences.borrarPrefrencias();
                Conexion cone = new Conexion(getActivity());
                SQLiteDatabase db = cone.getWritableDatabase();
                db.execSQL(" DELETE FROM "+T_Estudiante.TABLE);
                cone.close();
                ventanaEmergente.dismiss();
                Intent intent = new Intent(getActivity(), Login.class);
                // NEW_TASK together with CLEAR_TASK wipes the current task, so back from Login
                // cannot return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ventanaEmergente.dismiss();
            }
        });

        // Does the same sign-out as the close icon.
        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences preferences = new Preferences(getActivity());
                preferences.borrarPrefrencias();
                Conexion cone = new Conexion(getActivity());
                SQLiteDatabase db = cone.getWritableDatabase();
                db.execSQL(" DELETE FROM "+T_Estudiante.TABLE);
                cone.close();
                ventanaEmergente.dismiss();
                Intent intent = new Intent(getActivity(), Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ventanaEmergente.dismiss();
            }
        });

        // The window is sized to the full screen in pixels so the layout, on its transparent
        // background, covers the whole display.
        final int ancho = getResources().getDisplayMetrics().widthPixels;
        final int alto = getResources().getDisplayMetrics().heightPixels;
        ventanaEmergente.getWindow().setLayout(ancho, alto);
        ventanaEmergente.show();
    }

    /**
     * Uses the same layout as mora, but both the close icon and the accept button only dismiss it.
     * It needs getContext(), so it must run while the fragment is attached, which the cancels in
     * onDestroyView keep true for network replies.
     */
    private void abrirDialogoError(String mensaje) {
        final Dialog ventanaEmergente = new Dialog(getContext());
        ventanaEmergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventanaEmergente.setContentView(R.layout.dialogo_error);
        ventanaEmergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvMensaje = ventanaEmergente.findViewById(R.id.dialogo_error_tv_mensaje);
        Button btAceptar = ventanaEmergente.findViewById(R.id.dialogo_error_bt_aceptar);
        ImageView ivCerrar = ventanaEmergente.findViewById(R.id.dialogo_error_iv_cerrar);

        tvMensaje.setText(mensaje);

        ivCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ventanaEmergente.dismiss();
            }
        });

        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ventanaEmergente.dismiss();
            }
        });

        final int ancho = getResources().getDisplayMetrics().widthPixels;
        final int alto = getResources().getDisplayMetrics().heightPixels;
        ventanaEmergente.getWindow().setLayout(ancho, alto);
        ventanaEmergente.show();
    }

    /**
     * Swaps the given fragment into main_fragment under the tag "fragmento" and records a
     * back-stack entry, so popBackStack comes back here.
     */
    private void goFragment(Fragment fragment){//metodo que reemplaza los fragment
        getFragmentManager().beginTransaction()
                .replace(R.id.main_fragment,fragment,"fragmento").addToBackStack(null)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

}
