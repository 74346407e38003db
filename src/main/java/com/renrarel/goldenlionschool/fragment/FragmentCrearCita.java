/*
 * Lets a logged-in parent book an appointment with a teacher or a staff member on a chosen date.
 * iniciar wires the views and sets today's date, then cargarDatos fetches that date's schedules
 * for the stored student id, and cargarHorarios shows the slots of the person picked in
 * sp_tutores. The two header labels switch between the teacher and staff lists, and the choice is
 * kept in b_tutor, which decides which id list, which name list and which part of the shared
 * respuesta are read. Confirming checks AdapterHorariosDocente.rango, asks in a dialog and posts
 * the booking. A success reloads the schedules, and a refusal with code "5" clears the stored
 * session and returns to Login. Date changes, selection changes and successful bookings all go
 * back through cargarDatos.
 */
package com.renrarel.goldenlionschool.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.activity.Login;
import com.renrarel.goldenlionschool.adapter.AdapterHorariosDocente;
import com.renrarel.goldenlionschool.database.Conexion;
import com.renrarel.goldenlionschool.json.JsonHorario;
import com.renrarel.goldenlionschool.pojo.PojoNuevaAsistencia;
import com.renrarel.goldenlionschool.retrofit.Cliente;
import com.renrarel.goldenlionschool.retrofit.GoldenLionService;
import com.renrarel.goldenlionschool.retrofit.Respuesta;
import com.renrarel.goldenlionschool.utils.Preferences;
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the confirm button and both tab labels, and onClick at the
 * end dispatches those clicks by view id.
 */
public class FragmentCrearCita extends Fragment implements View.OnClickListener {

    private ImageView back;
    private ImageView miscitas;

    /**
     * Static, so its text is shared by every instance. Its text, not fecha, is the date sent with
     * a booking, while fecha is the date sent when listing schedules.
     */
    public static EditText et_fecha;

    /**
     * mes is kept 1-based, one more than Calendar and the date picker use, so fecha() hands mes -
     * 1 back to the picker.
     */
    int dia;//día seleccionado
    int mes;//mes seleccionado
    int ano;//año seleccionado
    /**
     * Always built as dd/MM/yyyy through two(): day 5 of month 3 gives "05/03/" followed by the
     * four-digit year. Static, like et_fecha.
     */
    public static String fecha;

    TextView tv_persona,tv_tutor;
    Button confirmarCita;

    Spinner sp_motivo,sp_tutores;

    ImageView iv_crear_cita_info_horarios;

    /**
     * Parallel to listaNombresDocentes and to respuesta's docente list: the spinner position
     * indexes all three. The list is null when the last load returned no teachers.
     */
    List<Integer> listaIdDocentes;
    /**
     * Parallel to listaNombresPersonal and to respuesta's personal list, and null when the last
     * load returned no staff.
     */
    List<Integer> listaIdPersonal;

    List<String>listaNombresDocentes;
    List<String>listaNombresPersonal;

    /**
     * b_tutor is true while the teacher tab is active. cargarSpinnerInicial turns true after the
     * first successful load, so later loads keep the spinner and only rebuild the slots.
     * itemSelected lets the first selection callback pass without a reload.
     */
    boolean b_tutor,cargarSpinnerInicial,itemSelected;
    /**
     * Indexed by sp_motivo's position for the confirmation text, while the booking sends that
     * position plus one.
     */
    String []motivos;

    ArrayAdapter<String> dataAdapter;

    RecyclerView rv_reserva_horario_lista;
    /**
     * Shared by cargarDatos and confirmarLaCita, and each of them replaces it. Callbacks dismiss
     * whichever dialog the field holds when they run.
     */
    private ProgressDialog progressDialog;

    AdapterHorariosDocente adapterHorariosDocente;

    /**
     * Latest schedules reply. cargarHorarios and the info button read it when they run, so a later
     * load changes what they show.
     */
    Respuesta<JsonHorario>respuesta;
    /**
     * Only the most recent schedules request is held, and onDestroyView cancels that one.
     */
    Call<Respuesta<JsonHorario>>llamadaHorarios;

