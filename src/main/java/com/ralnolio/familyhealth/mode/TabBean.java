package com.ralnolio.familyhealth.mode;

public class TabBean {

    /**
     * id	int	160
     * 字典ID，详情查看“获取资讯视频文章推荐标签接口”
     * 160
     * name	String	财经
     * 标签名字
     * 财经
     * isSelect	bool	false
     * 选中状态（false:未选中true：已选中）
     * false
     */
   public int id;
   public String name;
   public boolean isSelect;
}
