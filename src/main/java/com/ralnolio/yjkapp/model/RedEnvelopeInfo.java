/*
 * Holds an int isOnline code, a visitUrl String and an int id, each set and read through plain
 * accessors with no checks.
 */
package com.ralnolio.yjkapp.model;

public class RedEnvelopeInfo {

    private int isOnline;
    private String visitUrl;
    private int id;

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public String getVisitUrl() {
        return visitUrl;
    }

    public void setVisitUrl(String visitUrl) {
        this.visitUrl = visitUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
