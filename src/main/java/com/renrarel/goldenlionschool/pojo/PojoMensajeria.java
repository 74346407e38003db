/*
 * Carries one message record of thirteen values: eight ints (ids and type codes) and five strings.
 * All of them are set together in the constructor. Each one can then be read or replaced on its
 * own through getters and setters. No value is checked or converted here.
 */
package com.renrarel.goldenlionschool.pojo;

public class PojoMensajeria {
    int UsuarioId;
    String Descripcion;
    int TipoMensaje;
    int EstudianteId;
    int TipoGravedad;
    String RegistroHora;
    int TipoFrecuencia;
    /**
     * Frecuencia and TipoFrecuencia are separate ints; nothing in this class ties one to the
     * other.
     */
    int Frecuencia;
    String Fecha;
    int TipoLicencia;
    int TipoAlimentacion;
    /**
     * FechaInicio and FechaFin are stored independently of Fecha and of each other; nothing here
     * keeps them in order or requires any of them to be set.
     */
    String FechaInicio;
    String FechaFin;


    /**
     * Arguments are assigned in the order the fields are declared. Several ints sit side by side
     * (tipoMensaje, estudianteId, tipoGravedad; tipoFrecuencia, frecuencia; tipoLicencia,
     * tipoAlimentacion), so a swapped pair still compiles. The mistake only shows up later as
     * wrong values, so callers must match every argument by position.
     */
    public PojoMensajeria(int usuarioId, String descripcion, int tipoMensaje, int estudianteId, int tipoGravedad, String registroHora, int tipoFrecuencia, int frecuencia, String fecha, int tipoLicencia, int tipoAlimentacion, String fechaInicio, String fechaFin) {
        UsuarioId = usuarioId;
        Descripcion = descripcion;
        TipoMensaje = tipoMensaje;
        EstudianteId = estudianteId;
        TipoGravedad = tipoGravedad;
        RegistroHora = registroHora;
        TipoFrecuencia = tipoFrecuencia;
        Frecuencia = frecuencia;
        Fecha = fecha;
        TipoLicencia = tipoLicencia;
        TipoAlimentacion = tipoAlimentacion;
        FechaInicio = fechaInicio;
        FechaFin = fechaFin;
    }

    public int getUsuarioId() {
        return UsuarioId;
    }

    public void setUsuarioId(int usuarioId) {
        UsuarioId = usuarioId;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public int getTipoMensaje() {
        return TipoMensaje;
    }

    public void setTipoMensaje(int tipoMensaje) {
        TipoMensaje = tipoMensaje;
    }

    public int getEstudianteId() {
        return EstudianteId;
    }

    public void setEstudianteId(int estudianteId) {
        EstudianteId = estudianteId;
    }

    public int getTipoGravedad() {
        return TipoGravedad;
    }

    public void setTipoGravedad(int tipoGravedad) {
        TipoGravedad = tipoGravedad;
    }

    public String getRegistroHora() {
        return RegistroHora;
    }

    public void setRegistroHora(String registroHora) {
        RegistroHora = registroHora;
    }

    public int getTipoFrecuencia() {
        return TipoFrecuencia;
    }

    public void setTipoFrecuencia(int tipoFrecuencia) {
        TipoFrecuencia = tipoFrecuencia;
    }

    public int getFrecuencia() {
        return Frecuencia;
    }

    public void setFrecuencia(int frecuencia) {
        Frecuencia = frecuencia;
    }

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }

    public int getTipoLicencia() {
        return TipoLicencia;
    }

    public void setTipoLicencia(int tipoLicencia) {
        TipoLicencia = tipoLicencia;
    }

    public int getTipoAlimentacion() {
        return TipoAlimentacion;
    }

    public void setTipoAlimentacion(int tipoAlimentacion) {
        TipoAlimentacion = tipoAlimentacion;
    }

    public String getFechaInicio() {
        return FechaInicio;
    }

    public void setFechaInicio(String fechaInicio) {
        FechaInicio = fechaInicio;
    }

    public String getFechaFin() {
        return FechaFin;
    }

    public void setFechaFin(String fechaFin) {
        FechaFin = fechaFin;
    }
}
