/*
 * Holds the body Gson parses from the device registration POST: a numeric code, a success value
 * kept as a string, and a message.
 */
package com.dorbelio.estadosubte.api.response;

import com.google.gson.annotations.SerializedName;

public class DevicesResponse
{
    @SerializedName ("code")
    Integer code;

    @SerializedName("success")
    String success;

    @SerializedName("message")
    String message;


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
}
