/*
 * Robolectric tests of the messaging screen that act as a logged-in parent, fill each message form
 * and check both the screen and the JSON the test server received. They start from the base-class
 * helpers: entrarComoPadre logs in, abierto returns the shown fragment of a class, and esperar and
 * esperarDialogo wait on asynchronous work. servidor.mensajes() is shared server state. It already
 * holds one seeded message, so a newly sent message lands at index 1 and a rejected form leaves
 * the size at 1. Tests that start from a notification build a fresh MenuUsuario with the extras
 * idNotificacion and idContenido. That content pairs student 103 with message 2, which the test
 * adds to the server first.
 */
package com.renrarel.goldenlionschool.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.renrarel.goldenlionschool.PruebaConServidor;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.menu.MenuUsuario;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

public class FragmentMensajeriaTest extends PruebaConServidor {

    @Test
    public void enviaUnReclamoYLoMuestraEnElHistorialConSuDetalle() {
        MenuUsuario menu = entrarComoPadre();
        View vista = abrirMensajeria(menu);
        Dialog comentario = abrir(vista.findViewById(R.id.mensajeria_ly_reclamo));
        ((Spinner) comentario.findViewById(R.id.dialogo_comentario_sp_tipo)).setSelection(3);
        ((EditText) comentario.findViewById(R.id.dialogo_comentario_et_descripcion)).setText("El bus llega tarde");
        // Spinner position 3 arrives as TipoMensaje 6 and is listed as Reclamo, so the form maps
        // positions to type codes instead of sending the index.
        comentario.findViewById(R.id.dialogo_comentario_bt_solicitar).performClick();

        Dialog exito = esperarDialogo();
        assertEquals("Comentario, sugerencia o reclamo registrada correctamente, Su mensaje fue enviado al colegio",
                texto(exito, R.id.dialogo_tv_mensaje));
        // Index 1, because index 0 is the message the server was seeded with.
        JsonObject guardado = servidor.mensajes().get(1).getAsJsonObject();
        assertEquals(6, guardado.get("TipoMensaje").getAsInt());
        // The form never sets these ids, so they come from the logged-in parent and the selected
        // student.
        assertEquals(2, guardado.get("UsuarioId").getAsInt());
        assertEquals(103, guardado.get("EstudianteId").getAsInt());
        assertEquals("El bus llega tarde", guardado.get("Descripcion").getAsString());

        vista.findViewById(R.id.mensajeria_bt_historial).performClick();
        // Pressing Historial reloads the list asynchronously; this helper blocks until a row is
        // bound.
        RecyclerView lista = historial(vista);
        // The server holds two messages but only the new one is listed, so the seeded one is not
        // shown for this parent and student.
        assertEquals(1, lista.getAdapter().getItemCount());
        assertEquals("Reclamo", texto(lista.getChildAt(0), R.id.historial_tv_titulo));
        assertEquals("Pendiente", texto(lista.getChildAt(0), R.id.historial_tv_estado));
        lista.getChildAt(0).performClick();
        // Tapping a row opens its detail as a dialog, which is the newest one created.
        Dialog detalle = ShadowDialog.getLatestDialog();
        assertEquals("Reclamo", texto(detalle, R.id.dialogo_historial_detalle_titulo));
        assertEquals("El bus llega tarde", texto(detalle, R.id.bloque_descripcion_text));
    }

    @Test
    public void elComentarioPideTipoYDescripcionYAvisaSinConexion() {
        View vista = abrirMensajeria(entrarComoPadre());
        Dialog comentario = abrir(vista.findViewById(R.id.mensajeria_ly_reclamo));
        Spinner tipo = comentario.findViewById(R.id.dialogo_comentario_sp_tipo);
        EditText descripcion = comentario.findViewById(R.id.dialogo_comentario_et_descripcion);
        View enviar = comentario.findViewById(R.id.dialogo_comentario_bt_solicitar);

        // The first submit has no type chosen, so validation stops there and the spinner keeps its
        // prompt as the selected text.
        enviar.performClick();
        assertEquals("Seleccione el tipo", ((TextView) tipo.getSelectedView()).getText().toString());
        tipo.setSelection(1);
        enviar.performClick();
        // Once a type is chosen, the next check is the empty description, reported as an EditText
        // error.
        assertEquals("Ingrese una descripción", descripcion.getError().toString());
        assertTrue(comentario.isShowing());
        // Failed validation keeps the dialog open and sends nothing: the server still holds only
        // its seed.
        assertEquals(1, servidor.mensajes().size());

        // With the server stopped, a valid form reaches the network call and gets the
        // connection-error dialog instead of the success one.
        servidor.detener();
        descripcion.setText("Gracias por la feria");
        enviar.performClick();
        assertEquals("Compruebe su conexión a internet", texto(esperarDialogo(), R.id.dialogo_error_tv_mensaje));
    }

