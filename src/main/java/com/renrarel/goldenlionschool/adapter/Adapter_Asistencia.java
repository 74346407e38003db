/*
 * Shows attendance per course: teacher, course name, the attended and absent shares as
 * percentages, and a progress bar, and reports a tapped card through InterfaceAsistencia. Despite
 * their names, the two percentage getters are treated as counts: their sum is the total, each
 * share is its count over that total, and the bar uses the sum as maximum and the attended count
 * as progress. refreshresult swaps in a new list and redraws, and getList returns the list
 * currently shown.
 */
package com.renrarel.goldenlionschool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.json.JsonAsisitencia;
import com.renrarel.goldenlionschool.utils.InterfaceAsistencia;

import java.text.DecimalFormat;
import java.util.List;

public class Adapter_Asistencia extends RecyclerView.Adapter<Adapter_Asistencia.ViewHolder> {

    Context context;
    List<JsonAsisitencia> cateList;
    InterfaceAsistencia interfaceAsistencia;

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contenedor;
        TextView profesor, materia,PorAsistencia,PorFalta;
        ProgressBar progressBar;

        ViewHolder(View itemView) {
            super(itemView);

            materia = (TextView) itemView.findViewById(R.id.tv_asistencia_materia);
            profesor = (TextView) itemView.findViewById(R.id.tv_asistencia_profesor);
            PorAsistencia = (TextView) itemView.findViewById(R.id.item_masisp_progasispor);
            PorFalta = (TextView) itemView.findViewById(R.id.item_masisp_progfalpor);
            progressBar = (ProgressBar) itemView.findViewById(R.id.item_masis_progressBar);
            this.contenedor = (LinearLayout) itemView.findViewById(R.id.contenedorasistenciaprincipal);
            this.contenedor.setTag(contenedor);
        }
    }

    public Adapter_Asistencia(Context context , List<JsonAsisitencia> catelist, InterfaceAsistencia interfaceAsistencia) {
        super();
        this.context = context;
        this.cateList = catelist;
        this.interfaceAsistencia = interfaceAsistencia;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup container, int type) {
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.card_asistencia, container, false);
        return new ViewHolder(itemView);
    }

    /**
     * Returns texto as a whole percentage of total, with grouping separators; for example total 20
     * and texto 15 give "75". A total of zero, a course with no sessions recorded, gives "0".
     */
    public String getPorcentakes(int total,int texto) {
        if (total == 0) {
            return "0";
        }
        // The pattern rounds to a whole number with DecimalFormat's default half-even rounding, so
        // 2 of 3 gives 66.67 and is shown as "67"; grouping separators follow the default locale.
        DecimalFormat f = new DecimalFormat("###,###,##0");
        double num1 = 100 * texto ;
        double num2 = total;
        return f.format(num1/ num2);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.profesor.setText(cateList.get(position).getMaestroNombre());
        holder.materia.setText(cateList.get(position).getCursoNombre());
        // Example: 15 attended and 5 absent give a total of 20, so the card reads "75%" and "25%"
        // and the bar is filled 15 of 20; with both zero each text reads "0%" and the bar's
        // maximum is zero.
        int resultado = cateList.get(position).getPorcentageAsistencia()+cateList.get(position).getPorcentageFalta();
        holder.PorAsistencia.setText(getPorcentakes(resultado,cateList.get(position).getPorcentageAsistencia())+"%");
        holder.PorFalta.setText(getPorcentakes(resultado,cateList.get(position).getPorcentageFalta())+"%");
        holder.progressBar.setMax(cateList.get(position).getPorcentageAsistencia()+cateList.get(position).getPorcentageFalta());
        holder.progressBar.setProgress(cateList.get(position).getPorcentageAsistencia());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, so the callback gets the entry at
                // that index when the card is tapped.
                interfaceAsistencia.detalleAsistencia(cateList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // No null check here, so cateList must be non-null whenever the list is laid out.
        return cateList.size();
    }

    public List<JsonAsisitencia> getList(){
        return cateList;
    }

    public void refreshresult(List<JsonAsisitencia> result) {
        // The new list replaces the reference and is not copied, so later changes the caller makes
        // to it appear on the next redraw.
        this.cateList = result;
        notifyDataSetChanged();
    }

}
