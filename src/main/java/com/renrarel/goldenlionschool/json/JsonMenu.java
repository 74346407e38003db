/*
 * Gson model for the listarMenu response: a date span as two strings and a list of Semana days.
 * The JSON nests three lists deep: each day holds MenuItem groups by Tipo, and each group holds
 * Merienda dishes with a title and a description. All three list fields start as null and stay
 * null when their key is absent.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonMenu {

    @SerializedName("FechaInicio")
    @Expose
    private String fechaInicio;
    @SerializedName("FechaFin")
    @Expose
    private String fechaFin;
    @SerializedName("Semana")
    @Expose
    private List<Semana> semana = null;

    public String getFechaInicio() {
        return fechaInicio;
    }

    public String getFechaFin() {
        return fechaFin;
    }

    public List<Semana> getSemana() {
        return semana;
    }

    /**
     * One day: the Dia label as a string plus that day's menu groups.
     */
    public class Semana {

        @SerializedName("Dia")
        @Expose
        private String dia;
        @SerializedName("MenuItem")
        @Expose
        private List<MenuItem> menuItem = null;

        public String getDia() {
            return dia;
        }

        public List<MenuItem> getMenuItem() {
            return menuItem;
        }
    }

    public class MenuItem {

        @SerializedName("Tipo")
        @Expose
        private String tipo;
        @SerializedName("Merienda")
        @Expose
        private List<Merienda> merienda = null;

        public String getTipo() {
            return tipo;
        }

        public List<Merienda> getMerienda() {
            return merienda;
        }
    }

    public class Merienda {

        @SerializedName("Titulo")
        @Expose
        private String titulo;
        @SerializedName("Descripcion")
        @Expose
        private String descripcion;

        public String getTitulo() {
            return titulo;
        }

        public String getDescripcion() {
            return descripcion;
        }
    }
}
