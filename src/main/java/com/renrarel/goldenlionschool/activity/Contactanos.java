/*
 * Shows a contact screen: a map with a marker, an underlined address and web link, social-media
 * icons that open other apps or the browser, and two lists (phones and emails) plus information
 * and schedule text loaded from the server. onCreate first runs iniciar so every view exists
 * before the two asynchronous Retrofit requests can write to them, then starts listarContacto and
 * cargarContactoInformacion in parallel. The map is set up separately when Google Maps calls
 * onMapReady. The two Call fields and the progress dialog are shared with onDestroy, which cancels
 * the calls and closes the dialog so no callback acts on a destroyed screen.
 */
package com.renrarel.goldenlionschool.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.adapter.AdapterContactoCorreo;
import com.renrarel.goldenlionschool.adapter.AdapterContactoTelefono;
import com.renrarel.goldenlionschool.json.JsonContacto;
import com.renrarel.goldenlionschool.json.JsonContactoInformacion;
import com.renrarel.goldenlionschool.retrofit.Cliente;
import com.renrarel.goldenlionschool.retrofit.Respuesta;
import com.renrarel.goldenlionschool.utils.Preferences;
import com.renrarel.goldenlionschool.utils.WorkaroundMapFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Contactanos extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs, so code that touches the map must wait for that callback.
     */
    private GoogleMap mMap;
    private ImageView back;
    private TextView contactanos_tv_direccion,contactanos_tv_web;
    private ImageView contactanos_iv_whatssapp,contactanos_iv_facebook,contactanos_iv_linkedin;
    private NestedScrollView contactanos_ns_scroll;
    private RecyclerView contactanos_rv_lista_telefono,contactanos_rv_lista_correo;
    private AdapterContactoTelefono adapterContactoTelefono;
    private AdapterContactoCorreo adapterContactoCorreo;
    /**
     * Created and shown by listarContacto; closed by that request's callbacks or by onDestroy.
     */
    private ProgressDialog progressDialog;
    /**
     * Both calls are kept as fields only so onDestroy can cancel them.
     */
    private Call<Respuesta<List<JsonContacto>>> callContacto;
    private Call<Respuesta<JsonContactoInformacion>> callInformacion;
    private CircleImageView contactanos_iv_instagram;
    private TextView tv_informacion,tv_horario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_contactanos);
        iniciar();
        listarContacto();
        cargarContactoInformacion();
    }

    /**
     * Fills the information and schedule texts for the stored student; unlike listarContacto it
     * shows no progress dialog, and a failure only opens the error dialog.
     */
    private void cargarContactoInformacion(){
        Preferences preferences=new Preferences(Contactanos.this);
        // Concatenating with an empty string turns the stored id into the text form that the
        // request method takes.
        callInformacion = Cliente.getClient().listarContactoInformacion(""+preferences.getEstudianteId());
        callInformacion.enqueue(new Callback<Respuesta<JsonContactoInformacion>>() {
            @Override
            public void onResponse(Call<Respuesta<JsonContactoInformacion>> call, Response<Respuesta<JsonContactoInformacion>> response) {

                // isSuccessful covers HTTP 2xx only; any other status goes to the generic error
                // dialog at the else branch.
                if (response.isSuccessful()) {
                    Respuesta<JsonContactoInformacion> respuesta = response.body();
                    // Any exception inside, including a NullPointerException from a missing body
                    // or missing data, is caught and reported as a connection problem.
                    try{
                        if (respuesta.respuestaExitosa()) {
                            tv_informacion.setText(respuesta.getData().getContacto());
                            tv_horario.setText(respuesta.getData().getHorarioAtencion());
                        } else {
                            if(!respuesta.respuestaExitosa()) {

                            }
                        }
                    }catch (Exception ex){
                        abrirDialogoError("Compruebe su conexión a internet");
                    }
                }else{
                    abrirDialogoError("Ha ocurrido un error");
                }
            }
            @Override
            public void onFailure(Call<Respuesta<JsonContactoInformacion>> call, Throwable t) {
                // A call cancelled by onDestroy also arrives here; returning early keeps the
                // dialog from opening on a screen that is being destroyed.
                if (call.isCanceled()) {
                    return;
                }
                abrirDialogoError("Compruebe su conexión a internet");
            }
        });
    }

    /**
     * Binds every view and click listener; it must run before the network requests because their
     * callbacks write to tv_informacion, tv_horario and the two RecyclerViews.
     */
    private void iniciar() {

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Get the NestedScrollView by id
        contactanos_ns_scroll = (NestedScrollView) findViewById(R.id.contactanos_ns_scroll);

        // WorkaroundMapFragment for embed map inside scrollable parent view.
        final WorkaroundMapFragment mapFragment = (WorkaroundMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // Keep the NestedScrollView from intercepting touches while the map is touched.
        mapFragment.setListener(new WorkaroundMapFragment.OnTouchListener() {

            @Override
            public void onTouch() {
                // Without this, vertical drags on the map would be taken by the NestedScrollView
                // and scroll the page instead of panning the map.
                contactanos_ns_scroll.requestDisallowInterceptTouchEvent(true);
            }
        });

        // Get notified when the map is ready to be used.
        mapFragment.getMapAsync(this);

        contactanos_tv_direccion = findViewById(R.id.contactanos_tv_direccion);

        // The underline spans the whole text (0 to length) so the address looks like a link.
        SpannableString content = new SpannableString("Calle Ejemplo entre 1º y 2º anillo Nro 100");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        contactanos_tv_direccion.setText(content);

        contactanos_tv_direccion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The geo URI carries the same coordinates as the marker in onMapReady plus a
                // search query for the place.
                Uri gmmIntentUri = Uri.parse("geo:-17.755969, -63.172417?q=Escuela Modelo, Calle Ejemplo 100, Santa Cruz de la Sierra");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Restricting the intent to the Google Maps package keeps other map apps from
                // handling it.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);

            }
        });

        contactanos_iv_whatssapp = findViewById(R.id.contactanos_iv_whatssapp);
        contactanos_iv_facebook = findViewById(R.id.contactanos_iv_facebook);
        contactanos_iv_instagram = findViewById(R.id.contactanos_iv_instagram);
        contactanos_iv_linkedin = findViewById(R.id.contactanos_iv_linkedin);

        // First tries the Instagram app by package; if it is not installed startActivity throws
        // ActivityNotFoundException and the catch opens the profile in a browser instead.
        contactanos_iv_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://instagram.com/_u/escuela_modelo");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                likeIng.setPackage("com.instagram.android");

                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/escuela_modelo")));
                }
            }
        });

        contactanos_iv_linkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.linkedin.com/company/escuela-modelo/about/")));
            }
        });

        contactanos_iv_whatssapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Uses the whatsapp scheme; if no app handles it, startActivity throws and the
                    // catch shows a short toast instead of crashing.
                    Intent sendIntent = new Intent("android.intent.action.VIEW");

                    /*  Country code + phone number  */
                    String url = "whatsapp://send?phone=" + "+59170000000";

                    sendIntent.setData(Uri.parse(url));
                    startActivity(sendIntent);

                } catch(Exception e) {
                    Toast.makeText(getApplicationContext(), "No tiene Whatsapp instalado", Toast.LENGTH_SHORT).show();
                }
            }
        });

        contactanos_iv_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the Facebook app's page scheme first; any exception from startActivity
                // falls back to the web page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")));
                }catch (Exception e){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/escuela.modelo")));
                }
            }
        });

        contactanos_rv_lista_telefono = findViewById(R.id.contactanos_rv_lista_telefono);
        contactanos_rv_lista_correo = findViewById(R.id.contactanos_rv_lista_correo);

        contactanos_tv_web = findViewById(R.id.contactanos_tv_web);
        // Same underline technique as the address so the web text reads as a link.
        SpannableString content2 = new SpannableString("http://www.escuela-modelo.example/");
        content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
        contactanos_tv_web.setText(content2);

        contactanos_tv_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.escuela-modelo.example/")));
            }
        });


        tv_informacion=findViewById(R.id.tv_informacion);
        tv_horario=findViewById(R.id.tv_horario);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stored in the field, though nothing else in this class reads it.
        mMap = googleMap;

        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        LatLng istmo = new LatLng(-17.755969, -63.172417);
        // Zoom level 16 centers the camera on the street around the marker position.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(istmo,16));

        // The cast requires R.drawable.marker to be a bitmap resource; a vector or other drawable
        // type would throw ClassCastException here.
        Bitmap marcador = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.marker)).getBitmap();
        // Scales the marker to 150 by 150 pixels; filtering is off, so the resize is not smoothed.
        Bitmap icono = Bitmap.createScaledBitmap( marcador, 150, 150, false );

        googleMap.addMarker(new MarkerOptions()
                .position(istmo)
                .icon( BitmapDescriptorFactory.fromBitmap( icono ) )
                .title("Escuela Modelo")
                .snippet("Calle Ejemplo 100, Santa Cruz de la Sierra"));
    }

    /**
     * Shows a spinner, requests all contacts, then splits them into phone and email lists for the
     * two RecyclerViews.
     */
    private void listarContacto(){
        progressDialog = new ProgressDialog(Contactanos.this);
        progressDialog.setTitle("Contacto");
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so only the network callbacks and onDestroy can close it; each of them
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        callContacto = Cliente.getClient().listarContacto();
        callContacto.enqueue(new Callback<Respuesta<List<JsonContacto>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<JsonContacto>>> call, Response<Respuesta<List<JsonContacto>>> response) {

                if (response.isSuccessful()) {
                    Respuesta<List<JsonContacto>> respuesta = response.body();
                    try{
                        if (respuesta.respuestaExitosa()) {
                            // Closed before the lists are built, so the lists appear as soon as
                            // the spinner is gone.
                            progressDialog.dismiss();

                            List<JsonContacto> listaTelefono= new ArrayList<JsonContacto>();
                            List<JsonContacto> listaCorreo= new ArrayList<JsonContacto>();

                            // One contact can land in both lists. Example: correo non-empty,
                            // telefono empty, celular non-empty goes to both; all three empty goes
                            // to neither. Calling equals on a null field throws
                            // NullPointerException, which the catch turns into the connection
                            // dialog.
                            for(int i=0;i<respuesta.getData().size();i++){

                                if(!respuesta.getData().get(i).getCorreo().equals("")){
                                    listaCorreo.add(new JsonContacto(
                                            respuesta.getData().get(i).getContactoId(),
                                            respuesta.getData().get(i).getNombre(),
                                            respuesta.getData().get(i).getCargo(),
                                            respuesta.getData().get(i).getTelefono(),
                                            respuesta.getData().get(i).getCelular(),
                                            respuesta.getData().get(i).getCorreo()));
                                }

                                // A contact enters the phone list if either the landline or the
                                // mobile field is non-empty.
                                if(!respuesta.getData().get(i).getTelefono().equals("") || !respuesta.getData().get(i).getCelular().equals("")){
                                    listaTelefono.add(new JsonContacto(
                                            respuesta.getData().get(i).getContactoId(),
                                            respuesta.getData().get(i).getNombre(),
                                            respuesta.getData().get(i).getCargo(),
                                            respuesta.getData().get(i).getTelefono(),
                                            respuesta.getData().get(i).getCelular(),
                                            respuesta.getData().get(i).getCorreo()));
                                }
                            }

                            // Prints the phone-list size to standard output.
                            System.out.println("CONTACTOS TELEFONO "+listaTelefono.size());

                            // The adapter receives the application context rather than the
                            // activity.
                            adapterContactoTelefono = new AdapterContactoTelefono(listaTelefono, getApplication());
                            RecyclerView.LayoutManager lManager = new LinearLayoutManager(getApplication());
                            contactanos_rv_lista_telefono.setLayoutManager(lManager);
                            // Fixed size lets the RecyclerView skip re-measuring itself when items
                            // change.
                            contactanos_rv_lista_telefono.setHasFixedSize(true);
                            // Nested scrolling is off so each list scrolls with the outer
                            // NestedScrollView instead of scrolling on its own.
                            contactanos_rv_lista_telefono.setNestedScrollingEnabled(false);
                            contactanos_rv_lista_telefono.setAdapter(adapterContactoTelefono);

                            adapterContactoCorreo = new AdapterContactoCorreo(listaCorreo, getApplication());
                            RecyclerView.LayoutManager lManagerCorreo = new LinearLayoutManager(getApplication());
                            contactanos_rv_lista_correo.setLayoutManager(lManagerCorreo);
                            contactanos_rv_lista_correo.setHasFixedSize(true);
                            contactanos_rv_lista_correo.setNestedScrollingEnabled(false);
                            contactanos_rv_lista_correo.setAdapter(adapterContactoCorreo);

                        } else {
                            // Server answered but flagged failure: show the error and close the
                            // spinner.
                            if(!respuesta.respuestaExitosa()) {
                                abrirDialogoError("Ha ocurrido un error");
                                progressDialog.dismiss();
                            }
                        }
                    }catch (Exception ex){
                        abrirDialogoError("Compruebe su conexión a internet");
                        progressDialog.dismiss();
                    }
                }else{
                    // A non-2xx HTTP status reaches here and gets the generic error message.
                    abrirDialogoError("Ha ocurrido un error");
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<Respuesta<List<JsonContacto>>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                abrirDialogoError("Compruebe su conexión a internet");
                // A real network failure; the cancelled case returned above and leaves the dialog
                // to onDestroy.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Builds a new custom dialog on each call, so two failing requests open two stacked dialogs.
     */
    private void abrirDialogoError(String texto){
        final Dialog ventana_emergente=new Dialog(Contactanos.this);
        // Removing the title bar must happen before setContentView; setting it afterwards throws.
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_error);
        // A transparent window background lets only the layout's own drawn shape show.
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView mensaje=ventana_emergente.findViewById(R.id.dialogo_error_tv_mensaje);
        final Button aceptar=ventana_emergente.findViewById(R.id.dialogo_error_bt_aceptar);
        final ImageView cerrar=ventana_emergente.findViewById(R.id.dialogo_error_iv_cerrar);

        mensaje.setText(texto);

        // The close icon and the accept button both just dismiss; the dialog triggers no further
        // action.
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        // Width and height come from the display metrics, so the window covers the full screen.
        int ancho=this.getResources().getDisplayMetrics().widthPixels;
        int alto=this.getResources().getDisplayMetrics().heightPixels;

        ventana_emergente.getWindow().setLayout(ancho, alto);
        ventana_emergente.show();
    }

    @Override
    protected void onDestroy() {
        // Both requests start again in onCreate when the screen is rebuilt.
        callContacto.cancel();
        // Both fields were assigned in onCreate, so cancel is safe once onCreate has finished;
        // cancelled calls reach onFailure, which returns early.
        callInformacion.cancel();
        // The guard covers the case where a callback has already dismissed the dialog.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

}
