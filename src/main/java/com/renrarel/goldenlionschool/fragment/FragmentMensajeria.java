/*
 * Lets a parent send four kinds of messages about the student stored in Preferences (comment,
 * suggestion or complaint; health; meals; leave) and browse that student's message history. Two
 * tab buttons swap a scroll view of message cards for a history list, which cargarHistorial fills
 * through a Retrofit call. Each card opens a Dialog whose input is checked by a verificarDatos*
 * method and packed into a PojoMensajeria for registrarMensaje, which posts it and reports the
 * outcome in an info or error dialog. The health, meal and leave dialogs share one set of fields
 * for the chosen date range, so the last calendar choice in any of them is what a submit sends.
 * The constructor's arguments decide whether the view opens on the meal dialog or on the history
 * of a notified message.
 */
package com.renrarel.goldenlionschool.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.adapter.AdapterHistorialMensajeria;
import com.renrarel.goldenlionschool.database.T_Estudiante;
import com.renrarel.goldenlionschool.json.JsonHistorialMensajeria;
import com.renrarel.goldenlionschool.pojo.PojoHistorialMensajeria;
import com.renrarel.goldenlionschool.pojo.PojoMensajeria;
import com.renrarel.goldenlionschool.retrofit.Cliente;
import com.renrarel.goldenlionschool.retrofit.Respuesta;
import com.renrarel.goldenlionschool.utils.InterfaceActualizarMenu;
import com.renrarel.goldenlionschool.utils.Preferences;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment takes its arguments through this constructor instead of a Bundle; the framework
 * recreates it through the empty one, and the lint check on the other is silenced on the class
 * and on the constructor.
 */
@SuppressLint("ValidFragment")
public class FragmentMensajeria extends Fragment {

    private ImageView back;
    private LinearLayout mensajeria_ly_reclamo, mensajeria_ly_salud;
    private LinearLayout mensajeria_ly_alimentacion, mensajeria_ly_licencia;
    /**
     * merienda_ly_vacio is the history tab's empty-state view; it replaces the list when the
     * server returns no rows or when any load path fails.
     */
    private LinearLayout mensajeria_ly_historial, merienda_ly_vacio;
    /**
     * Shared by cargarHistorial and registrarMensaje; each call replaces the reference, so
     * onDestroyView and the callbacks act on whichever progress dialog was created last.
     */
    private ProgressDialog progressDialog;
    private Preferences preferences;
    /**
     * Set by the calendar listeners when a day or range is picked and cleared on deselect; the
     * calendar's Accept button closes only while it is true, then resets it.
     */
    private boolean fechaselecionada = false;
    private Button mensajeria_bt_historial, mensajeria_bt_registrar;
    private ScrollView mensajeria_sv_registrar;
    private RecyclerView mensajeria_rv_listado;
    /**
     * Date range as dd/MM/yyyy strings, shared by the health, meal and leave dialogs and sent as
     * the last two PojoMensajeria arguments; every dialog's Cancel button clears them, as does a
     * successful registration, but the close icons leave them as they are.
     */
    private String fechaInicio = "", fechaFin = "";
    /**
     * Padding digit and separator used only when the health dialog formats the chosen hour.
     */
    private static final String CERO = "0";
    private static final String DOS_PUNTOS = ":";
    private AdapterHistorialMensajeria adapterHistorialMensajeria;
    /**
     * abrirDialogo equal to 2 opens the meal dialog on start; otherwise positive mensajeId and
     * estudianteId open the history for that message. mensajeId is also passed on each history tab
     * tap.
     */
    private int abrirDialogo, mensajeId, estudianteId;
    /**
     * Called only in the notification path of iniciar, after the student stored in preferences has
     * been switched; that path needs both ids above 0, which the empty constructor leaves at 0.
     */
    private InterfaceActualizarMenu interfaceActualizarMenu;
    /**
     * Kept so onDestroyView can cancel the pending history request; only the latest call is held.
     */
    private Call<Respuesta<List<JsonHistorialMensajeria>>> llamadaHistorial;

    public FragmentMensajeria() {
        // Required empty public constructor: a recreated fragment has no arguments and opens on
        // the register tab.
    }

    @SuppressLint("ValidFragment")
    public FragmentMensajeria(int abrirDialogo, int mensajeId, int estudianteId, InterfaceActualizarMenu interfaceActualizarMenu) {
        // Values are only stored here; iniciar reads them each time the view is built, so a
        // rebuilt view runs the same start-up branch again.
        this.abrirDialogo = abrirDialogo;
        this.mensajeId = mensajeId;
        this.estudianteId = estudianteId;
        this.interfaceActualizarMenu = interfaceActualizarMenu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, as onCreateView requires;
        // iniciar then finds every child and wires the listeners before the view is returned.
        View view = inflater.inflate(R.layout.fragment_mensajeria, container, false);
        iniciar(view);
        return view;
    }

