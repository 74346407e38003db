/*
 * Tests of MyFirebaseMessagingService. Each pushed message is handed straight to
 * onMessageReceived, and the notification it posts is inspected through the NotificationManager
 * shadow. Where the tap leads depends on the session. With a logged-in parent it opens MenuUsuario
 * on the messaging history of the student given in idContenido. Without a session it opens Login
 * carrying idContenido, and logging in leads on to the notifications list. A third test checks
 * that two notifications keep distinct contents.
 */
package com.renrarel.goldenlionschool.notificacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;
import com.renrarel.goldenlionschool.PruebaConServidor;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.activity.Login;
import com.renrarel.goldenlionschool.fragment.FragmentMensajeria;
import com.renrarel.goldenlionschool.fragment.FragmentNotificacion;
import com.renrarel.goldenlionschool.menu.MenuUsuario;
import com.renrarel.goldenlionschool.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MyFirebaseMessagingServiceTest extends PruebaConServidor {

    @Test
    public void conSesionLaNotificacionAbreElMenuEnLaMensajeriaDelAlumno() {
        entrarComoPadre();
        // With idContenido "103,1", the tap must make student 103 active and open messaging. The
        // title and text come from the data map built in enviar.
        Notification notificacion = recibir("103,1");
        assertEquals("Respuesta del colegio", notificacion.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tiene una respuesta nueva", notificacion.extras.getString(Notification.EXTRA_TEXT));

        // getSavedIntent gives the intent held by the PendingIntent, which is then launched as a
        // real activity to follow the tap.
        Intent toque = shadowOf(notificacion.contentIntent).getSavedIntent();
        assertEquals(MenuUsuario.class.getName(), toque.getComponent().getClassName());
        final MenuUsuario menu = Robolectric.buildActivity(MenuUsuario.class, toque).setup().get();
        abierto(menu, FragmentMensajeria.class);
        assertTrue(menu.findViewById(R.id.mensajeria_ly_historial).isShown());
        // The active student is read back from Preferences, since opening this notification must
        // switch to student 103.
        assertEquals(103, new Preferences(app).getEstudianteId());
    }

    @Test
    public void sinSesionLaNotificacionPasaPorElLoginHastaLasNotificaciones() {
        // No one logs in first, so the tap goes to Login, and idContenido must travel with it to
        // reach the menu started after login.
        Intent toque = shadowOf(recibir("0").contentIntent).getSavedIntent();
        assertEquals(Login.class.getName(), toque.getComponent().getClassName());
        assertEquals("0", toque.getStringExtra("idContenido"));

        Login login = Robolectric.buildActivity(Login.class, toque).setup().get();
        ((EditText) login.findViewById(R.id.login_et_ci)).setText("5678901");
        ((EditText) login.findViewById(R.id.login_et_telefono)).setText("71122233");
        login.findViewById(R.id.login_bt_ingresar).performClick();
        // The intent that Login starts after a successful login is captured and built. The
        // resulting menu must end on FragmentNotificacion with its list loaded.
        final MenuUsuario menu = Robolectric.buildActivity(MenuUsuario.class, esperarInicio(login)).setup().get();
        esperar(() -> {
            View lista = menu.findViewById(R.id.notificacion_rv_lista);
            return menu.getSupportFragmentManager().findFragmentByTag("fragmento") instanceof FragmentNotificacion
                    && lista != null && ((RecyclerView) lista).getAdapter() != null;
        });
        assertEquals(2, ((RecyclerView) menu.findViewById(R.id.notificacion_rv_lista)).getAdapter().getItemCount());
    }

    @Test
    public void cadaNotificacionAbreSuPropioContenido() {
        entrarComoPadre();
        // Both tap intents' idContenido values go into a set, so two notifications sharing one
        // value would shrink it below the expected two.
        enviar("103,1");
        enviar("0");
        Set<String> contenidos = new HashSet<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            contenidos.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("idContenido"));
        }
        assertEquals(new HashSet<>(Arrays.asList("103,1", "0")), contenidos);
    }

    /** Hands the service a pushed message, as the push service would. */
    private void enviar(String idContenido) {
        // This map is all the service receives. ulrimg is sent empty, and title and alert carry
        // the texts the tests assert.
        Map<String, String> data = new HashMap<>();
        data.put("title", "Respuesta del colegio");
        data.put("alert", "Tiene una respuesta nueva");
        data.put("ulrimg", "");
        data.put("idContenido", idContenido);
        // A new service is set up for each message, running its creation lifecycle before
        // onMessageReceived.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    /** Sends a message and gives its notification. */
    private Notification recibir(String idContenido) {
        enviar(idContenido);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must exist, so this helper is only used when nothing else was
        // sent in the test.
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getAllNotifications().get(0);
    }
}
