/*
 * Shows a menu as one list that mixes header rows and dish rows. getItemViewType asks each
 * MenuMerienda whether it is a header, and onCreateViewHolder inflates the header or card layout
 * for that type. onBindViewHolder then fills the holder by its class: only a title for headers, a
 * title and description for items. setLista replaces the list and redraws, while clearLista
 * replaces it without redrawing.
 */
package com.renrarel.goldenlionschool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.utils.MenuMerienda;

import java.util.List;

public class AdapterMenu extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item
    private static final int TYPE_ITEM = 1;
    /**
     * Must not be null: getItemCount and getItem use it without checks.
     */
    private List<MenuMerienda> menuMeriendas; // List of object being used by the adapter

    public AdapterMenu(List<MenuMerienda> menuMeriendas) {
        this.menuMeriendas = menuMeriendas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_menu, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_menu, parent, false);
            return new ItemViewHolder(view);
        }
        // Reached only for a type other than the two that getItemViewType returns.
        throw new RuntimeException("No match for " + viewType + ".");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Read once and used by whichever branch matches the holder.
        final MenuMerienda item = menuMeriendas.get(position);

        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).header_menu_titulo.setText(item.getTitulo());
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder VHitem = (ItemViewHolder) holder;
            VHitem.card_menu_tv_titulo.setText(item.getTitulo());
            VHitem.card_menu_tv_descripcion.setText(item.getDescripcion());
        }
    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so rows on screen stay as they were
     * until a later notify or setLista redraws them.
     */
    public void clearLista(List<MenuMerienda> menuMeriendas){
        this.menuMeriendas = menuMeriendas;
    }

    /**
     * Keeps the caller's list by reference.
     */
    public void setLista(List<MenuMerienda> menuMeriendas){
        this.menuMeriendas = menuMeriendas;
        notifyDataSetChanged();
    }


    private MenuMerienda getItem(int position) {
        return menuMeriendas.get(position);
    }

    @Override
    public int getItemCount() {
        return menuMeriendas.size();
    }

    /**
     * The type comes from each item's own flag, so headers can sit at any position, not only at
     * the top.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    private boolean isHeader(int position) {

        return getItem(position).isTipoHeader();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView header_menu_titulo;

        public HeaderViewHolder(View v) {
            super(v);
            header_menu_titulo = (TextView) v.findViewById(R.id.header_menu_titulo);
        }
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView card_menu_tv_titulo;
        public TextView card_menu_tv_descripcion;

        public ItemViewHolder(View v) {
            super(v);
            card_menu_tv_titulo = (TextView) v.findViewById(R.id.card_menu_tv_titulo);
            card_menu_tv_descripcion = (TextView) v.findViewById(R.id.card_menu_tv_descripcion);
        }
    }

}
