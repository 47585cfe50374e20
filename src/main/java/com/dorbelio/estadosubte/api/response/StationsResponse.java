/*
 * Holds the parsed body of the stations request: a numeric code, a success value kept as a string,
 * a message and the list of Station objects.
 */
package com.dorbelio.estadosubte.api.response;

import com.google.gson.annotations.SerializedName;
import com.dorbelio.estadosubte.entities.Station;

import java.util.ArrayList;

public class StationsResponse
{
    @SerializedName ("code")
    Integer code;

    @SerializedName("success")
    String success;

    @SerializedName("message")
    String message;

    /**
     * This is null rather than empty when the body has no "stations" key, because Gson leaves
     * absent fields unset.
     */
    @SerializedName("stations")
    ArrayList<Station> stations;

    public Integer getCode()
    {
        return code;
    }

    public String getSuccess()
    {
        return success;
    }

    public String getMessage()
    {
        return message;
    }

    public ArrayList<Station> getStations()
    {
        return stations;
    }
}
