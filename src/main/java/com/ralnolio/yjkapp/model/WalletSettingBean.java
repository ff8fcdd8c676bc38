/*
 * Records a wallet's settings as independent mutable fields: whether a payment password exists,
 * whether WeChat and Alipay accounts are bound along with their nicknames, and the bound mobile
 * number.
 */
package com.ralnolio.yjkapp.model;

public class WalletSettingBean {
    private boolean hasPayPwd;
    /**
     * Nothing ties this flag to weChatName, so a true flag can sit beside a null name, and a set
     * name can sit beside a false flag.
     */
    private boolean hasBindWeChat;
    private String weChatName;//微信昵称
    private String alipayName;//支付宝昵称
    /**
     * Like the WeChat pair, this flag and alipayName are set separately and can disagree.
     */
    private boolean hasBindAlipay;
    private String mobile;//绑定的手机号

    public boolean isHasPayPwd() {
        return hasPayPwd;
    }

    public void setHasPayPwd(boolean hasPayPwd) {
        this.hasPayPwd = hasPayPwd;
    }

    public boolean isHasBindWeChat() {
        return hasBindWeChat;
    }

    public void setHasBindWeChat(boolean hasBindWeChat) {
        this.hasBindWeChat = hasBindWeChat;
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

    public boolean isHasBindAlipay() {
        return hasBindAlipay;
    }

    public void setHasBindAlipay(boolean hasBindAlipay) {
        this.hasBindAlipay = hasBindAlipay;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