    @Test
    public void laLicenciaPideFechasYSeEnviaConEllas() {
        View vista = abrirMensajeria(entrarComoPadre());
        Dialog licencia = abrir(vista.findViewById(R.id.mensajeria_ly_licencia));
        ((Spinner) licencia.findViewById(R.id.dialogo_licencia_sp_tipo)).setSelection(1);
        TextView fecha = licencia.findViewById(R.id.dialogo_licencia_tv_fecha);
        // The licence form checks dates first, reporting the error on the date TextView.
        licencia.findViewById(R.id.dialogo_licencia_bt_solicitar).performClick();
        assertEquals("Seleccione la fecha de inicio y fin", fecha.getError().toString());
        assertEquals(1, servidor.mensajes().size());

        String[] dias = elegirDias(fecha);
        // The picked range is shown as "Del <start> al <end>" in the same dd/MM/yyyy form that
        // elegirDias returns.
        assertEquals("Del " + dias[0] + " al " + dias[1], fecha.getText().toString());
        licencia.findViewById(R.id.dialogo_licencia_bt_solicitar).performClick();
        assertTrue(texto(esperarDialogo(), R.id.dialogo_tv_mensaje).startsWith("Solicitud de licencia registrada correctamente"));
        JsonObject guardado = servidor.mensajes().get(1).getAsJsonObject();
        // Licence requests use TipoMensaje 4, and TipoLicencia 1 matches spinner position 1.
        assertEquals(4, guardado.get("TipoMensaje").getAsInt());
        assertEquals(1, guardado.get("TipoLicencia").getAsInt());
        // The dates are sent in the same dd/MM/yyyy text the field displays.
        assertEquals(dias[0], guardado.get("FechaInicio").getAsString());
        assertEquals(dias[1], guardado.get("FechaFin").getAsString());
    }

    @Test
    public void saludPideFechaYHoraYAlimentacionSuFrecuencia() {
        View vista = abrirMensajeria(entrarComoPadre());
        Dialog salud = abrir(vista.findViewById(R.id.mensajeria_ly_salud));
        TextView fecha = salud.findViewById(R.id.dialogo_salud_tv_fecha);
        TextView hora = salud.findViewById(R.id.dialogo_salud_tv_hora);
        salud.findViewById(R.id.dialogo_salud_bt_solicitar).performClick();
        // The health form reuses the licence form's date-range message.
        assertEquals("Seleccione la fecha de inicio y fin", fecha.getError().toString());
        elegirDias(fecha);
        salud.findViewById(R.id.dialogo_salud_bt_solicitar).performClick();
        assertEquals("Seleccione la hora", hora.getError().toString());
        // Once the dates are valid, the date error is cleared and the hour becomes the next field
        // flagged.
        assertNull(fecha.getError());

        hora.performClick();
        TimePickerDialog reloj = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Set 14:05 and accept through the positive button so the form's time listener runs.
        reloj.updateTime(14, 5);
        reloj.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The hour is kept in 24-hour form but still carries a "p.m." suffix, and that exact text
        // is sent as RegistroHora.
        assertEquals("14:05 p.m.", hora.getText().toString());
        salud.findViewById(R.id.dialogo_salud_bt_solicitar).performClick();
        esperarDialogo();
        assertEquals("14:05 p.m.", servidor.mensajes().get(1).getAsJsonObject().get("RegistroHora").getAsString());

        Dialog alimentacion = abrir(vista.findViewById(R.id.mensajeria_ly_alimentacion));
        Spinner frecuencia = alimentacion.findViewById(R.id.dialogo_alimentacion_sp_frecuencia);
        alimentacion.findViewById(R.id.dialogo_alimentacion_bt_solicitar).performClick();
        assertEquals("Seleccione la frecuencia", ((TextView) frecuencia.getSelectedView()).getText().toString());
        assertTrue(alimentacion.isShowing());
        // Two messages means the seed plus the health message; the feeding form with no frequency
        // sent nothing.
        assertEquals(2, servidor.mensajes().size());
    }

    @Test
    public void unaNotificacionAbreElHistorialConElDetalleDelMensaje() {
        entrarComoPadre();
        // deepCopy keeps the seed at index 0 unchanged while this copy becomes message 2 of
        // Sofia's father about student 103.
        JsonObject respondido = servidor.mensajes().get(0).getAsJsonObject().deepCopy();
        respondido.addProperty("MensajeId", 2);
        respondido.addProperty("UsuarioId", 2);
        respondido.addProperty("EstudianteId", 103);
        servidor.mensajes().add(respondido);

        Intent aviso = new Intent(app, MenuUsuario.class).putExtra("idNotificacion", true).putExtra("idContenido", "103,2");
        // setup drives the new activity through its lifecycle with the notification extras, so the
        // screen opens on messaging by itself.
        MenuUsuario menu = Robolectric.buildActivity(MenuUsuario.class, aviso).setup().get();
        View vista = menu.getSupportFragmentManager().findFragmentByTag("fragmento").getView();
        // The notification goes straight to the history panel, without pressing Historial.
        assertEquals(View.VISIBLE, vista.findViewById(R.id.mensajeria_ly_historial).getVisibility());
        RecyclerView lista = historial(vista);
        // The detail of message 2 is opened automatically, so the latest dialog is that detail.
        Dialog detalle = ShadowDialog.getLatestDialog();
        assertEquals(1, lista.getAdapter().getItemCount());
        assertEquals("Comentario", texto(detalle, R.id.dialogo_historial_detalle_titulo));
        // The answer block joins responder, answer text and date with line breaks, all taken from
        // the copied seed.
        assertEquals("Ana Gutierrez:\nGracias, la tutora enviara lecturas semanales.\n06/03/2025",
                texto(detalle, R.id.bloque_respuesta_text));
    }

