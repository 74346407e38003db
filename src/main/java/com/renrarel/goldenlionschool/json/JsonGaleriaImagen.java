/*
 * Describes one gallery image as an id, a name and an image link, read by Gson from the keys in
 * each @SerializedName. Setters and with-methods both write the fields; the with-methods also
 * return this for chaining.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonGaleriaImagen {

    @SerializedName("GaleriaId")
    @Expose
    private Integer galeriaId;
    @SerializedName("Nombre")
    @Expose
    private String nombre;
    /**
     * Gson maps the "URL_IMG" key to this field through the annotation, so the getter name
     * getURLIMG plays no part in reading JSON.
     */
    @SerializedName("URL_IMG")
    @Expose
    private String uRLIMG;

    public Integer getGaleriaId() {
        return galeriaId;
    }

    public void setGaleriaId(Integer galeriaId) {
        this.galeriaId = galeriaId;
    }

    public JsonGaleriaImagen withGaleriaId(Integer galeriaId) {
        this.galeriaId = galeriaId;
        return this;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public JsonGaleriaImagen withNombre(String nombre) {
        this.nombre = nombre;
        return this;
    }

    public String getURLIMG() {
        return uRLIMG;
    }

    public void setURLIMG(String uRLIMG) {
        this.uRLIMG = uRLIMG;
    }

    public JsonGaleriaImagen withURLIMG(String uRLIMG) {
        this.uRLIMG = uRLIMG;
        return this;
    }

}
