/*
 * Holds a list of menu entries, each an icon string, a name and an int type; getList returns the
 * stored list, or null if unset.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class ClassifyMenu implements Serializable {
    private List<ClassMenu> list;
    public List<ClassMenu> getList() { return list; }

    public static class ClassMenu implements Serializable {
        private String icon;
        private String name;
        private int type;
        public String getIcon() { return icon; }
        public String getName() { return name; }
        public int getType() { return type; }
    }
}
