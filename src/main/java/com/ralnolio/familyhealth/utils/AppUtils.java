/*
 * Static helpers for an Android app, grouped loosely into device and app information lookups,
 * money, count and date formatting, validation and masking of phone, ID-card and username strings,
 * and small view and keyboard utilities. Every method is static and stands alone, and none needs
 * to be called before another. The only shared state is two static caches, one for the device
 * identifier and one for the screen size string; each is filled on first use and then returned as
 * is for the rest of the process.
 */
package com.ralnolio.familyhealth.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseApplication;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Starts empty so that the first call to getDeviceUniqueId runs the lookup chain; once it
     * holds a non-empty value, no later lookup happens.
     */
    private static String deviceIdCache = "";
    /**
     * Null until getScreenResolution first runs; TextUtils.isEmpty treats null and empty alike.
     */
    private static String screenSizeCache;

    /**
     * No caching and no exception handling, unlike getDeviceUniqueId, so any failure from the
     * telephony service reaches the caller.
     */
    public static String getDeviceId2(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager.getDeviceId();
    }

    /**
     * Returns null when the package lookup fails, whereas getVersionNameSafe returns an empty
     * string in that case.
     */
    public static String getAppVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi != null ? pi.versionName : null;
    }

    /**
     * 获取Android 版本(系统版本号).
     */
    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Divides by 100 as a double before formatting, so 12345 cents gives 123.45 and then "123.45".
     */
    public static String formatCents(int cents) {
        double money = (double) cents / 100;
        return formatDecimal(money);
    }

    public static String formatDecimal(double number) {
        // Always prints two decimals using DecimalFormat's default half-even rounding, so 3
        // becomes "3.00".
        return new DecimalFormat("0.00").format(number);
    }

    public static String formatRatio(int num1, int num2) {
        // Float division means a zero num2 gives infinity or NaN rather than an exception; 1 and 3
        // give 0.333… and then "0.3".
        return new DecimalFormat("0.0").format((float) num1 / (float) num2);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }

    public static String formatDateMinutes(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Calendar months are zero-based, so January comes back as 0.
     */
    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH);
    }

    public static int getDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static String formatDateTimeSeconds(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * Parses in the default time zone and returns epoch milliseconds; any text that fails to parse
     * yields 0L instead of an exception.
     */
    public static long parseDateTime(String datatime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try
        {
            date = simpleDateFormat.parse(datatime);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return date != null ? date.getTime() : 0L;
    }

    /**
     * Round-trips the text through the same pattern, so loosely written input that
     * SimpleDateFormat's lenient parser accepts comes back zero-padded; a parse failure returns
     * the empty string.
     */
    public static String normalizeDate(String date) {
        SimpleDateFormat x = new SimpleDateFormat("yyyy-MM-dd");
        String y = "";
        Date z = new Date();

        try {
            z = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            y = x.format(z);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return y;
    }


    public static boolean isPhoneNumber(String phoneNumber) {
        // Checks length only, so any 11-character string passes, digits or not; a null argument
        // throws.
        return phoneNumber.length() == 11;
    }


    public static String stripNonDigits(String phoneNumber) {
        // Removes every "+86" occurrence as a whole unit first and then every remaining non-digit
        // character, so spaces and dashes disappear too.
        Pattern pattern = Pattern.compile("(\\+86)|[^0-9]");
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.replaceAll("");
    }

    public static String maskPhoneNumber(String phoneNumber) {
        // Keeps the first three and everything from index 7 on, so "12345678901" becomes
        // "123****8901"; input shorter than seven characters throws
        // StringIndexOutOfBoundsException.
        return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length());
    }

    public static String maskIdCard(String cardNumber) {
        // Only 18-character values are masked: the first five and the last four characters stay,
        // so "123456789012345678" becomes "12345*********5678"; any other length is returned
        // unchanged.
        if (cardNumber.length() == 18) {
            return cardNumber.substring(0, 5) + "*********" + cardNumber.substring(14, cardNumber.length());
        } else {
            return cardNumber;
        }
    }

    public static boolean isValidUsername(String username) {
        // Requires a leading letter followed by 5 to 19 letters, digits, underscores or hyphens,
        // for a total length of 6 to 20.
        Pattern p = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_-]{5,19}$");
        Matcher m = p.matcher(username);
        return m.matches();
    }

    public static boolean isValidDigitCode(String digitCode) {
        int length = digitCode.length();
        // Empty and short codes are rejected before the character scan, and a leading zero is
        // rejected even when every character is a digit.
        if (length < 5) {
            return false;
        }

        if (digitCode.startsWith("0")) {
            return false;
        }

        char[] code = digitCode.toCharArray();
        for (char i : code) {
            // Character.isDigit also accepts non-ASCII Unicode digits, so the check is wider than
            // 0-9.
            if (!Character.isDigit(i)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isCameraAvailable() {
        Camera cam = null;
        boolean isCameraAvailable;
        try {

            // The camera is opened and its parameters are written back to confirm it is really
            // usable; any exception along the way, such as the camera being held elsewhere, counts
            // as unavailable.
            cam = android.hardware.Camera.open();
            Camera.Parameters parameters = cam.getParameters();
            cam.setParameters(parameters);
            isCameraAvailable = true;
        } catch (Exception e) {
            isCameraAvailable = false;
        }
        // Releasing is needed whenever open succeeded, even if a later step threw, or the camera
        // stays locked for other users.
        if (cam != null) {
            try {
                cam.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCameraAvailable;
    }

    public static boolean isValidIdCard(String idCard) {
        // The first alternative accepts the 18-character form with a century of 18, 19 or 20 and a
        // final digit or X; the second accepts the 15-digit form, which has no check character.
        boolean match = idCard.matches("(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)");
        // Only 18-character matches go through the checksum; a 15-digit match returns true on the
        // regex alone, and a failed match returns false.
        if (match && idCard.length() == 18) {
            try {
                char[] charArray = idCard.toCharArray();
                //前十七位加权因子
                int[] idCardWi = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
                //这是除以11后，可能产生的11位余数对应的验证码
                String[] idCardY = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
                int sum = 0;
                // Only the first 17 characters are multiplied by their weights, so a final "X" is
                // never parsed as a number.
                for (int i = 0; i < idCardWi.length; i++) {
                    int current = Integer.parseInt(String.valueOf(charArray[i]));
                    int count = current * idCardWi[i];
                    sum += count;
                }
                char idCardLast = charArray[17];
                int idCardMod = sum % 11;
                // The weighted sum modulo 11 indexes the check table; a remainder of 2, for
                // example, requires the last character to be "X", and the comparison ignores case.
                if (idCardY[idCardMod].toUpperCase().equals(
                        String.valueOf(idCardLast).toUpperCase())) {
                    return true;
                } else {
                    System.out.println("身份证最后一位:"
                            + String.valueOf(idCardLast).toUpperCase()
                            + "错误,正确的应该是:" + idCardY[idCardMod].toUpperCase());
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("异常:" + idCard);
                return false;
            }
        }
        return match;
    }

    public static Activity getActivity(View v) {
        if (v != null) {
            Context context = v.getContext();
            // Walks down the chain of base contexts, because a view's context may wrap its
            // Activity; it returns null if the view is null or the chain ends without reaching an
            // Activity.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    public static String getDeviceModelName() {
        return android.os.Build.MODEL;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }


    @SuppressLint("MissingPermission")
    public static String getDeviceUniqueId(Context context) {
        String uniqueId = "";
        // Tries the telephony device ID first, then ANDROID_ID, then Build.SERIAL, each only if
        // the earlier step left the cache empty; exceptions, such as a missing permission, are
        // swallowed so the next source is tried.
        if (TextUtils.isEmpty(deviceIdCache)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE));
                uniqueId = telephonyManager.getDeviceId();
                deviceIdCache = uniqueId;
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(deviceIdCache)) {
            try {
                uniqueId = android.provider.Settings.Secure.getString(
                        context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
                deviceIdCache = uniqueId;
            } catch (Exception e) {

            }
        }
        if (TextUtils.isEmpty(deviceIdCache)) {
            deviceIdCache = Build.SERIAL;
        }
        // After the first non-empty result, later calls return the cached value and ignore the
        // context passed in.
        return deviceIdCache;
    }

    public static String getWlanMacAddress() {
        String macSerial = null;
        String str = "";
        try {
            // Reads the interface address through a shell command and returns the first line of
            // output, trimmed; if there is no output or anything throws, the result stays null.
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    /***
     * 获取当前手机的网络类型
     */
    public static String getNetworkType(Context context) {
        String strNetworkType = "unknown";
        try {
            ConnectivityManager connectivMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivMgr != null) {
                NetworkInfo networkInfo = connectivMgr.getActiveNetworkInfo();
                // When there is no active network, getActiveNetworkInfo yields null and the call
                // here throws; the empty catch then leaves the result as "unknown".
                if (networkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                    strNetworkType = "WIFI";
                } else if (networkInfo.getTypeName()
                        .equalsIgnoreCase("MOBILE")) {
                    strNetworkType = "MOBILE";
                } else {
                    strNetworkType = networkInfo.getTypeName();
                }
            }
        } catch (Exception e) {
        }

        return strNetworkType;
    }


    /**
     * Unlike getAppVersionName, failure returns an empty string instead of null.
     */
    public static String getVersionNameSafe(Context ctx) {
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return "";
    }

    public static String getScreenResolution(Context ctx) {
        if (TextUtils.isEmpty(screenSizeCache)) {
            DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
            // Built as width then height in pixels, for example "1080*1920"; it is computed once,
            // so later calls return the first value whatever context they pass.
            screenSizeCache = metrics.widthPixels + "*" + metrics.heightPixels;
        }
        return screenSizeCache;
    }


    public static boolean copyToClipboard(String copyText) {
        try {
            // Uses the application context rather than a caller's, and any exception, including a
            // missing clipboard service, turns into a false return.
            ClipboardManager cm = (ClipboardManager) BaseApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cd = ClipData.newPlainText("Label", copyText);
            cm.setPrimaryClip(cd);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }


    /**
     * 获取手机的总体信息
     */
    public static DisplayMetrics getDisplayMetrics2(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // 获取屏幕显示信息-即分辨率
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }


    public static String formatIntegralReward(Context context, int rewardCent, int rewardPoint) {
        // Combines both parts when both are positive: 150 cents and 20 points give "￥1.50+20"
        // followed by the integral label; when neither is positive the result is empty.
        if (rewardCent > 0 && rewardPoint > 0) {
            return "￥" + formatCents(rewardCent) + "+" + rewardPoint + context.getString(R.string.integral);
        } else if (rewardCent <= 0 && rewardPoint > 0) {
            return rewardPoint + context.getString(R.string.integral);
        } else if (rewardCent > 0 && rewardPoint <= 0) {
            return "￥" + formatCents(rewardCent);
        } else {
            return "";
        }
    }

    /**
     * 提笔，显示软键盘
     */
    public static void showSoftInput2(EditText edtSearch) {
        // The view is made focusable and focused first because the input method shows only for the
        // view that holds focus.
        edtSearch.setFocusable(true);
        edtSearch.setFocusableInTouchMode(true);
        edtSearch.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) edtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edtSearch, 0);
    }

    /**
     * 放笔，隐藏软键盘
     */
    public static void hideSoftInput(EditText edtContent) {
        InputMethodManager imm = (InputMethodManager) edtContent.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window that owns this view, so the view must be attached for
        // its window token to be available.
        imm.hideSoftInputFromWindow(edtContent.getWindowToken(), 0);
    }

    /***
     * 格式化点赞量，不足一万原样返回，一万及以上以“万”为单位保留一位小数
     */
    public synchronized static String formatCount(long likesCount) {

        // The pattern "#.0" with RoundingMode.DOWN truncates to one decimal and drops the leading
        // zero of values below one.
        DecimalFormat df = new DecimalFormat("#.0");
        df.setRoundingMode(RoundingMode.DOWN);
        if (likesCount > 0 && likesCount < 10000) {
            return "" + likesCount;
        } else if (likesCount >= 10000 && likesCount < 11000) {
            if (likesCount % 10000 == 0) {
                return "1万";
            } else {
                return "1万+";
            }
        } else if (likesCount >= 11000) {
            // Counts from 11000 up are shown in units of ten thousand: 123456 becomes 12.3456 and
            // then "12.3万+"; zero and negative counts fall through to "0".
            double dou = likesCount / 10000.0;
            return df.format(dou) + "万+";
        } else {
            return "0";
        }

    }

    /***
     * 对点赞量进行格式化，保留一位小数点，超出100w就不带小数点了
     */
    public synchronized static String formatCountRounded(long likesCount) {

        DecimalFormat df = new DecimalFormat("#.0");
        df.setRoundingMode(RoundingMode.DOWN);

        if (likesCount > 0 && likesCount < 10000) {
            return "" + likesCount;
        } else if (likesCount >= 10000 && likesCount < 11000) {
            if (likesCount % 10000 == 0) {
                return "1万";
            } else {
                return "1万+";
            }
        } else if (likesCount >= 11000) {
            double dou = likesCount / 10000.0;
            // From 1,000,000 up the decimal is dropped by casting: 1234567 becomes 123.4567 and
            // then "123万+"; below that it matches formatCount.
            if (dou >= 100) {
                return (int) dou + "万+";
            } else {
                return df.format(dou) + "万+";
            }
        } else {
            return "0";
        }
    }

    public static SpannableString buildSmallDecimalSpan(String text) {
        SpannableString ss = new SpannableString(text);
        if (!StringUtils.isNullOrEmpty(text)) {
            if (text.contains(".")) {
                // Shrinks everything from the first dot to the end to 60% size, so in "12.50" the
                // ".50" part is drawn smaller; text without a dot is left unstyled.
                ss.setSpan(new RelativeSizeSpan(0.6f), text.indexOf("."), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    /**
     * 根据测量时间返回字符
     * 1、2：原样返回数字
     * 3：空腹  4：餐后  5：其他*/
    public static String getMeasureTimeLabel(Context ctx, int measureTime) {
        String measureTimeLabel = "";
        if (measureTime == 1 || measureTime == 2) {
            measureTimeLabel = String.valueOf(measureTime);
        } else if (measureTime == 3) {
            measureTimeLabel = ctx.getResources().getString(R.string.empty_stomach);
        } else if (measureTime == 4) {
            measureTimeLabel = ctx.getResources().getString(R.string.after_the_meal_measure);
        } else if (measureTime == 5) {
            measureTimeLabel = ctx.getResources().getString(R.string.other);
        }
        return measureTimeLabel;
    }


    public static void setMargins2(View v, int l, int t, int r, int b) {
        // Does nothing when the layout params are not margin params; requestLayout is needed for
        // the new margins to be applied.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            params.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    public static String toLowerCaseRange(String text, int start, int end) {
        // The slice is passed to replaceFirst as a regular expression, so its first match anywhere
        // in the text is rewritten, and characters with regex meaning are interpreted rather than
        // matched literally.
        return text.replaceFirst(text.substring(start, end), text.substring(start, end).toLowerCase(Locale.getDefault()));
    }

    public static String toUpperCaseRange(String text, int start, int end) {
        // Same approach as toLowerCaseRange, converting the slice to upper case under the default
        // locale.
        return text.replaceFirst(text.substring(start, end), text.substring(start, end).toUpperCase(Locale.getDefault()));
    }

    /**
     * 获取字符串的md5值
     */
    @NonNull
    public static String md5(String string) {
        // Null or empty input returns an empty string without hashing.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform's default charset, so the digest depends on that
            // encoding.
            byte[] bytes = md5.digest(string.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                // Each byte is masked to 0–255 and padded to two hex digits, so 0x0a becomes "0a"
                // and the result is always 32 lowercase characters.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result.append(temp);
            }
            return result.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取指标的key值
     */
    public static String getIndicatorKey(int type) {
        String indicatorKey = "";
        if (type == 1) {//血糖
            indicatorKey = "bloodSugar";
        } else if (type == 2) {//胆固醇
            indicatorKey = "cholesterol";
        } else if (type == 3) {//尿酸
            indicatorKey = "uricAcid";
        }
        // Types other than 1, 2 and 3 give an empty key.
        return indicatorKey;
    }
}
