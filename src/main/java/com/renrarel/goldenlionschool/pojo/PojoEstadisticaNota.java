/*
 * Pairs a student id with a modality id as nullable Integers. Gson maps the capitalised JSON keys
 * EstudianteId and ModalidadId onto the lower-case fields. By default Gson leaves a null field out
 * of its output.
 */
package com.renrarel.goldenlionschool.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoEstadisticaNota {


    @SerializedName("EstudianteId")
    @Expose
    private Integer estudianteId;
    @SerializedName("ModalidadId")
    @Expose
    private Integer modalidadId;

    public PojoEstadisticaNota(Integer estudianteId, Integer modalidadId) {
        super();
        this.estudianteId = estudianteId;
        this.modalidadId = modalidadId;
    }

    public Integer getEstudianteId() {
        return estudianteId;
    }

    public void setEstudianteId(Integer estudianteId) {
        this.estudianteId = estudianteId;
    }


    public Integer getModalidadId() {
        return modalidadId;
    }

    public void setModalidadId(Integer modalidadId) {
        this.modalidadId = modalidadId;
    }
}
