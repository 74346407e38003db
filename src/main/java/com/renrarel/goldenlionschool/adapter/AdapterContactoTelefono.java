/*
 * Lists JsonContacto entries on the same card_contacto layout as the email list. The first line
 * shows the cargo and the name, and the second shows whichever phone numbers are present. The list
 * is kept by reference, addAll and clear edit it in place and notify a full rebind, and a null
 * list gives zero rows.
 */
package com.renrarel.goldenlionschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.json.JsonContacto;

import java.util.List;

public class AdapterContactoTelefono extends RecyclerView.Adapter<AdapterContactoTelefono.RevistaViewHolder> {

    private List<JsonContacto> items;
    private View view;
    private Context context;

    public static class RevistaViewHolder extends RecyclerView.ViewHolder {

        private TextView contacto_tv_nombre;
        private TextView contacto_tv_telefono;

        public RevistaViewHolder(View v) {
            super(v);
            contacto_tv_nombre = (TextView) v.findViewById(R.id.contacto_tv_nombre);
            contacto_tv_telefono = (TextView) v.findViewById(R.id.contacto_tv_telefono);
        }
    }

    public AdapterContactoTelefono(List<JsonContacto> items, View view) {
        this.items = items;
        this.view = view;
    }
    public AdapterContactoTelefono(Context context) {
        this.context = context;
    }
    public AdapterContactoTelefono(List<JsonContacto> items, Context context) {
        this.items = items;
        this.context = context;
        notifyDataSetChanged();
    }
    public void addAll(List<JsonContacto> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RevistaViewHolder onCreateViewHolder(ViewGroup p, int vt) {

        View v = LayoutInflater.from(p.getContext()).inflate(R.layout.card_contacto, p, false);

        return new RevistaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RevistaViewHolder h, final int j) {
        // Uses the same "cargo - nombre" format as the email contact list.
        String c =items.get(j).getCargo()+" - "+items.get(j).getNombre();
        h.contacto_tv_nombre.setText(c);
        // Both numbers give "mobile - landline", e.g. "700 - 333"; with one empty, only the other
        // is shown, and with both empty none. Null numbers throw.
        if(!items.get(j).getCelular().equals("")&&!items.get(j).getTelefono().equals("")){
            String f = items.get(j).getCelular()+" - "+items.get(j).getTelefono();
            h.contacto_tv_telefono.setText(f);
        }else if (items.get(j).getCelular().equals("")&&!items.get(j).getTelefono().equals("")){
            h.contacto_tv_telefono.setText(items.get(j).getTelefono());
        }else if (!items.get(j).getCelular().equals("")&&items.get(j).getTelefono().equals("")){
            h.contacto_tv_telefono.setText(items.get(j).getCelular());
        }else{
            // Setting an empty string, instead of leaving the view alone, keeps a recycled holder
            // from showing the previous contact's number.
            h.contacto_tv_telefono.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as left by the Context-only constructor, counts as zero rows.
        return items != null ? items.size() : 0;
    }

}
