/*
 * Declares the server's HTTP endpoints for Retrofit, which turns each method into a Call that the
 * caller enqueues. Every response type is Respuesta, whose Data field carries the typed payload.
 * POST methods send one request object as a Gson JSON body. GET methods pass ids and dates as
 * query parameters, and six of them take no arguments. Every path is relative, so Retrofit
 * resolves it against the base URL from Cliente, which must end with a slash.
 */
package com.renrarel.goldenlionschool.retrofit;

import com.renrarel.goldenlionschool.json.Cuotas;
import com.renrarel.goldenlionschool.json.JsonAsisitencia;
import com.renrarel.goldenlionschool.json.JsonBoletin;
import com.renrarel.goldenlionschool.json.JsonCita;
import com.renrarel.goldenlionschool.json.JsonContacto;
import com.renrarel.goldenlionschool.json.JsonContactoInformacion;
import com.renrarel.goldenlionschool.json.JsonDocumento;
import com.renrarel.goldenlionschool.json.JsonEstadisticas;
import com.renrarel.goldenlionschool.json.JsonEventos;
import com.renrarel.goldenlionschool.json.JsonGaleriaImagen;
import com.renrarel.goldenlionschool.json.JsonGaleriaInformacion;
import com.renrarel.goldenlionschool.json.JsonGaleriaVideo;
import com.renrarel.goldenlionschool.json.JsonHistorialMensajeria;
import com.renrarel.goldenlionschool.json.JsonHorario;
import com.renrarel.goldenlionschool.json.JsonInformacion;
import com.renrarel.goldenlionschool.json.JsonLogin;
import com.renrarel.goldenlionschool.json.JsonMenu;
import com.renrarel.goldenlionschool.json.JsonNotaDetalle;
import com.renrarel.goldenlionschool.json.JsonNotificacion;
import com.renrarel.goldenlionschool.json.JsonPeriodo;
import com.renrarel.goldenlionschool.pojo.CuotaPojo;
import com.renrarel.goldenlionschool.pojo.PojoAsistenciaEvento;
import com.renrarel.goldenlionschool.pojo.PojoEditarPerfil;
import com.renrarel.goldenlionschool.pojo.PojoEstadisticaNota;
import com.renrarel.goldenlionschool.pojo.PojoEstudiante;
import com.renrarel.goldenlionschool.pojo.PojoHistorialMensajeria;
import com.renrarel.goldenlionschool.pojo.PojoLogin;
import com.renrarel.goldenlionschool.pojo.PojoMensajeria;
import com.renrarel.goldenlionschool.pojo.PojoNotificaciones;
import com.renrarel.goldenlionschool.pojo.PojoNuevaAsistencia;
import com.renrarel.goldenlionschool.pojo.PojoRegistroDispositivo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GoldenLionService {

    @POST("api/login")
    Call<Respuesta<JsonLogin>> login(@Body PojoLogin pojoLogin);

    /**
     * Data is a JSON array, read as a list of JsonNotificacion.
     */
    @POST("api/listarNotificaciones")
    Call<Respuesta<List<JsonNotificacion>>> listarNotificaciones(@Body PojoNotificaciones pojoNotificaciones);

    @GET("api/listarInformacion")
    Call<Respuesta<JsonInformacion>> listarInformacion();

    @GET("api/listarGaleriaImagen")
    Call<Respuesta<List<JsonGaleriaImagen>>> listarGaleriaImagen();

    @GET("api/listarGaleriaVideo")
    Call<Respuesta<List<JsonGaleriaVideo>>> listarGaleriaVideo();

    @GET("api/listarEventos")
    Call<Respuesta<List<JsonEventos>>> listarEventos();

    @GET("api/listarGaleriaInformacion")
    Call<Respuesta<List<JsonGaleriaInformacion>>> listarGaleriaInformacion();

    /**
     * Like the other write endpoints, Data here is only a String, so the caller learns the outcome
     * from Codigo and Mensaje.
     */
    @POST("api/registrarDispositivo")
    Call<Respuesta<String>> registrarDispositivo(@Body PojoRegistroDispositivo pojoRegistroDispositivo);

    @GET("api/listarContacto")
    Call<Respuesta<List<JsonContacto>>> listarContacto();

    /**
     * EstudianteId is a String here but an int in listarPeridodos and listarAsistencia. Retrofit
     * writes either as text, for example ?EstudianteId=42.
     */
    @GET("api/listarContactoInformacion")
    Call<Respuesta<JsonContactoInformacion>> listarContactoInformacion(@Query("EstudianteId") String estudianteId);

    @POST("api/estadisticas")
    Call<Respuesta<List<JsonEstadisticas>>> estadisticas(@Body PojoEstadisticaNota pojoEstadisticaNota);

    @POST("api/nuevaAsistenciaEvento")
    Call<Respuesta<String>> nuevaAsistenciaEvento(@Body PojoAsistenciaEvento pojoAsistenciaEvento);

    @POST("api/editarPerfil")
    Call<Respuesta<String>> editarPerfil(@Body PojoEditarPerfil pojoEditarPerfil);

    /**
     * The method name is spelled differently from the path; only the path string
     * api/listarPeriodos is sent to the server.
     */
    @GET("api/listarPeriodos")
    Call<Respuesta<List<JsonPeriodo>>> listarPeridodos(@Query("EstudianteId") int estudianteId);

    @GET("api/listarAsistencia")
    Call<Respuesta<List<JsonAsisitencia>>> listarAsistencia(@Query("PeriodoId") Integer periodoId, @Query("EstudianteId") int estudianteId);

    /**
     * Both parameters are Strings, and a null Fecha is left out of the query in the same way.
     */
    @GET("api/listarHorarios")
    Call<Respuesta<JsonHorario>> listarHorarios(@Query("EstudianteId") String estudianteId, @Query("Fecha") String fecha);

    @POST("api/nuevaCita")
    Call<Respuesta<String>> nuevaCita(@Body PojoNuevaAsistencia pojoNuevaAsistencia);

    /**
     * Both ids are primitive ints, so they are always sent, 0 included.
     */
    @GET("api/listarCitas")
    Call<Respuesta<List<JsonCita>>> listarCitas(@Query("PadreId") int padreId, @Query("EstudianteId") int estudianteId);

    /**
     * descargarBoletin and detalleNotas post the same PojoEstudiante body type but return
     * different payloads.
     */
    @POST("api/descargarBoletin")
    Call<Respuesta<List<JsonBoletin>>> descargarBoletin(@Body PojoEstudiante pojoEstudiante);

    @POST("api/detalleNotas")
    Call<Respuesta<JsonNotaDetalle>> detalleNotas(@Body PojoEstudiante pojoEstudiante);

    @GET("api/listarMenu")
    Call<Respuesta<JsonMenu>> listarMenu(@Query("EstudianteId") String estudianteId);

    @POST("api/listarHistorialMensajeria")
    Call<Respuesta<List<JsonHistorialMensajeria>>> listarHistorialMensajeria(@Body PojoHistorialMensajeria pojoHistorialMensajeria);

    @POST("api/registrarMensaje")
    Call<Respuesta<String>> registrarMensaje(@Body PojoMensajeria pojoMensajeria);

    /**
     * The body comes from CuotaPojo, for example {"EstudianteId": 15}.
     */
    @POST("api/listarCuotas")
    Call<Respuesta<List<Cuotas>>> listarCuotas(@Body CuotaPojo cuotaPojo);

    /**
     * The student id goes in the query string, and the response is a list of JsonDocumento.
     */
    @GET("api/listarDocumento")
    Call<Respuesta<List<JsonDocumento>>> listarDocumento(@Query("EstudianteId") String estudianteId);
}
