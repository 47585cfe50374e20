/*
 * Holds one line's status as Gson fills it, with read-only getters. Fields missing from the JSON
 * stay null, or 0 for problem.
 */
package com.dorbelio.estadosubte.entities;

/**
 * One line's status as the API sends it. problem is 1 when the line has a problem.
 */
public class Status {

    private String line;
    private String status;
    private int problem;

    public String getLine() {
        return line;
    }

    public String getStatus() {
        return status;
    }

    public int getProblem() {
        return problem;
    }
}
