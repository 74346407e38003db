/*
 * Wraps a single student id, settable only through the constructor.
 */
package com.renrarel.goldenlionschool.pojo;

public class PojoEstudiante {
    int EstudianteId;

    public PojoEstudiante(int estudianteId) {
        EstudianteId = estudianteId;
    }
}
