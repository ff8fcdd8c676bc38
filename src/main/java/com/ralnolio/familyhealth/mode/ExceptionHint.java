/*
 * Read-only title and content pair.
 */
package com.ralnolio.familyhealth.mode;

public class ExceptionHint {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
