/*
 * Robolectric tests of the grades screen and its related views. They cover per-subject term
 * averages, the qualitative tab and a subject's detail with its literal and numeric grades. They
 * also cover the scale dialog, report-card downloads that need the storage permission, and the
 * statistics chart activity, including when it is offline. Last are the two arrears outcomes. The
 * class-wide Config installs AlmacenamientoHeredado in place of DownloadManager.Request's
 * public-folder destination, so download requests can be enqueued and inspected through
 * ShadowDownloadManager.
 */
package com.renrarel.goldenlionschool.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.renrarel.goldenlionschool.PruebaConServidor;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.activity.CharActivity;
import com.renrarel.goldenlionschool.menu.MenuUsuario;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@Config(shadows = FragmentNotasTest.AlmacenamientoHeredado.class)
public class FragmentNotasTest extends PruebaConServidor {

    /**
     * Robolectric's Request takes every app on Android 10+ to scoped storage, where a download's
     * folder must be a standard one; this app targets 27 and keeps the phone's legacy storage,
     * where its own folder is simply created.
     */
    @Implements(DownloadManager.Request.class)
    public static class AlmacenamientoHeredado extends ShadowDownloadManager.ShadowRequest {
        /**
         * Robolectric injects the Request being shadowed, so the method can return it for chained
         * calls.
         */
        @RealObject
        DownloadManager.Request solicitud;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String tipo, String ruta) {
            File carpeta = Environment.getExternalStoragePublicDirectory(tipo);
            // The folder is created first so the destination below it can be set without failing.
            carpeta.mkdirs();
            setDestinationFromBase(carpeta, ruta);
            return solicitud;
        }
    }

    @Test
    public void muestraLasNotasYElDetalleDeUnaMateria() {
        MenuUsuario menu = entrarComoPadre();
        View vista = abrirNotas(menu);
        assertEquals("Sofia Mendoza", texto(vista, R.id.tv_notas_estudiante));
        assertEquals("3ro A Primaria", texto(vista, R.id.tv_notas_grado));
        // Term averages for the whole student; the subject rows below carry their own per-term
        // averages.
        assertEquals("65", texto(vista, R.id.tv_notas_promedio_n1));
        assertEquals("72", texto(vista, R.id.tv_notas_promedio_n2));
        RecyclerView materias = vista.findViewById(R.id.rv_notas);
        assertEquals(3, materias.getAdapter().getItemCount());
        assertEquals("Matematicas", texto(materias.getChildAt(0), R.id.tv_notas_materia));
        assertEquals("59", texto(materias.getChildAt(0), R.id.tv_notas_promedio_n1));
        assertEquals("61", texto(materias.getChildAt(0), R.id.tv_notas_promedio_n4));

        ((TabHost) vista.findViewById(R.id.tabshostGaleria)).setCurrentTab(1);
        // Switching to the second tab binds the qualitative list, whose grades are letters such as
        // DA.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cualitativa = vista.findViewById(R.id.rv_notas_cualitativa);
        assertEquals(1, cualitativa.getAdapter().getItemCount());
        assertEquals("Responsabilidad", texto(cualitativa.getChildAt(0), R.id.tv_notas_materia));
        assertEquals("DA", texto(cualitativa.getChildAt(0), R.id.tv_notas_promedio_n2));

        materias.getChildAt(0).performClick();
        View detalle = abierto(menu, FragmentNotaDetalle.class).getView();
        assertEquals("Matematicas", texto(detalle, R.id.nota_detalle_tv_materia));
        // The detail has one tab per evaluation, four here.
        assertEquals(4, ((TabLayout) detalle.findViewById(R.id.nota_detalle_tl_evaluaciones)).getTabCount());
        final RecyclerView temas = detalle.findViewById(R.id.nota_detalle_rv_lista);
        // Let the detail list bind before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, temas.getAdapter().getItemCount());
        assertEquals("Numeros y operaciones", texto(temas.getChildAt(0), R.id.tv_notas_materia_detalle));
        assertEquals("DA", texto(temas.getChildAt(0), R.id.tv_notas_materia_detalle_nota));
        detalle.findViewById(R.id.nota_detalle_bt_tipo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The type button switches from literal to numeric grades: the same topic's DA becomes 55,
        // which falls in the 51-75 range the scale gives for DA.
        assertEquals("55", texto(temas.getChildAt(0), R.id.tv_notas_materia_detalle_nota));
    }

    @Test
    public void escalaDeCalificacionAlternaEntreLiteralYNumerico() {
        View vista = abrirNotas(entrarComoPadre());
        vista.findViewById(R.id.info).performClick();
        // The dialog's content view is the root in which the scale's TextViews are searched.
        View escala = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        TextView literal = escala.findViewById(R.id.tv_detalleNota_literal);
        TextView numerico = escala.findViewById(R.id.tv_detalleNota_numerico);

        // Choosing numeric rewrites the scale lines and underlines only the chosen option.
        numerico.performClick();
        assertEquals("Rangos de calificaciones", texto(escala, R.id.tv_titulo));
        assertEquals("DA = Valor entre 51-75", texto(escala, R.id.tv_o3));
        assertTrue(subrayado(numerico));
        assertFalse(subrayado(literal));

        literal.performClick();
        assertEquals("DA = Desarrollo aceptable", texto(escala, R.id.tv_o3));
        assertTrue(subrayado(literal));
        assertFalse(subrayado(numerico));
    }

    @Test
    public void boletinDisponibleSeDescargaYElQueFaltaNo() {
        View vista = abrirNotas(entrarComoPadre());
        // Without WRITE_EXTERNAL_STORAGE the tap only asks for permission, with a confirmation
        // dialog.
        vista.findViewById(R.id.boletines).performClick();
        Dialog permiso = ShadowDialog.getLatestDialog();
        assertEquals("Para realizar la acci\u00f3n acepta el siguiente permiso.",
                texto(permiso.findViewById(android.R.id.content), R.id.dialogo_confirmacion_tv_mensaje));
        permiso.dismiss();

        // With the permission granted, the same tap loads the report-card list from the server
        // instead.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        vista.findViewById(R.id.boletines).performClick();
        Dialog boletines = esperarDialogo();
        ShadowDownloadManager descargas = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        boletines.findViewById(R.id.tv_o1).performClick();
        // Exactly one download is enqueued for the first term.
        assertEquals(1, descargas.getRequestCount());
        ShadowDownloadManager.ShadowRequest pedido = shadowOf(descargas.getRequest(0));
        // The file URL is built on the server's base URL and names student 103 and term 1.
        assertEquals(servidor.url() + "archivos/boletin-103-1.pdf", pedido.getUri().toString());
        assertEquals("Descargando Boletin 1er Trimestre", pedido.getTitle().toString());

        // the 3rd term has no grades yet: the server marks it not available
        boletines.findViewById(R.id.tv_o3).performClick();
        // An unavailable term only shows a toast, whose text ends in a space, and enqueues
        // nothing.
        assertEquals("No Disponible ", ShadowToast.getTextOfLatestToast());
        assertEquals(1, descargas.getRequestCount());
    }

    @Test
    public void estadisticasDanUnaBarraPorPeriodoDeTodasLasAreasODeUna() {
        MenuUsuario menu = entrarComoPadre();
        abrirNotas(menu).findViewById(R.id.estadistica).performClick();
        // The statistics button starts CharActivity, which is then built from the recorded intent.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(CharActivity.class.getName(), intent.getComponent().getClassName());
        CharActivity grafica = Robolectric.buildActivity(CharActivity.class, intent).setup().get();
        final BarChart chart = grafica.findViewById(R.id.chart);
        final Spinner areas = grafica.findViewById(R.id.sp_estadisticas);
        // The spinner adapter is set once the data has arrived, so the chart is filled by then.
        esperar(() -> areas.getAdapter() != null);
        BarDataSet barras = chart.getData().getDataSets().get(0);
        // the 3rd term has no grades: two bars, each the mean of the areas' averages
        assertEquals(2, barras.getValues().size());
        assertEquals(64.5f, barras.getValues().get(0).getY(), 0.01f);
        assertEquals(71.83f, barras.getValues().get(1).getY(), 0.01f);
        // The X-axis formatter turns bar index 1 into the second term's name.
        assertEquals("2do Trimestre", chart.getXAxis().getValueFormatter().getFormattedValue(1f, chart.getXAxis()));
        assertEquals(4, areas.getAdapter().getCount());
        assertEquals("Todos", areas.getAdapter().getItem(0));

        // Position 1 is Matematicas; its bars replace the all-areas data set.
        areas.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        barras = chart.getData().getDataSets().get(0);
        assertEquals("Matematicas", barras.getLabel());
        assertEquals(58.5f, barras.getValues().get(0).getY(), 0.01f);
        assertEquals(64f, barras.getValues().get(1).getY(), 0.01f);
    }

    @Test
    public void sinConexionLasEstadisticasNoQuedanCargando() {
        MenuUsuario menu = entrarComoPadre();
        abrirNotas(menu).findViewById(R.id.estadistica).performClick();
        // Stopping the server after the tap but before CharActivity starts makes the activity's
        // own request fail.
        servidor.detener();
        Robolectric.buildActivity(CharActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        Dialog cargando = ShadowDialog.getLatestDialog();
        // String.valueOf handles the case where no toast exists yet; the failure is reported as a
        // toast naming the exception.
        esperar(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ConnectException"));
        // The loading dialog must be dismissed on failure as well as on success.
        assertFalse(cargando.isShowing());
    }

    @Test
    public void familiaEnMoraVeElAvisoYAlCerrarloSaleDeLaSesion() {
        MenuUsuario menu = entrar("6789012", "72233344");
        menu.findViewById(R.id.btn_academico_menu).performClick();
        menu.findViewById(R.id.ly_notas_menu).performClick();
        Dialog mora = esperarDialogo();
        assertTrue(texto(mora, R.id.dialogo_error_tv_mensaje).contains("cuotas pendientes"));

        // The close icon ends the session just as the accept button does.
        mora.findViewById(R.id.dialogo_error_iv_cerrar).performClick();
        assertFalse(mora.isShowing());
        assertSesionCerrada(menu);
    }

    @Test
    public void familiaEnMoraQueSaleAntesDeLaRespuestaNoVeNingunAviso() {
        MenuUsuario menu = entrar("6789012", "72233344");
        menu.findViewById(R.id.btn_academico_menu).performClick();
        menu.findViewById(R.id.ly_notas_menu).performClick();
        // The base-class helper performs this test's checks.
        salirAntesDeLaRespuesta(menu);
    }

    /** Opens grades from the academic submenu and waits for the subjects to be listed. */
    private View abrirNotas(MenuUsuario menu) {
        menu.findViewById(R.id.btn_academico_menu).performClick();
        menu.findViewById(R.id.ly_notas_menu).performClick();
        View vista = abierto(menu, FragmentNotas.class).getView();
        final RecyclerView materias = vista.findViewById(R.id.rv_notas);
        // Waiting for a bound row means the grades response has been applied to the list.
        esperar(() -> materias.getChildCount() > 0);
        return vista;
    }

    private static boolean subrayado(TextView vista) {
        CharSequence texto = vista.getText();
        // A plain String gives false; only a Spanned text with an UnderlineSpan gives true.
        return texto instanceof Spanned && ((Spanned) texto).getSpans(0, texto.length(), UnderlineSpan.class).length > 0;
    }
}
