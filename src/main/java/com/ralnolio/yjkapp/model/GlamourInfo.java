/*
 * Holds a group with its own id and name plus a list of theme entries, each with a separate id, a
 * name and a picture URL; all values are read-only.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class GlamourInfo implements Serializable {
    private int id;
    private List<GlamourThemeInfo> list;
    private String name;
    public int getId() { return id; }
    public List<GlamourThemeInfo> getList() { return list; }
    public String getName() { return name; }

    public static class GlamourThemeInfo implements Serializable {
        private int id;
        private String name;
        private String picUrl;
        public int getId() { return id; }
        public String getName() { return name; }
        public String getPicUrl() { return picUrl; }
    }
}
