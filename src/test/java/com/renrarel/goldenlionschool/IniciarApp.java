/*
 * Opens the launcher screen, Login, under Robolectric with native graphics against the in-process
 * server the base class starts. It draws the window's decor view into a bitmap and writes it as a
 * PNG under target/. The check that the sign-in button is shown runs only after the file is
 * written, so the screenshot exists even when that check fails.
 */
package com.renrarel.goldenlionschool;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renrarel.goldenlionschool.activity.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start command (README): starts the school-server stand-in, opens the launcher, Login,
 * under Robolectric against it and saves the screen as target/pantalla-login.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IniciarApp extends PruebaConServidor {

    @Test
    public void abreLoginYGuardaLaPantalla() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().visible().get();
        View pantalla = login.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which visible() in the build chain
        // gives by attaching the window before drawing.
        Bitmap bitmap = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(bitmap));
        File archivo = new File("target/pantalla-login.png");
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        assertTrue(login.findViewById(R.id.login_bt_ingresar).isShown());
        System.out.println("Login abierto contra " + servidor.url() + "; pantalla en " + archivo.getAbsolutePath());
    }
}
