/*
 * Wraps a list of feedback entries under sysNoticeFeedback, each a read-only set of content,
 * creation time and title strings plus an int code that reads 0 when unset.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class FeedbackListInfo implements Serializable {
    private List<FeedbackInfo> sysNoticeFeedback;
    public List<FeedbackInfo> getSysNoticeFeedback() { return sysNoticeFeedback; }

    public static class FeedbackInfo implements Serializable {
        private String content;
        private String createTime;
        private String title;
        private int code;
        public String getContent() { return content; }
        public String getCreateTime() { return createTime; }
        public String getTitle() { return title; }
        public int getCode() { return code; }
    }
}
