/*
 * Collects the app's server calls behind one lazily created singleton that extends APIConfig. Most
 * methods build a fresh HashMap of request fields and hand it to an inherited helper (get, post,
 * put, delete, postFile, putFile, getHealth or postHealth) along with an endpoint path and the
 * caller's ReqCallBack. Some fields are left out when they hold a sentinel such as a negative or
 * zero number or an empty string. A few calls instead pass the inherited httpRequest a full
 * address built on PARTNER_PLAN_URL, and the upload methods run an UploadTasker against UPLOAD_URL
 * on a background executor, sometimes after compressing a video. Instances keep no per-call state;
 * login state, the user id and the token are read from SPDataManager and PreUtils at the moment
 * each call is made.
 */
package com.ralnolio.familyhealth.api;

import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.iceteck.silicompressorr.SiliCompressor;
import com.ralnolio.familyhealth.mode.BraceletSettingBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.combine.CombineReqCallback;
import com.ralnolio.familyhealth.net.combine.CombineRequest;
import com.ralnolio.familyhealth.net.combine.RequestModel;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.net.upload.UploadTasker;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.SPDataManager;
import com.ralnolio.familyhealth.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Most path fields are instance fields, and several are declared below the methods that read them
 * (todayBangDataPath, cartAddPath, liveUploadPath). Java runs every instance field initializer in
 * the constructor, before any method can be called on the object, so declaration order inside the
 * class has no effect on these reads.
 */
public class InterfaceAPI extends APIConfig {
    // The partner's plan server and the upload server, read once from system properties (default: the URL written).
    private static final String PARTNER_PLAN_URL = System.getProperty("familyhealth.PARTNER_PLAN_URL", "https://partner.example:20088/post/od/plan");
    /**
     * Both system-property lookups run during class initialization, so a property set after
     * InterfaceAPI is first loaded changes neither value. UPLOAD_URL is prefixed only by the
     * UploadTasker uploads below; the helper-based calls pass bare paths.
     */
    private static final String UPLOAD_URL = System.getProperty("familyhealth.UPLOAD_URL", "https://service.example");
    /**
     * volatile so that a thread which sees a non-null reference in the unsynchronized check of
     * getInstance also sees a fully constructed object, not one whose field initializers are still
     * running.
     */
    private static volatile InterfaceAPI instance;

    /**
     * Private so getInstance is the only way to get an object. The body is empty; all setup
     * happens in the field initializers that run as part of this constructor.
     */
    private InterfaceAPI() {
    }

    public static InterfaceAPI getInstance() {
        // First check, without the lock: once the instance exists, every later call returns here
        // with no synchronization cost.
        if (instance == null) {
            synchronized (InterfaceAPI.class) {
                // Second check, under the lock: if threads A and B both passed the outer check, A
                // creates the object and leaves, then B enters, finds it non-null and returns A's
                // object instead of building a second one.
                if (instance == null) {
                    instance = new InterfaceAPI();
                }
            }
        }
        return instance;
    }

    //"/app/login"
    private String loginPath = "/app/login";

    /**
     * 登录
     */
    public void login(String acc, String verifyCode, ReqCallBack<String> reqCallBack) {
        // Only account and code are sent; neither is checked for null or empty here, so validation
        // of the input is left to the caller or the server.
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", acc);
        params.put("code", verifyCode);
        post(loginPath, params, reqCallBack);
    }

    //"/app/appUser/verifyCode"
    private String verifyCodePath = "/app/appUser/verifyCode";

    /**
     * 发送验证码
     *
     * @param mobile  手机号
     * @param type    类型
     * @param backListener 回调
     */
    public void sendVerifyCode(String mobile, int type, ReqCallBack<String> backListener) {
        // type is an int sent unchanged. This is a GET with false as the trailing helper argument,
        // the form most no-id GETs in this class use.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", type);
        get(verifyCodePath, params, backListener, false);
    }

    //"/app/family/createFamily"
    private String createFamilyPath = "/app/family/createFamily";

    /**
     * 创建家庭
     *
     * @param familyName   家庭名称
     * @param backListener 回调
     */
    public void createFamily(String familyName, ReqCallBack<String> backListener) {
        // Only the name is sent. These request methods return nothing, so the new family's data
        // reaches the app only through backListener.
        HashMap<String, Object> params = new HashMap<>();
        params.put("familyName", familyName);
        post(createFamilyPath, params, backListener);
    }

    //"/app/family/inviteFamilyUser"
    private String inviteFamilyUserPath = "/app/family/inviteFamilyUser";

    /**
     * 邀请家人入组
     *
     * @param mobile       被邀请人手机号
     * @param remark       备注
     * @param familyId     家庭id
     * @param backListener 回调
     */
    public void inviteFamilyUser(String mobile, String remark, String familyId, ReqCallBack<String> backListener) {
        // familyId is a String here, while removeFamilyUser takes an int id for the relation row,
        // so the two ids are not interchangeable even though both concern family membership.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("remark", remark);
        params.put("familyId", familyId);
        post(inviteFamilyUserPath, params, backListener);
    }

    //"/app/family/applyJoinFamily"
    private String applyJoinFamilyPath = "/app/family/applyJoinFamily";

    /**
     * 根据家庭码进家庭
     *
     * @param familyId     家庭Id
     * @param backListener 回调
     */
    public void applyJoinFamily(String familyId, ReqCallBack<String> backListener) {
        // No user id is put in the map; only familyId is sent from here.
        HashMap<String, Object> params = new HashMap<>();
        params.put("familyId", familyId);
        post(applyJoinFamilyPath, params, backListener);
    }

    //"/app/family/quitFamily"
    private String quitFamilyPath = "/app/family/quitFamily";

    /**
     * 退出家庭
     *
     * @param familyId     家庭id
     * @param backListener 回调
     */
    public void quitFamily(String familyId, ReqCallBack<String> backListener) {
        // Goes through the delete helper with true as its last argument, the same form used by
        // disbandFamily, removeFamilyUser, deleteAlarm and the other removal calls keyed by an id
        // parameter.
        HashMap<String, Object> params = new HashMap<>();
        params.put("familyId", familyId);
        delete(quitFamilyPath, params, backListener, true);
    }

    //"/app/family/getMyFamilyList"
    private String myFamilyListPath = "/app/family/getMyFamilyList";

    /**
     * 获取我的家庭列表
     *
     * @param current      页数
     * @param size         数量
     * @param backListener 回调
     */
    public void getMyFamilyList(int current, int size, ReqCallBack<String> backListener) {
        // The page is requested with POST, not GET. current and size are sent unchecked, so a zero
        // or negative page number goes to the server as given.
        HashMap<String, Object> params = new HashMap<>();
        params.put("current", current);
        params.put("size", size);
        post(myFamilyListPath, params, backListener);
    }

    //"/app/family/getFamilyBySetting"
    private String familyBySettingPath = "/app/family/getFamilyBySetting";

    /**
     * 获取家庭详情设置
     *
     * @param familyId     家庭id
     * @param backListener 回调
     */
    public void getFamilyBySetting(String familyId, ReqCallBack<String> backListener) {
        // Single-record lookups such as this one pass true as the last argument of get, while list
        // and no-argument GETs here mostly pass false.
        HashMap<String, Object> params = new HashMap<>();
        params.put("familyId", familyId);
        get(familyBySettingPath, params, backListener, true);
    }

    //"/app/family/removeFamilyUser"
    private String removeFamilyUserPath = "/app/family/removeFamilyUser";

    /**
     * 踢出家庭
     *
     * @param id           家庭用户关系表Id
     * @param backListener 回调
     */
    public void removeFamilyUser(int id, ReqCallBack<String> backListener) {
        // The int id is boxed to Integer in the map; a caller holding the id as a String has to
        // convert it first.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        delete(removeFamilyUserPath, params, backListener, true);
    }

    //"/app/family/disbandFamily"
    private String disbandFamilyPath = "/app/family/disbandFamily";

    /**
     * 解散家庭
     *
     * @param familyId     家庭id
     * @param backListener 回调
     */
    public void disbandFamily(String familyId, ReqCallBack<String> backListener) {
        // Same delete form as quitFamily on a different path; the map carries only familyId in
        // both.
        HashMap<String, Object> params = new HashMap<>();
        params.put("familyId", familyId);
        delete(disbandFamilyPath, params, backListener, true);
    }

    //"/app/family/updateFamilyInfo"
    private String updateFamilyInfoPath = "/app/family/updateFamilyInfo";

    /**
     * 修改家庭头像/姓名
     *
     * @param familyId     家庭Id
     * @param familyName   家庭名称
     * @param backListener 回调
     */
    public void updateFamilyInfo(String familyId, String familyName, ReqCallBack<String> backListener) {
        // Sent with put. Only familyId and familyName go into the map; no image or file is
        // attached by this call, despite the avatar wording in the Javadoc.
        HashMap<String, Object> params = new HashMap<>();
        params.put("familyId", familyId);
        params.put("familyName", familyName);
        put(updateFamilyInfoPath, params, backListener);
    }

    //"/app/family/getFamilyUserInfo"
    private String familyUserInfoPath = "/app/family/getFamilyUserInfo";

    /**
     * 获取我在家庭用户列表中的信息
     *
     * @param familyUserId 我的家庭用户id
     * @param backListener 回调
     */
    public void getFamilyUserInfo(int familyUserId, ReqCallBack<String> backListener) {
        // Uses true as the last get argument, like the other lookups of one record by id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("familyUserId", familyUserId);
        get(familyUserInfoPath, params, backListener, true);
    }

    //"/app/family/getFamilyUserRemarkList"
    private String familyUserRemarkListPath = "/app/family/getFamilyUserRemarkList";

    /**
     * 获取用户编辑过的所有备注
     *
     * @param backListener 回调
     */
    public void getFamilyUserRemarkList(ReqCallBack<String> backListener) {
        // The map stays empty; it is still passed because every get helper call here takes a
        // params argument.
        HashMap<String, Object> params = new HashMap<>();
        get(familyUserRemarkListPath, params, backListener, false);
    }

    //"/app/family/updateFamilyUserInfo"
    private String updateFamilyUserInfoPath = "/app/family/updateFamilyUserInfo";

    /**
     * 修改家庭用户信息
     *
     * @param familyUserId 家庭用户id
     * @param remark       备注
     * @param backListener 回调
     */
    public void updateFamilyUserInfo(int familyUserId, String remark, ReqCallBack<String> backListener) {
        // remark is sent even when null or empty, so an empty string reaches the server rather
        // than being dropped the way saveBraceletSetting drops blank strings.
        HashMap<String, Object> params = new HashMap<>();
        params.put("familyUserId", familyUserId);
        params.put("remark", remark);
        put(updateFamilyUserInfoPath, params, backListener);
    }

    //"/app/notice/getNoticeList"
    private String noticeListPath = "/app/notice/getNoticeList";

    /**
     * 获取通知消息列表
     *
     * @param current      页数
     * @param size         条数
     * @param backListener 回调
     */
    public void getNoticeList(int current, int size, ReqCallBack<String> backListener) {
        // Paged with POST like getMyFamilyList; current and size pass through unchecked.
        HashMap<String, Object> params = new HashMap<>();
        params.put("current", current);
        params.put("size", size);
        post(noticeListPath, params, backListener);
    }

    //"/app/notice/updateNoticeMsgStatus"
    private String updateNoticeMsgStatusPath = "/app/notice/updateNoticeMsgStatus";

    /**
     * 更新通知消息状态
     *
     * @param receiverId   接收人id
     * @param msgStatus    消息状态
     * @param backListener 回调
     */
    public void updateNoticeMsgStatus(int receiverId, int msgStatus, ReqCallBack<String> backListener) {
        // msgStatus is put before receiverId, but HashMap keeps no insertion order, so the order
        // of these puts does not affect the request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("msgStatus", msgStatus);
        params.put("receiverId", receiverId);
        put(updateNoticeMsgStatusPath, params, backListener);
    }

    //"/app/bracelet/braceletSet"
    private String braceletSetPath = "/app/bracelet/braceletSet";

    /**
     * 获取手环设置信息
     *
     * @param mac          智能手环mac地址
     * @param backListener 回调
     */
    public void getBraceletSetting(String mac, ReqCallBack<String> backListener) {
        // Reads settings for one band by mac. saveBraceletSetting posts to the same path, so only
        // the HTTP method tells the read and the write apart.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mac", mac);
        get(braceletSetPath, params, backListener, false);
    }

