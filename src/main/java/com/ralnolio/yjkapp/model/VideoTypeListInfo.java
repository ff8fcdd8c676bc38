/*
 * List of video types, each an int id and a name.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class VideoTypeListInfo implements Serializable {
    private List<VideoTypeInfo> list;
    public List<VideoTypeInfo> getList() { return list; }

    public static class VideoTypeInfo implements Serializable {
        private int id;
        private String name;
        public int getId() { return id; }
        /**
         * Only the id can be changed; the name is read-only.
         */
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
    }
}
