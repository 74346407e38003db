/*
 * Lists notifications by subject and date, and on a tap opens VerMensajeActivity for that
 * notification. The image, subject and message reach that screen through static fields of
 * PasoDeParametros rather than intent extras, so they are written just before the activity starts
 * and hold only the most recently tapped notification. The list is kept by reference; addAll and
 * clear change it and redraw every row, while the constructor itself sends no change notice.
 */
package com.renrarel.goldenlionschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.activity.VerMensajeActivity;
import com.renrarel.goldenlionschool.json.JsonNotificacion;
import com.renrarel.goldenlionschool.utils.PasoDeParametros;

import java.util.List;

public class AdapterNotificacion extends RecyclerView.Adapter<AdapterNotificacion.CustomViewHolder> {
    private List<JsonNotificacion> items;
    private Context context;

    public AdapterNotificacion(List<JsonNotificacion> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void addAll(List<JsonNotificacion> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_notificacion, parent, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        // Held in a final local so the click listener uses the notification bound to this row
        // instead of looking an index up at click time.
        final JsonNotificacion notificacion = items.get(position);
        holder.notificacion_tv_titulo.setText(notificacion.getAsunto());
        holder.notificacion_tv_fecha.setText(notificacion.getFechaHora());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VerMensajeActivity.class);
                PasoDeParametros.MENSAJEIMAGEN = notificacion.getImagen();
                PasoDeParametros.ASUNTOMENSAJE = notificacion.getAsunto();
                PasoDeParametros.CONTENIDOMENSAJE = notificacion.getMensaje();
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the stored context is not
                // an Activity, such as an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView notificacion_tv_titulo, notificacion_tv_fecha;
        public int id;

        public CustomViewHolder(@NonNull View v) {
            super(v);
            notificacion_tv_titulo = (TextView) v.findViewById(R.id.notificacion_tv_titulo);
            notificacion_tv_fecha = (TextView) v.findViewById(R.id.notificacion_tv_fecha);
        }
    }
}
