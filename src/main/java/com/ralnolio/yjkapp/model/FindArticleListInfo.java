/*
 * The outer class holds no state and only encloses FindNewsInfo, a read-only article record of
 * image URLs, title, content URL, creation time, id, name, type icon and type name, an int layType
 * and a summary.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class FindArticleListInfo implements Serializable {

    /**
     * A separate type from the FindNewsInfo nested in FindNewsListInfo; the two share a name but
     * not their fields.
     */
    public static class FindNewsInfo implements Serializable {
        private List<String> imgUrlList;
        private String title;
        private String contentUrl;
        private String createTime;
        private int id;
        private String name;
        private String typeIcon;
        private String typeName;
        private int layType;
        private String summary;
        public List<String> getImgUrlList() { return imgUrlList; }
        public String getTitle() { return title; }
        public String getContentUrl() { return contentUrl; }
        public String getCreateTime() { return createTime; }
        public int getId() { return id; }
        public String getName() { return name; }
        public String getTypeIcon() { return typeIcon; }
        public String getTypeName() { return typeName; }
        public int getLayType() { return layType; }
        public String getSummary() { return summary; }
    }
}
