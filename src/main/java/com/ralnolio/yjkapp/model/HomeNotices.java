/*
 * Holds a list of notices, each carrying only a content string; both the list and any content read
 * null when unset.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class HomeNotices implements Serializable {
    private List<Notices> list;
    public List<Notices> getList() { return list; }

    public static class Notices implements Serializable {
        private String content;
        public String getContent() { return content; }
    }
}
