/*
 * Holds contact text and opening hours, read by Gson from the "Contacto" and "HorarioAtencion"
 * keys.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonContactoInformacion {

    @SerializedName("Contacto")
    @Expose
    private String contacto;
    @SerializedName("HorarioAtencion")
    @Expose
    private String horarioAtencion;

    public String getContacto() {
        return contacto;
    }

    public void setContacto(String contacto) {
        this.contacto = contacto;
    }

    /**
     * Assigns the same field as setContacto but returns this, so calls chain, as in new
     * JsonContactoInformacion().withContacto(a).withHorarioAtencion(b).
     */
    public JsonContactoInformacion withContacto(String contacto) {
        this.contacto = contacto;
        return this;
    }

    public String getHorarioAtencion() {
        return horarioAtencion;
    }

    public void setHorarioAtencion(String horarioAtencion) {
        this.horarioAtencion = horarioAtencion;
    }

    /**
     * Chaining form of setHorarioAtencion; whichever of the two forms runs last sets the value.
     */
    public JsonContactoInformacion withHorarioAtencion(String horarioAtencion) {
        this.horarioAtencion = horarioAtencion;
        return this;
    }

}
