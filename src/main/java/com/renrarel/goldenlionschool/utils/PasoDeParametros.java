/*
 * Every field is static, so a value set anywhere stays visible to every reader in the process
 * until it is overwritten. Nothing here resets them. They start as null, or 0 for MODALIDAD_ID,
 * and are lost when the process ends.
 */
package com.renrarel.goldenlionschool.utils;

import com.renrarel.goldenlionschool.json.JsonAsisitencia;
import com.renrarel.goldenlionschool.json.JsonEventos;
import com.renrarel.goldenlionschool.json.JsonNotaDetalle;

/**
 * Datos que una pantalla deja a la siguiente.
 */
public class PasoDeParametros {
    public static JsonEventos jsonEventos;
    public static JsonAsisitencia jsonAsisitencia;
    public static JsonNotaDetalle.MateriaORArea materiaORArea;
    public static String estudiante;
    public static int MODALIDAD_ID;
    public static String MENSAJEIMAGEN;
    public static String ASUNTOMENSAJE;
    public static String CONTENIDOMENSAJE;
}
