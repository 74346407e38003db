/*
 * Keeps session data in the private SharedPreferences file goldenlion: parent id, student id,
 * student name and image, and a logged-in flag. Each setter writes with apply(), and each getter
 * returns a fixed default when its key is missing.
 */
package com.renrarel.goldenlionschool.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Datos de la sesion del padre y del estudiante elegido.
 */
public class Preferences {
    private SharedPreferences sharedPreferences;

    public Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences("goldenlion", Context.MODE_PRIVATE);
    }

    public int getPadreId() {
        // Returns 0 when no PadreId has been saved.
        return sharedPreferences.getInt("PadreId", 0);
    }

    public void setPadreId(int padreId) {
        // apply() updates memory at once and the disk in the background. A later get through any
        // Preferences object for this file therefore already sees the new value.
        sharedPreferences.edit().putInt("PadreId", padreId).apply();
    }

    public int getEstudianteId() {
        return sharedPreferences.getInt("EstudianteId", 0);
    }

    public void setEstudianteId(int estudianteId) {
        sharedPreferences.edit().putInt("EstudianteId", estudianteId).apply();
    }

    public String getNombreEstudiante() {
        // Returns an empty string, not null, when no name has been stored.
        return sharedPreferences.getString("NombreEstudiante", "");
    }

    public void setNombreEstudiante(String nombreEstudiante) {
        sharedPreferences.edit().putString("NombreEstudiante", nombreEstudiante).apply();
    }

    public String getImagenEstudiante() {
        return sharedPreferences.getString("ImagenEstudiante", "");
    }

    public void setImagenEstudiante(String imagenEstudiante) {
        sharedPreferences.edit().putString("ImagenEstudiante", imagenEstudiante).apply();
    }

    public boolean getSesion() {
        return sharedPreferences.getBoolean("Sesion", false);
    }

    public void setSesion(boolean sesion) {
        sharedPreferences.edit().putBoolean("Sesion", sesion).apply();
    }

    public void borrarPrefrencias() {
        // clear() removes every key in this file, so the getters fall back to their defaults: ids
        // 0, strings empty and Sesion false.
        sharedPreferences.edit().clear().apply();
    }
}
