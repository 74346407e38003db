/*
 * Gson model for one contact returned by listarContacto: an integer id plus name, position, phone,
 * mobile and email strings. Gson fills the fields through their SerializedName keys, while the
 * constructor lets code build a contact by hand.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonContacto {

    @SerializedName("ContactoId")
    @Expose
    private Integer contactoId;
    @SerializedName("Nombre")
    @Expose
    private String nombre;
    @SerializedName("Cargo")
    @Expose
    private String cargo;
    @SerializedName("Telefono")
    @Expose
    private String telefono;
    @SerializedName("Celular")
    @Expose
    private String celular;
    @SerializedName("Correo")
    @Expose
    private String correo;

    /**
     * Arguments follow the field order and are stored as given. Every field is an object type, so
     * any of them may be null.
     */
    public JsonContacto(Integer contactoId, String nombre, String cargo, String telefono, String celular, String correo) {
        this.contactoId = contactoId;
        this.nombre = nombre;
        this.cargo = cargo;
        this.telefono = telefono;
        this.celular = celular;
        this.correo = correo;
    }

    public Integer getContactoId() {
        return contactoId;
    }

    public String getNombre() {
        return nombre;
    }

    public String getCargo() {
        return cargo;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getCelular() {
        return celular;
    }

    public String getCorreo() {
        return correo;
    }
}
