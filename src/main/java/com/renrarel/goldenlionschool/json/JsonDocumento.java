/*
 * Describes one document entry with an id, a title, a link and a date, bound by Gson to the JSON
 * keys named in each @SerializedName. Every field has a getter, a setter and a with-method that
 * returns this for chaining.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonDocumento {

    @SerializedName("DocumentoId")
    @Expose
    private Integer documentoId;
    @SerializedName("Titulo")
    @Expose
    private String titulo;
    /**
     * The field is uRLDOC while the JSON key is "URL_DOC". Gson matches by the annotation, so the
     * field can be renamed freely, but changing the annotation string stops the key from being
     * read.
     */
    @SerializedName("URL_DOC")
    @Expose
    private String uRLDOC;
    /**
     * The date is kept as raw text and is not parsed.
     */
    @SerializedName("Fecha")
    @Expose
    private String fecha;

    public Integer getDocumentoId() {
        return documentoId;
    }

    public void setDocumentoId(Integer documentoId) {
        this.documentoId = documentoId;
    }

    public JsonDocumento withDocumentoId(Integer documentoId) {
        this.documentoId = documentoId;
        return this;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public JsonDocumento withTitulo(String titulo) {
        this.titulo = titulo;
        return this;
    }

    public String getURLDOC() {
        return uRLDOC;
    }

    public void setURLDOC(String uRLDOC) {
        this.uRLDOC = uRLDOC;
    }

    public JsonDocumento withURLDOC(String uRLDOC) {
        this.uRLDOC = uRLDOC;
        return this;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public JsonDocumento withFecha(String fecha) {
        this.fecha = fecha;
        return this;
    }

}
