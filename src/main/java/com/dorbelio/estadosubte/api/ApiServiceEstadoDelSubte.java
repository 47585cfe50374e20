/*
 * Declares the Retrofit calls made to the status API. There is one form POST that registers a
 * device's notification settings for a line, and there are GET calls for statuses, a single line,
 * stations and transfers. Every method sends the API key in the x-access-apikey header and returns
 * void. Each delivers its parsed response or its error through the Callback, so the calls run
 * asynchronously.
 */
package com.dorbelio.estadosubte.api;

import com.dorbelio.estadosubte.api.response.DevicesResponse;
import com.dorbelio.estadosubte.api.response.LinesResponse;
import com.dorbelio.estadosubte.api.response.StationsResponse;
import com.dorbelio.estadosubte.api.response.StatusesResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface ApiServiceEstadoDelSubte
{
    /**
     * Fields are sent form-encoded. The flags for push, sound, silence and each weekday are ints,
     * and silence_from and silence_to are strings passed through as given.
     */
    @FormUrlEncoded
    @POST("/devices")
    void postDevice(@Header("x-access-apikey") String apiKey,
                    @Field("line") String line,
                    @Field("fcm_token") String fcmToken,
                    @Field("push") int push,
                    @Field("sound") int sound,
                    @Field("silence") int silence,
                    @Field("silence_from") String silenceFrom,
                    @Field("silence_to") String silenceTo,
                    @Field("monday") int monday,
                    @Field("tuesday") int tuesday,
                    @Field("wednesday") int wednesday,
                    @Field("thursday") int thursday,
                    @Field("friday") int friday,
                    @Field("saturday") int saturday,
                    @Field("sunday") int sunday,
                    Callback<DevicesResponse> callback);

    @GET("/statuses")
    void getStatuses(@Header("x-access-apikey") String apiKey,
                     Callback<StatusesResponse> callback);

    @GET("/statuses/latest")
    void getLastStatuses(@Header("x-access-apikey") String apiKey,
                         Callback<StatusesResponse> callback);

    /**
     * The line value is put into the path, so "h" requests /lines/h.
     */
    @GET("/lines/{line}")
    void getLine(@Header("x-access-apikey") String apiKey,
                 @Path("line") String line,
                 Callback<LinesResponse> callback);

    @GET("/stations")
    void getStations(@Header("x-access-apikey") String apiKey,
                     Callback<StationsResponse> callback);

    /**
     * Typed as Object, so Gson produces generic maps and lists instead of a response class.
     */
    @GET("/transfers")
    void getTransfers(@Header("x-access-apikey") String apiKey,
                      Callback<Object> object);

}
