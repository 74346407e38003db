/*
 * Gson model for the listarHorarios response: two lists, Docente and Personal, each pairing a
 * Maestro with hour ranges and weekday availability. Both groups hold the same kinds of objects
 * under different keys: Docente reads its ranges from Horarios, and Personal from ListadeHorarios.
 * Horario adds a client-side seleccionado field. Every list field starts as null and stays null
 * when its key is missing.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonHorario {

    @SerializedName("Docente")
    @Expose
    private List<Docente> docente = null;
    @SerializedName("Personal")
    @Expose
    private List<Personal> personal = null;

    public List<Docente> getDocente() {
        return docente;
    }

    public List<Personal> getPersonal() {
        return personal;
    }

    public class Docente {

        @SerializedName("Maestro")
        @Expose
        private Maestro maestro;
        @SerializedName("Horarios")
        @Expose
        private List<Horario> horarios = null;
        @SerializedName("HorariosDisponibles")
        @Expose
        private List<HorarioDisponible> horariosDisponibles = null;

        public Maestro getMaestro() {
            return maestro;
        }

        public List<Horario> getHorarios() {
            return horarios;
        }

        public List<HorarioDisponible> getHorariosDisponibles() {
            return horariosDisponibles;
        }
    }

    public class Personal {

        @SerializedName("Maestro")
        @Expose
        private Maestro maestro;
        /**
         * This key differs from Docente's Horarios, so each group parses only when the server uses
         * its own key.
         */
        @SerializedName("ListadeHorarios")
        @Expose
        private List<Horario> listadeHorarios = null;
        @SerializedName("HorariosDisponibles")
        @Expose
        private List<HorarioDisponible> horariosDisponibles = null;

        public Maestro getMaestro() {
            return maestro;
        }

        public List<Horario> getListadeHorarios() {
            return listadeHorarios;
        }

        public List<HorarioDisponible> getHorariosDisponibles() {
            return horariosDisponibles;
        }
    }

    public class Maestro {

        @SerializedName("MaestroId")
        @Expose
        private Integer maestroId;
        @SerializedName("Nombre")
        @Expose
        private String nombre;
        @SerializedName("Cargo")
        @Expose
        private String cargo;

        public Integer getMaestroId() {
            return maestroId;
        }

        public String getNombre() {
            return nombre;
        }

        public String getCargo() {
            return cargo;
        }
    }

    /**
     * Un rango de hora del dia pedido; seleccionado lo marca la app (0 ocupado, 1 libre, 2 elegido).
     */
    public class Horario {

        @SerializedName("Rango")
        @Expose
        private String rango;
        /**
         * Boxed Boolean, so getOcupado returns null when the Ocupado key is missing.
         */
        @SerializedName("Ocupado")
        @Expose
        private Boolean ocupado;
        /**
         * This field has no SerializedName or Expose. Gson fills it only from a key literally
         * named seleccionado; otherwise it starts at the int default 0 and changes through
         * setSeleccionado.
         */
        private int seleccionado;

        public String getRango() {
            return rango;
        }

        public Boolean getOcupado() {
            return ocupado;
        }

        public int getSeleccionado() {
            return seleccionado;
        }

        public void setSeleccionado(int seleccionado) {
            this.seleccionado = seleccionado;
        }
    }

    public class HorarioDisponible {

        @SerializedName("DiaSemana")
        @Expose
        private int diaSemana;
        @SerializedName("Horas")
        @Expose
        private String horas;

        public int getDiaSemana() {
            return diaSemana;
        }

        public String getHoras() {
            return horas;
        }
    }
}
