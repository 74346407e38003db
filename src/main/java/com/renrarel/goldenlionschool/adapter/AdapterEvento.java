/*
 * Lists JsonEventos as cards showing the start date and title. Tapping a card puts that event in
 * the static field PasoDeParametros.jsonEventos and then starts DetalleEventoActivity, so the
 * event is handed over through that field rather than the intent. As a Filterable, the adapter
 * narrows the shown list to events whose start date matches the typed text exactly, always
 * searching itemsCopia and replacing items with the result.
 */
package com.renrarel.goldenlionschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.activity.DetalleEventoActivity;
import com.renrarel.goldenlionschool.json.JsonEventos;
import com.renrarel.goldenlionschool.utils.PasoDeParametros;

import java.util.ArrayList;
import java.util.List;

public class AdapterEvento extends RecyclerView.Adapter<AdapterEvento.RevistaViewHolder> implements Filterable{

    private List<JsonEventos> items;
    private List<JsonEventos> itemsCopia;
    private View view;
    private Context context;

    public static class RevistaViewHolder extends RecyclerView.ViewHolder {

        private TextView fecha;
        private TextView titulo;

        public RevistaViewHolder(View v) {
            super(v);
            fecha = (TextView) v.findViewById(R.id.evento_tv_fecha);
            titulo = (TextView) v.findViewById(R.id.evento_tv_nombre);
        }
    }

    public AdapterEvento(List<JsonEventos> items, Context context) {
        this.items = items;
        // itemsCopia refers to the same list object as items, not a copy. Before any filtering,
        // addAll and clear change both. After filtering, items points to the result list, and they
        // change only that list.
        this.itemsCopia =items;
        this.context = context;
        notifyDataSetChanged();
    }
    /**
     * Adds to whatever list items currently references, which is the filtered list if a filter has
     * been published.
     */
    public void addAll(List<JsonEventos> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RevistaViewHolder onCreateViewHolder(ViewGroup p, int vt) {



        View v = LayoutInflater.from(p.getContext()).inflate(R.layout.card_evento, p, false);

        return new RevistaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RevistaViewHolder h, final int j) {

        h.fecha.setText(items.get(j).getFechaInicio());
        h.titulo.setText(items.get(j).getTitulo());

        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is set before startActivity so that it already holds this event when
                // the new activity starts.
                PasoDeParametros.jsonEventos=items.get(j);
                Intent intent = new Intent(v.getContext(), DetalleEventoActivity.class);
                v.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter over the current itemsCopia.
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Empty text restores the full list; anything else keeps only events whose start
                // date equals it exactly.
                // This runs on a worker thread, so it only builds the result; publishResults
                // swaps it in on the main thread and notifies.
                String filtro = constraint.toString();
                List<JsonEventos> resultado;
                if (filtro.isEmpty()) {
                    // No hay filtro
                    resultado = itemsCopia;
                } else {
                    // Hay filtro
                    List<JsonEventos> filtroLista = new ArrayList<>();

                    // Filters the whole list, so a second date does not search the first one's
                    // result.
                    for (JsonEventos it : itemsCopia) {
                        if (it.getFechaInicio().equals(filtro)) {
                            filtroLista.add(it);
                        }


                    }
                    resultado = filtroLista;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultado;
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // items now references the result list, which for empty text is the original list
                // again, and notifyDataSetChanged rebinds every row.
                items= (ArrayList<JsonEventos>) results.values;
                notifyDataSetChanged();
            }
        };
        return filter;

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

}
