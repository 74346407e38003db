package com.renrarel.goldenlionschool.retrofit;

/**
 * Direccion del servidor del colegio; baseUrlJS va delante de la URL de un boletin.
 */
public class BaseUrl {
    public static String baseUrl = System.getProperty("goldenlion.url", "http://localhost:8080/");
    /**
     * Copied once at class load; later changes to baseUrl do not reach it.
     */
    public static String baseUrlJS = baseUrl;
}
