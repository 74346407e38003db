/*
 * Holds one video entry, a description and a link, read by Gson from the "Descripcion" and
 * "URL_Video" keys.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonGaleriaVideo {

    @SerializedName("Descripcion")
    @Expose
    private String descripcion;
    @SerializedName("URL_Video")
    @Expose
    private String uRLVideo;

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public JsonGaleriaVideo withDescripcion(String descripcion) {
        this.descripcion = descripcion;
        return this;
    }

    public String getURLVideo() {
        return uRLVideo;
    }

    public void setURLVideo(String uRLVideo) {
        this.uRLVideo = uRLVideo;
    }

    /**
     * Returns this after assigning, so it chains with withDescripcion. Gson itself fills the field
     * by reflection, not through this method or the setter.
     */
    public JsonGaleriaVideo withURLVideo(String uRLVideo) {
        this.uRLVideo = uRLVideo;
        return this;
    }

}
