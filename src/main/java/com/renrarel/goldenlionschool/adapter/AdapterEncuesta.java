/*
 * Lists JsonLogin.Estudiante entries by name, each with a button that opens that student's
 * URLEncuesta in whichever app handles ACTION_VIEW for it. The list is kept by reference, addAll
 * and clear edit it and notify a full rebind, and a null list gives zero rows. Only the
 * Context-taking constructors set the context that the button needs.
 */
package com.renrarel.goldenlionschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.json.JsonLogin;

import java.util.List;

public class AdapterEncuesta extends RecyclerView.Adapter<AdapterEncuesta.RevistaViewHolder> {

    private List<JsonLogin.Estudiante> items;
    private View view;
    private Context context;

    public static class RevistaViewHolder extends RecyclerView.ViewHolder {

        private TextView encuesta_tv_nombre;
        private TextView encuesta_bt_ir;

        public RevistaViewHolder(View v) {
            super(v);
            encuesta_tv_nombre = (TextView) v.findViewById(R.id.encuesta_tv_nombre);
            encuesta_bt_ir = (TextView) v.findViewById(R.id.encuesta_bt_ir);
        }
    }

    public AdapterEncuesta(List<JsonLogin.Estudiante> items, View view) {
        this.items = items;
        this.view = view;
    }
    public AdapterEncuesta(Context context) {
        this.context = context;
    }
    public AdapterEncuesta(List<JsonLogin.Estudiante> items, Context context) {
        this.items = items;
        this.context = context;
        notifyDataSetChanged();
    }
    public void addAll(List<JsonLogin.Estudiante> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RevistaViewHolder onCreateViewHolder(ViewGroup p, int vt) {

        // Inflates against the parent without attaching, so the XML layout params apply.
        View v = LayoutInflater.from(p.getContext()).inflate(R.layout.card_encuesta, p, false);

        return new RevistaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RevistaViewHolder h, final int j) {
        h.encuesta_tv_nombre.setText(items.get(j).getNombre());


        // The listener is reattached on every bind, so it always opens the URL of the item this
        // holder currently shows.
        h.encuesta_bt_ir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = items.get(j).getURLEncuesta();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));

                // FLAG_ACTIVITY_NEW_TASK lets the view intent start even when context is not an
                // Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no installed app handles the URL, startActivity throws
                // ActivityNotFoundException, which nothing here catches.
                context.startActivity(i);

            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

}
