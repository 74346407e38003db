/*
 * Holds a student's summary grades as read by Gson: the student and level, one entry per subject
 * with a single evaluation result, and a list of overall averages keyed by evaluation number. Each
 * field is tied to a case-sensitive JSON key by @SerializedName and marked @Expose, and the
 * classes have no logic beyond one-field getters and setters.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonNotas {


    @SerializedName("EstudianteId")
    @Expose
    private Integer estudianteId;
    @SerializedName("NombreEstudiante")
    @Expose
    private String nombreEstudiante;
    @SerializedName("Nivel")
    @Expose
    private String nivel;
    /**
     * Null rather than empty when the key is absent, as is promedios below, so check before
     * iterating.
     */
    @SerializedName("Materia_OR_Area")
    @Expose
    private List<MateriaORArea> materiaORArea = null;
    @SerializedName("Promedios")
    @Expose
    private List<Promedio> promedios = null;

    public Integer getEstudianteId() {
        return estudianteId;
    }

    public void setEstudianteId(Integer estudianteId) {
        this.estudianteId = estudianteId;
    }

    public String getNombreEstudiante() {
        return nombreEstudiante;
    }

    public void setNombreEstudiante(String nombreEstudiante) {
        this.nombreEstudiante = nombreEstudiante;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public List<MateriaORArea> getMateriaORArea() {
        return materiaORArea;
    }

    public void setMateriaORArea(List<MateriaORArea> materiaORArea) {
        this.materiaORArea = materiaORArea;
    }

    public List<Promedio> getPromedios() {
        return promedios;
    }

    public void setPromedios(List<Promedio> promedios) {
        this.promedios = promedios;
    }

    /**
     * Separate from JsonNotaDetalle.MateriaORArea: it reads the name from "Materia" and holds one
     * EvaluacionNota object. The JSON must give an object there, not an array, or Gson fails the
     * parse.
     */
    public class MateriaORArea {

        @SerializedName("AreaId")
        @Expose
        private Integer areaId;
        @SerializedName("Materia")
        @Expose
        private String materia;
        @SerializedName("EvaluacionNota")
        @Expose
        private EvaluacionNota evaluacionNota;

        public Integer getAreaId() {
            return areaId;
        }

        public void setAreaId(Integer areaId) {
            this.areaId = areaId;
        }

        public String getMateria() {
            return materia;
        }

        public void setMateria(String materia) {
            this.materia = materia;
        }

        public EvaluacionNota getEvaluacionNota() {
            return evaluacionNota;
        }

        public void setEvaluacionNota(EvaluacionNota evaluacionNota) {
            this.evaluacionNota = evaluacionNota;
        }

    }

    /**
     * Result of one evaluation for a subject; modalidadId is the one field here that the detail
     * classes do not have.
     */
    public class EvaluacionNota {

        @SerializedName("ModalidadId")
        @Expose
        private Integer modalidadId;
        @SerializedName("NroEvaluacion")
        @Expose
        private Integer nroEvaluacion;
        @SerializedName("Titulo")
        @Expose
        private String titulo;
        /**
         * Average kept as text: a JSON number such as 8.5 is stored as "8.5", and a value like "A"
         * is kept as it is, so callers must parse it before doing arithmetic.
         */
        @SerializedName("Promedio")
        @Expose
        private String promedio;

        public Integer getModalidadId() {
            return modalidadId;
        }

        public void setModalidadId(Integer modalidadId) {
            this.modalidadId = modalidadId;
        }

        public Integer getNroEvaluacion() {
            return nroEvaluacion;
        }

        public void setNroEvaluacion(Integer nroEvaluacion) {
            this.nroEvaluacion = nroEvaluacion;
        }

        public String getTitulo() {
            return titulo;
        }

        public void setTitulo(String titulo) {
            this.titulo = titulo;
        }

        public String getPromedio() {
            return promedio;
        }

        public void setPromedio(String promedio) {
            this.promedio = promedio;
        }

    }

    /**
     * Overall average for one evaluation number; it carries no subject, so any pairing with
     * EvaluacionNota entries has to go through nroEvaluacion.
     */
    public class Promedio {

        @SerializedName("NroEvaluacion")
        @Expose
        private Integer nroEvaluacion;
        @SerializedName("Promedio")
        @Expose
        private String promedio;

        public Integer getNroEvaluacion() {
            return nroEvaluacion;
        }

        public void setNroEvaluacion(Integer nroEvaluacion) {
            this.nroEvaluacion = nroEvaluacion;
        }

        public String getPromedio() {
            return promedio;
        }

        public void setPromedio(String promedio) {
            this.promedio = promedio;
        }

    }

}
