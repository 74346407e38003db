package com.renrarel.goldenlionschool.utils;

/**
 * Un dia de la semana del menu de merienda.
 */
public class MenuDia {
    /**
     * Only the label is kept; there is no date or index.
     */
    private String dia;

    public MenuDia(String dia) {
        this.dia = dia;
    }

    public String getDia() {
        return dia;
    }
}
