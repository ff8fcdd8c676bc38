/*
 * Filters money amounts typed into an EditText. DigitsKeyListener first limits input to unsigned
 * digits and one decimal point. filter then turns a leading "." into "0.", allows only "." after a
 * lone "0", and caps fraction digits at digits (2 unless changed through the chainable setDigits).
 */
package com.ralnolio.yjkapp.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * 过滤EditText输入框的小数点
 */
public class MoneyInputFilter extends DigitsKeyListener {
    private static final String TAG = "MoneyInputFilter";

    private int digits = 2;

    public MoneyInputFilter() {
        // false disallows a sign and true allows a decimal point.
        super(false, true);
    }

    public MoneyInputFilter setDigits(int d) {
        digits = d;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // super returns either null, meaning accept the input as is, or a trimmed replacement. In
        // the second case, all checks below work on that replacement from index 0.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int len = end - start;
        if (len == 0) {
            // A deletion arrives with an empty source and is always accepted.
            return source;
        }

        //首位不能出现 .
        if (source.toString().equals(".") && dstart == 0) {
            // Typing "." at the start of the field yields "0.".
            return "0.";
        }
        // 内容为 0 时只允许输入小数点
        if (!source.toString().equals(".") && dest.toString().equals("0")) {
            // While the field holds exactly "0", anything except "." is rejected, so a following
            // "5" is dropped but "0." is allowed.
            return "";
        }
        int dlen = dest.length();


        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                // A point before the insertion position means new characters go into the fraction.
                // With digits 2 and dest "12.3", inserting "4" at the end gives 4-3+1=2, which is
                // accepted; a further "5" gives 5-3+1=3>2, which is rejected.
                return dlen - (i + 1) + len > digits ? "" : new SpannableStringBuilder(source, start, end);
            }
        }

        for (int i = start; i < end; ++i) {
            if (source.charAt(i) == '.') {
                // When the inserted text brings its own point, the fraction is the source
                // characters after that point plus the dest text after dend. With dest "1234" and
                // "." inserted at index 1, that is 4-1+0=3>2, which is rejected.
                if (dlen - dend + (end - (i + 1)) > digits) {
                    return ("");
                } else {
                    break;
                }
            }
        }

        return new SpannableStringBuilder(source, start, end);
    }


}
