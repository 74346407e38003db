/*
 * Robolectric tests of the Login activity against the local test server. A good login stores the
 * session and the chosen parent and student. A pending survey is offered before continuing. An
 * already open session skips the form. A guest can reach the information screen and get back to
 * Login. Empty fields must stop at field errors with no dialog and no navigation. A rejected login
 * or a stopped server must show an error dialog and leave the session closed. llenar fills both
 * fields and returns the same activity, so calls can chain.
 */
package com.renrarel.goldenlionschool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.renrarel.goldenlionschool.PruebaConServidor;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.adapter.AdapterEncuesta;
import com.renrarel.goldenlionschool.database.T_Estudiante;
import com.renrarel.goldenlionschool.menu.MenuUsuario;
import com.renrarel.goldenlionschool.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends PruebaConServidor {

    @Test
    public void ingresaGuardaLaSesionYAbreElMenu() {
        MenuUsuario menu = entrarComoPadre();
        Preferences preferences = new Preferences(app);
        // Preferences are read back from a fresh instance. For the default parent account the test
        // expects parent id 2 and student 103.
        assertTrue(preferences.getSesion());
        assertEquals(2, preferences.getPadreId());
        assertEquals(103, preferences.getEstudianteId());
        assertEquals("Sofia Mendoza", preferences.getNombreEstudiante());
    }

    @Test
    public void encuestaPendienteSeOfreceYContinuarAbreElMenuConLaNotificacion() {
        // The notification extras go into Login so the test can check, at the end, that Login
        // passes them on to the menu.
        Intent notificacion = new Intent(app, Login.class).putExtra("idNotificacion", true).putExtra("idContenido", "0");
        final Login login = llenar(Robolectric.buildActivity(Login.class, notificacion).setup().get(), "4567890", "70011122");
        login.findViewById(R.id.login_bt_ingresar).performClick();
        // The survey panel only appears once the server answers, so the test waits for it rather
        // than reading right after the click.
        esperar(() -> login.findViewById(R.id.login_ly_encuesta).isShown());

        RecyclerView lista = login.findViewById(R.id.login_rv_encuesta);
        assertTrue(lista.getAdapter() instanceof AdapterEncuesta);
        assertEquals(1, lista.getAdapter().getItemCount());
        assertEquals("Mateo", texto(lista.getChildAt(0), R.id.encuesta_tv_nombre));
        lista.getChildAt(0).findViewById(R.id.encuesta_bt_ir).performClick();
        // The survey button opens a server URL (the base plus the page for student 102), not a
        // screen of the app.
        assertEquals(servidor.url() + "archivos/encuesta-102.html", shadowOf(login).getNextStartedActivity().getDataString());

        Preferences preferences = new Preferences(app);
        // While the survey is offered, login has already saved parent 1 with student 101 and
        // stored both children in the local student table. That is why the count is 2.
        assertEquals(1, preferences.getPadreId());
        assertEquals(101, preferences.getEstudianteId());
        assertEquals(2, new T_Estudiante(app).getAllEstudiante().getCount());

        login.findViewById(R.id.login_bt_continuar).performClick();
        Intent menu = shadowOf(login).getNextStartedActivity();
        assertEquals(MenuUsuario.class.getName(), menu.getComponent().getClassName());
        // The menu intent must carry the same notification extras that Login received.
        assertTrue(menu.getBooleanExtra("idNotificacion", false));
        assertEquals("0", menu.getStringExtra("idContenido"));
    }

    @Test
    public void sesionAbiertaVaAlMenuEInvitadoALaInformacion() {
        // Preferences write through the application context, so a Login built afterwards sees the
        // open session.
        new Preferences(app).setSesion(true);
        Login directo = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(MenuUsuario.class.getName(), shadowOf(directo).getNextStartedActivity().getComponent().getClassName());
        // With a session open, Login goes to the menu without showing the form, so the CI field is
        // absent.
        assertNull(directo.findViewById(R.id.login_et_ci));

        new Preferences(app).setSesion(false);
        Login invitado = Robolectric.buildActivity(Login.class).setup().get();
        invitado.findViewById(R.id.login_tv_informacion).performClick();
        Intent menu = shadowOf(invitado).getNextStartedActivity();
        // The guest link starts the menu with "info" true, and the menu then forwards to
        // InformacionActivity as soon as it is set up.
        assertTrue(menu.getBooleanExtra("info", false));
        MenuUsuario menuUsuario = Robolectric.buildActivity(MenuUsuario.class, menu).setup().get();
        Intent informacion = shadowOf(menuUsuario).getNextStartedActivity();
        assertEquals(InformacionActivity.class.getName(), informacion.getComponent().getClassName());

        InformacionActivity guia = Robolectric.buildActivity(InformacionActivity.class, informacion).setup().get();
        guia.onBackPressed();
        Intent login = shadowOf(guia).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // Back from the guest information screen must restart Login as the only task: the flags
        // are compared whole, so any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // The on-screen back arrow must also lead to Login.
        guia.findViewById(R.id.back).performClick();
        assertEquals(Login.class.getName(), shadowOf(guia).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void campoVacioMuestraSuErrorYNoEnviaNada() {
        Login login = llenar(Robolectric.buildActivity(Login.class).setup().get(), "", "70011122");
        login.findViewById(R.id.login_bt_ingresar).performClick();
        assertEquals("Ingrese su CI", ((EditText) login.findViewById(R.id.login_et_ci)).getError().toString());

        // A phone field holding only a space must count as empty, so the value has to be trimmed
        // before the check.
        llenar(login, "4567890", " ");
        login.findViewById(R.id.login_bt_ingresar).performClick();
        assertEquals("Ingrese su teléfono", ((EditText) login.findViewById(R.id.login_et_telefono)).getError().toString());

        // Draining the main looper runs any posted work. If no dialog or activity appears
        // afterwards, the form never reached the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rechazoYConexionFallidaMuestranElErrorSinAbrirSesion() {
        Login login = llenar(Robolectric.buildActivity(Login.class).setup().get(), "4567890", "79999999");
        login.findViewById(R.id.login_bt_ingresar).performClick();
        // The server rejects this phone number, and the error dialog must show the server's
        // message.
        Dialog rechazo = esperarDialogo();
        assertEquals("El CI o el telefono no son correctos", texto(rechazo.findViewById(android.R.id.content), R.id.dialogo_error_tv_mensaje));
        assertFalse(new Preferences(app).getSesion());
        // The dialog is dismissed so the next esperarDialogo returns the one from the second
        // attempt.
        rechazo.findViewById(R.id.dialogo_error_bt_aceptar).performClick();

        // With the server stopped, the same credentials that work elsewhere must now produce the
        // connection error.
        servidor.detener();
        llenar(login, "4567890", "70011122");
        login.findViewById(R.id.login_bt_ingresar).performClick();
        Dialog falla = esperarDialogo();
        assertEquals("Compruebe su conexión a internet", texto(falla.findViewById(android.R.id.content), R.id.dialogo_error_tv_mensaje));
        assertFalse(new Preferences(app).getSesion());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static Login llenar(Login login, String ci, String telefono) {
        ((EditText) login.findViewById(R.id.login_et_ci)).setText(ci);
        ((EditText) login.findViewById(R.id.login_et_telefono)).setText(telefono);
        return login;
    }
}
