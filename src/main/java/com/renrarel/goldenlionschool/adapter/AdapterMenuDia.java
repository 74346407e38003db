package com.renrarel.goldenlionschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.utils.InterfaceMenu;
import com.renrarel.goldenlionschool.utils.MenuDia;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal day tabs. The tapped day is underlined and the host is told through InterfaceMenu.
 */
public class AdapterMenuDia extends RecyclerView.Adapter<AdapterMenuDia.RevistaViewHolder> {

    private List<MenuDia> items;
    private Context context;
    private View view;
    /**
     * Every holder that gets bound, each once; a recycled holder stays here and shows whichever
     * row it is bound to now, so the index into this list does not match the adapter position.
     */
    private List<RevistaViewHolder> list;
    /**
     * The underlined day, the first until another is tapped.
     */
    private int seleccionado;
    private InterfaceMenu interfaceMenu;

    public AdapterMenuDia(List<MenuDia> menuDias, Context context, InterfaceMenu interfaceMenu) {
        this.items = menuDias;
        this.context = context;
        this.list =  new ArrayList<>();
        this.interfaceMenu=  interfaceMenu;
        this.notifyDataSetChanged();
    }

    public AdapterMenuDia(List<MenuDia> menuDias, View view) {
        this.items = menuDias;
        this.view = view;
    }

    public void addAll(List<MenuDia> lista) {
        this.items.addAll(lista);
        notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RevistaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_menu_dia, parent, false);
        return new RevistaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RevistaViewHolder holder, final int position) {

        // The selected day is underlined on every bind, position 0 until another is tapped.
        if(position==seleccionado){
            String text = items.get(position).getDia();
            SpannableString content = new SpannableString(text);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            holder.card_menu_dias_tv_titulo.setText(content);
        }else{
            holder.card_menu_dias_tv_titulo.setText(items.get(position).getDia());

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String text = items.get(position).getDia();
                SpannableString content = new SpannableString(text);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                holder.card_menu_dias_tv_titulo.setText(content);
                seleccionado = position;
                quitarSubrayado(position);
                // The host receives the day's position and reloads its menu for that day.
                interfaceMenu.cambiarListaPorDia(position);
            }
        });

        if (!list.contains(holder)) list.add(holder);
    }

    /**
     * Clears the underline by setting an empty span on every tracked holder that shows a row
     * other than posicion; a holder that shows no row now is left for its next bind.
     */
    private void quitarSubrayado(int posicion){

        for(int n = 0; n<list.size(); n++){
            int fila = list.get(n).getAdapterPosition();
            if(posicion!=fila && fila!=RecyclerView.NO_POSITION){
                String text = items.get(fila).getDia();
                SpannableString content = new SpannableString(text);
                // A span from 0 to 0 covers no characters, so the text shows without an underline.
                content.setSpan(new UnderlineSpan(), 0, 0, 0);
                list.get(n).card_menu_dias_tv_titulo.setText(content);
            }
        }

    }

    @Override
    public int getItemCount() {
        return (null != items ? items.size() : 0);
    }


    public static class RevistaViewHolder extends RecyclerView.ViewHolder {

        public int id;
        public TextView card_menu_dias_tv_titulo;

        public RevistaViewHolder(View v) {
            super(v);

            card_menu_dias_tv_titulo = (TextView) v.findViewById(R.id.card_menu_dias_tv_titulo);

        }
    }

}
