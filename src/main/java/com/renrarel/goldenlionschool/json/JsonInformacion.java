/*
 * Holds the Gson mapping for a JSON object with a "Frase" string and an "Informacion" array, whose
 * elements become instances of the inner Informacion class. Each field is tied to its JSON key by
 * @SerializedName, so Java field names may differ from the keys. Setters change the object in
 * place, and the with* variants do the same but return this so calls can chain.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonInformacion {

    @SerializedName("Frase")
    @Expose
    private String frase;
    @SerializedName("Informacion")
    @Expose
    private List<Informacion> informacion = null;

    public String getFrase() {
        return frase;
    }

    public void setFrase(String frase) {
        this.frase = frase;
    }

    public JsonInformacion withFrase(String frase) {
        this.frase = frase;
        return this;
    }

    public List<Informacion> getInformacion() {
        return informacion;
    }

    public void setInformacion(List<Informacion> informacion) {
        this.informacion = informacion;
    }

    public JsonInformacion withInformacion(List<Informacion> informacion) {
        this.informacion = informacion;
        return this;
    }

    public class Informacion {

        @SerializedName("Titulo")
        @Expose
        private String titulo;
        /**
         * Kept as the raw string from the JSON; nothing in this class parses or escapes the HTML.
         */
        @SerializedName("ContenidoHTML")
        @Expose
        private String contenidoHTML;
        @SerializedName("URL_IMG")
        @Expose
        private String uRLIMG;


        public String getTitulo() {
            return titulo;
        }

        public void setTitulo(String titulo) {
            this.titulo = titulo;
        }

        public Informacion withTitulo(String titulo) {
            this.titulo = titulo;
            return this;
        }

        public String getContenidoHTML() {
            return contenidoHTML;
        }

        public void setContenidoHTML(String contenidoHTML) {
            this.contenidoHTML = contenidoHTML;
        }

        public Informacion withContenidoHTML(String contenidoHTML) {
            this.contenidoHTML = contenidoHTML;
            return this;
        }

        public String getURLIMG() {
            return uRLIMG;
        }

        public void setURLIMG(String uRLIMG) {
            this.uRLIMG = uRLIMG;
        }

        public Informacion withURLIMG(String uRLIMG) {
            this.uRLIMG = uRLIMG;
            return this;
        }
    }
}