    public FragmentCrearCita() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crear_cita, container, false);
        iniciar(view);
        return view;
    }

    /**
     * Runs for each new view. It resets cargarSpinnerInicial and itemSelected so that the first
     * reply sets up the teacher spinner again, restores today's date and starts a load.
     */
    private void iniciar(View view){
        iv_crear_cita_info_horarios=(ImageView) view.findViewById(R.id.iv_crear_cita_info_horarios);

        tv_persona=(TextView) view.findViewById(R.id.tv_cita_persona);
        tv_tutor=(TextView) view.findViewById(R.id.tv_cita_tutor);
        tv_persona.setOnClickListener(this);
        tv_tutor.setOnClickListener(this);

        cargarSpinnerInicial=false;
        itemSelected=false;
        motivos= getResources().getStringArray(R.array.motivos);

        Calendar c = Calendar.getInstance();
        ano = c.get(Calendar.YEAR);
        // Calendar months are 0-based, so January's 0 becomes 1 here.
        mes = c.get(Calendar.MONTH)+1;
        dia = c.get(Calendar.DAY_OF_MONTH);
        fecha=two(""+dia)+"/"+two(""+mes)+"/"+ano;

        back=(ImageView)view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the back stack to return to the previous screen.
                getFragmentManager().popBackStack();
            }
        });

        miscitas=(ImageView)view.findViewById(R.id.mis_citas);
        miscitas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the list of existing appointments. The replace destroys this view, and
                // returning here builds it again with a new load.
                goFragment(new FragmentMisCitas());
            }
        });

        et_fecha=(EditText) view.findViewById(R.id.et_crear_cita_fecha);
        et_fecha.setText(fecha);
        confirmarCita=(Button) view.findViewById(R.id.bt_cita_confirmar);

        et_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fecha();
            }

        });

        confirmarCita.setOnClickListener(this);

        sp_motivo=(Spinner) view.findViewById(R.id.sp_crear_cita_motivo);
        sp_tutores=(Spinner) view.findViewById(R.id.sp_crear_cita_tutor);

        rv_reserva_horario_lista=(RecyclerView) view.findViewById(R.id.rv_reserva_horario_lista);
        // Vertical, non-reversed list for the slots of the selected person.
        rv_reserva_horario_lista.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));

        // The load starts before the selection listener below is attached. Retrofit delivers the
        // reply on the main thread after iniciar returns, so the listener is already in place when
        // the reply sets the spinner's adapter.
        cargarDatos();

        sp_tutores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignored while neither list is loaded. The first callback that passes only sets
                // itemSelected, which consumes the callback fired when the spinner first gets its
                // adapter. Later callbacks reload everything, and the reply then rebuilds the
                // slots at the new position.
                if(listaNombresPersonal!=null||listaNombresDocentes!=null){
                    if(itemSelected){
                        cargarDatos();
                    }
                    else{itemSelected=true;}
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

     /**
      * Shows a full-screen yes/no dialog with mensaje, and only Aceptar goes on to
      * confirmarLaCita. Close and Cancelar just dismiss it. An empty date field shows an error
      * instead of the dialog.
      */
     private void abrirDialogoInterogracion(String mensaje){

        if(!et_fecha.getText().toString().isEmpty()){
            final Dialog ventana_emergente = new Dialog(getActivity());
            ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ventana_emergente.setContentView(R.layout.dialogo_confirmacion);

            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView tvMensaje=(TextView) ventana_emergente.findViewById(R.id.dialogo_confirmacion_tv_mensaje);

            Button btAceptar = (Button) ventana_emergente.findViewById(R.id.dialogo_confirmacion_bt_aceptar);
            Button btCancelar = (Button) ventana_emergente.findViewById(R.id.dialogo_confirmacion_bt_cancelar);
            ImageView ivCerrar = (ImageView) ventana_emergente.findViewById(R.id.dialogo_confirmacion_iv_cerrar);


            tvMensaje.setText(mensaje);

            ivCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ventana_emergente.dismiss();
                }
            });

            btAceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ventana_emergente.dismiss();
                    confirmarLaCita();
                }
            });


            btCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ventana_emergente.dismiss();
                }
            });

            // Sizing the window to the display's pixel width and height makes the dialog cover the
            // whole screen. The other dialogs below repeat this step.
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            ventana_emergente.getWindow().setLayout(width, height);

            ventana_emergente.show();
        }
        else {abrirDialogoError("Elija un horario");}
    }

    /**
     * Posts the booking for the person at the spinner's position in the active list, using the
     * slot range in AdapterHorariosDocente.rango and the date typed in et_fecha. The progress
     * dialog cannot be canceled and stays up until a callback path dismisses it.
     */
    private void confirmarLaCita() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Confirmar Cita");
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Preferences preferences=new Preferences(getActivity());
        GoldenLionService service= Cliente.getClient();
        int docente;
        // The spinner position maps into the id list of the active tab. The positions line up
        // because the spinner's adapter was built from the parallel name list.
        if(b_tutor){docente=listaIdDocentes.get(sp_tutores.getSelectedItemPosition());}
        else{docente=listaIdPersonal.get(sp_tutores.getSelectedItemPosition());}

        // The motive is sent 1-based, so the first spinner entry is sent as 1. The empty string
        // fills the argument that follows it.
        PojoNuevaAsistencia data=new PojoNuevaAsistencia(et_fecha.getText().toString(),
                preferences.getPadreId(),docente,
                preferences.getEstudianteId(),
                sp_motivo.getSelectedItemPosition()+1,"",
                AdapterHorariosDocente.rango);

        System.out.println(data.toString()+"   ");

        Call<Respuesta<String>>call = service.nuevaCita(data);

        // A successful reply shows its data text in abrirDialogo. An HTTP error shows a generic
        // message, and a network failure shows the connectivity message. Every path dismisses the
        // progress dialog.
        call.enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                if (response.isSuccessful()) {
                    if (response.body().respuestaExitosa()) {
                        try {
                            Respuesta<String> respuesta = response.body();
                            if (respuesta.respuestaExitosa()) {
                                progressDialog.dismiss();
                                // The returned data text is shown as the success message.
                                // Accepting it reloads the schedules through cargarDatos.
                                abrirDialogo(respuesta.getData());
                            } else if (!respuesta.respuestaExitosa()) {
                                abrirDialogoError(respuesta.getMensaje());
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            abrirDialogoError(response.body().getMensaje());
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.dismiss();
                        // A response code of "5" takes the debt path, and every other refusal
                        // shows the server message.
                        if(response.body().getCodigo().equals("5")){ mora(response);
                        }else{abrirDialogoError(response.body().getMensaje());}
                    }
                } else {
                    // A non-2xx HTTP status lands here, before the body is read.
                    progressDialog.dismiss();
                    abrirDialogoError("Ha ocurrido un error");
                }

            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                abrirDialogoError("Compruebe su conexión a internet");
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Shows the server's refusal message with a money icon. Close and Aceptar end the session in
     * the same way: the stored preferences are cleared, every T_Estudiante row is deleted, and
     * Login starts as a fresh task.
     */
    private void mora(Response<Respuesta<String>> response) {
        final Dialog ventana_emergente = new Dialog(getContext());
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_error);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvMensaje = (TextView) ventana_emergente.findViewById(R.id.dialogo_error_tv_mensaje);
        Button btAceptar = (Button) ventana_emergente.findViewById(R.id.dialogo_error_bt_aceptar);
        ImageView ivCerrar = (ImageView) ventana_emergente.findViewById(R.id.dialogo_error_iv_cerrar);

        ImageView ivIcono = (ImageView) ventana_emergente.findViewById(R.id.dialogo_error_iv);
        ivIcono.setBackgroundResource(R.drawable.ic_money);

        tvMensaje.setText(response.body().Mensaje);

        ivCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Preferences preferences = new Preferences(getActivity());
                preferences.borrarPrefrencias();

                Conexion conexion = new Conexion(getActivity());
                // DELETE removes the rows and keeps the table, so the next login can fill it
                // again.
                conexion.getWritableDatabase().execSQL(" DELETE FROM T_Estudiante");
                conexion.close();

                ventana_emergente.dismiss();
                Intent intent = new Intent(getActivity(), Login.class);
                // CLEAR_TASK together with NEW_TASK finishes the activities of the current task,
                // so Back cannot return to this screen after logout.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);



                ventana_emergente.dismiss();
            }
        });

        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Preferences preferences = new Preferences(getActivity());
                preferences.borrarPrefrencias();

                Conexion conexion = new Conexion(getActivity());
                conexion.getWritableDatabase().execSQL(" DELETE FROM T_Estudiante");
                conexion.close();

                ventana_emergente.dismiss();
                Intent intent = new Intent(getActivity(), Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);



                ventana_emergente.dismiss();
            }
        });

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(width, height);

        ventana_emergente.show();

    }

    /**
     * Uses the same full-screen layout as the error dialog but with the schedule icon. The info
     * button uses it to show a person's weekly hours, and both of its buttons only dismiss it.
     */
    private void horario(String mensaje){
        final Dialog ventana_emergente = new Dialog(getContext());
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_error);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvMensaje = (TextView) ventana_emergente.findViewById(R.id.dialogo_error_tv_mensaje);
        Button btAceptar = (Button) ventana_emergente.findViewById(R.id.dialogo_error_bt_aceptar);
        ImageView ivCerrar = (ImageView) ventana_emergente.findViewById(R.id.dialogo_error_iv_cerrar);

        ImageView ivIcono = (ImageView) ventana_emergente.findViewById(R.id.dialogo_error_iv);
        ivIcono.setBackgroundResource(R.drawable.ic_horario);

        tvMensaje.setText(mensaje);

        ivCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });

        btAceptar.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Success dialog for a booking. Its close icon only dismisses it, while Aceptar also reloads
     * the schedules.
     */
    private void abrirDialogo(String mensaje){
        final Dialog ventana_emergente = new Dialog(getContext());
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btAceptar = (Button) ventana_emergente.findViewById(R.id.dialogo_bt_aceptar);
        TextView tvMensaje = (TextView) ventana_emergente.findViewById(R.id.dialogo_tv_mensaje);
        ImageView ivCerrar = (ImageView) ventana_emergente.findViewById(R.id.dialogo_iv_cerrar);

        ivCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });

        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
                // The reload rebuilds the slots for the current spinner selection from fresh data.
                // Closing with the X skips it.
                cargarDatos();
            }
        });

        tvMensaje.setText(mensaje);


        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(width, height);

        ventana_emergente.show();

    }


    /**
     * Each call creates a new progress dialog in the shared field and replaces respuesta. Every
     * path of the callback dismisses that dialog, or onDestroyView when it cancels the call.
     */
    private void cargarDatos(){

        // Not cancelable, so input stays blocked until a callback path or onDestroyView dismisses
        // it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Horarios");
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Preferences preferences=new Preferences(getActivity());

        GoldenLionService service= Cliente.getClient();
        // Sends the static fecha in dd/MM/yyyy form, and the student id becomes a string by
        // concatenation with "".
        llamadaHorarios=service.listarHorarios(preferences.getEstudianteId()+"",fecha);
        llamadaHorarios.enqueue(new Callback<Respuesta<JsonHorario>>() {
            @Override
            public void onResponse(Call<Respuesta<JsonHorario>> call, Response<Respuesta<JsonHorario>> response) {
                if(response.isSuccessful()){
                    try {
                        respuesta=response.body();
                        if(respuesta.respuestaExitosa()){
                            progressDialog.dismiss();
                            // If the teacher list is empty, listaNombresDocentes and its ids become
                            // null, dropping an earlier load's names. The same holds for the
                            // personal lists below.
                            if(respuesta.getData().getDocente().size()>0){
                                // Each name reads as the name, " - ", a line break and the role,
                                // so every spinner entry takes two lines. The id at the same index
                                // is what confirmarLaCita sends.
                                listaNombresDocentes=new ArrayList<String>();
                                listaIdDocentes=new ArrayList<Integer>();
                                for(int i=0;i<respuesta.getData().getDocente().size();i++){
                                    listaNombresDocentes.add(respuesta.getData().getDocente().get(i).getMaestro().getNombre()+" - \n"+respuesta.getData().getDocente().get(i).getMaestro().getCargo());
                                    listaIdDocentes.add(respuesta.getData().getDocente().get(i).getMaestro().getMaestroId());

                                    System.out.println(respuesta.getData().getDocente().get(i).getMaestro().getNombre()+"  sdcsd");

                                    // Flags each slot for the adapter: an occupied slot gets
                                    // seleccionado 0 and a free one gets 1. Three slots with
                                    // ocupado false, true, false end up as 1, 0, 1. The flags are
                                    // written into respuesta, which cargarHorarios passes on.
                                    for (int j=0;j<respuesta.getData().getDocente().get(i).getHorarios().size();j++){
                                        if(respuesta.getData().getDocente().get(i).getHorarios().get(j).getOcupado()){
                                            respuesta.getData().getDocente().get(i).getHorarios().get(j).setSeleccionado(0);
                                        }else{
                                            respuesta.getData().getDocente().get(i).getHorarios().get(j).setSeleccionado(1);
                                        }
                                    }


                                }
                            }
                            else{listaNombresDocentes=null;listaIdDocentes=null;}
                            if(!respuesta.getData().getPersonal().isEmpty()){
                                listaNombresPersonal= new ArrayList<String>();
                                listaIdPersonal=new ArrayList<Integer>();
                                for(int i=0;i<respuesta.getData().getPersonal().size();i++){
                                    listaNombresPersonal.add(respuesta.getData().getPersonal().get(i).getMaestro().getNombre()+" - \n"+respuesta.getData().getPersonal().get(i).getMaestro().getCargo());
                                    listaIdPersonal.add(respuesta.getData().getPersonal().get(i).getMaestro().getMaestroId());
                                    // Staff slots are flagged the same way, but they come from
                                    // getListadeHorarios instead of getHorarios.
                                    for(int j=0;j<respuesta.getData().getPersonal().get(i).getListadeHorarios().size();j++){
                                        if(respuesta.getData().getPersonal().get(i).getListadeHorarios().get(j).getOcupado()){
                                            respuesta.getData().getPersonal().get(i).getListadeHorarios().get(j).setSeleccionado(0);
                                        }else{
                                            respuesta.getData().getPersonal().get(i).getListadeHorarios().get(j).setSeleccionado(1);
                                        }
                                    }
                                }
                            }
                            else{listaNombresPersonal=null;listaIdPersonal=null;}

                            // Only the first successful load sets up the spinner, choosing the
                            // teacher tab and its first person when teachers exist. With no
                            // teachers, the spinner keeps no adapter and b_tutor keeps its current
                            // value.
                            if(!cargarSpinnerInicial){
                                if(listaNombresDocentes!=null){
                                    dataAdapter=new ArrayAdapter<String>(getActivity(),
                                            android.R.layout.simple_spinner_dropdown_item,listaNombresDocentes);
                                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    sp_tutores.setAdapter(dataAdapter);

                                    b_tutor=true;
                                    cargarHorarios(0);
                                    tv_persona.setTextColor(Color.parseColor("#707070"));
                                    tv_tutor.setTextColor(Color.parseColor("#142D3D"));
                                    iv_crear_cita_info_horarios.setVisibility(View.VISIBLE);
                                }
                                // Set even when no teachers came back, so every later load takes
                                // the else branch.
                                cargarSpinnerInicial=true;
                            }
                            else{
                                    // Later loads keep the spinner's adapter and rebuild the slots
                                    // at its selected position. With no adapter, the position is
                                    // -1, so the lookup throws and cargarHorarios clears the
                                    // views.
                                    cargarHorarios(sp_tutores.getSelectedItemPosition());
                            }
                        }
                        else if(!respuesta.respuestaExitosa()){
                            abrirDialogoError(respuesta.getMensaje());
                            progressDialog.dismiss();
                        }

                    }catch (Exception e){
                       // Any exception while reading the reply ends here with the connectivity
                       // message, including one from a null body.
                       abrirDialogoError("Compruebe su conexión a internet");
                       progressDialog.dismiss();
                    }
                }
                else {
                    abrirDialogoError("Ha ocurrido un error Intente nuevamente");
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<JsonHorario>> call, Throwable t) {
                // A canceled call comes from onDestroyView, which has already dismissed the
                // dialog, so returning here shows no error for a request that was dropped on
                // purpose.
                if (call.isCanceled()) return;
                abrirDialogoError("Compruebe su conexión a internet");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * This builds the slot list and the info button action for the person at posicion in the list
     * chosen by b_tutor. When that person is not in the response, the spinner, the slot list and
     * the info button's action are cleared, so nothing from an earlier load can be confirmed.
     */
    private void cargarHorarios(int posicion){
        try {
            if(b_tutor){
                // The person's slot list goes to the adapter as it stands, with the seleccionado
                // flags that cargarDatos set.
                adapterHorariosDocente=new AdapterHorariosDocente(respuesta.getData().getDocente().get(posicion).getHorarios(),getActivity());
                rv_reserva_horario_lista.setAdapter(adapterHorariosDocente);
                // The click reads respuesta when it happens, not when the listener is set, so it
                // always reflects the latest load at the same position.
                iv_crear_cita_info_horarios.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String horario;
                        horario=respuesta.getData().getDocente().get(posicion).getMaestro().getNombre()+"\n"+respuesta.getData().getDocente().get(posicion).getMaestro().getCargo()+"\n\n";

                        for(int i=0;i<respuesta.getData().getDocente().get(posicion).getHorariosDisponibles().size();i++){
                            // diaSemana 0 to 6 maps to Lunes through Domingo, and any other value
                            // adds nothing. Each match appends the day label, a newline and the
                            // getHoras text. Entries for days 0 and 2 give name, role and a blank
                            // line, then "Lunes\n" with its hours followed by "Miercoles\n" with
                            // its hours.
                            switch (respuesta.getData().getDocente().get(posicion).getHorariosDisponibles().get(i).getDiaSemana()){
                                case 0:
                                    horario+="Lunes\n"+respuesta.getData().getDocente().get(posicion).getHorariosDisponibles().get(i).getHoras();
                                    break;
                                case 1:
                                    horario+="Martes\n"+respuesta.getData().getDocente().get(posicion).getHorariosDisponibles().get(i).getHoras();
                                    break;
                                case 2:
                                    horario+="Miercoles\n"+respuesta.getData().getDocente().get(posicion).getHorariosDisponibles().get(i).getHoras();
                                    break;
                                case 3:
                                    horario+="Jueves\n"+respuesta.getData().getDocente().get(posicion).getHorariosDisponibles().get(i).getHoras();
                                    break;
                                case 4:
                                    horario+="Viernes\n"+respuesta.getData().getDocente().get(posicion).getHorariosDisponibles().get(i).getHoras();
                                    break;
                                case 5:
                                    horario+="Sabado\n"+respuesta.getData().getDocente().get(posicion).getHorariosDisponibles().get(i).getHoras();
                                    break;
                                case 6:
                                    horario+="Domingo\n"+respuesta.getData().getDocente().get(posicion).getHorariosDisponibles().get(i).getHoras();
                                    break;
                            }
                        }

                        horario(horario);

                    }
                });
            }
            else {
                // Staff slots come from getListadeHorarios, while the weekly summary still comes
                // from getHorariosDisponibles, as it does for teachers.
                adapterHorariosDocente=new AdapterHorariosDocente(respuesta.getData().getPersonal().get(posicion).getListadeHorarios(),getActivity());
                rv_reserva_horario_lista.setAdapter(adapterHorariosDocente);
                iv_crear_cita_info_horarios.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String horario;
                        horario=respuesta.getData().getPersonal().get(posicion).getMaestro().getNombre()+"\n"+
                                respuesta.getData().getPersonal().get(posicion).getMaestro().getCargo()+"\n\n";


                        for(int i=0;i<respuesta.getData().getPersonal().get(posicion).getHorariosDisponibles().size();i++){
                            switch (respuesta.getData().getPersonal().get(posicion).getHorariosDisponibles().get(i).getDiaSemana()){
                                case 0:
                                    horario+="Lunes\n"+respuesta.getData().getPersonal().get(posicion).getHorariosDisponibles().get(i).getHoras();
                                    break;
                                case 1:
                                    horario+="Martes\n"+respuesta.getData().getPersonal().get(posicion).getHorariosDisponibles().get(i).getHoras();
                                    break;
                                case 2:
                                    horario+="Miercoles\n"+respuesta.getData().getPersonal().get(posicion).getHorariosDisponibles().get(i).getHoras();
                                    break;
                                case 3:
                                    horario+="Jueves\n"+respuesta.getData().getPersonal().get(posicion).getHorariosDisponibles().get(i).getHoras();
                                    break;
                                case 4:
                                    horario+="Viernes\n"+respuesta.getData().getPersonal().get(posicion).getHorariosDisponibles().get(i).getHoras();
                                    break;
                                case 5:
                                    horario+="Sabado\n"+respuesta.getData().getPersonal().get(posicion).getHorariosDisponibles().get(i).getHoras();
                                    break;
                                case 6:
                                    horario+="Domingo\n"+respuesta.getData().getPersonal().get(posicion).getHorariosDisponibles().get(i).getHoras();
                                    break;
                            }
                        }

                        horario(horario);

                    }
                });
            }

        }catch (Exception e){
            iv_crear_cita_info_horarios.setOnClickListener(null);
            sp_tutores.setAdapter(null);
            rv_reserva_horario_lista.setAdapter(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The schedules request ends with the view, so its reply reaches no detached fragment;
        // iniciar loads the schedules again with the next view.
        llamadaHorarios.cancel();
        // Without this, a showing progress dialog would outlive the view, because the canceled
        // call's onFailure returns before it dismisses anything.
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Pads a one-character string with a leading zero, so "7" becomes "07" and "12" stays "12".
     * Empty or longer strings come back unchanged.
     */
    public String two(String cadena){
        if (cadena.length()==1){
            return "0"+cadena;
        }
        return cadena;
    }

    /**
     * The picker takes a 0-based month, hence mes - 1, and reports a 0-based one, hence
     * monthOfYear + 1. Picking a date reloads its schedules. Once the first load has succeeded,
     * only the slots are rebuilt and the spinner is left as it is.
     */
    private void fecha(){
        DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerFragmentDialog datePickerFragmentDialog, int year, int monthOfYear, int dayOfMonth) {
                ano = year;
                mes = monthOfYear + 1;
                dia = dayOfMonth;
                fecha=two(""+dia)+"/"+two(""+mes)+"/"+ano;
                et_fecha.setText(fecha);
                cargarDatos();
            }
        }, ano, mes - 1, dia).show(getFragmentManager(), "Fecha");
    }

    /**
     * Replaces whatever the main_fragment container holds and puts the change on the back stack,
     * so Back returns here with a new view and a fresh load.
     */
    private void goFragment(Fragment fragment){
        getFragmentManager().beginTransaction().replace(R.id.main_fragment,fragment,"fragmento").addToBackStack(null).setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    /**
     * Generic full-screen error dialog showing mensaje. Its close icon and Aceptar only dismiss
     * it.
     */
    private void abrirDialogoError(String mensaje){
        final Dialog ventana_emergente = new Dialog(getContext());
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_error);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvMensaje = (TextView) ventana_emergente.findViewById(R.id.dialogo_error_tv_mensaje);
        Button btAceptar = (Button) ventana_emergente.findViewById(R.id.dialogo_error_bt_aceptar);
        ImageView ivCerrar = (ImageView) ventana_emergente.findViewById(R.id.dialogo_error_iv_cerrar);

        tvMensaje.setText(mensaje);

        ivCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });

        btAceptar.setOnClickListener(new View.OnClickListener() {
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
public void onClick(View v) {
    switch (v.getId()){
        case R.id.bt_cita_confirmar:

            try{
                // With no adapter, no person is listed, so the tap does nothing.
                if(sp_tutores.getAdapter()==null){
                    return;
                }
                else {
                    // rango is the adapter's static slot range, and confirmarLaCita also sends it.
                    // Only a non-empty range leads on to the confirmation dialog.
                    if(!AdapterHorariosDocente.rango.isEmpty()){
                        if(b_tutor){
                            // The message shows motivos at the spinner position: for position 1 it
                            // shows motivos[1], while the booking later sends 2.
                            abrirDialogoInterogracion("Confirmar Cita\n"+listaNombresDocentes.get(sp_tutores.getSelectedItemPosition())
                                    +" a las:\n"+et_fecha.getText().toString()+"\nMotivo: "+motivos[sp_motivo.getSelectedItemPosition()]);
                        }
                        else {abrirDialogoInterogracion("Confirmar Cita\n"+listaNombresPersonal.get(sp_tutores.getSelectedItemPosition())
                                +" a las:\n"+et_fecha.getText().toString()+"\nMotivo: "+motivos[sp_motivo.getSelectedItemPosition()]);
                        }
                    }
                    else{
                        abrirDialogoError("Seleccione un horario");
                    }

                }
            } catch (Exception e){Toast.makeText(getActivity(),e.toString(), Toast.LENGTH_SHORT).show();}

            break;
            case R.id.tv_cita_persona:
                // When no teacher list is loaded, the spinner-setup callback that itemSelected is
                // meant to consume may never have fired. Setting itemSelected here makes the next
                // selection callback reload instead of being skipped.
                if(listaNombresDocentes==null){
                    itemSelected=true;
                }
                tv_persona.setTextColor(Color.parseColor("#142D3D"));
                tv_tutor.setTextColor(Color.parseColor("#707070"));
                if(listaNombresPersonal==null){
                    // With no staff loaded, the spinner, the slot list and the info button's action
                    // are cleared, as the teacher tab does with no teachers.
                    iv_crear_cita_info_horarios.setOnClickListener(null);
                    sp_tutores.setAdapter(null);
                    rv_reserva_horario_lista.setAdapter(null);
                    b_tutor=false;
                    break;
                }
                // The staff slots are rebuilt when the spinner reports the selection. By then
                // b_tutor is false, so cargarDatos's reply takes the staff branch in
                // cargarHorarios.
                dataAdapter=new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_spinner_dropdown_item,listaNombresPersonal);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_tutores.setAdapter(dataAdapter);
                b_tutor=false;
                break;
            case R.id.tv_cita_tutor:
                tv_persona.setTextColor(Color.parseColor("#707070"));
                tv_tutor.setTextColor(Color.parseColor("#142D3D"));
                // Set before the adapter, so a selection callback from the new adapter reloads
                // teacher slots.
                b_tutor=true;
                if(listaNombresDocentes!=null){
                    dataAdapter=new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_spinner_dropdown_item,listaNombresDocentes);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_tutores.setAdapter(dataAdapter);
                }
                else{
                    iv_crear_cita_info_horarios.setOnClickListener(null);
                    sp_tutores.setAdapter(null);
                    rv_reserva_horario_lista.setAdapter(null);
                }

                // Shown even when no teachers are listed, in which case its click action was
                // cleared just above.
                iv_crear_cita_info_horarios.setVisibility(View.VISIBLE);
                break;
    }
}
}
