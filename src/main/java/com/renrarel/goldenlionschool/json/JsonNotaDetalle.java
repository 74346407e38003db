/*
 * Holds a student's detailed grade report as read by Gson, with each field tied to a JSON key by
 * @SerializedName and marked @Expose so it is still read when Gson is built to skip unexposed
 * fields. The root carries the student and classroom plus two lists. Cuantitativa splits into
 * per-subject evaluations (MateriaORArea, then Evaluacione, then DetalleMaterium) and final
 * averages (PromedioFinal, then MateriaGeneral, then DetalleMaterium_). Cualitativa lists areas
 * with their qualitative evaluations. Every getter and setter only reads or writes one field, so
 * the shape of the JSON is the whole contract.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root object; Gson matches the key names below case-sensitively, so "estudianteId" would not fill
 * estudianteId, and a key missing from the JSON leaves its field null.
 */
public class JsonNotaDetalle {

    @SerializedName("EstudianteId")
    @Expose
    private Integer estudianteId;
    @SerializedName("NombreEstudiante")
    @Expose
    private String nombreEstudiante;
    @SerializedName("Aula")
    @Expose
    private String aula;
    /**
     * Stays null, not empty, when the response has no "Cuantitativa" key, so callers must
     * null-check before iterating.
     */
    @SerializedName("Cuantitativa")
    @Expose
    private List<Cuantitativa> cuantitativa = null;
    /**
     * Same null rule as cuantitativa; the two lists are filled independently, so either can be
     * present without the other.
     */
    @SerializedName("Cualitativa")
    @Expose
    private List<Cualitativa> cualitativa = null;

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

    public String getAula() {
        return aula;
    }

    public void setAula(String aula) {
        this.aula = aula;
    }

    public List<Cuantitativa> getCuantitativa() {
        return cuantitativa;
    }

    public void setCuantitativa(List<Cuantitativa> cuantitativa) {
        this.cuantitativa = cuantitativa;
    }

    public List<Cualitativa> getCualitativa() {
        return cualitativa;
    }

    public void setCualitativa(List<Cualitativa> cualitativa) {
        this.cualitativa = cualitativa;
    }

    /**
     * One area of qualitative grading; it has no numeric score, and the grades sit as text in each
     * EvaluacionCualitativa.
     */
    public class Cualitativa {

        @SerializedName("AreaId")
        @Expose
        private Integer areaId;
        @SerializedName("Nombre")
        @Expose
        private String nombre;
        @SerializedName("EvaluacionCualitativa")
        @Expose
        private List<EvaluacionCualitativa> evaluacionCualitativa = null;

        public Integer getAreaId() {
            return areaId;
        }

        public void setAreaId(Integer areaId) {
            this.areaId = areaId;
        }

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }

        public List<EvaluacionCualitativa> getEvaluacionCualitativa() {
            return evaluacionCualitativa;
        }

