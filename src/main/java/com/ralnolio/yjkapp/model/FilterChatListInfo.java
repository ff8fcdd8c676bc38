/*
 * Wraps a list of CounselorInfo entries; getList returns the stored list, or null if unset.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class FilterChatListInfo implements Serializable {
    private List<CounselorInfo> list;
    public List<CounselorInfo> getList() { return list; }
}
