/*
 * Holds a list of RechargeLimit entries, each pairing an amount with an ebean value, plus the ints
 * ebeanRate and userEbean. No conversion happens here: each entry's ebean is stored as given, not
 * computed from amount and ebeanRate.
 */
package com.ralnolio.yjkapp.model;

import java.util.List;

public class RechargeMoney {

	private List<RechargeLimit> rechargeLimit;
	private int ebeanRate;
	private int userEbean;

	public List<RechargeLimit> getRechargeLimit() {
		return rechargeLimit;
	}

	public void setRechargeLimit(List<RechargeLimit> rechargeLimit) {
		this.rechargeLimit = rechargeLimit;
	}

	public int getUserEbean() {
		return userEbean;
	}

	public void setUserEbean(int userEbean) {
		this.userEbean = userEbean;
	}

	public int getEbeanRate() {
		return ebeanRate;
	}

	public void setEbeanRate(int ebeanRate) {
		this.ebeanRate = ebeanRate;
	}

	/**
	 * RechargeLimit is a non-static inner class, so it needs a RechargeMoney instance to be
	 * created.
	 */
	public class RechargeLimit {
		private int amount;
		private int ebean;

		public int getAmount() {
			return amount;
		}

		public void setAmount(int amount) {
			this.amount = amount;
		}

		public int getEbean() {
			return ebean;
		}

		public void setEbean(int ebean) {
			this.ebean = ebean;
		}
	}
}
