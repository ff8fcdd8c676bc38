/*
 * Two point totals, unearned and earned, with nothing linking them.
 */
package com.ralnolio.familyhealth.mode;

public class TaskIntegralBean {
    public int undoIntegral;//未获得的积分
    public int integral;//已获得的积分
}
