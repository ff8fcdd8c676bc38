/*
 * Describes a chat service offer as a three-level tree: the root has a nickname, portrait URL,
 * state text and a list of items; each item has price and duration numbers and a list of combo
 * options; each combo has its own price. Every getter returns the stored object, so a list handed
 * out is the one inside this tree. A combo's selection flag is the only value that can change
 * after creation.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class ChatServiceItemInfo implements Serializable {
    private List<ItemInfo> items;
    private String nickname;
    private String portraitUrl;
    private String state;
    public List<ItemInfo> getItems() { return items; }
    public String getNickname() { return nickname; }
    public String getPortraitUrl() { return portraitUrl; }
    public String getState() { return state; }

    public static class ItemInfo implements Serializable {
        private int type;
        private int duration;
        private String explain;
        private int id;
        private List<ComboInfo> list;
        /**
         * Duration, maxDuration and step are stored independently; nothing here checks that one
         * bounds or divides another.
         */
        private int maxDuration;
        private String name;
        private int price;
        private int step;
        public int getType() { return type; }
        public int getDuration() { return duration; }
        public String getExplain() { return explain; }
        public int getId() { return id; }
        public List<ComboInfo> getList() { return list; }
        public int getMaxDuration() { return maxDuration; }
        public String getName() { return name; }
        public int getPrice() { return price; }
        public int getStep() { return step; }

        public static class ComboInfo implements Serializable {
            private boolean select;
            private String explain;
            private int id;
            private int price;
            private String name;
            private String remark;
            public boolean isSelect() { return select; }
            /**
             * Changes the combo in place, so every holder of the same list sees the new selection.
             */
            public void setSelect(boolean select) { this.select = select; }
            public String getExplain() { return explain; }
            public int getId() { return id; }
            public int getPrice() { return price; }
            public String getName() { return name; }
            public String getRemark() { return remark; }
        }
    }
}
