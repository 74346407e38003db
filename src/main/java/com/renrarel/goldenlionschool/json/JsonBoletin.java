/*
 * Gson model for one entry in the descargarBoletin list: a title, a URL string and a Disponible
 * flag. Disponible is a boxed Boolean, so it stays null when the key is absent.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonBoletin {

    @SerializedName("Titulo")
    @Expose
    private String titulo;
    @SerializedName("URL_Boletin")
    @Expose
    private String uRLBoletin;
    @SerializedName("Disponible")
    @Expose
    private Boolean disponible;

    public String getTitulo() {
        return titulo;
    }

    public String getURLBoletin() {
        return uRLBoletin;
    }

    public Boolean getDisponible() {
        return disponible;
    }
}
