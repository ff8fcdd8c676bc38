/*
 * Builds a diagnostic text for an error report. The constructor records the message, the last
 * request URL and a snapshot of network, CPU, memory, storage and uptime readings. toString adds
 * device model, OS, app version, device id, resolution, channel and network type. Those extra
 * values are read when toString runs, not when the object is built.
 */
package com.ralnolio.familyhealth.mode;

import android.content.Context;

import com.ralnolio.familyhealth.ui.base.BaseApplication;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ChannelUtil;
import com.ralnolio.familyhealth.utils.NetworkUtil;
import com.ralnolio.familyhealth.utils.SystemUtil;

public class ErrorInfoBean {

    private Context context;

    /**
     * The empty default is overwritten by the constructor, even with null.
     */
    private String errorMsg = "";//错误信息
    private String lastRequestUrl = "";//最后一次请求的url
    private boolean isNetworkAvailable;//网络是否可用
    private String cpuRate;//cpu使用率
    private float systemMemoryRate;//系统内存使用率
    private float sdCardMemoryRate;//当前sd卡存储剩余空间占总空间的比例
    private long[] sdCardMemory;//当前sd卡剩余空间
    private String openTimes;//开机时间
    private long availMemory;//可用内存
    private long totalMemory;//总内存

    /**
     * Only constructor, so every instance takes its resource snapshot at creation time. The
     * context comes from BaseApplication.
     */
    public ErrorInfoBean(String errorMsg, String lastRequestUrl) {
        context = BaseApplication.getContext();
        isNetworkAvailable = NetworkUtil.isNetworkAvailable(context);
        cpuRate = SystemUtil.getCpuUsage();
        systemMemoryRate = SystemUtil.getMemoryUsageRate(context);
        sdCardMemoryRate = SystemUtil.getStorageFreeRate();
        sdCardMemory = SystemUtil.getStorageBlockInfo();
        openTimes = SystemUtil.getUptime();
        availMemory = SystemUtil.getAvailableMemory(context);
        totalMemory = SystemUtil.getTotalMemory();
        this.errorMsg = errorMsg;
        this.lastRequestUrl = lastRequestUrl;
    }

    @Override
    public String toString() {
        // Stays empty when the storage array is null or empty, so the report then shows a blank
        // value.
        String tempSdCardMemory = "";
        if (sdCardMemory != null && sdCardMemory.length > 0) {
            // Only the first element is shown. It is divided by 1024 twice with integer division,
            // so 2147483648 becomes "2048 M".
            tempSdCardMemory = sdCardMemory[0] / 1024 / 1024 + " M";
        } else if (sdCardMemory != null && sdCardMemory.length > 1) {
            tempSdCardMemory = sdCardMemory[0] / 1024 / 1024 + " M, " + sdCardMemory[1] / 1024 / 1024 + "M";
        }

        // Joins every value as "name= value" lines after the message and a separator line. Null
        // fields print as "null".
        return "\n" + " " + this.errorMsg + ",\n ===========\n model= " + AppUtils.getDeviceModelName() + ",\n mobile_system= Android " + AppUtils.getOsVersion()
                + ",\n version_number= " + AppUtils.getVersionNameSafe(this.context) + ",\n imei= " + AppUtils.getDeviceUniqueId(this.context)
                + ",\n system_resolution= " + AppUtils.getScreenResolution(this.context) + ",\n channel_number= " + ChannelUtil.getChannel(this.context)
                + ",\n network_environment= " + AppUtils.getNetworkType(this.context) + ",\n isNetworkAvailable= " + this.isNetworkAvailable
                + ",\n lastRequestUrl= " + this.lastRequestUrl + ",\n openTimes= " + this.openTimes + ",\n cpuRate= " + this.cpuRate
                + ",\n systemMemoryRate=" + this.systemMemoryRate + ",\n totalMemory= " + this.totalMemory + ",\n availMemory=" + this.availMemory
                + ",\n sdCardMemoryRate=" + this.sdCardMemoryRate + ",\n sdCardMemory=" + tempSdCardMemory;
    }
}
