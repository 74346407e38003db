package com.renrarel.goldenlionschool.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the SQLite file DB_KINDA at schema version 1. onUpgrade runs only when the version handed
 * to the helper rises above the stored one.
 */
public class Conexion extends SQLiteOpenHelper {
    private static final int VERSION = 1;//Version de la base de datos
    private static final String DATABASE = "DB_KINDA";
    public Conexion(Context context ) {
        super(context, DATABASE, null, VERSION);
    }
    //    Aqui se crean las tablas
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Table creation is delegated so that the schema stays next to the column names it uses.
        T_Estudiante.onCreate(db);
    }
//    Borrar las tablas si es que ya existen
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops and recreates the student table, so every stored student row is lost on
        // a version change.
        T_Estudiante.onUpgrade(db,oldVersion,newVersion);
    }
}
