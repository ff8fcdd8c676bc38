/*
 * One user card with ids, a type, profile text, image URLs, a tag list and an attention flag.
 * Every field is read-only except isAttention, which setAttention can flip so the card reflects a
 * change without building a new object.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class HomeAttentionList {

    private int userId;
    private int sockpuppetUserId;
    private int userType;
    private String nickName;
    private String portraitUrl;
    private String introduction;
    private List<String> matterImgUrls;
    private List<TalentTags> talentTags;
    private boolean isAttention;

    public int getUserId() {
        return userId;
    }

    public int getSockpuppetUserId() {
        return sockpuppetUserId;
    }

    public int getUserType() {
        return userType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public List<String> getMatterImgUrls() {
        return matterImgUrls;
    }

    public List<TalentTags> getTalentTags() {
        return talentTags;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }

    /**
     * Wraps a single name. talentTags is a list of these rather than of plain strings, unlike
     * matterImgUrls.
     */
    public static class TalentTags {

        private String name;

        public String getName() {
            return name;
        }
    }
}
