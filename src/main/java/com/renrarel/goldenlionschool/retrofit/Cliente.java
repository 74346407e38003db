/*
 * Hands out one shared Retrofit service that uses Gson conversion. The service is built lazily and
 * rebuilt when BaseUrl.baseUrl no longer equals the url it was built from.
 */
package com.renrarel.goldenlionschool.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Cliente {
    private static String url;
    private static GoldenLionService service;

    public static GoldenLionService getClient() {
        // Comparing against the stored url means a change to BaseUrl.baseUrl takes effect on the
        // next getClient call.
        if (service == null || !BaseUrl.baseUrl.equals(url)) {
            url = BaseUrl.baseUrl;
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(GoldenLionService.class);
        }
        return service;
    }
}