    /**
     * 设置手环信息
     *
     * @param reqBean      手环信息
     * @param backListener 回调
     */
    public void saveBraceletSetting(BraceletSettingBean reqBean, ReqCallBack<String> backListener) {
        // Builds a partial update: each numeric setting is sent only when it is zero or more, and
        // each string only when TextUtils.isEmpty is false (it treats null as empty), so negative
        // or blank fields are omitted. Example: callAlert 0, msgAlert -1 and notAlertStart "" give
        // a map with callAlert=0 only for those three. A bean with every field unset yields an
        // empty map. reqBean itself must not be null; the first getter call would throw.
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(reqBean.getMac())) { params.put("mac", reqBean.getMac()); }
        if (reqBean.getCallAlert() >= 0) { params.put("callAlert", reqBean.getCallAlert()); }
        if (reqBean.getMsgAlert() >= 0) { params.put("msgAlert", reqBean.getMsgAlert()); }
        if (reqBean.getWechatAlert() >= 0) { params.put("wechatAlert", reqBean.getWechatAlert()); }
        if (reqBean.getQqAlert() >= 0) { params.put("qqAlert", reqBean.getQqAlert()); }
        if (reqBean.getNotAlert() >= 0) { params.put("notAlert", reqBean.getNotAlert()); }
        if (!TextUtils.isEmpty(reqBean.getNotAlertStart())) { params.put("notAlertStart", reqBean.getNotAlertStart()); }
        if (!TextUtils.isEmpty(reqBean.getNotAlertEnd())) { params.put("notAlertEnd", reqBean.getNotAlertEnd()); }
        if (reqBean.getShowRun() >= 0) { params.put("showRun", reqBean.getShowRun()); }
        if (reqBean.getShowMusicControl() >= 0) { params.put("showMusicControl", reqBean.getShowMusicControl()); }
        if (reqBean.getShowPhotoControl() >= 0) { params.put("showPhotoControl", reqBean.getShowPhotoControl());}
        if (reqBean.getShowWeather() >= 0) { params.put("showWeather", reqBean.getShowWeather()); }
        if (reqBean.getAutoLocation() >= 0) { params.put("autoLocation", reqBean.getAutoLocation()); }
        if (!TextUtils.isEmpty(reqBean.getCurrentCity())) { params.put("currentCity", reqBean.getCurrentCity()); }
        if (reqBean.getShowHeartRate() >= 0) { params.put("showHeartRate", reqBean.getShowHeartRate()); }
        if (reqBean.getFinesseBrightScreen() >= 0) { params.put("finesseBrightScreen", reqBean.getFinesseBrightScreen()); }
        if (!TextUtils.isEmpty(reqBean.getGestureStart())) { params.put("gestureStart", reqBean.getGestureStart()); }
        if (!TextUtils.isEmpty(reqBean.getGestureEnd())) { params.put("gestureEnd", reqBean.getGestureEnd()); }
        if (reqBean.getAutoCheckHeart() >= 0) { params.put("autoCheckHeart", reqBean.getAutoCheckHeart()); }
        if (reqBean.getCheckFrequency() >= 0) { params.put("checkFrequency", reqBean.getCheckFrequency()); }
        if (reqBean.getActAlert() >= 0) { params.put("actAlert", reqBean.getActAlert()); }
        if (reqBean.getDialStyle() >= 0) { params.put("dialStyle", reqBean.getDialStyle()); }
        // Posted to the path getBraceletSetting reads; zero values are included in the map, so 0
        // is a value that gets sent, not a way to leave a field out.
        post(braceletSetPath, params, backListener);
    }

    //"/app/bracelet/alarmConfig"
    private String alarmConfigPath = "/app/bracelet/alarmConfig";

    /**
     * 新增闹钟
     *
     * @param mac          智能手环mac
     * @param name         名称
     * @param weekDay      周
     * @param time         时间
     * @param open         开关状态
     * @param alarmIndex   绑定手环闹钟位置
     * @param backListener 回调
     */
    public void addAlarm(String mac, String name, String weekDay, String time, int open, int alarmIndex, ReqCallBack<String> backListener) {
        // The key is lower-case weekday although the parameter is weekDay. alarmIndex is sent only
        // when adding; updateAlarm identifies the alarm by its database id instead.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mac", mac);
        params.put("name", name);
        params.put("weekday", weekDay);
        params.put("time", time);
        params.put("open", open);
        params.put("alarmIndex", alarmIndex);
        post(alarmConfigPath, params, backListener);
    }

    /**
     * 编辑手环闹钟
     *
     * @param mac          智能手环mac地址
     * @param id           闹钟配置数据库id
     * @param name         名称
     * @param weekDay      周
     * @param time         时间
     * @param open         开关状态
     * @param backListener 回调
     */
    public void updateAlarm(String mac, int id, String name, String weekDay, String time, int open, ReqCallBack<String> backListener) {
        // All four alarm calls share alarmConfigPath and differ by method: post adds, put updates,
        // delete removes, get lists. Every field here is sent as given, with no sentinel filtering
        // as in saveBraceletSetting.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mac", mac);
        params.put("name", name);
        params.put("weekday", weekDay);
        params.put("time", time);
        params.put("open", open);
        params.put("id", id);
        put(alarmConfigPath, params, backListener);
    }

    /**
     * 删除手环闹钟
     *
     * @param id           闹钟数据库id
     * @param backListener 回调
     */
    public void deleteAlarm(int id, ReqCallBack<String> backListener) {
        // Deletes by database id alone; the band's mac is not sent.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        delete(alarmConfigPath, params, backListener, true);
    }

    /**
     * 获取手环闹钟列表
     *
     * @param mac          智能手环mac地址
     * @param backListener 回调
     */
    public void getAlarmConfig(String mac, ReqCallBack<String> backListener) {
        // Lists alarms for one mac with GET and false, on the same path the other alarm calls use.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mac", mac);
        get(alarmConfigPath, params, backListener, false);
    }

    //"/app/bracelet/syncBangData"
    private String syncBangDataPath = "/app/bracelet/syncBangData";

    /**
     * 将手环数据同步至服务器
     *
     * @param steps        数据
     * @param heartRates   心率
     * @param runs         运动
     * @param sleeps       睡眠
     * @param mac          mac地址
     * @param backListener 回调
     */
    public void syncBraceletData(Object steps, Object heartRates, Object runs, Object sleeps, String mac, ReqCallBack<String> backListener) {
        // The four data arguments are typed Object and go into the map unchanged, with no null
        // check, so their serialized shape is whatever the request helper makes of the objects
        // passed in.
        HashMap<String, Object> params = new HashMap<>();
        params.put("steps", steps);
        params.put("heartRates", heartRates);
        params.put("runs", runs);
        params.put("sleeps", sleeps);
        params.put("mac", mac);
        post(syncBangDataPath, params, backListener);
    }

    //"/app/bracelet/stepRecord"
    private String stepRecordPath = "/app/bracelet/stepRecord";

    /**
     * 获取步数信息
     *
     * @param userId
     * @param recordDate
     * @param backListener
     */
    public void getStepRecord(int userId, String recordDate, ReqCallBack backListener) {
        // Optional filters: userId is sent only when positive and recordDate only when non-empty,
        // so getStepRecord(0, null, cb) posts an empty map.
        HashMap<String, Object> params = new HashMap<>();
        if (userId > 0) { params.put("userId", userId); }
        if (!TextUtils.isEmpty(recordDate)) { params.put("recordDate", recordDate); }
        post(stepRecordPath, params, backListener);
    }

    //"/app/bracelet/stepRecordByDays"
    private String stepRecordByDaysPath = "/app/bracelet/stepRecordByDays";

    /**
     * 按天数获取步数信息
     *
     * @param day
     * @param userId
     * @param endDate
     * @param backListener
     */
    public void getStepRecordByDays(int day, int userId, String endDate, ReqCallBack backListener) {
        // Example: day 7, userId 0 and endDate set produce a map holding day and endDate only;
        // userId is dropped because it is not above zero.
        HashMap<String, Object> params = new HashMap<>();
        if (day > 0) { params.put("day", day); }
        if (userId > 0) { params.put("userId", userId); }
        if (!TextUtils.isEmpty(endDate)) { params.put("endDate", endDate); }
        post(stepRecordByDaysPath, params, backListener);
    }

    //"/app/bracelet/sleepRecordByDays"
    private String sleepRecordByDaysPath = "/app/bracelet/sleepRecordByDays";

    /**
     * 按天数获取睡眠信息
     *
     * @param day
     * @param userId
     * @param endDate
     * @param backListener
     */
    public void getSleepRecordByDays(int day, int userId, String endDate, ReqCallBack backListener) {
        // Same filtering as getStepRecordByDays; only the path differs.
        HashMap<String, Object> params = new HashMap<>();
        if (day > 0) { params.put("day", day); }
        if (userId > 0) { params.put("userId", userId); }
        if (!TextUtils.isEmpty(endDate)) { params.put("endDate", endDate); }
        post(sleepRecordByDaysPath, params, backListener);
    }

    //"/app/bracelet/sleepRecord"
    private String sleepRecordPath = "/app/bracelet/sleepRecord";

    /**
     * 获取睡眠详情
     *
     * @param userId
     * @param recordDate
     * @param backListener
     */
    public void getSleepRecord(int userId, String recordDate, ReqCallBack backListener) {
        // Same filtering as getStepRecord on the sleep path: userId only when positive, recordDate
        // only when non-empty.
        HashMap<String, Object> params = new HashMap<>();
        if (userId > 0) { params.put("userId", userId); }
        if (!TextUtils.isEmpty(recordDate)) { params.put("recordDate", recordDate); }
        post(sleepRecordPath, params, backListener);
    }

    //"/app/bracelet/heartRateRecordPage"
    private String heartRateRecordPagePath = "/app/bracelet/heartRateRecordPage";

    /**
     * 获取心率记录
     *
     * @param userId
     * @param pageNo
     * @param backListener
     */
    public void getHeartRateRecordPage(int userId, int pageNo, ReqCallBack backListener) {
        // A pageNo of zero or less is dropped entirely rather than clamped to 1, as is a userId of
        // zero or less.
        HashMap<String, Object> params = new HashMap<>();
        if (userId > 0) { params.put("userId", userId); }
        if (pageNo > 0) { params.put("pageNo", pageNo); }
        post(heartRateRecordPagePath, params, backListener);
    }

    //"/app/index/getIndexFamilyUser"
    private String indexFamilyUserPath = "/app/index/getIndexFamilyUser";

    /**
     * 获取当前用户家庭用户信息
     *
     * @param backListener 回调
     */
    public void getIndexFamilyUsers(ReqCallBack backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(indexFamilyUserPath, params, backListener, false);
    }

    //"/app/devices"
    private String devicesPath = "/app/devices";

    /**
     * 获取设备列表
     *
     * @param backListener
     */
    public void getDevices(ReqCallBack backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(devicesPath, params, backListener, false);
    }

    //"/app/devices/isbind"
    private String devicesIsbindPath = "/app/devices/isbind";

    /**
     * 判断设备是否绑定
     *
     * @param backListener
     */
    public void checkDeviceBound(String sn, ReqCallBack backListener) {
        HashMap<String, Object> params = new HashMap<>();
        // The serial number parameter sn is sent under the key mac, the same key the bracelet
        // calls use for a device address.
        params.put("mac", sn);
        get(devicesIsbindPath, params, backListener, false);
    }

    //"/app/devices/specificUser"
    private String specificUserPath = "/app/devices/specificUser";

    /**
     * 根据设备主人id获取设备
     *
     * @param familyUserId 设备主人情况
     * @param backListener
     */
    public void getDeviceSpecificUser(int familyUserId, ReqCallBack backListener) {
        HashMap<String, Object> params = new HashMap<>();
        // familyUserId is sent under the key userId.
        params.put("userId", familyUserId);
        get(specificUserPath, params, backListener, false);
    }

    //"/app/appUser/userDevice"
    private String userDevicePath = "/app/appUser/userDevice";

    /**
     * 添加用户绑定的设备
     *
     * @param deviceId     设备id（设备mac地址，SN序列号等）
     * @param deviceType   设备类型
     * @param backListener
     */
    public void addUserDevice(String deviceId, int deviceType, String name, ReqCallBack backListener) {
        // deviceId is sent as deviceMac, so whatever identifier the caller has (mac or serial)
        // travels in that one field. removeUserDevice deletes by the same key on the same path.
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceMac", deviceId);
        params.put("deviceType", deviceType);
        params.put("deviceName", name);
        post(userDevicePath, params, backListener);
    }

    /**
     * 获取用户绑定的设备
     *
     * @param backListener
     */
    public void getUserDevice(ReqCallBack backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(userDevicePath, params, backListener, false);
    }

    /**
     * 删除用户绑定的设备
     *
     * @param deviceId
     * @param backListener
     */
    public void removeUserDevice(String deviceId, ReqCallBack backListener) {
        // Counterpart of addUserDevice on userDevicePath. removeBloodPressureDevice instead
        // appends the mac to the path and sends an empty map.
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceMac", deviceId);
        delete(userDevicePath, params, backListener, true);
    }

    /**
     * 获取手环今日列表
     *
     * @param userId       首页id
     * @param backListener 回调
     */
    public void getTodayBangData(int userId, ReqCallBack backListener) {
        // Reads todayBangDataPath, which is declared just below; it is already set because field
        // initializers run at construction. userId is sent even when zero.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        get(todayBangDataPath, params, backListener, false);
    }

    //"/app/bracelet/todayBangData"
    private String todayBangDataPath = "/app/bracelet/todayBangData";

    /**
     * 获取用户家庭所有测量对象
     *
     * @param userId
     * @param backListener
     */
    public void listFamilyMembers(String userId, ReqCallBack backListener) {
        // Goes through getHealth rather than get, as do getUserByPhone and getNewestMemberData.
        // userId is a String here, unlike the int ids of the app endpoints.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        getHealth(listFamilyMemberPath, params, backListener, false);
    }

    //"/users/yjk/listFamilyMember"
    private String listFamilyMemberPath = "/users/yjk/listFamilyMember";

    /**
     * 根据手机号获取家庭用户
     *
     * @param phone
     * @param backListener
     */
    public void getUserByPhone(String phone, ReqCallBack backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // The path is written inline instead of being held in a field; the request goes through
        // getHealth with false like the other health lookups.
        getHealth("/users/yjk/getUser", params, backListener, false);
    }

    //"/member/yjk/getNewestData"
    private String newestDataPath = "/member/yjk/getNewestData";

    /**
     * 获取最新的体征信息
     *
     * @param memberId
     * @param backListener
     */
    public void getNewestMemberData(String memberId, ReqCallBack backListener) {
        // memberId is a String, as in listPhysometryRecords; both health member calls key the
        // member the same way.
        HashMap<String, Object> params = new HashMap<>();
        params.put("memberId", memberId);
        getHealth(newestDataPath, params, backListener, false);
    }

    //"/member/yjk/listPhysometryRecord"
    private String physometryRecordPath = "/member/yjk/listPhysometryRecord";

    /**
     * 查询测量对象数据历史记录列表
     *
     * @param memberId
     * @param measureType
     * @param pageNo
     * @param backListener
     */
    public void listPhysometryRecords(String memberId, int measureType, int pageNo, ReqCallBack backListener) {
        // The health endpoint uses page and limit in place of the current and size keys of the app
        // endpoints; the page size is fixed at 10.
        HashMap<String, Object> params = new HashMap<>();
        params.put("memberId", memberId);
        params.put("measureType", measureType);
        params.put("page", pageNo);
        params.put("limit", 10);
        postHealth(physometryRecordPath, params, backListener);
    }

    //"/app/devices/healthTester"
    private String healthTesterPath = "/app/devices/healthTester";

    /**
     * 提交健康检测数据
     *
     * @param val
     * @param measureCond
     * @param type
     * @param backListener
     */
    public void addHealthTesterRecord(String val, String measureCond, String type, ReqCallBack backListener) {
        // All three values are Strings and go to the app path through post, not postHealth.
        // getHealthTesterLatest and getHealthTesterPage read results back by the same type string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("val", val);
        params.put("measureCond", measureCond);
        params.put("type", type);
        post(healthTesterPath, params, backListener);
    }

    //"/app/index/banner"
    public static String bannerPath = "/app/index/banner";

    /**
     * bannerPath is public, static and not final, so reassigning it changes both this call and the
     * banner model in getHomeCombinedData. This call sends no adPosition, whereas the combined
     * home request sets it to 1.
     */
    public void getBanner(ReqCallBack backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(bannerPath, params, backListener, false);
    }

    //"/app/appUser/changeMobile"
    private String changeMobilePath = "/app/appUser/changeMobile";

    /**
     * 修改绑定的手机号
     *
     * @param newMobile
     * @param verifyCode
     * @param backListener
     */
    public void changeMobile(String newMobile, String verifyCode, ReqCallBack<String> backListener) {
        // Uses put with the new number and the code sent to it; sendVerifyCode has to be called
        // first for there to be a code to pass.
        HashMap<String, Object> params = new HashMap<>();
        params.put("newMobile", newMobile);
        params.put("verifyCode", verifyCode);
        put(changeMobilePath, params, backListener);
    }

    //"/app/logInfo"
    private String logInfoPath = "/app/logInfo";

    /**
     * 提交日志信息
     *
     * @param deviceId     设备号
     * @param deviceModel  设备型号
     * @param gtClientid   设备推送标识clientid
     * @param appVersion   版本信息
     * @param systemVersion    系统版本
     * @param backListener
     */
    public void uploadLogInfo(String deviceId, String deviceModel, String gtClientid, String appVersion,
                              String systemVersion, ReqCallBack<String> backListener) {
        // deviceType is fixed to 2 whatever the arguments are; every other value passes through
        // unchecked, including nulls.
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("deviceType", 2);
        params.put("deviceModel", deviceModel);
        params.put("gtClientid", gtClientid);
        params.put("appVersion", appVersion);
        params.put("systemVersion", systemVersion);
        post(logInfoPath, params, backListener);
    }

    //"/app/appUser/onlineStatus"
    private String onlineStatusPath = "/app/appUser/onlineStatus";

    /**
     * 上报在线状态
     *
     * @param status       在线状态
     * @param backListener 回调
     */
    public void reportOnlineStatus(int status, ReqCallBack<String> backListener) {
        // status is an int sent as given through the three-argument post.
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", status);
        post(onlineStatusPath, params, backListener);
    }

    //"/app/logout"
    private String logoutPath = "/app/logout";

    /**
     * 退出登录
     *
     * @param backListener
     */
    public void logout(ReqCallBack<String> backListener) {
        // Only sends the request; nothing local, such as the stored token or login flag, is
        // cleared by this method.
        HashMap<String, Object> params = new HashMap<>();
        get(logoutPath, params, backListener, false);
    }

    //"/app/token"
    private String tokenPath = "/app/token";

    /**
     * 验证Token
     *
     * @param backListener
     */
    public void getToken(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(tokenPath, params, backListener, false);
    }

    //"/app/appUser/userInfo"
    private String userInfoPath = "/app/appUser/userInfo";

    /**
     * 获取用户信息
     *
     * @param backListener
     */
    public void getUserInfo(ReqCallBack<String> backListener) {
        // Shares userInfoPath with updateUserInfo and updateIntroduction; this GET reads the
        // profile, while those two write to the same path through putFile.
        HashMap<String, Object> params = new HashMap<>();
        get(userInfoPath, params, backListener, true);
    }

    /**
     * 更新用户信息、头像
     *
     * @param nickname
     * @param realName
     * @param gender 性别
     * @param birthDate
     * @param height
     * @param weight
     * @param city
     * @param file
     * @param backListener
     */
    public void updateUserInfo(String nickname, String realName, int gender, String birthDate, int height, int weight, String city, File file, ReqCallBack<String> backListener) {
        // Partial update: strings rejected by StringUtils.isNullOrEmpty and numbers of zero or
        // less are not sent. Example: nickname "A", gender 0, height 170 gives a map with nickName
        // and height only. realName goes out under the key name and nickname under nickName.
        HashMap<String, Object> params = new HashMap<>();
        if (!StringUtils.isNullOrEmpty(nickname)) { params.put("nickName", nickname); }
        if (!StringUtils.isNullOrEmpty(realName)) { params.put("name", realName); }
        if (!StringUtils.isNullOrEmpty(birthDate)) { params.put("birthDate", birthDate); }
        if (gender > 0) { params.put("gender", gender); }
        if (height > 0) { params.put("height", height); }
        if (weight > 0) { params.put("weight", weight); }
        if (!StringUtils.isNullOrEmpty(city)) { params.put("city", city); }
        // file is attached as the part named file. It is passed on unchanged even when null;
        // updateIntroduction uses the same helper with an empty part name and a null file.
        putFile(userInfoPath, params, backListener, "file", file);
    }

    /**
     * 更新用户个人介绍
     *
     * @param introduction
     * @param backListener
     */
    public void updateIntroduction(String introduction, ReqCallBack<String> backListener) {
        // Reuses putFile on userInfoPath with no file, so the introduction takes the same route as
        // a profile update without an image. introduction is sent even if null or empty.
        HashMap<String, Object> params = new HashMap<>();
        params.put("introduction", introduction);
        putFile(userInfoPath, params, backListener, "", null);
    }

    //"/app/order/listByPage"
    private String orderListPath = "/app/order/listByPage";

    /**
     * 获取订单列表
     *
     * @param current
     * @param size
     * @param backListener
     */
    public void getOrderList(int current, int size, ReqCallBack<String> backListener) {
        // Paged with POST; current and size are not checked.
        HashMap<String, Object> params = new HashMap<>();
        params.put("current", current);
        params.put("size", size);
        post(orderListPath, params, backListener);
    }

    //"/app/goods"
    private String goodsPath = "/app/goods";

    /**
     * 获取商品详情
     *
     * @param goodsId
     * @param backListener
     */
    public void getGoods(int goodsId, ReqCallBack<String> backListener) {
        // goodsId is an int here; getGoodsInfo takes a String id and getGoodsDetail an int, each
        // on its own path.
        HashMap<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        get(goodsPath, params, backListener, true);
    }

    //"/app/order/add"
    private String addOrderPath = "/app/order/add";

    /**
     * 创建订单
     *
     * @param orderType    订单类型
     * @param receiverName 收货人姓名
     * @param backListener 回调监听
     */
    public void createOrder(int orderType, String receiverName, String receiverMobile, String receiverAddress,
                            List<HashMap<String, Object>> orderDetailBos, int brmGoodId, int buyNum, ReqCallBack<String> backListener) {
        // channel is always 1 for orders placed through this method. The caller's orderDetailBos
        // list goes into the map as is, alongside brmGoodId and buyNum, so both the detail list
        // and the single-good fields are sent together.
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderType", orderType);
        params.put("channel", 1);// 下单渠道
        params.put("receiverName", receiverName);
        params.put("receiverMobile", receiverMobile);
        params.put("receiverAddress", receiverAddress);
        params.put("orderDetailBos", orderDetailBos);
        params.put("brmGoodId", brmGoodId);
        params.put("buyNum", buyNum);
        post(addOrderPath, params, backListener);
    }

    /**
     * Posts to the same add-order path as createOrder but carries respectServiceId instead of
     * goods details; channel is likewise fixed to 1.
     */
    public void createRespectServiceOrder(int orderType, String receiverName, String receiverMobile, String receiverAddress,
                            int respectServiceId, ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderType", orderType);
        params.put("channel", 1);// 下单渠道
        params.put("receiverName", receiverName);
        params.put("receiverMobile", receiverMobile);
        params.put("receiverAddress", receiverAddress);
        params.put("respectServiceId", respectServiceId);
        post(addOrderPath, params, backListener);
    }

    //"/app/order/pay"
    private String payOrderPath = "/app/order/pay";

    /**
     * 订单支付
     *
     * @param payType      付款方式
     * @param orderNo      订单number
     * @param isShopOrder  是否商城下单
     * @param backListener 回调监听
     */
    public void payOrder(String payType, String orderNo, String isShopOrder, ReqCallBack<String> backListener) {
        // isShopOrder is a String flag sent only when non-empty, and null counts as empty.
        HashMap<String, Object> params = new HashMap<>();
        params.put("channelId", payType);
        params.put("orderNo", orderNo);
        if (!TextUtils.isEmpty(isShopOrder)) {
            params.put("isShopOrder", isShopOrder);
        }
        // Goes through postFile with an empty part name and a null file, the same form used by
        // payOnline, checkSensitiveWord and the talent-tag calls.
        postFile(payOrderPath, params, backListener, "", null);
    }

    //"/app/online/pay"
    private String onlinePayPath = "/app/online/pay";

    /**
     * 在线支付
     *
     * @param payType      付款方式
     * @param amount
     * @param consultantId
     * @param onlineListId
     * @param backListener 回调监听
     */
    public void payOnline(String payType, int amount, String consultantId, int onlineListId, ReqCallBack<String> backListener) {
        // consultantId is dropped when empty and id when onlineListId is zero or less; amount is
        // always sent, even when zero. Example: payOnline("a", 100, "", 0, cb) sends channelId and
        // amount only.
        HashMap<String, Object> params = new HashMap<>();
        params.put("channelId", payType);
        params.put("amount", amount);
        if (!TextUtils.isEmpty(consultantId)) {
            params.put("consultantId", consultantId);
        }
        if (onlineListId > 0) {
            params.put("id", onlineListId);
        }
        postFile(onlinePayPath, params, backListener, "", null);
    }

    //"/app/order/delete"
    private String deleteOrderPath = "/app/order/delete";

    /**
     * 删除订单
     *
     * @param orderId      订单id
     * @param backListener 回调监听
     */
    public void deleteOrder(int orderId, ReqCallBack<String> backListener) {
        // Deletes by orderId as a parameter through the delete helper with true.
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        delete(deleteOrderPath, params, backListener, true);
    }

    // "/app/consultant/order/delete/"
    private String deleteConsultantOrderPath = "/app/consultant/order/delete/";

    /**
     * 删除咨询订单
     *
     * @param orderId      订单id
     * @param backListener 回调监听
     */
    public void deleteConsultantOrder(int orderId, ReqCallBack<String> backListener) {
        // The path ends in a slash, yet orderId is sent as a parameter rather than appended; the
        // question, answer and comment deletes further down add the id to the path instead.
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        delete(deleteConsultantOrderPath, params, backListener, true);
    }

    //"/app/order/cancel"
    private String cancelOrderPath = "/app/order/cancel";

    /**
     * 取消订单
     *
     * @param orderId      订单id
     * @param backListener 回调监听
     */
    public void cancelOrder(int orderId, ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("", orderId);
        put(cancelOrderPath, params, backListener);
    }

    //"/app/appUser/address"
    private String addressPath = "/app/appUser/address";

    /**
     * 获取收货地址
     *
     * @param backListener 回调监听
     */
    public void getAddress(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(addressPath, params, backListener, false);
    }

    //"/app/order/detail"
    private String orderDetailPath = "/app/order/detail";

    /**
     * 订单详情
     *
     * @param orderId      订单id
     * @param backListener 回调监听
     */
    public void getOrderDetail(int orderId, ReqCallBack<String> backListener) {
        // Single-order lookup with true as the last get argument; orderId is the same id
        // deleteOrder and getOrderLogistic take.
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        get(orderDetailPath, params, backListener, true);
    }

    //"/app/order/logistic/$"
    private String orderLogisticPath = "/app/order/logistic/";

    /**
     * 订单物流
     *
     * @param orderId      订单id
     * @param backListener 回调监听
     */
    public void getOrderLogistic(int orderId, ReqCallBack<String> backListener) {
        // As with deleteConsultantOrder, the path ends in a slash while orderId travels as a
        // parameter.
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        get(orderLogisticPath, params, backListener, true);
    }

    //"/app/consultant/order/logistic"
    private String consultantOrderLogisticPath = "/app/consultant/order/logistic";

    /**
     * 咨询订单物流
     *
     * @param orderId      订单id
     * @param backListener 回调监听
     */
    public void getConsultantOrderLogistic(int orderId, ReqCallBack<String> backListener) {
        // Same parameter shape as getOrderLogistic, on the consultant-order path.
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        get(consultantOrderLogisticPath, params, backListener, true);
    }

    //"/app/left/getLeftInfo"
    private String leftInfoPath = "/app/left/getLeftInfo";

    /**
     * 获取侧滑菜单栏信息
     *
     * @param backListener 回调监听
     */
    public void getLeftInfo(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(leftInfoPath, params, backListener, false);
    }

    //"/app/index/sort/getFamilyUserSortList"
    private String familyUserSortListPath = "/app/index/sort/getFamilyUserSortList";

    /**
     * 获取首页排序及关注的家庭用户
     *
     * @param backListener 回调监听
     */
    public void getFamilyUserSortList(ReqCallBack<String> backListener) {
        // Returns the followed family users and their order; sortAttentionFamilyUsers writes that
        // order back.
        HashMap<String, Object> params = new HashMap<>();
        get(familyUserSortListPath, params, backListener, false);
    }

    //"/app/index/sort/addAttentionFamilyUser"
    private String addAttentionPath = "/app/index/sort/addAttentionFamilyUser";

    /**
     * 关注家庭用户
     *
     * @param familyUserId 家庭用户id
     * @param backListener 回调监听
     */
    public void addAttentionFamilyUser(int familyUserId, ReqCallBack<String> backListener) {
        // Follow and unfollow use different methods on different paths: post here, and delete with
        // true in removeAttentionFamilyUser.
        HashMap<String, Object> params = new HashMap<>();
        params.put("familyUserId", familyUserId);
        post(addAttentionPath, params, backListener);
    }

    //"/app/index/sort/removeAttentionFamilyUser"
    private String removeAttentionPath = "/app/index/sort/removeAttentionFamilyUser";

    /**
     * 取消关注家庭用户
     *
     * @param familyUserId
     * @param backListener 回调监听
     */
    public void removeAttentionFamilyUser(int familyUserId, ReqCallBack<String> backListener) {
        // The delete counterpart of addAttentionFamilyUser, keyed by the same familyUserId.
        HashMap<String, Object> params = new HashMap<>();
        params.put("familyUserId", familyUserId);
        delete(removeAttentionPath, params, backListener, true);
    }

    //"/app/index/sort/sortAttentionFamilyUser"
    private String sortAttentionPath = "/app/index/sort/sortAttentionFamilyUser";

    /**
     * 用户关注家庭用户排序
     *
     * @param attentionUserIds
     * @param backListener
     */
    public void sortAttentionFamilyUsers(List<Integer> attentionUserIds, ReqCallBack<String> backListener) {
        // The list is placed in the map as given, so its element order is the order sent.
        // Duplicates and an empty list are not checked here.
        HashMap<String, Object> params = new HashMap<>();
        params.put("familyUserIdList", attentionUserIds);
        put(sortAttentionPath, params, backListener);
    }

    //"/app/family/getFamilyBySelect"
    private String familyBySelectPath = "/app/family/getFamilyBySelect";

    /**
     * 获取家庭圈信息
     *
     * @param backListener 回调监听
     */
    public void getFamilyBySelect(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(familyBySelectPath, params, backListener, false);
    }

    //"/app/devices/littleBear"
    private String littleBearPath = "/app/devices/littleBear";

    /**
     * 小熊健康设备提交
     *
     * @param phone
     * @param code
     * @param healthFile
     * @param deviceMac
     * @param backListener 回调监听
     */
    public void submitLittleBearHealthFile(String phone, String code, String healthFile, String deviceMac, ReqCallBack<String> backListener) {
        // All four values are Strings sent unchecked; deviceMac and healthFile are the two keys
        // bindHealthFile also sends.
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("deviceMac", deviceMac);
        params.put("healthFile", healthFile);
        post(littleBearPath, params, backListener);
    }

    public void sendTestMessage() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("fromImId", "c125564284453700");
        map.put("toImId", "u" + SPDataManager.getInstance().getUserId());
        map.put("msg", "试一下");
        post("/app/testSend", map, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {

            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

            }
        });
    }

    //"/app/appUser/bindHealthFile"
    public void bindHealthFile(String healthFile, String userId, ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("healthFile", healthFile);
        params.put("deviceMac", userId);
        post("/app/appUser/bindHealthFile", params, backListener);
    }

    //"/app/index/respectService"
    private String respectServicePath = "/app/index/respectService";

    /**
     * 获取尊享服务
     *
     * @param backListener 回调监听
     */
    public void getRespectService(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(respectServicePath, params, backListener, false);
    }

    //"/app/index/versionUpgrade"
    private String versionUpgradePath = "/app/index/versionUpgrade";

    /**
     * 获取升级信息
     *
     * @param versionName
     * @param backListener 回调监听
     */
    public void checkVersionUpgrade(String versionName, ReqCallBack<String> backListener) {
        // appPlatform is fixed to 2, the same number uploadLogInfo sends as deviceType; the
        // version name is sent as given.
        HashMap<String, Object> params = new HashMap<>();
        params.put("version", versionName);
        params.put("appPlatform", 2);
        get(versionUpgradePath, params, backListener, false);
    }

    //"/app/index/getIndexDialog"
    private String indexDialogPath = "/app/index/getIndexDialog";

    /**
     * 弹框通知
     *
     * @param backListener 回调监听
     */
    public void getIndexDialog(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(indexDialogPath, params, backListener, false);
    }

    //"/app/index/getIndexDialogNewUser"
    private String indexDialogNewUserPath = "/app/index/getIndexDialogNewUser";

    /**
     * 弹框通知
     *
     * @param backListener 回调监听
     */
    public void getIndexDialogNewUser(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(indexDialogNewUserPath, params, backListener, false);
    }

    //"/app/index/getSplash"
    private String splashPath = "/app/index/getSplash";

    /**
     * 获取启动页
     *
     * @param backListener 回调监听
     */
    public void getSplash(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(splashPath, params, backListener, false);
    }

    //"/app/refreshImToken"
    private String refreshImTokenPath = "/app/refreshImToken";

    /**
     * 刷新IM token
     *
     * @param backListener 回调监听
     */
    public void refreshImToken(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(refreshImTokenPath, params, backListener, false);
    }

    //"/app/notice/getMessageList"
    private String messageListPath = "/app/notice/getMessageList";

    /**
     * 获取消息列表
     *
     * @param backListener 回调监听
     */
    public void getMessageList(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(messageListPath, params, backListener, false);
    }

    //"/app/notice/getChatList"
    private String chatListPath = "/app/notice/getChatList";

    /**
     * 获取会话列表
     *
     * @param backListener 回调监听
     */
    public void getChatList(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(chatListPath, params, backListener, false);
    }

    //"/app/notice/getChat"
    private String chatPath = "/app/notice/getChat";

    /**
     * 获取会话
     *
     * @param from         发送方
     * @param to           接收方
     * @param backListener 回调监听
     */
    public void getChat(String from, String to, ReqCallBack<String> backListener) {
        // from and to are sent as given through post, although the call only reads a conversation.
        HashMap<String, Object> params = new HashMap<>();
        params.put("from", from);
        params.put("to", to);
        post(chatPath, params, backListener);
    }

    //"/app/index/getIndexRecommend"
    private String indexRecommendPath = "/app/index/getIndexRecommend";

    /**
     * 获取首页推荐
     *
     * @param userId       用户id
     * @param backListener 回调监听
     */
    public void getIndexRecommend(int userId, ReqCallBack<String> backListener) {
        // userId is sent even when zero, with true as the last get argument.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        get(indexRecommendPath, params, backListener, true);
    }

    //"/app/notice/getUnreadCount"
    private String unreadCountPath = "/app/notice/getUnreadCount";

    /**
     * 获取未读消息数
     *
     * @param backListener 回调监听
     */
    public void getUnreadCount(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(unreadCountPath, params, backListener, false);
    }

    //"/app/index/getFakeData"
    private String fakeDataPath = "/app/index/getFakeData";

    public void getFakeData(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(fakeDataPath, params, backListener, false);
    }

    /**
     * Public, static and not final like bannerPath; getIndexInfo and the information model of
     * getHomeCombinedData both read it at call time.
     */
    public static String informationPath = "/app/index/getInformation";

    /**
     * Sends an empty map to informationPath; getHomeCombinedData requests the same path as part of
     * its bundle.
     */
    public void getIndexInfo(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(informationPath, params, backListener, false);
    }

    /**
     * Reads the static onlinePayDetailPath declared further down. onlineListId is the same id
     * payOnline sends under id.
     */
    public void getOnlinePayDetail(int onlineListId, ReqCallBack backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", onlineListId);
        get(onlinePayDetailPath, params, backListener, true);
    }

    /**
     * Uses the four-argument post with true, as endLiveRoom and the live follow calls do; most
     * posts here use the three-argument form.
     */
    public void applyOnlineRefund(int onlineListId, ReqCallBack backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", onlineListId);
        post(applyRefundPath, params, backListener, true);
    }

    /**
     * Reads consultantOrderPath, declared further down, with true as the last get argument.
     */
    public void getConsultantOrder(int orderId, ReqCallBack backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        get(consultantOrderPath, params, backListener, true);
    }

    // "/app/index/unLogin/getNewMenuInfo"
    private String unLoginNewMenuPath = "/app/index/unLogin/getNewMenuInfo";

    // "/app/index/menu/v355/getNewMenuInfo"
    private String newMenuInfoPath = "/app/index/menu/v355/getNewMenuInfo";

    public void getNewMenuInfo(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(newMenuInfoPath, params, backListener, false);
    }

    /**
     * The counts are longs boxed to Long in the map, and roomId goes out under id. liveUploadPath
     * is declared much further down and is set before any call.
     */
    public void uploadLiveStatistics(long roomId, long userCount, long commentCount, long likeCount, ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", roomId);
        params.put("realWatchCnt", userCount);
        params.put("realCommentCnt", commentCount);
        params.put("realLikeCnt", likeCount);
        post(liveUploadPath, params, back);
    }

    public void resetTask(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("state", "false");
        get("/app/task/reset", params, backListener, false);
    }

    public void resetCreateTime(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("time", "2020-04-12 01:19:10");
        get("/app/appUser/resetCreateTime", params, backListener, false);
    }

    /**
     * 获取任务列表
     *
     * @param backListener 回调监听
     */
    public void getTaskList(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get("/app/task/list", params, backListener, false);
    }

    // "/app/index/getTaskInfo"
    public void getTaskInfo(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get("/app/index/getTaskInfo", params, backListener, false);
    }


    /**
     * 更新任务进度
     *
     * @param type 任务类型
     */
    public void completeTask(int type, ReqCallBack<String> backListener) {
        // Shorthand for a plain task event: no consultant, not an activity, and activityId 0, so
        // that key is left out. The imId key is still present with a null value, because
        // updateTask puts it unconditionally.
        updateTask(type, null, false, 0, backListener);
    }

    // Only sent when the user is logged in
    public void updateTask(int type, String consultantId, boolean isActivity, int activityId, ReqCallBack<String> backListener) {
        // Nothing is sent when SPDataManager reports no login, and there is no else branch, so
        // backListener is never called in that case. Callers that wait on the callback to move on
        // will not hear back.
        if (SPDataManager.getInstance().isLogin()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("eventId", type);
            params.put("imId", consultantId);
            params.put("isActivity", isActivity);
            // isActivity is always sent as a Boolean; activityId only when positive, so 0 means
            // the field is absent.
            if (activityId > 0) {
                params.put("activityId", activityId);
            }
            put("/app/task/update", params, backListener);
        }
    }

    /**
     * The page size is fixed at 15; only the page number comes from the caller.
     */
    public void getIntegralList(int current, ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("current", current);
        params.put("size", 15);
        post("/app/integral/listByPage", params, backListener);
    }


    /**
     * 获取咨询订单列表
     *
     * @param current 页数
     * @param size 条数
     * @param backListener 回调监听
     */
    public void getConsultantOrderList(int current, int size, ReqCallBack<String> backListener) {
        // A GET with paging, unlike most list calls here, which post their paging fields. It reads
        // consultantOrderListPath, declared further down.
        HashMap<String, Object> params = new HashMap<>();
        params.put("current", current);
        params.put("size", size);
        get(consultantOrderListPath, params, backListener, false);
    }

    // "/app/consultant/order"
    private String consultantOrderPath = "/app/consultant/order";

    /**
     * These three paths are static while most others are instance fields; static fields are set
     * when the class loads, before getInstance can run.
     */
    private static String unReadOrderPath = "/app/order/unReadOrder";
    private static String onlinePayDetailPath = "/app/online/onlinePayDetail";
    private static String applyRefundPath = "/app/online/applyRefund";

    // "/app/goods/getShopBanner"
    public void getShopBanner(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get("/app/goods/getShopBanner", params, backListener, false);
    }

    // "/app/task/integral"
    public void getTaskIntegral(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get("/app/task/integral", params, backListener, false);
    }

    // "/app/goods/getShopGroup"
    public void getShopGroup(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get("/app/goods/getShopGroup", params, backListener, false);
    }

    // "/app/goods/getAllCategory"
    public void getAllCategories(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get("/app/goods/getAllCategory", params, backListener, false);
    }

    // "/app/goods/getGoodsGroupList"
    public void getGoodsGroupList(String groupId, int current, ReqCallBack<String> backListener) {
        // The page size is fixed at 15; groupId is a String sent as given.
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("current", current);
        params.put("size", 15);
        post("/app/goods/getGoodsGroupList", params, backListener);
    }

    // "/app/goods/getGoodsCategoryList"
    public void getGoodsCategoryList(int sort, int current, ReqCallBack<String> backListener) {
        // The sort argument is sent as categoryId, with the page size fixed at 10.
        HashMap<String, Object> params = new HashMap<>();
        params.put("categoryId", sort);
        params.put("current", current);
        params.put("size", 10);
        post("/app/goods/getGoodsCategoryList", params, backListener);
    }

    // "/app/cart/add"
    public void addToCart(int id, int num, ReqCallBack backListener) {
        // setCartGoodsNum posts the same goodsId and buyNum pair to a different path, so adding
        // and setting a count differ only by path.
        HashMap<String, Object> params = new HashMap<>();
        params.put("goodsId", id);
        params.put("buyNum", num);
        post(cartAddPath, params, backListener);
    }

    // "/app/cart/delete"
    public void deleteCartItems(int[] selectIds, ReqCallBack<String> backListener) {
        // The int array goes into the map as is under cartIdList; its serialized form is left to
        // the request helper.
        HashMap<String, Object> params = new HashMap<>();
        params.put("cartIdList", selectIds);
        post("/app/cart/delete", params, backListener);
    }

    // "/app/cart/set"
    public void setCartGoodsNum(int id, int num, ReqCallBack<String> backListener) {
        // The same two keys as addToCart, sent to the cart set path instead.
        HashMap<String, Object> params = new HashMap<>();
        params.put("goodsId", id);
        params.put("buyNum", num);
        post("/app/cart/set", params, backListener);
    }

    // "/app/cart/pageList"
    public void getCartList(ReqCallBack<String> backListener) {
        // Always asks for page 1 with size 1000, so the whole cart is fetched in one request and
        // only the first 1000 lines are requested.
        HashMap<String, Object> params = new HashMap<>();
        params.put("current", 1);
        params.put("size", 1000);
        post("/app/cart/pageList", params, backListener);
    }

    // "/app/cart/num"
    public void getCartNum(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get("/app/cart/num", params, backListener, false);
    }

    private String cartAddPath = "/app/cart/add";
    private String cartAddBatchPath = "/app/cart/addBatch";

    // "/app/cart/addBatch"
    public void addCartBatch(List<HashMap<String, Object>> goodDetails, ReqCallBack backListener) {
        // The caller's list is sent under goodsBos without copying or checking.
        HashMap<String, Object> params = new HashMap<>();
        params.put("goodsBos", goodDetails);
        post(cartAddBatchPath, params, backListener);
    }

    private String goodsInfoPath = "/app/goods/info";

    /**
     * The id is a String here and an int in getGoodsDetail; both lookups pass true as the last get
     * argument.
     */
    public void getGoodsInfo(String id, ReqCallBack backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        get(goodsInfoPath, params, backListener, true);
    }

    private String goodsDetailPath = "/app/goods/getGoodsDetail";

    // "/app/goods/getGoodsDetail"
    public void getGoodsDetail(int id, ReqCallBack<String> backListener) {
        // Reads goodsDetailPath, declared just above, with an int id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        get(goodsDetailPath, params, backListener, true);
    }

    private String addShopOrderPath = "/app/order/addShopOrder";
    private String isPaySuccessPath = "/app/order/isPaySuccess";

    // "/app/order/addShopOrder"
    public void createShopOrder(String receiverName, String receiverMobile, String receiverAddress, int isMarketOrder, List<HashMap<String, Object>> orderDetailBos, ReqCallBack<String> backListener) {
        // channel is always 1 and source carries isMarketOrder. Unlike createOrder there are no
        // orderType or single-good fields; every good comes from orderDetailBos.
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel", 1);// 下单渠道
        params.put("receiverName", receiverName);
        params.put("receiverMobile", receiverMobile);
        params.put("receiverAddress", receiverAddress);
        params.put("source", isMarketOrder);
        params.put("orderDetailBos", orderDetailBos);
        // useIntegral is always false for orders created through this method.
        params.put("useIntegral", false);
        post(addShopOrderPath, params, backListener);
    }

    // "/app/order/isPaySuccess"
    public void checkPaySuccess(String orderNumber, ReqCallBack<String> backListener) {
        // Sends the order number under orderNo, the key payOrder also uses, with true as the last
        // get argument.
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNumber);
        get(isPaySuccessPath, params, backListener, true);
    }

    private String uploadPicPath = "/app/uploadPic";

    /**
     * 根据文件路径上传图片
     *
     */
    public void uploadPictureByPath(String filePath, UploadTasker.OnUploadListener listener) {
        // Bypasses the request helpers: UploadTasker gets UPLOAD_URL joined to uploadPicPath, so
        // this call goes to the upload host rather than through the helper route uploadPicture
        // uses.
        UploadTasker uploadTasker = new UploadTasker(UPLOAD_URL + uploadPicPath, filePath, listener);
        // The token stored in PreUtils under token is copied into the Authorization header when
        // this call is made, so a later token change does not affect an upload already built.
        uploadTasker.setRequestPropertyMap("Authorization", PreUtils.getInstance().getString("token"));
        // Each call creates a new single-thread executor and hands it the tasker, so the method
        // returns at once and the upload runs on that executor's thread, not the caller's.
        Executors.newSingleThreadExecutor().execute(uploadTasker);
    }

    /**
     * 上传图片
     *
     * @param file               源file
     * @param reqCallBack        回调
     */
    public void uploadPicture(File file, ReqCallBack<String> reqCallBack) {
        // Same path as uploadPictureByPath, but sent through postFile with the part name file, so
        // it follows the helper route rather than UPLOAD_URL.
        HashMap<String, Object> params = new HashMap<>();
        postFile(uploadPicPath, params, reqCallBack, "file", file);
    }

    //"/app/uploadVideo"
    public static final String uploadVideoPath = "/app/uploadVideo";

    /**
     * 上传视频
     *
     * @param file               源file
     * @param reqCallBack        回调
     */
    public void uploadVideo(File file, ReqCallBack<String> reqCallBack) {
        // Sends the file as it is, with no compression; uploadVideoByPath compresses first and
        // uploads through UploadTasker.
        HashMap<String, Object> params = new HashMap<>();
        postFile(uploadVideoPath, params, reqCallBack, "file", file);
    }

    /**
     * 压缩后上传视频
     *
     * @param filePath 源filePath
     * @param listener
     */
    public void uploadVideoByPath(Application application, String filePath, UploadTasker.OnUploadListener listener) {
        // Compression and upload both run on a fresh single-thread executor, so neither blocks the
        // caller's thread; failures reach only the listener.
        Executors.newSingleThreadExecutor().execute(() -> {
            compressAndUploadVideo(filePath, application, listener);
        });
    }

    /**
     * Reads the source size, compresses to that size, uploads the result and then deletes the
     * temporary copy. Any exception from reading metadata, compressing or uploading is caught by
     * the outer try and reported through listener.onFailure with code -1.
     */
    private static void compressAndUploadVideo(String filePath, Application application, UploadTasker.OnUploadListener listener) {
        // Fallback size used when the metadata cannot be parsed into numbers.
        int width = 900, height = 600;
        try {
            // setDataSource takes the file path directly; a path that cannot be opened throws here
            // and goes to the outer catch.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);
            String wid = retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String high = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Released as soon as both values are read, so the retriever holds no resources during
            // the long compression step.
            retriever.release();
            try {
                // extractMetadata can return null, and Integer.parseInt then throws
                // NumberFormatException, which is caught here. If only the height fails, width
                // keeps the parsed value and height stays 600.
                width = Integer.parseInt(wid);
                height = Integer.parseInt(high);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // the encoder needs even dimensions
            if (width % 2 != 0) width--;
            // Together with the width step above, this rounds odd sizes down to even: a 1081x1921
            // source becomes 1080x1920, and sizes that are already even are left as they are.
            if (height % 2 != 0) height--;
            // Writes the compressed copy into the app cache directory at the computed size, with
            // 1800000 as the compressor's bitrate argument. The returned String is the new file's
            // path, and that path is what gets uploaded.
            String compress = SiliCompressor.with(application).compressVideo(filePath, application.getCacheDir().getAbsolutePath(), width, height, 1800000);
            File file = new File(compress);
            // Logs the compressed and original byte sizes at error level for comparison;
            // File.length returns 0 for a file that does not exist.
            Log.e("newUploadVideo", "newUploadVideo: " + file.length() + ", old = " + new File(filePath).length());
            // Targets the same video endpoint as uploadVideoPath, written inline, and carries the
            // same Authorization token as uploadPictureByPath.
            UploadTasker uploadTasker = new UploadTasker(UPLOAD_URL + "/app/uploadVideo", compress, listener);
            uploadTasker.setRequestPropertyMap("Authorization", PreUtils.getInstance().getString("token"));
            // run is called directly on this worker thread rather than handed to another executor,
            // so the deletion below waits until run returns.
            uploadTasker.run();
            // Removes the compressed copy once run has returned; the source file at filePath is
            // never touched.
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is wrapped in a RuntimeException with a fixed message saying the video
            // path is wrong and the original as its cause; -1 is the code passed with it.
            listener.onFailure(new RuntimeException("视频地址有误！", e), -1);
        }
    }

    private String qaBannerPath = "/app/qa/banner";

    /**
     * Passes a zero-capacity map, since nothing is ever added to it.
     */
    public void getQaBanner(ReqCallBack backListener) {
        get(qaBannerPath, new HashMap<String, Object>(0), backListener, false);
    }

    // "/app/refundService/getOrderInfo/$"
    private String refundOrderInfoPath = "/app/refundService/getOrderInfo/";

    /**
     * orderId is sent as a parameter while the path ends in a slash, with true as the last get
     * argument.
     */
    public void getRefundOrderInfo(int orderId, ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        get(refundOrderInfoPath, params, backListener, true);
    }

    // "/app/refundService/add"
    private String refundAddPath = "/app/refundService/add";

    /**
     * images is a String array sent under voucherImg. updateRefundService sends the same key with
     * put and identifies the refund by refundServiceOrderId instead of orderId.
     */
    public void addRefundService(int orderId, String[] images, String remark, ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("voucherImg", images);
        params.put("remark", remark);
        post(refundAddPath, params, backListener);
    }

    // "/app/order/getPreOrderInfo"
    private String preOrderInfoPath = "/app/order/getPreOrderInfo";

    /**
     * goodNum goes out as num and goodId as goodsId.
     */
    public void getPreOrderInfo(int goodNum, int goodId, ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("num", goodNum);
        params.put("goodsId", goodId);
        post(preOrderInfoPath, params, backListener);
    }

    // "/app/refundService/listByPage"
    private String refundListPath = "/app/refundService/listByPage";

    /**
     * A GET with current and size, like getConsultantOrderList; most other list calls post these
     * fields.
     */
    public void getRefundServiceList(int page, int num, ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("current", page);
        params.put("size", num);
        get(refundListPath, params, backListener, false);
    }

    // "/app/refundService/getRefundOrderDetail"
    private String refundDetailPath = "/app/refundService/getRefundOrderDetail";

    /**
     * Refund requests are keyed by refundServiceOrderId from here on, not by the shop orderId used
     * when adding one.
     */
    public void getRefundServiceDetail(int orderId, ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("refundServiceOrderId", orderId);
        get(refundDetailPath, params, backListener, true);
    }

    // "/app/refundService/cancel"
    private String refundCancelPath = "/app/refundService/cancel";

    /**
     * Cancel and delete both use the delete helper with true and the same key, on different paths.
     */
    public void cancelRefundService(int orderId, ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("refundServiceOrderId", orderId);
        delete(refundCancelPath, params, backListener, true);
    }

    // "/app/refundService/delete"
    private String refundDeletePath = "/app/refundService/delete";

    /**
     * Same shape as cancelRefundService; only the path differs.
     */
    public void deleteRefundService(int orderId, ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("refundServiceOrderId", orderId);
        delete(refundDeletePath, params, backListener, true);
    }

    // "/app/refundService/update"
    private String refundUpdatePath = "/app/refundService/update";

    /**
     * Uses put with the voucher images and remark, replacing them under the same keys
     * addRefundService used.
     */
    public void updateRefundService(int orderId, String[] dataName, String remark, ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("refundServiceOrderId", orderId);
        params.put("voucherImg", dataName);
        params.put("remark", remark);
        put(refundUpdatePath, params, backListener);
    }

    /**
     * Builds five RequestModel entries, each with its own map and false as the third argument, and
     * starts a single CombineRequest with them. Only the banner model carries a field, adPosition
     * 1. The paths are the static fields that getBanner, getIndexInfo, getSchemeList,
     * getRecommendScheme and getPersonalData also use, so those single calls and this bundle hit
     * the same endpoints.
     */
    public void getHomeCombinedData(CombineReqCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("adPosition", 1);
        // A separate map per model, so the adPosition put here reaches only the banner request.
        RequestModel bannerModel = new RequestModel(bannerPath, params, false);

        HashMap<String, Object> infoParams = new HashMap<>();
        RequestModel infoModel = new RequestModel(informationPath, infoParams, false);

        HashMap<String, Object> schemeParams = new HashMap<>();
        RequestModel schemeModel = new RequestModel(schemeListPath, schemeParams, false);

        HashMap<String, Object> recommendParams = new HashMap<>();
        RequestModel recommendModel = new RequestModel(recommendSchemePath, recommendParams, false);

        HashMap<String, Object> personalDataParams = new HashMap<>();
        RequestModel personalDataModel = new RequestModel(personalDataPath, personalDataParams, false);

        List<RequestModel> requestModelList = new ArrayList<>();
        requestModelList.add(bannerModel);
        requestModelList.add(infoModel);
        requestModelList.add(schemeModel);
        requestModelList.add(recommendModel);
        requestModelList.add(personalDataModel);
        // The list order (banner, information, scheme list, recommended scheme, personal data) is
        // the only ordering information handed to CombineRequest.
        new CombineRequest(callback, requestModelList).start();
    }

    // "/app/sycnBrnNameConsultant"
    private String syncBrnNameConsultantPath = "/app/sycnBrnNameConsultant";

    /**
     * 获取咨询师信息
     *
     * @param type 类型
     * @param backListener 回调监听
     */
    public void syncBrnNameConsultant(int type, ReqCallBack<String> backListener) {
        // type is an int sent as given with a GET.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        get(syncBrnNameConsultantPath, params, backListener, false);
    }

    /**
     * These public static paths are not final. getHomeCombinedData reads schemeListPath,
     * recommendSchemePath and personalDataPath, so changing any of them also changes the bundled
     * request.
     */
    public static String schemeListPath = "/app/scheme/list";
    public static String recommendSchemePath = "/app/scheme/recommendScheme";
    public static String onlineListPath = "/app/online/listByPage";
    public static String personalDataPath = "/app/index/getPersonalData";
    public static String schemeGoodsListPath = "/app/scheme/goods/list";
    public static String incUvPath = "/app/scheme/goods/incUv";

    public void getSchemeList(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(schemeListPath, params, backListener, false);
    }

    public void getRecommendScheme(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(recommendSchemePath, params, backListener, false);
    }

    /**
     * Paged with POST on onlineListPath; page goes out as current and num as size.
     */
    public void getOnlineList(int page, int num, ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("current", page);
        params.put("size", num);
        post(onlineListPath, params, backListener);
    }

    public void getPersonalData(ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(personalDataPath, params, backListener, false);
    }

    /**
     * A GET with homeId plus paging, all sent unchecked.
     */
    public void getSchemeGoodsList(int homeId, int current, int size, ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("homeId", homeId);
        params.put("current", current);
        params.put("size", size);
        get(schemeGoodsListPath, params, backListener, false);
    }

    // "/app/scheme/goods/incUv"
    public void increaseGoodsUv(int id, ReqCallBack<String> backListener) {
        // Uses put on incUvPath with the item id; increaseInfoPv follows the same pattern for info
        // items.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        put(incUvPath, params, backListener);
    }

    /**
     * Reads the static unReadOrderPath with an empty map.
     */
    public void getUnreadOrderCount(ReqCallBack backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(unReadOrderPath, params, backListener, false);
    }

    /**
     * Posts an empty map to hideOrderPath, which is declared below.
     */
    public void hideOrder(ReqCallBack backListener) {
        HashMap<String, Object> params = new HashMap<>();
        post(hideOrderPath, params, backListener);
    }

    // "/app/consultant/order/list"
    private String consultantOrderListPath = "/app/consultant/order/list";

    // "/app/index/hideOrder"
    private String hideOrderPath = "/app/index/hideOrder";

    //"/app/index/getChannelData"
    private String channelDataPath = "/app/index/getChannelData";

    /**
     * 获取专栏内容
     *
     * @param backListener 回调监听
     */
    public void getChannelData(ReqCallBack backListener) {
        // A GET with no fields; getChannelDataV310 posts an access value to a separate path.
        HashMap<String, Object> params = new HashMap<>();
        get(channelDataPath, params, backListener, false);
    }

    //"/app/index/getHomeRecommend"
    private String homeRecommendPath = "/app/index/getHomeRecommend";

    /**
     * 根据类型获取首页推荐列表
     * @param channelId 栏目id
     * @param current 当前页
     * @param needTopic 是否需要专栏
     * @param title 文章标题
     * @param backListener 回调监听
     */
    public void getHomeRecommend(int channelId, int current, int needTopic, String title, ReqCallBack backListener) {
        // channelId is dropped unless positive and title unless non-empty, while size is fixed at
        // 10 and needTopic goes out under type. Example: channelId 0, current 2, stored user 7
        // gives size 10, current 2, userId 7 and type.
        HashMap<String, Object> params = new HashMap<>();
        if (channelId > 0) {
            params.put("channelId", channelId);
        }
        params.put("size", 10);
        params.put("current", current);
        // userId is always present: the stored id when above zero, otherwise null, so a logged-out
        // call sends the key with a null value rather than leaving it out.
        params.put("userId", SPDataManager.getInstance().getUserId() > 0 ? Integer.valueOf(SPDataManager.getInstance().getUserId()) : null);
        params.put("type", needTopic);
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        post(homeRecommendPath, params, backListener);
    }

    // "/app/qa/question/add"
    private String qaAddQuestionPath = "/app/qa/question/add";

    /**
     * 添加问题
     *
     * @param title 标题
     * @param describe 问题描述
     * @param stuff 问题佐证材料
     * @param reqCallBack 回调
     */
    public void addQuestion(String title, String describe, String stuff, ReqCallBack reqCallBack) {
        // describe is sent as detail and stuff as material; editQuestion posts the same three plus
        // qaInfoId.
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("detail", describe);
        params.put("material", stuff);
        post(qaAddQuestionPath, params, reqCallBack);
    }

    // "/app/qa/question/edit"
    private String qaEditQuestionPath = "/app/qa/question/edit";

    /**
     * 编辑问题
     *
     * @param id 问题id
     * @param title 标题
     * @param describe 问题描述
     * @param stuff 问题佐证材料
     * @param reqCallBack 回调
     */
    public void editQuestion(long id, String title, String describe, String stuff, ReqCallBack reqCallBack) {
        // The long id goes out as qaInfoId, the same key the question detail and answer calls use
        // for a question.
        HashMap<String, Object> params = new HashMap<>();
        params.put("qaInfoId", id);
        params.put("title", title);
        params.put("detail", describe);
        params.put("material", stuff);
        post(qaEditQuestionPath, params, reqCallBack);
    }

    // "/app/qa/question/list"
    private String qaQuestionListPath = "/app/qa/question/list";

    /**
     * 获取问题列表
     *
     * @param current 页数
     * @param size 条数
     * @param key 关键词
     * @param reqCallBack 回调
     */
    public void getQuestionList(int current, int size, String key, ReqCallBack reqCallBack) {
        // key is sent under title and only when non-empty, so a blank search lists everything that
        // page holds.
        HashMap<String, Object> params = new HashMap<>();
        params.put("current", current);
        params.put("size", size);
        if (!TextUtils.isEmpty(key)) {
            params.put("title", key);
        }
        post(qaQuestionListPath, params, reqCallBack);
    }

    /**
     * 点赞内容
     *
     * @param contentId 内容id
     * @param backListener 回调监听
     */
    public void giveContent(int contentId, ReqCallBack backListener) {
        // Like and unlike use separate paths, and both post contentId.
        HashMap<String, Object> params = new HashMap<>();
        params.put("contentId", contentId);
        post(giveContentPath, params, backListener);
    }

    /**
     * 取消点赞内容
     *
     * @param contentId 内容id
     * @param backListener 回调监听
     */
    public void cancelGiveInfoCommentContent(int contentId, ReqCallBack backListener) {
        // Despite its long name, this sends only contentId to the cancel path, mirroring
        // giveContent.
        HashMap<String, Object> params = new HashMap<>();
        params.put("contentId", contentId);
        post(cancelGiveContentPath, params, backListener);
    }

    // "/app/index/giveContent"
    private String giveContentPath = "/app/index/giveContent";

    // "/app/index/cancelGiveContent"
    private String cancelGiveContentPath = "/app/index/cancelGiveContent";

    // "/app/notice/consultantChat/$"
    public void getConsultantChat(String consultantId, ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        put("/app/notice/consultantChat/" + consultantId, params, backListener);
    }

    public void getInfoBanner(ReqCallBack<String> backListener) {
        get("/app/info/banner", new HashMap<String, Object>(), backListener, false);
    }

    public void getInfoChannelList(ReqCallBack<String> backListener) {
        get("/app/info/getChannelList", new HashMap<String, Object>(), backListener, false);
    }

    /**
     * Paged with POST; current and size pass through unchecked.
     */
    public void getInfoPageList(int current, int size, ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("current", current);
        params.put("size", size);
        post("/app/info/pageList", params, backListener);
    }

    /**
     * Uses put with infoId, the id getInfoDetail reads.
     */
    public void increaseInfoPv(int infoId, ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("infoId", infoId);
        put("/app/info/status/incPv", params, backListener);
    }

    /**
     * The caller's map is sent as is, without copying, so the caller decides every key.
     */
    public void increaseInfoShare(HashMap<String, Object> params, ReqCallBack<String> backListener) {
        put("/app/info/status/incShare", params, backListener);
    }

    /**
     * The callback comes first in this group of blood-pressure methods. The three readings are
     * ints sent as is, with no range check.
     */
    public void saveBloodPressureRecord(ReqCallBack<String> backListener, String deviceMac, int shrinkp, int diastolep, int heart) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceMac", deviceMac);
        params.put("shrinkp", shrinkp);
        params.put("diastolep", diastolep);
        params.put("heart", heart);
        post("/app/sphygmoman/saveRecord", params, backListener);
    }

    /**
     * Registers the cuff through the same user-device path as addUserDevice, but fixes deviceType
     * to 5 and the name, model and version to one model's values; the mac fills both deviceMac and
     * deviceId.
     */
    public void addBloodPressureDevice(ReqCallBack<String> backListener, String deviceMac) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceMac", deviceMac);
        params.put("deviceType", 5);
        params.put("deviceId", deviceMac);
        params.put("deviceName", "脉搏波血压计BP-88B");
        params.put("deviceModel", "BP-88B");
        params.put("deviceVersion", "02");
        post("/app/appUser/userDevice", params, backListener);
    }

    public void getBloodPressureDevice(ReqCallBack<String> backListener) {
        get("/app/sphygmoman/device", new HashMap<String, Object>(), backListener, false);
    }

    public void getLatestBloodPressureRecord(ReqCallBack<String> backListener) {
        // Delegates with userId 0, which the next method drops, so the request carries no userId.
        getLatestBloodPressureRecordByUser(0, backListener);
    }

    /**
     * userId is added only when positive; otherwise the map stays empty.
     */
    public void getLatestBloodPressureRecordByUser(int userId, ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        if (userId > 0) {
            params.put("userId", userId);
        }
        get("/app/sphygmoman/latestRecord", params, backListener, false);
    }

    /**
     * The page size is fixed at 15.
     */
    public void getBloodPressureRecordPage(int current, ReqCallBack<String> backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("current", current);
        params.put("size", 15);
        post("/app/sphygmoman/pageList", params, backListener);
    }

    /**
     * The mac is appended to the path instead of being sent as deviceMac as removeUserDevice does;
     * the map stays empty.
     */
    public void removeBloodPressureDevice(ReqCallBack<String> backListener, String deviceMac) {
        HashMap<String, Object> params = new HashMap<>();
        delete("/app/appUser/userDevice/"+deviceMac, params, backListener, false);
    }

    // "/app/info/getAllocationImId"
    public void getAllocationImId(ReqCallBack<String> backListener) {
        // Like updateTask, nothing is requested and backListener is never called when the user is
        // not logged in.
        if (SPDataManager.getInstance().isLogin()) {
            get("/app/info/getAllocationImId", new HashMap<String, Object>(), backListener, false);
        }
    }

    // "/app/notice/checkChat/{userId}"
    public void checkConsultantChat(ReqCallBack<String> backListener, String userId) {
        // userId is concatenated into the path; under Java string concatenation a null String
        // becomes the four letters null.
        HashMap<String, Object> params = new HashMap<>();
        get("/app/notice/checkChat/" + userId, params, backListener, false);
    }

    // "/app/index/getSystemNotice"
    private String systemNoticePath = "/app/index/getSystemNotice";

    /**
     * 获取首页通知
     *
     * @param backListener 回调监听
     */
    public void getSystemNotice(ReqCallBack backListener) {
        HashMap<String, Object> params = new HashMap<>();
        get(systemNoticePath, params, backListener, false);
    }

    // /app/qa/question/my/list
    private String myQuestionListPath = "/app/qa/question/my/list";

    /**
     * 我的提问列表
     *
     * @param current 页数
     * @param size 条数
     * @param reqCallBack 回调
     */
    public void getMyQuestionList(int current, int size, ReqCallBack reqCallBack) {
        // Paged with POST; the question list and the answer list for the current user share this
        // shape.
        HashMap<String, Object> params = new HashMap<>();
        params.put("current", current);
        params.put("size", size);
        post(myQuestionListPath, params, reqCallBack);
    }

    // "/app/qa/question/delete/{id}
    private String deleteQuestionPath = "/app/qa/question/delete/";

    /**
     * 删除提问
     *
     * @param id 提问id
     * @param reqCallBack 回调
     */
    public void deleteQuestion(long id, ReqCallBack reqCallBack) {
        // The id is appended to the path and the body map is empty; for id 42 the request goes to
        // deleteQuestionPath followed by 42. The follow, like, unlike and delete calls for
        // questions, answers and comments below all use this form.
        post(deleteQuestionPath + id, new HashMap<String, Object>(), reqCallBack);
    }

    // "/app/qa/question/detail"
    private String questionDetailPath = "/app/qa/question/detail";

    /**
     * 获取问题详情
     *
     * @param current 页数
     * @param size 条数
     * @param id 问题id
     * @param reqCallBack 回调
     */
    public void getQuestionDetail(int current, int size, long id, ReqCallBack reqCallBack) {
        // Paging fields plus qaInfoId; the answers to the question come back paged by current and
        // size.
        HashMap<String, Object> params = new HashMap<>();
        params.put("current", current);
        params.put("size", size);
        params.put("qaInfoId", id);
        post(questionDetailPath, params, reqCallBack);
    }

    // "/app/qa/answer"
    private String addAnswerPath = "/app/qa/answer";

    /**
     * 添加回答
     *
     * @param id 问题id
     * @param age 回答内容
     * @param path 回答佐证材料
     * @param reqCallBack 回调
     */
    public void addAnswer(long id, String age, String path, ReqCallBack reqCallBack) {
        // age carries the answer text and path the material, as the keys they are put under show.
        HashMap<String, Object> params = new HashMap<>();
        params.put("qaInfoId", id);
        params.put("answerDetail", age);
        params.put("material", path);
        post(addAnswerPath, params, reqCallBack);
    }

    // "/app/qa/answer/edit"
    private String editAnswerPath = "/app/qa/answer/edit";

    /**
     * 编辑回答
     *
     * @param id 回答id
     * @param age 回答内容
     * @param path 回答佐证材料
     * @param reqCallBack 回调
     */
    public void editAnswer(long id, String age, String path, ReqCallBack reqCallBack) {
        // Same keys as addAnswer, with answerId in place of qaInfoId.
        HashMap<String, Object> params = new HashMap<>();
        params.put("answerId", id);
        params.put("answerDetail", age);
        params.put("material", path);
        post(editAnswerPath, params, reqCallBack);
    }

    // "/app/qa/answer/my/list"
    private String myAnswerListPath = "/app/qa/answer/my/list";

    /**
     * 我的回答列表
     *
     * @param current 页数
     * @param size 条数
     * @param reqCallBack 回调
     */
    public void getMyAnswerList(int current, int size, ReqCallBack reqCallBack) {
        // Same paging shape as getMyQuestionList, on the answer path.
        HashMap<String, Object> params = new HashMap<>();
        params.put("current", current);
        params.put("size", size);
        post(myAnswerListPath, params, reqCallBack);
    }

    // "/app/qa/answer/delete/{id}"
    private String deleteAnswerPath = "/app/qa/answer/delete/";

    /**
     * 删除回答
     *
     * @param id 回答id
     * @param reqCallBack 回调
     */
    public void deleteAnswer(long id, ReqCallBack reqCallBack) {
        // The answer id is appended to the path with an empty body, the same form as
        // deleteQuestion.
        post(deleteAnswerPath + id, new HashMap<String, Object>(), reqCallBack);
    }

    // "/app/qa/question/follow/{id}"
    private String followQuestionPath = "/app/qa/question/follow/";

    /**
     * 关注问题
     *
     * @param id 问题id
     * @param reqCallBack 回调
     */
    public void followQuestion(long id, ReqCallBack reqCallBack) {
        post(followQuestionPath + id, new HashMap<String, Object>(), reqCallBack);
    }

    // "/app/qa/question/unFollow/{id}"
    private String unFollowQuestionPath = "/app/qa/question/unFollow/";

    /**
     * 取消关注问题
     *
     * @param id 问题id
     * @param reqCallBack 回调
     */
    public void unfollowQuestion(long id, ReqCallBack reqCallBack) {
        post(unFollowQuestionPath + id, new HashMap<String, Object>(), reqCallBack);
    }

    // "/app/qa/question/like/{id}"
    private String likeQuestionPath = "/app/qa/question/like/";

    /**
     * 喜欢问题
     *
     * @param id 问题id
     * @param reqCallBack 回调
     */
    public void likeQuestion(long id, ReqCallBack reqCallBack) {
        post(likeQuestionPath + id, new HashMap<String, Object>(), reqCallBack);
    }

    // "/app/qa/question/unLike/{id}"
    private String unLikeQuestionPath = "/app/qa/question/unLike/";

    /**
     * 取消喜欢问题
     *
     * @param id 问题id
     * @param reqCallBack 回调
     */
    public void unlikeQuestion(long id, ReqCallBack reqCallBack) {
        post(unLikeQuestionPath + id, new HashMap<String, Object>(), reqCallBack);
    }

    // "/app/qa/answer/detail"
    private String answerDetailPath = "/app/qa/answer/detail";

    /**
     * 获取回答详情
     *
     * @param current 页数
     * @param size 条数
     * @param id 回答id
     * @param parent 回答者id
     * @param reqCallBack 回调
     */
    public void getAnswerDetail(int current, int size, long id, long parent, ReqCallBack reqCallBack) {
        // parent is sent as parentId, alongside the paging fields and answerId.
        HashMap<String, Object> params = new HashMap<>();
        params.put("current", current);
        params.put("size", size);
        params.put("answerId", id);
        params.put("parentId", parent);
        post(answerDetailPath, params, reqCallBack);
    }

    // "/app/qa/answer/like/{id}"
    private String likeAnswerPath = "/app/qa/answer/like/";

    /**
     * 喜欢回答
     *
     * @param id 回答id
     * @param reqCallBack 回调
     */
    public void likeAnswer(long id, ReqCallBack reqCallBack) {
        post(likeAnswerPath + id, new HashMap<String, Object>(), reqCallBack);
    }

    // "/app/qa/answer/unLike/{id}"
    private String unLikeAnswerPath = "/app/qa/answer/unLike/";

    /**
     * 取消喜欢回答
     *
     * @param id 回答id
     * @param reqCallBack 回调
     */
    public void unlikeAnswer(long id, ReqCallBack reqCallBack) {
        post(unLikeAnswerPath + id, new HashMap<String, Object>(), reqCallBack);
    }

    // "/app/qa/comment"
    private String addCommentPath = "/app/qa/comment";

    /**
     * 添加评论
     *
     * @param id 问题id
     * @param age 回答id
     * @param path 评论内容
     * @param number 回答者id
     * @param reqCallBack 回调
     */
    public void addComment(long id, long age, String path, long number, ReqCallBack reqCallBack) {
        // The arguments are mapped to keys out of their positional order: id to qaInfoId, age to
        // answerId, number to parentId and path to answerDetail.
        HashMap<String, Object> params = new HashMap<>();
        params.put("qaInfoId", id);
        params.put("answerId", age);
        params.put("parentId", number);
        params.put("answerDetail", path);
        post(addCommentPath, params, reqCallBack);
    }

    // "/app/qa/comment/delete/{id}"
    private String deleteCommentPath = "/app/qa/comment/delete/";

    /**
     * 删除评论
     *
     * @param id 评论id
     * @param reqCallBack 回调
     */
    public void deleteComment(long id, ReqCallBack reqCallBack) {
        post(deleteCommentPath + id, new HashMap<String, Object>(), reqCallBack);
    }

    // "/app/qa/comment/like/{id}"
    private String likeCommentPath = "/app/qa/comment/like/";

    /**
     * 喜欢评论
     *
     * @param id 评论id
     * @param reqCallBack 回调
     */
    public void likeComment(long id, ReqCallBack reqCallBack) {
        post(likeCommentPath + id, new HashMap<String, Object>(), reqCallBack);
    }

    // "/app/qa/comment/unLike/{id}"
    private String unLikeCommentPath = "/app/qa/comment/unLike/";

    /**
     * 取消喜欢评论
     *
     * @param id 评论id
     * @param reqCallBack 回调
     */
    public void unlikeComment(long id, ReqCallBack reqCallBack) {
        post(unLikeCommentPath + id, new HashMap<String, Object>(), reqCallBack);
    }

    // "/app/info/detail"
    private String infoDetailPath = "/app/info/detail";

    /**
     * 健康资讯详情
     *
     * @param infoId 资讯id
     * @param backListener 回调监听
     */
    public void getInfoDetail(int infoId, ReqCallBack backListener) {
        // Single-record lookup with true as the last get argument; infoId is the key the comment
        // and pv calls also use.
        HashMap<String, Object> params = new HashMap<>();
        params.put("infoId", infoId);
        get(infoDetailPath, params, backListener, true);
    }

    // "/app/infoComment/getInfoCommentPageList"
    private String infoCommentListPath = "/app/infoComment/getInfoCommentPageList";

    /**
     * 获取健康资讯评论列表
     *
     * @param contentId 资讯评论ID
     * @param current 页数
     * @param size 条数
     * @param backListener 回调监听
     */
    public void getInfoCommentList(int contentId, int current, int size, ReqCallBack backListener) {
        // contentId identifies the info item whose comments are paged, not a comment.
        HashMap<String, Object> params = new HashMap<>();
        params.put("contentId", contentId);
        params.put("current", current);
        params.put("size", size);
        post(infoCommentListPath, params, backListener);
    }

    // "/app/infoComment/commentInfo"
    private String commentInfoPath = "/app/infoComment/commentInfo";

    /**
     * 发表评论
     *
     * @param parentId 上一级评论id，为零则表示发表评论
     * @param contentId 资讯id
     * @param content 评论内容
     * @param organId 被评论人id
     * @param backListener 回调监听
     */
    public void addInfoComment(int parentId, int contentId, String content, int organId, ReqCallBack backListener) {
        // parentId is sent even when zero, which the Javadoc says means a top-level comment;
        // organId is the id of the person being replied to.
        HashMap<String, Object> params = new HashMap<>();
        params.put("parentId", parentId);
        params.put("contentId", contentId);
        params.put("content", content);
        params.put("organId", organId);
        post(commentInfoPath, params, backListener);
    }

    // "/app/infoComment/delInfoComment"
    private String delInfoCommentPath = "/app/infoComment/delInfoComment";

    /**
     * 删除资讯评论
     *
     * @param commentId 资讯评论ID
     * @param backListener 回调监听
     */
    public void deleteInfoComment(int commentId, ReqCallBack backListener) {
        // Deletes by posting commentId, not through the delete helper.
        HashMap<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        post(delInfoCommentPath, params, backListener);
    }

    // "/app/infoComment/giveComment"
    private String giveCommentPath = "/app/infoComment/giveComment";

    /**
     * 点赞资讯评论
     *
     * @param commentId 资讯评论ID
     * @param contentId 内容id
     * @param backListener 回调监听
     */
    public void giveInfoComment(int commentId, int contentId, ReqCallBack backListener) {
        // Sends both the comment and its content id; cancelGiveInfoComment sends only the comment
        // id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        params.put("contentId", contentId);
        post(giveCommentPath, params, backListener);
    }

    // "/app/infoComment/cancelGiveComment"
    private String cancelGiveCommentPath = "/app/infoComment/cancelGiveComment";

    /**
     * 取消点赞资讯评论
     *
     * @param commentId 评论Id
     * @param backListener 回调监听
     */
    public void cancelGiveInfoComment(int commentId, ReqCallBack backListener) {
        // Only commentId is sent to the cancel path.
        HashMap<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        post(cancelGiveCommentPath, params, backListener);
    }

    // "/app/infoComment/clickMore"
    private String clickMorePath = "/app/infoComment/clickMore";

    /**
     * 查看更多资讯评论
     *
     * @param commentId 资讯评论id
     * @param size 点击次数
     * @param backListener 回调监听
     */
    public void clickMoreInfoComment(int commentId, int size, ReqCallBack backListener) {
        // size is sent under count, with a GET and false.
        HashMap<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        params.put("count", size);
        get(clickMorePath, params, backListener, false);
    }

    // "/app/Information/getQaUserAnswerLike"
    private String qaUserAnswerLikePath = "/app/Information/getQaUserAnswerLike";

    /**
     * 获取用户对回答的点赞列表
     *
     * @param pn 页数
     * @param ps 条数
     * @param reqCallBack 回调
     */
    public void getQaUserAnswerLikes(int pn, int ps, ReqCallBack reqCallBack) {
        // These like lists use pageNo and pageSize keys and the four-argument post with false,
        // unlike the current and size lists elsewhere.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pn);
        params.put("pageSize", ps);
        post(qaUserAnswerLikePath, params, reqCallBack, false);
    }

    // "/app/Information/getQaUserCommentLike"
    private String qaUserCommentLikePath = "/app/Information/getQaUserCommentLike";

    /**
     * 获取用户对评论的点赞列表
     *
     * @param pn 页数
     * @param ps 条数
     * @param reqCallBack 回调
     */
    public void getQaUserCommentLikes(int pn, int ps, ReqCallBack reqCallBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pn);
        params.put("pageSize", ps);
        post(qaUserCommentLikePath, params, reqCallBack, false);
    }

    // "/app/Information/getQaUserLike"
    private String qaUserLikePath = "/app/Information/getQaUserLike";

    /**
     * 获取用户的点赞列表
     *
     * @param pn 页数
     * @param ps 条数
     * @param reqCallBack 回调
     */
    public void getQaUserLikes(int pn, int ps, ReqCallBack reqCallBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pn);
        params.put("pageSize", ps);
        post(qaUserLikePath, params, reqCallBack, false);
    }

    // "/app/Information/getIsRead"
    private String isReadPath = "/app/Information/getIsRead";

    /**
     * 是否有未读消息
     *
     * @param reqCallBack 回调
     */
    public void getIsRead(ReqCallBack reqCallBack) {
        // Posts an empty map through the four-argument post with false.
        HashMap<String, Object> params = new HashMap<>();
        post(isReadPath, params, reqCallBack, false);
    }

    /**
     * 个人页数据更新
     * @param infoId 点赞/收藏/评论id
     * @param type 类型
     * @param reqCallBack 回调
     */
    private String updateInfoPath = "/app/Information/upDate";
    /**
     * infoId is a long sent under id together with type, posted with false like the other
     * Information calls.
     */
    public void updateInformation(long infoId, int type, ReqCallBack reqCallBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", infoId);
        params.put("type", type);
        post(updateInfoPath, params, reqCallBack, false);
    }

    // "/app/index/setRead"
    private String setReadPath = "/app/index/setRead";

    /**
     * 设置已读
     *
     * @param id 对应内容id
     * @param type 类型
     * @param reqCallBack 回调
     */
    public void setRead(int id, int type, ReqCallBack reqCallBack) {
        // An int id and a type are sent through the four-argument post with false.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("type", type);
        post(setReadPath, params, reqCallBack, false);
    }

    // "/app/appUser/checkUser"
    private String checkUserPath = "/app/appUser/checkUser";

    /**
     * 校验用户
     *
     * @param reqCallBack 回调
     */
    public void checkUser(ReqCallBack reqCallBack) {
        // Posts an empty map with false.
        HashMap<String, Object> params = new HashMap<>();
        post(checkUserPath, params, reqCallBack, false);
    }

    // "/app/index/genUserSig"
    private String genUserSigPath = "/app/index/genUserSig";

    /**
     * 获取UserSig
     *
     * @param reqCallBack 回调
     */
    public void genUserSig(ReqCallBack reqCallBack) {
        // A GET with no fields and false.
        HashMap<String, Object> params = new HashMap<>();
        get(genUserSigPath, params, reqCallBack, false);
    }

    //  "/yiBang/listMyServiceOrder"
    private String myServiceOrderPath = "/yiBang/listMyServiceOrder";

    /**
     * 服务商订单列表
     *
     * @param customerPhone 用户手机号
     * @param current 当前
     * @param size 数量
     * @param backListener
     */
    public void getMyServiceOrders(String customerPhone, int current, int size, ReqCallBack backListener) {
        // Partner calls bypass the inherited path helpers: the full address is PARTNER_PLAN_URL
        // plus the path, and the map goes to httpRequest.requestPostFormByAsyn. The raw HashMap
        // type lets String and int values go in without generics.
        HashMap params = new HashMap<>();
        params.put("customerPhone", customerPhone);
        params.put("pageIndex", current);
        params.put("pageSize", size);
        httpRequest.requestPostFormByAsyn(PARTNER_PLAN_URL + myServiceOrderPath, params, backListener);
    }

    // "/yiBang/getServiceOrderInfo"
    private String serviceOrderInfoPath = "/yiBang/getServiceOrderInfo";

    /**
     * 服务商订单详情
     *
     * @param orderNo 订单号
     * @param backListener 回调
     */
    public void getServiceOrderInfo(String orderNo, ReqCallBack backListener) {
        // The order number is sent under serviceNo.
        HashMap params = new HashMap<>();
        params.put("serviceNo", orderNo);
        httpRequest.requestPostFormByAsyn(PARTNER_PLAN_URL + serviceOrderInfoPath, params, backListener);
    }

    // "/ybInquisition/getInquisitionAppointment"
    private String inquisitionAppointmentPath = "/ybInquisition/getInquisitionAppointment";

    /**
     * 问诊列表
     *
     * @param customerPhone 用户手机号
     * @param pageIndex 当前
     * @param pageSize 数量
     * @param backListener 回调
     */
    public void getInquisitionAppointments(String customerPhone, int pageIndex, int pageSize, ReqCallBack backListener) {
        // Same form post and key names as getMyServiceOrders, on the inquisition path.
        HashMap params = new HashMap<>();
        params.put("customerPhone", customerPhone);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        httpRequest.requestPostFormByAsyn(PARTNER_PLAN_URL + inquisitionAppointmentPath, params, backListener);
    }

    // "/yiBang/onlineConsultation/list"
    private String onlineConsultationListPath = "/yiBang/onlineConsultation/list";

    /**
     * 在线问诊列表
     *
     * @param code 用户手机号
     * @param backListener
     */
    public void getOnlineConsultationList(String code, ReqCallBack backListener) {
        // A GET through httpRequest.requestGetByAsyn with false; code is sent as customerPhone.
        HashMap params = new HashMap<>();
        params.put("customerPhone", code);
        httpRequest.requestGetByAsyn(PARTNER_PLAN_URL + onlineConsultationListPath, params, backListener, false);
    }

    // "/interrogation/updateInterrogation"
    private String updateInterrogationPath = "/interrogation/updateInterrogation";

    /**
     * 更新问诊列表
     *
     * @param numberId 房间号
     * @param backListener 回调
     */
    public void updateInterrogation(int numberId, ReqCallBack backListener) {
        // roomNumber is converted to a String before sending, while the other int fields in this
        // class go in boxed.
        HashMap params = new HashMap<>();
        params.put("roomNumber", String.valueOf(numberId));
        httpRequest.requestPostFormByAsyn(PARTNER_PLAN_URL + updateInterrogationPath, params, backListener);
    }

    /**
     * 我的分享
     *
     * @param status   审核状态，小于0时不传
     * @param current  当前页
     * @param size     分页条数
     */
    public void getMyNoteList(int status, int current, int size, ReqCallBack backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("current", current);
        params.put("size", size);
        if (status >= 0) {
            params.put("verifyStatus", status);
        }

        // Uses the four-argument post with false; myNoteListPath is declared just below.
        post(myNoteListPath, params, backListener, false);
    }

    // "/app/myNote/myNoteList"
    private String myNoteListPath = "/app/myNote/myNoteList";

    /**
     * 创建帖子
     *
     * @param typeCont      类型：1图文 2视频
     * @param title         标题
     * @param brief         图文简介
     * @param pageUrl       落地页地址
     * @param matterImgUrl  素材图片
     * @param videoUrl      视频地址
     * @param topicDetails  专栏ids
     * @param backListener
     */
    public void addMyNote(int typeCont, String title, String brief, String pageUrl, String matterImgUrl, String videoUrl, List<JSONObject> topicDetails, ReqCallBack backListener) {
        // typeCont decides which media field is sent: 1 adds matterImgUrl, 2 adds videoUrl, and
        // any other value sends neither. title, brief, pageUrl and topicDetails are always
        // present, even if null, and the note is created with put.
        HashMap<String, Object> map = new HashMap<>();
        map.put("typeCont", typeCont);
        map.put("title", title);
        map.put("brief", brief);
        map.put("pageUrl", pageUrl);
        if (typeCont == 1) {
            map.put("matterImgUrl", matterImgUrl);
        }
        if (typeCont == 2) {
            map.put("videoUrl", videoUrl);
        }
        map.put("topicDetails", topicDetails);
        put(addMyNotePath, map, backListener);
    }

    // "/app/myNote/addMyNote"
    public String addMyNotePath = "/app/myNote/addMyNote";

    /**
     * 修改视频帖子
     *
     * @param typeCont      类型：1图文 2视频
     * @param title         标题
     * @param brief         图文简介
     * @param pageUrl       跳转地址
     * @param matterImgUrl  素材图片
     * @param videoUrl      视频地址
     * @param id            视频id
     * @param topicDetails  专栏ids
     */
    public void updateMyNote(int typeCont, String title, String brief, String pageUrl, String matterImgUrl, String videoUrl, int id, List<JSONObject> topicDetails, ReqCallBack backListener) {
        // Same field rules as addMyNote, plus id, sent with put to updateMyNotePath.
        HashMap<String, Object> map = new HashMap<>();
        map.put("typeCont", typeCont);
        map.put("title", title);
        map.put("brief", brief);
        map.put("pageUrl", pageUrl);
        if (typeCont == 1) {
            map.put("matterImgUrl", matterImgUrl);
        }
        if (typeCont == 2) {
            map.put("videoUrl", videoUrl);
        }
        map.put("id", id);
        map.put("topicDetails", topicDetails);
        put(updateMyNotePath, map, backListener);
    }

    // "/app/myNote/updateMyNote"
    public String updateMyNotePath = "/app/myNote/updateMyNote";

    /**
     * 删除视频帖子
     *
     * @param id 帖子ID
     */
    public void deleteMyNote(int id, ReqCallBack backListener) {
        // Deletes by id through the delete helper with true.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        delete(delMyNotePath, map, backListener, true);
    }

    // "/app/myNote/delMyNote"
    public String delMyNotePath = "/app/myNote/delMyNote";

    /**
     * 首页视频笔记列表
     *
     * @param typeCont  类型
     * @param channelId 栏目id
     * @param current   当前页
     * @param size      分页条数
     * @param type      类型
     */
    public void getNoteVideoList(int typeCont, int channelId, int current, int size, int type, ReqCallBack backListener) {
        // Every field is sent as given, including a channelId of zero.
        HashMap<String, Object> map = new HashMap<>();
        map.put("typeCont", typeCont);
        map.put("channelId", channelId);
        map.put("current", current);
        map.put("size", size);
        map.put("type", type);
        post(videoListPath, map, backListener);
    }

    // "/app/myNote/videoList"
    public String videoListPath = "/app/myNote/videoList";

    /**
     * The sender and receiver IM ids and the text are sent unchecked.
     */
    public void sendImMessage(String fromId, String imId, String msg, ReqCallBack backListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("fromImId", fromId);
        params.put("toImId", imId);
        params.put("msg", msg);
        post(sendImMsgPath, params, backListener);
    }

    // "/app/sendImMsg"
    public String sendImMsgPath = "/app/sendImMsg";

    //"/app/devices/healthTester/latest"
    private String healthTesterLatestPath = "/app/devices/healthTester/latest";

    /**
     * 获取最新测量结果
     *
     * @param type 类型
     * @param reqCallBack 回调
     */
    public void getHealthTesterLatest(String type, ReqCallBack reqCallBack) {
        // type is the same string addHealthTesterRecord stores, with true as the last get
        // argument.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        get(healthTesterLatestPath, params, reqCallBack, true);
    }

    // "/app/devices/healthTester/page"
    private String healthTesterPagePath = "/app/devices/healthTester/page";

    /**
     * 获取测量结果列表
     *
     * @param type 类型
     * @param current 当前
     * @param size 数量
     * @param backListener 回调监听
     */
    public void getHealthTesterPage(String type, int current, int size, ReqCallBack backListener) {

        // Paged with POST, filtered by the same type string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("current", current);
        params.put("size", size);
        post(healthTesterPagePath, params, backListener);
    }

    // "/app/info/recommend/detail"
    private String infoRecommendDetailPath = "/app/info/recommend/detail";

    /**
     * 获取推荐内容详情
     *
     * @param backListener 回调监听
     */
    public void getRecommendInfoDetail(ReqCallBack<String> backListener, String id) {
        // The callback comes first; id is a String sent under infoId.
        HashMap<String, Object> params = new HashMap<>();
        params.put("infoId", id);
        get(infoRecommendDetailPath, params, backListener, true);
    }

    // "/app/appFunction/getAppFunctions"
    private String appFunctionsPath = "/app/appFunction/getAppFunctions";

    /**
     * 获取App功能
     *
     * @param backListener 回调监听
     */
    public void getAppFunctions(ReqCallBack<String> backListener) {
        // Posts an empty map.
        HashMap<String, Object> params = new HashMap<>();
        post(appFunctionsPath, params, backListener);
    }

    private String saveScoreInfoPath = "/serviceQualityScore/saveScoreInfo";

    // 保存评分
    public void saveServiceScore(String consultantId, String phone, ReqCallBack backListener) {
        HashMap params = new HashMap<>();
        params.put("phone", consultantId);
        params.put("userId", phone);
        params.put("scoreChannels", 1);
        httpRequest.requestPostByAsyn(PARTNER_PLAN_URL + saveScoreInfoPath, params, backListener, false);
    }

    private String updateScoreInfoPath = "/serviceQualityScore/updateScoreInfo";

    // 更新评分
    public void updateServiceScore(String id, int score, ReqCallBack backListener) {
        // Uses httpRequest.requestPostByAsyn, not the form variant used by the service-order
        // calls, with false; score goes out as scoreValue.
        HashMap params = new HashMap<>();
        params.put("id", id);
        params.put("scoreValue", score);
        httpRequest.requestPostByAsyn(PARTNER_PLAN_URL + updateScoreInfoPath, params, backListener, false);
    }

    private String getScoreInfoByIdPath = "/serviceQualityScore/getScoreInfoById";

    // 获取评分
    public void getServiceScoreById(String id, ReqCallBack backListener) {
        // A GET on the partner host with false, keyed by id.
        HashMap params = new HashMap<>();
        params.put("id", id);
        httpRequest.requestGetByAsyn(PARTNER_PLAN_URL + getScoreInfoByIdPath, params, backListener, false);
    }

    private String liveOpenPath = "/app/live/open";

    /**
     * Posts an empty map to open a room.
     */
    public void openLiveRoom(ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        post(liveOpenPath, params, back);
    }

    private String liveChangeRoomPath = "/app/live/changeLiveRoom";

    /**
     * The first argument goes out under id, the room name as title and the image as picUrl.
     */
    public void changeLiveRoom(long userId, String roomName, String roomUrl, ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", userId);
        params.put("title", roomName);
        params.put("picUrl", roomUrl);
        post(liveChangeRoomPath, params, back);
    }

    private String liveListPath = "/app/live/list";

    /**
     * Paged with POST; current and size are sent unchecked.
     */
    public void getLiveRoomList(int current, int size, ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("current", current);
        params.put("size", size);
        post(liveListPath, params, back);
    }

    private String liveBannerPath = "/app/live/banner";

    public void getLiveBanner(ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        get(liveBannerPath, params, back, false);
    }

    private String liveEndPath = "/app/live/end";

    /**
     * Uses the four-argument post with true, like the follow and unfollow calls below.
     */
    public void endLiveRoom(long liveRoomId, ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("liveRoomId", liveRoomId);
        post(liveEndPath, params, back, true);
    }

    private String liveFollowPath = "/app/live/follow";

    /**
     * Follow and unfollow post the same liveRoomId key to different paths.
     */
    public void followLiveRoom(long liveRoomId, ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("liveRoomId", liveRoomId);
        post(liveFollowPath, params, back, true);
    }

    private String liveUnFollowPath = "/app/live/unFollow";

    public void unfollowLiveRoom(long liveRoomId, ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("liveRoomId", liveRoomId);
        post(liveUnFollowPath, params, back, true);
    }

    private String addUvPvStatusPath = "/app/myNote/addUvPvStatus";

    /**
     * userId is read from SPDataManager when the call is made and is sent even when zero.
     */
    public void addNoteUvPvStatus(int id, ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", SPDataManager.getInstance().getUserId());
        params.put("id", id);
        post(addUvPvStatusPath, params, back);
    }

    /**
     * Read by uploadLiveStatistics much earlier in the class.
     */
    private String liveUploadPath = "/app/live/upload";

    private String isSensitiveWordPath = "/app/live/isSensitiveWord";

    /**
     * Sent through postFile with no file, the same empty-part form as payOrder.
     */
    public void checkSensitiveWord(String content, ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("word", content);
        postFile(isSensitiveWordPath, params, back, "", null);
    }

    // "/app/topicdetail/listAllTopicDetail"
    private String listAllTopicDetailPath = "/app/topicdetail/listAllTopicDetail";

    /**
     * current goes out as pageNo and size as pageSize.
     */
    public void getAllTopicDetails(int current, int size, ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", current);
        params.put("pageSize", size);
        post(listAllTopicDetailPath, params, back);
    }

    // "/app/topicdetail/getTopicDetail"
    private String topicDetailPath = "/app/topicdetail/getTopicDetail";

    /**
     * The long topicId is sent under id.
     */
    public void getTopicDetail(long topicId, ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", topicId);
        post(topicDetailPath, params, back);
    }

    // "/app/topicdetail/listNoteTopicRelation"
    private String noteTopicRelationPath = "/app/topicdetail/listNoteTopicRelation";

    /**
     * The topic id under id plus pageNo and pageSize.
     */
    public void getNoteTopicRelations(long topicId, int current, int size, ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", topicId);
        params.put("pageNo", current);
        params.put("pageSize", size);
        post(noteTopicRelationPath, params, back);
    }

    // "/app/topicdetail/addReadNum"
    private String addReadNumPath = "/app/topicdetail/addReadNum";

    public void addTopicReadNum(long topicId, ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", topicId);
        post(addReadNumPath, params, back);
    }

    // "/app/userattention/saveAcctionUser"
    private String saveAttentionUserPath = "/app/userattention/saveAcctionUser";

    /**
     * Follow and unfollow post identical maps to different paths; the long target id goes out as
     * attentionUserId.
     */
    public void followUser(int userType, long targetId, ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("attentionUserId", targetId);
        params.put("userType", userType);
        post(saveAttentionUserPath, params, back);
    }

    // "/app/userattention/saveCancelAcctionUser"
    private String saveCancelAttentionUserPath = "/app/userattention/saveCancelAcctionUser";

    /**
     * Same keys as followUser, on the cancel path.
     */
    public void unfollowUser(int userType, long targetId, ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("attentionUserId", targetId);
        params.put("userType", userType);
        post(saveCancelAttentionUserPath, params, back);
    }

    // "/app/userattention/getMyPersonalStatistics"
    private String myPersonalStatisticsPath = "/app/userattention/getMyPersonalStatistics";

    public void getMyPersonalStatistics(ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        post(myPersonalStatisticsPath, params, back);
    }

    // "/app/userattention/getPersonalStatistics"
    private String personalStatisticsPath = "/app/userattention/getPersonalStatistics";

    /**
     * Same keys as followUser; the statistics are for the target, while getMyPersonalStatistics
     * sends no fields.
     */
    public void getPersonalStatistics(int userType, long targetId, ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("attentionUserId", targetId);
        params.put("userType", userType);
        post(personalStatisticsPath, params, back);
    }

    // "/app/myNote/userNoteList"
    private String userNoteListPath = "/app/myNote/userNoteList";

    /**
     * targetId is sent as userId along with paging and userType.
     */
    public void getUserNoteList(long targetId, int userType, int current, int size, ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", targetId);
        params.put("current", current);
        params.put("size", size);
        params.put("userType", userType);
        post(userNoteListPath, params, back);
    }

    // "/app/topicdetail/getTopicBanner"
    private String topicBannerPath = "/app/topicdetail/getTopicBanner";

    public void getTopicBanner(ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        post(topicBannerPath, params, back);
    }

    // "/app/userattention/listMyFansUser"
    private String listMyFansUserPath = "/app/userattention/listMyFansUser";

    /**
     * pn and ps go out as pageNo and pageSize.
     */
    public void getMyFansUsers(int pn, int ps, ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pn);
        params.put("pageSize", ps);
        post(listMyFansUserPath, params, back);
    }

    // "/app/userattention/listMyAttentionUser"
    private String listMyAttentionUserPath = "/app/userattention/listMyAttentionUser";

    public void getMyAttentionUsers(int current, int size, ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", current);
        params.put("pageSize", size);
        post(listMyAttentionUserPath, params, back);
    }

    // "/app/myNote/updateNoteVisibleStatus"
    private String updateNoteVisibleStatusPath = "/app/myNote/updateNoteVisibleStatus";

    /**
     * id is sent as infoId and isVisible as visibleStatus.
     */
    public void updateNoteVisibleStatus(int id, int isVisible, ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("infoId", id);
        params.put("visibleStatus", isVisible);
        post(updateNoteVisibleStatusPath, params, back);
    }

    // "/app/myNote/updateNoteShareNum"
    private String updateNoteShareNumPath = "/app/myNote/updateNoteShareNum";

    /**
     * id is sent as infoId with no other fields.
     */
    public void updateNoteShareCount(int id, ReqCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("infoId", id);
        post(updateNoteShareNumPath, params, back);
    }

    // "/app/index/getChannelDataV310"
    private String channelDataV310Path = "/app/index/getChannelDataV310";

    /**
     * 获取专栏内容
     *
     * @param access 访问标识
     * @param backListener 回调监听
     */
    public void getChannelDataV310(int access, ReqCallBack backListener) {
        // Posts access to the V310 path, while getChannelData sends no fields with a GET.
        HashMap<String, Object> params = new HashMap<>();
        params.put("access", access);
        post(channelDataV310Path, params, backListener);
    }

    // "/app/cancelAccount"
    private String cancelAccountPath = "/app/cancelAccount";

    /**
     * 注销账号
     *
     * @param backListener 回调监听
     */
    public void cancelAccount(ReqCallBack backListener) {
        // Posts an empty map; nothing local such as the stored login or token is cleared here.
        HashMap<String, Object> params = new HashMap<>();
        post(cancelAccountPath, params, backListener);
    }

    // "/app/talentTag/listAll"
    private String talentTagListPath = "/app/talentTag/listAll";

    // "/app/talentUser/listAll"
    private String talentUserListPath = "/app/talentUser/listAll";

    // "/app/talentUser/listPageTalentInfoContentInformation"
    private String talentInfoContentPagePath = "/app/talentUser/listPageTalentInfoContentInformation";

    // "/app/talentUser/cancelRecommendTalentUser"
    private String cancelRecommendTalentUserPath = "/app/talentUser/cancelRecommendTalentUser";

    /**
     * 获取标签
     * @param backListener 回调监听
     */
    public void getTalentTags(ReqCallBack backListener) {
        HashMap<String, Object> params = new HashMap<>();
        post(talentTagListPath, params, backListener);
    }

    // "/app/talentTag/delete"
    private String talentTagDeletePath = "/app/talentTag/delete";

    /**
     * 删除标签
     *
     * @param id 标签id
     * @param backListener 回调监听
     */
    public void deleteTalentTag(int id, ReqCallBack backListener) {
        // Sent through postFile with no file, like saveTalentTag and cancelRecommendTalentUser.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        postFile(talentTagDeletePath, params, backListener, "", null);
    }

    // "/app/talentTag/save"
    private String talentTagSavePath = "/app/talentTag/save";

    /**
     * 保存标签
     *
     * @param tagName 标签名称
     * @param backListener 回调监听
     */
    public void saveTalentTag(String tagName, ReqCallBack backListener) {
        // The tag name goes out as tagName through the empty-part postFile form.
        HashMap<String, Object> params = new HashMap<>();
        params.put("tagName", tagName);
        postFile(talentTagSavePath, params, backListener, "", null);
    }

    /**
     * 获取大v列表
     * @param backListener 回调监听
     */
    public void getTalentUsers(ReqCallBack backListener) {
        HashMap<String, Object> params = new HashMap<>();
        post(talentUserListPath, params, backListener);
    }

    /**
     * 获取大v分页内容
     *
     * @param current 页数
     * @param size 条数
     * @param backListener 回调监听
     */
    public void getTalentInfoContentPage(int current, int size, ReqCallBack backListener) {
        // Paged with POST using current and size.
        HashMap<String, Object> params = new HashMap<>();
        params.put("current", current);
        params.put("size", size);
        post(talentInfoContentPagePath, params, backListener);
    }

    /**
     * 取消大v审核过的推荐
     *
     * @param type 用户类型
     * @param infoId 主键id
     * @param backListener 回调监听
     */
    public void cancelRecommendTalentUser(int type, int infoId, ReqCallBack backListener) {
        // type goes out as userType and infoId as id through postFile with no file.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userType", type);
        params.put("id", infoId);
        postFile(cancelRecommendTalentUserPath, params, backListener, "", null);
    }

    // "/app/userHealthReport/add"
    private String userHealthReportAddPath = "/app/userHealthReport/add";

    /**
     * 新建健康报告
     *
     * @param type 报告类型
     * @param url 图片地址
     * @param backListener 回调监听
     */
    public void addUserHealthReport(int type, String url, ReqCallBack backListener) {
        // type is sent as reportType and url as picUrl.
        HashMap<String, Object> params = new HashMap<>();
        params.put("reportType", type);
        params.put("picUrl", url);
        post(userHealthReportAddPath, params, backListener);
    }

    // "/app/userHealthReport/list"
    private String userHealthReportListPath = "/app/userHealthReport/list";

    /**
     * 获取我的健康报告列表
     *
     * @param backListener 回调监听
     */
    public void getUserHealthReports(ReqCallBack backListener) {
        // Posts an empty map.
        HashMap<String, Object> params = new HashMap<>();
        post(userHealthReportListPath, params, backListener);
    }

    // "/app/userHealthReport/delete"
    private String userHealthReportDeletePath = "/app/userHealthReport/delete";

    /**
     * 删除我的健康报告
     *
     * @param id id
     * @param backListener 回调监听
     */
    public void deleteUserHealthReport(long id, ReqCallBack backListener) {
        // Deletes by posting the long id, not through the delete helper.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        post(userHealthReportDeletePath, params, backListener);
    }
}
