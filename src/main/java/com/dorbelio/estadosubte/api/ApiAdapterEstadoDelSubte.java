/*
 * Builds the Retrofit REST client for the status API on the first call and returns that same
 * service instance on every later call.
 */
package com.dorbelio.estadosubte.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class ApiAdapterEstadoDelSubte
{
    private static ApiServiceEstadoDelSubte API_SERVICE;

    /**
     * Obtener el servicio basado en retrofitAPI
     *
     * @return ApiServiceEstadoDelSubte - Api Service
     */
    public static ApiServiceEstadoDelSubte getApiService()
    {
        if (API_SERVICE == null)
        {
            // Dates are parsed with a literal T between the date and the time, and with no zone
            // part.
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .create();

            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setConverter(new GsonConverter(gson))
                    .setEndpoint(System.getProperty("estadosubte.api.endpoint", "https://api.transit-status.example"))
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .build();

            API_SERVICE = restAdapter.create(ApiServiceEstadoDelSubte.class);
        }
        return API_SERVICE;
    }
}
