/*
 * Holds the parsed body of both status requests, the full list and the latest list, with the same
 * code, success and message fields as the other responses.
 */
package com.dorbelio.estadosubte.api.response;

import com.google.gson.annotations.SerializedName;
import com.dorbelio.estadosubte.entities.Status;

import java.util.ArrayList;

public class StatusesResponse
{
    @SerializedName ("code")
    Integer code;

    @SerializedName("success")
    String success;

    @SerializedName("message")
    String message;

    /**
     * Gson leaves this null when the body has no "statuses" key.
     */
    @SerializedName("statuses")
    ArrayList<Status> statuses;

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

    public ArrayList<Status> getStatuses()
    {
        return statuses;
    }
}
