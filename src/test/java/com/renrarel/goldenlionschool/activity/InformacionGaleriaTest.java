/*
 * Robolectric tests that log in as a parent against the shared test server, open the information
 * and gallery screens from the navigation drawer's header, and check what those screens render and
 * launch. Each test enters through abrirDesdeElMenu, which clicks a header item, checks which
 * activity the menu started, and builds that activity from the same intent. listaCargada then
 * holds off any row reads until the RecyclerView has an adapter and laid-out children. The gallery
 * tests follow clicks on image and video cards into the enlarged-image dialog, the embedded video
 * screen and the share intents.
 */
package com.renrarel.goldenlionschool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renrarel.goldenlionschool.PruebaConServidor;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.menu.MenuUsuario;
import com.renrarel.goldenlionschool.utils.YoutubeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class InformacionGaleriaTest extends PruebaConServidor {

    /** Clicks the drawer header item and builds the activity it starts. */
    private <T extends Activity> T abrirDesdeElMenu(Class<T> clase, int item) {
        MenuUsuario menu = entrarComoPadre();
        ((NavigationView) menu.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(item).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        // Building from the captured intent keeps any extras the menu set. setup takes the
        // activity through create, start and resume, so its views exist and its requests have been
        // sent.
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    private RecyclerView listaCargada(Activity activity, int id) {
        final RecyclerView lista = activity.findViewById(id);
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both checks are needed: an adapter can be attached before layout creates any
                // child views, and callers read getChildAt right after this returns.
                return lista.getAdapter() != null && lista.getChildCount() > 0;
            }
        });
        return lista;
    }

    @Test
    public void informacionMuestraLaFraseYLasEntradas() {
        InformacionActivity informacion = abrirDesdeElMenu(InformacionActivity.class, R.id.menu_usuario_tv_informacion);
        RecyclerView lista = listaCargada(informacion, R.id.informacion_rv_lista);
        // The phrase sits outside the list, so it is looked up from the window's decor view.
        assertEquals("Educamos con valores para la vida", texto(informacion.getWindow().getDecorView(), R.id.informacion_tv_frase));
        assertEquals(3, lista.getAdapter().getItemCount());
        assertEquals("Mision", texto(lista.getChildAt(0), R.id.informacion_tv__titulo));
        // The body text is compared after trimming, so surrounding whitespace does not fail the
        // check.
        assertEquals("Formar personas integras y criticas.", texto(lista.getChildAt(0), R.id.informacion_tv_texto).trim());
    }

    @Test
    public void galeriaAbreLaImagenEnGrandeYElVideo() {
        GaleriaActivity galeria = abrirDesdeElMenu(GaleriaActivity.class, R.id.menu_usuario_tv_galeria);
        RecyclerView imagenes = listaCargada(galeria, R.id.galeria_rv_imagenes);
        RecyclerView videos = listaCargada(galeria, R.id.galeria_rv_videos);
        assertEquals(3, imagenes.getAdapter().getItemCount());
        assertEquals(2, videos.getAdapter().getItemCount());

        // Child 1 is the second image. Its click must open a dialog titled with that image's
        // title.
        imagenes.getChildAt(1).performClick();
        Dialog grande = ShadowDialog.getLatestDialog();
        assertTrue(grande.isShowing());
        assertEquals("Olimpiadas", texto(grande.getWindow().getDecorView(), R.id.dialogo_tv_titulo));

        assertEquals("Aniversario del colegio", texto(videos.getChildAt(0), R.id.card_tv_titulo));
        videos.getChildAt(0).performClick();
        Intent intent = shadowOf(galeria).getNextStartedActivity();
        assertEquals("aniversario01", intent.getStringExtra("video"));
        YoutubeView video = Robolectric.buildActivity(YoutubeView.class, intent).setup().get();
        // The WebView is taken as the first child of the activity's content frame.
        WebView web = (WebView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/aniversario01", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void unVideoConMasParametrosAbreSoloSuId() {
        GaleriaActivity galeria = abrirDesdeElMenu(GaleriaActivity.class, R.id.menu_usuario_tv_galeria);
        RecyclerView videos = listaCargada(galeria, R.id.galeria_rv_videos);
        // Scrolling 1000 pixels sideways lays out the second card. After a scroll, child indexes
        // no longer match adapter positions, so the card is found by position 1.
        videos.scrollBy(1000, 0);
        videos.getLayoutManager().findViewByPosition(1).performClick();
        // The expected extra is the bare id, with nothing else the stored link carries.
        assertEquals("danza0000002", shadowOf(galeria).getNextStartedActivity().getStringExtra("video"));
    }

    @Test
    public void galeriaComparteImagenYVideo() throws Exception {
        GaleriaActivity galeria = abrirDesdeElMenu(GaleriaActivity.class, R.id.menu_usuario_tv_galeria);
        RecyclerView imagenes = listaCargada(galeria, R.id.galeria_rv_imagenes);
        RecyclerView videos = listaCargada(galeria, R.id.galeria_rv_videos);

        imagenes.getChildAt(0).findViewById(R.id.card_iv_comparir).performClick();
        Intent imagen = shadowOf(galeria).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, imagen.getAction());
        assertEquals("image/png", imagen.getType());
        // Opening the shared Uri and reading one byte shows that the content resolver can serve
        // the image and that the file is not empty.
        assertTrue(galeria.getContentResolver().openInputStream((Uri) imagen.getParcelableExtra(Intent.EXTRA_STREAM)).read() != -1);

        videos.getChildAt(0).findViewById(R.id.card_iv_comparir).performClick();
        // The video share is wrapped in a chooser, so the real send intent is taken from
        // EXTRA_INTENT. Its text is the title, a colon, a newline, a space and the watch URL.
        Intent video = shadowOf(galeria).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Aniversario del colegio:\n https://www.youtube.com/watch?v=aniversario01", video.getStringExtra(Intent.EXTRA_TEXT));
    }
}
