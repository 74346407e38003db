/*
 * Binds message-history entries to cards that show the date, a label for the type code and a
 * status label. Tapping a card opens a detail dialog for its entry. An entry whose mensajeId
 * equals the id given to the constructor also opens the dialog by itself the first time its row is
 * bound, after which idMensaje is 0. abrirDetalle builds a new dialog on each opening and makes
 * visible only the blocks whose fields hold data. The list passed in is kept by reference, so
 * addAll and clear change the caller's list too.
 */
package com.renrarel.goldenlionschool.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.json.JsonHistorialMensajeria;

import java.util.List;

public class AdapterHistorialMensajeria extends RecyclerView.Adapter<AdapterHistorialMensajeria.RevistaViewHolder> {

    /**
     * Held by reference from the constructor; every bind and every dialog reads entries from it by
     * position.
     */
    private List<JsonHistorialMensajeria> items;
    private Context context;
    private View view;
    /**
     * Message id whose dialog opens on first bind; set to 0 once it has matched.
     */
    private int idMensaje;

    /**
     * Nothing is drawn here; rows appear when the RecyclerView asks for counts and binds after the
     * adapter is attached.
     */
    public AdapterHistorialMensajeria(List<JsonHistorialMensajeria> items, Context context, int idMensaje) {
        this.items = items;
        this.context = context;
        this.idMensaje = idMensaje;

        this.notifyDataSetChanged();
    }

