/*
 * Robolectric tests of the weekly snack menu, which is loaded from the test server for the
 * selected student. They cover switching between days, the shortcut into the messaging feeding
 * form and restoring both screens after the activity is recreated. They also cover the arrears
 * notice that ends the session. The dish list mixes header rows with dish rows, so item counts
 * include headers and the first dish sits at child 1.
 */
package com.renrarel.goldenlionschool.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.renrarel.goldenlionschool.PruebaConServidor;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.menu.MenuUsuario;
import com.renrarel.goldenlionschool.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

public class FragmentMeriendaTest extends PruebaConServidor {

    @Test
    public void muestraLaSemanaCambiaDeDiaYLlevaAlMensajeDeAlimentacion() {
        final MenuUsuario menu = entrarComoPadre();
        menu.findViewById(R.id.btn_alimentacion_menu).performClick();
        final View vista = abierto(menu, FragmentMerienda.class).getView();
        final RecyclerView dias = vista.findViewById(R.id.merienda_rv_dias);
        final RecyclerView platos = vista.findViewById(R.id.merienda_rv_menu);
        // Both lists fill asynchronously; at least two day rows must be laid out because child 1
        // is tapped below.
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return platos.getAdapter() != null && dias.getChildCount() > 1;
            }
        });
        assertEquals("09/06/2025", texto(vista, R.id.merienda_tv_fechainicio));
        assertEquals("13/06/2025", texto(vista, R.id.merienda_tv_fechafin));
        // The week from 09/06 to 13/06 gives one item per weekday.
        assertEquals(5, dias.getAdapter().getItemCount());
        // Lunes: the Merienda header and its two dishes, the Bebida header and its juice
        assertEquals(5, platos.getAdapter().getItemCount());
        assertEquals("Martes", texto(dias.getChildAt(1), R.id.card_menu_dias_tv_titulo));

        // Tapping a day rebinds the dish list; idling the looper applies it before the counts are
        // read.
        dias.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Martes: its empty Bebida leaves no header
        assertEquals(2, platos.getAdapter().getItemCount());
        assertEquals("Merienda", texto(platos.getChildAt(0), R.id.header_menu_titulo));
        assertEquals("Sandwich de queso", texto(platos.getChildAt(1), R.id.card_menu_tv_titulo));

        // The shortcut opens FragmentMensajeria and shows the feeding dialog at once; the
        // frequency spinner identifies that dialog.
        vista.findViewById(R.id.merienda_iv_mensajeria).performClick();
        abierto(menu, FragmentMensajeria.class);
        Dialog alimentacion = ShadowDialog.getLatestDialog();
        assertTrue(alimentacion.isShowing());
        assertNotNull(alimentacion.findViewById(R.id.dialogo_alimentacion_sp_frecuencia));
    }

    @Test
    public void unDiaSinMeriendaMuestraSuListaVaciaYElSiguienteLaSuya() {
        MenuUsuario menu = entrarComoPadreDeDos();
        ((Spinner) menu.findViewById(R.id.menu_usuario_sp_estudiante)).setSelection(2);
        // Idling for a second runs the selection handling, which stores the chosen student in
        // Preferences.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(102, new Preferences(app).getEstudianteId());
        menu.findViewById(R.id.btn_alimentacion_menu).performClick();
        View vista = abierto(menu, FragmentMerienda.class).getView();
        final RecyclerView dias = vista.findViewById(R.id.merienda_rv_dias);
        final RecyclerView platos = vista.findViewById(R.id.merienda_rv_menu);
        // At least three day rows must exist because child 2 is tapped below.
        esperar(() -> platos.getAdapter() != null && dias.getChildCount() > 2);
        // Inicial's week: Lunes, Martes with no snack, Miercoles, Viernes
        assertEquals(4, dias.getAdapter().getItemCount());

        dias.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A day without snacks gets an empty adapter, with not even a header.
        assertEquals(0, platos.getAdapter().getItemCount());
        dias.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 because child 0 is the Merienda header.
        assertEquals("Galletas de avena", texto(platos.getChildAt(1), R.id.card_menu_tv_titulo));
    }

    @Test
    public void alRehacerseLaPantallaVuelvenLaMeriendaYLaMensajeria() {
        entrarComoPadre();
        // After login, a plain activity is built without extras, so it opens on the main menu.
        ActivityController<MenuUsuario> control = Robolectric.buildActivity(MenuUsuario.class).setup();
        control.get().findViewById(R.id.btn_alimentacion_menu).performClick();
        abierto(control.get(), FragmentMerienda.class);
        // recreate destroys and rebuilds the activity; abierto then finds the restored fragment in
        // the new instance.
        control.recreate();
        final RecyclerView platos = abierto(control.get(), FragmentMerienda.class).getView().findViewById(R.id.merienda_rv_menu);
        esperar(() -> platos.getAdapter() != null);
        // Five items again, Monday's count, so the restored screen reloads the week on its first
        // day.
        assertEquals(5, platos.getAdapter().getItemCount());

        control.get().findViewById(R.id.btn_mensajeria_menu).performClick();
        abierto(control.get(), FragmentMensajeria.class);
        control.recreate();
        assertTrue(abierto(control.get(), FragmentMensajeria.class).getView().findViewById(R.id.mensajeria_sv_registrar).isShown());
    }

    @Test
    public void familiaEnMoraVeElAvisoYSaleDeLaSesion() {
        // Logs in with the account the test server treats as having unpaid fees.
        MenuUsuario menu = entrar("6789012", "72233344");
        menu.findViewById(R.id.btn_alimentacion_menu).performClick();
        Dialog mora = esperarDialogo();
        assertTrue(texto(mora, R.id.dialogo_error_tv_mensaje).contains("cuotas pendientes"));

        mora.findViewById(R.id.dialogo_error_bt_aceptar).performClick();
        // Accepting the notice clears the stored student id to 0 before the session is closed.
        assertEquals(0, new Preferences(app).getEstudianteId());
        assertSesionCerrada(menu);
    }
}
