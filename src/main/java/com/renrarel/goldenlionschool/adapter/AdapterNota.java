/*
 * Shows one card per subject with its name and four textual averages, and reports a tapped card
 * back through the InterfaceDetalleNota callback given to the constructor. The list is kept by
 * reference, so addAll and clear change the caller's list and then redraw every row. getItemCount
 * reads a null list as zero rows, but addAll and clear need a non-null one.
 */
package com.renrarel.goldenlionschool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.json.JsonNotaDetalle;
import com.renrarel.goldenlionschool.utils.InterfaceDetalleNota;

import java.util.List;

public class AdapterNota extends RecyclerView.Adapter<AdapterNota.RevistaViewHolder> {
    private List<JsonNotaDetalle.MateriaORArea> items;
    private Context context;
    InterfaceDetalleNota interfaceDetalleNota;

    public AdapterNota(List<JsonNotaDetalle.MateriaORArea> items, Context context, InterfaceDetalleNota interfaceDetalleNota) {
        this.items = items;
        this.context = context;
        this.interfaceDetalleNota = interfaceDetalleNota;
        notifyDataSetChanged();
    }

    public void addAll(List<JsonNotaDetalle.MateriaORArea> list){
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clear(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RevistaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_nota_materia, parent, false);
        return new RevistaViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RevistaViewHolder holder, final int position) {
        // Underscores in the stored name become spaces, so "CIENCIAS_NATURALES" is shown as
        // "CIENCIAS NATURALES".
        String contenido = items.get(position).getNombre();
        contenido = contenido.replace("_"," ");
        holder.materia.setText(contenido);
        // Each subject must carry at least four evaluations or get(3) throws; the empty-string
        // prefix passes the average to setText as text, so a null average shows as "null".
        holder.nota1.setText(""+items.get(position).getEvaluaciones().get(0).getPromedioTextual());
        holder.nota2.setText(""+items.get(position).getEvaluaciones().get(1).getPromedioTextual());
        holder.nota3.setText(""+items.get(position).getEvaluaciones().get(2).getPromedioTextual());
        holder.nota4.setText(""+items.get(position).getEvaluaciones().get(3).getPromedioTextual());
        // The listener keeps the position from bind time and looks the entry up only when tapped,
        // handing the callback whatever item sits at that index then.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interfaceDetalleNota.detalleNota(items.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public static class RevistaViewHolder extends RecyclerView.ViewHolder {
        private TextView materia,nota1,nota2,nota3,nota4;
        /**
         * Looks up the name cell and the four average cells once per inflated card, so each bind
         * only sets their text.
         */
        public RevistaViewHolder(View v) {
            super(v);
            materia  = (TextView) v.findViewById(R.id.tv_notas_materia);
            nota1  = (TextView) v.findViewById(R.id.tv_notas_promedio_n1);
            nota2  = (TextView) v.findViewById(R.id.tv_notas_promedio_n2);
            nota3  = (TextView) v.findViewById(R.id.tv_notas_promedio_n3);
            nota4  = (TextView) v.findViewById(R.id.tv_notas_promedio_n4);
        }
    }

}