    /**
     * Appends to the shared list and redraws every row, so the row matching idMensaje opens its
     * dialog when bound if it has not opened yet.
     */
    public void addAll(List<JsonHistorialMensajeria> lista) {
        this.items.addAll(lista);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list, so the caller's list is empty too, then redraws with no rows.
     */
    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RevistaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself; the parent is
        // passed only so the card's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_historial_mensajeria, parent, false);
        return new RevistaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RevistaViewHolder holder, final int position) {

        // The date and time text is shown as received, with no formatting.
        holder.historial_tv_fecha.setText(items.get(position).getFechaHora());

        // Type codes 1 to 6 map to fixed labels; any other code leaves the title empty.
        if (items.get(position).getTipoMensaje() == 1) {
            holder.historial_tv_titulo.setText("Comentario");
        } else if (items.get(position).getTipoMensaje() == 2) {
            holder.historial_tv_titulo.setText("Salud");
        } else if (items.get(position).getTipoMensaje() == 3) {
            holder.historial_tv_titulo.setText("Alimentación");
        } else if (items.get(position).getTipoMensaje() == 4) {
            holder.historial_tv_titulo.setText("Licencia");
        } else if (items.get(position).getTipoMensaje() == 5) {
            holder.historial_tv_titulo.setText("Sugerencia");
        } else if (items.get(position).getTipoMensaje() == 6) {
            holder.historial_tv_titulo.setText("Reclamo");
        } else {
            holder.historial_tv_titulo.setText("");
        }


        // The status label is set only when the message is seen, or its state is 0 or 2. If it is
        // unseen with any other state, the label keeps the text and color of the previous row
        // bound to this holder.
        if (items.get(position).getEstadoMensaje() == 0 || items.get(position).getEstadoMensaje() == 2 || items.get(position).getVisto()) {
            // Seen with state 2 reads "Atendido" and seen with any other state "Visto". Unseen
            // with state 0 or 2 reads "Pendiente".
            if (items.get(position).getVisto()) {
                if (items.get(position).getEstadoMensaje() != 2) {
                    holder.historial_tv_estado.setText("Visto");
                    holder.historial_tv_estado.setBackgroundResource(R.color.colorPrimary);
                } else if (items.get(position).getEstadoMensaje() == 2) {
                    holder.historial_tv_estado.setText("Atendido");
                    holder.historial_tv_estado.setBackgroundResource(R.color.colorPrimaryDark);
                }
            } else {
                holder.historial_tv_estado.setText("Pendiente");
                holder.historial_tv_estado.setBackgroundResource(R.color.colorRed);
            }
        }

        // The matching message opens once: idMensaje is then cleared, so scrolling its row back
        // into view does not open the dialog again.
        if(items.get(position).getMensajeId()==idMensaje){
            idMensaje = 0;
            // The automatic opening runs inside onBindViewHolder, so it fires when that row is
            // first bound (scrolled into view or redrawn), not when the adapter is created.
            abrirDetalle(position);
        }

        // A new listener is set on every bind, so a recycled holder opens the row it now shows,
        // using the position captured for this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                abrirDetalle(position);
            }
        });
    }

    /**
     * Builds and shows a new Dialog for the entry at position; context must be one that can show a
     * window, as an Activity context can.
     */
    private void abrirDetalle(int position){

        // Final so the cancel and close listeners below can dismiss this same dialog.
        final Dialog ventana_emergente = new Dialog(context);
        // Must come before setContentView, since window features cannot be requested after content
        // is added.
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_historial_detalle);
        // A transparent window background keeps the default dialog frame from showing around the
        // layout's own drawing.
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btn_cancelar = ventana_emergente.findViewById(R.id.dialogo_historial_detalle_bt_cancelar);
        TextView dialogo_historial_detalle_titulo = ventana_emergente.findViewById(R.id.dialogo_historial_detalle_titulo);
        ImageView dialogo_historial_detalle_iv_cerrar = ventana_emergente.findViewById(R.id.dialogo_historial_detalle_iv_cerrar);

        // Same labels as the card title, but a code outside 1 to 6 leaves the layout's text in
        // place instead of an empty title.
        if (items.get(position).getTipoMensaje() == 1) {
            dialogo_historial_detalle_titulo.setText("Comentario");
        } else if (items.get(position).getTipoMensaje() == 2) {
            dialogo_historial_detalle_titulo.setText("Salud");
        } else if (items.get(position).getTipoMensaje() == 3) {
            dialogo_historial_detalle_titulo.setText("Alimentación");
        } else if (items.get(position).getTipoMensaje() == 4) {
            dialogo_historial_detalle_titulo.setText("Licencia");
        } else if (items.get(position).getTipoMensaje() == 5) {
            dialogo_historial_detalle_titulo.setText("Sugerencia");
        } else if (items.get(position).getTipoMensaje() == 6) {
            dialogo_historial_detalle_titulo.setText("Reclamo");
        }

        // Each optional block below is only ever made visible here, never hidden, so its starting
        // visibility comes from the layout.
        LinearLayout bloque_frecuencia = ventana_emergente.findViewById(R.id.bloque_tipofrecuencia);
        LinearLayout bloque_licencia = ventana_emergente.findViewById(R.id.bloque_tipo_licencia);
        LinearLayout bloque_alimentacion = ventana_emergente.findViewById(R.id.bloque_alimentacion);
        LinearLayout bloque_inicio = ventana_emergente.findViewById(R.id.bloque_fecha_inicio_mensaje);
        LinearLayout bloque_fin = ventana_emergente.findViewById(R.id.bloque_fecha_fin_mensaje);
        LinearLayout bloque_hora = ventana_emergente.findViewById(R.id.bloque_hora_salud);
        LinearLayout bloque_descripcion = ventana_emergente.findViewById(R.id.bloque_descripcion);
        LinearLayout bloque_estado = ventana_emergente.findViewById(R.id.bloque_estado);
        LinearLayout bloque_respuesta = ventana_emergente.findViewById(R.id.bloque_respuesta);

        TextView bloque_frecuencia_text = ventana_emergente.findViewById(R.id.bloque_frecuencia_text);
        TextView bloque_licencia_text = ventana_emergente.findViewById(R.id.bloque_tipo_licencia_text);
        TextView bloque_alimentacion_text = ventana_emergente.findViewById(R.id.bloque_alimentacion_text);
        TextView bloque_inicio_text = ventana_emergente.findViewById(R.id.bloque_fecha_inicio_mensaje_text);
        TextView bloque_fin_text = ventana_emergente.findViewById(R.id.bloque_fecha_fin_mensaje_text);
        TextView bloque_hora_text = ventana_emergente.findViewById(R.id.bloque_hora_salud_text);
        TextView bloque_descripcion_text = ventana_emergente.findViewById(R.id.bloque_descripcion_text);
        TextView bloque_estado_text = ventana_emergente.findViewById(R.id.bloque_estado_text);
        TextView bloque_respuesta_text = ventana_emergente.findViewById(R.id.bloque_respuesta_text);

        // Any nonzero licence type shows the block; codes 1 to 3 get a label, and any other
        // nonzero code shows the block with the layout's text.
        if (items.get(position).getTipoLicencia() != 0) {
            bloque_licencia.setVisibility(View.VISIBLE);
            if (items.get(position).getTipoLicencia() == 1) {
                bloque_licencia_text.setText("Enfermedad");
            } else if (items.get(position).getTipoLicencia() == 2) {
                bloque_licencia_text.setText("Vacación");
            } else if (items.get(position).getTipoLicencia() == 3) {
                bloque_licencia_text.setText("Otros");
            }
        }

        // Unlike licence and meal, only codes 1 and 2 show this block; any other frequency keeps
        // it as the layout has it.
        if (items.get(position).getTipoFrecuencia() == 1 || items.get(position).getTipoFrecuencia() == 2) {
            bloque_frecuencia.setVisibility(View.VISIBLE);
            if (items.get(position).getTipoFrecuencia() == 1) {
                bloque_frecuencia_text.setText("Semana");
            } else if (items.get(position).getTipoFrecuencia() == 2) {
                bloque_frecuencia_text.setText("Mes");
            }
        }

        // The start and end dates, description and registered time are each shown only when their
        // text is non-empty.
        if (!items.get(position).getFechaInicio().equals("")) {
            bloque_inicio.setVisibility(View.VISIBLE);
            bloque_inicio_text.setText(items.get(position).getFechaInicio());
        }
        if (!items.get(position).getFechaFin().equals("")) {
            bloque_fin.setVisibility(View.VISIBLE);
            bloque_fin_text.setText(items.get(position).getFechaFin());
        }

        // Codes 1 and 2 have labels; another nonzero meal code shows the block with the layout's
        // text.
        if (items.get(position).getTipoAlimentacion() != 0) {
            bloque_alimentacion.setVisibility(View.VISIBLE);
            if (items.get(position).getTipoAlimentacion() == 1) {
                bloque_alimentacion_text.setText("Merienda");
            } else if (items.get(position).getTipoAlimentacion() == 2) {
                bloque_alimentacion_text.setText("Almuerzo");
            }
        }

        // Follows the same rule as the card's status label; an unseen message with any other state
        // leaves this block as the layout has it.
        if (items.get(position).getEstadoMensaje() == 0 || items.get(position).getEstadoMensaje() == 2 || items.get(position).getVisto()) {
            bloque_estado.setVisibility(View.VISIBLE);
            if (items.get(position).getVisto()) {
                if (items.get(position).getEstadoMensaje() != 2) {
                    bloque_estado_text.setText("Visto");
                } else if (items.get(position).getEstadoMensaje() == 2) {
                    bloque_estado_text.setText("Atendido");
                }
            } else {
                bloque_estado_text.setText("Pendiente");
            }
        }

        if (!items.get(position).getDescripcion().equals("")) {
            bloque_descripcion.setVisibility(View.VISIBLE);
            bloque_descripcion_text.setText(items.get(position).getDescripcion());
        }

        if (!items.get(position).getRegistroHora().equals("")) {
            bloque_hora.setVisibility(View.VISIBLE);
            bloque_hora_text.setText(items.get(position).getRegistroHora());
        }

        // Replies are joined with a newline between them. For example, two replies give
        // "A:\nhola\n10:00\nB:\nok\n11:00".
        if (items.get(position).getNotificacion().size() > 0) {
            bloque_respuesta.setVisibility(View.VISIBLE);
            String texto = "";

            for (int n = 0; n < items.get(position).getNotificacion().size(); n++) {
                texto = texto + (n > 0 ? "\n" : "") + items.get(position).getNotificacion().get(n).getFuncionario() + ":\n" + items.get(position).getNotificacion().get(n).getMensaje() + "\n" + items.get(position).getNotificacion().get(n).getFecha();
            }
            bloque_respuesta_text.setText(texto);
        }

        // The cancel button and the close icon both just dismiss the dialog; neither changes the
        // entry or the list.
        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        dialogo_historial_detalle_iv_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });


        ventana_emergente.show();
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return (null != items ? items.size() : 0);
    }


    /**
     * Caches the card's title, date and status views, looked up once when the card is inflated, so
     * each bind only sets text and colors.
     */
    public static class RevistaViewHolder extends RecyclerView.ViewHolder {

        public int id;
        private TextView historial_tv_titulo;
        private TextView historial_tv_fecha;
        private TextView historial_tv_estado;


        public RevistaViewHolder(View v) {
            super(v);

            historial_tv_titulo = (TextView) v.findViewById(R.id.historial_tv_titulo);
            historial_tv_fecha = (TextView) v.findViewById(R.id.historial_tv_fecha);
            historial_tv_estado = (TextView) v.findViewById(R.id.historial_tv_estado);

        }
    }

}
