/*
 * Recommendation entry filled through public fields, where the meaning of infoId follows typeCont
 * and recommendList nests more entries of the same type for a topic. type is a String, so the
 * documented value 1 must be compared as the text "1".
 */
package com.ralnolio.familyhealth.mode;

import java.util.Arrays;
import java.util.List;

/**
 * 推荐页面实体类
 */
public class RecommendBean {


    /**
     * 资讯id，内容类型typeCont为1或0时，此字段为资讯id
     * 内容类型typeCont为2或3时，此字段为帖子/短视频id
     * 内容类型typeCont为4或5或6时，此字段为问题/专栏/广场链接id
     */
    public int infoId;
    /**
     * 标题
     */
    public String title;
    /**
     * 推荐标签
     */
    public String[] tagList;
    /**
     * 1:需要h5页面显示
     * 其他整型：不需要h5页面显示，显示接口上的内容brief
     */
    public String type;
    /**
     * 类型|内容类型：
     * 0 资讯：文章
     * 1 资讯：视频
     * 2 帖子
     * 3 短视频
     * 4 问题
     * 5 专栏
     * 6 广场
     * <p>
     * 2-6的类型h5不需处理展示
     */
    public int typeCont;

    /**
     * 列表图片
     */
    public String contUrl;
    /**
     * 视频链接
     */
    public String videoUrl;

    /**
     * 资讯链接
     */
    public String pageUrl;
    /**
     * 发布时间
     */
    public String publishTime;
    /**
     * 简介
     */
    public String brief;
    /**
     * 分享链接
     */
    public String shareUrl;
    /**
     * 专题内容
     */
    public List<RecommendBean> recommendList;
    /**
     * 是否在线
     */
    public boolean isOnline;
    /**
     * 专题Top背景
     */
    public String specialTopUrl;
    /**
     * 专题底部背景
     */
    public String specialBottomUrl;

    @Override
    public String toString() {
        // Prints only some fields: contUrl, publishTime, recommendList, isOnline and the topic
        // backgrounds are left out, infoId and typeCont are quoted although they are ints, and a
        // null tagList prints as null through Arrays.toString.
        return "RecommendBean{" +
                "infoId='" + infoId + '\'' +
                ", title='" + title + '\'' +
                ", tagList=" + Arrays.toString(tagList) +
                ", pageUrl='" + pageUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", brief='" + brief + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", typeCont='" + typeCont + '\'' +
                '}';
    }
}
