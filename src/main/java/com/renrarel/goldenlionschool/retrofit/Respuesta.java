/*
 * Generic envelope that Gson fills for every endpoint, holding a Codigo string, a Mensaje and a
 * Data payload of type T.
 */
package com.renrarel.goldenlionschool.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sobre de toda respuesta del servidor: Codigo "0" es exito, "5" es familia en mora.
 */
public class Respuesta<T> {

    @SerializedName("Codigo")
    @Expose
    private String codigo;
    @SerializedName("Mensaje")
    @Expose
    public String Mensaje;
    @SerializedName("Data")
    @Expose
    private T data;

    /**
     * Comparing with "0".equals makes a null Codigo return false instead of throwing. "5" and
     * every other code also return false.
     */
    public boolean respuestaExitosa() {
        return "0".equals(codigo);
    }

    public String getCodigo() {
        return codigo;
    }

    public String getMensaje() {
        return Mensaje;
    }

    public T getData() {
        return data;
    }
}
