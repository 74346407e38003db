/*
 * Covers the events screen for the signed-in parent: the list the server returns, filtering by a
 * picked date, the event detail with its image and video gallery, sharing an image, and confirming
 * attendance. Helpers open the list from the drawer header and wait for its rows. Others open a
 * detail by clicking a row and building the activity from the intent it recorded, and confirm
 * attendance through the confirmation dialog, returning the message of whichever dialog answers.
 * Attendance is checked on the server side through its asistenciasEvento list.
 */
package com.renrarel.goldenlionschool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.renrarel.goldenlionschool.PruebaConServidor;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.menu.MenuUsuario;
import com.renrarel.goldenlionschool.utils.YoutubeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class EventoActivityTest extends PruebaConServidor {

    /** Opens the events from the drawer header and waits for the list. */
    private EventoActivity abrirEventos() {
        MenuUsuario menu = entrarComoPadre();
        ((NavigationView) menu.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.menu_usuario_tv_evento).performClick();
        EventoActivity eventos = Robolectric.buildActivity(EventoActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // The server's data holds three events, so every test starting here first waits for all
        // three rows.
        esperarFilas(eventos, 3);
        return eventos;
    }

    private RecyclerView esperarFilas(EventoActivity eventos, final int filas) {
        final RecyclerView lista = eventos.findViewById(R.id.evento_rv_lista);
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Adapter count and laid-out child count must both match, because later steps
                // click and read child views rather than adapter items; zero rows also passes once
                // an adapter is set.
                return lista.getAdapter() != null && lista.getAdapter().getItemCount() == filas && lista.getChildCount() == filas;
            }
        });
        return lista;
    }

    private DetalleEventoActivity abrirDetalle(EventoActivity eventos, int fila) {
        ((RecyclerView) eventos.findViewById(R.id.evento_rv_lista)).getChildAt(fila).performClick();
        // The detail is built from the intent the row click recorded, so it sees the extras the
        // list passes for that row.
        return Robolectric.buildActivity(DetalleEventoActivity.class, shadowOf(eventos).getNextStartedActivity()).setup().get();
    }

    /** Confirms attendance in the detail and gives the message of the dialog that answers. */
    private String confirmar(DetalleEventoActivity detalle) {
        detalle.findViewById(R.id.bt_detalleEvento_asistir).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogo_confirmacion_bt_aceptar).performClick();
        Dialog dialogo = esperarDialogo();
        // A success reply carries dialogo_tv_mensaje and other replies carry
        // dialogo_error_tv_mensaje; reading whichever the dialog has lets a refusal be compared as
        // text too.
        return texto(dialogo, dialogo.findViewById(R.id.dialogo_tv_mensaje) != null ? R.id.dialogo_tv_mensaje : R.id.dialogo_error_tv_mensaje);
    }

    /**
     * The month is zero-based, as DatePicker takes it, so 5 picks the sixth month.
     */
    private void elegirFecha(EventoActivity eventos, int anio, int mes, int dia) {
        eventos.findViewById(R.id.evento_bt_fecha).performClick();
        DatePickerDialog selector = (DatePickerDialog) ShadowDialog.getLatestDialog();
        selector.updateDate(anio, mes, dia);
        // The positive button applies the chosen date, which refilters the list.
        selector.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void confirmaLaAsistenciaAUnEvento() {
        EventoActivity eventos = abrirEventos();
        RecyclerView lista = (RecyclerView) eventos.findViewById(R.id.evento_rv_lista);
        assertEquals("Feria de ciencias", texto(lista.getChildAt(0), R.id.evento_tv_nombre));
        assertEquals("13/06/2025", texto(lista.getChildAt(0), R.id.evento_tv_fecha));

        DetalleEventoActivity detalle = abrirDetalle(eventos, 0);
        View raiz = detalle.getWindow().getDecorView();
        assertEquals("Feria de ciencias", texto(raiz, R.id.tv_detalleEvento_titulo));
        // The date line joins the start and end with " al ", here the same day for a one-day
        // event.
        assertEquals("13/06/2025 al 13/06/2025", texto(raiz, R.id.tv_detalleEvento_fecha));
        assertEquals("Los estudiantes presentan sus proyectos en el patio central.", texto(raiz, R.id.tv_detalleEvento_detalle).trim());
        RecyclerView galeria = detalle.findViewById(R.id.rv_detalleEvento);
        // Two gallery items: the first, an image, opens a dialog titled with its caption; the
        // second, a video, starts YoutubeView with the id in the "video" extra.
        assertEquals(2, galeria.getAdapter().getItemCount());
        galeria.getChildAt(0).performClick();
        assertEquals("Proyectos", texto(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialogo_tv_titulo));
        galeria.getChildAt(1).performClick();
        Intent video = shadowOf(detalle).getNextStartedActivity();
        assertEquals(YoutubeView.class.getName(), video.getComponent().getClassName());
        assertEquals("feria0000003", video.getStringExtra("video"));

        assertEquals("Su asistencia a Feria de ciencias fue confirmada", confirmar(detalle));
        // Exactly one attendance is stored, linking event 1 with user 2 and student 103, the
        // parent and student that sign-in gives.
        assertEquals(1, servidor.lista("asistenciasEvento").size());
        JsonObject asistencia = servidor.lista("asistenciasEvento").get(0).getAsJsonObject();
        assertEquals(1, asistencia.get("EventoId").getAsInt());
        assertEquals(2, asistencia.get("UsuarioId").getAsInt());
        assertEquals(103, asistencia.get("EstudianteId").getAsInt());
    }

    @Test
    public void filtraPorLaFechaElegidaYTodosMuestraLaLista() {
        EventoActivity eventos = abrirEventos();
        elegirFecha(eventos, 2025, 5, 21);
        assertEquals("Kermesse familiar", texto(esperarFilas(eventos, 1).getChildAt(0), R.id.evento_tv_nombre));
        // a second date looks in the whole list, not in the first date's result
        elegirFecha(eventos, 2025, 5, 6);
        assertEquals("Dia del maestro", texto(esperarFilas(eventos, 1).getChildAt(0), R.id.evento_tv_nombre));
        elegirFecha(eventos, 2025, 5, 7);
        esperarFilas(eventos, 0);
        eventos.findViewById(R.id.evento_bt_todos).performClick();
        esperarFilas(eventos, 3);
    }

    @Test
    public void salirMientrasConfirmaNoDejaDialogos() {
        EventoActivity eventos = abrirEventos();
        ((RecyclerView) eventos.findViewById(R.id.evento_rv_lista)).getChildAt(0).performClick();
        // The detail is fully set up, then pause, stop and destroy run its real teardown while the
        // confirmation request is still pending.
        ActivityController<DetalleEventoActivity> detalle = Robolectric.buildActivity(DetalleEventoActivity.class, shadowOf(eventos).getNextStartedActivity()).setup();
        detalle.get().findViewById(R.id.bt_detalleEvento_asistir).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogo_confirmacion_bt_aceptar).performClick();
        Dialog cargando = ShadowDialog.getLatestDialog();
        detalle.pause().stop().destroy();
        assertFalse(cargando.isShowing());

        // the stand-in's answer opens no dialog on the gone screen
        dejarPasar(1500);
        // Once the reply has had time to arrive, the latest dialog is not showing, so no result
        // dialog was opened on the gone screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void laImagenDelEventoSeComparteComoContenidoConPermisoDeLectura() throws Exception {
        // Row 1 is the second event, whose first gallery item has a share button.
        DetalleEventoActivity detalle = abrirDetalle(abrirEventos(), 1);
        ((RecyclerView) detalle.findViewById(R.id.rv_detalleEvento)).getChildAt(0).findViewById(R.id.card_iv_comparir).performClick();
        Intent imagen = shadowOf(detalle).getNextStartedActivity();
        Uri archivo = imagen.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", archivo.getScheme());
        // The file is shared as a content Uri with read permission granted, and it must open
        // through the resolver and yield at least one byte; the FileProvider cache cleared in the
        // base class lets it resolve in this test's own data folder.
        assertNotEquals(0, imagen.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertNotEquals(-1, detalle.getContentResolver().openInputStream(archivo).read());
    }

    @Test
    public void unVideoDelEventoConMasParametrosAbreSoloSuId() {
        DetalleEventoActivity detalle = abrirDetalle(abrirEventos(), 1);
        ((RecyclerView) detalle.findViewById(R.id.rv_detalleEvento)).getChildAt(1).performClick();
        // This event's video entry carries more than its id, and only the id reaches the extra.
        assertEquals("maestro0004", shadowOf(detalle).getNextStartedActivity().getStringExtra("video"));
    }

    @Test
    public void laAsistenciaSeConfirmaUnaVezYSoloSiElEventoLaPide() {
        EventoActivity eventos = abrirEventos();
        DetalleEventoActivity sinConfirmar = abrirDetalle(eventos, 1);
        assertEquals("Dia del maestro", texto(sinConfirmar.getWindow().getDecorView(), R.id.tv_detalleEvento_titulo));
        // An event that asks for no confirmation hides the attend button entirely.
        assertEquals(View.GONE, sinConfirmar.findViewById(R.id.bt_detalleEvento_asistir).getVisibility());

        DetalleEventoActivity kermesse = abrirDetalle(eventos, 2);
        assertEquals("Su asistencia a Kermesse familiar fue confirmada", confirmar(kermesse));
        // A second confirmation of the same event gets the already-confirmed message, and the
        // server still holds a single attendance.
        assertEquals("Ya confirmo su asistencia a este evento", confirmar(kermesse));
        assertEquals(1, servidor.lista("asistenciasEvento").size());
    }
}
