/*
 * Holds paging numbers and an item list. Since it is Serializable, serializing a page needs every
 * T item to be serializable.
 */
package com.ralnolio.familyhealth.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PageBean<T> implements Serializable {
	public long current;
	public long size;
	public long total;
	public ArrayList<T> dataList;

}
