package com.renrarel.goldenlionschool.utils;

/**
 * Una fila del menu: cabecera de un tipo de merienda o un plato con su descripcion.
 */
public class MenuMerienda {
    /**
     * Headers and dishes share this type so they can sit in one flat list; tipoHeader tells them
     * apart.
     */
    private boolean tipoHeader;
    private String titulo;
    private String descripcion;

    public MenuMerienda(boolean tipoHeader, String titulo, String descripcion) {
        this.tipoHeader = tipoHeader;
        this.titulo = titulo;
        this.descripcion = descripcion;
    }

    public boolean isTipoHeader() {
        return tipoHeader;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
