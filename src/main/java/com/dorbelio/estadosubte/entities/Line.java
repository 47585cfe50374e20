/*
 * Holds one line's details as Gson fills them, read only through getters. The snake_case JSON keys
 * map to the fields marked SerializedName, and the other fields map by their own names.
 */
package com.dorbelio.estadosubte.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A line's details: its headers, its schedules and its trip duration in minutes.
 */
public class Line {

    private String headers;
    @SerializedName("schedule_week")
    private String scheduleWeek;
    @SerializedName("schedule_saturday")
    private String scheduleSaturday;
    @SerializedName("schedule_sunday")
    private String scheduleSunday;
    /**
     * Stays 0 when the JSON has no duration.
     */
    private int duration;

    public String getHeaders() {
        return headers;
    }

    public String getScheduleWeek() {
        return scheduleWeek;
    }

    public String getScheduleSaturday() {
        return scheduleSaturday;
    }

    public String getScheduleSunday() {
        return scheduleSunday;
    }

    public int getDuration() {
        return duration;
    }
}
