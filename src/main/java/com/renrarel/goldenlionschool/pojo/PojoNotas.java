/*
 * Pairs a student id with a modality id, settable only through the constructor.
 */
package com.renrarel.goldenlionschool.pojo;

public class PojoNotas {
    int EstudianteId;
    int ModalidadId;


    public PojoNotas(int estudianteId, int modalidadId) {
        EstudianteId = estudianteId;
        ModalidadId = modalidadId;
    }
}
