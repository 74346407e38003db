/*
 * Carries four ids for one event attendance record; they can only be set through the constructor,
 * as there are no getters or setters.
 */
package com.renrarel.goldenlionschool.pojo;

public class PojoAsistenciaEvento {

    int EventoId; //id evento
    int FuncionarioId; //id funcionario
    int UsuarioId; //id usuario
    int EstudianteId; //id estudiante

    public PojoAsistenciaEvento(int eventoId, int funcionarioId, int usuarioId, int estudianteId) {
        EventoId = eventoId;
        FuncionarioId = funcionarioId;
        UsuarioId = usuarioId;
        EstudianteId = estudianteId;
    }
}
