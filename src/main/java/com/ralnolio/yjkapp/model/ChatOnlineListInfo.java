/*
 * Wraps a list of ChatOnlineInfo entries. Each entry describes one listed person by age, city,
 * mcId, nickname, portrait URL, and a price with its text. The classes here only store and return
 * values; nothing is checked or converted.
 */
package com.ralnolio.yjkapp.model;

import java.util.List;

public class ChatOnlineListInfo {

    /**
     * Non-static inner class, so creating one with new needs an enclosing ChatOnlineListInfo
     * instance.
     */
    public class ChatOnlineInfo {

        private int age;
        private String city;
        private String mcId;
        private String nickname;
        private String portraitUrl;
        /**
         * price is a plain int and priceDesc a separate string; nothing here keeps the two in
         * step.
         */
        private int price;
        private String priceDesc;

        public String getMcId() {
            return mcId;
        }

        public void setMcId(String mcId) {
            this.mcId = mcId;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public void setPortraitUrl(String portraitUrl) {
            this.portraitUrl = portraitUrl;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getPriceDesc() {
            return priceDesc;
        }

        public void setPriceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
        }
    }

    /**
     * Stays null until setOnlineList is called, so callers must check it before iterating.
     */
    private List<ChatOnlineInfo> onlineList;

    public List<ChatOnlineInfo> getOnlineList() {
        return onlineList;
    }

    public void setOnlineList(List<ChatOnlineInfo> onlineList) {
        this.onlineList = onlineList;
    }
}