    @Test
    public void elDetalleDeLaNotificacionNoSeReabreAlVolverASuFila() {
        entrarComoPadre();
        // Twenty extra messages make the list longer than the screen, so rows are recycled when
        // scrolling.
        masMensajes(20);
        Intent aviso = new Intent(app, MenuUsuario.class).putExtra("idNotificacion", true).putExtra("idContenido", "103,2");
        MenuUsuario menu = Robolectric.buildActivity(MenuUsuario.class, aviso).setup().get();
        RecyclerView lista = historial(menu.getSupportFragmentManager().findFragmentByTag("fragmento").getView());
        // Close the detail that the notification opened, so any reopening later would show as a
        // showing dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogo_historial_detalle_bt_cancelar).performClick();
        // down the list and back up: message 2's row is bound again
        lista.scrollBy(0, 10000);
        lista.scrollBy(0, -10000);
        // Run the binds and posts the scroll queued before checking that no dialog came back.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // nor does the Historial tab's reload of the list
        final RecyclerView.Adapter anterior = lista.getAdapter();
        menu.findViewById(R.id.mensajeria_bt_historial).performClick();
        esperar(() -> lista.getAdapter() != anterior);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unMensajeVistoEnOtroEstadoDiceVistoEnUnaFilaReutilizada() {
        // Only the last copy, id 21, gets EstadoMensaje 1. The server is changed before logging in
        // so the first load already contains it.
        masMensajes(20).addProperty("EstadoMensaje", 1);
        View vista = abrirMensajeria(entrarComoPadre());
        vista.findViewById(R.id.mensajeria_bt_historial).performClick();
        RecyclerView lista = historial(vista);
        // Scrolling to the end binds position 19 into a row recycled from the top, and its status
        // must be rebound to Visto.
        lista.scrollBy(0, 10000);
        assertEquals("Visto", texto(lista.getLayoutManager().findViewByPosition(19), R.id.historial_tv_estado));
    }

    /** Adds n answered messages of Sofia's father (2) about her (103), ids 2 on; gives the last. */
    private JsonObject masMensajes(int n) {
        JsonObject mensaje = null;
        // Ids run from 2 to n+1, so n = 20 adds ids 2 to 21. With n of zero or less nothing is
        // added and null is returned.
        for (int id = 2; id < n + 2; id++) {
            mensaje = servidor.mensajes().get(0).getAsJsonObject().deepCopy();
            mensaje.addProperty("MensajeId", id);
            mensaje.addProperty("UsuarioId", 2);
            mensaje.addProperty("EstudianteId", 103);
            servidor.mensajes().add(mensaje);
        }
        return mensaje;
    }

    /** Waits until the history list shows its rows. */
    private RecyclerView historial(View vista) {
        final RecyclerView lista = vista.findViewById(R.id.mensajeria_rv_listado);
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getChildCount counts laid-out row views, so this only passes once at least one
                // row is bound, not merely once an adapter is set.
                return lista.getChildCount() > 0;
            }
        });
        return lista;
    }

    /** Taps a message-type tile and gives its form, laid out. */
    private static Dialog abrir(View tipo) {
        tipo.performClick();
        // Idling the main looper runs the queued show and layout, so the fetched dialog has its
        // views ready.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private View abrirMensajeria(final MenuUsuario menu) {
        menu.findViewById(R.id.btn_mensajeria_menu).performClick();
        // Tapping the menu button swaps in FragmentMensajeria; abierto gives that fragment so its
        // view can be searched.
        return abierto(menu, FragmentMensajeria.class).getView();
    }

    /** Opens the form's calendar, selects today to three days on and accepts: gives both dates. */
    private String[] elegirDias(TextView fecha) {
        fecha.performClick();
        Dialog calendario = ShadowDialog.getLatestDialog();
        // Both calendars start at the current time; luego is moved three days on, and add rolls
        // over into the next month when needed.
        Calendar hoy = Calendar.getInstance(), luego = Calendar.getInstance();
        luego.add(Calendar.DAY_OF_MONTH, 3);
        ((MaterialCalendarView) calendario.findViewById(R.id.calendarViewCitas)).selectRange(CalendarDay.from(hoy), CalendarDay.from(luego));
        calendario.findViewById(R.id.dialogo_calendario_bt_aceptar).performClick();
        // Let the accept handler update the form's date field before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // The pattern must match the one the app uses, since both the field text and the sent JSON
        // are compared with these strings.
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        return new String[]{formato.format(hoy.getTime()), formato.format(luego.getTime())};
    }
}
