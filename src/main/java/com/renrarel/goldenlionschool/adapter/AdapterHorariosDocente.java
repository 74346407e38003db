/*
 * Shows a teacher's time slots as cards and lets the user pick one free slot. Each slot's
 * seleccionado code picks its card colors. Tapping a slot not marked ocupado goes through
 * verificarHoras, which makes it the only slot in state 2, copies its range text into the static
 * rango and redraws. Tapping an occupied slot only shows a toast. Because rango is static, it is
 * read from the class, and each new adapter resets it to "".
 */
package com.renrarel.goldenlionschool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.json.JsonHorario;

import java.util.List;

public class AdapterHorariosDocente extends RecyclerView.Adapter<AdapterHorariosDocente.RevistaViewHolder> {

    private List<JsonHorario.Horario> items;
    private Context context;
    /**
     * Static, so one value is shared by every instance; it holds the range of the last slot picked
     * since the last adapter was constructed.
     */
    public static String rango;

    public AdapterHorariosDocente(List<JsonHorario.Horario> horario, Context context) {
        this.items = horario;
        this.context = context;
        // Sets the static field, wiping any pick made through an earlier adapter.
        this.rango = "";
    }

    public void addAll(List<JsonHorario.Horario> lista) {
        this.items.addAll(lista);
        notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RevistaViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_horario, parent, false);

        return new RevistaViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RevistaViewHolder holder, final int position) {

        holder.card_tv_horario_hora.setText(items.get(position).getRango());

        // Codes 0, 1 and 2 each set both colors, and 2 marks the picked slot; any other code sets
        // neither, so the card keeps the colors of whatever row this holder showed before.
        if (items.get(position).getSeleccionado() == 0) {
            holder.card_tv_horario_hora.setBackgroundColor(Color.parseColor("#DCD6C8"));
            holder.card_tv_horario_hora.setTextColor(Color.parseColor("#ffffff"));
        } else if (items.get(position).getSeleccionado() == 1) {
            holder.card_tv_horario_hora.setBackgroundColor(Color.parseColor("#F8F8F8"));
            holder.card_tv_horario_hora.setTextColor(Color.parseColor("#767676"));
        } else if (items.get(position).getSeleccionado() == 2) {
            holder.card_tv_horario_hora.setBackgroundColor(Color.parseColor("#446E8C"));
            holder.card_tv_horario_hora.setTextColor(Color.parseColor("#ffffff"));
        }

        Log.d("listaHo",items.get(position).getOcupado()+"  pos:"+position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Occupancy is read when the tap happens, not when the row was bound.
                if (!items.get(position).getOcupado()) {
                    verificarHoras(position);

                } else if (items.get(position).getOcupado()) {
                    Toast toast = Toast.makeText(v.getContext(), "Este horario no esta disponible.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 17, 17);
                    toast.show();
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void verificarHoras(int p) {

        for (int n = 0; n < items.size(); n++) {
            if (items.get(n).getSeleccionado() == 2) {
                items.get(n).setSeleccionado(1);
            }
        }

        items.get(p).setSeleccionado(2);
        rango = items.get(p).getRango();

        // Full redraw, because the slot that lost the pick can be at any position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }


    public static class RevistaViewHolder extends RecyclerView.ViewHolder {

        TextView card_tv_horario_hora;

        public RevistaViewHolder(View v) {
            super(v);

            card_tv_horario_hora = (TextView) v.findViewById(R.id.card_tv_horario_hora);
        }
    }

}
