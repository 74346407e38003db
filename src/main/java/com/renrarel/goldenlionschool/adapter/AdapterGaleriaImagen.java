/*
 * Shows a list of gallery images in a RecyclerView, each row a card with a thumbnail, a title and
 * a share icon. onCreateViewHolder inflates the card, and the holder looks up its views once.
 * onBindViewHolder fills those views from the item at the position and attaches two click
 * handlers. The share icon writes the picture on screen to a PNG in the cache and sends it with
 * ACTION_SEND. Tapping the row opens a full-screen dialog with a larger load of the same image.
 * The item list and the Context are read by binding and by both handlers.
 */
package com.renrarel.goldenlionschool.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.json.JsonGaleriaImagen;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class AdapterGaleriaImagen extends RecyclerView.Adapter<AdapterGaleriaImagen.RevistaViewHolder> {
    /**
     * Backing list. getItemCount treats null as empty, but addAll and clear need a non-null list
     * from one of the constructors that take a list.
     */
    private List<JsonGaleriaImagen> items;
    /**
     * Used by Glide, by the file and intent calls and by the dialog. Only the constructors that
     * take a Context set it, so binding needs one of those.
     */
    private Context context;
    private View view;

    /**
     * Holds the card's views, found once when the row is inflated, so binding only sets their
     * content.
     */
    public static class RevistaViewHolder extends RecyclerView.ViewHolder {
        public ImageView card_iv_fondo;
        public TextView card_tv_titulo;
        public ImageView card_iv_comparir;

        public int id;

        public RevistaViewHolder(View v) {
            super(v);
            card_iv_comparir = (ImageView) v.findViewById(R.id.card_iv_comparir);
            card_iv_fondo = (ImageView) v.findViewById(R.id.card_iv_fondo);
            card_tv_titulo = (TextView) v.findViewById(R.id.card_tv_titulo);
        }
    }

    public AdapterGaleriaImagen(List<JsonGaleriaImagen> items, Context context) {
        this.items = items;
        this.context = context;
        notifyDataSetChanged();
    }

    public AdapterGaleriaImagen(Context context) {
        this.context = context;
    }

    public AdapterGaleriaImagen(List<JsonGaleriaImagen> items, View view) {
        this.items = items;
        this.view = view;
    }

    /**
     * notifyDataSetChanged makes every visible row rebind, so the click handlers pick up positions
     * in the new list.
     */
    public void addAll(List<JsonGaleriaImagen> lst) {
        items.addAll(lst);
        notifyDataSetChanged();
    }

    public void clear(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public AdapterGaleriaImagen.RevistaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing the parent still
        // lets the card's layout params apply.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_galeria_imagen, viewGroup, false);
        return new RevistaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AdapterGaleriaImagen.RevistaViewHolder viewHolder, final int position) {
        // Glide requests a 400 by 400 decode for the card and shows the loginlogo drawable until
        // the image arrives. dontAnimate skips the fade when a reused row changes picture.
        Glide
                .with(context)
                .load(items.get(position).getURLIMG())
                .dontAnimate()
                .override(400,400)
                .placeholder(R.drawable.loginlogo)
                .into(viewHolder.card_iv_fondo);
        viewHolder.card_tv_titulo.setText(items.get(position).getNombre());

        viewHolder.card_iv_comparir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawing cache holds whatever the ImageView shows right now, so sharing
                // before the load finishes sends the placeholder.
                viewHolder.card_iv_fondo.buildDrawingCache();
                Bitmap bitmap = viewHolder.card_iv_fondo.getDrawingCache();
                try {
                    // The file name comes from the Bitmap's toString, so different bitmaps get
                    // different names in the app's own cache directory.
                    File file = new File(context.getCacheDir(), bitmap + ".png");
                    FileOutputStream outputStream = new FileOutputStream(file);
                    try {
                        // PNG is lossless, so the quality value of 100 has no effect. A failure in
                        // opening, writing or closing the stream goes to the Toast below.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.flush();
                    } finally {
                        outputStream.close();
                    }
                    // The receiving app opens the file through FileProvider's content URI, which
                    // the intent grants it to read.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // NEW_TASK lets startActivity work when the stored context is not an Activity.
                    // The read flag lets the receiving app open the URI in EXTRA_STREAM.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority is the package name plus ".fileprovider". getUriForFile throws
                    // if the cache directory is not among the provider's configured paths, and the
                    // catch then shows the Toast.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
                    intent.setType("image/png");
                    context.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context, "No se pudo compartir la imagen", Toast.LENGTH_SHORT).show();
                }
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog ventana_emergente = new Dialog(context);
                // requestWindowFeature must run before setContentView, or Android throws.
                ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ventana_emergente.setContentView(R.layout.dialogo_galeria_imagen);
                // A transparent window background lets the dialog layout's own background show
                // without the default frame.
                ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ImageView imagen  = (ImageView) ventana_emergente.findViewById(R.id.dialogo_iv_img);
                ImageView close  = (ImageView) ventana_emergente.findViewById(R.id.dialogo_iv_cerrar);

                TextView text  = (TextView) ventana_emergente.findViewById(R.id.dialogo_tv_titulo);
                text.setText(items.get(position).getNombre());

                // The dialog requests a larger 800 by 600 decode of the same URL.
                Glide
                        .with(context)
                        .load(items.get(position).getURLIMG())
                        .dontAnimate()
                        .override(800,600)
                        .placeholder(R.drawable.loginlogo)
                        .into(imagen);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ventana_emergente.dismiss();
                    }
                });
                // The window is sized to the display's full pixel width and height after the
                // content is set and before show, so the dialog covers the screen.
                int width = context.getResources().getDisplayMetrics().widthPixels;
                int height = context.getResources().getDisplayMetrics().heightPixels;
                ventana_emergente.getWindow().setLayout(width, height);
                ventana_emergente.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, as left by the Context-only constructor, counts as zero rows.
        return (items != null ? items.size() : 0);
    }
}
