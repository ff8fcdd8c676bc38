/*
 * Serializable list wrapper whose entries describe short videos or posts, told apart by typeCont.
 * The outer class only holds the list; each VideoInfo is a field bag read and written through
 * accessors, with no field derived from another. Because both classes implement Serializable,
 * every object reachable from their fields, including the InfomationDetails.TopicDetails elements,
 * must also be serializable for Java serialization to succeed.
 */
package com.ralnolio.familyhealth.mode;

import java.io.Serializable;
import java.util.List;

public class VideoListInfo implements Serializable {

    /**
     * Null until set; the setter stores the given list reference, so changes the caller makes to
     * that list show up here.
     */
    private List<VideoInfo> dataList;

    public List<VideoInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<VideoInfo> dataList) {
        this.dataList = dataList;
    }

    /**
     * Static nested, so serializing an entry does not pull in an outer VideoListInfo instance.
     */
    public static class VideoInfo implements Serializable {
        private int infoId;//短视频ID
        /**
         * Only 2 and 3 are documented, but any int is accepted and nothing here checks it.
         */
        private int typeCont;//3短视频、2帖子
        private String title;//标题（视频）
        private String pageUrl;//H5链接
        private List<String> tagList;//标签
        private String publishTime;//发布时间
        private String brief;//简介
        private String content;//内容（帖子）
        private String shareUrl;//分享链接
        /**
         * Defaults to true, unlike the other booleans, so an instance created through the no-arg
         * constructor whose source omits this value stays online.
         */
        private boolean isOnline = true;//是否需要展示
        /**
         * giveCount and isGive are stored separately; setting one never updates the other, so
         * callers toggling a like must change both.
         */
        private int giveCount;//点赞数
        private boolean isGive;//当前用户是否点赞
        private String nickName;//门诊端昵称
        private String headUrl;//门诊端头像
        private String portraitUrl;//患者端头像
        private String matterImgUrl;
        private String videoUrl;//视频播放地址
        /**
         * Stored as received and never recomputed from any comment data.
         */
        private int totalNumberOfComments;//评论数
        private int userId;//用户id
        /**
         * The codes are listed in the comment; nothing in this class maps or validates them.
         */
        private int userType;//用户类型 11主任 12副主任13康复治疗师、14心理治疗师、15营养师、16护士(导管护士)17个人 18自媒体 31为项目公司 32为健康小镇 33为医院
        /**
         * Held as long while userId is int; copying this into an int would need a narrowing cast
         * that can drop high bits.
         */
        private long sockpuppetUserId;//马甲用户id
        private boolean attentionStatus;//是否关注（门诊和个人）
        /**
         * An unset value is 0, which reads the same as the documented rejected state.
         */
        private int verifyStatus;//审核身份和发布状态 0:审核不通过 1:审核通过,可见 2:待审核
        /**
         * No codes are documented here, and its default 0 cannot be told apart from an explicit 0.
         */
        private int visibleStatus;
        /**
         * Null until set, so callers must handle a missing topic list as well as an empty one.
         */
        private List<InfomationDetails.TopicDetails> topicDetails;
        /**
         * Starts at 0 and changes only through the setter; this class does not fix its unit.
         */
        private int playCurrentPosition;//上次播放的时间

        public int getInfoId() {
            return infoId;
        }

        public void setInfoId(int infoId) {
            this.infoId = infoId;
        }

        public int getTypeCont() {
            return typeCont;
        }

        public void setTypeCont(int typeCont) {
            this.typeCont = typeCont;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPageUrl() {
            return pageUrl;
        }

        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        public List<String> getTagList() {
            return tagList;
        }

        public void setTagList(List<String> tagList) {
            this.tagList = tagList;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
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

        public void setContent(String content) {
            this.content = content;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public boolean isOnline() {
            return isOnline;
        }

        /**
         * Parameter online differs from the field name isOnline, so the plain assignment needs no
         * this prefix.
         */
        public void setOnline(boolean online) {
            isOnline = online;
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

        /**
         * Same is/set naming as the online flag: the setter is setGive and assigns isGive
         * directly.
         */
        public void setGive(boolean give) {
            isGive = give;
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

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public void setPortraitUrl(String portraitUrl) {
            this.portraitUrl = portraitUrl;
        }

        public String getMatterImgUrl() {
            return matterImgUrl;
        }

        public void setMatterImgUrl(String matterImgUrl) {
            this.matterImgUrl = matterImgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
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

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public long getSockpuppetUserId() {
            return sockpuppetUserId;
        }

        public void setSockpuppetUserId(long sockpuppetUserId) {
            this.sockpuppetUserId = sockpuppetUserId;
        }

        /**
         * Boolean accessor keeps the field name as is, so the getter is isAttentionStatus rather
         * than a shortened form.
         */
        public boolean isAttentionStatus() {
            return attentionStatus;
        }

        public void setAttentionStatus(boolean attentionStatus) {
            this.attentionStatus = attentionStatus;
        }

        public int getVerifyStatus() {
            return verifyStatus;
        }

        public void setVerifyStatus(int verifyStatus) {
            this.verifyStatus = verifyStatus;
        }

        public int getVisibleStatus() {
            return visibleStatus;
        }

        public void setVisibleStatus(int visibleStatus) {
            this.visibleStatus = visibleStatus;
        }

        public List<InfomationDetails.TopicDetails> getTopicDetails() {
            return topicDetails;
        }

        public void setTopicDetails(List<InfomationDetails.TopicDetails> topicDetails) {
            this.topicDetails = topicDetails;
        }

        public int getPlayCurrentPosition() {
            return playCurrentPosition;
        }

        public void setPlayCurrentPosition(int playCurrentPosition) {
            this.playCurrentPosition = playCurrentPosition;
        }
    }
}
