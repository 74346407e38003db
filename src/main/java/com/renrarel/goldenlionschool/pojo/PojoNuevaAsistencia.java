/*
 * Holds seven values given once to the constructor, with no getters or setters; toString is the
 * only way this class exposes them.
 */
package com.renrarel.goldenlionschool.pojo;

public class PojoNuevaAsistencia {

    String Fecha;
    int FuncionarioSolicitanteId;
    int FuncionarioReseptorId;
    int  EstudianteId;
    int Motivo;
    String OtroMotivo;
    String Rango;

    /**
     * The two funcionario ids, estudianteId and motivo are adjacent ints, so a misordered call
     * still compiles.
     */
    public PojoNuevaAsistencia(String fecha, int funcionarioSolicitanteId, int funcionarioReseptorId, int estudianteId, int motivo, String otroMotivo, String rango) {
        Fecha = fecha;
        FuncionarioSolicitanteId = funcionarioSolicitanteId;
        FuncionarioReseptorId = funcionarioReseptorId;
        EstudianteId = estudianteId;
        Motivo = motivo;
        OtroMotivo = otroMotivo;
        Rango = rango;
    }

    /**
     * Quotes the three strings and leaves the ints bare; a null string prints as 'null', so Motivo
     * 3 with no OtroMotivo reads Motivo=3, OtroMotivo='null'.
     */
    @Override
    public String toString() {
        return "PojoNuevaAsistencia{" +
                "Fecha='" + Fecha + '\'' +
                ", FuncionarioSolicitanteId=" + FuncionarioSolicitanteId +
                ", FuncionarioReseptorId=" + FuncionarioReseptorId +
                ", EstudianteId=" + EstudianteId +
                ", Motivo=" + Motivo +
                ", OtroMotivo='" + OtroMotivo + '\'' +
                ", Rango='" + Rango + '\'' +
                '}';
    }
}
