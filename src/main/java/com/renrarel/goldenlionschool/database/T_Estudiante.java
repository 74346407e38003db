/*
 * Keeps the SQLite schema of the student table and the calls that insert, read, update and delete
 * its rows. Conexion calls the static onCreate and onUpgrade while it opens the database. Each
 * instance owns its own Conexion and asks it for a readable or writable database on every call.
 * The table and column constants are also used elsewhere, for example to empty the table on
 * sign-out.
 */
package com.renrarel.goldenlionschool.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class T_Estudiante {
    private Conexion conexion;

    public  static final  String TABLE = "T_Estudiante";
    public static final String ID = "EstudianteId";
    public static final String NOMBRE = "Nombre";
    public static final String APELLIDO = "Apellido";
    public static final String CODIGO = "Codigo";
    public static final String URL_IMAGEN = "URL_IMG";
    public static final String ENCUESTA_INICIAL = "EncuestaInicial";
    public static final String URL_ENCUESTA = "URL_Encuesta";
    public T_Estudiante(Context context) {
        conexion = new Conexion(context);
    }

//CREAMOS LA TABLA
    public static void onCreate(SQLiteDatabase db) {
        // An ID declared INTEGER PRIMARY KEY becomes SQLite's rowid alias, so it is unique. IF NOT
        // EXISTS lets onUpgrade call this again right after its DROP.
        String createTable = "CREATE TABLE IF NOT EXISTS "+ TABLE + " (" +
                ""+ ID +" INTEGER PRIMARY KEY , "+
                ""+ NOMBRE +" TEXT,"+
                ""+ APELLIDO +" TEXT,"+
                "" + CODIGO +" TEXT,"+
                ""+ URL_IMAGEN +" TEXT,"+
                ""+ ENCUESTA_INICIAL +" NUMERIC,"+
                ""+ URL_ENCUESTA +" TEXT" +
                ")";
        db.execSQL(createTable);//ejecuta un comando
    }
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change throws away every stored student before the table is built again.
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
//AGREGAR UN ESTUDIANTE
    public void addEstudiante( Integer EstudianteId, String Nombre, String Apellido,
                               String Codigo ,String URL_IMAGEN, boolean ENCUESTA_INCIAL, String URL_ENCUESTA){

        ContentValues contentValues = new ContentValues();
        contentValues.put(ID,EstudianteId);
        contentValues.put(NOMBRE,Nombre);
        contentValues.put(APELLIDO,Apellido);
        contentValues.put(CODIGO,Codigo);
        contentValues.put(T_Estudiante.URL_IMAGEN, URL_IMAGEN);
        // The boolean is bound as 1 or 0 into the NUMERIC column.
        contentValues.put(ENCUESTA_INICIAL,ENCUESTA_INCIAL);
        contentValues.put(T_Estudiante.URL_ENCUESTA,URL_ENCUESTA);
        SQLiteDatabase db = conexion.getWritableDatabase();
        // replace runs INSERT OR REPLACE. A row that already has the same EstudianteId is deleted
        // and written anew, so two calls with id 7 leave one row holding the second call's values.
        db.replace(TABLE,null,contentValues);
    }

    //obtener todos los datos dentro de la base de datos
    public Cursor getAllEstudiante(){
        // The columns follow the CREATE order, so cursor column 0 is the id and column 6 is the
        // survey URL. The caller owns the returned cursor and must close it.
        String[] columnas = {ID,NOMBRE,APELLIDO,CODIGO,URL_IMAGEN,ENCUESTA_INICIAL,URL_ENCUESTA};
        SQLiteDatabase db = conexion.getReadableDatabase();
        Cursor cursor = db.query(TABLE,columnas,null,null,null,null,null);
        return cursor;
    }
    //obtener un dato
    public Cursor getEstudiante(String Id){
        String[] columnas = {ID,NOMBRE,APELLIDO,
                CODIGO,URL_IMAGEN,ENCUESTA_INICIAL,URL_ENCUESTA};
        SQLiteDatabase db = conexion.getReadableDatabase();
        // The id is bound as an argument. An id with no matching row gives an empty cursor.
        String selection=ID+"=?";
        String[] args = {Id};
        Cursor cursor = db.query(TABLE,columnas,selection,args,null,null,null);
        return cursor;
    }
    //eliminamos un estudiante de la base de datos SQLITE
    public void deleteEstudiante(String Id){
        SQLiteDatabase db = conexion.getWritableDatabase();
        db.delete(TABLE,ID+"=?",new String[]{Id});
    }

    public void updateEstudiante(Integer EstudianteId, String Nombre, String Apellido,
                                 String Codigo ,String URL_IMAGEN, boolean ENCUESTA_INCIAL, String URL_ENCUESTA){
        final String where = ID + "=?";
        // The id is sent as text. The id column is not in cv, so the key never changes. A null id
        // becomes the text "null" and updates no row.
        final String[] whereArgs = {EstudianteId+""};
        ContentValues cv = new ContentValues();
        cv.put(NOMBRE,Nombre);
        cv.put(APELLIDO,Apellido);
        cv.put(CODIGO,Codigo);
        cv.put(T_Estudiante.URL_IMAGEN, URL_IMAGEN);
        cv.put(ENCUESTA_INICIAL,ENCUESTA_INCIAL);
        cv.put(T_Estudiante.URL_ENCUESTA,URL_ENCUESTA);
        SQLiteDatabase db = conexion.getWritableDatabase();
        db.update(TABLE,cv,where,whereArgs);
    }

    //actualizar nombre de la imagen
    public void updateImagenEstudiante(Integer EstudianteId, String URL_IMAGEN){
        final String where = ID + "=?";
        final String[] whereArgs = {EstudianteId+""};
        ContentValues cv = new ContentValues();
        // Only the image column is written, and every other column keeps its value.
        cv.put(T_Estudiante.URL_IMAGEN, URL_IMAGEN);
        SQLiteDatabase db = conexion.getWritableDatabase();
        db.update(TABLE,cv,where,whereArgs);
    }
}
