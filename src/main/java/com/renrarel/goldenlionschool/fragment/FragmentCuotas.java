/*
 * Shows the student's fees in a list. iniciar attaches an empty adapter, then listarCuotas shows a
 * blocking dialog and requests the fees for the student id kept in Preferences. On a successful,
 * non-empty reply, a new adapter is built from the data. onDestroyView cancels the pending call
 * and closes the dialog, and the failure callback ignores that cancellation.
 */
package com.renrarel.goldenlionschool.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.adapter.ACuota;
import com.renrarel.goldenlionschool.json.Cuotas;
import com.renrarel.goldenlionschool.pojo.CuotaPojo;
import com.renrarel.goldenlionschool.retrofit.Cliente;
import com.renrarel.goldenlionschool.retrofit.GoldenLionService;
import com.renrarel.goldenlionschool.retrofit.Respuesta;
import com.renrarel.goldenlionschool.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCuotas extends Fragment {
    RecyclerView rv_cuotas;
    List<Cuotas> cuotas;
    ACuota adapter;
    ProgressDialog progressDialog;
    Preferences preferences;
    /**
     * The pending fee request. onDestroyView cancels it, and it is never null there because
     * iniciar always runs listarCuotas.
     */
    Call<Respuesta<List<Cuotas>>> call;
    private ImageView back;
    public FragmentCuotas() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_cuotas, container, false);
        iniciar(view);
        return view;
    }
    private void iniciar(View view) {
        preferences = new Preferences(view.getContext());
       back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        rv_cuotas = view.findViewById(R.id.rv_cuotas);
        cuotas = new ArrayList<>();
        rv_cuotas.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The empty adapter gives the list an adapter before the reply arrives.
        adapter = new ACuota(cuotas, view.getContext());
        rv_cuotas.setAdapter(adapter);
        listarCuotas(view);
    }
    private void listarCuotas(final View view) {
        progressDialog = new ProgressDialog(view.getContext());
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        GoldenLionService service = Cliente.getClient();
        preferences.getEstudianteId();
        // The student id is sent wrapped in a CuotaPojo.
        call = service.listarCuotas(new CuotaPojo(preferences.getEstudianteId()));
        call.enqueue(new Callback<Respuesta<List<Cuotas>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<Cuotas>>> call, Response<Respuesta<List<Cuotas>>> response) {
                // Dismissed first, so every reply closes the dialog whatever its outcome.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    Respuesta<List<Cuotas>> respuesta = response.body();
                    // An unsuccessful body shows nothing and leaves the list empty.
                    if (respuesta.respuestaExitosa()) {
                        cuotas = respuesta.getData();
                        // Null data is treated the same as an empty list.
                        if (cuotas == null) {
                            cuotas = new ArrayList<>();
                        }
                        // An empty list keeps the initial empty adapter. A non-empty one replaces
                        // it with an adapter over the new data.
                        if (!cuotas.isEmpty()) {
                            rv_cuotas.setLayoutManager(new LinearLayoutManager(view.getContext()));
                            adapter = new ACuota(cuotas, view.getContext());
                            rv_cuotas.setAdapter(adapter);
                        }
                    }
                } else {
                    // An HTTP error shows the response's reason phrase.
                    Toast.makeText(view.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<Respuesta<List<Cuotas>>> call, Throwable t) {
                // A call cancelled by onDestroyView ends here quietly.
                if (call.isCanceled()) return;
                // On a network failure, the dialog is closed and the exception text is shown
                // briefly.
                progressDialog.dismiss();
                Toast.makeText(view.getContext(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that arrives after the view is gone is dropped; the list loads again with the
        // next view.
        call.cancel();
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }
    /**
     * Swaps the given fragment into main_fragment under the tag "fragmento" and records a
     * back-stack entry, so going back returns here.
     */
    private void goFragment(Fragment fragment){//metodo que reemplaza los fragment
        getFragmentManager().beginTransaction()
                .replace(R.id.main_fragment,fragment,"fragmento").addToBackStack(null)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }
}