    /**
     * Finds and wires all views, makes the register tab the visible one, then applies the
     * constructor's start-up request. The tab colours follow one rule throughout:
     * colorPrimaryDarkSecond marks the active tab, colorPrimary the other.
     */
    private void iniciar(View view) {
        preferences = new Preferences(getContext());
        back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous entry on the host's back stack.
                getFragmentManager().popBackStack();
            }
        });
        mensajeria_ly_reclamo = view.findViewById(R.id.mensajeria_ly_reclamo);
        mensajeria_ly_salud = view.findViewById(R.id.mensajeria_ly_salud);
        mensajeria_ly_alimentacion = view.findViewById(R.id.mensajeria_ly_alimentacion);
        mensajeria_ly_licencia = view.findViewById(R.id.mensajeria_ly_licencia);

        // Each of the four cards opens its own dialog; all of them end in registrarMensaje with a
        // different message type.
        mensajeria_ly_reclamo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrirDialogoComentario();
            }
        });

        mensajeria_ly_salud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrirDialogoSalud();
            }
        });

        mensajeria_ly_alimentacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrirDialogoAlimentacion();
            }
        });

        mensajeria_ly_licencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrirDialogoLicencia();
            }
        });

        mensajeria_bt_registrar = view.findViewById(R.id.mensajeria_bt_registrar);
        mensajeria_bt_historial = view.findViewById(R.id.mensajeria_bt_historial);
        mensajeria_rv_listado = view.findViewById(R.id.mensajeria_rv_listado);
        mensajeria_sv_registrar = view.findViewById(R.id.mensajeria_sv_registrar);
        mensajeria_ly_historial = view.findViewById(R.id.mensajeria_ly_historial);
        merienda_ly_vacio = view.findViewById(R.id.merienda_ly_vacio);

        // Default state: register tab highlighted and shown, history layout gone.
        mensajeria_bt_registrar.setBackgroundResource(R.color.colorPrimaryDarkSecond);
        mensajeria_bt_historial.setBackgroundResource(R.color.colorPrimary);
        mensajeria_ly_historial.setVisibility(View.GONE);
        mensajeria_sv_registrar.setVisibility(View.VISIBLE);

        mensajeria_bt_registrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mensajeria_bt_registrar.setBackgroundResource(R.color.colorPrimaryDarkSecond);
                mensajeria_bt_historial.setBackgroundResource(R.color.colorPrimary);
                mensajeria_ly_historial.setVisibility(View.GONE);
                mensajeria_sv_registrar.setVisibility(View.VISIBLE);
            }
        });

        // The history is fetched again on every tap of this tab; the mensajeId passed is the
        // field's current value, which cargarHistorial sets to 0 once a non-empty list is shown.
        mensajeria_bt_historial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mensajeria_bt_historial.setBackgroundResource(R.color.colorPrimaryDarkSecond);
                mensajeria_bt_registrar.setBackgroundResource(R.color.colorPrimary);
                mensajeria_ly_historial.setVisibility(View.VISIBLE);
                mensajeria_sv_registrar.setVisibility(View.GONE);
                cargarHistorial(mensajeId);
            }
        });
        // The meal request wins: with abrirDialogo 2 the notification branch is skipped even if
        // ids were given. Otherwise, for example mensajeId 15 and estudianteId 3 with student 3 in
        // the local table, the preferences switch to student 3, the history tab is shown, the menu
        // is refreshed and the list loads with 15; if student 3 is not stored locally nothing
        // happens and the register tab stays.
        if (abrirDialogo == 2) {
            abrirDialogoAlimentacion();
        } else {
            if (mensajeId > 0 && estudianteId > 0) {
                if (existeEstudiante(estudianteId)) {
                    // Preferences must be written before cargarHistorial, because its request
                    // reads the father and student ids from them.
                    preferences.setNombreEstudiante(getNombreEstudiante(estudianteId));
                    preferences.setEstudianteId(estudianteId);
                    preferences.setImagenEstudiante(getImagenEstudiante(estudianteId));
                    mensajeria_bt_historial.setBackgroundResource(R.color.colorPrimaryDarkSecond);
                    mensajeria_bt_registrar.setBackgroundResource(R.color.colorPrimary);
                    mensajeria_ly_historial.setVisibility(View.VISIBLE);
                    mensajeria_sv_registrar.setVisibility(View.GONE);
                    // The host is told after the preferences change, so it can reflect the student
                    // now stored there.
                    interfaceActualizarMenu.actualizarMenu();
                    cargarHistorial(mensajeId);
                }
            }
        }
    }

    /**
     * Scans every row of the local student table in order and returns the URL_IMG column of the
     * first row whose EstudianteId equals id, or an empty string when none matches; the cursor is
     * closed on both exits.
     */
    private String getImagenEstudiante(int id) {
        T_Estudiante t_estudiante = new T_Estudiante(getContext());
        Cursor cursor = t_estudiante.getAllEstudiante();
        if (cursor.moveToFirst()) {
            do {
                // The id column is read as a string and parsed; a non-numeric value would throw
                // NumberFormatException, and the Integer is unboxed for the comparison with id.
                if (Integer.valueOf(cursor.getString(cursor.getColumnIndex("EstudianteId"))) == id) {
                    String imagen = cursor.getString(cursor.getColumnIndex("URL_IMG"));
                    cursor.close();
                    return imagen;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return "";
    }

    /**
     * Same scan as getImagenEstudiante; the result joins Nombre and Apellido with three spaces,
     * for example "Ana" and "Rojas" give "Ana   Rojas", or an empty string when no row matches.
     */
    private String getNombreEstudiante(int id) {
        T_Estudiante t_estudiante = new T_Estudiante(getContext());
        Cursor cursor = t_estudiante.getAllEstudiante();
        if (cursor.moveToFirst()) {
            do {
                if (Integer.valueOf(cursor.getString(cursor.getColumnIndex("EstudianteId"))) == id) {
                    String nombre = cursor.getString(cursor.getColumnIndex("Nombre")) + "   " + cursor.getString(cursor.getColumnIndex("Apellido"));
                    cursor.close();
                    return nombre;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return "";
    }

    /**
     * Same full-table scan, returning true at the first matching EstudianteId and false after the
     * last row or on an empty table; iniciar runs this and then two more scans of the same table
     * for one student.
     */
    private boolean existeEstudiante(int id) {
        T_Estudiante t_estudiante = new T_Estudiante(getContext());
        Cursor cursor = t_estudiante.getAllEstudiante();
        if (cursor.moveToFirst()) {
            do {
                if (Integer.valueOf(cursor.getString(cursor.getColumnIndex("EstudianteId"))) == id) {
                    cursor.close();
                    return true;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return false;
    }

    /**
     * Loads the message history for the father and student stored in preferences. The mensajeId
     * argument only reaches the adapter. A non-cancelable progress dialog blocks the screen, and
     * every branch below dismisses it, or onDestroyView when it cancels the call.
     */
    private void cargarHistorial(final int mensajeId) {
        // A new dialog replaces the field, so a previous progress dialog that is still showing is
        // no longer reachable from it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Historial de mensajería");
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Both ids come from preferences, not from the constructor, which is why iniciar writes
        // them first in the notification path.
        PojoHistorialMensajeria pojoHistorialMensajeria = new PojoHistorialMensajeria(preferences.getPadreId(), preferences.getEstudianteId());
        // The call is stored before enqueue so onDestroyView can cancel it while it is in flight.
        llamadaHistorial = Cliente.getClient().listarHistorialMensajeria(pojoHistorialMensajeria);
        llamadaHistorial.enqueue(new Callback<Respuesta<List<JsonHistorialMensajeria>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<JsonHistorialMensajeria>>> call, Response<Respuesta<List<JsonHistorialMensajeria>>> response) {
                // Four outcomes: an HTTP error status, a body whose success flag is false, any
                // exception while reading the body (a null body or null data lands here as a
                // connection message), or a usable list.
                if (response.isSuccessful()) {
                    try {
                        Respuesta<List<JsonHistorialMensajeria>> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            System.out.println("BIEN");
                            // The spinner closes before the list is built, in both the empty and
                            // non-empty cases.
                            progressDialog.dismiss();
                            // A non-empty list shows the RecyclerView and hides the empty view; an
                            // empty one does the reverse.
                            if (respuesta.getData().size() > 0) {
                                mensajeria_rv_listado.setVisibility(View.VISIBLE);
                                merienda_ly_vacio.setVisibility(View.GONE);
                                // The adapter receives the method's mensajeId parameter, the value
                                // captured when the load started, not the field that is zeroed on
                                // the next line.
                                adapterHistorialMensajeria = new AdapterHistorialMensajeria(respuesta.getData(), getContext(), mensajeId);
                                // The notified message opens with this list only: the tab's
                                // later reloads open no detail.
                                FragmentMensajeria.this.mensajeId = 0;
                                // A vertical, non-reversed layout manager and a new adapter are
                                // set on every successful load, replacing any previous list.
                                mensajeria_rv_listado.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                                mensajeria_rv_listado.setAdapter(adapterHistorialMensajeria);
                            } else {
                                merienda_ly_vacio.setVisibility(View.VISIBLE);
                                mensajeria_rv_listado.setVisibility(View.GONE);
                            }
                        } else if (!respuesta.respuestaExitosa()) {
                            abrirDialogoError("Ha ocurrido un error");
                            merienda_ly_vacio.setVisibility(View.VISIBLE);
                            mensajeria_rv_listado.setVisibility(View.GONE);
                            progressDialog.dismiss();
                        }

                    } catch (Exception e) {
                        abrirDialogoError("Compruebe su conexión a internet");
                        merienda_ly_vacio.setVisibility(View.VISIBLE);
                        mensajeria_rv_listado.setVisibility(View.GONE);
                        progressDialog.dismiss();
                    }
                } else {
                    abrirDialogoError("Ha ocurrido un error");
                    merienda_ly_vacio.setVisibility(View.VISIBLE);
                    mensajeria_rv_listado.setVisibility(View.GONE);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<JsonHistorialMensajeria>>> call, Throwable t) {
                // A cancelled call returns before touching the views, which onDestroyView may
                // already have torn down.
                if (call.isCanceled()) return;
                abrirDialogoError("Compruebe su conexión a internet");
                merienda_ly_vacio.setVisibility(View.VISIBLE);
                mensajeria_rv_listado.setVisibility(View.GONE);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A history reply after the view is gone is dropped; a view rebuilt for a notification
        // loads it again, and the tab loads it on the next tap.
        if (llamadaHistorial != null) llamadaHistorial.cancel();
        // onFailure returns early for a cancelled call without dismissing, so the progress dialog
        // has to be closed here or it would stay over the next screen.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Builds the comment, suggestion or complaint dialog: a type spinner and a description, sent
     * as one of three comment type ids.
     */
    private void abrirDialogoComentario() {
        final Dialog ventana_emergente = new Dialog(getContext());
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_comentario);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView ivCerrar = ventana_emergente.findViewById(R.id.dialogo_comentario_iv_cerrar);
        Button btSolicitar = ventana_emergente.findViewById(R.id.dialogo_comentario_bt_solicitar);
        Button btCancelar = ventana_emergente.findViewById(R.id.dialogo_comentario_bt_cancelar);
        final EditText descripcion = ventana_emergente.findViewById(R.id.dialogo_comentario_et_descripcion);
        final Spinner tipo = ventana_emergente.findViewById(R.id.dialogo_comentario_sp_tipo);

        final List<String> listaTipo = new ArrayList<>();
        // Id del tipo de comentario para cada posición de listaTipo
        final List<Integer> tipoComentarioId = new ArrayList<>();

        // These ids must stay in the same order as listaTipo; choosing "Sugerencia" at position 2
        // sends tipoComentarioId.get(2), which is 5, and the placeholder's -1 is never sent
        // because validation rejects position 0.
        tipoComentarioId.add(-1);
        tipoComentarioId.add(1);
        tipoComentarioId.add(5);
        tipoComentarioId.add(6);

        listaTipo.add("Seleccione el tipo");
        listaTipo.add("Comentario");
        listaTipo.add("Sugerencia");
        listaTipo.add("Reclamo");

        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.menu_usuario_spinner_item, listaTipo);
        arrayAdapter.setDropDownViewResource(R.layout.menu_usuario_spinner_item);
        tipo.setAdapter(arrayAdapter);

        // Cancel also clears the shared date range, although this dialog has no date, so a range
        // chosen elsewhere but not sent does not carry over.
        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
                fechaselecionada = false;
                fechaFin = "";
                fechaInicio = "";
            }
        });

        // The close icon only dismisses; the shared date fields keep their values.
        ivCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });


        // The verificar methods return true when the input is invalid, hence the negation; the
        // dialog closes before the request starts so the progress dialog is not hidden behind it.
        btSolicitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!verificarDatosComentario(tipo, descripcion)) {
                    ventana_emergente.dismiss();
                    // Father id, text, comment type id and student id are filled; this kind sends
                    // 1 in the fifth argument where the other three kinds send 0, and zeros or
                    // empty strings for the hour, frequency, leave type, meal type and dates.
                    PojoMensajeria pojoMensajeria = new PojoMensajeria(preferences.getPadreId(), descripcion.getText().toString(), tipoComentarioId.get(tipo.getSelectedItemPosition()), preferences.getEstudianteId(), 1, "", 0, 0, "", 0, 0, "", "");
                    registrarMensaje(pojoMensajeria, "Comentario, sugerencia o reclamo registrada correctamente");
                }
            }
        });
        ventana_emergente.show();
    }

    /**
     * Stops at the first error: the placeholder type at position 0, then an empty description; a
     * description of only spaces passes.
     */
    private boolean verificarDatosComentario(Spinner tipo, EditText descripcion) {
        if (tipo.getSelectedItemPosition() == 0) {
            // The cast assumes the spinner item layout's root is a TextView; the error icon and
            // text are written onto that view only, leaving the adapter's item unchanged.
            TextView errorTextView = (TextView) tipo.getSelectedView();
            errorTextView.setError("");
            errorTextView.setText("Seleccione el tipo");
            return true;
        } else if (descripcion.getText().toString().equals("")) {
            descripcion.setError("Ingrese una descripción");
            descripcion.requestFocus();
            return true;
        }

        return false;
    }

    /**
     * Builds the health dialog: a date range from a calendar dialog, an hour from a time picker
     * and a description, sent as message type 2.
     */
    private void abrirDialogoSalud() {
        final Dialog ventana_emergente = new Dialog(getContext());
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_salud);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView horaSalud = ventana_emergente.findViewById(R.id.dialogo_salud_tv_hora);
        ImageView cerrar = ventana_emergente.findViewById(R.id.dialogo_salud_iv_cerrar);
        Button btSolicitar = ventana_emergente.findViewById(R.id.dialogo_salud_bt_solicitar);
        Button btCancelar = ventana_emergente.findViewById(R.id.dialogo_salud_bt_cancelar);
        final TextView fecha = ventana_emergente.findViewById(R.id.dialogo_salud_tv_fecha);
        final EditText descripcion = ventana_emergente.findViewById(R.id.dialogo_salud_et_descripcion);

        // Each tap builds a new calendar dialog; the range it picks is written to the shared
        // fields, not to this dialog.
        fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog calendario = new Dialog(getContext());
                calendario.requestWindowFeature(Window.FEATURE_NO_TITLE);
                calendario.setContentView(R.layout.dialogo_calendario);
                calendario.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Button btAceptar = calendario.findViewById(R.id.dialogo_calendario_bt_aceptar);
                Button btCancelarCalendario = calendario.findViewById(R.id.dialogo_calendario_bt_cancelar);

                final TextView fechaSeleccionadaVer = calendario.findViewById(R.id.dialogo_calendario_fecha);

                MaterialCalendarView calendarView = calendario.findViewById(R.id.calendarViewCitas);

                // The month stays zero-based as Calendar returns it; the listeners add 1 when
                // formatting, as getMonth hands back the same base.
                Date date = new Date();
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(date);
                int anio = calendar.get(Calendar.YEAR);
                int mes = calendar.get(Calendar.MONTH);
                int dia = calendar.get(Calendar.DAY_OF_MONTH);

                // Today is preselected and made the minimum date, so earlier days cannot be
                // picked; range mode lets the user drag a span.
                calendarView.setSelectedDate(CalendarDay.from(anio, mes, dia));
                calendarView.state().edit().setMinimumDate(CalendarDay.from(anio, mes, dia)).commit();
                calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);

                // Only a span of two or more days counts; its first and last elements become start
                // and end, for example day 5 with getMonth() 2 gives "05/03/" followed by the
                // year.
                calendarView.setOnRangeSelectedListener(new OnRangeSelectedListener() {
                    @Override
                    public void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates) {
                        if (dates.size() > 1) {
                            fechaselecionada = true;
                            fechaInicio = getMes(dates.get(0).getDay()) + "/" + getMes(dates.get(0).getMonth() + 1) + "/" + dates.get(0).getYear();
                            fechaFin = getMes(dates.get(dates.size() - 1).getDay()) + "/" + getMes(dates.get(dates.size() - 1).getMonth() + 1) + "/" + dates.get(dates.size() - 1).getYear();
                            fechaSeleccionadaVer.setText("Del " + fechaInicio + " al " + fechaFin);
                            System.out.println(getMes(dates.get(0).getDay()) + "/" + getMes(dates.get(0).getMonth() + 1) + "/" + dates.get(0).getYear() + "  fecha inicio");
                            System.out.println(getMes(dates.get(dates.size() - 1).getDay()) + "/" + getMes(dates.get(dates.size() - 1).getMonth() + 1) + "/" + dates.get(dates.size() - 1).getYear() + "  fecha fin");
                        }
                    }
                });

                // A single tap sets start and end to the same day; deselecting clears the flag and
                // shows the no-selection text, while the old start and end strings stay until the
                // next selection.
                calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                        System.out.println(" fecha boolean " + selected);
                        if (selected) {
                            fechaselecionada = true;

                            fechaInicio = getMes(date.getDay()) + "/" + getMes(date.getMonth() + 1) + "/" + date.getYear();
                            fechaFin = getMes(date.getDay()) + "/" + getMes(date.getMonth() + 1) + "/" + date.getYear();

                            fechaSeleccionadaVer.setText("Del " + fechaInicio + " al " + fechaFin);

                            String textoFecha = getMes(date.getDay()) + "/" + getMes(date.getMonth() + 1) + "/" + date.getYear();
                            System.out.println(textoFecha + "    --fecha--");
                        } else {
                            fechaSeleccionadaVer.setText("Sin fecha(s) selecionada(s)");
                            fechaselecionada = false;
                        }
                    }
                });

                // Accept needs a selection; it writes "Del start al end" into the dialog's date
                // label, the text the validator compares with its placeholder, and resets the flag
                // while keeping the dates for the submit.
                btAceptar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fechaselecionada) {
                            calendario.dismiss();
                            fecha.setText("Del " + fechaInicio + " al " + fechaFin);
                            fechaselecionada = false;
                        } else {
                            Toast.makeText(getContext(), "No seleciono ninguna fecha", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Cancelling the calendar does not undo what its listeners already stored in the
                // shared fields or the flag.
                btCancelarCalendario.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        calendario.dismiss();
                    }
                });
                calendario.show();
            }
        });


        // Hides the soft keyboard first so it does not cover the picker, then opens a
        // TimePickerDialog starting at the current time with the 12-hour display (the false
        // argument).
        horaSalud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                Calendar calendario = Calendar.getInstance();
                int hora = calendario.get(Calendar.HOUR_OF_DAY);
                int minutos = calendario.get(Calendar.MINUTE);

                TimePickerDialog recogerHora = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Hour and minute are padded to two digits and the suffix comes from
                        // hourOfDay below 12, while the hour itself stays in 24-hour form: 9:07
                        // gives "09:07 a.m." and 14:05 gives "14:05 p.m.".
                        final String horaFormateada = (hourOfDay < 10) ? String.valueOf(CERO + hourOfDay) : String.valueOf(hourOfDay);
                        final String minutoFormateado = (minute < 10) ? String.valueOf(CERO + minute) : String.valueOf(minute);
                        final String AM_PM = (hourOfDay < 12) ? "a.m." : "p.m.";
                        horaSalud.setText(horaFormateada + DOS_PUNTOS + minutoFormateado + " " + AM_PM);
                    }
                }, hora, minutos, false);

                recogerHora.show();
            }
        });

        // Cancel discards the shared date range and flag along with the dialog.
        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
                fechaselecionada = false;
                fechaFin = "";
                fechaInicio = "";
            }
        });

        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        // Submits type 2 with the hour label's text and the range held in the shared fields at the
        // moment of the tap.
        btSolicitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!verificarDatosSalud(fecha, horaSalud, descripcion)) {
                    ventana_emergente.dismiss();
                    PojoMensajeria pojoMensajeria = new PojoMensajeria(preferences.getPadreId(), descripcion.getText().toString(), 2, preferences.getEstudianteId(), 0, horaSalud.getText().toString(), 0, 0, "", 0, 0, fechaInicio, fechaFin);
                    registrarMensaje(pojoMensajeria, "Mensaje de salud registrada correctamente");
                }
            }
        });
        ventana_emergente.show();
    }

    /**
     * Checks work by comparing the labels with the layout's initial placeholder strings, so those
     * strings must match the layout text exactly; the description is not checked, and a missing
     * hour clears a leftover date error.
     */
    private boolean verificarDatosSalud(TextView fecha, TextView hora, EditText descripcion) {
        if (fecha.getText().toString().equals("Seleccione la fecha de inicio y fin")) {
            fecha.setError("Seleccione la fecha de inicio y fin");
            fecha.requestFocus();
            return true;
        } else if (hora.getText().toString().equals("Seleccione la hora")) {
            hora.setError("Seleccione la hora");
            hora.requestFocus();
            fecha.setError(null);
            return true;
        }

        return false;
    }

    /**
     * Builds the meal dialog: frequency and meal type spinners, a date range and a description,
     * sent as message type 3.
     */
    private void abrirDialogoAlimentacion() {
        final Dialog ventana_emergente = new Dialog(getContext());
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_alimentacion);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView ivCerrar = ventana_emergente.findViewById(R.id.dialogo_alimentacion_iv_cerrar);
        Button btSolicitar = ventana_emergente.findViewById(R.id.dialogo_alimentacion_bt_solicitar);
        Button btCancelar = ventana_emergente.findViewById(R.id.dialogo_alimentacion_bt_cancelar);
        final TextView fecha = ventana_emergente.findViewById(R.id.dialogo_alimenatcion_tv_fecha);

        // Spinner positions are sent as values: 1 for "Semana", 2 for "Mes"; 0 is the placeholder
        // that validation rejects, so reordering this list changes what the server receives.
        final Spinner frecuencia = ventana_emergente.findViewById(R.id.dialogo_alimentacion_sp_frecuencia);
        final List<String> listaFrecuencia = new ArrayList<>();
        listaFrecuencia.add("Seleccione la frecuencia");
        listaFrecuencia.add("Semana");
        listaFrecuencia.add("Mes");
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.menu_usuario_spinner_item, listaFrecuencia);
        arrayAdapter.setDropDownViewResource(R.layout.menu_usuario_spinner_item);
        frecuencia.setAdapter(arrayAdapter);

        final Spinner tipo = ventana_emergente.findViewById(R.id.dialogo_alimentacion_sp_tipo);
        final EditText descripcion = ventana_emergente.findViewById(R.id.dialogo_alimentacion_et_descripcion);

        // Positions 1 "Merienda" and 2 "Almuerzo" are sent directly as the meal type.
        final List<String> listaTipo = new ArrayList<>();
        listaTipo.add("Seleccione el tipo");
        listaTipo.add("Merienda");
        listaTipo.add("Almuerzo");
        ArrayAdapter arrayAdapter1 = new ArrayAdapter(getContext(), R.layout.menu_usuario_spinner_item, listaTipo);
        arrayAdapter1.setDropDownViewResource(R.layout.menu_usuario_spinner_item);
        tipo.setAdapter(arrayAdapter1);

        // Same calendar dialog as the health one, writing to the same shared date fields.
        fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog calendario = new Dialog(getContext());
                calendario.requestWindowFeature(Window.FEATURE_NO_TITLE);
                calendario.setContentView(R.layout.dialogo_calendario);
                calendario.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Button btAceptar = calendario.findViewById(R.id.dialogo_calendario_bt_aceptar);
                Button btCancelarCalendario = calendario.findViewById(R.id.dialogo_calendario_bt_cancelar);

                final TextView fechaSeleccionadaVer = calendario.findViewById(R.id.dialogo_calendario_fecha);

                MaterialCalendarView calendarView = calendario.findViewById(R.id.calendarViewCitas);

                Date date = new Date();
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(date);
                int anio = calendar.get(Calendar.YEAR);
                int mes = calendar.get(Calendar.MONTH);
                int dia = calendar.get(Calendar.DAY_OF_MONTH);

                calendarView.setSelectedDate(CalendarDay.from(anio, mes, dia));
                calendarView.state().edit().setMinimumDate(CalendarDay.from(anio, mes, dia)).commit();
                calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);

                calendarView.setOnRangeSelectedListener(new OnRangeSelectedListener() {
                    @Override
                    public void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates) {
                        if (dates.size() > 1) {
                            fechaselecionada = true;
                            fechaInicio = getMes(dates.get(0).getDay()) + "/" + getMes(dates.get(0).getMonth() + 1) + "/" + dates.get(0).getYear();
                            fechaFin = getMes(dates.get(dates.size() - 1).getDay()) + "/" + getMes(dates.get(dates.size() - 1).getMonth() + 1) + "/" + dates.get(dates.size() - 1).getYear();
                            fechaSeleccionadaVer.setText("Del " + fechaInicio + " al " + fechaFin);
                            System.out.println(getMes(dates.get(0).getDay()) + "/" + getMes(dates.get(0).getMonth() + 1) + "/" + dates.get(0).getYear() + "  fecha inicio");
                            System.out.println(getMes(dates.get(dates.size() - 1).getDay()) + "/" + getMes(dates.get(dates.size() - 1).getMonth() + 1) + "/" + dates.get(dates.size() - 1).getYear() + "  fecha fin");
                        }
                    }
                });

                calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                        System.out.println(" fecha boolean " + selected);
                        if (selected) {
                            fechaselecionada = true;

                            fechaInicio = getMes(date.getDay()) + "/" + getMes(date.getMonth() + 1) + "/" + date.getYear();
                            fechaFin = getMes(date.getDay()) + "/" + getMes(date.getMonth() + 1) + "/" + date.getYear();

                            fechaSeleccionadaVer.setText("Del " + fechaInicio + " al " + fechaFin);

                            String textoFecha = getMes(date.getDay()) + "/" + getMes(date.getMonth() + 1) + "/" + date.getYear();
                            System.out.println(textoFecha + "    --fecha--");
                        } else {
                            fechaSeleccionadaVer.setText("Sin fecha(s) selecionada(s)");
                            fechaselecionada = false;
                        }
                    }
                });

                // Accept copies the stored range into this dialog's label and keeps the dates for
                // submit.
                btAceptar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fechaselecionada) {
                            calendario.dismiss();
                            fecha.setText("Del " + fechaInicio + " al " + fechaFin);
                            fechaselecionada = false;
                        } else {
                            Toast.makeText(getContext(), "No seleciono ninguna fecha", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                btCancelarCalendario.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        calendario.dismiss();

                    }
                });
                calendario.show();
            }
        });

        // Cancel clears the shared dates so they do not leak into the next message.
        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
                fechaselecionada = false;
                fechaFin = "";
                fechaInicio = "";
            }
        });

        ivCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        // Submits only after frequency, date and type pass validation.
        btSolicitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!verificarDatosAlimentacion(tipo, frecuencia, fecha, descripcion)) {
                    ventana_emergente.dismiss();
                    // The frequency position goes in the seventh argument and the meal type
                    // position in the eleventh, together with the shared range.
                    PojoMensajeria pojoMensajeria = new PojoMensajeria(preferences.getPadreId(), descripcion.getText().toString(), 3, preferences.getEstudianteId(), 0, "", frecuencia.getSelectedItemPosition(), 0, "", 0, tipo.getSelectedItemPosition(), fechaInicio, fechaFin);
                    registrarMensaje(pojoMensajeria, "Mensaje de alimentación registrada correctamente");
                }
            }
        });
        ventana_emergente.show();
    }

    /**
     * Checks in the order frequency, date, type and returns true at the first failure; the
     * description may be empty.
     */
    private boolean verificarDatosAlimentacion(Spinner tipo, Spinner frecuencia, TextView fecha, EditText descripcion) {

        if (frecuencia.getSelectedItemPosition() == 0) {
            TextView errorFrecuencia = (TextView) frecuencia.getSelectedView();
            errorFrecuencia.setError("");
            errorFrecuencia.setText("Seleccione la frecuencia");
            return true;
        } else if (fecha.getText().toString().equals("Seleccione la fecha de inicio y fin")) {
            fecha.setError("Seleccione la fecha de inicio y fin");
            fecha.requestFocus();
            return true;
        } else if (tipo.getSelectedItemPosition() == 0) {
            TextView errorTipo = (TextView) tipo.getSelectedView();
            errorTipo.setError("");
            errorTipo.setText("Seleccione el tipo");
            return true;
        }

        return false;
    }

    /**
     * Builds the leave request dialog: a leave type, a date range and a description, sent as
     * message type 4.
     */
    private void abrirDialogoLicencia() {
        final Dialog ventana_emergente = new Dialog(getContext());
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_licencia);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView ivCerrar = ventana_emergente.findViewById(R.id.dialogo_licencia_iv_cerrar);
        Button btSolicitar = ventana_emergente.findViewById(R.id.dialogo_licencia_bt_solicitar);
        Button btCancelar = ventana_emergente.findViewById(R.id.dialogo_licencia_bt_cancelar);
        final TextView fecha = ventana_emergente.findViewById(R.id.dialogo_licencia_tv_fecha);

        final Spinner tipo = ventana_emergente.findViewById(R.id.dialogo_licencia_sp_tipo);
        final EditText descripcion = ventana_emergente.findViewById(R.id.dialogo_licencia_et_descripcion);

        // Positions 1 "Enfermedad", 2 "Vacación" and 3 "Otros" are sent directly as the leave
        // type.
        final List<String> listaTipo = new ArrayList<>();
        listaTipo.add("Seleccione el tipo");
        listaTipo.add("Enfermedad");
        listaTipo.add("Vacación");
        listaTipo.add("Otros");

        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.menu_usuario_spinner_item, listaTipo);
        arrayAdapter.setDropDownViewResource(R.layout.menu_usuario_spinner_item);
        tipo.setAdapter(arrayAdapter);

        // Same calendar dialog and shared date fields as the health and meal dialogs.
        fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog calendario = new Dialog(getContext());
                calendario.requestWindowFeature(Window.FEATURE_NO_TITLE);
                calendario.setContentView(R.layout.dialogo_calendario);
                calendario.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Button btAceptar = calendario.findViewById(R.id.dialogo_calendario_bt_aceptar);
                Button btCancelarCalendario = calendario.findViewById(R.id.dialogo_calendario_bt_cancelar);

                final TextView fechaSeleccionadaVer = calendario.findViewById(R.id.dialogo_calendario_fecha);

                MaterialCalendarView calendarView = calendario.findViewById(R.id.calendarViewCitas);

                Date date = new Date();
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(date);
                int anio = calendar.get(Calendar.YEAR);
                int mes = calendar.get(Calendar.MONTH);
                int dia = calendar.get(Calendar.DAY_OF_MONTH);

                calendarView.setSelectedDate(CalendarDay.from(anio, mes, dia));
                calendarView.state().edit().setMinimumDate(CalendarDay.from(anio, mes, dia)).commit();
                calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);

                calendarView.setOnRangeSelectedListener(new OnRangeSelectedListener() {
                    @Override
                    public void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates) {
                        if (dates.size() > 1) {
                            fechaselecionada = true;
                            fechaInicio = getMes(dates.get(0).getDay()) + "/" + getMes(dates.get(0).getMonth() + 1) + "/" + dates.get(0).getYear();
                            fechaFin = getMes(dates.get(dates.size() - 1).getDay()) + "/" + getMes(dates.get(dates.size() - 1).getMonth() + 1) + "/" + dates.get(dates.size() - 1).getYear();
                            fechaSeleccionadaVer.setText("Del " + fechaInicio + " al " + fechaFin);
                            System.out.println(getMes(dates.get(0).getDay()) + "/" + getMes(dates.get(0).getMonth() + 1) + "/" + dates.get(0).getYear() + "  fecha inicio");
                            System.out.println(getMes(dates.get(dates.size() - 1).getDay()) + "/" + getMes(dates.get(dates.size() - 1).getMonth() + 1) + "/" + dates.get(dates.size() - 1).getYear() + "  fecha fin");
                        }
                    }
                });

                calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                        System.out.println(" fecha boolean " + selected);
                        if (selected) {
                            fechaselecionada = true;

                            fechaInicio = getMes(date.getDay()) + "/" + getMes(date.getMonth() + 1) + "/" + date.getYear();
                            fechaFin = getMes(date.getDay()) + "/" + getMes(date.getMonth() + 1) + "/" + date.getYear();

                            fechaSeleccionadaVer.setText("Del " + fechaInicio + " al " + fechaFin);

                            String textoFecha = getMes(date.getDay()) + "/" + getMes(date.getMonth() + 1) + "/" + date.getYear();
                            System.out.println(textoFecha + "    --fecha--");
                        } else {
                            fechaSeleccionadaVer.setText("Sin fecha(s) selecionada(s)");
                            fechaselecionada = false;
                        }
                    }
                });

                btAceptar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fechaselecionada) {
                            calendario.dismiss();
                            fecha.setText("Del " + fechaInicio + " al " + fechaFin);
                            fechaselecionada = false;
                        } else {
                            Toast.makeText(getContext(), "No seleciono ninguna fecha", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                btCancelarCalendario.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        calendario.dismiss();

                    }
                });
                calendario.show();
            }
        });

        // Cancel clears the shared date range and flag.
        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
                fechaselecionada = false;
                fechaFin = "";
                fechaInicio = "";
            }
        });

        ivCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        // Submits after the date and type checks pass.
        btSolicitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!verificarDatosLicencia(tipo, descripcion, fecha)) {
                    ventana_emergente.dismiss();
                    // The leave type position goes in the tenth argument, with the shared start
                    // and end dates last.
                    PojoMensajeria pojoMensajeria = new PojoMensajeria(preferences.getPadreId(), descripcion.getText().toString(), 4, preferences.getEstudianteId(), 0, "", 0, 0, "", tipo.getSelectedItemPosition(), 0, fechaInicio, fechaFin);
                    registrarMensaje(pojoMensajeria, "Solicitud de licencia registrada correctamente");
                }
            }
        });
        ventana_emergente.show();
    }


    /**
     * Pads a day or month to two digits: 7 gives "07", 12 stays "12".
     */
    private String getMes(int valor) {
        String fecha = String.valueOf(valor);
        if (valor < 10) {
            fecha = "0" + valor;
        }
        return fecha;
    }

    /**
     * Returns today's date in the device's default time zone as dd/MM/yyyy, the same shape as the
     * calendar strings.
     */
    public String getDate() {
        Calendar c = Calendar.getInstance();
        Date currentDate = c.getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(currentDate);
        return formattedDate;
    }

    /**
     * Date first, then type; when the date passes but the type fails, the date's old error mark is
     * cleared.
     */
    private boolean verificarDatosLicencia(Spinner tipo, EditText descripcion, TextView fecha) {
        if (fecha.getText().toString().equals("Seleccione la fecha de inicio y fin")) {
            fecha.setError("Seleccione la fecha de inicio y fin");
            fecha.requestFocus();
            return true;
        } else if (tipo.getSelectedItemPosition() == 0) {
            fecha.setError(null);
            TextView errorTexview = (TextView) tipo.getSelectedView();
            errorTexview.setError("");
            errorTexview.setText("Seleccione el tipo");
            return true;
        }
        return false;
    }

    /**
     * Info dialog; its window is sized to the full display width and height after the content is
     * set, so the transparent background spans the screen, and both the button and the close icon
     * only dismiss.
     */
    private void abrirDialogo(String mensaje) {
        final Dialog ventana_emergente = new Dialog(getContext());
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btAceptar = ventana_emergente.findViewById(R.id.dialogo_bt_aceptar);
        TextView tvMensaje = ventana_emergente.findViewById(R.id.dialogo_tv_mensaje);
        ImageView ivCerrar = ventana_emergente.findViewById(R.id.dialogo_iv_cerrar);
        ivCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });
        tvMensaje.setText(mensaje);

        int ancho = getResources().getDisplayMetrics().widthPixels;
        int alto = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(ancho, alto);
        ventana_emergente.show();
    }

    /**
     * Error dialog with the same full-screen sizing and dismiss behaviour as abrirDialogo, using
     * its own layout.
     */
    private void abrirDialogoError(String mensaje) {
        final Dialog ventana_emergente = new Dialog(getContext());
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_error);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvMensaje = ventana_emergente.findViewById(R.id.dialogo_error_tv_mensaje);
        Button btAceptar = ventana_emergente.findViewById(R.id.dialogo_error_bt_aceptar);
        ImageView ivCerrar = ventana_emergente.findViewById(R.id.dialogo_error_iv_cerrar);

        tvMensaje.setText(mensaje);

        ivCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        int ancho = getResources().getDisplayMetrics().widthPixels;
        int alto = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(ancho, alto);
        ventana_emergente.show();
    }

    /**
     * Posts one message under a non-cancelable progress dialog; every callback branch dismisses it
     * and shows either the info or the error dialog.
     */
    private void registrarMensaje(PojoMensajeria pojoMensajeria, final String mensajeExito) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Registrando");
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Cliente.getClient().registrarMensaje(pojoMensajeria).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                if (response.isSuccessful()) {
                    // The server's success flag is tested before the try; when it is false the
                    // server's own message is shown instead of a generic one.
                    if (response.body().respuestaExitosa()) {
                        try {
                            Respuesta<String> respuesta = response.body();
                            if (respuesta.respuestaExitosa()) {
                                progressDialog.dismiss();
                                // The server's data string is appended to the success text, for
                                // example "Mensaje de salud registrada correctamente, " followed
                                // by that data.
                                abrirDialogo(mensajeExito + ", " + respuesta.getData());
                                // The shared date range is cleared only on success; on failure it
                                // stays so a retry can reuse it.
                                fechaInicio = "";
                                fechaFin = "";
                            } else if (!respuesta.respuestaExitosa()) {
                                abrirDialogoError("Ha ocurrido un error.");
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            abrirDialogoError("Compruebe su conexión a internet");
                            progressDialog.dismiss();
                        }
                    } else {
                        abrirDialogoError(response.body().getMensaje());
                        progressDialog.dismiss();
                    }
                } else {
                    abrirDialogoError("Ha ocurrido un error");
                    progressDialog.dismiss();
                }
            }

            // This call is not stored or cancelled, so every failure reaches the error dialog.
            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                abrirDialogoError("Compruebe su conexión a internet");
                progressDialog.dismiss();

            }
        });
    }

    /**
     * Pads to two digits: 3 gives "03", 10 stays "10".
     */
    private String twoDigits(int n) {
        return (n <= 9) ? ("0" + n) : String.valueOf(n);
    }
}
