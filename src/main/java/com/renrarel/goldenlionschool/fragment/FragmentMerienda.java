/*
 * Shows a week's snack menu for the student id stored in Preferences. iniciar binds the views and
 * then starts cargarMenu, whose asynchronous reply fills two lists: one of days, and one of rows
 * for the selected day. The reply builds dataDia and dataMerienda side by side, and the day
 * adapter reports taps through interfaceMenu, which swaps the rows shown by adapterMenu. Failures
 * show the empty layout, in most branches with a full-screen error dialog; a reply with code "5"
 * opens mora instead, whose controls wipe the stored session and restart at Login. onDestroyView
 * cancels the pending call and closes the spinner.
 */
package com.renrarel.goldenlionschool.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.activity.Login;
import com.renrarel.goldenlionschool.adapter.AdapterMenu;
import com.renrarel.goldenlionschool.adapter.AdapterMenuDia;
import com.renrarel.goldenlionschool.database.Conexion;
import com.renrarel.goldenlionschool.json.JsonMenu;
import com.renrarel.goldenlionschool.retrofit.Cliente;
import com.renrarel.goldenlionschool.retrofit.Respuesta;
import com.renrarel.goldenlionschool.utils.InterfaceMenu;
import com.renrarel.goldenlionschool.utils.InterfaceMerienda;
import com.renrarel.goldenlionschool.utils.MenuDia;
import com.renrarel.goldenlionschool.utils.MenuMerienda;
import com.renrarel.goldenlionschool.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment takes its callback through a constructor; the framework recreates it through the
 * empty one, and this suppression silences the lint check on the other.
 */
@SuppressLint("ValidFragment")
public class FragmentMerienda extends Fragment {
    private ImageView merienda_iv_mensajeria,back;
    private LinearLayout merienda_ly_lista,merienda_ly_vacio;
    private RecyclerView merienda_rv_menu,merienda_rv_dias;
    /**
     * Created only when the reply holds at least one row; cambiarListaPorDia uses it, and that
     * callback only fires from the day adapter, which is created in the same branch.
     */
    private AdapterMenu adapterMenu;
    private AdapterMenuDia adapterMenuDia;
    /**
     * Created in cargarMenu, which onCreateView reaches through iniciar, so onDestroyView can rely
     * on it being set.
     */
    private ProgressDialog progressDialog;
    private TextView merienda_tv_fechainicio,merienda_tv_fechafin;
    /**
     * One list per day, in the order of dataDia; a day whose item lists are all empty gets an
     * empty list, so a day's position indexes both.
     */
    private List<List<MenuMerienda>> dataMerienda;
    private InterfaceMerienda interfaceMerienda;
    /**
     * Built at the start of iniciar and handed to AdapterMenuDia, which calls it with the tapped
     * day's position.
     */
    private InterfaceMenu interfaceMenu;
    /**
     * One MenuDia per day of the reply's week, in reply order; it is the day list's data, and its
     * positions match dataMerienda.
     */
    private List<MenuDia>dataDia;
    /**
     * Kept so that onDestroyView can cancel the request; it is reassigned each time a new view is
     * created.
     */
    private Call<Respuesta<JsonMenu>> llamada;


    public FragmentMerienda() {
        // Required empty public constructor: a fragment recreated by the framework has no
        // interfaceMerienda, and its messaging icon does nothing.
    }

    @SuppressLint("ValidFragment")
    public FragmentMerienda(InterfaceMerienda interfaceMerienda){
        this.interfaceMerienda =interfaceMerienda;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View vista =inflater.inflate(R.layout.fragment_merienda,container,false);
        iniciar(vista);
        return vista;
    }

