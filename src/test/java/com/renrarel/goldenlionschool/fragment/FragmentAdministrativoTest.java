/*
 * Tests the administrative submenu of MenuUsuario, with the storage shadow declared in
 * FragmentNotasTest installed for every test. Covered are the fee list and its paid and pending
 * colours, the document list and its download request, the offline notice, closing the waiting
 * dialog when the user leaves or the connection fails, and the requirements screen with its back
 * arrow. abrir clicks the submenu button and then an entry, and returns the view of the fragment
 * that abierto reports for the expected class.
 */
package com.renrarel.goldenlionschool.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.renrarel.goldenlionschool.PruebaConServidor;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.menu.MenuUsuario;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Fees, documents and requirements: the administrative submenu. */
@Config(shadows = FragmentNotasTest.AlmacenamientoHeredado.class)
public class FragmentAdministrativoTest extends PruebaConServidor {

    @Test
    public void cuotasPagadasYPendientesConSuColor() {
        // This test uses the fixture account with two children, whose fee list has three entries.
        MenuUsuario menu = entrarComoPadreDeDos();
        View vista = abrir(menu, R.id.ly_pensiones_menu, FragmentCuotas.class);
        final RecyclerView cuotas = vista.findViewById(R.id.rv_cuotas);
        // Both conditions are needed because the rows are read right after: a non-empty adapter
        // can exist before layout adds child views.
        esperar(() -> cuotas.getAdapter().getItemCount() > 0 && cuotas.getChildCount() > 0);
        assertEquals(3, cuotas.getAdapter().getItemCount());
        View pagada = cuotas.getChildAt(0), pendiente = cuotas.getChildAt(2);
        assertEquals("Matricula 2025", texto(pagada, R.id.card_cuota_nro));
        assertEquals("Inscripcion anual", texto(pagada, R.id.card_cuota_texto));
        // The amount is shown as a double followed by "Bs", so 1200 appears as "1200.0Bs".
        assertEquals("1200.0Bs", texto(pagada, R.id.card_cuota_monto));
        assertEquals("Mensualidad Marzo", texto(pendiente, R.id.card_cuota_nro));
        int primario = app.getResources().getColor(R.color.colorPrimary);
        // A paid fee's amount background is tinted with colorPrimary through an SRC_ATOP filter. A
        // pending fee keeps its background with no filter.
        assertEquals(new PorterDuffColorFilter(primario, PorterDuff.Mode.SRC_ATOP),
                pagada.findViewById(R.id.ll_card_cuota_monto).getBackground().getColorFilter());
        assertNull(pendiente.findViewById(R.id.ll_card_cuota_monto).getBackground().getColorFilter());
    }

    @Test
    public void documentoSeDescargaDesdeSuUrl() {
        // Write-storage permission is granted first, so the click goes straight to the
        // DownloadManager instead of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View vista = abrir(entrarComoPadre(), R.id.ly_documentos_menu, FragmentDocumento.class);
        final RecyclerView documentos = vista.findViewById(R.id.documento_rv_card);
        esperar(() -> documentos.getChildCount() > 0);
        assertEquals(1, documentos.getAdapter().getItemCount());
        View documento = documentos.getChildAt(0);
        assertEquals("Reglamento interno", texto(documento, R.id.documento_tv_titulo));
        assertEquals("20/01/2025", texto(documento, R.id.documento_tv_fecha));

        documento.findViewById(R.id.documento_ly_descargar).performClick();
        ShadowDownloadManager descargas = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The click must queue exactly one request, for the server base plus
        // archivos/reglamento.pdf, titled "Descargando " plus the document's title.
        assertEquals(1, descargas.getRequestCount());
        ShadowDownloadManager.ShadowRequest pedido = shadowOf(descargas.getRequest(0));
        assertEquals(servidor.url() + "archivos/reglamento.pdf", pedido.getUri().toString());
        assertEquals("Descargando Reglamento interno", pedido.getTitle().toString());
    }

    @Test
    public void documentosSinConexionMuestranElAvisoYLaListaVacia() {
        MenuUsuario menu = entrarComoPadre();
        // The server stops after login, so only the documents request fails.
        servidor.detener();
        final View vista = abrir(menu, R.id.ly_documentos_menu, FragmentDocumento.class);
        esperar(() -> vista.findViewById(R.id.documento_ly_vacio).isShown());
        View aviso = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("Compruebe su conexi\u00f3n a internet", texto(aviso, R.id.dialogo_error_tv_mensaje));
        // Offline, the empty-state layout shows and the list stays hidden.
        assertFalse(vista.findViewById(R.id.documento_rv_card).isShown());
    }

    @Test
    public void laEsperaSeCierraAlSalirAntesDeLaRespuestaYSinConexion() {
        MenuUsuario menu = entrarComoPadre();
        menu.findViewById(R.id.btn_administractivo_menu).performClick();
        menu.findViewById(R.id.ly_documentos_menu).performClick();
        salirAntesDeLaRespuesta(menu);

        servidor.detener();
        // The latest toast is remembered so the wait below can tell when the failed fees request
        // raises a new one.
        final Toast antes = ShadowToast.getLatestToast();
        abrir(menu, R.id.ly_pensiones_menu, FragmentCuotas.class);
        final Dialog cuotas = ShadowDialog.getLatestDialog();
        esperar(() -> ShadowToast.getLatestToast() != antes);
        // Once that toast appears, the dialog shown on opening the fees screen must no longer be
        // showing.
        assertFalse(cuotas.isShowing());
    }

    @Test
    public void requisitosSeMuestranYLaFlechaVuelveAlMenu() {
        MenuUsuario menu = entrarComoPadre();
        View vista = abrir(menu, R.id.ly_requisitos_menu, FragmentRequisitos.class);
        ArrayList<View> textos = new ArrayList<>();
        vista.findViewsWithText(textos, "Certificado de nacimiento", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view holds that requirement text, and it is visible.
        assertEquals(1, textos.size());
        assertTrue(textos.get(0).isShown());

        vista.findViewById(R.id.back).performClick();
        // The fragment change is applied on the main looper, so the looper is drained before
        // checking that the "fragmento" tag is gone and the submenu is back.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(menu.getSupportFragmentManager().findFragmentByTag("fragmento"));
        assertTrue(menu.findViewById(R.id.ly_administracion_menu).isShown());
    }

    /** Opens an entry of the administrative submenu and gives the view of the fragment it shows. */
    private View abrir(final MenuUsuario menu, int entrada, final Class<? extends Fragment> clase) {
        menu.findViewById(R.id.btn_administractivo_menu).performClick();
        menu.findViewById(entrada).performClick();
        return abierto(menu, clase).getView();
    }
}
