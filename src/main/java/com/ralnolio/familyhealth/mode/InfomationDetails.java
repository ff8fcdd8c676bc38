/*
 * Detail of one item: content fields, tags, times, a give count and flag, author identity and
 * status fields, a TopicDetails list, and the top-level comments in getDataList. Each Leve1Comment
 * owns its replies in child and keeps childCount and childPage counters beside them. All four
 * classes implement Serializable, so a whole detail with its comment tree can be written by Java
 * serialization.
 */
package com.ralnolio.familyhealth.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfomationDetails implements Serializable {

    private int infoId;
    private int typeCont;
    private String title;
    private String brief;
    private String content;
    private String pageUrl;
    private String shareUrl;
    private String videoUrl;
    private String matterImgUrl;
    private List<String> tagList;
    private String publishTime;
    private String updateTime;
    /**
     * Starts true and has no setter, so an object whose isOnline is never assigned reports true.
     */
    private boolean isOnline = true;
    private int giveCount;
    private boolean isGive;
    private String nickName;
    private String headUrl;
    private String portraitUrl;
    /**
     * Has its own setter and is kept apart from dataList. The count is not derived from the list
     * size, so adding a comment to the list leaves it unchanged.
     */
    private int totalNumberOfComments;
    private int userId;
    private long sockpuppetUserId;
    private int userType;
    private boolean attentionStatus;
    private int verifyStatus;
    private int visibleStatus;
    /**
     * Its element type is the inner class TopicDetails, so each element carries a reference to an
     * enclosing InfomationDetails.
     */
    private List<TopicDetails> topicDetails;
    /**
     * The class never assigns this field and has no setter, so it stays null unless it is filled
     * from outside the class.
     */
    private List<Leve1Comment> dataList;

    public int getInfoId() {
        return infoId;
    }

    public int getTypeCont() {
        return typeCont;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent() {
        return content;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getMatterImgUrl() {
        return matterImgUrl;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public int getGiveCount() {
        return giveCount;
    }

    public void setGiveCount(int giveCount) {
        this.giveCount = giveCount;
    }

    public boolean isGive() {
        return isGive;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public int getTotalNumberOfComments() {
        return totalNumberOfComments;
    }

    public void setTotalNumberOfComments(int totalNumberOfComments) {
        this.totalNumberOfComments = totalNumberOfComments;
    }

    public int getUserId() {
        return userId;
    }

    public long getSockpuppetUserId() {
        return sockpuppetUserId;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isAttentionStatus() {
        return attentionStatus;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public int getVisibleStatus() {
        return visibleStatus;
    }

    public List<TopicDetails> getTopicDetails() {
        return topicDetails;
    }

    public void setTopicDetails(List<TopicDetails> topicDetails) {
        this.topicDetails = topicDetails;
    }

    public List<Leve1Comment> getDataList() {
        return dataList;
    }

    /**
     * Top-level comment with its own give count and flag, a reply count, a reply page number and
     * the reply list. Equality and the hash code depend only on id.
     */
    public static class Leve1Comment implements Serializable {

        private int id;
        private int userId;
        private String nickName;
        private String headUrl;
        private String content;
        private String createTime;
        private int giveCount;
        private boolean isGive;
        private int childCount;
        /**
         * Starts at 1, not 0, and has a setter, so the page number reads 1 until a caller changes
         * it.
         */
        private int childPage = 1;
        /**
         * Starts as an empty ArrayList and has no setter, so getChild on a newly constructed
         * comment returns a list that callers can add replies to directly.
         */
        private List<Leve2Comment> child = new ArrayList<>();

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getGiveCount() {
            return giveCount;
        }

        public void setGiveCount(int giveCount) {
            this.giveCount = giveCount;
        }

        public boolean isGive() {
            return isGive;
        }

        public void setGive(boolean isGive) {
            this.isGive = isGive;
        }

        public int getChildCount() {
            return childCount;
        }

        public void setChildCount(int childCount) {
            this.childCount = childCount;
        }

        public int getChildPage() {
            return childPage;
        }

        public void setChildPage(int childPage) {
            this.childPage = childPage;
        }

        public List<Leve2Comment> getChild() {
            return child;
        }

        @Override
        public boolean equals(Object o) {
            // Equal when o is a Leve1Comment or a subclass with the same id, whatever the content
            // or replies; null fails instanceof and gives false. For example, two objects with id
            // 42 but different text compare equal, so a list's contains or indexOf finds one by
            // means of the other.
            return o instanceof Leve1Comment && ((Leve1Comment) o).id == id;
        }

        @Override
        public int hashCode() {
            // Returns id itself, which keeps it consistent with equals because equal ids give
            // equal hash codes. Changing id through setId while the comment sits in a HashSet or
            // is used as a HashMap key leaves it in the wrong bucket.
            return id;
        }

        /**
         * Reply under a Leve1Comment. arguedName is its only field that the parent lacks, and the
         * only one without a setter. Unlike the parent, it keeps Object's identity-based equals.
         */
        public static class Leve2Comment implements Serializable {

            private int id;
            private int userId;
            private String nickName;
            private String headUrl;
            private String arguedName;
            private String content;
            private String createTime;
            private int giveCount;
            private boolean isGive;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public String getArguedName() {
                return arguedName;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getGiveCount() {
                return giveCount;
            }

            public void setGiveCount(int giveCount) {
                this.giveCount = giveCount;
            }

            public boolean isGive() {
                return isGive;
            }

            public void setGive(boolean isGive) {
                this.isGive = isGive;
            }
        }
    }

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing
     * InfomationDetails. Serializing a TopicDetails therefore also writes that enclosing object,
     * which works because InfomationDetails is Serializable.
     */
    public class TopicDetails implements Serializable {

        private long id;
        private String title;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
