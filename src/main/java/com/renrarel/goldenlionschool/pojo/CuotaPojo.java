/*
 * Request body for listarCuotas, which Gson serialises as {"EstudianteId": n}.
 */
package com.renrarel.goldenlionschool.pojo;

public class CuotaPojo {
    int EstudianteId;

    public CuotaPojo(int estudianteId) {
        EstudianteId = estudianteId;
    }
}
