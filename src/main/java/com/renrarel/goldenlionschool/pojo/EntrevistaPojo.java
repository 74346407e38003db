/*
 * Holds the title, student name and link of one item as plain strings, readable and replaceable
 * through getters and setters with no checks.
 */
package com.renrarel.goldenlionschool.pojo;

public class EntrevistaPojo {
    private String Titulo;
    private String NombreEstudiante;
    private String Link;

    public String getTitulo() {
        return Titulo;
    }

    public void setTitulo(String titulo) {
        Titulo = titulo;
    }

    public String getNombreEstudiante() {
        return NombreEstudiante;
    }

    public void setNombreEstudiante(String nombreEstudiante) {
        NombreEstudiante = nombreEstudiante;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }
}
