/*
 * Holds a title and two separate lists of the same DataList entry type, list and dataList, with no
 * link kept between them, so either can be null while the other is filled. Each entry is a profile
 * with identity, demographic ints, display strings and tags, and only its online state and
 * attention value can be changed after creation.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class ConsultantListInfo implements Serializable {
    private String title;
    private List<DataList> list;
    private List<DataList> dataList;
    public String getTitle() { return title; }
    public List<DataList> getList() { return list; }
    public List<DataList> getDataList() { return dataList; }

    public static class DataList implements Serializable {
        private int onlineState;
        private String id;
        private int attention;
        private int sex;
        private int age;
        private String nickname;
        private String portraitUrl;
        private String signature;
        /**
         * Null when unset, not empty, so check for null before iterating.
         */
        private List<String> tags;
        private String roleType;
        public int getOnlineState() { return onlineState; }
        public void setOnlineState(int onlineState) { this.onlineState = onlineState; }
        public String getId() { return id; }
        public int getAttention() { return attention; }
        public void setAttention(int attention) { this.attention = attention; }
        public int getSex() { return sex; }
        public int getAge() { return age; }
        public String getNickname() { return nickname; }
        public String getPortraitUrl() { return portraitUrl; }
        public String getSignature() { return signature; }
        public List<String> getTags() { return tags; }
        public String getRoleType() { return roleType; }
    }
}