    /**
     * Builds the day-switch callback before anything else, so it exists by the time the reply
     * hands it to the day adapter. Then it binds every view the reply writes into, and starts the
     * load last.
     */
    private void iniciar(View vista) {
        interfaceMenu=new InterfaceMenu() {
            // Replaces the visible rows with the chosen day's list. A position past the end shows
            // an empty list; for example, position 5 with 5 days built takes the else branch.
            @Override
            public void cambiarListaPorDia(int position) {
                // dataMerienda stays null until a successful reply has been parsed, so taps before
                // then change nothing.
                if (dataMerienda!=null){
                    if (position<dataMerienda.size()){
                        System.out.println("CLICK EN CAMBIO DE LISTA "+position+"      "+dataMerienda.get(position).size());
                        adapterMenu.clearLista(null);
                        adapterMenu.setLista(dataMerienda.get(position));
                    }
                    else {
                        adapterMenu.clearLista(null);
                        adapterMenu.setLista(new ArrayList<>());
                    }
                }
            }
        };

        back=(ImageView)vista.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves this screen by returning to the previous back-stack entry.
                getFragmentManager().popBackStack();
            }
        });
        merienda_tv_fechainicio=(TextView)vista.findViewById(R.id.merienda_tv_fechainicio);
        merienda_tv_fechafin=(TextView)vista.findViewById(R.id.merienda_tv_fechafin);
        merienda_ly_lista=(LinearLayout)vista.findViewById(R.id.merienda_ly_lista);
        merienda_ly_vacio=(LinearLayout)vista.findViewById(R.id.merienda_ly_vacio);
        merienda_rv_dias=(RecyclerView)vista.findViewById(R.id.merienda_rv_dias);
        merienda_rv_menu=(RecyclerView)vista.findViewById(R.id.merienda_rv_menu);
        merienda_iv_mensajeria=(ImageView)vista.findViewById(R.id.merienda_iv_mensajeria);
        merienda_iv_mensajeria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interfaceMerienda != null) interfaceMerienda.cambiarAMensajeria();
            }
        });
        // Runs after all findViewById calls, because the response callback writes into these
        // views.
        cargarMenu();
    }

    /**
     * Loads the menu for the stored student id and fills both lists. The non-cancelable spinner
     * blocks input until one of the response branches, or onDestroyView, dismisses it.
     */
    private void cargarMenu() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Menu");
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Preferences preferences=new Preferences(getActivity());
        // The numeric student id is turned into a String by concatenating it with "".
        llamada = Cliente.getClient().listarMenu(preferences.getEstudianteId()+"");
        llamada.enqueue(new Callback<Respuesta<JsonMenu>>() {
            @Override
            public void onResponse(Call<Respuesta<JsonMenu>> call, Response<Respuesta<JsonMenu>> response) {
                // Three layers are checked in turn: the HTTP status, then the body's own success
                // flag, then the content of the data.
                if (response.isSuccessful()) {
                    if (response.body().respuestaExitosa()) {
                        try {
                            Respuesta<JsonMenu> respuesta = response.body();
                            if (respuesta.respuestaExitosa()) {
                                merienda_tv_fechainicio.setText(respuesta.getData().getFechaInicio());
                                merienda_tv_fechafin.setText(respuesta.getData().getFechaFin());
                                dataMerienda = new ArrayList<>();
                                dataDia=new ArrayList<>();
                                boolean hayMenu=false;
                                // A week with no days goes straight to the empty layout, and no
                                // dialog is shown.
                                if (respuesta.getData().getSemana().size() >0) {
                                    for (int i=0;i<respuesta.getData().getSemana().size();i++) {
                                        dataDia.add(new MenuDia(respuesta.getData().getSemana().get(i).getDia()));
                                        List<MenuMerienda> listaItems=new ArrayList<>();
                                        // Each menu item with at least one snack first adds a
                                        // header row, made from getTipo with an empty description,
                                        // and then one row per snack. For example, item A with 2
                                        // snacks and item B with none give [header A, snack 1,
                                        // snack 2]; B adds nothing.
                                        for (int j=0;j<respuesta.getData().getSemana().get(i).getMenuItem().size();j++){
                                            if (respuesta.getData().getSemana().get(i).getMenuItem().get(j).getMerienda().size()>0){
                                                listaItems.add(new MenuMerienda(true,respuesta.getData().getSemana().get(i).getMenuItem().get(j).getTipo(),""));
                                            }
                                            for (int k=0;k<respuesta.getData().getSemana().get(i).getMenuItem().get(j).getMerienda().size();k++){
                                                listaItems.add(new MenuMerienda(false,respuesta.getData().getSemana().get(i).getMenuItem().get(j).getMerienda().get(k).getTitulo(),respuesta.getData().getSemana().get(i).getMenuItem().get(j).getMerienda().get(k).getDescripcion()));
                                            }
                                        }
                                        dataMerienda.add(listaItems);
                                        // Becomes true if any day produced a row. Five days whose
                                        // items all have no snacks leave it false, and the empty
                                        // layout is shown.
                                        hayMenu|=!listaItems.isEmpty();
                                    }
                                    if (hayMenu) {
                                        // Starts on the first day; index 0 exists because the week
                                        // has at least one day.
                                        adapterMenu = new AdapterMenu(dataMerienda.get(0));
                                        merienda_rv_menu.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                                        merienda_rv_menu.setAdapter(adapterMenu);
                                        // The day adapter receives interfaceMenu, so a tap on a
                                        // day calls back into cambiarListaPorDia with that day's
                                        // position.
                                        adapterMenuDia=new AdapterMenuDia(dataDia,getContext(),interfaceMenu);
                                        merienda_rv_dias.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                                        merienda_rv_dias.setAdapter(adapterMenuDia);
                                        merienda_ly_lista.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        merienda_ly_vacio.setVisibility(View.VISIBLE);
                                    }
                                    // The spinner is dismissed here, after either layout has been
                                    // made visible.
                                    progressDialog.dismiss();
                                } else {
                                    merienda_ly_vacio.setVisibility(View.VISIBLE);
                                    progressDialog.dismiss();
                                }
                            }
                            else if(!respuesta.respuestaExitosa()){
                                merienda_ly_vacio.setVisibility(View.VISIBLE);
                                abrirDialogoError("Ha ocurrido un error");
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            merienda_ly_vacio.setVisibility(View.VISIBLE);
                            abrirDialogoError("Ha ocurrido un error");
                            progressDialog.dismiss();
                        }
                    } else{
                        // Code "5" leads to the logout dialog; every other code shows the server
                        // message.
                        merienda_ly_vacio.setVisibility(View.VISIBLE);
                        if(response.body().getCodigo().equals("5"))mora(response);
                        else abrirDialogoError(response.body().getMensaje());
                        progressDialog.dismiss();
                    }
                } else {
                    // A non-2xx HTTP status gets the same empty layout and generic message as a
                    // parsing failure.
                    merienda_ly_vacio.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                    abrirDialogoError("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<JsonMenu>> call, Throwable t) {
                // A cancellation made by onDestroyView arrives here; returning early leaves the
                // destroyed view's widgets and spinner alone.
                if (call.isCanceled()) return;
                // Other transport failures show the empty layout without any dialog.
                merienda_ly_vacio.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The menu request goes with the view, so its reply never opens a dialog on a detached
        // fragment; iniciar asks again with the next view.
        llamada.cancel();
        // The spinner may still be up if the view is destroyed before the reply arrives; it is
        // non-cancelable, so it is closed here.
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Reuses the error layout with a different icon and the body's Mensaje field. The close icon
     * and the button run the same steps: clear Preferences, delete every row of T_Estudiante, then
     * start Login.
     */
    private void mora(Response<Respuesta<JsonMenu>> response){
        final Dialog ventana_emergente =new Dialog(getContext());
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_error);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvMensaje = (TextView) ventana_emergente.findViewById(R.id.dialogo_error_tv_mensaje);
        Button button = (Button) ventana_emergente.findViewById(R.id.dialogo_error_bt_aceptar);
        ImageView ivCerrar = (ImageView) ventana_emergente.findViewById(R.id.dialogo_error_iv_cerrar);
        ImageView ivCara=(ImageView) ventana_emergente.findViewById(R.id.dialogo_error_iv);
        ivCara.setBackgroundResource(R.drawable.ic_money);
        tvMensaje.setText(response.body().Mensaje);
        ivCerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Preferences preferences=new Preferences(getActivity());
                preferences.borrarPrefrencias();
                Conexion conexion = new Conexion(getActivity());
                SQLiteDatabase sq = conexion.getWritableDatabase();
                // Deleting the stored student rows together with the preferences means that Login
                // starts without a saved student.
                sq.execSQL(" DELETE FROM T_Estudiante");
                conexion.close();
                ventana_emergente.dismiss();
                Intent intent = new Intent(getActivity(), Login.class);
                // NEW_TASK combined with CLEAR_TASK removes the current task's activities, so Back
                // from Login does not return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ventana_emergente.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Preferences preferences=new Preferences(getActivity());
                preferences.borrarPrefrencias();
                Conexion conexion = new Conexion(getActivity());
                SQLiteDatabase sq = conexion.getWritableDatabase();
                sq.execSQL(" DELETE FROM T_Estudiante");
                conexion.close();
                ventana_emergente.dismiss();
                Intent intent = new Intent(getActivity(), Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ventana_emergente.dismiss();
            }
        });
        // Sizes the dialog window to the full screen in pixels; the transparent background leaves
        // only the layout's own drawing visible.
        DisplayMetrics displayMetrics= getResources().getDisplayMetrics();
        int ancho=displayMetrics.widthPixels;
        int alto=displayMetrics.heightPixels;
        ventana_emergente.getWindow().setLayout(ancho,alto);
        ventana_emergente.show();
    }

    /**
     * Shows the given text in the full-screen error layout; the close icon and the button both
     * only dismiss it.
     */
    private void abrirDialogoError(String mensaje) {
        final Dialog ventana_emergente =new Dialog(getContext());
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_error);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvMensaje = (TextView) ventana_emergente.findViewById(R.id.dialogo_error_tv_mensaje);
        Button button = (Button) ventana_emergente.findViewById(R.id.dialogo_error_bt_aceptar);
        ImageView ivCerrar = (ImageView) ventana_emergente.findViewById(R.id.dialogo_error_iv_cerrar);
        tvMensaje.setText(mensaje);
        ivCerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });
        DisplayMetrics displayMetrics= getResources().getDisplayMetrics();
        int ancho=displayMetrics.widthPixels;
        int alto=displayMetrics.heightPixels;
        ventana_emergente.getWindow().setLayout(ancho,alto);
        ventana_emergente.show();
    }
}
