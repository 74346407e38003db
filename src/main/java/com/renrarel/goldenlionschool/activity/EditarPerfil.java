/*
 * Shows the student's name and photo from Preferences and lets the user replace the photo through
 * a dialog. Tapping the dialog's photo area opens an image picker. onActivityResult previews the
 * pick in the dialog, reads its display name, and turns the previewed bitmap into a 400x400 PNG
 * encoded as Base64. The dialog's Cambiar only proceeds when imageselect is true; it then calls
 * editarPerfil, which uploads the student id, the Base64 string and the name. On success the
 * returned data string is stored in Preferences, loaded into the on-screen photo and written to
 * the matching T_Estudiante row. imageselect, imageBase64, displayName and the dialog view fields
 * are shared between the dialog listeners, onActivityResult and editarPerfil.
 */
package com.renrarel.goldenlionschool.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.database.T_Estudiante;
import com.renrarel.goldenlionschool.pojo.PojoEditarPerfil;
import com.renrarel.goldenlionschool.retrofit.Cliente;
import com.renrarel.goldenlionschool.retrofit.Respuesta;
import com.renrarel.goldenlionschool.utils.Preferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditarPerfil extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private TextView editar_perfil_bt_cambiar, editar_perfil_tv_nombre;
    private ImageView editar_perfil_iv_foto, dialogo_editar_iv_foto;
    private Preferences preferences;
    private LinearLayout dialogo_editar_ly_foto;
    /**
     * Becomes true only after a picked image decodes and its preview holds a bitmap. The dialog's
     * Cambiar checks it before uploading.
     */
    private Boolean imageselect = false;
    /**
     * The Base64 PNG sent to the server. It is reset to an empty string on every picker result and
     * whenever the dialog is closed or cancelled.
     */
    private String imageBase64;
    private Uri imageUri ;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to recognise
     * the picker's result.
     */
    private static final int PHOTO_SELECTED = 100;
    private Button cancelar, cambiar;
    private ImageView cerrar;
    /**
     * Not reset between picks, so a pick whose name cannot be read keeps the previous name.
     */
    private String displayName=null;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editar_perfil);
        iniciar();
    }

    private void iniciar() {
        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        preferences=new Preferences(getApplicationContext());
        editar_perfil_tv_nombre=(TextView)findViewById(R.id.editar_perfil_tv_nombre);
        editar_perfil_iv_foto=(ImageView)findViewById(R.id.editar_perfil_iv_foto);

        // Loads the stored image at 400x400 without animation, showing R.drawable.loginlogo until
        // it loads or if it fails.
        Glide.with(getApplicationContext())
                .load(preferences.getImagenEstudiante())
                .dontAnimate()
                .override(400, 400)
                .placeholder(R.drawable.loginlogo)
                .into(editar_perfil_iv_foto);

        editar_perfil_bt_cambiar=(TextView)findViewById(R.id.editar_perfil_bt_cambiar);
        editar_perfil_tv_nombre.setText(preferences.getNombreEstudiante());
        editar_perfil_bt_cambiar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog ventana_emergente = new Dialog(EditarPerfil.this);
                ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ventana_emergente.setContentView(R.layout.dialogo_editar_perfil);
                ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // These fields are reassigned each time the dialog opens, so onActivityResult
                // always updates the most recently created dialog.
                dialogo_editar_ly_foto = (LinearLayout) ventana_emergente.findViewById(R.id.dialogo_editar_ly_foto);
                dialogo_editar_iv_foto = (ImageView) ventana_emergente.findViewById(R.id.dialogo_editar_iv_foto);
                cancelar = (Button) ventana_emergente.findViewById(R.id.dialogo_editar_bt_cancelar);
                cambiar = (Button) ventana_emergente.findViewById(R.id.dialogo_editar_bt_cambiar);
                cerrar = (ImageView) ventana_emergente.findViewById(R.id.dialogo_editar_iv_cerrar);


                // Closing discards the pick, so after reopening the dialog Cambiar shows the toast
                // until a new image is chosen.
                cerrar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ventana_emergente.dismiss();
                        imageselect=false;
                        imageBase64="";
                    }
                });
                cancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ventana_emergente.dismiss();
                        imageselect=false;
                        imageBase64="";
                    }
                });

                cambiar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a valid pick the dialog stays open and only a short toast is
                        // shown.
                        if(imageselect) {
                            ventana_emergente.dismiss();
                            editarPerfil();
                        }else{
                            Toast toast=Toast.makeText(getApplicationContext(),"No selecciono ninguna imagen",Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                });
                dialogo_editar_ly_foto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openGallery();
                    }
                });

                ventana_emergente.show();

            }
        });

    }

    private void openGallery() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_SELECTED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every result, including a cancelled pick or another request code.
        imageBase64="";
        if (requestCode == PHOTO_SELECTED && resultCode == RESULT_OK) {

            imageUri = data.getData();
            dialogo_editar_ly_foto.setVisibility(View.GONE);
            dialogo_editar_iv_foto.setVisibility(View.VISIBLE);
            dialogo_editar_iv_foto.setImageURI(imageUri);

            Cursor returnCursor =null;
            Uri uri=data.getData();
            File file = new File(uri.toString());
            file.getAbsolutePath();
            String uriString = uri.toString();
            // For content URIs the name comes from the DISPLAY_NAME column of the first row. An
            // empty cursor leaves displayName unchanged, and the finally block closes the cursor
            // on every path.
            if(uriString.startsWith("content://")) {
                try {
                    returnCursor = getApplication().getContentResolver().query(uri, null, null, null, null);
                    if (returnCursor != null && returnCursor.moveToFirst()) {
                        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        displayName = returnCursor.getString(nameIndex);
                    }
                } finally {
                    if (returnCursor != null) {
                        returnCursor.close();
                    }
                }
            } else if (uriString.startsWith("file://")) {
                displayName = file.getName();
            }

            try {
                // Set before decoding so the catch below can clear it when getBitmap throws
                // IOException.
                imageselect=true;

                // only checks that the selected image can be decoded
                MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(),imageUri );
            }
            catch (IOException e) {
                imageselect=false;
                e.printStackTrace();
            }
            // A file that does not decode leaves the dialog's ImageView without a bitmap to upload.
            if (!imageselect || !(dialogo_editar_iv_foto.getDrawable() instanceof BitmapDrawable)) {
                imageselect=false;
                return;
            }


            // The bitmap is taken from the preview ImageView, not re-read from the file. It is
            // stretched to exactly 400x400 regardless of aspect ratio, and the false argument
            // turns off filtering.
            Bitmap bitmap  = ((BitmapDrawable) dialogo_editar_iv_foto.getDrawable()).getBitmap();
            bitmap = Bitmap.createScaledBitmap(bitmap, 400,400, false);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality value 80.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
            byte[] b = baos.toByteArray();
            // Base64.DEFAULT wraps the output with line breaks every 76 characters, and those are
            // sent as part of the string.
            imageBase64 = Base64.encodeToString(b, Base64.DEFAULT);
            System.out.println(" imageBase64 "+imageBase64);
            System.out.println("NOMBRE imageBase64 "+displayName);
            // Replaces the extension with "png", e.g. "foto.jpeg" becomes "foto.png" and "foto"
            // becomes "foto.png"; without a name none is sent.
            if (displayName != null) {
                displayName=(displayName.contains(".") ? displayName.substring(0,displayName.lastIndexOf(".")) : displayName)+".png";
            }


        }
    }


    /**
     * Uploads the selection behind a spinner the user cannot cancel. Every callback path dismisses
     * the spinner, and all but success report through abrirDialogoError.
     */
    private void editarPerfil() {
        progressDialog = new ProgressDialog(EditarPerfil.this);
        progressDialog.setTitle("Actualizando foto");
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        System.out.println(" getEstudianteId   "+preferences.getEstudianteId());
        System.out.println(" imageBase64   "+imageBase64);
        System.out.println(" displayName   "+displayName);
        PojoEditarPerfil pojoEditarPerfil = new PojoEditarPerfil(preferences.getEstudianteId(),
                                                                imageBase64,
                                                                displayName);
        Call<Respuesta<String>> call = Cliente.getClient().editarPerfil(pojoEditarPerfil);
        call.enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                if (response.isSuccessful()) {
                    try {
                        Respuesta<String> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            progressDialog.dismiss();
                            // The server's data string becomes the new image source both in
                            // Preferences and for Glide.
                            preferences.setImagenEstudiante(respuesta.getData());

                            Glide.with(getApplicationContext())
                                    .load(respuesta.getData())
                                    .dontAnimate()
                                    .override(400, 400)
                                    .placeholder(R.drawable.loginlogo)
                                    .into(editar_perfil_iv_foto);

                            // Updates only the local row whose EstudianteId matches the logged-in
                            // student. That column is read as a string and parsed, and an empty
                            // table skips the loop.
                            T_Estudiante t_estudiante = new T_Estudiante(EditarPerfil.this);
                            Cursor c=t_estudiante.getAllEstudiante();
                            if (c.moveToFirst()){
                                do {
                                    int estudianteId = Integer.valueOf(c.getString(c.getColumnIndex("EstudianteId")));
                                    if(estudianteId==preferences.getEstudianteId()) {
                                        t_estudiante.updateImagenEstudiante(estudianteId,respuesta.getData());
                                    }

                                }while (c.moveToNext());

                            }
                            c.close();
                            // The success dialog opens only after the Preferences and database
                            // updates have finished.
                            abrirDialogo("La foto de perfil fue actualizada correctamente");
                        } else if (!respuesta.respuestaExitosa()) {
                            abrirDialogoError("Ha ocurrido un error");
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        abrirDialogoError("Compruebe su conexión a internet");
                        progressDialog.dismiss();
                    }
                } else {
                    abrirDialogoError("Ha ocurrido un error");
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                abrirDialogoError("Compruebe su conexión a internet");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Shows the given error text in the full-screen error layout. Both the close icon and Aceptar
     * just dismiss it.
     */
    private void abrirDialogoError(String data){
        final Dialog ventana_emergente = new Dialog(EditarPerfil.this);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_error);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_mensaje = (TextView) ventana_emergente.findViewById(R.id.dialogo_error_tv_mensaje);
        Button bt_aceptar = (Button) ventana_emergente.findViewById(R.id.dialogo_error_bt_aceptar);
        ImageView iv_cerrar = (ImageView) ventana_emergente.findViewById(R.id.dialogo_error_iv_cerrar);
        tv_mensaje.setText(data);
        iv_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });
        bt_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(width, height);
        ventana_emergente.show();
    }

    /**
     * Shows the given success text in the full-screen R.layout.dialogo layout, which either button
     * dismisses.
     */
    private void abrirDialogo(String data){
        final Dialog ventana_emergente = new Dialog(EditarPerfil.this);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button aceptar = (Button) ventana_emergente.findViewById(R.id.dialogo_bt_aceptar);
        TextView tv_mensaje = (TextView) ventana_emergente.findViewById(R.id.dialogo_tv_mensaje);
        ImageView iv_cerrar = (ImageView) ventana_emergente.findViewById(R.id.dialogo_iv_cerrar);

        iv_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });
        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });

        tv_mensaje.setText(data);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        ventana_emergente.getWindow().setLayout(width, height);
        ventana_emergente.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
