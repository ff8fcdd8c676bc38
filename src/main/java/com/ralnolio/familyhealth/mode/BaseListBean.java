/*
 * One page of results: three paging counters plus the items of type T.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class BaseListBean<T> {
    public int current;
    public int size;
    public int total;
    public List<T> dataList;
}
