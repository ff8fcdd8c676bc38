package com.ralnolio.familyhealth.mode;

public class RecommendTagBean {
    /**
     * id	int	200
     * ID
     * 200
     * channelId	int43
     * 条目ID
     * 43
     * channelName	String	核心病种
     * 显示的标签
     *
     * 核心病种
     * type	int	0
     * 栏目类型：0字典\1收藏\2条目(在华盘\圈子\电商中使用)
     * 0
     */
    public int id;
    public int channelId;
    public String channelName;
    public int type;
    public boolean isSelect=false;
    public RecommendListBean recommendList;
}
