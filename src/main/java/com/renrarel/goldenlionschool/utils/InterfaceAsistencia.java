/*
 * A single callback that hands one JsonAsisitencia record to its implementer.
 */
package com.renrarel.goldenlionschool.utils;

import com.renrarel.goldenlionschool.json.JsonAsisitencia;

public interface InterfaceAsistencia {
    void detalleAsistencia(JsonAsisitencia jsonAsisitencia);
}
