/*
 * Stand-in for the school's server, the one the app reaches through GoldenLionService (same
 * paths, verbs and Respuesta envelope: Codigo "0" success, "1" refused, "5" family in arrears).
 * It answers from the seed stubs/servidor/datos.json and keeps in memory what the app sends
 * (messages, appointments, event attendance, profile photos, devices). Plain JDK HTTP server.
 */
package servidor;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;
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

        Rechazo(String mensaje) { this("1", mensaje); }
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

    /** Starts on the port (0: a free one). */
    public static ServidorColegio iniciar(int puerto) {
        try {
            return new ServidorColegio(puerto);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int puerto() { return servidor.getAddress().getPort(); }
    public String url() { return "http://localhost:" + puerto() + "/"; }
    public void detener() { servidor.stop(0); }

    /** Live state, seed plus what the app sent: "mensajes", "citas", "asistenciasEvento", "dispositivos", "estudiantes"... */
    public JsonArray lista(String nombre) { return datos.getAsJsonArray(nombre); }
    public JsonArray mensajes() { return lista("mensajes"); }
    public JsonArray citas() { return lista("citas"); }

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
        JsonObject r;
        try {
            JsonElement data = atender(metodo, argumentos(ex));
            if (data == null) {
                responder(ex, 404, "text/plain", "No existe".getBytes(StandardCharsets.UTF_8));
                return;
            }
            r = obj("Codigo", "0", "Mensaje", "Operacion exitosa", "Data", data);
        } catch (Rechazo e) {
            r = obj("Codigo", e.codigo, "Mensaje", e.getMessage(), "Data", null);
        } catch (RuntimeException e) {
            r = obj("Codigo", "1", "Mensaje", "Solicitud invalida: " + e.getMessage(), "Data", null);
        }
        // addresses in the seed start with /archivos/: answered as this server's own
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        String json = GSON.toJson(r).replace("\"/archivos/", "\"" + base + "archivos/");
        responder(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Query values (GET) or the JSON body (POST), as one object. */
    private static JsonObject argumentos(HttpExchange ex) throws IOException {
        if ("POST".equals(ex.getRequestMethod())) {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) o.write(buf, 0, n);
            String cuerpo = new String(o.toByteArray(), StandardCharsets.UTF_8);
            return cuerpo.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(cuerpo).getAsJsonObject();
        }
        JsonObject c = new JsonObject();
        String q = ex.getRequestURI().getRawQuery();
        for (String par : q == null ? new String[0] : q.split("&")) {
            String[] kv = par.split("=", 2);
            c.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return c;
    }

    /** Uploaded photos; any other .png a one-colour placeholder; other files a short text. */
    private void archivo(HttpExchange ex) throws IOException {
        String nombre = ex.getRequestURI().getPath().substring("/archivos/".length());
        byte[] b;
        synchronized (this) {
            b = archivos.get(nombre);
        }
        String tipo = URLConnection.guessContentTypeFromName(nombre);
        if (b == null && nombre.endsWith(".png")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(Color.HSBtoRGB((nombre.hashCode() & 0xff) / 255f, 0.35f, 0.85f)));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(img, "png", o);
            b = o.toByteArray();
        } else if (b == null) {
            b = ("Colegio\n" + nombre + "\n").getBytes(StandardCharsets.UTF_8);
            tipo = "text/plain; charset=utf-8";
        }
        responder(ex, 200, tipo == null ? "application/octet-stream" : tipo, b);
    }

    private static void responder(HttpExchange ex, int estado, String tipo, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(estado, b.length);
        ex.getResponseBody().write(b);
        ex.close();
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
            case "estadisticas": return estadisticas(alDia(entero(c, "EstudianteId")));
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
        if (ci.isEmpty() || telefono.isEmpty()) throw new Rechazo("Ingrese su CI y su telefono");
        for (JsonElement p : lista("padres")) {
            JsonObject padre = p.getAsJsonObject();
            if (!ci.equals(texto(padre, "Ci")) || !telefono.equals(texto(padre, "Telefono"))) continue;
            JsonObject r = padre.deepCopy();
            JsonArray hijos = new JsonArray();
            for (JsonElement id : padre.getAsJsonArray("Estudiantes")) {
                JsonObject e = estudiante(id.getAsInt()), h = new JsonObject();
                for (String k : new String[]{"EstudianteId", "Nombre", "Apellido", "Codigo", "EncuestaInicial", "URL_IMG", "URL_Encuesta"}) h.add(k, e.get(k));
                hijos.add(h);
            }
            r.add("Estudiantes", hijos);
            return r;
        }
        throw new Rechazo("El CI o el telefono no son correctos");
    }

    /** The student's notifications, then the school-wide ones. */
    private JsonElement notificaciones(JsonObject c) {
        JsonObject e = estudiante(entero(c, "EstudianteId"));
        if (c.has("FuncionarioId") && !c.get("FuncionarioId").isJsonNull()) delPadre(entero(c, "FuncionarioId"), e);
        JsonArray r = porEstudiante("notificaciones", e).deepCopy();
        r.addAll(datos.getAsJsonObject("notificaciones").getAsJsonArray("0"));
        return r;
    }

    /** One device per parent and Imei: a new token replaces the old. */
    private JsonElement registrarDispositivo(JsonObject c) {
        int usuario = entero(c, "UsuarioId");
        padre(usuario);
        if (texto(c, "LastPushId").isEmpty()) throw new Rechazo("Falta el identificador de notificaciones");
        JsonArray d = lista("dispositivos");
        for (int i = d.size() - 1; i >= 0; i--) {
            JsonObject x = d.get(i).getAsJsonObject();
            if (num(x, "UsuarioId") == usuario && texto(x, "Imei").equals(texto(c, "Imei"))) d.remove(i);
        }
        d.add(c);
        return new JsonPrimitive("Dispositivo registrado");
    }

    private JsonElement registrarMensaje(JsonObject c) {
        JsonObject e = estudiante(entero(c, "EstudianteId"));
        delPadre(entero(c, "UsuarioId"), e);
        int tipo = entero(c, "TipoMensaje");
        if (tipo < 1 || tipo > 6) throw new Rechazo("Tipo de mensaje desconocido");
        if (tipo == 1 && texto(c, "Descripcion").trim().isEmpty()) throw new Rechazo("Escriba su mensaje");
        String ahora = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
        mensajes().add(con(c.deepCopy(), obj("MensajeId", siguienteId(mensajes(), "MensajeId"), "EstadoMensaje", 0,
                "FechaHora", ahora, "Visto", false, "Notificacion", new JsonArray())));
        return new JsonPrimitive("Su mensaje fue enviado al colegio");
    }

    private JsonElement historial(int padreId, int estudianteId) {
        delPadre(padreId, estudiante(estudianteId));
        JsonArray r = new JsonArray();
        for (JsonElement x : mensajes()) {
            JsonObject m = x.getAsJsonObject();
            if (num(m, "UsuarioId") == padreId && num(m, "EstudianteId") == estudianteId) r.add(m);
        }
        return r;
    }

    /**
     * The grade sheet (JsonNotaDetalle) built from each topic's grade: per area and period the
     * average, a final average per area, and the average of the areas per graded period.
     */
    private JsonObject notas(JsonObject e) {
        JsonObject n = datos.getAsJsonObject("notas").getAsJsonObject(e.get("EstudianteId").getAsString());
        if (n == null) throw new Rechazo("Aun no hay notas registradas");
        JsonArray evals = n.getAsJsonArray("Evaluaciones"), materias = new JsonArray(), finales = new JsonArray();
        double[] suma = new double[evals.size()];
        int[] cuenta = new int[evals.size()];
        for (JsonElement a : n.getAsJsonArray("Areas")) {
            JsonObject area = a.getAsJsonObject();
            int areaId = num(area, "AreaId");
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
                        detalle.add(obj("TemaId", areaId * 100 + t + 1, "Titulo", temas.get(t), "Nota_Numeral", nota, "Nota_Textual", literal(nota)));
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
            materias.add(obj("AreaId", areaId, "Nombre", area.get("Nombre"), "Evaluaciones", ev));
        }
        for (int i = 0; i < evals.size(); i++) {
            if (cuenta[i] > 0) finales.add(evaluacion(900 + i + 1, i + 1, evals.get(i).getAsString(), suma[i] / cuenta[i], "MateriaGeneral", new JsonArray()));
        }
        JsonArray cualitativa = new JsonArray();
        for (JsonElement a : n.getAsJsonArray("Cualitativa")) {
            JsonObject area = a.getAsJsonObject();
            JsonArray ev = new JsonArray(), notas = area.getAsJsonArray("Notas"), obs = area.getAsJsonArray("Obs");
            for (int i = 0; i < evals.size(); i++) {
                ev.add(obj("NotaId", num(area, "AreaId") * 10 + i + 1, "NroEvaluacion", i + 1, "Titulo", evals.get(i), "TemaId", 0,
                        "Nota_Cualitativa", i < notas.size() ? notas.get(i) : "", "Obs", i < obs.size() ? obs.get(i) : ""));
            }
            cualitativa.add(obj("AreaId", area.get("AreaId"), "Nombre", area.get("Nombre"), "EvaluacionCualitativa", ev));
        }
        JsonArray cuantitativa = new JsonArray();
        cuantitativa.add(obj("Materia_OR_Area", materias, "PromedioFinal", finales));
        return obj("EstudianteId", e.get("EstudianteId"), "NombreEstudiante", texto(e, "Nombre") + " " + texto(e, "Apellido"),
                "Aula", e.get("Aula"), "Cuantitativa", cuantitativa, "Cualitativa", cualitativa, "ModalidadId", n.get("ModalidadId"));
    }

    private static JsonObject evaluacion(int id, int nro, String titulo, Double promedio, String lista, JsonArray items) {
        return obj("NotaId", id, "NroEvaluacion", nro, "Titulo", titulo,
                "PromedioTextual", promedio == null ? "" : String.valueOf(Math.round(promedio)),
                "PromedioNumeral", promedio == null ? 0 : Math.round(promedio * 10) / 10.0, lista, items);
    }

    private static String literal(int nota) {
        return nota <= 39 ? "I" : nota <= 50 ? "ED" : nota <= 75 ? "DA" : nota <= 99 ? "DO" : "DP";
    }

    /** Each area's period evaluations (the final average left out). */
    private static List<JsonArray> periodosDe(JsonObject notas) {
        List<JsonArray> r = new ArrayList<>();
        for (JsonElement m : notas.getAsJsonArray("Cuantitativa").get(0).getAsJsonObject().getAsJsonArray("Materia_OR_Area")) {
            JsonArray ev = m.getAsJsonObject().getAsJsonArray("Evaluaciones").deepCopy();
            ev.remove(ev.size() - 1);
            for (JsonElement x : ev) x.getAsJsonObject().add("Area", m.getAsJsonObject().get("Nombre"));
            r.add(ev);
        }
        return r;
    }

    /** One bar group per graded period: each area's average. */
    private JsonElement estadisticas(JsonObject e) {
        JsonObject n = notas(e);
        JsonArray r = new JsonArray();
        List<JsonArray> areas = periodosDe(n);
        for (int i = 0; i < areas.get(0).size(); i++) {
            JsonArray barras = new JsonArray();
            for (JsonArray area : areas) {
                JsonObject ev = area.get(i).getAsJsonObject();
                if (ev.getAsJsonArray("DetalleMateria").size() > 0) {
                    barras.add(obj("NomArea", texto(ev, "Area").replace("_", " "), "Promedio", ev.get("PromedioNumeral")));
                }
            }
            if (barras.size() > 0) r.add(obj("NomPeriodo", areas.get(0).get(i).getAsJsonObject().get("Titulo"), "Areas", barras));
        }
        return r;
    }

    /** One report card per period; available once every area has its grades. */
    private JsonElement boletines(JsonObject e) {
        List<JsonArray> areas = periodosDe(notas(e));
        JsonArray r = new JsonArray();
        for (int i = 0; i < areas.get(0).size(); i++) {
            boolean completo = true;
            for (JsonArray area : areas) completo &= area.get(i).getAsJsonObject().getAsJsonArray("DetalleMateria").size() > 0;
            r.add(obj("Titulo", "Boletin " + texto(areas.get(0).get(i).getAsJsonObject(), "Titulo"),
                    "URL_Boletin", "archivos/boletin-" + num(e, "EstudianteId") + "-" + (i + 1) + ".pdf", "Disponible", completo));
        }
        return r;
    }

    /** The periods in which the student has attendance. */
    private JsonElement periodos(JsonObject e) {
        Set<Integer> usados = new HashSet<>();
        for (JsonElement a : porEstudiante("asistencia", e)) usados.add(num(a.getAsJsonObject(), "PeriodoId"));
        JsonArray r = new JsonArray();
        for (JsonElement p : lista("periodos")) if (usados.contains(num(p.getAsJsonObject(), "PeriodoId"))) r.add(p);
        return r;
    }

    /** Each course's marks (A, F, L) laid on school days from Inicio, counted into totals and percentages. */
    private JsonElement asistencia(JsonObject e, int periodo) {
        buscar("periodos", "PeriodoId", periodo, "Periodo no encontrado");
        JsonArray r = new JsonArray();
        for (JsonElement x : porEstudiante("asistencia", e)) {
            JsonObject a = x.getAsJsonObject().deepCopy();
            if (num(a, "PeriodoId") != periodo) continue;
            String marcas = a.remove("Marcas").getAsString();
            LocalDate dia = fecha(a.remove("Inicio").getAsString());
            JsonArray detalles = new JsonArray();
            int[] cant = new int[3];
            for (char m : marcas.toCharArray()) {
                while (dia.getDayOfWeek().getValue() > 5) dia = dia.plusDays(1);
                detalles.add(obj("Fecha", dia.format(FECHA), "Asistencia", String.valueOf(m)));
                cant["AFL".indexOf(m)]++;
                dia = dia.plusDays(1);
            }
            float total = Math.max(1, marcas.length());
            r.add(con(a, obj("totalClases", marcas.length(), "cantAsistencias", cant[0], "cantFaltas", cant[1], "cantLicencias", cant[2],
                    "porcentageAsistencia", Math.round(100 * cant[0] / total), "porcentageFalta", Math.round(100 * cant[1] / total),
                    "porcentageLicencia", Math.round(100 * cant[2] / total), "Estado", 1, "detalles", detalles)));
        }
        return r;
    }

    private JsonElement menu(JsonObject e) {
        JsonElement m = datos.getAsJsonObject("menus").get(texto(e, "Nivel"));
        if (m == null) throw new Rechazo("No hay menu publicado para esta semana");
        return m;
    }

    /** Teachers of the student's class and the staff, with the day's slots marked when taken. */
    private JsonElement horarios(JsonObject e, LocalDate dia) {
        JsonArray docentes = new JsonArray(), personal = new JsonArray();
        for (JsonElement x : lista("funcionarios")) {
            JsonObject f = x.getAsJsonObject();
            boolean docente = "Docente".equals(texto(f, "Tipo"));
            if (docente && !f.getAsJsonArray("Aulas").contains(e.get("Aula"))) continue;
            JsonArray libres = new JsonArray(), disponibles = new JsonArray();
            for (JsonElement h : f.getAsJsonArray("Horarios")) {
                JsonObject hor = h.getAsJsonObject();
                StringBuilder horas = new StringBuilder();
                for (JsonElement rango : hor.getAsJsonArray("Rangos")) {
                    horas.append(rango.getAsString()).append("\n");
                    if (num(hor, "DiaSemana") == dia.getDayOfWeek().getValue() - 1) {
                        libres.add(obj("Rango", rango, "Ocupado", ocupado(num(f, "MaestroId"), dia.format(FECHA), rango.getAsString())));
                    }
                }
                disponibles.add(obj("DiaSemana", hor.get("DiaSemana"), "Horas", horas.toString()));
            }
            JsonObject maestro = obj("MaestroId", f.get("MaestroId"), "Nombre", f.get("Nombre"), "Cargo", f.get("Cargo"));
            (docente ? docentes : personal).add(obj("Maestro", maestro, docente ? "Horarios" : "ListadeHorarios", libres,
                    "HorariosDisponibles", disponibles));
        }
        return obj("Docente", docentes, "Personal", personal);
    }

    /** Taken unless its appointment was refused (2) or deleted (4). */
    private boolean ocupado(int funcionario, String fecha, String rango) {
        for (JsonElement x : citas()) {
            JsonObject c = x.getAsJsonObject();
            if (num(c, "FuncionarioReseptorId") == funcionario && fecha.equals(texto(c, "Fecha"))
                    && rango.equals(texto(c, "Rango")) && num(c, "Estado") != 2 && num(c, "Estado") != 4) return true;
        }
        return false;
    }

    private JsonElement nuevaCita(JsonObject c) {
        JsonObject e = alDia(entero(c, "EstudianteId"));
        delPadre(entero(c, "FuncionarioSolicitanteId"), e);
        JsonObject f = funcionario(entero(c, "FuncionarioReseptorId"));
        String fecha = texto(c, "Fecha"), rango = texto(c, "Rango");
        boolean atiende = false;
        for (Map.Entry<String, JsonElement> lista : horarios(e, fecha(fecha)).getAsJsonObject().entrySet()) {
            for (JsonElement g : lista.getValue().getAsJsonArray()) atiende |= libre(g.getAsJsonObject(), f, rango);
        }
        int motivo = entero(c, "Motivo");
        if (rango.isEmpty()) throw new Rechazo("Seleccione un horario");
        if (ocupado(num(f, "MaestroId"), fecha, rango)) throw new Rechazo("El horario elegido ya esta ocupado");
        if (!atiende) throw new Rechazo(texto(f, "Nombre") + " no atiende en ese horario");
        if (motivo < 1 || motivo > 4) throw new Rechazo("Motivo desconocido");
        citas().add(obj("CitaId", siguienteId(citas(), "CitaId"), "Fecha", fecha, "FuncionarioReseptorId", f.get("MaestroId"),
                "FuncionarioSolicitanteId", c.get("FuncionarioSolicitanteId"), "EstudianteId", e.get("EstudianteId"), "Motivo", motivo,
                "OtroMotivo", texto(c, "OtroMotivo"), "Rango", rango, "Observacion", "", "Conclusiones", new JsonArray(), "Estado", 0));
        return new JsonPrimitive("Su cita con " + texto(f, "Nombre") + " quedo registrada para el " + fecha + ", " + rango);
    }

    private static boolean libre(JsonObject g, JsonObject f, String rango) {
        if (!g.getAsJsonObject("Maestro").get("MaestroId").equals(f.get("MaestroId"))) return false;
        JsonArray slots = g.has("Horarios") ? g.getAsJsonArray("Horarios") : g.getAsJsonArray("ListadeHorarios");
        for (JsonElement s : slots) if (rango.equals(texto(s.getAsJsonObject(), "Rango"))) return true;
        return false;
    }

    /** The parent's appointments for the student, with the names the list shows. */
    private JsonElement listarCitas(int padreId, int estudianteId) {
        JsonObject e = estudiante(estudianteId), p = delPadre(padreId, e);
        JsonArray r = new JsonArray();
        for (JsonElement x : citas()) {
            JsonObject c = x.getAsJsonObject().deepCopy();
            if (num(c, "FuncionarioSolicitanteId") != padreId || num(c, "EstudianteId") != estudianteId) continue;
            r.add(con(c, obj("ReseptorNombre", funcionario(num(c, "FuncionarioReseptorId")).get("Nombre"),
                    "SolicitanteNombre", texto(p, "Nombre") + " " + texto(p, "Apellidos"),
                    "EstudianteNombre", texto(e, "Nombre") + " " + texto(e, "Apellido"), "Curso", e.get("Aula"))));
        }
        return r;
    }

    /** nEstado as the app's fee list colours it: 1 paid, 2 pending, 3 overdue. */
    private JsonElement cuotas(JsonObject e) {
        JsonArray r = new JsonArray();
        for (JsonElement x : porEstudiante("cuotas", e)) {
            JsonObject q = x.getAsJsonObject().deepCopy();
            q.addProperty("sEstado", new String[]{"Pagado", "Pendiente", "Vencido"}[num(q, "nEstado") - 1]);
            r.add(q);
        }
        return r;
    }

    /** Keeps the uploaded photo, serves it under archivos/ and returns its address. */
    private JsonElement editarPerfil(JsonObject c) {
        JsonObject e = estudiante(entero(c, "EstudianteId"));
        byte[] foto = Base64.getMimeDecoder().decode(texto(c, "Base64"));
        if (foto.length == 0) throw new Rechazo("No se recibio la imagen");
        String nombre = texto(c, "Name_File").replaceAll("[^A-Za-z0-9._-]", "_");
        String ruta = "/archivos/perfil-" + num(e, "EstudianteId") + "-" + (archivos.size() + 1) + "-" + (nombre.isEmpty() ? "foto.jpg" : nombre);
        archivos.put(ruta.substring("/archivos/".length()), foto);
        e.addProperty("URL_IMG", ruta);
        return new JsonPrimitive(ruta);
    }

    /** Confirms a student's attendance to an event that asks for it, once. */
    private JsonElement asistenciaEvento(JsonObject c) {
        JsonObject evento = buscar("eventos", "EventoId", entero(c, "EventoId"), "Evento no encontrado");
        if (!evento.get("Asisitir").getAsBoolean()) throw new Rechazo("Este evento no pide confirmar asistencia");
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
        for (JsonElement x : lista(lista)) if (num(x.getAsJsonObject(), clave) == id) return x.getAsJsonObject();
        throw new Rechazo(falta);
    }

    private JsonObject estudiante(int id) { return buscar("estudiantes", "EstudianteId", id, "Estudiante no encontrado"); }
    private JsonObject padre(int id) { return buscar("padres", "UsuarioId", id, "Usuario no encontrado"); }
    private JsonObject funcionario(int id) { return buscar("funcionarios", "MaestroId", id, "Funcionario no encontrado"); }

    /** The student, unless the family is in arrears (Codigo "5"). */
    private JsonObject alDia(int id) {
        JsonObject e = estudiante(id);
        if (e.get("Mora").getAsBoolean()) throw new Rechazo("5", MORA);
        return e;
    }

    private JsonObject delPadre(int padreId, JsonObject e) {
        JsonObject p = padre(padreId);
        if (!p.getAsJsonArray("Estudiantes").contains(e.get("EstudianteId"))) throw new Rechazo("El estudiante no corresponde a este usuario");
        return p;
    }

    private JsonArray porEstudiante(String seccion, JsonObject e) {
        JsonArray a = datos.getAsJsonObject(seccion).getAsJsonArray(e.get("EstudianteId").getAsString());
        return a == null ? new JsonArray() : a;
    }

    private static int siguienteId(JsonArray lista, String clave) {
        int max = 0;
        for (JsonElement x : lista) max = Math.max(max, num(x.getAsJsonObject(), clave));
        return max + 1;
    }

    /** {clave, valor, clave, valor...}; valores JsonElement, Number, Boolean, texto o null. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** a with b's entries added. */
    private static JsonObject con(JsonObject a, JsonObject b) {
        for (Map.Entry<String, JsonElement> x : b.entrySet()) a.add(x.getKey(), x.getValue());
        return a;
    }

    private static int num(JsonObject o, String clave) { return o.get(clave).getAsInt(); }

    private static int entero(JsonObject c, String clave) {
        if (!c.has(clave) || c.get(clave).isJsonNull()) throw new Rechazo("Falta " + clave);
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
