/*
 * A single callback with no arguments; what cambiarAMensajeria triggers is left to the
 * implementer.
 */
package com.renrarel.goldenlionschool.utils;

public interface InterfaceMerienda {
    void cambiarAMensajeria();
}
