/*
 * Pairs FuncionarioId and EstudianteId as nullable Integers. Gson maps those capitalised JSON keys
 * onto the lower-case fields, and @Expose keeps them when Gson is told to exclude fields without
 * that annotation.
 */
package com.renrarel.goldenlionschool.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoNotificaciones {

    @SerializedName("FuncionarioId")
    @Expose
    private Integer funcionarioId;
    @SerializedName("EstudianteId")
    @Expose
    private Integer estudianteId;

    /**
     * Either argument may be null; both values are stored unchanged.
     */
    public PojoNotificaciones(Integer funcionarioId, Integer estudianteId) {
        super();
        this.funcionarioId = funcionarioId;
        this.estudianteId = estudianteId;
    }

    public Integer getFuncionarioId() {
        return funcionarioId;
    }

    public void setFuncionarioId(Integer funcionarioId) {
        this.funcionarioId = funcionarioId;
    }

    public Integer getEstudianteId() {
        return estudianteId;
    }

    public void setEstudianteId(Integer estudianteId) {
        this.estudianteId = estudianteId;
    }
}
