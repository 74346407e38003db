/*
 * Makes no network request: the three shared values are read once while the screen is created, and
 * the back icon only closes it.
 */
package com.renrarel.goldenlionschool.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.utils.PasoDeParametros;

/**
 * Shows one notification; its subject, text and image come in the static PasoDeParametros fields
 * AdapterNotificacion sets before starting this screen.
 */
public class VerMensajeActivity extends AppCompatActivity {

    private ImageView back, ver_mensaje_iv_imagen;
    private TextView ver_mensaje_tv_asunto, ver_mensaje_tv_contenido;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_mensaje);
        iniciar();
    }

    private void iniciar() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ver_mensaje_tv_asunto = findViewById(R.id.ver_mensaje_tv_asunto);
        ver_mensaje_tv_contenido = findViewById(R.id.ver_mensaje_tv_contenido);
        ver_mensaje_iv_imagen = findViewById(R.id.ver_mensaje_iv_imagen);

        // The static fields are read only here, in onCreate, so changing them afterwards does not
        // update a screen already showing.
        ver_mensaje_tv_asunto.setText(PasoDeParametros.ASUNTOMENSAJE);
        ver_mensaje_tv_contenido.setText(PasoDeParametros.CONTENIDOMENSAJE);
        // Glide ties the load to this activity's lifecycle and shows the login logo until the
        // image arrives.
        Glide.with(this)
                .load(PasoDeParametros.MENSAJEIMAGEN)
                .placeholder(R.drawable.loginlogo)
                .into(ver_mensaje_iv_imagen);
    }
}
