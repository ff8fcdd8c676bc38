/*
 * Immutable event carrying a commenter's nickname, the comment text and the updated comment total.
 * The constructor fixes all three values and there are no setters.
 */
package com.ralnolio.familyhealth.mode.event;

public class HomeAttentionCommentEvent {

    private String nickName;
    private String content;
    private int totalNumberOfComments;

    public HomeAttentionCommentEvent(String nickName, String content, int totalNumberOfComments) {
        this.nickName = nickName;
        this.content = content;
        this.totalNumberOfComments = totalNumberOfComments;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public int getTotalNumberOfComments() {
        return totalNumberOfComments;
    }
}
