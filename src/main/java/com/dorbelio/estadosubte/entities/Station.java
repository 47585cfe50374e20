/*
 * Holds one station's record as plain mutable fields. The fields are filled one by one, through
 * the all-arguments constructor, or by Gson from JSON. Unannotated fields bind to JSON keys
 * spelled like the field, and the three annotated ones bind to snake_case keys.
 */
package com.dorbelio.estadosubte.entities;

import com.google.gson.annotations.SerializedName;

import java.sql.Timestamp;

public class Station {

    private int id;
    private String type;
    private String name;
    private String line;
    private String branch;
    /**
     * Coordinates are kept as text, so nothing here parses or range-checks them; a value such as
     * "-58.38" is stored exactly as received.
     */
    private String longitude;
    private String latitude;
    private String intersection;
    /**
     * Gson reads and writes this field under the key bus_lines_direction_1 instead of the Java
     * name.
     */
    @SerializedName("bus_lines_direction_1")
    private String busLinesDirection1;
    @SerializedName("bus_lines_direction_2")
    private String busLinesDirection2;
    /**
     * Bound to creation_timestamp, and left null when that key is absent from the JSON.
     */
    @SerializedName("creation_timestamp")
    private Timestamp creationTimestamp;

    /**
     * Every field stays at its default (0 or null) until set.
     */
    public Station() {}

    /**
     * Copies each field through the source's getters. Strings are immutable, but the Timestamp is
     * the same object, so setTime on one Station changes the other. A null argument throws
     * NullPointerException at the first getter.
     */
    public Station(Station station) {
        this.id = station.getId();
        this.type = station.getType();
        this.name = station.getName();
        this.line = station.getLine();
        this.branch = station.getBranch();
        this.longitude = station.getLongitude();
        this.latitude = station.getLatitude();
        this.intersection = station.getIntersection();
        this.busLinesDirection1 = station.getBusLinesDirection1();
        this.busLinesDirection2 = station.getBusLinesDirection2();
        this.creationTimestamp = station.getCreationTimestamp();
    }

    /**
     * Stores every argument as given; none is checked, so nulls pass straight through.
     */
    public Station(int id, String type, String name, String line, String branch,
                   String longitude, String latitude, String intersection,
                   String busLinesDirection1, String busLinesDirection2, Timestamp creationTimestamp) {

        this.id = id;
        this.type = type;
        this.name = name;
        this.line = line;
        this.branch = branch;
        this.longitude = longitude;
        this.latitude = latitude;
        this.intersection = intersection;
        this.busLinesDirection1 = busLinesDirection1;
        this.busLinesDirection2 = busLinesDirection2;
        this.creationTimestamp = creationTimestamp;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getIntersection() {
        return intersection;
    }

    public void setIntersection(String intersection) {
        this.intersection = intersection;
    }

    public String getBusLinesDirection1() {
        return busLinesDirection1;
    }

    public void setBusLinesDirection1(String busLinesDirection1) {
        this.busLinesDirection1 = busLinesDirection1;
    }

    public String getBusLinesDirection2() {
        return busLinesDirection2;
    }

    public void setBusLinesDirection2(String busLinesDirection2) {
        this.busLinesDirection2 = busLinesDirection2;
    }

    public Timestamp getCreationTimestamp() {
        return creationTimestamp;
    }

    /**
     * Keeps the caller's reference, so later changes to that Timestamp show through
     * getCreationTimestamp.
     */
    public void setCreationTimestamp(Timestamp creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }
}
