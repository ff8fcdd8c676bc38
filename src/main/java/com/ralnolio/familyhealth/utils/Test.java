/*
 * A main method printing one formatCount result.
 */
package com.ralnolio.familyhealth.utils;

import java.text.DecimalFormat;

public class Test {

    public static void main(String[] args) {
        System.out.println(formatCount(100001));
    }

    /**
     * Counts of 0 or less give "0", under 10000 print as is, up to 10999 give 1 with the suffix,
     * and larger ones show count/10000 to one decimal, so 100001 gives "10.0".
     */
    public static String formatCount(long count){
        DecimalFormat df = new DecimalFormat("#.0");
        String formatted = null;
        if(count > 0 && count < 10000){
            formatted  = count +"";
        }else if(count >= 10000 && count < 11000){
            if(count % 10000 == 0){
                formatted = 1 + "\u4e07";
            }else {
                formatted = 1 + "\u4e07+";
            }
        }else if(count >= 11000){
            double s = count /10000.0;
            formatted  = df.format(s) + "\u4e07+";
        }else {
            formatted = "0";
        }

        return formatted;
    }
}
