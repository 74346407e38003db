package com.renrarel.goldenlionschool.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrarel.goldenlionschool.json.JsonHistorialMensajeria;
import com.renrarel.goldenlionschool.json.JsonLogin;
import com.renrarel.goldenlionschool.pojo.PojoHistorialMensajeria;
import com.renrarel.goldenlionschool.pojo.PojoLogin;
import com.renrarel.goldenlionschool.pojo.PojoMensajeria;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import servidor.ServidorColegio;

@RunWith(RobolectricTestRunner.class)
public class ClienteTest {

    private ServidorColegio servidor;

    @Before
    public void iniciar() {
        servidor = ServidorColegio.iniciar(0);
        BaseUrl.baseUrl = servidor.url();
        BaseUrl.baseUrlJS = servidor.url();
    }

    @After
    public void detener() {
        servidor.detener();
    }

    @Test
    public void mensajeEnviadoApareceEnElHistorial() throws Exception {
        PojoMensajeria mensaje = new PojoMensajeria(1, "Lucia tiene cita medica", 4, 101, 0, "", 0, 0, "", 1, 0, "16/06/2025", "16/06/2025");
        Respuesta<String> enviado = Cliente.getClient().registrarMensaje(mensaje).execute().body();
        assertTrue(enviado.respuestaExitosa());
        assertEquals("Lucia tiene cita medica", servidor.mensajes().get(servidor.mensajes().size() - 1).getAsJsonObject().get("Descripcion").getAsString());

        List<JsonHistorialMensajeria> historial = Cliente.getClient().listarHistorialMensajeria(new PojoHistorialMensajeria(1, 101)).execute().body().getData();
        JsonHistorialMensajeria ultimo = historial.get(historial.size() - 1);
        assertEquals("Lucia tiene cita medica", ultimo.getDescripcion());
        assertEquals(Integer.valueOf(0), ultimo.getEstadoMensaje());
        assertEquals(2, historial.size());
    }

    @Test
    public void loginConDatosErradosEsRechazado() throws Exception {
        Respuesta<JsonLogin> respuesta = Cliente.getClient().login(new PojoLogin("4567890", "00000000")).execute().body();
        assertFalse(respuesta.respuestaExitosa());
        assertEquals("El CI o el telefono no son correctos", respuesta.getMensaje());

        JsonLogin padre = Cliente.getClient().login(new PojoLogin("4567890", "70011122")).execute().body().getData();
        assertEquals(2, padre.getEstudiantes().size());
    }

    @Test
    public void estudianteEnMoraRecibeCodigo5() throws Exception {
        Respuesta<?> respuesta = Cliente.getClient().listarMenu("104").execute().body();
        assertEquals("5", respuesta.getCodigo());
    }
}
