/*
 * Shows information entries as cards, each with a plain title and an HTML body that Html.fromHtml
 * parses and a DocumentView lays out justified. Two constructors keep the given list by reference,
 * so addAll and clear change the caller's list. The one taking only a Context leaves the list
 * null, which getItemCount treats as no rows.
 */
package com.renrarel.goldenlionschool.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bluejamesbond.text.DocumentView;
import com.bluejamesbond.text.style.TextAlignment;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.json.JsonInformacion;

import java.util.List;

public class AdapterInformacion extends RecyclerView.Adapter<AdapterInformacion.RevistaViewHolder> {

    private List<JsonInformacion.Informacion> items;
    private Context context;
    private View view;

    public AdapterInformacion(List<JsonInformacion.Informacion> informacions, Context context) {
        this.items = informacions;
        this.context = context;

        this.notifyDataSetChanged();
    }

    /**
     * Leaves items null, so getItemCount returns 0.
     */
    public AdapterInformacion(Context context) {
        this.context = context;
    }

    public AdapterInformacion(List<JsonInformacion.Informacion> informacions, View view) {
        this.items = informacions;
        this.view = view;
    }

    public void addAll(List<JsonInformacion.Informacion> lista) {
        this.items.addAll(lista);
        notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RevistaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_informacion, parent, false);
        return new RevistaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RevistaViewHolder holder, final int position) {

        holder.informacion_tv__titulo.setText(items.get(position).getTitulo());

        // Html.fromHtml(String, int) exists only from API 24 (N), so older versions take the
        // one-argument form; FROM_HTML_MODE_COMPACT separates block elements with a single
        // newline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Both branches set justification before the text, so every bind ends with the same
            // alignment.
            holder.informacion_tv_texto.getDocumentLayoutParams().setTextAlignment(TextAlignment.JUSTIFIED);
            holder.informacion_tv_texto.setText(Html.fromHtml(items.get(position).getContenidoHTML(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.informacion_tv_texto.getDocumentLayoutParams().setTextAlignment(TextAlignment.JUSTIFIED);
            holder.informacion_tv_texto.setText(Html.fromHtml(items.get(position).getContenidoHTML()));
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return (null != items ? items.size() : 0);
    }


    public static class RevistaViewHolder extends RecyclerView.ViewHolder {

        private TextView informacion_tv__titulo;
        /**
         * A DocumentView rather than a TextView, which is why the body's alignment is set through
         * getDocumentLayoutParams.
         */
        private DocumentView informacion_tv_texto;


        public RevistaViewHolder(View v) {
            super(v);

            informacion_tv__titulo = (TextView) v.findViewById(R.id.informacion_tv__titulo);
            informacion_tv_texto = (DocumentView) v.findViewById(R.id.informacion_tv_texto);

        }
    }

}
