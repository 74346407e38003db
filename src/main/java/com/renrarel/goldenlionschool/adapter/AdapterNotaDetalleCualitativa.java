/*
 * Shows one card per qualitative entry with its name and its first two qualitative grades. The
 * list is kept by reference, so addAll and clear change the caller's list and redraw every row;
 * getItemCount reads a null list as empty, but addAll and clear need a non-null one.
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

import java.util.List;

public class AdapterNotaDetalleCualitativa extends RecyclerView.Adapter<AdapterNotaDetalleCualitativa.RevistaViewHolder> {
    private List<JsonNotaDetalle.Cualitativa> items;
    private Context context;


    public AdapterNotaDetalleCualitativa(List<JsonNotaDetalle.Cualitativa> items, Context context) {
        this.items = items;
        this.context = context;
        notifyDataSetChanged();
    }

    public void addAll(List<JsonNotaDetalle.Cualitativa> list){
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clear(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RevistaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same card layout, since viewType is not consulted.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_nota_materia_cualitativa, parent, false);
        return new RevistaViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RevistaViewHolder holder, final int position) {
        // The name is shown exactly as stored, without the underscore replacement that the subject
        // cards apply.
        holder.titulo.setText(items.get(position).getNombre());
        // Each entry needs at least two qualitative evaluations or get(1) throws; nota3 is looked
        // up but never filled, so it keeps whatever text the layout or a recycled row left in it.
        holder.nota1.setText(items.get(position).getEvaluacionCualitativa().get(0).getNotaCualitativa());
        holder.nota2.setText(items.get(position).getEvaluacionCualitativa().get(1).getNotaCualitativa());

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Caches the title cell and the three grade cells; the ids match those used by AdapterNota but
     * are looked up in this adapter's own card layout.
     */
    class RevistaViewHolder extends RecyclerView.ViewHolder {
        private TextView titulo,nota1,nota2,nota3;
        public RevistaViewHolder(View v) {
            super(v);
            titulo  = (TextView) v.findViewById(R.id.tv_notas_materia);
            nota1  = (TextView) v.findViewById(R.id.tv_notas_promedio_n1);
            nota2  = (TextView) v.findViewById(R.id.tv_notas_promedio_n2);
            nota3  = (TextView) v.findViewById(R.id.tv_notas_promedio_n3);
        }
    }

}
