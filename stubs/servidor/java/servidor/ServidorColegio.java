/*
 * Stand-in for the school's server, the one the app reaches through GoldenLionService (same
 * paths, verbs and Respuesta envelope: Codigo "0" success, "1" refused, "5" family in arrears).
 * It answers from the seed stubs/servidor/datos.json and keeps in memory what the app sends
 * (messages, appointments, event attendance, profile photos, devices). Plain JDK HTTP server.
 */
package servidor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

public class ServidorColegio {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final DateTimeFormatter FECHA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final Set<String> GET = new HashSet<>(Arrays.asList("listarInformacion",
            "listarGaleriaImagen", "listarGaleriaVideo", "listarEventos", "listarGaleriaInformacion",
            "listarContacto", "listarContactoInformacion", "listarPeriodos", "listarAsistencia",
            "listarHorarios", "listarCitas", "listarMenu", "listarDocumento"));
    private static final String MORA = "Estimado padre de familia, tiene cuotas pendientes de pago. "
            + "Por favor regularice su situacion en administracion.";

    private final HttpServer servidor;
    private final JsonObject datos;
    private final Map<String, byte[]> archivos = new HashMap<>();

    /** A refusal answered inside the envelope: Codigo and Mensaje. */
    static class Rechazo extends RuntimeException {
        final String codigo;

        Rechazo(String codigo, String mensaje) {
            super(mensaje);
            this.codigo = codigo;
        }

        Rechazo(String mensaje) {
            this("1", mensaje);
        }
    }

    private ServidorColegio(int puerto) throws IOException {
        System.setProperty("java.awt.headless", "true");
        try (Reader r = new InputStreamReader(ServidorColegio.class.getResourceAsStream("/datos.json"), StandardCharsets.UTF_8)) {
            datos = new JsonParser().parse(r).getAsJsonObject();
        }
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        servidor.createContext("/api/", this::api);
        servidor.createContext("/archivos/", this::archivo);
        servidor.start();
    }

