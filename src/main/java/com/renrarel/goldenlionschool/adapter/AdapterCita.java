/*
 * Fills card_cita cards from a list of JsonCita entries. Each card shows a date, two names, a
 * reason label and a colored state label, plus observations and conclusions rendered as HTML when
 * present. Only the two constructors that take a list set items. The Context-only constructor
 * leaves items null, which getItemCount reports as zero rows. addAll and clear edit the held list
 * in place and ask the RecyclerView to rebind every row.
 */
package com.renrarel.goldenlionschool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.json.JsonCita;

import java.util.List;

public class AdapterCita extends RecyclerView.Adapter<AdapterCita.RevistaViewHolder> {

    private List<JsonCita> items;
    private View view;
    private Context context;

    public static class RevistaViewHolder extends RecyclerView.ViewHolder {
        public int id;
        private TextView fecha;
        private TextView recptor;
        private TextView tutor;
        private TextView estado;
        private TextView motivo;
        private TextView obs;

        private TextView conclusiones;


        public RevistaViewHolder(View v) {

            super(v);
            fecha = (TextView) v.findViewById(R.id.cita_tv_fecha);
            recptor = (TextView) v.findViewById(R.id.cita_tv_receptor);
            tutor = (TextView) v.findViewById(R.id.cita_tv_tutor);
            estado = (TextView) v.findViewById(R.id.cita_tv_estado);
            motivo = (TextView) v.findViewById(R.id.cita_tv_motivo);
            obs = (TextView) v.findViewById(R.id.cita_tv_obs);
            conclusiones = (TextView) v.findViewById(R.id.cita_tv_conclusiones);


        }
    }

    public AdapterCita(List<JsonCita> items, View view) {
        this.items = items;
        this.view = view;
    }
    public AdapterCita(Context context) {
        this.context = context;
    }
    public AdapterCita(List<JsonCita> items, Context context) {
        this.items = items;
        this.context = context;
        notifyDataSetChanged();
    }
    public void addAll(List<JsonCita> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RevistaViewHolder onCreateViewHolder(ViewGroup p, int vt) {
        // Passing the parent with attach set to false applies the XML root's layout params without
        // adding the view; the RecyclerView adds it itself.
        View v = LayoutInflater.from(p.getContext()).inflate(R.layout.card_cita, p, false);
        return new RevistaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RevistaViewHolder h, final int j) {



        // Reason codes 1 to 4 map to fixed labels. Any other code leaves whatever text this
        // recycled holder showed before.
        switch (items.get(j).getMotivo()){
            case 1:h.motivo.setText("Motivo: Conducta");
                break;
            case 2:h.motivo.setText("Motivo: Rendimiento Académico");
                break;
            case 3:h.motivo.setText("Motivo: Seguimiento");
                break;
            case 4:h.motivo.setText("Motivo: Otro");
                break;
        }

        // The view is hidden first so that a recycled holder does not keep another item's
        // observations. It is shown again only for a non-empty observation, and a null observation
        // throws on equals.
        h.obs.setVisibility(View.GONE);
        if (items.get(j).getObservacion().equals("")){
            // Si no hay obs
        }else{
            h.obs.setVisibility(View.VISIBLE);
            h.obs.setText(Html.fromHtml("<b>"+"Observaciones: "+"</b>"+items.get(j).getObservacion()));

        }
        // The same hide-first reset applies here, and the view becomes visible only when the list
        // has at least one entry.
        h.conclusiones.setVisibility(View.GONE);
        if (items.get(j).getConclusiones().size()>0){
            h.conclusiones.setVisibility(View.VISIBLE);
            String cc ="";
            // Each conclusion is followed by " <br>", so ["a","b"] gives "a <br>b <br>", one per
            // line under the bold heading.
            for (int i=0;i<items.get(j).getConclusiones().size();i++)
                cc += items.get(j).getConclusiones().get(i) + " <br>";

            h.conclusiones.setText(Html.fromHtml("<b>"+"Conclusiones:"+"</b>"+"<br>"+cc));

        }




        h.fecha.setText(items.get(j).getFecha());
        h.recptor.setText(items.get(j).getSolicitanteNombre());
        h.tutor.setText(items.get(j).getReseptorNombre());

        // States 0 to 4 each set a color and a label, with 2, 3 and 4 all shown in red. Any other
        // state keeps the holder's previous text and color.
        switch (items.get(j).getEstado()){
            case 0:

                h.estado.setTextColor(Color.parseColor("#00A140"));
                h.estado.setText("Pendiente");
                break;
            case 1:
                h.estado.setTextColor(Color.parseColor("#1B8FE0"));
                h.estado.setText("Aceptado");
                break;
            case 2:
                h.estado.setTextColor(Color.RED);
                h.estado.setText("Rechazado");
                break;
            case 3:
                h.estado.setTextColor(Color.RED);
                h.estado.setText("Pasada");
                break;

            case 4:
                h.estado.setTextColor(Color.RED);
                h.estado.setText("Eliminado");
                break;
        }

    }
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

}
