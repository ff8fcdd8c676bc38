/*
 * List of red-packet entries plus a separate count field.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class RedPacketList implements Serializable {
    private List<RedPacketInfo> dataList;
    /**
     * Stored on its own and not derived from dataList's size, so the two can differ.
     */
    private int redEnvelopes;
    public List<RedPacketInfo> getDataList() { return dataList; }
    public int getRedEnvelopes() { return redEnvelopes; }

    /**
     * One entry: int amount, creation time text and a remark.
     */
    public static class RedPacketInfo implements Serializable {
        private int amount;
        private String createTime;
        private String remark;
        public int getAmount() { return amount; }
        public String getCreateTime() { return createTime; }
        public String getRemark() { return remark; }
    }
}
