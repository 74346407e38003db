/*
 * Gson model for one period in the estadisticas response: the period name and a list of Area
 * entries, each holding an area name and an average. The areas list starts as null and stays null
 * when the key is absent.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonEstadisticas {

    @SerializedName("NomPeriodo")
    @Expose
    private String nomPeriodo;
    @SerializedName("Areas")
    @Expose
    private List<Area> areas = null;

    public String getNomPeriodo() {
        return nomPeriodo;
    }

    public List<Area> getAreas() {
        return areas;
    }

    public class Area {

        @SerializedName("NomArea")
        @Expose
        private String nomArea;
        /**
         * A primitive float, so a missing Promedio key reads as 0.0 rather than null.
         */
        @SerializedName("Promedio")
        @Expose
        private float promedio;

        public String getNomArea() {
            return nomArea;
        }

        public float getPromedio() {
            return promedio;
        }
    }
}