    public static ServidorColegio iniciar(int puerto) {
        try {
            return new ServidorColegio(puerto);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int puerto() {
        return servidor.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + puerto() + "/";
    }

    public void detener() {
        servidor.stop(0);
    }

    /** Live state, seed plus what the app sent: "mensajes", "citas", "asistenciasEvento", "dispositivos", "estudiantes"... */
    public JsonArray lista(String nombre) {
        return datos.getAsJsonArray(nombre);
    }

    public JsonArray mensajes() {
        return lista("mensajes");
    }

    public JsonArray citas() {
        return lista("citas");
    }

    public static void main(String[] args) {
        ServidorColegio s = iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Servidor del colegio en " + s.url() + " (api/..., archivos/...)");
    }

    // ---- HTTP ----

    private synchronized void api(HttpExchange ex) throws IOException {
        String metodo = ex.getRequestURI().getPath().substring("/api/".length());
        String verbo = GET.contains(metodo) ? "GET" : "POST";
        if (!verbo.equals(ex.getRequestMethod())) {
            responder(ex, 405, "text/plain", ("Use " + verbo).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject r = new JsonObject();
        try {
            JsonElement data = atender(metodo, argumentos(ex));
            if (data == null) {
                responder(ex, 404, "text/plain", "No existe".getBytes(StandardCharsets.UTF_8));
                return;
            }
            r.addProperty("Codigo", "0");
            r.addProperty("Mensaje", "Operacion exitosa");
            r.add("Data", data);
        } catch (Rechazo e) {
            r.addProperty("Codigo", e.codigo);
            r.addProperty("Mensaje", e.getMessage());
            r.add("Data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            r.addProperty("Codigo", "1");
            r.addProperty("Mensaje", "Solicitud invalida: " + e.getMessage());
            r.add("Data", JsonNull.INSTANCE);
        }
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        String json = GSON.toJson(r).replace("\"/archivos/", "\"" + base + "archivos/");
        responder(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Query values (GET) or the JSON body (POST), as one object. */
    private static JsonObject argumentos(HttpExchange ex) throws IOException {
        if ("POST".equals(ex.getRequestMethod())) {
            String cuerpo = new String(leer(ex.getRequestBody()), StandardCharsets.UTF_8);
            return cuerpo.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(cuerpo).getAsJsonObject();
        }
        JsonObject c = new JsonObject();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String par : q.split("&")) {
                String[] kv = par.split("=", 2);
                c.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return c;
    }

    private void archivo(HttpExchange ex) throws IOException {
        String nombre = ex.getRequestURI().getPath().substring("/archivos/".length());
        byte[] b;
        String tipo;
        synchronized (this) {
            b = archivos.get(nombre);
        }
        if (b != null) {
            tipo = URLConnection.guessContentTypeFromName(nombre);
        } else if (nombre.endsWith(".png")) {
            b = png(nombre);
            tipo = "image/png";
        } else {
            b = ("Golden Lion School\n" + nombre + "\n").getBytes(StandardCharsets.UTF_8);
            tipo = "text/plain; charset=utf-8";
        }
        responder(ex, 200, tipo == null ? "application/octet-stream" : tipo, b);
    }

    /** Placeholder picture: one solid colour taken from the name. */
    private static byte[] png(String nombre) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((nombre.hashCode() & 0xff) / 255f, 0.35f, 0.85f)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    private static void responder(HttpExchange ex, int estado, String tipo, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(estado, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static byte[] leer(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            o.write(buf, 0, n);
        }
        return o.toByteArray();
    }

    // ---- the calls ----

    private JsonElement atender(String metodo, JsonObject c) {
        switch (metodo) {
            case "login": return login(texto(c, "Ci").trim(), texto(c, "Telefono").trim());
            case "listarInformacion": return datos.get("informacion");
            case "listarGaleriaImagen": return datos.get("galeriaImagen");
            case "listarGaleriaVideo": return datos.get("galeriaVideo");
            case "listarGaleriaInformacion": return datos.get("galeriaInformacion");
            case "listarEventos": return datos.get("eventos");
            case "listarContacto": return datos.get("contactos");
            case "listarContactoInformacion":
                entero(c, "EstudianteId");
                return datos.get("contactoInformacion");
            case "listarNotificaciones": return notificaciones(c);
            case "registrarDispositivo": return registrarDispositivo(c);
            case "registrarMensaje": return registrarMensaje(c);
            case "listarHistorialMensajeria": return historial(entero(c, "PadreId"), entero(c, "EstudianteId"));
            case "detalleNotas": return notas(alDia(entero(c, "EstudianteId")));
            case "estadisticas": return estadisticas(alDia(entero(c, "EstudianteId")), entero(c, "ModalidadId"));
            case "descargarBoletin": return boletines(alDia(entero(c, "EstudianteId")));
            case "listarPeriodos": return periodos(alDia(entero(c, "EstudianteId")));
            case "listarAsistencia": return asistencia(alDia(entero(c, "EstudianteId")), entero(c, "PeriodoId"));
            case "listarMenu": return menu(alDia(entero(c, "EstudianteId")));
            case "listarHorarios": return horarios(alDia(entero(c, "EstudianteId")), fecha(texto(c, "Fecha")));
            case "nuevaCita": return nuevaCita(c);
            case "listarCitas": return listarCitas(entero(c, "PadreId"), entero(c, "EstudianteId"));
            case "listarCuotas": return cuotas(estudiante(entero(c, "EstudianteId")));
            case "listarDocumento": return porEstudiante("documentos", estudiante(entero(c, "EstudianteId")));
            case "editarPerfil": return editarPerfil(c);
            case "nuevaAsistenciaEvento": return asistenciaEvento(c);
            default: return null;
        }
    }

    private JsonElement login(String ci, String telefono) {
        if (ci.isEmpty() || telefono.isEmpty()) {
            throw new Rechazo("Ingrese su CI y su telefono");
        }
        for (JsonElement p : lista("padres")) {
            JsonObject padre = p.getAsJsonObject();
            if (ci.equals(texto(padre, "Ci")) && telefono.equals(texto(padre, "Telefono"))) {
                JsonObject r = padre.deepCopy();
                JsonArray hijos = new JsonArray();
                for (JsonElement id : padre.getAsJsonArray("Estudiantes")) {
                    JsonObject e = estudiante(id.getAsInt()), h = new JsonObject();
                    for (String k : new String[]{"EstudianteId", "Nombre", "Apellido", "Codigo", "EncuestaInicial", "URL_IMG", "URL_Encuesta"}) {
                        h.add(k, e.get(k));
                    }
                    hijos.add(h);
                }
                r.add("Estudiantes", hijos);
                return r;
            }
        }
        throw new Rechazo("El CI o el telefono no son correctos");
    }

    private JsonElement notificaciones(JsonObject c) {
        JsonObject e = estudiante(entero(c, "EstudianteId"));
        if (c.has("FuncionarioId") && !c.get("FuncionarioId").isJsonNull()) {
            delPadre(entero(c, "FuncionarioId"), e);
        }
        JsonArray r = porEstudiante("notificaciones", e).deepCopy();
        r.addAll(datos.getAsJsonObject("notificaciones").getAsJsonArray("0"));
        return r;
    }

    private JsonElement registrarDispositivo(JsonObject c) {
        int usuario = entero(c, "UsuarioId");
        padre(usuario);
        if (texto(c, "LastPushId").isEmpty()) {
            throw new Rechazo("Falta el identificador de notificaciones");
        }
        JsonArray d = lista("dispositivos");
        for (int i = d.size() - 1; i >= 0; i--) {
            JsonObject x = d.get(i).getAsJsonObject();
            if (x.get("UsuarioId").getAsInt() == usuario && texto(x, "Imei").equals(texto(c, "Imei"))) {
                d.remove(i);
            }
        }
        d.add(c);
        return new JsonPrimitive("Dispositivo registrado");
    }

    private JsonElement registrarMensaje(JsonObject c) {
        JsonObject e = estudiante(entero(c, "EstudianteId"));
        delPadre(entero(c, "UsuarioId"), e);
        int tipo = entero(c, "TipoMensaje");
        if (tipo < 1 || tipo > 6) {
            throw new Rechazo("Tipo de mensaje desconocido");
        }
        if (tipo == 1 && texto(c, "Descripcion").trim().isEmpty()) {
            throw new Rechazo("Escriba su mensaje");
        }
        JsonObject m = c.deepCopy();
        m.addProperty("MensajeId", siguienteId(mensajes(), "MensajeId"));
        m.addProperty("EstadoMensaje", 0);
        m.addProperty("FechaHora", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")));
        m.addProperty("Visto", false);
        m.add("Notificacion", new JsonArray());
        mensajes().add(m);
        return new JsonPrimitive("Su mensaje fue enviado al colegio");
    }

    private JsonElement historial(int padreId, int estudianteId) {
        JsonObject e = estudiante(estudianteId);
        delPadre(padreId, e);
        JsonArray r = new JsonArray();
        for (JsonElement x : mensajes()) {
            JsonObject m = x.getAsJsonObject();
            if (m.get("UsuarioId").getAsInt() == padreId && m.get("EstudianteId").getAsInt() == estudianteId) {
                r.add(m);
            }
        }
        return r;
    }

    /** The grade sheet (JsonNotaDetalle), averages computed from each topic's grade. */
    private JsonObject notas(JsonObject e) {
        JsonObject n = datos.getAsJsonObject("notas").getAsJsonObject(e.get("EstudianteId").getAsString());
        if (n == null) {
            throw new Rechazo("Aun no hay notas registradas");
        }
        JsonArray evals = n.getAsJsonArray("Evaluaciones"), materias = new JsonArray(), finales = new JsonArray();
        double[] suma = new double[evals.size()];
        int[] cuenta = new int[evals.size()];
        for (JsonElement a : n.getAsJsonArray("Areas")) {
            JsonObject area = a.getAsJsonObject();
            int areaId = area.get("AreaId").getAsInt();
            JsonArray temas = area.getAsJsonArray("Temas"), notas = area.getAsJsonArray("Notas"), ev = new JsonArray();
            double total = 0;
            int calificadas = 0;
            for (int i = 0; i < evals.size(); i++) {
                JsonArray detalle = new JsonArray();
                Double promedio = null;
                if (i < notas.size()) {
                    double s = 0;
                    JsonArray fila = notas.get(i).getAsJsonArray();
                    for (int t = 0; t < fila.size(); t++) {
                        int nota = fila.get(t).getAsInt();
                        JsonObject d = new JsonObject();
                        d.addProperty("TemaId", areaId * 100 + t + 1);
                        d.add("Titulo", temas.get(t));
                        d.addProperty("Nota_Numeral", nota);
                        d.addProperty("Nota_Textual", literal(nota));
                        detalle.add(d);
                        s += nota;
                    }
                    promedio = s / fila.size();
                    total += promedio;
                    calificadas++;
                    suma[i] += promedio;
                    cuenta[i]++;
                }
                ev.add(evaluacion(areaId * 10 + i + 1, i + 1, evals.get(i).getAsString(), promedio, "DetalleMateria", detalle));
            }
            ev.add(evaluacion(areaId * 10 + evals.size() + 1, evals.size() + 1, "Promedio Final",
                    calificadas == 0 ? null : total / calificadas, "DetalleMateria", new JsonArray()));
            JsonObject m = new JsonObject();
            m.addProperty("AreaId", areaId);
            m.add("Nombre", area.get("Nombre"));
            m.add("Evaluaciones", ev);
            materias.add(m);
        }
        for (int i = 0; i < evals.size(); i++) {
            if (cuenta[i] > 0) {
                finales.add(evaluacion(900 + i + 1, i + 1, evals.get(i).getAsString(), suma[i] / cuenta[i], "MateriaGeneral", new JsonArray()));
            }
        }
        JsonArray cualitativa = new JsonArray();
        for (JsonElement a : n.getAsJsonArray("Cualitativa")) {
            JsonObject area = a.getAsJsonObject(), q = new JsonObject();
            JsonArray ev = new JsonArray(), notas = area.getAsJsonArray("Notas"), obs = area.getAsJsonArray("Obs");
            for (int i = 0; i < evals.size(); i++) {
                JsonObject x = new JsonObject();
                x.addProperty("NotaId", area.get("AreaId").getAsInt() * 10 + i + 1);
                x.addProperty("NroEvaluacion", i + 1);
                x.add("Titulo", evals.get(i));
                x.addProperty("TemaId", 0);
                x.addProperty("Nota_Cualitativa", i < notas.size() ? notas.get(i).getAsString() : "");
                x.addProperty("Obs", i < obs.size() ? obs.get(i).getAsString() : "");
                ev.add(x);
            }
            q.add("AreaId", area.get("AreaId"));
            q.add("Nombre", area.get("Nombre"));
            q.add("EvaluacionCualitativa", ev);
            cualitativa.add(q);
        }
        JsonObject cuantitativa = new JsonObject(), r = new JsonObject();
        cuantitativa.add("Materia_OR_Area", materias);
        cuantitativa.add("PromedioFinal", finales);
        JsonArray lista = new JsonArray();
        lista.add(cuantitativa);
        r.add("EstudianteId", e.get("EstudianteId"));
        r.addProperty("NombreEstudiante", texto(e, "Nombre") + " " + texto(e, "Apellido"));
        r.add("Aula", e.get("Aula"));
        r.add("Cuantitativa", lista);
        r.add("Cualitativa", cualitativa);
        r.add("ModalidadId", n.get("ModalidadId"));
        return r;
    }

    private static JsonObject evaluacion(int id, int nro, String titulo, Double promedio, String lista, JsonArray items) {
        JsonObject x = new JsonObject();
        x.addProperty("NotaId", id);
        x.addProperty("NroEvaluacion", nro);
        x.addProperty("Titulo", titulo);
        x.addProperty("PromedioTextual", promedio == null ? "" : String.valueOf(Math.round(promedio)));
        x.addProperty("PromedioNumeral", promedio == null ? 0 : Math.round(promedio * 10) / 10.0);
        x.add(lista, items);
        return x;
    }

    private static String literal(int nota) {
        return nota <= 50 ? "I" : nota <= 68 ? "ED" : nota <= 84 ? "DA" : nota <= 94 ? "DO" : "DP";
    }

    /** One bar group per graded period of the asked modality: each area's average. */
    private JsonElement estadisticas(JsonObject e, int modalidad) {
        JsonObject n = notas(e);
        JsonArray r = new JsonArray();
        if (n.get("ModalidadId").getAsInt() != modalidad) {
            return r;
        }
        JsonArray materias = n.getAsJsonArray("Cuantitativa").get(0).getAsJsonObject().getAsJsonArray("Materia_OR_Area");
        int periodos = materias.get(0).getAsJsonObject().getAsJsonArray("Evaluaciones").size() - 1;
        for (int i = 0; i < periodos; i++) {
            JsonArray areas = new JsonArray();
            String titulo = null;
            for (JsonElement m : materias) {
                JsonObject ev = m.getAsJsonObject().getAsJsonArray("Evaluaciones").get(i).getAsJsonObject();
                titulo = texto(ev, "Titulo");
                if (ev.getAsJsonArray("DetalleMateria").size() > 0) {
                    JsonObject a = new JsonObject();
                    a.addProperty("NomArea", texto(m.getAsJsonObject(), "Nombre").replace("_", " "));
                    a.add("Promedio", ev.get("PromedioNumeral"));
                    areas.add(a);
                }
            }
            if (areas.size() > 0) {
                JsonObject p = new JsonObject();
                p.addProperty("NomPeriodo", titulo);
                p.add("Areas", areas);
                r.add(p);
            }
        }
        return r;
    }

    /** One report card per period; available once every area has its grades. */
    private JsonElement boletines(JsonObject e) {
        JsonObject n = notas(e);
        JsonArray r = new JsonArray();
        JsonArray materias = n.getAsJsonArray("Cuantitativa").get(0).getAsJsonObject().getAsJsonArray("Materia_OR_Area");
        int periodos = materias.get(0).getAsJsonObject().getAsJsonArray("Evaluaciones").size() - 1;
        for (int i = 0; i < periodos; i++) {
            boolean completo = true;
            String titulo = null;
            for (JsonElement m : materias) {
                JsonObject ev = m.getAsJsonObject().getAsJsonArray("Evaluaciones").get(i).getAsJsonObject();
                titulo = texto(ev, "Titulo");
                completo &= ev.getAsJsonArray("DetalleMateria").size() > 0;
            }
            JsonObject b = new JsonObject();
            b.addProperty("Titulo", "Boletin " + titulo);
            b.addProperty("URL_Boletin", "archivos/boletin-" + e.get("EstudianteId").getAsInt() + "-" + (i + 1) + ".pdf");
            b.addProperty("Disponible", completo);
            r.add(b);
        }
        return r;
    }

    private JsonElement periodos(JsonObject e) {
        Set<Integer> usados = new HashSet<>();
        for (JsonElement a : porEstudiante("asistencia", e)) {
            usados.add(a.getAsJsonObject().get("PeriodoId").getAsInt());
        }
        JsonArray r = new JsonArray();
        for (JsonElement p : lista("periodos")) {
            if (usados.contains(p.getAsJsonObject().get("PeriodoId").getAsInt())) {
                r.add(p);
            }
        }
        return r;
    }

    /** Each course's marks (A, F, L) laid on school days from Inicio, counted into totals and percentages. */
    private JsonElement asistencia(JsonObject e, int periodo) {
        boolean existe = false;
        for (JsonElement p : lista("periodos")) {
            existe |= p.getAsJsonObject().get("PeriodoId").getAsInt() == periodo;
        }
        if (!existe) {
            throw new Rechazo("Periodo no encontrado");
        }
        JsonArray r = new JsonArray();
        for (JsonElement x : porEstudiante("asistencia", e)) {
            JsonObject a = x.getAsJsonObject().deepCopy();
            if (a.get("PeriodoId").getAsInt() != periodo) {
                continue;
            }
            String marcas = texto(a, "Marcas");
            LocalDate dia = fecha(texto(a, "Inicio"));
            JsonArray detalles = new JsonArray();
            int[] cant = new int[3];
            for (char m : marcas.toCharArray()) {
                while (dia.getDayOfWeek().getValue() > 5) {
                    dia = dia.plusDays(1);
                }
                JsonObject d = new JsonObject();
                d.addProperty("Fecha", dia.format(FECHA));
                d.addProperty("Asistencia", String.valueOf(m));
                detalles.add(d);
                cant["AFL".indexOf(m)]++;
                dia = dia.plusDays(1);
            }
            int total = marcas.length();
            a.addProperty("totalClases", total);
            a.addProperty("cantAsistencias", cant[0]);
            a.addProperty("cantFaltas", cant[1]);
            a.addProperty("cantLicencias", cant[2]);
            a.addProperty("porcentageAsistencia", total == 0 ? 0 : Math.round(100f * cant[0] / total));
            a.addProperty("porcentageFalta", total == 0 ? 0 : Math.round(100f * cant[1] / total));
            a.addProperty("porcentageLicencia", total == 0 ? 0 : Math.round(100f * cant[2] / total));
            a.addProperty("Estado", 1);
            a.add("detalles", detalles);
            a.remove("Marcas");
            a.remove("Inicio");
            r.add(a);
        }
        return r;
    }

    private JsonElement menu(JsonObject e) {
        JsonElement m = datos.getAsJsonObject("menus").get(texto(e, "Nivel"));
        if (m == null) {
            throw new Rechazo("No hay menu publicado para esta semana");
        }
        return m;
    }

    /** Teachers of the student's class and the staff, with the day's slots marked when taken. */
    private JsonElement horarios(JsonObject e, LocalDate dia) {
        JsonArray docentes = new JsonArray(), personal = new JsonArray();
        for (JsonElement x : lista("funcionarios")) {
            JsonObject f = x.getAsJsonObject();
            boolean docente = "Docente".equals(texto(f, "Tipo"));
            if (docente && !f.getAsJsonArray("Aulas").contains(e.get("Aula"))) {
                continue;
            }
            JsonArray libres = new JsonArray(), disponibles = new JsonArray();
            for (JsonElement h : f.getAsJsonArray("Horarios")) {
                JsonObject hor = h.getAsJsonObject(), d = new JsonObject();
                StringBuilder horas = new StringBuilder();
                for (JsonElement rango : hor.getAsJsonArray("Rangos")) {
                    horas.append(rango.getAsString()).append("\n");
                    if (hor.get("DiaSemana").getAsInt() == dia.getDayOfWeek().getValue() - 1) {
                        JsonObject s = new JsonObject();
                        s.add("Rango", rango);
                        s.addProperty("Ocupado", ocupado(f.get("MaestroId").getAsInt(), dia.format(FECHA), rango.getAsString()));
                        libres.add(s);
                    }
                }
                d.add("DiaSemana", hor.get("DiaSemana"));
                d.addProperty("Horas", horas.toString());
                disponibles.add(d);
            }
            JsonObject maestro = new JsonObject(), p = new JsonObject();
            maestro.add("MaestroId", f.get("MaestroId"));
            maestro.add("Nombre", f.get("Nombre"));
            maestro.add("Cargo", f.get("Cargo"));
            p.add("Maestro", maestro);
            p.add(docente ? "Horarios" : "ListadeHorarios", libres);
            p.add("HorariosDisponibles", disponibles);
            (docente ? docentes : personal).add(p);
        }
        JsonObject r = new JsonObject();
        r.add("Docente", docentes);
        r.add("Personal", personal);
        return r;
    }

    private boolean ocupado(int funcionario, String fecha, String rango) {
        for (JsonElement x : citas()) {
            JsonObject c = x.getAsJsonObject();
            int estado = c.get("Estado").getAsInt();
            if (c.get("FuncionarioReseptorId").getAsInt() == funcionario && fecha.equals(texto(c, "Fecha"))
                    && rango.equals(texto(c, "Rango")) && estado != 2 && estado != 4) {
                return true;
            }
        }
        return false;
    }

    private JsonElement nuevaCita(JsonObject c) {
        JsonObject e = alDia(entero(c, "EstudianteId"));
        delPadre(entero(c, "FuncionarioSolicitanteId"), e);
        String fecha = texto(c, "Fecha"), rango = texto(c, "Rango");
        JsonObject f = funcionario(entero(c, "FuncionarioReseptorId"));
        JsonObject horario = horarios(e, fecha(fecha)).getAsJsonObject();
        boolean enHorario = false;
        for (JsonElement g : horario.getAsJsonArray("Docente")) {
            enHorario |= libre(g.getAsJsonObject(), "Horarios", f, rango);
        }
        for (JsonElement g : horario.getAsJsonArray("Personal")) {
            enHorario |= libre(g.getAsJsonObject(), "ListadeHorarios", f, rango);
        }
        int motivo = entero(c, "Motivo");
        if (rango.isEmpty()) {
            throw new Rechazo("Seleccione un horario");
        } else if (ocupado(f.get("MaestroId").getAsInt(), fecha, rango)) {
            throw new Rechazo("El horario elegido ya esta ocupado");
        } else if (!enHorario) {
            throw new Rechazo(texto(f, "Nombre") + " no atiende en ese horario");
        } else if (motivo < 1 || motivo > 4) {
            throw new Rechazo("Motivo desconocido");
        }
        JsonObject cita = new JsonObject();
        cita.addProperty("CitaId", siguienteId(citas(), "CitaId"));
        for (String k : new String[]{"Fecha", "FuncionarioReseptorId", "FuncionarioSolicitanteId", "EstudianteId", "Motivo", "OtroMotivo", "Rango"}) {
            cita.add(k, c.get(k));
        }
        cita.addProperty("Observacion", "");
        cita.add("Conclusiones", new JsonArray());
        cita.addProperty("Estado", 0);
        citas().add(cita);
        return new JsonPrimitive("Su cita con " + texto(f, "Nombre") + " quedo registrada para el " + fecha + ", " + rango);
    }

    private static boolean libre(JsonObject g, String lista, JsonObject f, String rango) {
        if (!g.getAsJsonObject("Maestro").get("MaestroId").equals(f.get("MaestroId"))) {
            return false;
        }
        for (JsonElement s : g.getAsJsonArray(lista)) {
            if (rango.equals(texto(s.getAsJsonObject(), "Rango"))) {
                return true;
            }
        }
        return false;
    }

    private JsonElement listarCitas(int padreId, int estudianteId) {
        JsonObject e = estudiante(estudianteId), p = delPadre(padreId, e);
        JsonArray r = new JsonArray();
        for (JsonElement x : citas()) {
            JsonObject c = x.getAsJsonObject().deepCopy();
            if (c.get("FuncionarioSolicitanteId").getAsInt() == padreId && c.get("EstudianteId").getAsInt() == estudianteId) {
                c.add("ReseptorNombre", funcionario(c.get("FuncionarioReseptorId").getAsInt()).get("Nombre"));
                c.addProperty("SolicitanteNombre", texto(p, "Nombre") + " " + texto(p, "Apellidos"));
                c.addProperty("EstudianteNombre", texto(e, "Nombre") + " " + texto(e, "Apellido"));
                c.add("Curso", e.get("Aula"));
                r.add(c);
            }
        }
        return r;
    }

    private JsonElement cuotas(JsonObject e) {
        JsonArray r = new JsonArray();
        for (JsonElement x : porEstudiante("cuotas", e)) {
            JsonObject q = x.getAsJsonObject().deepCopy();
            q.addProperty("sEstado", new String[]{"Pendiente", "Pagado", "Vencido"}[q.get("nEstado").getAsInt()]);
            r.add(q);
        }
        return r;
    }

    /** Keeps the uploaded photo, serves it under archivos/ and returns its address. */
    private JsonElement editarPerfil(JsonObject c) {
        JsonObject e = estudiante(entero(c, "EstudianteId"));
        byte[] foto = Base64.getMimeDecoder().decode(texto(c, "Base64"));
        if (foto.length == 0) {
            throw new Rechazo("No se recibio la imagen");
        }
        String nombre = texto(c, "Name_File").replaceAll("[^A-Za-z0-9._-]", "_");
        String ruta = "perfil-" + e.get("EstudianteId").getAsInt() + "-" + (archivos.size() + 1) + "-" + (nombre.isEmpty() ? "foto.jpg" : nombre);
        archivos.put(ruta, foto);
        e.addProperty("URL_IMG", "/archivos/" + ruta);
        return new JsonPrimitive("/archivos/" + ruta);
    }

    private JsonElement asistenciaEvento(JsonObject c) {
        JsonObject evento = null;
        for (JsonElement x : lista("eventos")) {
            if (x.getAsJsonObject().get("EventoId").getAsInt() == entero(c, "EventoId")) {
                evento = x.getAsJsonObject();
            }
        }
        if (evento == null) {
            throw new Rechazo("Evento no encontrado");
        } else if (!evento.get("Asisitir").getAsBoolean()) {
            throw new Rechazo("Este evento no pide confirmar asistencia");
        }
        JsonObject e = estudiante(entero(c, "EstudianteId"));
        delPadre(entero(c, "UsuarioId"), e);
        for (JsonElement x : lista("asistenciasEvento")) {
            JsonObject a = x.getAsJsonObject();
            if (a.get("EventoId").equals(evento.get("EventoId")) && a.get("EstudianteId").equals(e.get("EstudianteId"))) {
                throw new Rechazo("Ya confirmo su asistencia a este evento");
            }
        }
        lista("asistenciasEvento").add(c);
        return new JsonPrimitive("Su asistencia a " + texto(evento, "Titulo") + " fue confirmada");
    }

    // ---- look-ups ----

    private JsonObject buscar(String lista, String clave, int id, String falta) {
        for (JsonElement x : lista(lista)) {
            if (x.getAsJsonObject().get(clave).getAsInt() == id) {
                return x.getAsJsonObject();
            }
        }
        throw new Rechazo(falta);
    }

    private JsonObject estudiante(int id) {
        return buscar("estudiantes", "EstudianteId", id, "Estudiante no encontrado");
    }

    private JsonObject padre(int id) {
        return buscar("padres", "UsuarioId", id, "Usuario no encontrado");
    }

    private JsonObject funcionario(int id) {
        return buscar("funcionarios", "MaestroId", id, "Funcionario no encontrado");
    }

    /** The student, unless the family is in arrears (Codigo "5"). */
    private JsonObject alDia(int id) {
        JsonObject e = estudiante(id);
        if (e.get("Mora").getAsBoolean()) {
            throw new Rechazo("5", MORA);
        }
        return e;
    }

    private JsonObject delPadre(int padreId, JsonObject e) {
        JsonObject p = padre(padreId);
        if (!p.getAsJsonArray("Estudiantes").contains(e.get("EstudianteId"))) {
            throw new Rechazo("El estudiante no corresponde a este usuario");
        }
        return p;
    }

    private JsonArray porEstudiante(String seccion, JsonObject e) {
        JsonArray a = datos.getAsJsonObject(seccion).getAsJsonArray(e.get("EstudianteId").getAsString());
        return a == null ? new JsonArray() : a;
    }

    private static int siguienteId(JsonArray lista, String clave) {
        int max = 0;
        for (JsonElement x : lista) {
            max = Math.max(max, x.getAsJsonObject().get(clave).getAsInt());
        }
        return max + 1;
    }

    private static int entero(JsonObject c, String clave) {
        if (!c.has(clave) || c.get(clave).isJsonNull()) {
            throw new Rechazo("Falta " + clave);
        }
        return c.get(clave).getAsInt();
    }

    private static String texto(JsonObject c, String clave) {
        return c.has(clave) && !c.get(clave).isJsonNull() ? c.get(clave).getAsString() : "";
    }

    private static LocalDate fecha(String texto) {
        try {
            return LocalDate.parse(texto, FECHA);
        } catch (DateTimeParseException e) {
            throw new Rechazo("Fecha invalida: " + texto);
        }
    }
}
