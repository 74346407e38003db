/*
 * Gson model for one school event from listarEventos: id, title, content, start and end dates, an
 * attendance flag and a gallery list. Dates stay as the server's strings and are not parsed. Each
 * Galeria holds an nTipo number plus one Imagen object and one Video object. Imagen carries a name
 * and a source string, and Video carries a description and a URL.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonEventos {

    @SerializedName("EventoId")
    @Expose
    private Integer eventoId;
    @SerializedName("Titulo")
    @Expose
    private String titulo;
    @SerializedName("Contenido")
    @Expose
    private String contenido;
    @SerializedName("FechaInicio")
    @Expose
    private String fechaInicio;
    @SerializedName("FechaFinal")
    @Expose
    private String fechaFinal;
    /**
     * The key is spelled Asisitir, both here and in the getter, and it must match the server JSON
     * exactly. As a primitive boolean, a missing key reads as false.
     */
    @SerializedName("Asisitir")
    @Expose
    private boolean asisitir;
    /**
     * Gson leaves this null when Galerias is absent, so readers get null rather than an empty
     * list.
     */
    @SerializedName("Galerias")
    @Expose
    private List<Galeria> galerias = null;

    public Integer getEventoId() {
        return eventoId;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getContenido() {
        return contenido;
    }

    public String getFechaInicio() {
        return fechaInicio;
    }

    public String getFechaFinal() {
        return fechaFinal;
    }

    public boolean isAsisitir() {
        return asisitir;
    }

    public List<Galeria> getGalerias() {
        return galerias;
    }

    public class Galeria {

        /**
         * A primitive int, so a missing nTipo key reads as 0.
         */
        @SerializedName("nTipo")
        @Expose
        private int nTipo;
        @SerializedName("Imagen")
        @Expose
        private Imagen imagen;
        @SerializedName("Video")
        @Expose
        private Video video;

        public int getNTipo() {
            return nTipo;
        }

        public Imagen getImagen() {
            return imagen;
        }

        public Video getVideo() {
            return video;
        }
    }

    public class Imagen {

        @SerializedName("Nombre")
        @Expose
        private String nombre;
        @SerializedName("Src")
        @Expose
        private String src;

        public String getNombre() {
            return nombre;
        }

        public String getSrc() {
            return src;
        }
    }

    public class Video {

        @SerializedName("Descripcion")
        @Expose
        private String descripcion;
        @SerializedName("URL_Video")
        @Expose
        private String urlVideo;

        public String getDescripcion() {
            return descripcion;
        }

        public String getUrlVideo() {
            return urlVideo;
        }
    }
}
