/*
 * Maps one per-course attendance summary from JSON through Gson, with each field taking the value
 * of the key in its @SerializedName and the nested Detalle list carrying one entry per date.
 * Counts and percentages are stored exactly as received; nothing here derives them or cross-checks
 * them against each other. Getters and setters only read and write the fields, so an instance can
 * also be filled in code.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonAsisitencia {

    /**
     * Boxed Integer fields stay null when their key is missing. Unboxing a getter result into an
     * int, as in int n = getTotalClases(), then throws NullPointerException.
     */
    @SerializedName("AsistenciaId")
    @Expose
    private Integer asistenciaId;
    @SerializedName("CursoNombre")
    @Expose
    private String cursoNombre;
    @SerializedName("MaestroId")
    @Expose
    private Integer maestroId;
    @SerializedName("MaestroNombre")
    @Expose
    private String maestroNombre;
    @SerializedName("Turno")
    @Expose
    private String turno;
    @SerializedName("totalClases")
    @Expose
    private Integer totalClases;
    @SerializedName("cantAsistencias")
    @Expose
    private Integer cantAsistencias;
    @SerializedName("cantLicencias")
    @Expose
    private Integer cantLicencias;
    @SerializedName("cantFaltas")
    @Expose
    private Integer cantFaltas;
    /**
     * Because the type is Integer, a value like 33.5 in the JSON cannot be read: Gson only accepts
     * numbers exactly representable as an int, so 33.0 is read as 33.
     */
    @SerializedName("porcentageAsistencia")
    @Expose
    private Integer porcentageAsistencia;
    @SerializedName("porcentageFalta")
    @Expose
    private Integer porcentageFalta;
    @SerializedName("porcentageLicencia")
    @Expose
    private Integer porcentageLicencia;
    @SerializedName("Estado")
    @Expose
    private Integer estado;
    /**
     * Initialized to null and left null when the JSON has no "detalles" key, so callers must check
     * before iterating. The getter hands back this same list object, not a copy.
     */
    @SerializedName("detalles")
    @Expose
    private List<Detalle> detalles = null;

    public Integer getAsistenciaId() {
        return asistenciaId;
    }

    public void setAsistenciaId(Integer asistenciaId) {
        this.asistenciaId = asistenciaId;
    }

    public String getCursoNombre() {
        return cursoNombre;
    }

    public void setCursoNombre(String cursoNombre) {
        this.cursoNombre = cursoNombre;
    }

    public Integer getMaestroId() {
        return maestroId;
    }

    public void setMaestroId(Integer maestroId) {
        this.maestroId = maestroId;
    }

    public String getMaestroNombre() {
        return maestroNombre;
    }

    public void setMaestroNombre(String maestroNombre) {
        this.maestroNombre = maestroNombre;
    }

    public String getTurno() {
        return turno;
    }

    public void setTurno(String turno) {
        this.turno = turno;
    }

    public Integer getTotalClases() {
        return totalClases;
    }

    public void setTotalClases(Integer totalClases) {
        this.totalClases = totalClases;
    }

    public Integer getCantAsistencias() {
        return cantAsistencias;
    }

    public void setCantAsistencias(Integer cantAsistencias) {
        this.cantAsistencias = cantAsistencias;
    }

    public Integer getCantLicencias() {
        return cantLicencias;
    }

    public void setCantLicencias(Integer cantLicencias) {
        this.cantLicencias = cantLicencias;
    }

    public Integer getCantFaltas() {
        return cantFaltas;
    }

    public void setCantFaltas(Integer cantFaltas) {
        this.cantFaltas = cantFaltas;
    }

    public Integer getPorcentageAsistencia() {
        return porcentageAsistencia;
    }

    public void setPorcentageAsistencia(Integer porcentageAsistencia) {
        this.porcentageAsistencia = porcentageAsistencia;
    }

    public Integer getPorcentageFalta() {
        return porcentageFalta;
    }

    public void setPorcentageFalta(Integer porcentageFalta) {
        this.porcentageFalta = porcentageFalta;
    }

    public Integer getPorcentageLicencia() {
        return porcentageLicencia;
    }

    public void setPorcentageLicencia(Integer porcentageLicencia) {
        this.porcentageLicencia = porcentageLicencia;
    }

    public Integer getEstado() {
        return estado;
    }

    public void setEstado(Integer estado) {
        this.estado = estado;
    }

    public List<Detalle> getDetalles() {
        return detalles;
    }

    /**
     * Replaces the whole list reference, so later changes to the passed list show through
     * getDetalles.
     */
    public void setDetalles(List<Detalle> detalles) {
        this.detalles = detalles;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing instance, as in
     * asistencia.new Detalle(). Each holds one date and its attendance mark as raw strings, which
     * are neither parsed nor validated here.
     */
    public class Detalle {

        @SerializedName("Fecha")
        @Expose
        private String fecha;
        @SerializedName("Asistencia")
        @Expose
        private String asistencia;

        public String getFecha() {
            return fecha;
        }

        public void setFecha(String fecha) {
            this.fecha = fecha;
        }

        public String getAsistencia() {
            return asistencia;
        }

        public void setAsistencia(String asistencia) {
            this.asistencia = asistencia;
        }

    }

}
