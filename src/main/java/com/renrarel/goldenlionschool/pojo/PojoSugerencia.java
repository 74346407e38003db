/*
 * Holds a suggestion type code, a message text and a user id. All three are set in the constructor
 * and can be read or replaced through getters and setters, with no checks on the values.
 */
package com.renrarel.goldenlionschool.pojo;

public class PojoSugerencia {
    int TipoSugerencia;
    String Mensaje;
    int UsuarioId;

    public PojoSugerencia(int tipoSugerencia, String mensaje, int usuarioId) {
        TipoSugerencia = tipoSugerencia;
        Mensaje = mensaje;
        UsuarioId = usuarioId;
    }

    public int getTipoSugerencia() {
        return TipoSugerencia;
    }

    public void setTipoSugerencia(int tipoSugerencia) {
        TipoSugerencia = tipoSugerencia;
    }

    public String getMensaje() {
        return Mensaje;
    }

    public void setMensaje(String mensaje) {
        Mensaje = mensaje;
    }

    public int getUsuarioId() {
        return UsuarioId;
    }

    public void setUsuarioId(int usuarioId) {
        UsuarioId = usuarioId;
    }

}