        public void setEvaluacionCualitativa(List<EvaluacionCualitativa> evaluacionCualitativa) {
            this.evaluacionCualitativa = evaluacionCualitativa;
        }

    }

    /**
     * Groups two views of the numeric grades: per-subject evaluations in materiaORArea and
     * averages in promedioFinal. Nothing here links the two lists beyond the ids and evaluation
     * numbers their elements carry.
     */
    public class Cuantitativa {

        @SerializedName("Materia_OR_Area")
        @Expose
        private List<MateriaORArea> materiaORArea = null;
        @SerializedName("PromedioFinal")
        @Expose
        private List<PromedioFinal> promedioFinal = null;

        public List<MateriaORArea> getMateriaORArea() {
            return materiaORArea;
        }

        public void setMateriaORArea(List<MateriaORArea> materiaORArea) {
            this.materiaORArea = materiaORArea;
        }

        public List<PromedioFinal> getPromedioFinal() {
            return promedioFinal;
        }

        public void setPromedioFinal(List<PromedioFinal> promedioFinal) {
            this.promedioFinal = promedioFinal;
        }

    }

    /**
     * Has the same four keys and types as DetalleMaterium, but it is the element type of
     * MateriaGeneral.detalleMateria, while DetalleMaterium is used under Evaluacione, so editing
     * one class leaves the other shape unchanged.
     */
    public class DetalleMaterium_ {

        @SerializedName("TemaId")
        @Expose
        private Integer temaId;
        @SerializedName("Titulo")
        @Expose
        private String titulo;
        /**
         * Bound as Integer: Gson accepts 7 or 7.0 here but throws on 7.5, and that exception
         * aborts parsing of the whole document, not just this entry.
         */
        @SerializedName("Nota_Numeral")
        @Expose
        private Integer notaNumeral;
        @SerializedName("Nota_Textual")
        @Expose
        private String notaTextual;

        public Integer getTemaId() {
            return temaId;
        }

        public void setTemaId(Integer temaId) {
            this.temaId = temaId;
        }

        public String getTitulo() {
            return titulo;
        }

        public void setTitulo(String titulo) {
            this.titulo = titulo;
        }

        public Integer getNotaNumeral() {
            return notaNumeral;
        }

        public void setNotaNumeral(Integer notaNumeral) {
            this.notaNumeral = notaNumeral;
        }

        public String getNotaTextual() {
            return notaTextual;
        }

        public void setNotaTextual(String notaTextual) {
            this.notaTextual = notaTextual;
        }

    }

    /**
     * One qualitative evaluation; unlike Evaluacione it carries the topic id directly and keeps
     * the grade as free text in notaCualitativa, with a remark in obs.
     */
    public class EvaluacionCualitativa {

        @SerializedName("NotaId")
        @Expose
        private Integer notaId;
        /**
         * Evaluation number; Evaluacione and PromedioFinal carry the same key, so it is the shared
         * field for lining up entries from the quantitative and qualitative sides.
         */
        @SerializedName("NroEvaluacion")
        @Expose
        private Integer nroEvaluacion;
        @SerializedName("Titulo")
        @Expose
        private String titulo;
        @SerializedName("TemaId")
        @Expose
        private Integer temaId;
        @SerializedName("Nota_Cualitativa")
        @Expose
        private String notaCualitativa;
        @SerializedName("Obs")
        @Expose
        private String obs;

        public Integer getNotaId() {
            return notaId;
        }

        public void setNotaId(Integer notaId) {
            this.notaId = notaId;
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

        public Integer getTemaId() {
            return temaId;
        }

        public void setTemaId(Integer temaId) {
            this.temaId = temaId;
        }

        public String getNotaCualitativa() {
            return notaCualitativa;
        }

        public void setNotaCualitativa(String notaCualitativa) {
            this.notaCualitativa = notaCualitativa;
        }

        public String getObs() {
            return obs;
        }

        public void setObs(String obs) {
            this.obs = obs;
        }

    }

    /**
     * One topic's grade inside an Evaluacione, given both as a number and as text; either one can
     * be null on its own when its key is absent.
     */
    public class DetalleMaterium {

        @SerializedName("TemaId")
        @Expose
        private Integer temaId;
        @SerializedName("Titulo")
        @Expose
        private String titulo;
        /**
         * Same Integer rule as in DetalleMaterium_: 7.0 parses, and 7.5 fails the whole parse.
         */
        @SerializedName("Nota_Numeral")
        @Expose
        private Integer notaNumeral;
        @SerializedName("Nota_Textual")
        @Expose
        private String notaTextual;

        public Integer getTemaId() {
            return temaId;
        }

        public void setTemaId(Integer temaId) {
            this.temaId = temaId;
        }

        public String getTitulo() {
            return titulo;
        }

        public void setTitulo(String titulo) {
            this.titulo = titulo;
        }

        public Integer getNotaNumeral() {
            return notaNumeral;
        }

        public void setNotaNumeral(Integer notaNumeral) {
            this.notaNumeral = notaNumeral;
        }

        public String getNotaTextual() {
            return notaTextual;
        }

        public void setNotaTextual(String notaTextual) {
            this.notaTextual = notaTextual;
        }

    }

    /**
     * One numbered evaluation within a subject, with its average in two forms and the per-topic
     * breakdown in detalleMateria.
     */
    public class Evaluacione {

        @SerializedName("NotaId")
        @Expose
        private Integer notaId;
        @SerializedName("NroEvaluacion")
        @Expose
        private Integer nroEvaluacion;
        @SerializedName("Titulo")
        @Expose
        private String titulo;
        /**
         * Kept as a String, so whatever text the server sends is stored; a JSON number here
         * becomes its decimal text rather than being rejected.
         */
        @SerializedName("PromedioTextual")
        @Expose
        private String promedioTextual;
        /**
         * Primitive double, unlike the boxed Integer ids: a missing or JSON-null PromedioNumeral
         * reads as 0.0, so a zero average cannot be told apart from an absent one.
         */
        @SerializedName("PromedioNumeral")
        @Expose
        private double promedioNumeral;
        @SerializedName("DetalleMateria")
        @Expose
        private List<DetalleMaterium> detalleMateria = null;

        public Integer getNotaId() {
            return notaId;
        }

        public void setNotaId(Integer notaId) {
            this.notaId = notaId;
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

        public String getPromedioTextual() {
            return promedioTextual;
        }

        public void setPromedioTextual(String promedioTextual) {
            this.promedioTextual = promedioTextual;
        }

        public double getPromedioNumeral() {
            return promedioNumeral;
        }

        public void setPromedioNumeral(double promedioNumeral) {
            this.promedioNumeral = promedioNumeral;
        }

        public List<DetalleMaterium> getDetalleMateria() {
            return detalleMateria;
        }

        public void setDetalleMateria(List<DetalleMaterium> detalleMateria) {
            this.detalleMateria = detalleMateria;
        }

    }

    /**
     * One subject inside a PromedioFinal; its name comes from the "Materia" key, whereas
     * MateriaORArea and Cualitativa read theirs from "Nombre".
     */
    public class MateriaGeneral {

        @SerializedName("AreaId")
        @Expose
        private Integer areaId;
        @SerializedName("Materia")
        @Expose
        private String materia;
        @SerializedName("DetalleMateria")
        @Expose
        private List<DetalleMaterium_> detalleMateria = null;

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

        public List<DetalleMaterium_> getDetalleMateria() {
            return detalleMateria;
        }

        public void setDetalleMateria(List<DetalleMaterium_> detalleMateria) {
            this.detalleMateria = detalleMateria;
        }

    }

    /**
     * Subject or area on the per-evaluation side; evaluaciones keeps its Evaluacione entries in
     * the order the JSON array lists them.
     */
    public class MateriaORArea {

        @SerializedName("AreaId")
        @Expose
        private Integer areaId;
        @SerializedName("Nombre")
        @Expose
        private String nombre;
        @SerializedName("Evaluaciones")
        @Expose
        private List<Evaluacione> evaluaciones = null;

        public Integer getAreaId() {
            return areaId;
        }

        public void setAreaId(Integer areaId) {
            this.areaId = areaId;
        }

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }

        public List<Evaluacione> getEvaluaciones() {
            return evaluaciones;
        }

        public void setEvaluaciones(List<Evaluacione> evaluaciones) {
            this.evaluaciones = evaluaciones;
        }

    }

    /**
     * Shares NotaId, NroEvaluacion, Titulo and both average keys with Evaluacione, but groups its
     * breakdown by subject through materiaGeneral rather than by topic.
     */
    public class PromedioFinal {

        @SerializedName("NotaId")
        @Expose
        private Integer notaId;
        @SerializedName("NroEvaluacion")
        @Expose
        private Integer nroEvaluacion;
        @SerializedName("Titulo")
        @Expose
        private String titulo;
        @SerializedName("PromedioTextual")
        @Expose
        private String promedioTextual;
        /**
         * Same rule as Evaluacione.promedioNumeral: an absent or null value reads as 0.0.
         */
        @SerializedName("PromedioNumeral")
        @Expose
        private double promedioNumeral;
        @SerializedName("MateriaGeneral")
        @Expose
        private List<MateriaGeneral> materiaGeneral = null;

        public Integer getNotaId() {
            return notaId;
        }

        public void setNotaId(Integer notaId) {
            this.notaId = notaId;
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

        public String getPromedioTextual() {
            return promedioTextual;
        }

        public void setPromedioTextual(String promedioTextual) {
            this.promedioTextual = promedioTextual;
        }

        public double getPromedioNumeral() {
            return promedioNumeral;
        }

        public void setPromedioNumeral(double promedioNumeral) {
            this.promedioNumeral = promedioNumeral;
        }

        public List<MateriaGeneral> getMateriaGeneral() {
            return materiaGeneral;
        }

        public void setMateriaGeneral(List<MateriaGeneral> materiaGeneral) {
            this.materiaGeneral = materiaGeneral;
        }

    }
}
