/*
 * Gson model for one notification in the listarNotificaciones list: subject, message body, an
 * image string and a date-time string. All four are kept exactly as the server sends them, with no
 * parsing.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonNotificacion {

    @SerializedName("Asunto")
    @Expose
    private String asunto;
    @SerializedName("Mensaje")
    @Expose
    private String mensaje;
    @SerializedName("Imagen")
    @Expose
    private String imagen;
    @SerializedName("FechaHora")
    @Expose
    private String fechaHora;

    public String getAsunto() {
        return asunto;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getImagen() {
        return imagen;
    }

    public String getFechaHora() {
        return fechaHora;
    }
}
