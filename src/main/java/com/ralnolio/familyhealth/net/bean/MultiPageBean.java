/*
 * Adds a head object of type H to a page of T items.
 */
package com.ralnolio.familyhealth.net.bean;

public class MultiPageBean<T,H> extends PageBean<T> {
	public H head;
}
