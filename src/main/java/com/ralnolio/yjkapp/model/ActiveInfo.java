/*
 * Serializable holder for an activity entry: a nested MarketAd with its link, title and id, plus a
 * campaign id and a new-user flag. All fields are read through getters only.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class ActiveInfo implements Serializable {
    private MarketAd marketAd;
    private int marketCampaignId;
    private boolean newUser;
    public MarketAd getMarketAd() { return marketAd; }
    public int getMarketCampaignId() { return marketCampaignId; }
    public boolean isNewUser() { return newUser; }

    public static class MarketAd implements Serializable {
        private String adUrl;
        private String title;
        private int mId;
        public int getmId() { return mId; }
        public String getAdUrl() { return adUrl; }
        public String getTitle() { return title; }
    }
}
