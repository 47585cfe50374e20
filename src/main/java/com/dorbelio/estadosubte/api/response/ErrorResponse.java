/*
 * Reads only the numeric code field from a JSON body; Gson ignores any other keys.
 */
package com.dorbelio.estadosubte.api.response;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse
{
    @SerializedName ("code")
    Integer code;


    public Integer getCode()
    {
        return code;
    }
}
