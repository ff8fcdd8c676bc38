/*
 * List of topic types, each an int id and a name.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class TopicTypeListInfo implements Serializable {
    private List<TopicTypeInfo> list;
    public List<TopicTypeInfo> getList() { return list; }

    /**
     * Static nested entry; its id is 0 and its name null when missing.
     */
    public static class TopicTypeInfo implements Serializable {
        private int id;
        private String name;
        public int getId() { return id; }
        public String getName() { return name; }
    }
}
