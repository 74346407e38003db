/*
 * Builds the main menu screen of a parent account. It has a navigation drawer with a student
 * selector and links to other screens, a main panel that swaps to academic or administrative
 * sub-panels, buttons that put fragments into one container, and an image carousel filled from a
 * gallery request. onCreate runs its setup in a set order: callback objects first, then views,
 * then the student spinner and device registration, then an optional fragment chosen from
 * notification extras, and the carousel last. The selected student lives in Preferences, which the
 * spinner, the header and the callbacks read and write. The two panel flags mirror which sub-panel
 * is visible, and onBackPressed reads them. onDestroy cancels the gallery request and the carousel
 * timer.
 */
package com.renrarel.goldenlionschool.menu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.activity.Contactanos;
import com.renrarel.goldenlionschool.activity.EditarPerfil;
import com.renrarel.goldenlionschool.activity.EventoActivity;
import com.renrarel.goldenlionschool.activity.GaleriaActivity;
import com.renrarel.goldenlionschool.activity.InformacionActivity;
import com.renrarel.goldenlionschool.activity.Login;
import com.renrarel.goldenlionschool.database.Conexion;
import com.renrarel.goldenlionschool.database.T_Estudiante;
import com.renrarel.goldenlionschool.fragment.FragmentAsistencia;
import com.renrarel.goldenlionschool.fragment.FragmentCrearCita;
import com.renrarel.goldenlionschool.fragment.FragmentCuotas;
import com.renrarel.goldenlionschool.fragment.FragmentDocumento;
import com.renrarel.goldenlionschool.fragment.FragmentMensajeria;
import com.renrarel.goldenlionschool.fragment.FragmentMerienda;
import com.renrarel.goldenlionschool.fragment.FragmentNotas;
import com.renrarel.goldenlionschool.fragment.FragmentNotificacion;
import com.renrarel.goldenlionschool.fragment.FragmentRequisitos;
import com.renrarel.goldenlionschool.json.JsonGaleriaInformacion;
import com.renrarel.goldenlionschool.pojo.PojoRegistroDispositivo;
import com.renrarel.goldenlionschool.retrofit.Cliente;
import com.renrarel.goldenlionschool.retrofit.Respuesta;
import com.renrarel.goldenlionschool.utils.InterfaceActualizarMenu;
import com.renrarel.goldenlionschool.utils.InterfaceMerienda;
import com.renrarel.goldenlionschool.utils.Preferences;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the item listener of the student spinner in the drawer header, so onItemSelected
 * below receives that spinner's choices.
 */
