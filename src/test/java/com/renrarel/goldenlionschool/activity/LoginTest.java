package com.renrarel.goldenlionschool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrarel.goldenlionschool.PruebaConServidor;
import com.renrarel.goldenlionschool.menu.MenuUsuario;
import com.renrarel.goldenlionschool.utils.Preferences;

import org.junit.Test;

public class LoginTest extends PruebaConServidor {

    @Test
    public void ingresaGuardaLaSesionYAbreElMenu() {
        MenuUsuario menu = entrarComoPadre();
        Preferences preferences = new Preferences(app);
        assertTrue(preferences.getSesion());
        assertEquals(2, preferences.getPadreId());
        assertEquals(103, preferences.getEstudianteId());
        assertEquals("Sofia Mendoza", preferences.getNombreEstudiante());
    }
}
