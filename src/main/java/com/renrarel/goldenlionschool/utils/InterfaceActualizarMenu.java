/*
 * A single callback with no arguments; the implementer decides what actualizarMenu does.
 */
package com.renrarel.goldenlionschool.utils;

public interface InterfaceActualizarMenu {
    void actualizarMenu();
}
