/*
 * Lists one course's attendance records by date, showing each record's code and date and tinting
 * the date cell by that code. refreshresult swaps in a new list and redraws every row, and getList
 * returns the list currently shown. Both fields are public, so callers can also read or replace
 * them directly.
 */
package com.renrarel.goldenlionschool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.json.JsonAsisitencia;

import java.text.DecimalFormat;
import java.util.List;

public class Adapter_Asistencia_Fecha extends RecyclerView.Adapter<Adapter_Asistencia_Fecha.ViewHolder> {

    public Context context;
    public List<JsonAsisitencia.Detalle> cateList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView fecha, estado;

        ViewHolder(View itemView) {
            super(itemView);
            fecha = (TextView) itemView.findViewById(R.id.item_masisa_fecha);
            estado = (TextView) itemView.findViewById(R.id.item_masisa_obs);
        }
    }

    public Adapter_Asistencia_Fecha(Context context, List<JsonAsisitencia.Detalle> cateList) {
        this.context = context;
        this.cateList = cateList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row inflates the same card, since the view type argument is not used.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_mi_asistencia, viewGroup, false);
        return new ViewHolder(view);
    }

    public String getPorcentakes(int total,int texto) {
        DecimalFormat f = new DecimalFormat("###,###,##0");
        double num1 = 100 * texto ;
        double num2 = total;
        return f.format(num1/ num2);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.estado.setText(cateList.get(position).getAsistencia());
        // Codes "A", "F" and "L" each get their own fixed background; any other code sets none, so
        // a recycled row keeps the color of the record it showed before. The code must be
        // non-null, because switching on a null string throws NullPointerException.
        switch (cateList.get(position).getAsistencia()){
            case "A":
                holder.fecha.setBackgroundColor(Color.parseColor("#DCD6C8"));
                break;
            case "F":
                holder.fecha.setBackgroundColor(Color.parseColor("#446E8C"));
                break;
            case "L":
                holder.fecha.setBackgroundColor(Color.parseColor("#1B8FE0"));
                break;
        }
        // The date is set after the tint, so the text is drawn over the new background.
        holder.fecha.setText(cateList.get(position).getFecha());
    }

    @Override
    public int getItemCount() {
        // No null check here, so cateList must be non-null whenever the list is laid out.
        return cateList.size();
    }

    public List<JsonAsisitencia.Detalle> getList(){
        return cateList;
    }

    public void refreshresult(List<JsonAsisitencia.Detalle> result) {
        // The given list is stored by reference and not copied, so later changes by the caller
        // show after the next redraw.
        this.cateList = result;
        notifyDataSetChanged();
    }

}
