/*
 * Holds the parsed body of the single-line request: a code, a success string, a message and a list
 * of Line objects.
 */
package com.dorbelio.estadosubte.api.response;

import com.google.gson.annotations.SerializedName;
import com.dorbelio.estadosubte.entities.Line;

import java.util.ArrayList;

public class LinesResponse
{
    @SerializedName ("code")
    Integer code;

    @SerializedName("success")
    String success;

    @SerializedName("message")
    String message;

    /**
     * Gson fills this list from the JSON array under the "stations" key, not from a "lines" key.
     */
    @SerializedName("stations")
    ArrayList<Line> lines;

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

    public ArrayList<Line> getLines()
    {
        return lines;
    }
}
