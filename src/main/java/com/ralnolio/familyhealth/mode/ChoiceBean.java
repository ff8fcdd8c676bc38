/*
 * Plain data holder for one titled group of commodities with its paging counters.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class ChoiceBean {

    public int groupId;
    public String title;
    public int pageSize;
    public int pageNum;
    public int total;
    public boolean more;
    public List<CommodityBean> list;


}
