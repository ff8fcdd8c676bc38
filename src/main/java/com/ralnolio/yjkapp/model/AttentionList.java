/*
 * Serializable list of Attention entries, each with an int type, a string id, nickname and
 * portrait URL, and a list of tag strings.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class AttentionList implements Serializable {
    private List<Attention> dataList;
    public List<Attention> getDataList() { return dataList; }

    public static class Attention implements Serializable {
        private int type;
        private String id;
        private String nickname;
        private String portaitUrl;
        /**
         * tags may be null, since no default list is created.
         */
        private List<String> tags;
        public int getType() { return type; }
        public String getId() { return id; }
        public String getNickname() { return nickname; }
        public String getPortaitUrl() { return portaitUrl; }
        public List<String> getTags() { return tags; }
    }
}
