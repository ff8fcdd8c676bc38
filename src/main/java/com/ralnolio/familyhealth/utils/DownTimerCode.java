/*
 * Runs a countdown on a button. Each tick disables it, greys it and shows the whole seconds left.
 * On finish it re-enables the button and restores its background, colour and label. With the
 * four-argument constructor, a tip layout is also shown once 45 seconds remain. Nothing happens
 * until the caller calls start().
 */
package com.ralnolio.familyhealth.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralnolio.familyhealth.R;

/**
 * 定时器控制获取
 */

public class DownTimerCode extends CountDownTimer {


    /**
     * Defaults of 60 seconds with one tick per second, used only by the Context constructor.
     */
    private static int totalMillis = 60000;
    private static int tickIntervalMillis = 1000;

    private Button button = null;

    private Context context;

    private LinearLayout tipLayout = null;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countDownInterval The interval along the way to receive {@link #onTick(long)}
     **/
    public DownTimerCode(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // The colour lookups in onTick and onFinish use the button's own context.
        this.context = button.getContext();
    }


    public DownTimerCode(long millisInFuture, long countDownInterval, Button button,LinearLayout tipLayout) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.context = button.getContext();
        this.tipLayout = tipLayout;
    }


    /**
     * The tip layout stays null here, so this timer never shows a tip.
     */
    public DownTimerCode(Context context, Button button){
        super(totalMillis, tickIntervalMillis);
        this.context = context;
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        button.setClickable(false);
        button.setTextColor(context.getResources().getColor(R.color.color_AAAAAA));
        button.setBackgroundResource(R.drawable.btn_border_radius);
        // Integer division truncates, so 45999 ms left shows "45s".
        button.setText(millisUntilFinished / 1000 +"s");

        // The check only passes on a tick whose truncated seconds equal exactly 45, so an interval
        // longer than one second can skip it.
        if(tipLayout!=null && (millisUntilFinished / 1000)==45){
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish() {
        // The button is clickable again only after the full countdown ends.
        button.setClickable(true);
        button.setBackgroundResource(R.drawable.btn_click_bg);
        button.setTextColor(context.getResources().getColor(R.color.white));
        button.setText("获取验证码");

    }

}
