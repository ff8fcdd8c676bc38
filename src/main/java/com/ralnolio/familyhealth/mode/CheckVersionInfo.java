package com.ralnolio.familyhealth.mode;

/**
 * Read-only version check result: version text, description, URL and a force flag.
 */
public class CheckVersionInfo {

    private String version;
    private String description;
    private String url;
    private boolean isForce;

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForce() {
        return isForce;
    }
}
