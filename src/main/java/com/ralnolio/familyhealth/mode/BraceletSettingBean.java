/*
 * Serializable set of bracelet options keyed by device MAC. It holds integer switches and levels
 * for alerts, screen and heart rate features, plus start and end time strings and the current
 * city. Every int setting starts at -1 rather than Java's default 0, so a fresh object can be told
 * apart from one that holds a stored 0. Strings start null, and no setter checks its range or
 * format.
 */
package com.ralnolio.familyhealth.mode;

import java.io.Serializable;

public class BraceletSettingBean implements Serializable {
    /**
     * Fixed so streams written before compatible field changes still deserialize. Changing it
     * makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -5077372690458964214L;

    /**
     * Stored as given. Nothing here normalises case or separators.
     */
    private String mac;//mac
    /**
     * Like every int setting below, it reads -1 until a setter runs.
     */
    private int callAlert = -1;//来电提醒
    private int msgAlert = -1;//短信提醒
    private int wechatAlert = -1;//微信提醒
    private int qqAlert = -1;//QQ提醒
    private int actAlert = -1;//所有APP提醒
    private int notAlert = -1;//勿扰模式
    /**
     * Start time as free text, paired with notAlertEnd. No parsing or order check happens here.
     */
    private String notAlertStart;
    private String notAlertEnd;
    /**
     * Has no comment, unlike its neighbours. It still follows the -1 default.
     */
    private int showRun = -1;
    private int showMusicControl = -1;//音乐控制
    private int showPhotoControl = -1;//拍照控制
    private int showWeather = -1;//获取天气
    /**
     * A style index, not an on/off switch, so values beyond 0 and 1 are expected.
     */
    private int dialStyle = -1;//表盘样式
    private int autoLocation = -1;//自动定位
    private int finesseBrightScreen = -1;//抬腕亮屏
    /**
     * Free-text time, paired with gestureEnd. Whether the window wraps past midnight is not
     * decided here.
     */
    private String gestureStart;//抬腕亮屏开始时间
    private String gestureEnd;//抬腕亮屏结束时间
    /**
     * Null until set. It is not derived from autoLocation anywhere in this class.
     */
    private String currentCity;//当前城市
    private int showHeartRate = -1;//显示心率
    private int autoCheckHeart = -1;//自动心率测量
    /**
     * An integer frequency setting. Its unit is not defined here.
     */
    private int checkFrequency = -1;//测量频率

    /**
     * The accessors below follow a different order from the fields: actAlert and dialStyle come
     * last.
     */
    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getCallAlert() {
        return callAlert;
    }

    public void setCallAlert(int callAlert) {
        this.callAlert = callAlert;
    }

    public int getMsgAlert() {
        return msgAlert;
    }

    public void setMsgAlert(int msgAlert) {
        this.msgAlert = msgAlert;
    }

    public int getWechatAlert() {
        return wechatAlert;
    }

    public void setWechatAlert(int wechatAlert) {
        this.wechatAlert = wechatAlert;
    }

    public int getQqAlert() {
        return qqAlert;
    }

    public void setQqAlert(int qqAlert) {
        this.qqAlert = qqAlert;
    }

    public int getNotAlert() {
        return notAlert;
    }

    public void setNotAlert(int notAlert) {
        this.notAlert = notAlert;
    }

    public String getNotAlertStart() {
        return notAlertStart;
    }

    public void setNotAlertStart(String notAlertStart) {
        this.notAlertStart = notAlertStart;
    }

    public String getNotAlertEnd() {
        return notAlertEnd;
    }

    public void setNotAlertEnd(String notAlertEnd) {
        this.notAlertEnd = notAlertEnd;
    }

    public int getShowRun() {
        return showRun;
    }

    public void setShowRun(int showRun) {
        this.showRun = showRun;
    }

    public int getShowMusicControl() {
        return showMusicControl;
    }

    public void setShowMusicControl(int showMusicControl) {
        this.showMusicControl = showMusicControl;
    }

    public int getShowPhotoControl() {
        return showPhotoControl;
    }

    public void setShowPhotoControl(int showPhotoControl) {
        this.showPhotoControl = showPhotoControl;
    }

    public int getShowWeather() {
        return showWeather;
    }

    public void setShowWeather(int showWeather) {
        this.showWeather = showWeather;
    }

    public int getAutoLocation() {
        return autoLocation;
    }

    public void setAutoLocation(int autoLocation) {
        this.autoLocation = autoLocation;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public int getShowHeartRate() {
        return showHeartRate;
    }

    public void setShowHeartRate(int showHeartRate) {
        this.showHeartRate = showHeartRate;
    }

    public int getFinesseBrightScreen() {
        return finesseBrightScreen;
    }

    public void setFinesseBrightScreen(int finesseBrightScreen) {
        this.finesseBrightScreen = finesseBrightScreen;
    }

    public String getGestureStart() {
        return gestureStart;
    }

    public void setGestureStart(String gestureStart) {
        this.gestureStart = gestureStart;
    }

    public String getGestureEnd() {
        return gestureEnd;
    }

    public void setGestureEnd(String gestureEnd) {
        this.gestureEnd = gestureEnd;
    }

    public int getAutoCheckHeart() {
        return autoCheckHeart;
    }

    public void setAutoCheckHeart(int autoCheckHeart) {
        this.autoCheckHeart = autoCheckHeart;
    }

    public int getCheckFrequency() {
        return checkFrequency;
    }

    public void setCheckFrequency(int checkFrequency) {
        this.checkFrequency = checkFrequency;
    }

    /**
     * Accessor for the all-apps alert switch, placed after the heart rate settings.
     */
    public int getActAlert() {
        return actAlert;
    }

    public void setActAlert(int actAlert) {
        this.actAlert = actAlert;
    }

    public int getDialStyle() {
        return dialStyle;
    }

    public void setDialStyle(int dialStyle) {
        this.dialStyle = dialStyle;
    }
}
