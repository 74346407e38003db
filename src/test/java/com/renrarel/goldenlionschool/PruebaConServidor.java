package com.renrarel.goldenlionschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrarel.goldenlionschool.activity.Login;
import com.renrarel.goldenlionschool.database.T_Estudiante;
import com.renrarel.goldenlionschool.menu.MenuUsuario;
import com.renrarel.goldenlionschool.retrofit.BaseUrl;
import com.renrarel.goldenlionschool.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import servidor.ServidorColegio;

/**
 * Base of the tests that run the app against the school-server stand-in, started in-process on a
 * free port; the app is pointed at it through BaseUrl.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaConServidor {

    protected ServidorColegio servidor;
    protected Application app;

    @Before
    public void iniciarServidor() {
        // Port 0 lets the system pick a free port; every test gets a fresh server, so nothing one
        // test changes reaches the next.
        servidor = ServidorColegio.iniciar(0);
        // Both base URLs are static and set before any activity is built, so every request of the
        // test reaches this server.
        BaseUrl.baseUrl = servidor.url();
        BaseUrl.baseUrlJS = servidor.url();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * FileProvider keeps each authority's folders in a static map for the life of the process,
     * while Robolectric gives each test a data folder of its own: the map starts empty per test.
     */
    @Before
    public void olvidarCarpetasCompartidas() throws Exception {
        // The field is found by name; if FileProvider no longer has sCache, every test fails in
        // this setup step.
        Field carpetas = FileProvider.class.getDeclaredField("sCache");
        carpetas.setAccessible(true);
        ((Map<?, ?>) carpetas.get(null)).clear();
    }

    @After
    public void detenerServidor() {
        // Tests that simulate no connection stop the server themselves, so stopping must tolerate
        // a second call.
        servidor.detener();
    }

    /** Runs the main looper until the condition holds: Retrofit answers there. */
    protected void esperar(Callable<Boolean> condicion) {
        // Ten-second limit. fail throws an AssertionError, which the catch below does not take, so
        // it reaches JUnit as is; checked exceptions from the condition come out wrapped.
        long fin = System.currentTimeMillis() + 10000;
        try {
            while (!condicion.call()) {
                if (System.currentTimeMillis() > fin) {
                    fail("La condicion no se cumplio a tiempo");
                }
                // Retrofit's callbacks are posted to the main looper and run only when it is
                // idled; the sleep gives the server time to reply.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // One last idle runs whatever the callback that met the condition posted in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets that much time pass on the main looper, so that a reply still on its way arrives. */
    protected void dejarPasar(long milisegundos) {
        final long fin = System.currentTimeMillis() + milisegundos;
        esperar(() -> System.currentTimeMillis() > fin);
    }

    /**
     * Leaves the screen just opened, back to the menu, before its reply arrives: its wait closes
     * with it, and the reply, once the stand-in has had time to give it, opens no dialog.
     */
    protected void salirAntesDeLaRespuesta(MenuUsuario menu) {
        // Runs the pending transaction so the new fragment's wait dialog is shown and can be
        // found.
        menu.getSupportFragmentManager().executePendingTransactions();
        Dialog espera = ShadowDialog.getLatestDialog();
        assertTrue(espera.isShowing());
        // A null name with INCLUSIVE pops the whole back stack.
        menu.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        assertFalse(espera.isShowing());
        dejarPasar(500);
        // Still the same dialog: nothing opened another in those 500 ms.
        assertSame(espera, ShadowDialog.getLatestDialog());
    }

    /** Waits until the activity starts another one, and gives that intent. */
    protected Intent esperarInicio(final Activity activity) {
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so the get below returns and consumes that same
                // intent.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for a new dialog and gives it. */
    protected Dialog esperarDialogo() {
        // A dialog already shown before the call does not count, and progress dialogs are the
        // wait, not the answer.
        final Dialog anterior = ShadowDialog.getLatestDialog();
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d != anterior && d.isShowing() && !(d instanceof android.app.ProgressDialog);
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Signs in through Login as a parent would and opens the menu it starts. */
    protected MenuUsuario entrar(String ci, String telefono) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_ci)).setText(ci);
        ((EditText) login.findViewById(R.id.login_et_telefono)).setText(telefono);
        login.findViewById(R.id.login_bt_ingresar).performClick();
        Intent menu = esperarInicio(login);
        assertEquals(MenuUsuario.class.getName(), menu.getComponent().getClassName());
        // Built from the intent Login started, so its extras reach the menu; Robolectric does not
        // start it on its own.
        return Robolectric.buildActivity(MenuUsuario.class, menu).setup().get();
    }

    /** The father of Sofia (103), whose initial survey is done: sign-in opens the menu at once. */
    protected MenuUsuario entrarComoPadre() {
        return entrar("5678901", "71122233");
    }

    /** Lucia's (101) father, whose other child still owes the survey: Continuar opens the menu. */
    protected MenuUsuario entrarComoPadreDeDos() {
        final Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_ci)).setText("4567890");
        ((EditText) login.findViewById(R.id.login_et_telefono)).setText("70011122");
        login.findViewById(R.id.login_bt_ingresar).performClick();
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.findViewById(R.id.login_bt_continuar).isShown();
            }
        });
        login.findViewById(R.id.login_bt_continuar).performClick();
        return Robolectric.buildActivity(MenuUsuario.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Waits until the menu's container holds a fragment of that class, and gives it. */
    protected Fragment abierto(final MenuUsuario menu, final Class<? extends Fragment> clase) {
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The menu's container fragment is looked up by the tag fragmento.
                return clase.isInstance(menu.getSupportFragmentManager().findFragmentByTag("fragmento"));
            }
        });
        return menu.getSupportFragmentManager().findFragmentByTag("fragmento");
    }

    /** The parent is signed out: no session, no student kept, and Login started from that screen. */
    protected void assertSesionCerrada(Activity desde) {
        assertFalse(new Preferences(app).getSesion());
        Cursor estudiantes = new T_Estudiante(app).getAllEstudiante();
        assertEquals(0, estudiantes.getCount());
        estudiantes.close();
        // This consumes the next started intent, so a later check sees the one after.
        assertEquals(Login.class.getName(), shadowOf(desde).getNextStartedActivity().getComponent().getClassName());
    }

    protected static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    protected static String texto(Dialog dialogo, int id) {
        return ((TextView) dialogo.findViewById(id)).getText().toString();
    }
}
