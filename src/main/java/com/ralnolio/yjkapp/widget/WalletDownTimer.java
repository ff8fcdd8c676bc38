/*
 * Counts down on a TextView, keeping it unclickable and showing the remaining seconds on each
 * tick, then makes it clickable again with a resend label. The two-argument constructor uses the
 * defaults of 60 seconds and 1-second ticks.
 */
package com.ralnolio.yjkapp.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;

public class WalletDownTimer extends CountDownTimer{

    /** 倒计时总时长（毫秒） */
    private static int count = 60000;

    /** 间隔时间 */
    private static int countDownInterval = 1000;

    /** 需要被禁用的控件 */
    private TextView tv;
    private Context context;

    public WalletDownTimer(long millisInFuture, long countDownInterval, TextView tv) {
        super(millisInFuture, countDownInterval);
        this.tv = tv;
    }

    public WalletDownTimer(Context context,TextView tv) {
        super(count, countDownInterval);
        this.context = context;
        this.tv = tv;
    }


    /**计时过程显示*/
    @Override
    public void onTick(long millisUntilFinished) {
        tv.setClickable(false);
        // The three-argument constructor leaves context null, so the TextView's own context
        // supplies the resources.
        Context ctx = context != null ? context : tv.getContext();
        tv.setTextColor(ctx.getResources().getColor(R.color.color_909399));
        // Integer division truncates, e.g. 59500 ms shows 59.
        tv.setText(millisUntilFinished / 1000+"秒后重发");
    }

    /**计时完毕的方法*/
    @Override
    public void onFinish() {
        tv.setClickable(true);
        tv.setText("重新发送");
    }

}
