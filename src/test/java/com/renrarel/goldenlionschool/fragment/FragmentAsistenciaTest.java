/*
 * Tests the attendance screen reached from the academic submenu: the period spinner and the course
 * list with attended and absent percentages, then the detail fragment with its pie chart and its
 * list of class dates. For the family with overdue fees it checks the warning that ends the
 * session, and that leaving before the server answers is handled by salirAntesDeLaRespuesta.
 * abrirAsistencia clicks the submenu button and then the attendance entry.
 */
package com.renrarel.goldenlionschool.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.renrarel.goldenlionschool.PruebaConServidor;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.menu.MenuUsuario;

import org.junit.Test;

import java.util.List;

public class FragmentAsistenciaTest extends PruebaConServidor {

    @Test
    public void periodoListaYDetalleConSuTortaYSusFechas() {
        final MenuUsuario menu = entrarComoPadre();
        abrirAsistencia(menu);
        View vista = abierto(menu, FragmentAsistencia.class).getView();
        final RecyclerView cursos = vista.findViewById(R.id.rv_asistencia);
        esperar(() -> cursos.getChildCount() > 0);
        Spinner periodos = vista.findViewById(R.id.sp_asistencia_periodo);
        assertEquals(1, periodos.getAdapter().getCount());
        assertEquals("1er Trimestre 2025", periodos.getSelectedItem());
        assertEquals(1, cursos.getAdapter().getItemCount());
        View fila = cursos.getChildAt(0);
        assertEquals("Matematicas", texto(fila, R.id.tv_asistencia_materia));
        assertEquals("Ana Gutierrez", texto(fila, R.id.tv_asistencia_profesor));
        // The percentages match the detail below: 4 absences out of 20 classes is 20% absent, and
        // 16 out of 20 is 80% attended.
        assertEquals("80%", texto(fila, R.id.item_masisp_progasispor));
        assertEquals("20%", texto(fila, R.id.item_masisp_progfalpor));

        fila.performClick();
        View detalle = abierto(menu, FragmentDetalleAsisitencia.class).getView();
        assertEquals("Prof.: Ana Gutierrez", texto(detalle, R.id.tv_asistencia_profesor));
        assertEquals("Total Clases  20", texto(detalle, R.id.tv_detalleasistencia_total));
        assertEquals("Faltas  4", texto(detalle, R.id.tv_detalleasistencia_faltas));
        // The pie has three slices in a fixed order: attended 80, absent 20 (labelled "Faltas")
        // and a third slice at 0.
        List<PieEntry> torta = ((PieChart) detalle.findViewById(R.id.masistencia_apiechart)).getData().getDataSet().getValues();
        assertEquals(3, torta.size());
        assertEquals(80f, torta.get(0).getValue(), 0f);
        assertEquals(20f, torta.get(1).getValue(), 0f);
        assertEquals(0f, torta.get(2).getValue(), 0f);
        assertEquals("Faltas", torta.get(1).getLabel());
        RecyclerView fechas = detalle.findViewById(R.id.rv_asistencia);
        // The date list is filled by work queued on the main looper, so it is drained before
        // counting the 20 rows, one per class.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, fechas.getAdapter().getItemCount());
        assertEquals("03/02/2025", texto(fechas.getChildAt(0), R.id.item_masisa_fecha));
        // The second class date is marked "F" in its observation column.
        assertEquals("F", texto(fechas.getChildAt(1), R.id.item_masisa_obs));
    }

    @Test
    public void familiaEnMoraVeElAvisoYSaleDeLaSesion() {
        // These credentials belong to the fixture family with overdue fees.
        MenuUsuario menu = entrar("6789012", "72233344");
        abrirAsistencia(menu);
        Dialog mora = esperarDialogo();
        assertTrue(texto(mora, R.id.dialogo_error_tv_mensaje).contains("cuotas pendientes"));

        mora.findViewById(R.id.dialogo_error_bt_aceptar).performClick();
        // Accepting the overdue-fees warning must close the session.
        assertSesionCerrada(menu);
    }

    @Test
    public void familiaEnMoraQueSaleAntesDeLaRespuestaNoVeNingunAviso() {
        MenuUsuario menu = entrar("6789012", "72233344");
        abrirAsistencia(menu);
        salirAntesDeLaRespuesta(menu);
    }

    private static void abrirAsistencia(MenuUsuario menu) {
        menu.findViewById(R.id.btn_academico_menu).performClick();
        menu.findViewById(R.id.ly_asistencia_menu).performClick();
    }
}
