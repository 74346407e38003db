/*
 * Models a JSON object carrying a user's identity, contact and credential fields plus an
 * "Estudiantes" array, which Gson turns into a list of the inner Estudiante class. Gson fills the
 * private fields directly through the @SerializedName keys, so the getters, setters and chaining
 * with* methods serve application code only. No method validates or transforms a value. Numeric
 * and flag fields are boxed, so any key missing from the JSON leaves null rather than 0 or false.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonLogin {

    /**
     * Boxed Integer: a missing "UsuarioId" key yields null, and auto-unboxing that into an int
     * throws NullPointerException.
     */
    @SerializedName("UsuarioId")
    @Expose
    private Integer usuarioId;
    @SerializedName("Nombre")
    @Expose
    private String nombre;
    /**
     * Holds whatever string arrived under "FotoPerfil"; no decoding or URL building is done here,
     * and this class does not relate it to nombreImagen.
     */
    @SerializedName("FotoPerfil")
    @Expose
    private String fotoPerfil;
    @SerializedName("Apellidos")
    @Expose
    private String apellidos;
    @SerializedName("Telefono")
    @Expose
    private String telefono;
    @SerializedName("Celular")
    @Expose
    private String celular;
    @SerializedName("Username")
    @Expose
    private String username;
    /**
     * Serialized back under "Password" like any other exposed field whenever it is non-null, since
     * Gson omits null fields by default, so clear it before turning a JsonLogin into JSON if it
     * must not be sent.
     */
    @SerializedName("Password")
    @Expose
    private String password;
    /**
     * Integer code stored as received, with no range check in this class.
     */
    @SerializedName("TipoSession")
    @Expose
    private Integer tipoSession;
    @SerializedName("NombreImagen")
    @Expose
    private String nombreImagen;
    @SerializedName("Ci")
    @Expose
    private String ci;
    @SerializedName("Estudiantes")
    @Expose
    private List<Estudiante> estudiantes = null;

    public Integer getUsuarioId() {
        return usuarioId;
    }

    public void setUsuarioId(Integer usuarioId) {
        this.usuarioId = usuarioId;
    }

    /**
     * Sets the field and returns this instance, so several with* calls can build one object in a
     * single expression, e.g. new JsonLogin().withUsername(u).withPassword(p).
     */
    public JsonLogin withUsuarioId(Integer usuarioId) {
        this.usuarioId = usuarioId;
        return this;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public JsonLogin withNombre(String nombre) {
        this.nombre = nombre;
        return this;
    }

    public String getFotoPerfil() {
        return fotoPerfil;
    }

    public void setFotoPerfil(String fotoPerfil) {
        this.fotoPerfil = fotoPerfil;
    }

    public JsonLogin withFotoPerfil(String fotoPerfil) {
        this.fotoPerfil = fotoPerfil;
        return this;
    }

    public String getApellidos() {
        return apellidos;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public JsonLogin withApellidos(String apellidos) {
        this.apellidos = apellidos;
        return this;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public JsonLogin withTelefono(String telefono) {
        this.telefono = telefono;
        return this;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public JsonLogin withCelular(String celular) {
        this.celular = celular;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public JsonLogin withUsername(String username) {
        this.username = username;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public JsonLogin withPassword(String password) {
        this.password = password;
        return this;
    }

    public Integer getTipoSession() {
        return tipoSession;
    }

    public void setTipoSession(Integer tipoSession) {
        this.tipoSession = tipoSession;
    }

    public JsonLogin withTipoSession(Integer tipoSession) {
        this.tipoSession = tipoSession;
        return this;
    }

    public String getNombreImagen() {
        return nombreImagen;
    }

    public void setNombreImagen(String nombreImagen) {
        this.nombreImagen = nombreImagen;
    }

    public JsonLogin withNombreImagen(String nombreImagen) {
        this.nombreImagen = nombreImagen;
        return this;
    }

    public String getCi() {
        return ci;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public JsonLogin withCi(String ci) {
        this.ci = ci;
        return this;
    }

    public List<Estudiante> getEstudiantes() {
        return estudiantes;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getEstudiantes().
     */
    public void setEstudiantes(List<Estudiante> estudiantes) {
        this.estudiantes = estudiantes;
    }

    public JsonLogin withEstudiantes(List<Estudiante> estudiantes) {
        this.estudiantes = estudiantes;
        return this;
    }


    /**
     * Inner (non-static) class, so creating one in Java code needs an enclosing JsonLogin
     * instance, as in login.new Estudiante(); each element of the "Estudiantes" array maps to one
     * of these.
     */
    public class Estudiante {

        @SerializedName("EstudianteId")
        @Expose
        private Integer estudianteId;
        @SerializedName("Nombre")
        @Expose
        private String nombre;
        @SerializedName("Apellido")
        @Expose
        private String apellido;
        @SerializedName("Codigo")
        @Expose
        private String codigo;
        /**
         * Boxed Boolean: null when the key is absent, which differs from an explicit false, so
         * test with Boolean.TRUE.equals(...) rather than unboxing.
         */
        @SerializedName("EncuestaInicial")
        @Expose
        private Boolean encuestaInicial;
        /**
         * Uses the same "URL_IMG" key as JsonInformacion.Informacion, kept as an unparsed string.
         */
        @SerializedName("URL_IMG")
        @Expose
        private String uRLIMG;
        /**
         * Raw string from "URL_Encuesta"; nothing here ties it to encuestaInicial.
         */
        @SerializedName("URL_Encuesta")
        @Expose
        private String uRLEncuesta;

        public Integer getEstudianteId() {
            return estudianteId;
        }

        public void setEstudianteId(Integer estudianteId) {
            this.estudianteId = estudianteId;
        }

        public Estudiante withEstudianteId(Integer estudianteId) {
            this.estudianteId = estudianteId;
            return this;
        }

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }

        public Estudiante withNombre(String nombre) {
            this.nombre = nombre;
            return this;
        }

        public String getApellido() {
            return apellido;
        }

        public void setApellido(String apellido) {
            this.apellido = apellido;
        }

        public Estudiante withApellido(String apellido) {
            this.apellido = apellido;
            return this;
        }

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public Estudiante withCodigo(String codigo) {
            this.codigo = codigo;
            return this;
        }

        public String getURLIMG() {
            return uRLIMG;
        }

        public void setURLIMG(String uRLIMG) {
            this.uRLIMG = uRLIMG;
        }

        public Estudiante withURLIMG(String uRLIMG) {
            this.uRLIMG = uRLIMG;
            return this;
        }

        public Boolean getEncuestaInicial() {
            return encuestaInicial;
        }

        public void setEncuestaInicial(Boolean encuestaInicial) {
            this.encuestaInicial = encuestaInicial;
        }

        public Estudiante withEncuestaInicial(Boolean encuestaInicial) {
            this.encuestaInicial = encuestaInicial;
            return this;
        }

        public String getURLEncuesta() {
            return uRLEncuesta;
        }

        public void setURLEncuesta(String uRLEncuesta) {
            this.uRLEncuesta = uRLEncuesta;
        }

        public Estudiante withURLEncuesta(String uRLEncuesta) {
            this.uRLEncuesta = uRLEncuesta;
            return this;
        }

    }

}
