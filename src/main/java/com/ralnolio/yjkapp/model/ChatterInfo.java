/*
 * Groups chatters into sections: the root list holds sections, each with a title, a subtitle, a
 * list of more strings and a list of entries keyed by mcId. Getters return stored references, and
 * an entry's online state is the only field that can change after creation.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class ChatterInfo implements Serializable {
    private List<Chatters> chatters;
    public List<Chatters> getChatters() { return chatters; }

    public static class Chatters implements Serializable {
        private List<ChattersList> list;
        private List<String> more;
        private String subtitle;
        private String title;
        public List<ChattersList> getList() { return list; }
        public List<String> getMore() { return more; }
        public String getSubtitle() { return subtitle; }
        public String getTitle() { return title; }

        public static class ChattersList implements Serializable {
            private String mcId;
            private int onlineState;
            private String nickname;
            private String portraitUrl;
            private String remarks;
            public String getMcId() { return mcId; }
            public int getOnlineState() { return onlineState; }
            /**
             * Updates the entry in place, so the change shows in every list that holds it.
             */
            public void setOnlineState(int onlineState) { this.onlineState = onlineState; }
            public String getNickname() { return nickname; }
            public String getPortraitUrl() { return portraitUrl; }
            public String getRemarks() { return remarks; }
        }
    }
}
