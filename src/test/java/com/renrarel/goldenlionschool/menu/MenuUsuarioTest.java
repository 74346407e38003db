/*
 * Robolectric tests of MenuUsuario, the screen a logged-in parent lands on. They cover the image
 * carousel and the device record stored after login, and the carousel halting once its activity is
 * destroyed. They also cover switching the active student from the drawer's spinner, the
 * back-button order through submenus, fragments and the drawer, logging out, and the call and
 * WhatsApp shortcuts. Most tests start from entrarComoPadre, then read views, Preferences or the
 * server's recorded lists. Asynchronous work is awaited with esperar or by idling the main looper.
 */
package com.renrarel.goldenlionschool.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.renrarel.goldenlionschool.PruebaConServidor;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.fragment.FragmentRequisitos;
import com.renrarel.goldenlionschool.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MenuUsuarioTest extends PruebaConServidor {

    @Test
    public void carruselYRegistroDelDispositivoConElToken() {
        // The permission and device id are set before logging in, because the device record sent
        // to the server must carry this same Imei, as the last assertion checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        final MenuUsuario menu = entrarComoPadre();
        final ViewPager carrusel = menu.findViewById(R.id.vp_imagenes_menu);
        // Both conditions are polled together so that no assertion below runs before either the
        // carousel or the device record is ready.
        esperar(() -> carrusel.getAdapter() != null && servidor.lista("dispositivos").size() == 1);

        // The counts of carousel pages and indicator children must match, one indicator view per
        // image.
        assertEquals(3, carrusel.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) menu.findViewById(R.id.view_pager_indicator_menu)).getChildCount());
        JsonObject dispositivo = servidor.lista("dispositivos").get(0).getAsJsonObject();
        assertEquals(2, dispositivo.get("UsuarioId").getAsInt());
        // The stored LastPushId must equal the token FirebaseInstanceId gives in this run, and
        // UsuarioId 2 is the parent logged in here.
        assertEquals(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken(), dispositivo.get("LastPushId").getAsString());
        assertEquals("356938035643809", dispositivo.get("Imei").getAsString());
    }

    @Test
    public void alCerrarseElMenuElCarruselSeDetiene() {
        entrarComoPadre();
        // A second MenuUsuario is built with its own controller so that the test can drive it
        // through pause, stop and destroy.
        ActivityController<MenuUsuario> menu = Robolectric.buildActivity(MenuUsuario.class).setup();
        final ViewPager carrusel = menu.get().findViewById(R.id.vp_imagenes_menu);
        esperar(() -> carrusel.getAdapter() != null);
        menu.pause().stop().destroy();
        // The page is read only after destroy, so any later change would have to come from a slide
        // timer still running after teardown.
        int pagina = carrusel.getCurrentItem();

        // longer than a slide's 2 s
        dejarPasar(2500);
        assertEquals(pagina, carrusel.getCurrentItem());
    }

    @Test
    public void cambiarDeEstudianteDesdeElSpinner() {
        // This parent's spinner holds three entries, and selecting position 2 must make Mateo
        // Rojas, id 102, the active student.
        MenuUsuario menu = entrarComoPadreDeDos();
        assertEquals("Lucia Rojas", texto(menu.findViewById(R.id.drawer_layout), R.id.tv_nombre_menu));
        menu.findViewById(R.id.menu_usuario).performClick();
        Spinner estudiantes = ((DrawerLayout) menu.findViewById(R.id.drawer_layout)).findViewById(R.id.menu_usuario_sp_estudiante);
        assertEquals(3, estudiantes.getCount());
        estudiantes.setSelection(2);
        // Idling the looper lets the selection handler run before the stored values are read back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // A fresh Preferences instance reads what was saved, which shows the choice was stored and
        // not only displayed.
        Preferences preferences = new Preferences(app);
        assertEquals(102, preferences.getEstudianteId());
        assertEquals("Mateo Rojas", preferences.getNombreEstudiante());
        assertEquals("Mateo Rojas", texto(menu.findViewById(R.id.drawer_layout), R.id.tv_nombre_menu));
    }

    @Test
    public void submenusYElOrdenDeAtras() {
        MenuUsuario menu = entrarComoPadre();
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        // Opening a submenu hides the main menu, and its own back button restores it. isShown also
        // reflects hidden parents.
        menu.findViewById(R.id.btn_academico_menu).performClick();
        assertTrue(menu.findViewById(R.id.ly_academico_menu).isShown());
        assertFalse(menu.findViewById(R.id.ly_menu_principal).isShown());
        menu.findViewById(R.id.btn_academico_menu_atras).performClick();
        assertTrue(menu.findViewById(R.id.ly_menu_principal).isShown());
        assertFalse(menu.findViewById(R.id.ly_academico_menu).isShown());

        menu.findViewById(R.id.btn_administractivo_menu).performClick();
        // Opening requisitos places a FragmentRequisitos under the tag fragmento. The user icon
        // then opens the drawer, and deslizar completes the slide so its state can be read.
        menu.findViewById(R.id.ly_requisitos_menu).performClick();
        menu.findViewById(R.id.menu_usuario).performClick();
        deslizar(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(menu.getSupportFragmentManager().findFragmentByTag("fragmento") instanceof FragmentRequisitos);

        // Back presses unwind in a fixed order. The first closes the drawer and keeps the
        // fragment, and the second removes the fragment and shows the administration submenu. The
        // third returns to the main menu, and only the fourth finishes the activity.
        menu.onBackPressed();
        deslizar(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(menu.getSupportFragmentManager().findFragmentByTag("fragmento") instanceof FragmentRequisitos);
        menu.onBackPressed();
        // Idles the main looper so the fragment removal has run before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(menu.getSupportFragmentManager().findFragmentByTag("fragmento"));
        assertTrue(menu.findViewById(R.id.ly_administracion_menu).isShown());
        menu.onBackPressed();
        assertTrue(menu.findViewById(R.id.ly_menu_principal).isShown());
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void cerrarSesionBorraTodoYVuelveAlLogin() {
        MenuUsuario menu = entrarComoPadre();
        menu.findViewById(R.id.menu_usuario).performClick();
        menu.findViewById(R.id.menu_usuario_tv_cerrarsesion).performClick();
        // Logging out goes through the confirmation dialog's accept button. After it, the stored
        // parent id must be 0 and assertSesionCerrada must pass.
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertEquals("¿Esta seguro de cerrar sesión?", texto(dialogo, R.id.dialogo_confirmacion_tv_mensaje));
        dialogo.findViewById(R.id.dialogo_confirmacion_bt_aceptar).performClick();

        assertEquals(0, new Preferences(app).getPadreId());
        assertSesionCerrada(menu);
    }

    @Test
    public void llamadaYWhatsapp() {
        // CALL_PHONE is granted first so that the phone icon can start an ACTION_CALL intent
        // directly.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        MenuUsuario menu = entrarComoPadre();
        menu.findViewById(R.id.iv_telefono_menu).performClick();
        Intent llamada = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        assertEquals("tel:+59100000000", llamada.getDataString());

        menu.findViewById(R.id.iv_whatsapp_menu).performClick();
        Intent whatsapp = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("whatsapp://send?phone=+59100000000", whatsapp.getDataString());

        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that nothing resolves. The same WhatsApp click must now end in the toast instead.
        shadowOf(app).checkActivities(true);
        menu.findViewById(R.id.iv_whatsapp_menu).performClick();
        assertEquals("No tiene Whatsapp instalado", ShadowToast.getTextOfLatestToast());
    }

    /** Robolectric draws no frames: the drawer's slide ends where a frame's computeScroll ends it. */
    private static void deslizar(DrawerLayout drawer) {
        // Idles first so that the open or close request starts the slide. One computeScroll call
        // then settles it, and a final idle runs whatever that step queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
