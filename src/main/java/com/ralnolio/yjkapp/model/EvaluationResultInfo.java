/*
 * Read-only pair of a content URL and a result string, each null until assigned.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class EvaluationResultInfo implements Serializable {
    private String contentUrl;
    private String result;
    public String getContentUrl() { return contentUrl; }
    public String getResult() { return result; }
}
