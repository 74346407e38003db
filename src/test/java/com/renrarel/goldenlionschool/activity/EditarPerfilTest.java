/*
 * Exercises the profile-photo change for the signed-in parent's student 103 against the in-process
 * server. It covers the change dialog, the gallery pick it starts, the upload, and where the new
 * address is kept afterwards. The gallery is simulated by giving Robolectric's content resolver a
 * one-row name cursor and a byte supplier for a content Uri, then feeding that Uri back as the
 * pick's result. Successful uploads are checked three ways: the server's student list, the
 * Preferences image, and the local T_Estudiante rows. The main test also rebuilds the menu and
 * reads a pixel of the header image.
 */
package com.renrarel.goldenlionschool.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.design.widget.NavigationView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonElement;
import com.renrarel.goldenlionschool.PruebaConServidor;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.database.T_Estudiante;
import com.renrarel.goldenlionschool.menu.MenuUsuario;
import com.renrarel.goldenlionschool.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

/** Real pixels (native graphics): the photo the parent picks is the one the menu shows. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditarPerfilTest extends PruebaConServidor {

    private EditarPerfil abrirEditarPerfil() {
        // Sign-in goes through the base class, so the session and student 103's stored image exist
        // before the screen opens.
        MenuUsuario menu = entrarComoPadre();
        ((NavigationView) menu.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.menu_usuario_tv_editar_perfil).performClick();
        return Robolectric.buildActivity(EditarPerfil.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /** Picks a one-colour image the gallery names foto.jpg. */
    private Dialog elegirFoto(EditarPerfil editar, int color) {
        return elegirArchivo(editar, "foto.jpg", png(color));
    }

    private static byte[] png(int color) {
        // Every image is a 60 by 60 PNG filled with a single colour, so any pixel read later, such
        // as (50, 50), tells which pick reached the screen even after scaling.
        Bitmap imagen = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        imagen.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        imagen.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /**
     * Opens the change dialog and picks, in the gallery it opens, the file of that name and bytes;
     * the gallery hands a content Uri whose name and bytes its provider gives.
     */
    private Dialog elegirArchivo(EditarPerfil editar, String nombre, final byte[] bytes) {
        editar.findViewById(R.id.editar_perfil_bt_cambiar).performClick();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        dialogo.findViewById(R.id.dialogo_editar_ly_foto).performClick();
        // The photo option must start a GET_CONTENT pick for images recorded as a for-result
        // start, so that a result can be fed back to it.
        Intent galeria = shadowOf(editar).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, galeria.getAction());
        assertEquals("image/*", galeria.getType());

        Uri foto = Uri.parse("content://galeria/fotos/" + nombre);
        // The resolver answers this Uri with the name cursor, and each time it is opened with a
        // new stream over the same bytes, so it can be read more than once.
        shadowOf(app.getContentResolver()).setCursor(foto, new NombreDeArchivo(nombre));
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(foto, new Supplier<InputStream>() {
            @Override
            public InputStream get() {
                return new ByteArrayInputStream(bytes);
            }
        });
        // RESULT_OK with the Uri as data reaches the activity's result handler as a gallery reply
        // would; the dialog is returned still open so the caller chooses change or cancel.
        shadowOf(editar).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(foto));
        return dialogo;
    }

    /** The gallery provider's one row: the picked file's DISPLAY_NAME. */
    private static class NombreDeArchivo extends BaseCursor {
        private final String nombre;

        NombreDeArchivo(String nombre) {
            this.nombre = nombre;
        }

        @Override
        public boolean moveToFirst() {
            return true;
        }

        @Override
        public int getColumnIndex(String columna) {
            return OpenableColumns.DISPLAY_NAME.equals(columna) ? 0 : -1;
        }

        @Override
        public String getString(int columna) {
            return nombre;
        }

        /**
         * close is overridden to do nothing, so closing the cursor never reaches BaseCursor.
         */
        @Override
        public void close() {
        }
    }

    /**
     * Scans every local student row and keeps the URL_IMG of the last row with that id; the result
     * is null when no row matches.
     */
    private String imagenEnLaTabla(int estudianteId) {
        Cursor c = new T_Estudiante(app).getAllEstudiante();
        String url = null;
        while (c.moveToNext()) {
            if (c.getInt(c.getColumnIndex("EstudianteId")) == estudianteId) url = c.getString(c.getColumnIndex("URL_IMG"));
        }
        c.close();
        return url;
    }

    /** Sofia's (103) photo as the server keeps it. */
    private String fotoEnElServidor() {
        // Reads the server's current records, so it shows what the upload stored rather than what
        // the app displays; null if student 103 is absent.
        for (JsonElement e : servidor.lista("estudiantes")) {
            if (e.getAsJsonObject().get("EstudianteId").getAsInt() == 103) return e.getAsJsonObject().get("URL_IMG").getAsString();
        }
        return null;
    }

    @Test
    public void laFotoElegidaSeSubeSeGuardaYLaMuestraElMenu() {
        EditarPerfil editar = abrirEditarPerfil();
        // Pressing change in the returned dialog starts the upload, and the success message comes
        // in a later dialog that is not a progress dialog.
        elegirFoto(editar, Color.RED).findViewById(R.id.dialogo_editar_bt_cambiar).performClick();
        assertEquals("La foto de perfil fue actualizada correctamente", texto(esperarDialogo(), R.id.dialogo_tv_mensaje));

        // the .jpg name goes up as .png
        assertEquals("/archivos/perfil-103-1-foto.png", fotoEnElServidor());
        // The server keeps a path starting with a slash, while the app keeps the base URL followed
        // by that path without its leading slash, in both Preferences and the local table.
        String url = servidor.url() + "archivos/perfil-103-1-foto.png";
        assertEquals(url, new Preferences(app).getImagenEstudiante());
        assertEquals(url, imagenEnLaTabla(103));

        // A menu built without an intent has only the stored state to go on, so the image it loads
        // shows the stored address serves the uploaded bytes.
        MenuUsuario menu = Robolectric.buildActivity(MenuUsuario.class).setup().get();
        final ImageView perfil = ((NavigationView) menu.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.menu_usuario_iv_perfil);
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // a square view gets the image wrapped in Glide's SquaringDrawable: its current is the image
                return perfil.getDrawable() != null && perfil.getDrawable().getCurrent() instanceof GlideBitmapDrawable;
            }
        });
        assertEquals(Color.RED, ((GlideBitmapDrawable) perfil.getDrawable().getCurrent()).getBitmap().getPixel(50, 50));
    }

    @Test
    public void sinImagenElegidaNoSeSubeNada() {
        EditarPerfil editar = abrirEditarPerfil();
        // Pressing change before any pick raises only the toast and starts no upload.
        editar.findViewById(R.id.editar_perfil_bt_cambiar).performClick();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        dialogo.findViewById(R.id.dialogo_editar_bt_cambiar).performClick();
        assertEquals("No selecciono ninguna imagen", ShadowToast.getTextOfLatestToast());

        // cancelling the dialog drops the picked image
        elegirFoto(editar, Color.BLUE).findViewById(R.id.dialogo_editar_bt_cancelar).performClick();
        // The toast is reset so that the next assertion reads a toast raised after the cancel, not
        // the one from the first attempt.
        ShadowToast.reset();
        editar.findViewById(R.id.editar_perfil_bt_cambiar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogo_editar_bt_cambiar).performClick();
        assertEquals("No selecciono ninguna imagen", ShadowToast.getTextOfLatestToast());
        // The server still keeps the student's original path, so neither attempt uploaded
        // anything.
        assertEquals("/archivos/estudiante-103.png", fotoEnElServidor());
    }

    @Test
    public void unArchivoQueNoEsImagenNoSeSubeYUnJpegSubeComoPng() {
        EditarPerfil editar = abrirEditarPerfil();
        // Bytes that do not decode as an image get the same toast as no pick at all.
        elegirArchivo(editar, "foto-danada.jpg", "no es una imagen".getBytes()).findViewById(R.id.dialogo_editar_bt_cambiar).performClick();
        assertEquals("No selecciono ninguna imagen", ShadowToast.getTextOfLatestToast());

        // A .jpeg name is also stored with a .png ending, under the same path the .jpg case gives.
        elegirArchivo(editar, "foto.jpeg", png(Color.RED)).findViewById(R.id.dialogo_editar_bt_cambiar).performClick();
        assertEquals("La foto de perfil fue actualizada correctamente", texto(esperarDialogo(), R.id.dialogo_tv_mensaje));
        assertEquals("/archivos/perfil-103-1-foto.png", fotoEnElServidor());
    }

    @Test
    public void sinConexionLaFotoNoCambia() {
        EditarPerfil editar = abrirEditarPerfil();
        String antes = new Preferences(app).getImagenEstudiante();
        Dialog dialogo = elegirFoto(editar, Color.GREEN);
        // The server stops after the pick but before change, so only the upload fails; both local
        // copies must keep the address read before.
        servidor.detener();
        dialogo.findViewById(R.id.dialogo_editar_bt_cambiar).performClick();
        assertEquals("Compruebe su conexión a internet", texto(esperarDialogo(), R.id.dialogo_error_tv_mensaje));
        assertEquals(antes, new Preferences(app).getImagenEstudiante());
        assertEquals(antes, imagenEnLaTabla(103));
    }
}
