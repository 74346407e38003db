/*
 * Exercises the local student table on a Robolectric application context: add, add again with the
 * same id, change an image, read by id, delete, and count all rows.
 */
package com.renrarel.goldenlionschool.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class T_EstudianteTest {

    @Test
    public void agregaReemplazaActualizaYBorra() {
        T_Estudiante tabla = new T_Estudiante(RuntimeEnvironment.getApplication());
        tabla.addEstudiante(7, "Ana", "Perez", "A1", "a.png", false, "http://encuesta/7");
        // Adding id 7 a second time replaces the first row rather than adding another: the name
        // and the flag read back are the second call's values.
        tabla.addEstudiante(7, "Ana Maria", "Perez", "A1", "a.png", true, "http://encuesta/7");
        tabla.addEstudiante(8, "Luis", "Perez", "L1", "l.png", true, "");
        tabla.updateImagenEstudiante(7, "nueva.png");

        // Columns are read by index: 1 is the name, 4 the image and 5 the boolean, stored as
        // integer 1 for true.
        Cursor cursor = tabla.getEstudiante("7");
        cursor.moveToFirst();
        assertEquals("Ana Maria", cursor.getString(1));
        assertEquals("nueva.png", cursor.getString(4));
        assertEquals(1, cursor.getInt(5));
        cursor.close();

        tabla.deleteEstudiante("8");
        Cursor todos = tabla.getAllEstudiante();
        // After deleting id 8, one row remains. This also confirms that the repeated id 7 never
        // made a second row.
        assertEquals(1, todos.getCount());
        todos.close();
    }
}