public class MenuUsuario extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Handed to FragmentMerienda so that fragment can ask this activity to replace it with the
     * messaging fragment.
     */
    private InterfaceMerienda interfaceMerienda;
    /**
     * Handed to every FragmentMensajeria created here; calling it redraws the header photo and
     * name from whatever Preferences currently holds.
     */
    private InterfaceActualizarMenu interfaceActualizarMenu;
    /**
     * Holds the selected student's name, id and image URL, plus the parent id used in device
     * registration.
     */
    private Preferences preferences;
    private DrawerLayout drawer;
    private TextView menu_usuario_tv_cerrarsesion, menu_usuario_tv_editar_perfil, menu_usuario_tv_informacion, menu_usuario_tv_contactanos
            ,menu_usuario_tv_galeria,menu_usuario_tv_evento,tv_nombre_menu;
    private View headerLayout;
    private Button merienda, btn_academico_menu, mensajeria, btn_administractivo_menu;
    private ImageView tel, whatsapp_contactanos;
    private Button btn_academico_menu_atras, btn_administracion_atras;

    /**
     * Exactly one of these three panels is meant to be visible; the academico and administrativo
     * flags record which sub-panel is open.
     */
    private LinearLayout ly_menu_principal, ly_academico_menu, ly_administracion_menu;

    private LinearLayout ly_notas_menu, ly_requisitos_menu, ly_documentos_menu, ly_pensiones_menu, ly_asistencia_menu,
            ly_citas_menu, ly_notificaciones_menu;

    private Spinner menu_usuario_sp_estudiante;
    /**
     * Parallel lists filled by iniciarSpinner: index 0 is the "Cambiar estudiante" placeholder
     * with id -1 and an empty image, and index n is the nth database row, so one spinner position
     * reads all three.
     */
    private List<String> estudiantes, estudiantesPerfil;
    private List<Integer> estudiantesID;
    private ArrayAdapter<String> estudiantesAdapter;

    private ImageView menu_usuario;

    private CircleImageView menu_usuario_iv_perfil;

    /**
     * Set to true when the matching sub-panel is shown and back to false when it is hidden, so
     * onBackPressed can close the sub-panel before it finishes the activity.
     */
    private boolean academico, administrativo;
    /**
     * Period of the carousel timer, used as both the rate of scheduleAtFixedRate and the step
     * between page changes.
     */
    private static final Integer DURATION = 2000; //  este valor expresado en milisegundos= 2s
    private Timer timer;
    /**
     * Kept in a field so onDestroy can cancel the request if it is still running.
     */
    private Call<Respuesta<List<JsonGaleriaInformacion>>> callGaleria;
    /**
     * Index of the next page the carousel moves to; it survives between ticks and wraps to 0 in
     * carrusel.
     */
    private  int position;

    private ViewPagerIndicator view_pager_indicator_menu;
    private ViewPager vp_imagenes_menu;
    /**
     * Image URLs for the carousel pages; null until a successful gallery response, which is why
     * the adapter is only created after the array is filled.
     */
    private String[] items_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_usuario);
        preferences = new Preferences(getApplicationContext());

        // With the "info" extra, InformacionActivity opens on top at once while this activity
        // still completes its own setup underneath; onBackPressed reads the same extra to send the
        // user to Login instead of returning here.
        if (getIntent().getBooleanExtra("info",false)==true) {

            Intent intent =new Intent(MenuUsuario.this, InformacionActivity.class);
            intent.putExtra("info",true);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
            startActivity(intent);
        }

        // The callbacks must exist before the fragments that receive them are built; the
        // notification branch below passes interfaceActualizarMenu directly. iniciar must also run
        // before iniciarSpinner, because it sets headerLayout, which the spinner lookup needs.
        iniciarInterfaceMerienda();
        iniciarInterfaceActualizarMenu();
        iniciar();
        iniciarSpinner();
        registroToken();

        Intent intent = getIntent();
        String idContenido = intent.getStringExtra("idContenido");
        boolean idNotificacion = intent.getBooleanExtra("idNotificacion", false);

        // Handles a launch from a notification. "alumnoId,avisoId" opens messaging for that
        // student and notice. "0" opens the notification list. Any other value without a comma
        // opens nothing.
        if (idContenido != null && idNotificacion == true) {

            if (idContenido.contains(",")) {
                // Splits at the first comma: for "12,345", alumnoId is 12 and avisoId is 345. A
                // non-numeric part makes Integer.valueOf throw NumberFormatException, and nothing
                // here catches it.
                int alumnoId = Integer.valueOf(idContenido.substring(0, idContenido.indexOf(",")));
                int avisoId = Integer.valueOf(idContenido.substring(idContenido.indexOf(",") + 1));

                Fragment fragment = new FragmentMensajeria(0, avisoId, alumnoId, interfaceActualizarMenu);
                goFragment(fragment, "mensajeria");
            } else {
                if (idContenido.equals("0")) {
                    Fragment fragment = new FragmentNotificacion();
                    goFragment(fragment, "FragmentNotificacion");

                }

            }
        }
        // Runs last, so the gallery request only starts after the rest of the screen is set up.
        iniciarViewPager();
    }


    /**
     * Looks up the pager and its indicator, then fetches the gallery list asynchronously. The
     * callback fills items_image, attaches the adapter and indicator, and starts the timer.
     */
    private void iniciarViewPager(){
        view_pager_indicator_menu =(ViewPagerIndicator)findViewById(R.id.view_pager_indicator_menu);
        vp_imagenes_menu=(ViewPager)findViewById(R.id.vp_imagenes_menu);

        callGaleria = Cliente.getClient().listarGaleriaInformacion();
        callGaleria.enqueue(new Callback<Respuesta<List<JsonGaleriaInformacion>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<JsonGaleriaInformacion>>> call, Response<Respuesta<List<JsonGaleriaInformacion>>> response) {
                // Every path that is not a success shows an error dialog. This includes an HTTP
                // error, respuestaExitosa false, a null body or data (caught as an exception), and
                // a network failure (not the cancel in onDestroy). When the server returns an empty
                // list, the pager gets zero pages and the carousel still starts.
                if(response.isSuccessful()){
                    try{
                        Respuesta<List<JsonGaleriaInformacion>> res=response.body();
                        if(res.respuestaExitosa()){

                            // Copies only the image URL of each entry; the array length equals the
                            // number of entries, so getCount matches the data. For three entries,
                            // pages 0 to 2 show URLs 0 to 2.
                            items_image=new String[res.getData().size()];

                            for(int i=0;i<res.getData().size();i++){
                                items_image[i]=res.getData().get(i).getURLIMG();
                            }

                            vp_imagenes_menu.setAdapter(new ViewPagerMenu());
                            view_pager_indicator_menu.setupWithViewPager(vp_imagenes_menu);
                            view_pager_indicator_menu.addOnPageChangeListener(mOnPageChangeListener);
                            // The carousel starts only after the adapter is set, because the timer
                            // calls setCurrentItem on vp_imagenes_menu. Each successful response
                            // creates a new Timer, which onDestroy cancels.
                            carrusel(res.getData().size());




                        }else{
                            if(res.respuestaExitosa()==false){

                                abrirDialogoError("Ha ocurrido un error");
                            }
                        }
                    }
                    catch(Exception ex){
                        abrirDialogoError("Compruebe su conexión a internet");
                    }
                }
                else {

                    abrirDialogoError("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<JsonGaleriaInformacion>>> call, Throwable t) {
                // A cancel comes from onDestroy, when the activity is going away, so no dialog is
                // shown for it.
                if (call.isCanceled()) {
                    return;
                }
                abrirDialogoError("Compruebe su conexión a internet");
            }
        });

    }

    @NonNull
    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    // adaptador para el viewPager
    private class ViewPagerMenu extends PagerAdapter {
        /**
         * Both fields are reassigned on every instantiateItem call rather than once for the
         * adapter.
         */
        Context mContext;
        LayoutInflater mLayoutInflater;

        @Override
        public int getCount() {

            // items_image is already filled when this adapter is created, so the page count is the
            // number of gallery entries.
            return items_image.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so a page matches
            // a view only when they are the same object.
            return view.equals(object);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates one page without attaching it, loads the URL for this position through
            // Glide at 800x300 with the logo as placeholder, then adds the view to the container.
            // The same view is returned so destroyItem and isViewFromObject can find it later.
            mContext = MenuUsuario.this.getApplicationContext();
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View sliderView = mLayoutInflater.inflate(R.layout.informacion_view_pager_item, container, false);

            ImageView img = (ImageView) sliderView.findViewById(R.id.img);
            Glide.
                    with(MenuUsuario.this.getApplicationContext())
                    .load(items_image[position])
                    .override(800, 300)
                    .placeholder(R.drawable.loginlogo)
                    .into(img);
            container.addView(sliderView);
            return sliderView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added; the object is that view because
            // instantiateItem returned it.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is just the page index as text, for example "0", "1", "2" for three pages.
            return String.valueOf(position);
        }
    }

    /**
     * The callback reads the current student image URL and name from Preferences and draws them in
     * the header. Code that changes those preferences calls actualizarMenu to make the header
     * match.
     */
    private void iniciarInterfaceActualizarMenu() {

        interfaceActualizarMenu = new InterfaceActualizarMenu() {
            @Override
            public void actualizarMenu() {
                Glide.
                        with(MenuUsuario.this.getApplicationContext())
                        .load(preferences.getImagenEstudiante())
                        .dontAnimate()
                        .override(100, 100)
                        .placeholder(R.drawable.loginlogo)
                        .into(menu_usuario_iv_perfil);

                tv_nombre_menu.setText(preferences.getNombreEstudiante());
            }
        };

    }

    /**
     * When the snack fragment asks for messaging, this pops the back-stack entry named "merienda"
     * with POP_BACK_STACK_INCLUSIVE, which removes that entry and any above it. It then pushes a
     * messaging fragment with first argument 2, so pressing back from messaging returns to the
     * screen shown before the snack fragment.
     */
    private void iniciarInterfaceMerienda() {

        interfaceMerienda = new InterfaceMerienda() {

            @Override
            public void cambiarAMensajeria() {

                getSupportFragmentManager().popBackStack("merienda", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Fragment fragment = new FragmentMensajeria(2, 0, 0, interfaceActualizarMenu);
                goFragment(fragment, "mensajeria");
            }
        };
    }

    /**
     * Rebuilds the three parallel lists from scratch each time. It runs in onCreate and again in
     * every onStart, so students added to T_Estudiante meanwhile appear the next time the screen
     * is shown. Setting the adapter leaves position 0, the placeholder, selected, and
     * onItemSelected ignores that position.
     */
    private void iniciarSpinner() {

        menu_usuario_sp_estudiante = (Spinner) headerLayout.findViewById(R.id.menu_usuario_sp_estudiante);
        menu_usuario_sp_estudiante.setOnItemSelectedListener(this);
        estudiantesID = new ArrayList<>();
        estudiantes = new ArrayList<>();
        estudiantesPerfil = new ArrayList<>();

        // The placeholder takes index 0 in all three lists so that every index stays aligned. For
        // example, with two database rows each list has three entries, and spinner position 2 maps
        // to the second row.
        estudiantes.add("Cambiar estudiante");
        estudiantesID.add(-1);
        estudiantesPerfil.add("");
        Cursor cursor = new T_Estudiante(this).getAllEstudiante();

        if (cursor.moveToFirst()) {

            do {

                // The label is Nombre and Apellido joined with a single space; preferences later
                // store this label as the student name.
                estudiantes.add(cursor.getString(cursor.getColumnIndex("Nombre"))
                        + " " + cursor.getString(cursor.getColumnIndex("Apellido")));

                // EstudianteId is read as a string and parsed, so a row with a non-numeric id
                // throws at this point.
                estudiantesID.add(Integer.valueOf(cursor.getString(cursor.getColumnIndex("EstudianteId"))));
                estudiantesPerfil.add(cursor.getString(cursor.getColumnIndex("URL_IMG")));

            } while (cursor.moveToNext());
        }
        // The cursor is closed only after every row has been copied into the lists; the adapter
        // works from the lists, not from the cursor.
        cursor.close();
        estudiantesAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.menu_usuario_spinner_item, estudiantes);
        estudiantesAdapter.setDropDownViewResource(R.layout.menu_usuario_spinner_item);
        menu_usuario_sp_estudiante.setAdapter(estudiantesAdapter);

    }

    /**
     * Wires every view of the drawer header and the main layout. It must run before iniciarSpinner
     * because it assigns headerLayout.
     */
    private void iniciar() {


        drawer = findViewById(R.id.drawer_layout);
        // No toolbar is passed to the toggle, so the drawer is opened from the menu_usuario icon
        // below instead of an action-bar button.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Drawer links and the spinner live in the first header view of the NavigationView, so
        // they are found through headerLayout rather than the activity root.
        headerLayout = navigationView.getHeaderView(0);
        menu_usuario = (ImageView) findViewById(R.id.menu_usuario);
        menu_usuario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });

        menu_usuario_tv_cerrarsesion = (TextView) headerLayout.findViewById(R.id.menu_usuario_tv_cerrarsesion);
        menu_usuario_tv_cerrarsesion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrirDialogoInterogracion("¿Esta seguro de cerrar sesión?");
            }
        });

        menu_usuario_tv_informacion = (TextView) headerLayout.findViewById(R.id.menu_usuario_tv_informacion);
        menu_usuario_tv_informacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuUsuario.this, InformacionActivity.class);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                startActivity(intent);
            }
        });

        menu_usuario_tv_galeria= headerLayout.findViewById(R.id.menu_usuario_tv_galeria);
        menu_usuario_tv_galeria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuUsuario.this, GaleriaActivity.class);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                startActivity(intent);
            }
        });


        // The header name starts from the stored student name; onItemSelected and actualizarMenu
        // later update the same TextView.
        String nombreEstudiante = preferences.getNombreEstudiante();
        tv_nombre_menu = (TextView) findViewById(R.id.tv_nombre_menu);
        tv_nombre_menu.setText(nombreEstudiante);


        menu_usuario_tv_editar_perfil = (TextView) headerLayout.findViewById(R.id.menu_usuario_tv_editar_perfil);
        menu_usuario_tv_editar_perfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuUsuario.this, EditarPerfil.class);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                startActivity(intent);
            }
        });
        menu_usuario_tv_evento = (TextView) headerLayout.findViewById(R.id.menu_usuario_tv_evento);
        menu_usuario_tv_evento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuUsuario.this, EventoActivity.class);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                startActivity(intent);
            }
        });

        menu_usuario_iv_perfil = (CircleImageView) headerLayout.findViewById(R.id.menu_usuario_iv_perfil);
        Glide.
                with(getApplicationContext())
                .load(preferences.getImagenEstudiante())
                .dontAnimate()
                .override(100, 100)
                .placeholder(R.drawable.loginlogo)
                .into(menu_usuario_iv_perfil);

        menu_usuario_tv_contactanos = (TextView) headerLayout.findViewById(R.id.menu_usuario_tv_contactanos);
        menu_usuario_tv_contactanos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuUsuario.this, Contactanos.class);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                startActivity(intent);
            }
        });

        ly_menu_principal = (LinearLayout) findViewById(R.id.ly_menu_principal);
        ly_menu_principal.setVisibility(View.VISIBLE);

        ly_academico_menu = (LinearLayout) findViewById(R.id.ly_academico_menu);
        ly_administracion_menu = (LinearLayout) findViewById(R.id.ly_administracion_menu);

        // Each back button restores the main panel and clears the matching flag, which keeps the
        // flag in step with visibility the same way onBackPressed does.
        btn_academico_menu_atras = (Button) findViewById(R.id.btn_academico_menu_atras);
        btn_academico_menu_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ly_menu_principal.setVisibility(View.VISIBLE);
                ly_academico_menu.setVisibility(View.GONE);
                academico = false;
            }
        });

        btn_administracion_atras = (Button) findViewById(R.id.btn_administracion_atras);
        btn_administracion_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ly_menu_principal.setVisibility(View.VISIBLE);
                ly_administracion_menu.setVisibility(View.GONE);
                administrativo = false;
            }
        });
        // Plain messaging entry with all-zero arguments, unlike the notification path, which
        // passes a notice id and student id.
        mensajeria = (Button) findViewById(R.id.btn_mensajeria_menu);
        mensajeria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new FragmentMensajeria(0, 0, 0, interfaceActualizarMenu);
                goFragment(fragment, "mensajeria");
            }
        });

        merienda = (Button) findViewById(R.id.btn_alimentacion_menu);
        merienda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new FragmentMerienda(interfaceMerienda);
                goFragment(fragment, "merienda");
            }
        });

        // Opening a sub-panel hides the main panel and sets the flag that onBackPressed checks.
        btn_academico_menu = (Button) findViewById(R.id.btn_academico_menu);
        btn_academico_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ly_menu_principal.setVisibility(View.GONE);
                ly_academico_menu.setVisibility(View.VISIBLE);
                academico = true;
            }
        });
        btn_administractivo_menu = (Button) findViewById(R.id.btn_administractivo_menu);
        btn_administractivo_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ly_menu_principal.setVisibility(View.GONE);
                ly_administracion_menu.setVisibility(View.VISIBLE);
                administrativo = true;
            }
        });

        // Each tile pushes its fragment through goFragment; the second argument becomes the
        // back-stack entry name, not the fragment tag.
        ly_notas_menu = (LinearLayout) findViewById(R.id.ly_notas_menu);
        ly_notas_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragmento = new FragmentNotas();
                goFragment(fragmento, "FragmentNotas");
            }
        });

        ly_asistencia_menu = (LinearLayout) findViewById(R.id.ly_asistencia_menu);
        ly_asistencia_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragmento = new FragmentAsistencia();
                goFragment(fragmento, "FragmentAsisitencia");
            }
        });

        ly_citas_menu = (LinearLayout) findViewById(R.id.ly_citas_menu);
        ly_citas_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new FragmentCrearCita();
                goFragment(fragment, "FragmentCrearCita");

            }
        });

        ly_notificaciones_menu = (LinearLayout) findViewById(R.id.ly_notificaciones_menu);
        ly_notificaciones_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new FragmentNotificacion();
                goFragment(fragment, "FragmentNotificacion");
            }
        });

        ly_pensiones_menu = (LinearLayout) findViewById(R.id.ly_pensiones_menu);
        ly_pensiones_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new FragmentCuotas();
                goFragment(fragment, "cuotas");
            }
        });
        ly_documentos_menu = (LinearLayout) findViewById(R.id.ly_documentos_menu);
        ly_documentos_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new FragmentDocumento();
                goFragment(fragment, "documento");
            }
        });

        ly_requisitos_menu = (LinearLayout) findViewById(R.id.ly_requisitos_menu);
        ly_requisitos_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new FragmentRequisitos();
                goFragment(fragment, "requisito");
            }
        });

        // Builds a direct-call intent. When CALL_PHONE is not granted it asks for it with request
        // code 7 and still tries startActivity; any exception from the try block is swallowed, so
        // the tap then does nothing visible.
        tel = (ImageView) findViewById(R.id.iv_telefono_menu);
        tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + "+59100000000"));
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MenuUsuario.this, new String[]{Manifest.permission.CALL_PHONE}, 7);
                    }
                    startActivity(intent);
                } catch (Exception ex) {

                }

            }
        });

        // Contactanos
        whatsapp_contactanos = (ImageView) findViewById(R.id.iv_whatsapp_menu);
        whatsapp_contactanos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The whatsapp scheme resolves only when an app handles it; otherwise
                    // startActivity throws and the toast reports that the app is missing.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("whatsapp://send?phone=" + "+59100000000"));
                    startActivity(i);
                }
                catch(Exception ex){
                    Toast.makeText(getApplicationContext(), "No tiene Whatsapp instalado", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Initial state: main panel shown and both sub-panels counted as closed.
        academico = false;
        administrativo = false;

    }

    /**
     * Subscribes this device to the "test" messaging topic and reads the current instance token.
     * It registers the parent id, token and device id with the server, but only if
     * READ_PHONE_STATE is already granted; this method never requests that permission. The server
     * reply is only printed on success, and failures pass silently.
     */
    private void registroToken() {

        FirebaseMessaging.getInstance().subscribeToTopic("test");
        FirebaseInstanceId.getInstance().getToken();

        String token = FirebaseInstanceId.getInstance().getToken();
        // getToken can return null before the instance id has been issued; Log.i throws on a null
        // message, so the token is logged as text.
        Log.i("tokenMain", String.valueOf(token));
        TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(MenuUsuario.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getDeviceId needs READ_PHONE_STATE, which the check above guarantees before this call.
        String phoneId = phoneManager.getDeviceId();
        System.out.println("REGISTRO DE DISPOSITIVO SATISFACTORIAMENTE  " + preferences.getPadreId() + "    " + token + "   " + phoneId);

        // Register payload: parent id from preferences, the token (possibly null), the device id,
        // platform "ANDROID" and 1.
        PojoRegistroDispositivo registroDispositivo = new PojoRegistroDispositivo(preferences.getPadreId(), token, phoneId, "ANDROID", 1);
        Cliente.getClient().registrarDispositivo(registroDispositivo).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {

                if (response.isSuccessful()) {

                    try {
                        Respuesta<String> res = response.body();
                        if (res.respuestaExitosa()) {
                            System.out.println("REGISTRO DE DISPOSITIVO SATISFACTORIAMENTE");
                        }
                        else {

                            if (res.respuestaExitosa() == false) {

                            }

                        }
                    } catch (Exception ex) {
                    }

                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
            }
        });
    }

    /**
     * Back press priority. The "info" launch goes to Login and clears the task. Otherwise, in
     * order: close an open drawer, pop one fragment, close the administrative sub-panel, close the
     * academic sub-panel, and only then finish. For example, with a fragment shown over the open
     * academic panel, the first press pops the fragment and the second hides the panel.
     */
    @Override
    public void onBackPressed() {

        if (getIntent().getBooleanExtra("info",false)==true) {

            Intent intent = new Intent(MenuUsuario.this, Login.class);
            // NEW_TASK with CLEAR_TASK starts Login in a fresh task, so this activity and anything
            // stacked with it are removed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        else{

        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (drawer.isDrawerOpen(Gravity.START)) {

            drawer.closeDrawer(Gravity.START);

        } else if (count > 0) {

            getSupportFragmentManager().popBackStack();

        } else if (administrativo == true) {

            ly_menu_principal.setVisibility(View.VISIBLE);
            ly_administracion_menu.setVisibility(View.GONE);
            administrativo = false;
        } else if (academico == true) {

            ly_menu_principal.setVisibility(View.VISIBLE);
            ly_academico_menu.setVisibility(View.GONE);
            academico = false;
        } else {
            finish();
        }
        }
    }

    /**
     * Runs after onCreate and on every return to the screen. It reloads the header photo from
     * preferences and rebuilds the spinner, so edits made in other screens, such as EditarPerfil,
     * show up. At launch the spinner is therefore built twice.
     */
    @Override
    protected void onStart() {
        System.out.println("FOTO EDITADA " + preferences.getImagenEstudiante());
        Glide.
                with(getApplicationContext())
                .load(preferences.getImagenEstudiante())
                .dontAnimate()
                .override(100, 100)
                .placeholder(R.drawable.loginlogo)
                .into(menu_usuario_iv_perfil);

        iniciarSpinner();
        super.onStart();
    }

    /**
     * Logout confirmation shown as a full-screen dialog with a transparent background. The close
     * icon and cancel only dismiss it.
     */
    private void abrirDialogoInterogracion(String mensaje) {

        final Dialog ventana_emergente = new Dialog(this);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_confirmacion);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_mensaje = (TextView) ventana_emergente.findViewById(R.id.dialogo_confirmacion_tv_mensaje);
        Button bt_aceptar = (Button) ventana_emergente.findViewById(R.id.dialogo_confirmacion_bt_aceptar);
        Button bt_cancelar = (Button) ventana_emergente.findViewById(R.id.dialogo_confirmacion_bt_cancelar);
        ImageView iv_cerrar = (ImageView) ventana_emergente.findViewById(R.id.dialogo_confirmacion_iv_cerrar);
        tv_mensaje.setText(mensaje);

        iv_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        bt_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On accept it clears all preferences and deletes every T_Estudiante row before
                // opening Login in a new task. The next user therefore starts with no stored
                // student and an empty spinner list.
                preferences.borrarPrefrencias();
                Conexion con = new Conexion(MenuUsuario.this);
                SQLiteDatabase db = con.getWritableDatabase();
                db.execSQL(" DELETE FROM T_Estudiante");
                con.close();
                ventana_emergente.dismiss();
                Intent intent = new Intent(MenuUsuario.this, Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        bt_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        // The dialog window is stretched to the full display size in pixels, so the layout's own
        // background and centering decide what the user sees.
        int ancho = getResources().getDisplayMetrics().widthPixels;
        int alto = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(ancho, alto);
        ventana_emergente.show();
    }

    /**
     * Copies the name, id and image URL at the chosen index into Preferences, then redraws the
     * header. Position 0 is the placeholder and changes nothing. Because the lists are parallel,
     * position n gives matching values from the same database row.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int posicion, long id) {

        if (posicion != 0) {

            preferences.setNombreEstudiante(estudiantes.get(posicion));
            preferences.setEstudianteId(estudiantesID.get(posicion));
            tv_nombre_menu.setText(preferences.getNombreEstudiante());
            menu_usuario_iv_perfil = (CircleImageView) findViewById(R.id.menu_usuario_iv_perfil);

            preferences.setImagenEstudiante(estudiantesPerfil.get(posicion));
            Glide.
                    with(getApplicationContext())
                    .load(preferences.getImagenEstudiante())
                    .dontAnimate()
                    .override(100, 100)
                    .placeholder(R.drawable.loginlogo)
                    .into(menu_usuario_iv_perfil);

            System.out.println("setNombreEstudiante " + estudiantes.get(posicion));
            System.out.println("setEstudianteId " + String.valueOf(estudiantesID.get(posicion)));

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Replaces whatever is in main_fragment and pushes one back-stack entry per call, so tapping
     * the same tile twice stacks two entries. Every fragment gets the same tag "fragmento"; the
     * tag argument only names the back-stack entry, which is what popBackStack("merienda", ...)
     * matches.
     */
    private void goFragment(Fragment fragment, String tag) {

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        ft.replace(R.id.main_fragment, fragment, "fragmento");
        ft.addToBackStack(tag);
        ft.commit();

    }

    /**
     * Same full-screen transparent dialog pattern as the logout dialog, but both the close icon
     * and the accept button only dismiss it.
     */
    private void abrirDialogoError(String mensaje) {

        final Dialog ventana_emergente = new Dialog(MenuUsuario.this);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_error);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_mensaje = (TextView) ventana_emergente.findViewById(R.id.dialogo_error_tv_mensaje);
        Button bt_aceptar = (Button) ventana_emergente.findViewById(R.id.dialogo_error_bt_aceptar);
        ImageView iv_cerrar = (ImageView) ventana_emergente.findViewById(R.id.dialogo_error_iv_cerrar);
        tv_mensaje.setText(mensaje);

        iv_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        bt_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        int ancho = MenuUsuario.this.getResources().getDisplayMetrics().widthPixels;
        int alto = MenuUsuario.this.getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(ancho, alto);
        ventana_emergente.show();
    }

    /**
     * Schedules a tick every DURATION ms starting immediately. Each tick runs on the timer thread
     * and posts the page change to the UI thread, because the ViewPager may only be touched there.
     * Each call creates a new Timer and stores it in the field.
     */
    public void carrusel(final int tamanio) {


        // Llamar a TimerTask.run () de inmediato, y luego llamar a la TimerTask.run () cada 2s
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Moves to position first, then advances. With tamanio 3, the ticks show
                        // pages 0, 1, 2; after page 2, position reaches 3 and resets to 0, so the
                        // cycle repeats every 6 s.
                        vp_imagenes_menu.setCurrentItem(position);
                        position++;
                        // si es la última posición, volver a la primera posición
                        if (position == tamanio) {
                            position = 0;
                        }
                    }
                });
            }
        }, 0L, DURATION);
    }

    @Override
    protected void onDestroy() {
        // The gallery request and the carousel start again in onCreate when the screen is rebuilt.
        callGaleria.cancel();
        // timer is still null when no gallery response has succeeded, since carrusel is only
        // called from the success path.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }



}
