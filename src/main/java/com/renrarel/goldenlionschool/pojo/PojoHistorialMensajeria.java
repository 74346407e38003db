/*
 * Pairs a parent id with a student id, both set in the constructor and changeable through setters.
 */
package com.renrarel.goldenlionschool.pojo;

public class PojoHistorialMensajeria {
    int PadreId;
    int EstudianteId;

    /**
     * Order is parent first, then student; both are ints, so a swapped call still compiles.
     */
    public PojoHistorialMensajeria(int padreId, int estudianteId) {
        PadreId = padreId;
        EstudianteId = estudianteId;
    }

    public int getPadreId() {
        return PadreId;
    }

    public void setPadreId(int padreId) {
        PadreId = padreId;
    }

    public int getEstudianteId() {
        return EstudianteId;
    }

    public void setEstudianteId(int estudianteId) {
        EstudianteId = estudianteId;
    }
}
