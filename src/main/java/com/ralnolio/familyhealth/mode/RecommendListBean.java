/*
 * One page of recommendation results: paging numbers plus the entries of that page.
 */
package com.ralnolio.familyhealth.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页面实体类
 */
public class RecommendListBean  {
    public int total;//总数
    public int size;//页面大小
    public int current=0;//当前页码/条件
    /**
     * Starts as an empty list, so it is non-null unless replaced with null.
     */
    public List<RecommendBean> dataList=new ArrayList<>();

    @Override
    public String toString() {
        return "RecommendListBean{" +
                "total=" + total +
                ", size=" + size +
                ", current=" + current +
                ", dataList=" + dataList +
                '}';
    }
}
