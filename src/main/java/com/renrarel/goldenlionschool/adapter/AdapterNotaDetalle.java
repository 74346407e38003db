/*
 * Lists the detail lines of one subject, each with a title and a grade shown as text or as a
 * number depending on the literal flag fixed at construction. Tapping the grade opens a
 * full-screen dialog with the textual grade code as its title and a sentence explaining it. A new
 * dialog is built on every tap, and both its close icon and its accept button dismiss it. The list
 * is kept by reference, so addAll and clear alter the caller's list and redraw all rows.
 */
package com.renrarel.goldenlionschool.adapter;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.json.JsonNotaDetalle;

import java.util.List;

public class AdapterNotaDetalle extends RecyclerView.Adapter<AdapterNotaDetalle.RevistaViewHolder> {
    private List<JsonNotaDetalle.DetalleMaterium> items;
    private Context context;
    /**
     * True makes each row show getNotaTextual, false makes it show getNotaNumeral; it changes only
     * the row text, not the dialog.
     */
    boolean literal;

    public AdapterNotaDetalle(List<JsonNotaDetalle.DetalleMaterium> items, Context context,boolean literal) {
        this.literal = literal;
        this.items = items;
        this.context = context;
        notifyDataSetChanged();
    }

    public void addAll(List<JsonNotaDetalle.DetalleMaterium> list){
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clear(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RevistaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_nota_materia_detalle, parent, false);
        return new RevistaViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RevistaViewHolder holder, final int position) {
        String contenido = items.get(position).getTitulo();
        holder.detalle.setText(contenido);
        if(literal){
            // Concatenating with the empty string hands the grade to setText as a string whatever
            // its type, so a null grade shows as "null".
            holder.nota.setText(""+items.get(position).getNotaTextual());
        }else {
            holder.nota.setText(""+items.get(position).getNotaNumeral());
        }
        holder.nota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String respuesta = "";
                // The dialog always explains the textual grade, even when the literal flag is
                // false and the row shows the numeric one.
                String nota = items.get(position).getNotaTextual();
                // A line with no textual grade has nothing to explain, so no dialog opens; any code
                // other than the five listed leaves the message empty while the title still shows
                // the code.
                if (nota == null) {
                    return;
                }
                switch (nota) {
                    case "I":
                        respuesta = "Inicio, el estudiante está iniciando en  adquirir el conocimiento.";
                        break;
                    case "ED":
                        respuesta = "En desarrollo, el estudiante está o se encuentra en proceso de adquirir sus habilidades.";
                        break;
                    case "DA":
                        respuesta = "Desarrollo aceptable, el estudiante tiene un desempeño considerable en aprender los contenidos.";
                        break;
                    case "DO":
                        respuesta = "Desarrollo óptimo, el estudiante tiene un buen desempeño en aprender los contenidos.";
                        break;
                    case "DP":
                        respuesta = "Desarrollo Pleno, el estudiante ha logrado desarrollar exitosamente el objetivo.";
                        break;
                }
                // The context must be able to show a window, such as an Activity; the standard
                // title bar is removed so only the layout's own title view shows the code.
                final Dialog ventana_emergente = new Dialog(context);
                ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ventana_emergente.setContentView(R.layout.dialogo_calificacion_literal_singular);
                // The transparent window background leaves visible only what the dialog layout
                // draws itself.
                ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView titulo = (TextView) ventana_emergente.findViewById(R.id.dialogo_li_nota_alerta_titulo);
                TextView mensaje = (TextView) ventana_emergente.findViewById(R.id.dialogo_li_nota_alerta_msj);
                Button okBT = (Button) ventana_emergente.findViewById(R.id.dialogo_li_nota_alerta_bt_aceptar);
                ImageView cerrar = (ImageView) ventana_emergente.findViewById(R.id.dialogo_li_nota_alerta_iv_cerrar);
                mensaje.setText(respuesta);
                // The title shows the raw code, for example "DA", above the sentence picked by the
                // switch.
                titulo.setText(items.get(position).getNotaTextual());
                cerrar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ventana_emergente.dismiss();
                    }
                });
                okBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ventana_emergente.dismiss();
                    }
                });
                // Setting the window to the display's full pixel width and height makes the dialog
                // cover the whole screen once shown.
                int witdh=context.getResources().getDisplayMetrics().widthPixels;
                int heigth = context.getResources().getDisplayMetrics().heightPixels;
                ventana_emergente.getWindow().setLayout(witdh, heigth);
                ventana_emergente.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Caches the title cell and the tappable grade cell of each inflated card.
     */
    class RevistaViewHolder extends RecyclerView.ViewHolder {
        private TextView detalle,nota;
        public RevistaViewHolder(View v) {
            super(v);
            detalle  = (TextView) v.findViewById(R.id.tv_notas_materia_detalle);
            nota  = (TextView) v.findViewById(R.id.tv_notas_materia_detalle_nota);
        }
    }

}
