/*
 * Serializable wrapper around a list of MarketCamList entries, each holding a campaign id plus a
 * URL, title, banner, comment and time as strings.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class ActiveList implements Serializable {
    /**
     * Null unless it is filled; nothing here creates an empty list.
     */
    private List<MarketCamList> marketCamList;
    public List<MarketCamList> getMarketCamList() { return marketCamList; }

    public static class MarketCamList implements Serializable {
        private int marketCampaignId;
        private String campaignUrl;
        private String title;
        private String bannerUrl;
        private String comment;
        private String time;
        public int getMarketCampaignId() { return marketCampaignId; }
        public String getCampaignUrl() { return campaignUrl; }
        public String getTitle() { return title; }
        public String getBannerUrl() { return bannerUrl; }
        public String getComment() { return comment; }
        public String getTime() { return time; }
    }
}
