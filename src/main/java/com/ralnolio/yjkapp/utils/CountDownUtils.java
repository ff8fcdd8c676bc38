/*
 * Counts down on a TextView. Each tick shows the remaining whole seconds followed by ″, and when
 * the timer finishes the label shows the full starting duration again. Only the four-argument
 * constructor sets the view and duration that the callbacks use.
 */
package com.ralnolio.yjkapp.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownUtils extends CountDownTimer {

    private long millisInFuture;
    private long countDownInterval;
    private Context context;
    private TextView textView;

    public CountDownUtils(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public CountDownUtils(long millisInFuture, long countDownInterval, Context context, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.context = context;
        this.textView = textView;
    }

    /**
     * Seconds are truncated: 4999 ms left shows "4″".
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // 定时过程
        textView.setText((millisUntilFinished / 1000) + "″");
    }

    /**
     * Puts the starting value back; for example, a 60000 ms timer shows "60″".
     */
    @Override
    public void onFinish() {
        // 定时结束
        textView.setText((millisInFuture / 1000) + "″");
    }
}
