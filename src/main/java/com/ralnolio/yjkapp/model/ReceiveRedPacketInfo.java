/*
 * Holds an int denomination and three String text fields (sufTitle, sufContent, sufNotes), each
 * read and written through a plain getter and setter with no checks.
 */
package com.ralnolio.yjkapp.model;

public class ReceiveRedPacketInfo {
	
	/**
	 * denomination starts at 0 and accepts any int value.
	 */
	private int denomination;
	private String sufTitle;
	private String sufContent;
	private String sufNotes;

	
	public int getDenomination() {
		return denomination;
	}

	public void setDenomination(int denomination) {
		this.denomination = denomination;
	}

	public String getSufTitle() {
		return sufTitle;
	}

	public void setSufTitle(String sufTitle) {
		this.sufTitle = sufTitle;
	}

	public String getSufContent() {
		return sufContent;
	}

	public void setSufContent(String sufContent) {
		this.sufContent = sufContent;
	}

	public String getSufNotes() {
		return sufNotes;
	}

	public void setSufNotes(String sufNotes) {
		this.sufNotes = sufNotes;
	}

}
