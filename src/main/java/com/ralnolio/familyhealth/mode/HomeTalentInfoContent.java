/*
 * Wraps a list of TalentInfoContent posts. Each post has content and URL fields, an author name
 * and portrait, two praise counts, a comment total, a list of comment snippets and an unfold flag.
 * realPraiseNum, the comment total, the comment list and unfold have setters, so a caller can
 * update them in place; every other field is read-only.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class HomeTalentInfoContent {

    private List<TalentInfoContent> dataList;

    public List<TalentInfoContent> getDataList() {
        return dataList;
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing
     * HomeTalentInfoContent and can only be built through one, as outer.new TalentInfoContent().
     */
    public class TalentInfoContent {

        private int id;
        private int typeCont;
        private String title;
        private String brief;
        private String content;
        private String pageUrl;
        private String shareUrl;
        private String videoUrl;
        private String matterImgUrl;
        private String nickName;
        private String portraitUrl;
        private int realPraiseNum;
        /**
         * Has no setter, unlike realPraiseNum, so this count stays as first set while the real
         * count can change.
         */
        private int artificialPraiseNum;
        private boolean isPraise;
        private int commentsTotal;
        private List<InfoCommentVos> infoCommentVos;
        /**
         * Carries no content data. It is a plain flag with a setter that defaults to false.
         */
        private boolean unfold;

        public int getId() {
            return id;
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

        public String getNickName() {
            return nickName;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public int getRealPraiseNum() {
            return realPraiseNum;
        }

        public void setRealPraiseNum(int realPraiseNum) {
            this.realPraiseNum = realPraiseNum;
        }

        public int getArtificialPraiseNum() {
            return artificialPraiseNum;
        }

        public boolean isPraise() {
            return isPraise;
        }

        public int getCommentsTotal() {
            return commentsTotal;
        }

        public void setCommentsTotal(int commentsTotal) {
            this.commentsTotal = commentsTotal;
        }

        public List<InfoCommentVos> getInfoCommentVos() {
            return infoCommentVos;
        }

        public void setInfoCommentVos(List<InfoCommentVos> infoCommentVos) {
            this.infoCommentVos = infoCommentVos;
        }

        public boolean isUnfold() {
            return unfold;
        }

        public void setUnfold(boolean unfold) {
            this.unfold = unfold;
        }

        /**
         * Also non-static, so it needs an enclosing TalentInfoContent instance, which in turn
         * needs a HomeTalentInfoContent.
         */
        public class InfoCommentVos {

            private String nickName;
            private String content;

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
