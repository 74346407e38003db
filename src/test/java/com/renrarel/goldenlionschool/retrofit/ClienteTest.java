/*
 * Talks to the server through the real Retrofit client. registrarMensaje sends a message, and then
 * both the server's stored messages and the history from listarHistorialMensajeria must end with
 * it.
 */
package com.renrarel.goldenlionschool.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrarel.goldenlionschool.PruebaConServidor;
import com.renrarel.goldenlionschool.json.JsonHistorialMensajeria;
import com.renrarel.goldenlionschool.pojo.PojoHistorialMensajeria;
import com.renrarel.goldenlionschool.pojo.PojoMensajeria;

import org.junit.Test;

import java.util.List;

public class ClienteTest extends PruebaConServidor {

    @Test
    public void mensajeEnviadoApareceEnElHistorial() throws Exception {
        // The history query below uses 1 and 101, which must match this message's sender and
        // student for the message to appear there.
        PojoMensajeria mensaje = new PojoMensajeria(1, "Lucia tiene cita medica", 4, 101, 0, "", 0, 0, "", 1, 0, "16/06/2025", "16/06/2025");
        Respuesta<String> enviado = Cliente.getClient().registrarMensaje(mensaje).execute().body();
        assertTrue(enviado.respuestaExitosa());
        assertEquals("Lucia tiene cita medica", servidor.mensajes().get(servidor.mensajes().size() - 1).getAsJsonObject().get("Descripcion").getAsString());

        List<JsonHistorialMensajeria> historial = Cliente.getClient().listarHistorialMensajeria(new PojoHistorialMensajeria(1, 101)).execute().body().getData();
        JsonHistorialMensajeria ultimo = historial.get(historial.size() - 1);
        assertEquals("Lucia tiene cita medica", ultimo.getDescripcion());
        // A new message comes back with EstadoMensaje 0. Together with the one message already
        // stored for this pair, the history holds two.
        assertEquals(Integer.valueOf(0), ultimo.getEstadoMensaje());
        assertEquals(2, historial.size());
    }
}
