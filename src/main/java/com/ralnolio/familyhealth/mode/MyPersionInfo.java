/*
 * Holds a user's profile data: nickname, portrait URL, introduction, three counters, a list of tag
 * objects and a flag. Nothing in the class assigns these fields, so they keep Java defaults (null,
 * 0, false) until filled from outside, for example by reflection.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class MyPersionInfo {

    private String userNickName;
    private String userPortraitUrl;
    private String introduction;
    private int praiseTotal;
    private int attentionUserTotal;
    private int fansTotal;
    /**
     * May be null when nothing fills it, and each element carries only a name.
     */
    private List<TalentTags> talentTags;
    private boolean attentionStatus;

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserPortraitUrl() {
        return userPortraitUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getPraiseTotal() {
        return praiseTotal;
    }

    public int getAttentionUserTotal() {
        return attentionUserTotal;
    }

    public int getFansTotal() {
        return fansTotal;
    }

    public List<TalentTags> getTalentTags() {
        return talentTags;
    }

    public boolean isAttentionStatus() {
        return attentionStatus;
    }

    public static class TalentTags {

        private String name;

        public String getName() {
            return name;
        }
    }
}
