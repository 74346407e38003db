/*
 * Gson model for one grading period from listarPeridodos. The PeriodoId key is read into
 * idPeriodo, alongside a display name.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonPeriodo {

    @SerializedName("PeriodoId")
    @Expose
    private Integer idPeriodo;
    @SerializedName("Nombre")
    @Expose
    private String nombre;

    public Integer getIdPeriodo() {
        return idPeriodo;
    }

    public String getNombre() {
        return nombre;
    }
}
