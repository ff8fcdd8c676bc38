/*
 * Holds a payment-password flag, a usable balance in both int and String form, a mobile number,
 * and Alipay and WeChat binding flags with account names, all as plain getter/setter fields.
 */
package com.ralnolio.yjkapp.model;

public class PreWithdrawInfo {

	private boolean hasPayPwd;
	/**
	 * usableBalance and usableBalanceStr are separate fields. Setting one never updates the other,
	 * so callers must keep them in step.
	 */
	private int usableBalance;
	private String usableBalanceStr;
	private String mobile;
	private String alipayName, weChatName;
	/**
	 * The binding flags are not derived from whether alipayName or weChatName is set; each flag is
	 * stored exactly as given.
	 */
	private boolean hasBindAlipay, hasBindWeChat;

	public boolean isHasPayPwd() {
		return hasPayPwd;
	}

	public void setHasPayPwd(boolean hasPayPwd) {
		this.hasPayPwd = hasPayPwd;
	}

	public String getUsableBalanceStr() {
		return usableBalanceStr;
	}

	public void setUsableBalanceStr(String usableBalanceStr) {
		this.usableBalanceStr = usableBalanceStr;
	}

	public int getUsableBalance() {
		return usableBalance;
	}

	public void setUsableBalance(int usableBalance) {
		this.usableBalance = usableBalance;
	}

	public boolean isHasBindWeChat() {
		return hasBindWeChat;
	}

	public void setHasBindWeChat(boolean hasBindWeChat) {
		this.hasBindWeChat = hasBindWeChat;
	}

	public boolean isHasBindAlipay() {
		return hasBindAlipay;
	}

	public void setHasBindAlipay(boolean hasBindAlipay) {
		this.hasBindAlipay = hasBindAlipay;
	}

	public String getWeChatName() {
		return weChatName;
	}

	public void setWeChatName(String weChatName) {
		this.weChatName = weChatName;
	}

	public String getAlipayName() {
		return alipayName;
	}

	public void setAlipayName(String alipayName) {
		this.alipayName = alipayName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
