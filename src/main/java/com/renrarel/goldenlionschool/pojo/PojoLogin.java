/*
 * Holds the two login strings, Ci and Telefono. The fields are public and also have getters and
 * setters, so either path reads and writes the same value.
 */
package com.renrarel.goldenlionschool.pojo;

public class PojoLogin {
    public String Ci;
    public String Telefono;

    public PojoLogin(String ci, String telefono) {
        Ci = ci;
        Telefono = telefono;
    }

    public String getCi() {
        return Ci;
    }

    public void setCi(String ci) {
        Ci = ci;
    }

    public String getTelefono() {
        return Telefono;
    }

    public void setTelefono(String telefono) {
        Telefono = telefono;
    }
}
