/*
 * Holds a list of label entries under labelLibs, each a read-only record of an id, an int isCheck,
 * content and icon URLs, a label name and a remark.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class LabelListInfo implements Serializable {
    private List<LabelInfo> labelLibs;
    public List<LabelInfo> getLabelLibs() { return labelLibs; }

    public static class LabelInfo implements Serializable {
        private int id;
        /**
         * An int, not a boolean, so callers must compare it against a value.
         */
        private int isCheck;
        private String contentUrl;
        private String iconUrl;
        private String labelName;
        private String remark;
        public int getId() { return id; }
        public int getIsCheck() { return isCheck; }
        public String getContentUrl() { return contentUrl; }
        public String getIconUrl() { return iconUrl; }
        public String getLabelName() { return labelName; }
        public String getRemark() { return remark; }
    }
}
