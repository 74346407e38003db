/*
 * Holds a gallery id, a name and an image link bound by Gson to GaleriaId, Nombre and URL_IMG, the
 * same keys JsonGaleriaImagen uses, so one JSON object can be read into either type.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonGaleriaInformacion {

    @SerializedName("GaleriaId")
    @Expose
    private Integer galeriaId;
    @SerializedName("Nombre")
    @Expose
    private String nombre;
    @SerializedName("URL_IMG")
    @Expose
    private String uRLIMG;

    public Integer getGaleriaId() {
        return galeriaId;
    }

    public void setGaleriaId(Integer galeriaId) {
        this.galeriaId = galeriaId;
    }

    /**
     * Writes the field like setGaleriaId but returns this, letting calls chain; whichever of the
     * two runs last decides the value.
     */
    public JsonGaleriaInformacion withGaleriaId(Integer galeriaId) {
        this.galeriaId = galeriaId;
        return this;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public JsonGaleriaInformacion withNombre(String nombre) {
        this.nombre = nombre;
        return this;
    }

    public String getURLIMG() {
        return uRLIMG;
    }

    public void setURLIMG(String uRLIMG) {
        this.uRLIMG = uRLIMG;
    }

    public JsonGaleriaInformacion withURLIMG(String uRLIMG) {
        this.uRLIMG = uRLIMG;
        return this;
    }

}
