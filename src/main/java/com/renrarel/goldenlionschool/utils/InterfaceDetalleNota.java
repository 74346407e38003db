/*
 * A single callback that passes one JsonNotaDetalle.MateriaORArea value to its implementer.
 */
package com.renrarel.goldenlionschool.utils;

import com.renrarel.goldenlionschool.json.JsonNotaDetalle;

public interface InterfaceDetalleNota {
    void detalleNota(JsonNotaDetalle.MateriaORArea materiaORArea);
}
