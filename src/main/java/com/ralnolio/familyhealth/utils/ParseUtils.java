/*
 * Parses decimal int text and returns 0 for null, non-numeric or out-of-range input, so 0 also
 * means failure.
 */
package com.ralnolio.familyhealth.utils;

/**
 * 解析工具类
 */

public class ParseUtils {

    /**
     * 字符串转整形
     * @param text
     * @return
     */
    public static int safeParseInt(String text){
        try{
            return Integer.parseInt(text);
        }catch (Exception e){
            return 0;
        }
    }

}
