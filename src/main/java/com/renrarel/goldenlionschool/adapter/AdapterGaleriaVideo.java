/*
 * Shows a list of YouTube videos in a RecyclerView, each card with a thumbnail, the description
 * and a share icon. onBindViewHolder extracts the video id from the item's URL and loads the
 * thumbnail from YouTube's image host by that id. It also wires the share icon to send the
 * description and the URL as text. Tapping the card extracts the id again and opens YoutubeView
 * with it.
 */
package com.renrarel.goldenlionschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.json.JsonGaleriaVideo;
import com.renrarel.goldenlionschool.utils.YoutubeView;

import java.util.List;

public class AdapterGaleriaVideo extends RecyclerView.Adapter<AdapterGaleriaVideo.RevistaViewHolder> {
    /**
     * getItemCount treats null as empty, but addAll and clear need a list from a constructor that
     * takes one.
     */
    private List<JsonGaleriaVideo> items;
    /**
     * Used by Glide and by both startActivity calls. Only the constructors that take a Context set
     * it.
     */
    private Context context;
    private View view;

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

    public AdapterGaleriaVideo(List<JsonGaleriaVideo> items, Context context) {
        this.items = items;
        this.context = context;
        notifyDataSetChanged();
    }

    public AdapterGaleriaVideo(Context context) {
        this.context = context;
    }

    public AdapterGaleriaVideo(List<JsonGaleriaVideo> items, View view) {
        this.items = items;
        this.view = view;
    }

    /**
     * notifyDataSetChanged makes the visible rows rebind, which refreshes the positions the click
     * handlers hold.
     */
    public void addAll(List<JsonGaleriaVideo> lst) {
        items.addAll(lst);
        notifyDataSetChanged();
    }

    public void clear(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RevistaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_galeria_video, viewGroup, false);
        return new RevistaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RevistaViewHolder viewHolder, final int position) {
        String url_video = items.get(position).getURLVideo();
        // The id is the text after "v=" if present, otherwise the last path segment, up to the
        // first "?", "&" or "#". For example, "watch?v=xyz&t=5" and "youtu.be/xyz?t=5" both give
        // "xyz". A null URL throws here.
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
        System.out.println("url------>"+url);
        // The thumbnail comes from YouTube's image host for the extracted id, with a 500 by 500
        // decode and the loginlogo placeholder while it loads.
        Glide
                .with(context)
                .load("https://img.youtube.com/vi/"+url+"/0.jpg")
                .dontAnimate()
                .override(500,500)
                .placeholder(R.drawable.loginlogo)
                .into(viewHolder.card_iv_fondo);
        viewHolder.card_tv_titulo.setText(items.get(position).getDescripcion());

        viewHolder.card_iv_comparir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing sends text only: the description, a line break and the full original
                // URL, offered through a chooser.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_TEXT, items.get(position).getDescripcion()+":\n "+items.get(position).getURLVideo());

                context.startActivity(Intent.createChooser(share, "Compartir vía"));
            }
        });


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is worked out again from the current item on tap. YoutubeView gets it
                // under the "video" extra.
                String url_video = items.get(position).getURLVideo();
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

    @Override
    public int getItemCount() {
        // A null list, as left by the Context-only constructor, counts as zero rows.
        return (items != null ? items.size() : 0);
    }
}
