/*
 * Lists JsonDocumento cards with a title and a date. Tapping the download panel queues the
 * document's URL with the system DownloadManager into the public external folder "kinda" and shows
 * a toast. The share icon opens a chooser carrying the title and URL as plain text. Both actions
 * use context, which only the Context-taking constructors set. Listeners are attached again on
 * every bind and capture that bind's position.
 */
package com.renrarel.goldenlionschool.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.json.JsonDocumento;

import java.io.File;
import java.util.List;

public class AdapterDocumento extends RecyclerView.Adapter<AdapterDocumento.RevistaViewHolder> {

    private List<JsonDocumento> items;
    private View view;
    private Context context;

    public static class RevistaViewHolder extends RecyclerView.ViewHolder {
        public int id;
        private TextView documento_tv_titulo;
        private TextView documento_tv_fecha;
        private LinearLayout documento_ly_descargar;
        private ImageView documento_iv_compartir;
        public RevistaViewHolder(View v) {
            super(v);
            documento_tv_titulo = (TextView) v.findViewById(R.id.documento_tv_titulo);
            documento_tv_fecha = (TextView) v.findViewById(R.id.documento_tv_fecha);
            documento_ly_descargar = (LinearLayout) v.findViewById(R.id.documento_ly_descargar);
            documento_iv_compartir = (ImageView) v.findViewById(R.id.documento_iv_compartir);
        }
    }

    public AdapterDocumento(List<JsonDocumento> items, View view) {
        this.items = items;
        this.view = view;
    }
    public AdapterDocumento(Context context) {
        this.context = context;
    }
    public AdapterDocumento(List<JsonDocumento> items, Context context) {
        this.items = items;
        this.context = context;
        notifyDataSetChanged();
    }
    public void addAll(List<JsonDocumento> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RevistaViewHolder onCreateViewHolder(ViewGroup p, int vt) {

        View v = LayoutInflater.from(p.getContext()).inflate(R.layout.card_documento, p, false);
        return new RevistaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RevistaViewHolder h, final int j) {


        h.documento_tv_fecha.setText(items.get(j).getFecha());
        h.documento_tv_titulo.setText(items.get(j).getTitulo());
        // Since the listener is replaced on each bind, a recycled holder always acts on the item
        // it currently shows, using the position j captured here.
        h.documento_ly_descargar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the request from the item's URL. The notification carries the title and
                // stays visible while downloading and after completion.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(items.get(j).getURLDOC()));
                request.setTitle("Descargando "+items.get(j).getTitulo());
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The saved file's name is guessed from the URL.
                String nameOfFile = URLUtil.guessFileName(items.get(j).getURLDOC(), null, MimeTypeMap.getFileExtensionFromUrl(items.get(j).getURLDOC()));
                // Makes sure the "kinda" folder exists at the external storage root before it is
                // named as the download destination below.
                File file = new File(Environment.getExternalStorageDirectory() + "/kinda");
                if (!file.exists()) {
                    file.mkdirs();
                }
                request.setDestinationInExternalPublicDir("kinda", nameOfFile);

                // enqueue hands the download to the system service and returns at once; the
                // returned id is not kept, so this adapter does not track progress.
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                manager.enqueue(request);

                Toast toast =  Toast.makeText(context, "Descargando "+items.get(j).getTitulo(), Toast.LENGTH_SHORT);

                toast.show();

            }
        });
        h.documento_iv_compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared text is the title, a colon, a newline, then the URL. createChooser
                // makes the app picker appear even when a default exists.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, items.get(j).getTitulo()+":\n "+items.get(j).getURLDOC());
                context.startActivity(Intent.createChooser(share, "Compartir vía"));
            }
        });

        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

}
