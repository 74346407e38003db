/*
 * Models one message record as a flat JSON object: ids linking it to a user and a student, a
 * free-text description, several integer codes, and time and date values carried as plain strings.
 * Gson binds each private field to its capitalised key through @SerializedName. There is no nested
 * type and no cross-field logic, so each setter and with* method writes exactly one field. All
 * numeric fields are boxed Integers, so an absent key leaves null and unboxing it throws
 * NullPointerException.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonMensaje {

    /**
     * Null until set or read from JSON; with Gson's default settings a null field is left out of
     * serialized output, so no "MensajeId" key appears in that case.
     */
    @SerializedName("MensajeId")
    @Expose
    private Integer mensajeId;
    /**
     * usuarioId and estudianteId are independent values; this class does not check that they
     * belong together.
     */
    @SerializedName("UsuarioId")
    @Expose
    private Integer usuarioId;
    @SerializedName("EstudianteId")
    @Expose
    private Integer estudianteId;
    @SerializedName("Descripcion")
    @Expose
    private String descripcion;
    /**
     * tipoMensaje, tipoGravedad, tipoFrecuencia, tipoLicencia, tipoAlimentacion and estadoMensaje
     * are integer codes with no enum or range check here, so any value in the JSON is accepted as
     * is.
     */
    @SerializedName("TipoMensaje")
    @Expose
    private Integer tipoMensaje;
    @SerializedName("TipoGravedad")
    @Expose
    private Integer tipoGravedad;
    /**
     * Kept as the raw string from the JSON; no time format is parsed or enforced, so comparing or
     * ordering by it needs parsing first.
     */
    @SerializedName("RegistroHora")
    @Expose
    private String registroHora;
    /**
     * A number stored apart from tipoFrecuencia; this class does not interpret how the two
     * combine.
     */
    @SerializedName("Frecuencia")
    @Expose
    private Integer frecuencia;
    @SerializedName("TipoFrecuencia")
    @Expose
    private Integer tipoFrecuencia;
    /**
     * Like registroHora, a date passed through as text without parsing.
     */
    @SerializedName("Fecha")
    @Expose
    private String fecha;
    @SerializedName("TipoLicencia")
    @Expose
    private Integer tipoLicencia;
    @SerializedName("TipoAlimentacion")
    @Expose
    private Integer tipoAlimentacion;
    @SerializedName("EstadoMensaje")
    @Expose
    private Integer estadoMensaje;

    public Integer getMensajeId() {
        return mensajeId;
    }

    public void setMensajeId(Integer mensajeId) {
        this.mensajeId = mensajeId;
    }

    /**
     * Chaining setter: assigns and returns this, e.g. new
     * JsonMensaje().withUsuarioId(1).withEstudianteId(2) builds an object with both ids set and
     * every other field null.
     */
    public JsonMensaje withMensajeId(Integer mensajeId) {
        this.mensajeId = mensajeId;
        return this;
    }

    public Integer getUsuarioId() {
        return usuarioId;
    }

    public void setUsuarioId(Integer usuarioId) {
        this.usuarioId = usuarioId;
    }

    public JsonMensaje withUsuarioId(Integer usuarioId) {
        this.usuarioId = usuarioId;
        return this;
    }

    public Integer getEstudianteId() {
        return estudianteId;
    }

    public void setEstudianteId(Integer estudianteId) {
        this.estudianteId = estudianteId;
    }

    public JsonMensaje withEstudianteId(Integer estudianteId) {
        this.estudianteId = estudianteId;
        return this;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public JsonMensaje withDescripcion(String descripcion) {
        this.descripcion = descripcion;
        return this;
    }

    public Integer getTipoMensaje() {
        return tipoMensaje;
    }

    public void setTipoMensaje(Integer tipoMensaje) {
        this.tipoMensaje = tipoMensaje;
    }

    public JsonMensaje withTipoMensaje(Integer tipoMensaje) {
        this.tipoMensaje = tipoMensaje;
        return this;
    }

    public Integer getTipoGravedad() {
        return tipoGravedad;
    }

    public void setTipoGravedad(Integer tipoGravedad) {
        this.tipoGravedad = tipoGravedad;
    }

    public JsonMensaje withTipoGravedad(Integer tipoGravedad) {
        this.tipoGravedad = tipoGravedad;
        return this;
    }

    public String getRegistroHora() {
        return registroHora;
    }

    public void setRegistroHora(String registroHora) {
        this.registroHora = registroHora;
    }

    public JsonMensaje withRegistroHora(String registroHora) {
        this.registroHora = registroHora;
        return this;
    }

    public Integer getFrecuencia() {
        return frecuencia;
    }

    public void setFrecuencia(Integer frecuencia) {
        this.frecuencia = frecuencia;
    }

    public JsonMensaje withFrecuencia(Integer frecuencia) {
        this.frecuencia = frecuencia;
        return this;
    }

    public Integer getTipoFrecuencia() {
        return tipoFrecuencia;
    }

    public void setTipoFrecuencia(Integer tipoFrecuencia) {
        this.tipoFrecuencia = tipoFrecuencia;
    }

    public JsonMensaje withTipoFrecuencia(Integer tipoFrecuencia) {
        this.tipoFrecuencia = tipoFrecuencia;
        return this;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public JsonMensaje withFecha(String fecha) {
        this.fecha = fecha;
        return this;
    }

    public Integer getTipoLicencia() {
        return tipoLicencia;
    }

    public void setTipoLicencia(Integer tipoLicencia) {
        this.tipoLicencia = tipoLicencia;
    }

    public JsonMensaje withTipoLicencia(Integer tipoLicencia) {
        this.tipoLicencia = tipoLicencia;
        return this;
    }

    public Integer getTipoAlimentacion() {
        return tipoAlimentacion;
    }

    public void setTipoAlimentacion(Integer tipoAlimentacion) {
        this.tipoAlimentacion = tipoAlimentacion;
    }

    public JsonMensaje withTipoAlimentacion(Integer tipoAlimentacion) {
        this.tipoAlimentacion = tipoAlimentacion;
        return this;
    }

    public Integer getEstadoMensaje() {
        return estadoMensaje;
    }

    public void setEstadoMensaje(Integer estadoMensaje) {
        this.estadoMensaje = estadoMensaje;
    }

    public JsonMensaje withEstadoMensaje(Integer estadoMensaje) {
        this.estadoMensaje = estadoMensaje;
        return this;
    }

}
