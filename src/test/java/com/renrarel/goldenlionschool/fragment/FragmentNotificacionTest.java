/*
 * Robolectric tests of the notifications screen reached from the parent's menu. Both tests log in
 * as a parent, open the academic submenu and then its notifications entry, and get the fragment's
 * RecyclerView. One test checks the listed items and that tapping the first one starts
 * VerMensajeActivity with its subject, content and loaded image. The other test stops the server
 * first and expects the connection error dialog and no adapter. Every check that depends on
 * asynchronous loading is polled through esperar, so the assertions run only once views exist.
 */
package com.renrarel.goldenlionschool.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.renrarel.goldenlionschool.PruebaConServidor;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.activity.VerMensajeActivity;
import com.renrarel.goldenlionschool.menu.MenuUsuario;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class FragmentNotificacionTest extends PruebaConServidor {

    /** Opens notifications from the academic submenu and waits for the fragment's list. */
    private RecyclerView abrirNotificaciones(final MenuUsuario menu) {
        // Clicks the academic button before the notifications entry, following the path a user
        // takes to reach it in the menu.
        menu.findViewById(R.id.btn_academico_menu).performClick();
        menu.findViewById(R.id.ly_notificaciones_menu).performClick();
        return (RecyclerView) abierto(menu, FragmentNotificacion.class).getView().findViewById(R.id.notificacion_rv_lista);
    }

    /** Waits for the error dialog and gives its message. */
    private String mensajeDeError() {
        // Polls until the latest dialog is showing and contains the error message view, because
        // the failed request reports later. Checking only for a dialog could catch one that lacks
        // the message field.
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.dialogo_error_tv_mensaje) != null;
            }
        });
        return texto(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialogo_error_tv_mensaje);
    }

    @Test
    public void listaLasNotificacionesYAbreLaElegida() {
        MenuUsuario menu = entrarComoPadre();
        final RecyclerView lista = abrirNotificaciones(menu);
        // Waits for both an adapter and at least one laid-out child, because getChildAt(0) below
        // would be null if only the adapter had been set.
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lista.getAdapter() != null && lista.getChildCount() > 0;
            }
        });
        // The count, the first row's title and the second row's date all depend on the
        // notifications the server returns for the logged-in student.
        assertEquals(2, lista.getAdapter().getItemCount());
        assertEquals("Reunion de padres", texto(lista.getChildAt(0), R.id.notificacion_tv_titulo));
        assertEquals("27/01/2025 09:00", texto(lista.getChildAt(1), R.id.notificacion_tv_fecha));

        lista.getChildAt(0).performClick();
        // Tapping a row starts an activity rather than swapping a fragment. The intent
        // esperarInicio returns is built into a real VerMensajeActivity so its content can be
        // checked.
        Intent intent = esperarInicio(menu);
        final VerMensajeActivity mensaje = Robolectric.buildActivity(VerMensajeActivity.class, intent).setup().get();
        assertEquals("Reunion de padres", texto(mensaje.getWindow().getDecorView(), R.id.ver_mensaje_tv_asunto));
        assertEquals("Reunion de curso el martes a las 18:00.", texto(mensaje.getWindow().getDecorView(), R.id.ver_mensaje_tv_contenido));
        final ImageView imagen = mensaje.findViewById(R.id.ver_mensaje_iv_imagen);
        // The image arrives asynchronously from Glide, so this wait is the only check made on it.
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the image arrives cross-faded over the placeholder
                return imagen.getDrawable() instanceof TransitionDrawable
                        && ((TransitionDrawable) imagen.getDrawable()).getDrawable(1).getCurrent() instanceof GlideBitmapDrawable;
            }
        });
    }

    @Test
    public void sinConexionAvisa() {
        MenuUsuario menu = entrarComoPadre();
        // The server is stopped before the list is opened, so the fetch fails. The fragment must
        // then show the error dialog and never set an adapter.
        servidor.detener();
        RecyclerView lista = abrirNotificaciones(menu);
        assertEquals("Compruebe su conexión a internet", mensajeDeError());
        assertNull(lista.getAdapter());
    }
}
