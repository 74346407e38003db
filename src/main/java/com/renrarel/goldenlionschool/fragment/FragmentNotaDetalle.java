/*
 * Builds its screen from the subject object held in PasoDeParametros.materiaORArea. The subject's
 * name becomes the title, and its evaluations become tabs in list order. mostrar reads the
 * selected tab's position and gives that evaluation's lines to a fresh AdapterNotaDetalle along
 * with the literal flag. It runs once at start, on each tab selection and on each toggle of the
 * grade-type button.
 */
package com.renrarel.goldenlionschool.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.adapter.AdapterNotaDetalle;
import com.renrarel.goldenlionschool.json.JsonNotaDetalle;
import com.renrarel.goldenlionschool.utils.PasoDeParametros;

import java.util.List;

/**
 * The detail of the subject FragmentNotas leaves in PasoDeParametros.materiaORArea: one tab per
 * evaluation, its lines shown as literal or numeric grades.
 */
public class FragmentNotaDetalle extends Fragment {

    private ImageView back;
    private TextView nota_detalle_tv_materia;
    private TabLayout nota_detalle_tl_evaluaciones;
    private Button nota_detalle_bt_tipo;
    private RecyclerView nota_detalle_rv_lista;
    private List<JsonNotaDetalle.Evaluacione> evaluaciones;
    /**
     * Grades start as literals; every adapter mostrar builds receives the current value.
     */
    private boolean literal = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_nota_detalle, container, false);
        iniciar(v);
        return v;
    }

    private void iniciar(View v) {
        back = v.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this fragment off the manager's back stack instead of closing the activity.
                getFragmentManager().popBackStack();
            }
        });

        nota_detalle_tv_materia = v.findViewById(R.id.nota_detalle_tv_materia);
        // Underscores in the name are shown as spaces, as in the subject list.
        nota_detalle_tv_materia.setText(PasoDeParametros.materiaORArea.getNombre().replace("_", " "));

        nota_detalle_rv_lista = v.findViewById(R.id.nota_detalle_rv_lista);
        nota_detalle_rv_lista.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Tabs are added in list order, so a tab's position is also its index in evaluaciones,
        // which mostrar relies on.
        evaluaciones = PasoDeParametros.materiaORArea.getEvaluaciones();
        nota_detalle_tl_evaluaciones = v.findViewById(R.id.nota_detalle_tl_evaluaciones);
        for (JsonNotaDetalle.Evaluacione evaluacion : evaluaciones) {
            // The first tab added to the empty TabLayout becomes selected automatically.
            nota_detalle_tl_evaluaciones.addTab(nota_detalle_tl_evaluaciones.newTab().setText(evaluacion.getTitulo()));
        }
        // The listener is attached after the tabs, so that automatic selection does not call
        // mostrar; the explicit call at the end of iniciar covers the first display.
        nota_detalle_tl_evaluaciones.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mostrar();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the tab already shown does not rebuild the list.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The button names the other kind of grade and switches to it.
        nota_detalle_bt_tipo = v.findViewById(R.id.nota_detalle_bt_tipo);
        nota_detalle_bt_tipo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: literal starts true and the button reads "Numérico"; a tap sets it
                // false, the button then reads "Literal" and the lines are redrawn as numbers.
                literal = !literal;
                nota_detalle_bt_tipo.setText(literal ? "Numérico" : "Literal");
                mostrar();
            }
        });
        // First display, for the tab selected automatically when the tabs were added.
        mostrar();
    }

    private void mostrar() {
        // An empty evaluation list leaves no tab selected, the position is -1 and the list stays
        // empty.
        int posicion = nota_detalle_tl_evaluaciones.getSelectedTabPosition();
        if (posicion >= 0) {
            // A new adapter is built on every call, so both the tab and the literal flag take
            // effect at once.
            nota_detalle_rv_lista.setAdapter(new AdapterNotaDetalle(evaluaciones.get(posicion).getDetalleMateria(), getContext(), literal));
        }
    }
}
