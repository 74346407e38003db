/*
 * A single callback that carries an int position from the caller to the implementer.
 */
package com.renrarel.goldenlionschool.utils;

public interface InterfaceMenu {
    void cambiarListaPorDia(int position);
}
