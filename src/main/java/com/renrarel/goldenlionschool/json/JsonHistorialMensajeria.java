/*
 * Represents one message tied to a student id, as Gson maps it from JSON, together with the list
 * of notifications attached to it. Each field is bound to the JSON key in its @SerializedName.
 * Setters and with-methods both write that field, and the with-form returns this so an instance
 * can be built in one chained expression. Kinds, severity, frequency and state arrive as raw
 * Integer codes and every date or time as an unparsed string, so all interpretation happens in the
 * code that reads these getters.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonHistorialMensajeria {

    /**
     * Boxed Integer fields are null when their key is missing, so unboxing, as in int id =
     * getMensajeId(), then throws NullPointerException.
     */
    @SerializedName("MensajeId")
    @Expose
    private Integer mensajeId;
    @SerializedName("EstudianteId")
    @Expose
    private Integer estudianteId;
    @SerializedName("Descripcion")
    @Expose
    private String descripcion;
    /**
     * Integer codes for the message kind and severity. Their values carry meaning only for the
     * code that produces and reads them, and nothing here limits their range.
     */
    @SerializedName("TipoMensaje")
    @Expose
    private Integer tipoMensaje;
    @SerializedName("TipoGravedad")
    @Expose
    private Integer tipoGravedad;
    /**
     * Kept as raw text, like every date and time field in this class. No format is checked, so
     * fecha, fechaHora, fechaInicio and fechaFin can only be compared as strings unless they are
     * parsed first.
     */
    @SerializedName("RegistroHora")
    @Expose
    private String registroHora;
    /**
     * Frecuencia and TipoFrecuencia are stored as two independent Integers, so setting one never
     * adjusts the other.
     */
    @SerializedName("Frecuencia")
    @Expose
    private Integer frecuencia;
    @SerializedName("TipoFrecuencia")
    @Expose
    private Integer tipoFrecuencia;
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
    @SerializedName("FechaHora")
    @Expose
    private String fechaHora;
    /**
     * Null when the JSON has no "Notificacion" array. The getter, the setter and withNotificacion
     * share the same list reference with the caller rather than copying it.
     */
    @SerializedName("Notificacion")
    @Expose
    private List<Notificacion> notificacion = null;
    @SerializedName("UsuarioId")
    @Expose
    private Integer usuarioId;
    @SerializedName("FechaInicio")
    @Expose
    private String fechaInicio;
    @SerializedName("FechaFin")
    @Expose
    private String fechaFin;
    /**
     * Boolean with three states: true, false, or null when the key is absent. On null, if
     * (getVisto()) throws NullPointerException, while Boolean.TRUE.equals(getVisto()) treats null
     * as false.
     */
    @SerializedName("Visto")
    @Expose
    private Boolean visto;

    public Integer getMensajeId() {
        return mensajeId;
    }

    public void setMensajeId(Integer mensajeId) {
        this.mensajeId = mensajeId;
    }

    /**
     * Sets the field and returns this. Chained calls apply left to right, so
     * withMensajeId(1).withMensajeId(2) leaves the value at 2.
     */
    public JsonHistorialMensajeria withMensajeId(Integer mensajeId) {
        this.mensajeId = mensajeId;
        return this;
    }

    public Integer getUsuarioId() {
        return usuarioId;
    }

    public void setUsuarioId(Integer usuarioId) {
        this.usuarioId = usuarioId;
    }

    public JsonHistorialMensajeria withUsuarioId(Integer usuarioId) {
        this.usuarioId = usuarioId;
        return this;
    }

    public Integer getEstudianteId() {
        return estudianteId;
    }

    public void setEstudianteId(Integer estudianteId) {
        this.estudianteId = estudianteId;
    }

    public JsonHistorialMensajeria withEstudianteId(Integer estudianteId) {
        this.estudianteId = estudianteId;
        return this;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public JsonHistorialMensajeria withDescripcion(String descripcion) {
        this.descripcion = descripcion;
        return this;
    }

    public Integer getTipoMensaje() {
        return tipoMensaje;
    }

    public void setTipoMensaje(Integer tipoMensaje) {
        this.tipoMensaje = tipoMensaje;
    }

    public JsonHistorialMensajeria withTipoMensaje(Integer tipoMensaje) {
        this.tipoMensaje = tipoMensaje;
        return this;
    }

    public Integer getTipoGravedad() {
        return tipoGravedad;
    }

    public void setTipoGravedad(Integer tipoGravedad) {
        this.tipoGravedad = tipoGravedad;
    }

    public JsonHistorialMensajeria withTipoGravedad(Integer tipoGravedad) {
        this.tipoGravedad = tipoGravedad;
        return this;
    }

    public String getRegistroHora() {
        return registroHora;
    }

    public void setRegistroHora(String registroHora) {
        this.registroHora = registroHora;
    }

    public JsonHistorialMensajeria withRegistroHora(String registroHora) {
        this.registroHora = registroHora;
        return this;
    }

    public Integer getFrecuencia() {
        return frecuencia;
    }

    public void setFrecuencia(Integer frecuencia) {
        this.frecuencia = frecuencia;
    }

    public JsonHistorialMensajeria withFrecuencia(Integer frecuencia) {
        this.frecuencia = frecuencia;
        return this;
    }

    public Integer getTipoFrecuencia() {
        return tipoFrecuencia;
    }

    public void setTipoFrecuencia(Integer tipoFrecuencia) {
        this.tipoFrecuencia = tipoFrecuencia;
    }

    public JsonHistorialMensajeria withTipoFrecuencia(Integer tipoFrecuencia) {
        this.tipoFrecuencia = tipoFrecuencia;
        return this;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public JsonHistorialMensajeria withFecha(String fecha) {
        this.fecha = fecha;
        return this;
    }

    public Integer getTipoLicencia() {
        return tipoLicencia;
    }

    public void setTipoLicencia(Integer tipoLicencia) {
        this.tipoLicencia = tipoLicencia;
    }

    public JsonHistorialMensajeria withTipoLicencia(Integer tipoLicencia) {
        this.tipoLicencia = tipoLicencia;
        return this;
    }

    public Integer getTipoAlimentacion() {
        return tipoAlimentacion;
    }

    public void setTipoAlimentacion(Integer tipoAlimentacion) {
        this.tipoAlimentacion = tipoAlimentacion;
    }

    public JsonHistorialMensajeria withTipoAlimentacion(Integer tipoAlimentacion) {
        this.tipoAlimentacion = tipoAlimentacion;
        return this;
    }

    public Integer getEstadoMensaje() {
        return estadoMensaje;
    }

    public void setEstadoMensaje(Integer estadoMensaje) {
        this.estadoMensaje = estadoMensaje;
    }

    public JsonHistorialMensajeria withEstadoMensaje(Integer estadoMensaje) {
        this.estadoMensaje = estadoMensaje;
        return this;
    }

    public String getFechaHora() {
        return fechaHora;
    }

    public void setFechaHora(String fechaHora) {
        this.fechaHora = fechaHora;
    }

    public JsonHistorialMensajeria withFechaHora(String fechaHora) {
        this.fechaHora = fechaHora;
        return this;
    }

    public List<Notificacion> getNotificacion() {
        return notificacion;
    }

    public void setNotificacion(List<Notificacion> notificacion) {
        this.notificacion = notificacion;
    }

    /**
     * Stores the given list itself, so later additions to that list appear in this object; passing
     * null clears the field.
     */
    public JsonHistorialMensajeria withNotificacion(List<Notificacion> notificacion) {
        this.notificacion = notificacion;
        return this;
    }

    public String getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(String fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public JsonHistorialMensajeria withFechaInicio(String fechaInicio) {
        this.fechaInicio = fechaInicio;
        return this;
    }

    public String getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
    }

    public JsonHistorialMensajeria withFechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
        return this;
    }

    public Boolean getVisto() {
        return visto;
    }

    public void setVisto(Boolean visto) {
        this.visto = visto;
    }

    /**
     * Like every with-method here, it mutates this instance instead of making a copy, so a chained
     * build changes the object it started from.
     */
    public JsonHistorialMensajeria withVisto(Boolean visto) {
        this.visto = visto;
        return this;
    }


    /**
     * Non-static inner class, so building one in code requires an enclosing instance, as in
     * historial.new Notificacion(). Each holds a notification's id, message id, text, date and
     * staff text.
     */
    public class Notificacion {

        @SerializedName("NotificacionId")
        @Expose
        private Integer notificacionId;
        /**
         * Each notification carries its own MensajeId, and nothing here ties it to the enclosing
         * message's mensajeId, so the two can differ unless the producer keeps them equal.
         */
        @SerializedName("MensajeId")
        @Expose
        private Integer mensajeId;
        @SerializedName("Mensaje")
        @Expose
        private String mensaje;
        /**
         * Fecha is raw text like the outer date fields and is never compared with them here.
         */
        @SerializedName("Fecha")
        @Expose
        private String fecha;
        @SerializedName("Funcionario")
        @Expose
        private String funcionario;

        /**
         * Getters and setters here only read and write the fields; Gson fills them by reflection
         * and does not call these methods.
         */
        public Integer getNotificacionId() {
            return notificacionId;
        }

        public void setNotificacionId(Integer notificacionId) {
            this.notificacionId = notificacionId;
        }

        public Integer getMensajeId() {
            return mensajeId;
        }

        public void setMensajeId(Integer mensajeId) {
            this.mensajeId = mensajeId;
        }

        public String getMensaje() {
            return mensaje;
        }

        public void setMensaje(String mensaje) {
            this.mensaje = mensaje;
        }

        public String getFecha() {
            return fecha;
        }

        public void setFecha(String fecha) {
            this.fecha = fecha;
        }

        public String getFuncionario() {
            return funcionario;
        }

        public void setFuncionario(String funcionario) {
            this.funcionario = funcionario;
        }

    }
}
