/*
 * Drives the Contactanos screen from a signed-in parent's menu against the in-process server. It
 * checks the phone and mail lists, address, hours and map marker that the server's data fills in,
 * and the view intents that the links and icons start. It also covers what happens when the screen
 * is destroyed while loading or the server is down. Each test signs in through the base class
 * first, then builds Contactanos from the intent that the drawer header's link recorded, so the
 * screen gets whatever extras the menu passes.
 */
package com.renrarel.goldenlionschool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrarel.goldenlionschool.PruebaConServidor;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.menu.MenuUsuario;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ContactanosTest extends PruebaConServidor {

    /**
     * Under Robolectric the header click only records the intent; the activity is then built from
     * that recorded intent.
     */
    private Contactanos abrirContactanos(MenuUsuario menu) {
        ((NavigationView) menu.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.menu_usuario_tv_contactanos).performClick();
        return Robolectric.buildActivity(Contactanos.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /** The address a link opens. */
    private String enlace(Contactanos contactanos, int id) {
        // A link is checked by clicking it and taking the next started intent, which must be a
        // plain VIEW; its data string is what the link opens.
        contactanos.findViewById(id).performClick();
        Intent intent = shadowOf(contactanos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void muestraTelefonosCorreosHorarioYElMapa() {
        final Contactanos contactanos = abrirContactanos(entrarComoPadre());
        final RecyclerView telefonos = contactanos.findViewById(R.id.contactanos_rv_lista_telefono);
        final RecyclerView correos = contactanos.findViewById(R.id.contactanos_rv_lista_correo);
        // The lists and the hours text are filled by replies that may arrive in any order, so the
        // wait holds until all three have content.
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return telefonos.getChildCount() > 0 && correos.getChildCount() > 0
                        && texto(contactanos.getWindow().getDecorView(), R.id.tv_horario).startsWith("Lunes");
            }
        });
        // The row count comes from the adapter, while the texts come from bound child views; the
        // first row joins two numbers with " - ", the others show one.
        assertEquals(3, telefonos.getAdapter().getItemCount());
        assertEquals("Direccion - Hugo Salazar", texto(telefonos.getChildAt(0), R.id.contacto_tv_nombre));
        assertEquals("70000001 - 3345566", texto(telefonos.getChildAt(0), R.id.contacto_tv_telefono));
        assertEquals("3345567", texto(telefonos.getChildAt(1), R.id.contacto_tv_telefono));
        assertEquals("70000003", texto(telefonos.getChildAt(2), R.id.contacto_tv_telefono));
        assertEquals(2, correos.getAdapter().getItemCount());
        assertEquals("secretaria@colegio.test", texto(correos.getChildAt(1), R.id.contacto_tv_telefono));
        View raiz = contactanos.getWindow().getDecorView();
        assertEquals("Av. Principal 123, Santa Cruz de la Sierra", texto(raiz, R.id.tv_informacion));
        assertEquals("Lunes a viernes de 07:30 a 12:30 y de 14:30 a 18:00", texto(raiz, R.id.tv_horario));

        // the school's marker on the map
        ArrayList<View> marcador = new ArrayList<>();
        // The marker is looked up by the school's name among the views under the map fragment, so
        // exactly one match means one marker carries that title.
        contactanos.getSupportFragmentManager().findFragmentById(R.id.map).getView()
                .findViewsWithText(marcador, "Escuela Modelo", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, marcador.size());
    }

    @Test
    public void enlacesAbrenWhatsappRedesWebYMapa() {
        Contactanos contactanos = abrirContactanos(entrarComoPadre());
        assertEquals("whatsapp://send?phone=+59170000000", enlace(contactanos, R.id.contactanos_iv_whatssapp));
        assertEquals("fb://page/000000000000000", enlace(contactanos, R.id.contactanos_iv_facebook));
        assertEquals("http://instagram.com/_u/escuela_modelo", enlace(contactanos, R.id.contactanos_iv_instagram));
        assertEquals("https://www.linkedin.com/company/escuela-modelo/about/", enlace(contactanos, R.id.contactanos_iv_linkedin));
        assertEquals("http://www.escuela-modelo.example/", enlace(contactanos, R.id.contactanos_tv_web));
        assertEquals("geo:-17.755969, -63.172417?q=Escuela Modelo, Calle Ejemplo 100, Santa Cruz de la Sierra",
                enlace(contactanos, R.id.contactanos_tv_direccion));
    }

    @Test
    public void salirMientrasCargaNoDejaDialogos() {
        MenuUsuario menu = entrarComoPadre();
        ((NavigationView) menu.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.menu_usuario_tv_contactanos).performClick();
        // Only create() runs, which already shows the loading dialog taken next; the screen is
        // destroyed before any reply is handled.
        ActivityController<Contactanos> pantalla = Robolectric.buildActivity(Contactanos.class, shadowOf(menu).getNextStartedActivity()).create();
        Dialog cargando = ShadowDialog.getLatestDialog();
        pantalla.destroy();
        assertFalse(cargando.isShowing());

        // the stand-in's answer reaches no gone screen
        dejarPasar(1500);
        // After 1.5 seconds of main-looper time the reply has had time to arrive; a null adapter
        // shows that nothing was bound to the destroyed screen's list.
        assertNull(((RecyclerView) pantalla.get().findViewById(R.id.contactanos_rv_lista_telefono)).getAdapter());
    }

    @Test
    public void sinConexionCadaConsultaAvisa() {
        MenuUsuario menu = entrarComoPadre();
        // The server is stopped after sign-in but before the screen opens, so every query
        // Contactanos sends fails to connect.
        servidor.detener();
        Contactanos contactanos = abrirContactanos(menu);
        final List<String> mensajes = new ArrayList<>();
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is rebuilt on each poll and counts only dialogs that are still showing
                // and have the error message view, so dismissed or unrelated dialogs are left out.
                mensajes.clear();
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && d.findViewById(R.id.dialogo_error_tv_mensaje) != null) {
                        mensajes.add(texto(d.getWindow().getDecorView(), R.id.dialogo_error_tv_mensaje));
                    }
                }
                // Two error dialogs means one for each failed query, and the next lines require
                // both to carry the connection message.
                return mensajes.size() == 2;
            }
        });
        assertEquals("Compruebe su conexión a internet", mensajes.get(0));
        assertEquals("Compruebe su conexión a internet", mensajes.get(1));
        // No adapter on the phone list confirms that nothing was bound after the failures.
        assertNull(((RecyclerView) contactanos.findViewById(R.id.contactanos_rv_lista_telefono)).getAdapter());
    }
}
