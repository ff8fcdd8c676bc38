/*
 * Gathers device load figures: CPU use parsed from one top run, with getCpuRate sampling
 * /proc/stat twice as the fallback, memory use from ActivityManager and /proc/meminfo, external
 * storage size from StatFs, and time since boot. Both memory helpers report megabytes, so their
 * ratio is consistent. No state is kept between calls, and caught failures yield 0, -1 or the
 * fallback.
 */
package com.ralnolio.familyhealth.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemUtil {

    /**
     * Reads only the first non-blank line of one top run; a line without the expected User and
     * System parts throws inside the try, leaves cpu at 0 and so falls back to getCpuRate.
     */
    public static String getCpuUsage() {
        StringBuilder ret = new StringBuilder();
        float cpu = 0.0f;
        try {
            Process process = Runtime.getRuntime().exec("top -n 1");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = "";
            line = bufferedReader.readLine();
            while (line != null) {
                if (line.trim().length() < 1) {
                    line = bufferedReader.readLine();
                    continue;
                }

                // For a line like "User 5%, System 3%, ..." the text after "User" is 5 and after
                // "System" is 3, so a is 8 and cpu is 0.08, printed "cpu rate is:0.080".
                String[] arr = line.split("%");

                ret.append("USER:" + arr[0] + "\n");
                String[] user = arr[0].split("User");
                String[] system = arr[1].split("System");
                ret.append("CPU:" + user[1].trim() + " length:" + user[1].trim().length() + "\n");
                ret.append("SYS:" + system[1].trim() + " length:" + system[1].trim().length() + "\n");
                ret.append(line);
                int a = Integer.parseInt(user[1].trim()) + Integer.parseInt(system[1].trim());
                cpu = (float) a / 100;
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cpu <= 0) {
            return getCpuRate();
        }
        return String.format("cpu rate is:%.3f", cpu);
    }

    /**
     * On each of two passes, every line starting with "cpu" adds all its space-led numbers to the
     * total and its fourth number to the idle time.
     */
    public static String getCpuRate() {

        long[] totalTime = new long[2];
        long[] idleTime = new long[2];
        Pattern pattern = Pattern.compile(" [0-9]+");
        String tempString;
        BufferedReader reader = null;
        int firstCpuCount = 0;
        for (int i = 0; i < 2; i++) {
            totalTime[i] = 0;
            idleTime[i] = 0;
            try {
                reader = new BufferedReader(new FileReader("/proc/stat"), 8 * 1024);
                int cpuCount = 0;
                // the second pass reads only as many cpu lines as the first pass found
                while ((tempString = reader.readLine()) != null && (i == 0 || cpuCount < firstCpuCount)) {
                    if (tempString.toLowerCase().startsWith("cpu")) {
                        cpuCount++;
                        int cur = 0;
                        final Matcher matcher = pattern.matcher(tempString);

                        while (matcher.find()) {
                            try {
                                String mc = matcher.group(0).trim();
                                long we = Long.parseLong(mc);
                                totalTime[i] += we;
                                // the fourth value is the idle time
                                if (cur == 3) {
                                    idleTime[i] += we;
                                }
                                cur++;
                            } catch (NumberFormatException nfe) {
                                nfe.printStackTrace();
                            }
                        }
                    }
                    // The first pass sleeps after each line it reads, so the counters move on
                    // before the second pass, and it records the cpu line count seen so far.
                    if (i == 0) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        firstCpuCount = cpuCount;
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The rate is busy delta over total delta: totals 1000 then 1100 with idle 800 then 870
        // give (230 - 200) / 100 = 0.30; it stays -1 when a pass read nothing or both totals
        // match.
        double cpuRate = -1;
        if (totalTime[0] > 0 && totalTime[1] > 0 && totalTime[0] != totalTime[1]) {
            cpuRate = ((totalTime[1] - idleTime[1]) - (totalTime[0] - idleTime[0])) * 1.0 / (totalTime[1] -
                    totalTime[0]);
        }

        return String.format("cpu rate is:%.2f", cpuRate);
    }

    /**
     * Both inputs are megabytes, so 1024 available of 4096 total gives 0.75; an exception leaves
     * 0.
     */
    public static float getMemoryUsageRate(Context context) {
        float usage = 0.0f;
        try {
            long availableMemory = getAvailableMemory(context);
            long totalMemory = getTotalMemory();
            usage = (totalMemory - availableMemory) * 1.0f / totalMemory;
        } catch (Exception e) {

        }
        return usage;
    }

    /**
     * This is the free share, not the used one: 16 GB free of 64 GB gives 0.25.
     */
    public static float getStorageFreeRate() {
        float percent = 0;
        try {
            long[] storages = getStorageBlockInfo();
            percent = storages[1] * 1.0f / storages[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return percent;
    }

    /**
     * Index 0 holds total bytes and index 1 available bytes; both stay 0 unless external storage
     * is mounted.
     */
    public static long[] getStorageBlockInfo() {
        long[] storages = new long[2];
        String storage = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storage)) {
            File dir = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(dir.getPath());
            long blockSize = stat.getBlockSize();
            long totalSize = stat.getBlockCount();
            long freeSize = stat.getAvailableBlocks();
            storages[0] = blockSize * totalSize;
            storages[1] = blockSize * freeSize;
        }
        return storages;
    }

    public static String getUptime() {
        // elapsedRealtime counts milliseconds since boot including deep sleep; 3725 seconds shows
        // as 1 hour and 2 minutes, followed by the current time as yyyy-MM-dd HH:mm.
        long ut = SystemClock.elapsedRealtime() / 1000;
        if (ut == 0) {
            ut = 1;
        }
        return "\u5df2\u5f00\u673a\u65f6\u957f\uff1a" + ut / 3600 + "\u5c0f\u65f6" + (ut / 60) % 60 + "\u5206----\u83b7\u53d6\u5f00\u673a\u65f6\u957f\u5bf9\u5e94\u65e5\u671f:" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // availMem is in bytes; dividing twice by 1024 gives whole megabytes, rounded down.
        long availSize = 1L * memoryInfo.availMem / 1024 / 1024;

        return availSize;
    }

    public static long getTotalMemory() {
        long total = 0;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            String s = br.readLine();

            // Takes the first digit run of the first line (MemTotal, in kilobytes): 3882312
            // becomes 3882312 * 1024 bytes, returned as 3791 MB; any failure returns 0.
            Matcher m = Pattern.compile("\\d{1,}", Pattern.CASE_INSENSITIVE).matcher(s);
            if (m.find()) {
                total = Long.valueOf(m.group()) * 1024;
                br.close();
            }
        } catch (Exception e) {
        }
        return 1L * total / 1024 / 1024;
    }
}
