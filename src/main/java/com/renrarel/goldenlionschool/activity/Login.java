/*
 * Skips itself when Preferences reports an open session, and otherwise shows a form that sends CI
 * and phone to the login endpoint. On success, guardarSesion writes the parent, the first student
 * and the session flag to Preferences and stores every student locally. It then either opens the
 * menu or replaces the form with the students still owing their initial survey. The menu is
 * reached through abrirMenu, which passes on notification extras and finishes this screen. The
 * guest link instead opens the menu with "info" set.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.adapter.AdapterEncuesta;
import com.renrarel.goldenlionschool.database.T_Estudiante;
import com.renrarel.goldenlionschool.json.JsonLogin;
import com.renrarel.goldenlionschool.menu.MenuUsuario;
import com.renrarel.goldenlionschool.pojo.PojoLogin;
import com.renrarel.goldenlionschool.retrofit.Cliente;
import com.renrarel.goldenlionschool.retrofit.Respuesta;
import com.renrarel.goldenlionschool.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in with Ci and Telefono. An open session goes straight to the menu; after signing in, the
 * students whose initial survey is pending are listed before going on.
 */
public class Login extends AppCompatActivity {

    private EditText login_et_ci, login_et_telefono;
    private Button login_bt_ingresar, login_bt_continuar;
    private TextView login_tv_informacion;
    private LinearLayout login_ly_formulario, login_ly_encuesta;
    private RecyclerView login_rv_encuesta;
    private ProgressDialog progressDialog;
    private Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences has to exist before the session check, and guardarSesion later writes
        // through the same instance.
        preferences = new Preferences(Login.this);
        if (preferences.getSesion()) {
            // With an open session no layout is inflated and iniciar never runs. abrirMenu
            // finishes the activity, and the return keeps setContentView from running on a
            // finishing screen.
            abrirMenu();
            return;
        }
        setContentView(R.layout.activity_login);
        iniciar();
    }

    private void iniciar() {
        login_ly_formulario = findViewById(R.id.login_ly_formulario);
        login_ly_encuesta = findViewById(R.id.login_ly_encuesta);
        login_rv_encuesta = findViewById(R.id.login_rv_encuesta);
        login_et_ci = findViewById(R.id.login_et_ci);
        login_et_telefono = findViewById(R.id.login_et_telefono);

        login_bt_ingresar = findViewById(R.id.login_bt_ingresar);
        login_bt_ingresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ingresar();
            }
        });

        login_bt_continuar = findViewById(R.id.login_bt_continuar);
        login_bt_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leads from the survey list to the menu, the same exit guardarSesion takes when
                // no survey is pending.
                abrirMenu();
            }
        });

        // A guest sees the school information: the menu opens InformacionActivity at once and its
        // Back comes back here.
        login_tv_informacion = findViewById(R.id.login_tv_informacion);
        login_tv_informacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing keeps Login out of the back stack; InformacionActivity starts a fresh
                // Login when the guest goes back.
                Intent intent = new Intent(Login.this, MenuUsuario.class);
                intent.putExtra("info", true);
                startActivity(intent);
                finish();
            }
        });
    }

    private void ingresar() {
        // Both values are trimmed, so a field holding only spaces counts as empty.
        String ci = login_et_ci.getText().toString().trim();
        String telefono = login_et_telefono.getText().toString().trim();
        // An empty field shows its error and nothing is sent.
        if (ci.isEmpty()) {
            login_et_ci.setError("Ingrese su CI");
            return;
        }
        // CI is checked first and returns early, so only one field shows an error at a time.
        if (telefono.isEmpty()) {
            login_et_telefono.setError("Ingrese su teléfono");
            return;
        }

        progressDialog = new ProgressDialog(Login.this);
        progressDialog.setTitle("Ingresar");
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner is non-cancelable, so the form can't be sent again while a request is
        // running.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Sends the trimmed CI and phone wrapped in PojoLogin; the callback runs on the main
        // thread.
        Cliente.getClient().login(new PojoLogin(ci, telefono)).enqueue(new Callback<Respuesta<JsonLogin>>() {
            @Override
            public void onResponse(Call<Respuesta<JsonLogin>> call, Response<Respuesta<JsonLogin>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        Respuesta<JsonLogin> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            // Exceptions thrown inside guardarSesion are also caught below and
                            // shown as a connection problem.
                            guardarSesion(respuesta.getData());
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
            public void onFailure(Call<Respuesta<JsonLogin>> call, Throwable t) {
                progressDialog.dismiss();
                abrirDialogoError("Compruebe su conexión a internet");
            }
        });
    }

    /**
     * Keeps the parent and the session, makes the first student the current one and stores every
     * student in T_Estudiante; those with the initial survey pending are listed before the menu.
     */
    private void guardarSesion(JsonLogin login) {
        // From here on the session flag is true, so the next launch of Login goes straight to the
        // menu.
        preferences.setPadreId(login.getUsuarioId());
        preferences.setSesion(true);

        // The first student in the server's order becomes the current one. An empty student list
        // makes get(0) throw, and onResponse's catch reports that as a connection message.
        JsonLogin.Estudiante primero = login.getEstudiantes().get(0);
        preferences.setEstudianteId(primero.getEstudianteId());
        // Same "Nombre Apellido" form the menu's student spinner stores.
        preferences.setNombreEstudiante(primero.getNombre() + " " + primero.getApellido());
        preferences.setImagenEstudiante(primero.getURLIMG());

        // Every student gets a row with its survey state, and only the pending ones also go to
        // encuestas. For example, students with EncuestaInicial true, null and false are all
        // stored, and the last two are listed.
        T_Estudiante t_estudiante = new T_Estudiante(Login.this);
        List<JsonLogin.Estudiante> encuestas = new ArrayList<>();
        for (JsonLogin.Estudiante estudiante : login.getEstudiantes()) {
            // A missing EncuestaInicial counts as pending.
            boolean encuesta = Boolean.TRUE.equals(estudiante.getEncuestaInicial());
            t_estudiante.addEstudiante(estudiante.getEstudianteId(), estudiante.getNombre(), estudiante.getApellido(),
                    estudiante.getCodigo(), estudiante.getURLIMG(), encuesta, estudiante.getURLEncuesta());
            if (!encuesta) {
                encuestas.add(estudiante);
            }
        }

        if (encuestas.isEmpty()) {
            abrirMenu();
        } else {
            // Swapping the two layouts keeps the user on this screen; in this case the menu opens
            // only through Continuar.
            login_ly_formulario.setVisibility(View.GONE);
            login_ly_encuesta.setVisibility(View.VISIBLE);
            // The layout manager is set only here because the survey list is used only in this
            // case.
            login_rv_encuesta.setLayoutManager(new LinearLayoutManager(Login.this, LinearLayoutManager.VERTICAL, false));
            login_rv_encuesta.setAdapter(new AdapterEncuesta(encuestas, Login.this));
        }
    }

    /**
     * Opens the menu with the notification extras this screen was started with.
     */
    private void abrirMenu() {
        Intent intent = new Intent(Login.this, MenuUsuario.class);
        // idNotificacion is forwarded as a boolean, false when absent, and idContenido as a
        // string, null when absent. This happens both for an open session and after a fresh
        // sign-in.
        intent.putExtra("idNotificacion", getIntent().getBooleanExtra("idNotificacion", false));
        intent.putExtra("idContenido", getIntent().getStringExtra("idContenido"));
        startActivity(intent);
        // Finishing means Back from the menu does not return to the sign-in form.
        finish();
    }

    private void abrirDialogoError(String mensaje) {
        final Dialog ventana_emergente = new Dialog(Login.this);
        // The no-title feature must be requested before setContentView, or the window throws.
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_error);
        // The transparent background lets the dialog layout's own shape show.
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

        // Covers the whole screen in pixels; the close icon and the accept button both only
        // dismiss the dialog.
        int ancho = getResources().getDisplayMetrics().widthPixels;
        int alto = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(ancho, alto);
        ventana_emergente.show();
    }
}
