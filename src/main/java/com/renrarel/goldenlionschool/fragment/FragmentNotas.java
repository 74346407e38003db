/*
 * Shows a student's grades. On creation it asks the backend, through the Retrofit client, for the
 * grade detail of the student id kept in Preferences, then fills the header texts, three
 * quantitative averages and two lists placed in a quantitative tab and a qualitative tab. Tapping
 * a quantitative subject stores it in PasoDeParametros and swaps in FragmentNotaDetalle; switching
 * tabs writes PasoDeParametros.MODALIDAD_ID, so those static fields are state shared with other
 * screens. The report-card icon first checks the storage write permission, then fetches the report
 * list and offers up to three downloads through DownloadManager. A single ProgressDialog, created
 * in cargarDatos, is closed by both network callbacks, and a server code of "5" ends in a dialog
 * that logs the user out.
 */
package com.renrarel.goldenlionschool.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.activity.CharActivity;
import com.renrarel.goldenlionschool.activity.Login;
import com.renrarel.goldenlionschool.adapter.AdapterNota;
import com.renrarel.goldenlionschool.adapter.AdapterNotaDetalleCualitativa;
import com.renrarel.goldenlionschool.database.Conexion;
import com.renrarel.goldenlionschool.json.JsonBoletin;
import com.renrarel.goldenlionschool.json.JsonNotaDetalle;
import com.renrarel.goldenlionschool.pojo.PojoEstudiante;
import com.renrarel.goldenlionschool.retrofit.BaseUrl;
import com.renrarel.goldenlionschool.retrofit.Cliente;
import com.renrarel.goldenlionschool.retrofit.Respuesta;
import com.renrarel.goldenlionschool.utils.InterfaceDetalleNota;
import com.renrarel.goldenlionschool.utils.PasoDeParametros;
import com.renrarel.goldenlionschool.utils.Preferences;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentNotas extends Fragment {
    private ImageView back,boletines,estadistica,info;
    private TextView estudiante,grado,nota1,nota2,nota3,periodo;
    private ProgressDialog progressDialog;
    /**
     * Kept so onDestroyView can cancel it. It is assigned in cargarDatos, which runs from
     * onCreateView, so it is set before the view can be torn down.
     */
    private Call<Respuesta<JsonNotaDetalle>> llamadaNotas;
    /**
     * Stays null until a tap on the report icon reaches descargarBoletin, which is why onDestroy
     * checks it for null before cancelling.
     */
    private Call<Respuesta<List<JsonBoletin>>> llamadaBoletin;
    /**
     * rv_notas receives the quantitative subjects and rv_notas_cualitativa the qualitative
     * entries. Both get vertical LinearLayoutManagers in iniciar, before any adapter can arrive
     * from the callback.
     */
    RecyclerView recyclerView,recyclerViewCualitativa;
    AdapterNota adapterNota;

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult. Any value works as
     * long as both places use this same constant.
     */
    private static final int  MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 555;

    LinearLayout ll_cualittiva;
    AdapterNotaDetalleCualitativa adapterNotaDetalleCualitativa;
    Toolbar mToolbar;
    CollapsingToolbarLayout collapsingToolbarLayout;

    //definir interface
    InterfaceDetalleNota interfaceDetalleNota;


    /**
     * The framework recreates fragments through the no-argument constructor, so nothing is passed
     * in here. The student id is read from Preferences instead.
     */
    public FragmentNotas() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notas, container, false);
        // Binding and the grades request both happen on each inflation, so a view recreated after
        // returning from the detail screen is filled afresh.
        iniciar(view);
        return view;
    }
    /**
     * Opens a full-screen legend. Its two headers behave like tabs, each switching the five option
     * lines between the meanings of the letter grades and their numeric ranges.
     */
    private  void infoDialog(){
        final Dialog ventana_emergente = new Dialog(getContext());

        // A Dialog accepts requestWindowFeature only before setContentView, so this order is
        // required.
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_calificacion_literal);
        // With the window background transparent, only the layout's own views are drawn over the
        // screen.
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Button button = (Button) ventana_emergente.findViewById(R.id.dialogo_li_alerta_bt_aceptar);
        final  ImageView iv_cerrar = (ImageView) ventana_emergente.findViewById(R.id.dialogo_li_alerta_iv_cerrar);
        final TextView titulo = (TextView) ventana_emergente.findViewById(R.id.tv_titulo);
        final TextView opcion1 = (TextView) ventana_emergente.findViewById(R.id.tv_o1);
        final TextView opcion2 = (TextView) ventana_emergente.findViewById(R.id.tv_o2);
        final TextView opcion3 = (TextView) ventana_emergente.findViewById(R.id.tv_o3);
        final TextView opcion4 = (TextView) ventana_emergente.findViewById(R.id.tv_o4);
        final TextView opcion5 = (TextView) ventana_emergente.findViewById(R.id.tv_o5);
        final   TextView li = (TextView) ventana_emergente.findViewById(R.id.tv_detalleNota_literal);
        final   TextView nu = (TextView) ventana_emergente.findViewById(R.id.tv_detalleNota_numerico);
        // Letter view: the header string resources are swapped so li shows as selected, and each
        // option line gets one letter code with its meaning.
        li.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                li.setText(R.string.literal_sub_neg);
                nu.setText(R.string.numerico_normal);
                titulo.setText("Significado de calificación literal");
             opcion1.setText("I = En inicio");
             opcion2.setText("ED = En desarrollo");
             opcion3.setText("DA = Desarrollo aceptable");
             opcion4.setText("DO = Desarrollo óptimo");
             opcion5.setText("DP = Desarrollo pleno");
            }
        });
        // Numeric view: each letter is paired with a score range. For example, a score of 63 falls
        // in DA (51-75), while only exactly 100 gives DP.
        nu.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                li.setText(R.string.literal_normal);
                nu.setText(R.string.numerico_sub_neg);
                titulo.setText("Rangos de calificaciones");
                opcion1.setText("I = Valor entre 1-39");
                opcion2.setText("ED = Valor entre 40-50");
                opcion3.setText("DA = Valor entre 51-75");
                opcion4.setText("DO = Valor entre 76-99");
                opcion5.setText("DP = Valor  100");
            }
        });
        // Both the close icon and the accept button only dismiss the dialog; nothing is stored.
        iv_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });
        // The window is sized to the full display in pixels, the same way every other dialog in
        // this class is sized.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(width, height);
        ventana_emergente.show();
    }

    private void iniciar(View view) {
        // This listener has to exist before cargarDatos runs, because the grades callback passes
        // it into the AdapterNota constructor. The adapter calls back with the tapped subject.
        interfaceDetalleNota = new InterfaceDetalleNota() {
            @Override
            public void detalleNota(JsonNotaDetalle.MateriaORArea materiaORArea) {
                // FragmentNotaDetalle receives no arguments bundle here, so the selected subject
                // travels through this static field. The field must be set before goFragment
                // commits.
                PasoDeParametros.materiaORArea=materiaORArea;
                goFragment( new FragmentNotaDetalle());
            }
        };
        //IMAGENES
        boletines = (ImageView)view.findViewById(R.id.boletines);
        estadistica= (ImageView)view.findViewById(R.id.estadistica);
        info=(ImageView)view.findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog();
            }
        });

        // The tap does not download directly. It goes through the permission check, which either
        // explains the permission or fetches the report list.
        boletines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verificarPermisos();
            }
        });

        estadistica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CharActivity is started with no extras, so anything it shows must come from its
                // own sources or shared state.
                Intent intent = new Intent( getContext() , CharActivity.class);
                startActivity(intent);
            }
        });

        //BOTON BACK O REgRESAR
        back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this fragment manager's back stack, returning to whatever screen added this
                // fragment.
                getFragmentManager().popBackStack();

            }
        });

        //TEXTS
        estudiante = (TextView)view.findViewById(R.id.tv_notas_estudiante);
        recyclerView =(RecyclerView)view.findViewById(R.id.rv_notas);
        recyclerViewCualitativa =(RecyclerView)view.findViewById(R.id.rv_notas_cualitativa);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerViewCualitativa.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        grado = (TextView)view.findViewById(R.id.tv_notas_grado);
        periodo = (TextView)view.findViewById(R.id.tv_notas_promedio);
        nota1= (TextView)view.findViewById(R.id.tv_notas_promedio_n1);
        nota2= (TextView)view.findViewById(R.id.tv_notas_promedio_n2);
        nota3= (TextView)view.findViewById(R.id.tv_notas_promedio_n3);
        TabHost tabHost =  (TabHost)view.findViewById(R.id.tabshostGaleria);
        // A TabHost obtained with findViewById must have setup() called before addTab, or adding
        // tabs fails.
        tabHost.setup();
        // The tags "mitab1" and "mitab2" are the ids the change listener below compares against.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("mitab1");

        tabSpec.setContent(R.id.tab1Galeria);
        tabSpec.setIndicator("Cuantitativa");
        tabHost.addTab(tabSpec);

        // The spec variable is reused for the second tab; the first spec was already handed to
        // addTab.
        tabSpec = tabHost.newTabSpec("mitab2");
        tabSpec.setContent(R.id.tab2Galeria);
        tabSpec.setIndicator("Cualitativa");
        tabHost.addTab(tabSpec);
        // setNestedScrollingEnabled exists on View only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tabHost.setNestedScrollingEnabled(false);
        }
        // The listener is attached after this call, so selecting the first tab here does not fire
        // it. periodo and MODALIDAD_ID keep their earlier values until the user switches tabs.
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Switching to "mitab2" sets the label to "Bimestre" and MODALIDAD_ID to 1.
                // Switching back sets "Trimestre" and 0.
                if ("mitab1".equals(tabId)){
                    periodo.setText("Trimestre");
                    PasoDeParametros.MODALIDAD_ID=0;
                }
                if ("mitab2".equals(tabId)){
                    periodo.setText("Bimestre");
                    PasoDeParametros.MODALIDAD_ID=1;
                }
            }
        });
        // This runs last because its callback writes into every view bound above.
        cargarDatos();
    }

    /**
     * If the permission is denied, the explanation dialog opens, and its accept button requests
     * the permission. Otherwise the report list is fetched. Granting the permission does not
     * resume this path; the user taps again.
     */
    private   void verificarPermisos(){
        int permiso = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permiso == PackageManager.PERMISSION_DENIED) {
            abrirDialogoSolicitar();
        } else {
            descargarBoletin();
        }


    }

    private void descargarBoletin() {
        // The permission request is issued on every call, before the network request, so
        // onRequestPermissionsResult can also be reached from this path.
        askPermission();
        Preferences preferences = new Preferences(getActivity());
        System.out.println(preferences.getEstudianteId()+"  acsacsadcd");
        // The request body is built from the same Preferences student id that cargarDatos uses.
        PojoEstudiante pojoEstudiante = new PojoEstudiante(preferences.getEstudianteId());
        llamadaBoletin = Cliente.getClient().descargarBoletin(pojoEstudiante);
        llamadaBoletin.enqueue(new Callback<Respuesta<List<JsonBoletin>>>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<Respuesta<List<JsonBoletin>>> call, Response<Respuesta<List<JsonBoletin>>> response) {
                // Errors are checked in three layers. A non-2xx HTTP status gives a generic
                // message, an unsuccessful body shows the server's own message, and any exception
                // while building the dialog shows the connectivity message.
                if(response.isSuccessful()) {
                    if(response.body().respuestaExitosa()) {
                        try {
                            final Respuesta<List<JsonBoletin>> respuesta = response.body();
                            if (respuesta.respuestaExitosa()) {
                                // progressDialog is the field created in cargarDatos. Every
                                // outcome of this callback dismisses it.
                                progressDialog.dismiss();
                                final Dialog ventana_emergente = new Dialog(getContext());
                                ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                ventana_emergente.setContentView(R.layout.dialogo_calificacion_boletin);
                                ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                final Button button = (Button) ventana_emergente.findViewById(R.id.dialogo_li_alerta_bt_aceptar);
                                final ImageView iv_cerrar = (ImageView) ventana_emergente.findViewById(R.id.dialogo_li_alerta_iv_cerrar);
                                // There are three fixed slots, one per report position in the
                                // response. Entries past the third have no slot and are never
                                // offered.
                                final ImageView opcion1 = (ImageView) ventana_emergente.findViewById(R.id.tv_o1);
                                final ImageView opcion2 = (ImageView) ventana_emergente.findViewById(R.id.tv_o2);
                                final ImageView opcion3 = (ImageView) ventana_emergente.findViewById(R.id.tv_o3);
                              // Slots are enabled by list size. With two reports, slots one and
                              // two get the download icon and a listener, while slot three keeps
                              // its layout look and ignores taps.
                              if(  respuesta.getData().size()>0){
                                  opcion1.setBackgroundResource(android.R.drawable.stat_sys_download);
                                  opcion1.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // Availability is checked at tap time. A downloadable
                                          // report gets a full URL by prefixing BaseUrl.baseUrlJS
                                          // to its relative path. An unavailable one switches its
                                          // icon to the close drawable and shows a centered toast.
                                          if (respuesta.getData().get(0).getDisponible())
                                              descarga(respuesta.getData().get(0).getTitulo(), BaseUrl.baseUrlJS+respuesta.getData().get(0).getURLBoletin());
                                          else{
                                              opcion1.setBackgroundResource(R.drawable.dialogo_cerrar);
                                              Toast toast = Toast.makeText(getActivity(), "No Disponible ", Toast.LENGTH_SHORT);
                                              toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 17, 17);
                                              toast.show();
                                          }

                                      }
                                  });
                              }


                                // The second slot follows the same rules, using index 1 of the
                                // response list.
                                if(  respuesta.getData().size()>1){
                                    opcion2.setBackgroundResource(android.R.drawable.stat_sys_download);
                                    opcion2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (respuesta.getData().get(1).getDisponible()) {
                                                opcion2.setBackgroundResource(android.R.drawable.stat_sys_download);
                                                descarga(respuesta.getData().get(1).getTitulo(), BaseUrl.baseUrlJS + respuesta.getData().get(1).getURLBoletin());
                                            }
                                              else{
                                                opcion2.setBackgroundResource(R.drawable.dialogo_cerrar);
                                                Toast toast = Toast.makeText(getActivity(), "No Disponible ", Toast.LENGTH_SHORT);
                                                toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 17, 17);
                                                toast.show();
                                            }

                                        }
                                    });
                                }


                                // The third slot follows the same rules, using index 2 of the
                                // response list.
                                if(  respuesta.getData().size()>2){
                                    opcion3.setBackgroundResource(android.R.drawable.stat_sys_download);
                                    opcion3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (respuesta.getData().get(2).getDisponible()) {
                                                opcion3.setBackgroundResource(android.R.drawable.stat_sys_download);
                                                descarga(respuesta.getData().get(2).getTitulo(), BaseUrl.baseUrlJS+respuesta.getData().get(2).getURLBoletin());
                                            }
                                            else{
                                                opcion3.setBackgroundResource(R.drawable.dialogo_cerrar);
                                                Toast toast = Toast.makeText(getActivity(), "No Disponible ", Toast.LENGTH_SHORT);
                                                toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 17, 17);
                                                toast.show();
                                            }

                                        }
                                    });
                                }


                                // Closing only dismisses the dialog. Downloads already queued
                                // continue in DownloadManager.
                                iv_cerrar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ventana_emergente.dismiss();
                                    }
                                });
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ventana_emergente.dismiss();
                                    }
                                });
                                int width = getResources().getDisplayMetrics().widthPixels;
                                int height = getResources().getDisplayMetrics().heightPixels;
                                ventana_emergente.getWindow().setLayout(width, height);
                                ventana_emergente.show();


                            } else if (!respuesta.respuestaExitosa()) {
                                abrirDialogoError("Ha ocurrido un error");
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            abrirDialogoError("Compruebe su conexión a internet");
                            progressDialog.dismiss();
                        }
                    } else {
                        // Here the body was unsuccessful, so the server's own message is shown as
                        // is.
                        abrirDialogoError(  response.body().getMensaje());
                        progressDialog.dismiss();
                    }
                } else {
                    abrirDialogoError("Ha ocurrido un error");
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<JsonBoletin>>> call, Throwable t) {
                // Cancellation from onDestroy arrives here. Returning early keeps dialogs from
                // opening for a fragment that is gone.
                if (call.isCanceled()) return;
                System.out.println(t.getMessage()+" asdavf");
                abrirDialogoError("Compruebe su conexión a internet.");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Permission is checked again at tap time because it can be revoked between fetching the list
     * and tapping a slot. Without it, the method only asks for permission and enqueues nothing.
     */
    public void  descarga(String titulo,String url){
        try {
            int permiso =
                    ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permiso != PackageManager.PERMISSION_GRANTED){
                askPermission();
            } else {

                // DownloadManager performs the transfer in a system service, so the download
                // outlives this fragment. A notification is shown while it runs and after it
                // completes.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setTitle("Descargando "+titulo);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The name is guessed from the URL and its extension, and ".pdf" is appended. For
                // example, a guessed "reporte" is saved as "reporte.pdf".
                String nombreArchivo= URLUtil.guessFileName(url, null, MimeTypeMap.getFileExtensionFromUrl(url));
                // The folder is created under the external storage root. The same relative path is
                // then given to setDestinationInExternalPublicDir, which resolves it against that
                // root.
                final File myDirectory = new File(Environment.getExternalStorageDirectory() + "/Kinda/Boletines");
                if (!myDirectory.exists()) {
                    myDirectory.mkdirs();
                }
                request.setDestinationInExternalPublicDir("/Kinda/Boletines",(nombreArchivo+".pdf"));
                DownloadManager downloadManager= (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                downloadManager.enqueue(request);

                Toast toast = Toast.makeText(getActivity(), "Descargando "+titulo, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 17, 17);
                toast.show();
            }

        }catch (Exception e){
            Toast.makeText(getActivity(), "Ocurrio un error intente nuevamente", Toast.LENGTH_LONG).show();
        }

    }

    private void askPermission() {
        // The request is made on the hosting activity, using the request code that
        // onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Replaces the content of R.id.main_fragment, so the host layout must have that container.
     * Because the transaction is added to the back stack, going back recreates this fragment's
     * view and reloads the grades.
     */
    private void goFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment, "fragmento").addToBackStack(null).setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    private void cargarDatos() {
        // The dialog is kept in a field so that both this callback and the report callback in
        // descargarBoletin can close it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Notas");
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner cannot be dismissed by the user; every branch of the callback below closes
        // it, or onDestroyView when it cancels the call.
        progressDialog.setCancelable(false);
        progressDialog.show();
        Preferences preferences = new Preferences(getActivity());
        System.out.println(preferences.getEstudianteId()+"   asdasdsad 6");

        PojoEstudiante pojoEstudiante = new PojoEstudiante(preferences.getEstudianteId());
        // The call is kept in llamadaNotas so onDestroyView can cancel it; the callback runs
        // asynchronously.
        llamadaNotas = Cliente.getClient().detalleNotas(pojoEstudiante);
        llamadaNotas.enqueue(new Callback<Respuesta<JsonNotaDetalle>>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<Respuesta<JsonNotaDetalle>> call, Response<Respuesta<JsonNotaDetalle>> response) {
                // A non-2xx status skips the body entirely and shows a generic error.
                if(response.isSuccessful()) {
                    try {
                        final Respuesta<JsonNotaDetalle> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            progressDialog.dismiss();
                            // Aula fills the grade header and the student name fills its label.
                            // The name is also stored statically for other screens.
                            grado.setText(respuesta.getData().getAula());
                            estudiante.setText(respuesta.getData().getNombreEstudiante());
                            PasoDeParametros.estudiante=respuesta.getData().getNombreEstudiante();
                            // Only the first quantitative block is used. An empty list leaves the
                            // subject list and the three averages untouched.
                            if (respuesta.getData().getCuantitativa().size()>0) {
                                 adapterNota= new AdapterNota(respuesta.getData().getCuantitativa().get(0).getMateriaORArea(),getActivity(), interfaceDetalleNota);
                                recyclerView.setAdapter(adapterNota);
                                // The averages are set in order until an entry is missing. With
                                // two entries in promedioFinal, nota1 and nota2 are set, the third
                                // get throws, the exception is swallowed, and nota3 keeps its
                                // layout text.
                                try {
                                    nota1.setText(""+respuesta.getData().getCuantitativa().get(0).getPromedioFinal().get(0).getPromedioTextual());
                                    nota2.setText(""+respuesta.getData().getCuantitativa().get(0).getPromedioFinal().get(1).getPromedioTextual());
                                    nota3.setText(""+respuesta.getData().getCuantitativa().get(0).getPromedioFinal().get(2).getPromedioTextual());
                                }catch (Exception e){

                                }
                            }

                            // The qualitative list is passed whole to its adapter, and it is shown
                            // only when non-empty.
                            if (respuesta.getData().getCualitativa().size()>0){
                                adapterNotaDetalleCualitativa = new AdapterNotaDetalleCualitativa(respuesta.getData().getCualitativa(),getActivity());
                                recyclerViewCualitativa.setAdapter(adapterNotaDetalleCualitativa);
                            }



                        } else if (!respuesta.respuestaExitosa()) {
                            progressDialog.dismiss();
                            progressDialog.dismiss();
                        // Code "5" leads to the logout dialog in mora; any other unsuccessful code
                        // shows the server's message. A null code makes equals throw, and the
                        // outer catch then shows the connectivity message.
                        if(response.body().getCodigo().equals("5")){
                            mora(response);
                        } else {
                            abrirDialogoError(response.body().getMensaje());
                        }
                        }
                    } catch (Exception e) {
                        // Also reached when the body is null or data is missing, since those throw
                        // inside the try.
                        abrirDialogoError("Compruebe su conexión a internet");
                        progressDialog.dismiss();
                    }
                } else {
                    abrirDialogoError("Ha ocurrido un error");
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<JsonNotaDetalle>> call, Throwable t) {
                // After onDestroyView cancels the call, the callback ends here without touching
                // any views or dialogs.
                if (call.isCanceled()) return;
                System.out.println(t.getMessage()+" asdavf");
                abrirDialogoError("Compruebe su conexión a internet..");
                progressDialog.dismiss();
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply still on its way would build its dialog on a detached fragment: the grades
        // request ends with the view, and cargarDatos runs again with the next one.
        llamadaNotas.cancel();
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The boletines request starts from a tap, not with the view, so it lasts until the
        // fragment itself goes.
        if (llamadaBoletin != null) llamadaBoletin.cancel();
    }

    /**
     * Shows the server's message beside a money icon. Both controls then log the user out, so the
     * dialog cannot be closed without leaving the session.
     */
    private void mora(Response<Respuesta<JsonNotaDetalle>> response) {
        final Dialog ventana_emergente = new Dialog( getContext() );
        ventana_emergente.requestWindowFeature( Window.FEATURE_NO_TITLE );
        ventana_emergente.setContentView( R.layout.dialogo_error );
        ventana_emergente.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
        final TextView mensaje = (TextView) ventana_emergente.findViewById( R.id.dialogo_error_tv_mensaje );
        Button button = (Button) ventana_emergente.findViewById( R.id.dialogo_error_bt_aceptar );
        ImageView iv_cerrar = (ImageView) ventana_emergente.findViewById( R.id.dialogo_error_iv_cerrar );
        ImageView imageView=(ImageView) ventana_emergente.findViewById(R.id.dialogo_error_iv);
        imageView.setBackgroundResource(R.drawable.ic_money);
        mensaje.setText(response.body().Mensaje);
        iv_cerrar.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored preferences are cleared and T_Estudiante rows are deleted before Login
                // starts. NEW_TASK together with CLEAR_TASK finishes the existing activities of
                // the task, so back cannot return to this screen.
                new Preferences(getActivity()).borrarPrefrencias();
                Conexion conexion = new Conexion(getActivity());
                conexion.getWritableDatabase().execSQL(" DELETE FROM T_Estudiante");
                conexion.close();
                ventana_emergente.dismiss();
                Intent intentLogeo = new Intent(getActivity(), Login.class);
                intentLogeo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentLogeo);
                ventana_emergente.dismiss();
            }
        } );
        button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The accept button repeats the close icon's logout steps in the same order.
                new Preferences(getActivity()).borrarPrefrencias();
                Conexion conexion = new Conexion(getActivity());
                conexion.getWritableDatabase().execSQL(" DELETE FROM T_Estudiante");
                conexion.close();
                ventana_emergente.dismiss();
                Intent intentLogeo = new Intent(getActivity(), Login.class);
                intentLogeo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentLogeo);
                ventana_emergente.dismiss();
            }
        } );
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(width , height) ;
        ventana_emergente.show();
    }




    /**
     * Shared by every failure path above. The text passed in is shown unchanged, and both controls
     * only dismiss the dialog.
     */
    private void abrirDialogoError(String mensajes) {
        final Dialog ventana_emergente = new Dialog( getContext() );
        ventana_emergente.requestWindowFeature( Window.FEATURE_NO_TITLE );
        ventana_emergente.setContentView( R.layout.dialogo_error );
        ventana_emergente.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
        final TextView mensaje = (TextView) ventana_emergente.findViewById( R.id.dialogo_error_tv_mensaje );
        Button button = (Button) ventana_emergente.findViewById( R.id.dialogo_error_bt_aceptar );
        ImageView iv_cerrar = (ImageView) ventana_emergente.findViewById( R.id.dialogo_error_iv_cerrar );
        mensaje.setText(mensajes);
        iv_cerrar.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        } );
        button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        } );
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(width , height) ;
        ventana_emergente.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for this class's request code are handled. A grant shows a toast and does
        // not start a download. A denial, or an empty result array from an interrupted request,
        // triggers another request.
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE){
            if (grantResults.length>0
                    && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                Toast.makeText(getActivity(), "Permiso Concedido",Toast.LENGTH_SHORT).show();

            } else {
                askPermission();
            }
        }
    }

    /**
     * Shown when the permission is denied. Accept dismisses the dialog and then requests the
     * permission, while cancel and the close icon just dismiss, leaving the report list unfetched.
     */
    private void abrirDialogoSolicitar() {
        final Dialog ventana_emergente = new Dialog(getActivity());
        ventana_emergente.requestWindowFeature( Window.FEATURE_NO_TITLE );
        ventana_emergente.setContentView( R.layout.dialogo_confirmacion );
        ventana_emergente.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
        TextView mensaje = (TextView) ventana_emergente.findViewById( R.id.dialogo_confirmacion_tv_mensaje );
        Button bt_aceptar = (Button) ventana_emergente.findViewById( R.id.dialogo_confirmacion_bt_aceptar );
        Button bt_cancelar = (Button) ventana_emergente.findViewById( R.id.dialogo_confirmacion_bt_cancelar );
        ImageView iv_cerrar = (ImageView) ventana_emergente.findViewById( R.id.dialogo_confirmacion_iv_cerrar );
        mensaje.setText("Para realizar la acción acepta el siguiente permiso.");
        iv_cerrar.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        } );
        bt_aceptar.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
                askPermission();

            }
        } );
        bt_cancelar.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        } );
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(width , height) ;
        ventana_emergente.show();
    }

}
