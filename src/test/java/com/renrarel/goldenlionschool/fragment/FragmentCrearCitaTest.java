/*
 * Tests booking an appointment from the academic submenu on a phone-sized screen: choosing next
 * Monday, a person and a slot, confirming, and seeing the booking in the user's own appointment
 * list. It also covers the rejections for no chosen slot, a slot taken meanwhile, a family that
 * falls into arrears, and an empty staff list. The server fixture's lists are edited in place
 * mid-test, so later requests see the change. abrirCitas waits for the first person list.
 * pedirLunes sets the date through the DatePicker dialog. elegirLunes adds a wait for a fresh slot
 * adapter via esperarHorarios. selectorDe finds the DatePicker in the dialog's view tree.
 */
package com.renrarel.goldenlionschool.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrarel.goldenlionschool.PruebaConServidor;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.menu.MenuUsuario;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

// A phone's height, so the slot list shows more than one slot
@Config(qualifiers = "w360dp-h640dp")
public class FragmentCrearCitaTest extends PruebaConServidor {

    @Test
    public void reservaUnHorarioLibreYLoVeEnMisCitas() {
        MenuUsuario menu = entrarComoPadre();
        View vista = abrirCitas(menu);
        // The chosen date comes back as dd/MM/yyyy and is reused in the expected messages below.
        String lunes = elegirLunes(menu, vista);
        Spinner personas = vista.findViewById(R.id.sp_crear_cita_tutor);
        assertEquals(2, personas.getAdapter().getCount());
        // Each person entry reads name, " - ", a newline and the role.
        assertEquals("Ana Gutierrez - \nTutora de 3ro A", personas.getAdapter().getItem(0));
        RecyclerView horarios = vista.findViewById(R.id.rv_reserva_horario_lista);
        assertEquals(2, horarios.getAdapter().getItemCount());
        assertEquals("08:30 - 09:00", texto(horarios.getChildAt(1), R.id.card_tv_horario_hora));

        horarios.getChildAt(1).performClick();
        ((Spinner) vista.findViewById(R.id.sp_crear_cita_motivo)).setSelection(1);
        vista.findViewById(R.id.bt_cita_confirmar).performClick();
        Dialog confirmar = ShadowDialog.getLatestDialog();
        // The confirmation joins the person's spinner text, the date and the reason label.
        assertEquals("Confirmar Cita\nAna Gutierrez - \nTutora de 3ro A a las:\n" + lunes + "\nMotivo: Rendimiento académico",
                texto(confirmar, R.id.dialogo_confirmacion_tv_mensaje));
        confirmar.findViewById(R.id.dialogo_confirmacion_bt_aceptar).performClick();
        assertEquals("Su cita con Ana Gutierrez quedo registrada para el " + lunes + ", 08:30 - 09:00",
                texto(esperarDialogo(), R.id.dialogo_tv_mensaje));
        // The fixture starts with two appointments, so the new one sits at index 2. It must carry
        // receptor 11, the logged-in parent 2, student 103 and reason 2, which is spinner index 1
        // plus one.
        JsonObject cita = servidor.citas().get(2).getAsJsonObject();
        assertEquals(11, cita.get("FuncionarioReseptorId").getAsInt());
        assertEquals(2, cita.get("FuncionarioSolicitanteId").getAsInt());
        assertEquals(103, cita.get("EstudianteId").getAsInt());
        assertEquals(2, cita.get("Motivo").getAsInt());

        vista.findViewById(R.id.mis_citas).performClick();
        final RecyclerView citas = abierto(menu, FragmentMisCitas.class).getView().findViewById(R.id.documento_rv_card);
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The new booking is the second row, so the wait needs more than one child.
                return citas.getChildCount() > 1;
            }
        });
        assertEquals(2, citas.getAdapter().getItemCount());
        View nueva = citas.getChildAt(1);
        assertEquals(lunes, texto(nueva, R.id.cita_tv_fecha));
        assertEquals("Ana Gutierrez", texto(nueva, R.id.cita_tv_tutor));
        // The list writes the reason with a capital A, unlike the confirmation dialog, so each
        // screen is checked against its own label.
        assertEquals("Motivo: Rendimiento Académico", texto(nueva, R.id.cita_tv_motivo));
        assertEquals("Pendiente", texto(nueva, R.id.cita_tv_estado));
    }

    @Test
    public void sinHorarioNoSeConfirmaYUnHorarioYaTomadoSeRechaza() {
        MenuUsuario menu = entrarComoPadre();
        View vista = abrirCitas(menu);
        String lunes = elegirLunes(menu, vista);
        // The teacher's slot adapter is kept so the wait can spot the new adapter that comes with
        // the staff list.
        RecyclerView.Adapter docente = ((RecyclerView) vista.findViewById(R.id.rv_reserva_horario_lista)).getAdapter();
        // Switching to staff puts the psychologist in the spinner and loads her slots.
        vista.findViewById(R.id.tv_cita_persona).performClick();
        RecyclerView horarios = esperarHorarios(vista, docente);
        assertEquals("Patricia Flores - \nPsicologa", ((Spinner) vista.findViewById(R.id.sp_crear_cita_tutor)).getSelectedItem());
        vista.findViewById(R.id.bt_cita_confirmar).performClick();
        // Confirming with no slot chosen must stop at this error dialog.
        assertEquals("Seleccione un horario", texto(ShadowDialog.getLatestDialog(), R.id.dialogo_error_tv_mensaje));

        // Another family books the psychologist's first slot meanwhile
        JsonObject otra = servidor.citas().get(1).getAsJsonObject().deepCopy();
        // The copied appointment is moved onto the chosen Monday so the server sees that slot as
        // taken.
        otra.addProperty("Fecha", lunes);
        servidor.citas().add(otra);
        // The slot list was fetched before the copy, so it still offers 14:00 - 14:30.
        assertEquals("14:00 - 14:30", texto(horarios.getChildAt(0), R.id.card_tv_horario_hora));
        horarios.getChildAt(0).performClick();
        vista.findViewById(R.id.bt_cita_confirmar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogo_confirmacion_bt_aceptar).performClick();
        assertEquals("El horario elegido ya esta ocupado", texto(esperarDialogo(), R.id.dialogo_error_tv_mensaje));
        // Three means the two original appointments plus the copy: the rejected booking stored
        // nothing.
        assertEquals(3, servidor.citas().size());
    }

    @Test
    public void unaFamiliaQueCaeEnMoraAlReservarSaleDeLaSesionYEnMoraNoVeHorarios() {
        MenuUsuario menu = entrarComoPadre();
        View vista = abrirCitas(menu);
        elegirLunes(menu, vista);
        ((RecyclerView) vista.findViewById(R.id.rv_reserva_horario_lista)).getChildAt(0).performClick();
        // The student is put into arrears after the slots were loaded, so only the booking request
        // sees it.
        servidor.lista("estudiantes").get(2).getAsJsonObject().addProperty("Mora", true);
        vista.findViewById(R.id.bt_cita_confirmar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogo_confirmacion_bt_aceptar).performClick();
        Dialog mora = esperarDialogo();
        assertTrue(texto(mora, R.id.dialogo_error_tv_mensaje).contains("cuotas pendientes"));
        // Closing the warning with its close icon must end the session too.
        mora.findViewById(R.id.dialogo_error_iv_cerrar).performClick();
        assertSesionCerrada(menu);
        // No appointment was stored for the rejected booking.
        assertEquals(2, servidor.citas().size());

        // The overdue family logging in afresh must get the warning as soon as appointments are
        // opened.
        MenuUsuario moroso = entrar("6789012", "72233344");
        moroso.findViewById(R.id.btn_academico_menu).performClick();
        moroso.findViewById(R.id.ly_citas_menu).performClick();
        assertTrue(texto(esperarDialogo(), R.id.dialogo_error_tv_mensaje).contains("cuotas pendientes"));
    }

    @Test
    public void sinPersonalNiDocentesNoQuedaNadieNiHorarioAnteriorQueConfirmar() {
        // The school lists no staff
        JsonArray funcionarios = servidor.lista("funcionarios");
        // The loop walks backwards so that removing an element never skips the one after it.
        for (int i = funcionarios.size() - 1; i >= 0; i--) {
            if ("Personal".equals(funcionarios.get(i).getAsJsonObject().get("Tipo").getAsString())) {
                funcionarios.remove(i);
            }
        }
        MenuUsuario menu = entrarComoPadre();
        View vista = abrirCitas(menu);
        elegirLunes(menu, vista);
        RecyclerView horarios = vista.findViewById(R.id.rv_reserva_horario_lista);
        // A slot is picked now so the test can check it does not survive the empty reload.
        horarios.getChildAt(1).performClick();

        // Then no teacher either: Monday asked again brings nobody
        while (funcionarios.size() > 0) {
            funcionarios.remove(0);
        }
        // pedirLunes is used instead of elegirLunes because no new slot adapter will arrive to
        // wait for.
        pedirLunes(menu, vista);
        final Dialog espera = ShadowDialog.getLatestDialog();
        // The dialog captured right after the request closes once the empty answer has been
        // handled.
        esperar(() -> !espera.isShowing());
        Spinner personas = vista.findViewById(R.id.sp_crear_cita_tutor);
        // Both adapters are cleared, so the earlier person and slot cannot be confirmed.
        assertNull(horarios.getAdapter());
        assertNull(personas.getAdapter());
        // Neither the teacher tab nor the staff tab can bring back a person list when the server
        // returned nobody.
        vista.findViewById(R.id.tv_cita_tutor).performClick();
        assertNull(personas.getAdapter());
        vista.findViewById(R.id.tv_cita_persona).performClick();
        assertNull(personas.getAdapter());
        vista.findViewById(R.id.bt_cita_confirmar).performClick();
        // Confirming shows no new dialog: the latest is still the waiting dialog.
        assertSame(espera, ShadowDialog.getLatestDialog());
    }

    @Test
    public void misCitasDejadasAntesDeLaRespuestaCierranSuEspera() {
        MenuUsuario menu = entrarComoPadre();
        abrirCitas(menu).findViewById(R.id.mis_citas).performClick();
        // Leaving the appointment list while its request is pending is handed to
        // salirAntesDeLaRespuesta.
        salirAntesDeLaRespuesta(menu);
    }

    /** Academic submenu, then appointments: waits for the first listing of teachers. */
    private View abrirCitas(MenuUsuario menu) {
        menu.findViewById(R.id.btn_academico_menu).performClick();
        menu.findViewById(R.id.ly_citas_menu).performClick();
        final View vista = abierto(menu, FragmentCrearCita.class).getView();
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((Spinner) vista.findViewById(R.id.sp_crear_cita_tutor)).getAdapter() != null;
            }
        });
        return vista;
    }

    /** Picks next Monday in the date picker and waits for that day's slots: gives the date. */
    private String elegirLunes(MenuUsuario menu, View vista) {
        RecyclerView.Adapter anterior = ((RecyclerView) vista.findViewById(R.id.rv_reserva_horario_lista)).getAdapter();
        String fecha = pedirLunes(menu, vista);
        esperarHorarios(vista, anterior);
        assertEquals(fecha, texto(vista, R.id.et_crear_cita_fecha));
        return fecha;
    }

    /** Picks next Monday in the date picker, which asks for that day's slots: gives the date. */
    private String pedirLunes(MenuUsuario menu, View vista) {
        // The do-while adds a day before each check, so the search starts tomorrow. If today is
        // Monday, it lands 7 days ahead.
        Calendar lunes = Calendar.getInstance();
        do {
            lunes.add(Calendar.DAY_OF_MONTH, 1);
        } while (lunes.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
        vista.findViewById(R.id.et_crear_cita_fecha).performClick();
        // The click shows a DialogFragment through a fragment transaction, so the looper is
        // drained before looking it up by the "Fecha" tag.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog selector = (AlertDialog) ((DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("Fecha")).getDialog();
        // Calendar.MONTH is zero-based, and updateDate takes the same zero-based month, so the
        // value passes through unchanged.
        selectorDe(selector.getWindow().getDecorView()).updateDate(lunes.get(Calendar.YEAR), lunes.get(Calendar.MONTH), lunes.get(Calendar.DAY_OF_MONTH));
        selector.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining again lets the positive button's date callback, and the slot request it starts,
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        // This format is what the date field is expected to show, as elegirLunes checks.
        return new SimpleDateFormat("dd/MM/yyyy").format(lunes.getTime());
    }

    /** Waits until the slot list holds a new adapter, laid out. */
    private RecyclerView esperarHorarios(View vista, final RecyclerView.Adapter anterior) {
        final RecyclerView horarios = vista.findViewById(R.id.rv_reserva_horario_lista);
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A new adapter instance is required, because the old slots can still be laid out
                // and would satisfy a child count on its own.
                return horarios.getAdapter() != anterior && horarios.getChildCount() > 0;
            }
        });
        return horarios;
    }

    private static DatePicker selectorDe(View vista) {
        if (vista instanceof DatePicker) {
            return (DatePicker) vista;
        }
        // This is a depth-first search. For a view that is not a ViewGroup the loop condition is
        // false at once, so leaves that are not pickers fall through to null.
        for (int i = 0; vista instanceof ViewGroup && i < ((ViewGroup) vista).getChildCount(); i++) {
            DatePicker hallado = selectorDe(((ViewGroup) vista).getChildAt(i));
            if (hallado != null) {
                return hallado;
            }
        }
        return null;
    }
}
