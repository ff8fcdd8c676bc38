/*
 * Static helpers that convert loose values to numbers with fallback defaults, format numbers as
 * percent or grouped text, test each character against a regex class, and cut or mask strings.
 */
package com.ralnolio.familyhealth.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * The literal text "null" counts as empty too.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0 || str.equals("null") ? true : false;
    }

    /**
     * Only null and "" give 0; other non-numeric text, "null" included, makes Long.parseLong throw
     * NumberFormatException.
     */
    public static Long toLong(Object value) {
        return value != null && !"".equals(value) ? Long.parseLong(value.toString()) : 0;
    }

    /**
     * The percent format multiplies by 100, and a minimum of two fraction digits also lifts the
     * maximum, so 0.1234 gives "12.34%".
     */
    public static String formatPercent(double number) {
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(2);
        return nf.format(number);
    }

    /**
     * Two decimals with grouping in default-locale symbols, e.g. 1234567.891 gives "1,234,567.89"
     * in an English locale.
     */
    public static String formatThousands(double number) {
        DecimalFormat df = new DecimalFormat();
        String style = "#,##0.00";
        df.applyPattern(style);
        return df.format(number);
    }

    public static String toStringSafe(Object value) {
        return value == null ? "" : value.toString();
    }

    public static int toIntOrMinusOne(Object value) {
        return value == null || "".equals(value) || "null".equals(value) ? -1 : Integer.parseInt(value.toString());
    }

    public static short toShort(Object value) {
        return value == null || "".equals(value) || "null".equals(value) ? -1 : Short.parseShort(value.toString());
    }

    public static int toIntOrZero(Object value) {
        return value == null || "".equals(value) || "null".equals(value) ? 0 : Integer.parseInt(value.toString());
    }

    public static float toFloat(Object value) {
        return value != null && !"".equals(value) ? Float.parseFloat(value.toString()) : 0;
    }

    public static double toDouble(Object value) {
        return value != null && !"".equals(value) ? Double.parseDouble(value.toString()) : 0;
    }

    /**
     * Checks one char at a time against U+4E00 to U+9FA5 and returns at the first miss; an empty
     * string gives true.
     */
    public static boolean isAllChinese(String string) {
        for (int i = 0; i < string.length(); i++) {
            String indexStr = string.substring(i, i + 1);

            boolean bool = Pattern.matches("[\u4e00-\u9fa5]", indexStr);
            if (!bool) {
                return bool;
            }

        }
        return true;
    }

    public static boolean isAlphanumericOrChinese(String string) {

        for (int i = 0; i < string.length(); i++) {
            String indexStr = string.substring(i, i + 1);
            boolean bool = Pattern.matches("[a-zA-Z0-9\u4e00-\u9fa5]", indexStr);
            if (!bool) {
                return bool;
            }

        }
        return true;
    }

    /**
     * A dot at index 0 is ignored, so "12.5" gives "12" but ".5" comes back unchanged.
     */
    public static String truncateAtDot(String str){
        if(!TextUtils.isEmpty(str)){
            int i = str.indexOf(".");
            if(i > 0 ){
                return str.substring(0, i);
            }
        }
        return str;
    }

    /**
     * Indices 3 to 6 become asterisks, so "13812345678" gives "138****5678"; strings shorter than
     * 7 come back unchanged.
     */
    public static String maskMiddle(String str){
        if(!TextUtils.isEmpty(str)){
            if(str.length() >= 7) {
                StringBuffer sb = new StringBuffer(str);
                return sb.replace(3, 7 , "****").toString();
            }
        }
        return str;
    }





}
