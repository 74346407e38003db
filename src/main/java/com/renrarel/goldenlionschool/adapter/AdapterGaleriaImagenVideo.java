/*
 * Shows an event gallery that mixes images and videos in a RecyclerView, using one card layout
 * that holds both an image part and a video part. onBindViewHolder reads the item's type. Type 0
 * shows the image part, with a button that shares the picture as a PNG and a tap that opens a
 * full-screen dialog. Type 1 shows the video part, with a YouTube thumbnail, a text share and a
 * tap that opens YoutubeView. The video id is pulled from the item's URL the same way at bind time
 * and again on tap. The item list and the Context are read by binding and by every click handler.
 */
package com.renrarel.goldenlionschool.adapter;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.json.JsonEventos;
import com.renrarel.goldenlionschool.utils.YoutubeView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class AdapterGaleriaImagenVideo extends RecyclerView.Adapter<AdapterGaleriaImagenVideo.RevistaViewHolder> {
    /**
     * Backing list. getItemCount treats null as empty, while addAll and clear need it set by a
     * constructor that takes a list.
     */
    private List<JsonEventos.Galeria> items;
    /**
     * Needed by Glide, by the dialog and by every startActivity call. Only the constructors that
     * take a Context set it.
     */
    private Context context;
    private View view;

    /**
     * Keeps both the image views and the video views of the card, since every row carries both
     * parts and binding chooses which one to show.
     */
    public static class RevistaViewHolder extends RecyclerView.ViewHolder {
        public ImageView card_iv_fondo;
        public TextView card_tv_titulo;
        public ImageView card_iv_comparir;

        TextView card_tv_titulo_video;
        ImageView card_iv_fondo_video;
        ImageView card_iv_comparir_video;

        LinearLayout video,imagen;

        public int id;

        @SuppressLint("CutPasteId")
        public RevistaViewHolder(View v) {
            super(v);
            video = (LinearLayout) v.findViewById(R.id.ll_video_imagen__video);
            imagen = (LinearLayout) v.findViewById(R.id.ll_video_imagen__imagen);
            card_iv_comparir = (ImageView) v.findViewById(R.id.card_iv_comparir);
            card_iv_fondo = (ImageView) v.findViewById(R.id.card_iv_fondo);
            card_tv_titulo = (TextView) v.findViewById(R.id.card_tv_titulo);
            card_iv_comparir_video = (ImageView) v.findViewById(R.id.card_iv_comparir_video);
            card_iv_fondo_video = (ImageView) v.findViewById(R.id.card_iv_fondo_video);
            card_tv_titulo_video = (TextView) v.findViewById(R.id.card_tv_titulo_video);
        }
    }

    public AdapterGaleriaImagenVideo(List<JsonEventos.Galeria> items, Context context) {
        this.items = items;
        this.context = context;
        notifyDataSetChanged();
    }

    public AdapterGaleriaImagenVideo(Context context) {
        this.context = context;
    }

    public AdapterGaleriaImagenVideo(List<JsonEventos.Galeria> items, View view) {
        this.items = items;
        this.view = view;
    }

    /**
     * notifyDataSetChanged rebinds the visible rows, so type, visibility and click handlers follow
     * the new list.
     */
    public void addAll(List<JsonEventos.Galeria> lst) {
        items.addAll(lst);
        notifyDataSetChanged();
    }

    public void clear(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public AdapterGaleriaImagenVideo.RevistaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row inflates the same combined layout and there is no separate view type. A holder
        // that showed a video may later be reused for an image, and the reverse.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_galeria_imagen_video, viewGroup, false);
        return new RevistaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AdapterGaleriaImagenVideo.RevistaViewHolder viewHolder, final int position) {
        // Each branch sets the visibility of both parts because holders are recycled across types.
        // For a type other than 0 or 1, neither branch runs, so a reused row keeps the content and
        // click handlers of the item it last showed.
        if (items.get(position).getNTipo() == 0){
            viewHolder.imagen.setVisibility(View.VISIBLE);
            viewHolder.video.setVisibility(View.GONE);
            // Image rows load the Imagen source with a 400 by 400 decode and the loginlogo
            // placeholder.
            Glide
                    .with(context)
                    .load(items.get(position).getImagen().getSrc())
                    .dontAnimate()
                    .override(400,400)
                    .placeholder(R.drawable.loginlogo)
                    .into(viewHolder.card_iv_fondo);
            viewHolder.card_tv_titulo.setText(items.get(position).getImagen().getNombre());

            viewHolder.card_iv_comparir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared picture is whatever the card's image view shows right now, so the
                    // placeholder is sent if the load has not finished.
                    viewHolder.card_iv_fondo.buildDrawingCache();
                    Bitmap bitmap = viewHolder.card_iv_fondo.getDrawingCache();
                    try {
                        // The name is taken from the Bitmap's toString. The file stays in the
                        // app's own cache; the receiver reads it through FileProvider's content
                        // URI, which the intent grants it.
                        File file = new File(context.getCacheDir(), bitmap + ".png");
                        FileOutputStream outputStream = new FileOutputStream(file);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            outputStream.flush();
                        } finally {
                            outputStream.close();
                        }
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // NEW_TASK lets the activity start from a non-Activity context. The read
                        // flag lets the receiving app open the content URI. An IOException, or
                        // getUriForFile throwing on an unconfigured path, lands in the catch.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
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
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    final Dialog ventana_emergente = new Dialog(context);
                    // The title feature is dropped before the content is set, as Android requires.
                    // The dialog reuses the image gallery's layout.
                    ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    ventana_emergente.setContentView(R.layout.dialogo_galeria_imagen);
                    ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ImageView imagen = (ImageView) ventana_emergente.findViewById(R.id.dialogo_iv_img);
                    ImageView close = (ImageView) ventana_emergente.findViewById(R.id.dialogo_iv_cerrar);

                    TextView text = (TextView) ventana_emergente.findViewById(R.id.dialogo_tv_titulo);
                    text.setText(items.get(position).getImagen().getNombre());

                    // The dialog requests a larger 800 by 600 decode of the same source.
                    Glide
                            .with(context)
                            .load(items.get(position).getImagen().getSrc())
                            .dontAnimate()
                            .override(800, 600)
                            .placeholder(R.drawable.loginlogo)
                            .into(imagen);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ventana_emergente.dismiss();
                        }
                    });
                    // The window is stretched to the display's full pixel size before show, so the
                    // dialog covers the screen.
                    int width = context.getResources().getDisplayMetrics().widthPixels;
                    int height = context.getResources().getDisplayMetrics().heightPixels;
                    ventana_emergente.getWindow().setLayout(width, height);
                    ventana_emergente.show();
                }
            });
        }else if (items.get(position).getNTipo() == 1){
            viewHolder.video.setVisibility(View.VISIBLE);
            viewHolder.imagen.setVisibility(View.GONE);
            String url_video = items.get(position).getVideo().getUrlVideo();
            int pos = url_video.indexOf("v=");
            System.out.println("POS " + pos);
            String url;
            if (pos == -1) {
                // With no slash, lastIndexOf gives -1, so adding 1 starts at 0 and keeps the whole
                // URL.
                url = url_video.substring(url_video.lastIndexOf("/") + 1, url_video.length());
            } else {
                pos = pos + 2;
                url = url_video.substring(pos, url_video.length());
            }
            url = url.split("[?&#]")[0];
            System.out.println("url------>"+url);
            // The thumbnail is fetched from YouTube's image host using the extracted id, with a
            // 500 by 500 decode.
            Glide
                    .with(context)
                    .load("https://img.youtube.com/vi/"+url+"/0.jpg")
                    .dontAnimate()
                    .override(500,500)
                    .placeholder(R.drawable.loginlogo)
                    .into(viewHolder.card_iv_fondo_video);
            viewHolder.card_tv_titulo_video.setText(items.get(position).getVideo().getDescripcion());

            viewHolder.card_iv_comparir_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Video sharing sends text only: the description, a line break and the
                    // original URL, through a chooser titled "Compartir vía".
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(android.content.Intent.EXTRA_TEXT, items.get(position).getVideo().getDescripcion()+":\n "+items.get(position).getVideo().getUrlVideo());

                    context.startActivity(Intent.createChooser(share, "Compartir vía"));
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is worked out again from the item at click time instead of reusing
                    // the value from binding. YoutubeView receives it under the "video" extra.
                    String url_video = items.get(position).getVideo().getUrlVideo();
                    int pos = url_video.indexOf("v=");
                    System.out.println("POS " + pos);
                    String url;
                    if (pos == -1) {
                        url = url_video.substring(url_video.lastIndexOf("/") + 1, url_video.length());
                    } else {
                        pos = pos + 2;
                        url = url_video.substring(pos, url_video.length());
                    }
                    url = url.split("[?&#]")[0];
                    Intent intent = new Intent(context, YoutubeView.class);
                    intent.putExtra("video", url);
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (items != null ? items.size() : 0);
    }
}
