/*
 * Holds three int point totals (current, total earned, earned today), each set and read
 * independently with no check that they agree.
 */
package com.ralnolio.yjkapp.model;

public class PonitInfo {

	/**
	 * All three totals start at 0 until their setters run.
	 */
	private int currentPoints, totalEarnPoints, todayEarnPoints;

	public int getCurrentPoints() {
		return currentPoints;
	}

	public void setCurrentPoints(int currentPoints) {
		this.currentPoints = currentPoints;
	}

	public int getTotalEarnPoints() {
		return totalEarnPoints;
	}

	public void setTotalEarnPoints(int totalEarnPoints) {
		this.totalEarnPoints = totalEarnPoints;
	}

	public int getTodayEarnPoints() {
		return todayEarnPoints;
	}

	public void setTodayEarnPoints(int todayEarnPoints) {
		this.todayEarnPoints = todayEarnPoints;
	}
}
