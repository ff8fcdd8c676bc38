/*
 * Three read-only int counts, for likes and follows, answers and comments; each is 0 if never
 * assigned.
 */
package com.ralnolio.familyhealth.mode;

public class MsgInformationNum {

    private int likeAndFollowCount;
    private int answerCount;
    private int commentCount;

    public int getLikeAndFollowCount() {
        return likeAndFollowCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
