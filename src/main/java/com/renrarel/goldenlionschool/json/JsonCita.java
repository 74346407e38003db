/*
 * Maps one appointment record to and from JSON with Gson. It links a requesting staff member, a
 * receiving staff member and a student, each as an id plus a display name. Each field is bound to
 * the JSON key in its @SerializedName, and getters and setters read and write the fields directly
 * without conversion or validation.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonCita {

    /**
     * All numeric fields are boxed Integer and stay null when their key is absent, so unboxing
     * getCitaId() or getEstado() into an int can throw NullPointerException.
     */
    @SerializedName("CitaId")
    @Expose
    private Integer citaId;
    /**
     * The date is kept as the raw JSON string in whatever format the producer sends; no parsing
     * happens here.
     */
    @SerializedName("Fecha")
    @Expose
    private String fecha;
    /**
     * The id and name of each person are separate fields, and setting one never updates the other,
     * so they can disagree if set apart.
     */
    @SerializedName("FuncionarioReseptorId")
    @Expose
    private Integer funcionarioReseptorId;
    @SerializedName("ReseptorNombre")
    @Expose
    private String reseptorNombre;
    /**
     * Null unless the JSON carries a "Conclusiones" array. The getter returns this same list, so
     * edits by a caller change this object.
     */
    @SerializedName("Conclusiones")
    @Expose
    private List<String> conclusiones = null;

    @SerializedName("FuncionarioSolicitanteId")
    @Expose
    private Integer funcionarioSolicitanteId;
    @SerializedName("SolicitanteNombre")
    @Expose
    private String solicitanteNombre;
    @SerializedName("EstudianteId")
    @Expose
    private Integer estudianteId;
    @SerializedName("EstudianteNombre")
    @Expose
    private String estudianteNombre;
    /**
     * Motivo is a numeric code while OtroMotivo holds free text. The two are stored independently,
     * and nothing here requires one when the other is set.
     */
    @SerializedName("Motivo")
    @Expose
    private Integer motivo;
    @SerializedName("Curso")
    @Expose
    private String curso;
    @SerializedName("OtroMotivo")
    @Expose
    private String otroMotivo;
    @SerializedName("Observacion")
    @Expose
    private String observacion;
    @SerializedName("Estado")
    @Expose
    private Integer estado;

    public Integer getCitaId() {
        return citaId;
    }

    public void setCitaId(Integer citaId) {
        this.citaId = citaId;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public Integer getFuncionarioReseptorId() {
        return funcionarioReseptorId;
    }

    public void setFuncionarioReseptorId(Integer funcionarioReseptorId) {
        this.funcionarioReseptorId = funcionarioReseptorId;
    }

    public String getReseptorNombre() {
        return reseptorNombre;
    }

    public void setReseptorNombre(String reseptorNombre) {
        this.reseptorNombre = reseptorNombre;
    }

    public String getSolicitanteNombre() {
        return solicitanteNombre;
    }

    public void setSolicitanteNombre(String solicitanteNombre) {
        this.solicitanteNombre = solicitanteNombre;
    }

    public Integer getFuncionarioSolicitanteId() {
        return funcionarioSolicitanteId;
    }

    public void setFuncionarioSolicitanteId(Integer funcionarioSolicitanteId) {
        this.funcionarioSolicitanteId = funcionarioSolicitanteId;
    }

    public String getEstudianteNombre() {
        return estudianteNombre;
    }

    public void setEstudianteNombre(String estudianteNombre) {
        this.estudianteNombre = estudianteNombre;
    }

    public Integer getEstudianteId() {
        return estudianteId;
    }

    public void setEstudianteId(Integer estudianteId) {
        this.estudianteId = estudianteId;
    }

    public Integer getMotivo() {
        return motivo;
    }

    public void setMotivo(Integer motivo) {
        this.motivo = motivo;
    }

    public String getOtroMotivo() {
        return otroMotivo;
    }

    public void setOtroMotivo(String otroMotivo) {
        this.otroMotivo = otroMotivo;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public List<String> getConclusiones() {
        return conclusiones;
    }

    public void setConclusiones(List<String> conclusiones) {
        this.conclusiones = conclusiones;
    }

    public Integer getEstado() {
        return estado;
    }

    public void setEstado(Integer estado) {
        this.estado = estado;
    }

    public String getCurso() {
        return curso;
    }

    public void setCurso(String curso) {
        this.curso = curso;
    }
}
