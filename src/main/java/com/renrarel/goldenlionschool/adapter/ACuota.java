/*
 * Shows a list of Cuotas as cards, each with a name, a description, an amount followed by "Bs",
 * and an amount panel whose background depends on the state number. The constructor stores the
 * list and Context as given. onCreateViewHolder inflates card_cuota and stretches it to the list's
 * width, and onBindViewHolder fills one holder for one position. getItemCount reports zero for a
 * null list, so the adapter can exist before any data is set.
 */
package com.renrarel.goldenlionschool.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.json.Cuotas;

import java.util.List;

public class ACuota extends RecyclerView.Adapter<ACuota.CustomViewHolder>{
    Context context;
    List<Cuotas> cuotas;

    public ACuota(List<Cuotas> cuotas, Context context) {
        this.cuotas=cuotas;
        this.context=context;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the root layout params from the XML are lost,
        // and the next line sets full width and wrapped height instead.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cuota, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CustomViewHolder(v);
    }



    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
       Cuotas cuota= cuotas.get(position);
       holder.card_cuota_texto.setText(cuota.getsDescripcion());
       holder.card_cuota_nro.setText(cuota.getsNombre());
       // The amount's string form is joined to "Bs" with no space between them.
       String monto = cuota.getnMonto()+"Bs";
       holder.card_cuota_monto.setText(monto);
       // States 1 and 3 tint a mutated copy of the same rounded drawable with colorPrimary or
       // colorRed, and state 2 uses it untinted. Any other value sets nothing, so a recycled
       // holder keeps the background from its last binding.
       switch(cuota.getnEstado()){
            case 1:
                Drawable unwrappedDrawable = context.getResources().getDrawable(R.drawable.button_rounded_verde_right);
                // mutate() gives this drawable its own state, so the color filter does not spread
                // to other drawables loaded from the same resource.
                Drawable wrappedDrawable = unwrappedDrawable.mutate();
                wrappedDrawable.setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                holder.ll_card_cuota_monto.setBackground(wrappedDrawable);
                break;
            case 2: holder.ll_card_cuota_monto.setBackground(context.getResources().getDrawable(R.drawable.button_rounded_verde_right));
               break;
            case 3:
                Drawable unwrappedDrawable1 = context.getResources().getDrawable(R.drawable.button_rounded_verde_right);
                Drawable wrappedDrawable1 = unwrappedDrawable1.mutate();
                wrappedDrawable1.setColorFilter(context.getResources().getColor(R.color.colorRed), PorterDuff.Mode.SRC_ATOP);
                holder.ll_card_cuota_monto.setBackground(wrappedDrawable1);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return cuotas!=null?cuotas.size():0;
    }

    /**
     * Looks up the card's four views once, so binding only sets values.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView card_cuota_nro,
                 card_cuota_texto,
                 card_cuota_monto;
        LinearLayout ll_card_cuota_monto;
        public CustomViewHolder(@NonNull View v) {
            super(v);
            card_cuota_nro = (TextView)v.findViewById(R.id.card_cuota_nro);
            card_cuota_texto = (TextView)v.findViewById(R.id.card_cuota_texto);
            card_cuota_monto = (TextView) v.findViewById(R.id.card_cuota_monto);
            ll_card_cuota_monto=(LinearLayout) v.findViewById(R.id.ll_card_cuota_monto);
        }
    }
}
