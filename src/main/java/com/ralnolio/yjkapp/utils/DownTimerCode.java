/*
 * Drives the button that requests a verification code. While ticking, the button is unclickable,
 * uses color_999 and shows the seconds left with a resend suffix. On finish it becomes clickable
 * again, switches to color_333 and shows the get-code text. An optional layout is made visible
 * when 45 whole seconds remain.
 */
package com.ralnolio.yjkapp.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralnolio.yjkapp.R;

/** 
 * 验证码倒计时
 */

public class DownTimerCode extends CountDownTimer {

	private Button mGetCodeBtn;
	/**
	 * Default duration for the context constructor is 60 × 1000 = 60000 ms, ticking every 1000 ms,
	 * so the label counts down one second at a time.
	 */
	private static int count = 60*1000;
	private LinearLayout codeShow = null;

	private static int countDownInterval = 1000;

	private Context context;

	public DownTimerCode(long millisInFuture, long countDownInterval, Button mButton) {
		super(millisInFuture, countDownInterval);
		this.mGetCodeBtn = mButton;
		// The context is taken from the button when one is given; with a null button both stay
		// null.
		this.context = mButton != null ? mButton.getContext() : null;
	}


	public DownTimerCode(long millisInFuture, long countDownInterval,
			Button mButton, LinearLayout codeShow) {
		super(millisInFuture, countDownInterval);
		this.mGetCodeBtn = mButton;
		this.codeShow = codeShow;
		this.context = mButton != null ? mButton.getContext() : null;
	}



	/**
	 * Uses the static 60-second duration and 1-second interval. No code layout is set here, so the
	 * 45-second reveal does not run.
	 */
	public DownTimerCode(Context context, Button mButton) {
		super(count, countDownInterval);
		this.context = context;
		this.mGetCodeBtn = mButton;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mGetCodeBtn.setClickable(false);
		mGetCodeBtn.setTextColor(context.getResources().getColor(R.color.color_999));
		mGetCodeBtn.setText(String.valueOf(millisUntilFinished / 1000) + "秒后重发");
		if (codeShow != null) {
			// Whole seconds are compared, so any tick with 45000–45999 ms left reveals the layout,
			// about 15 seconds into a 60-second run. The layout is not hidden again here.
			if (millisUntilFinished / 1000 == 45) {
				codeShow.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onFinish() {
		// Makes the button clickable again so the user can request a new code.
		mGetCodeBtn.setClickable(true);
		mGetCodeBtn.setTextColor(context.getResources().getColor(R.color.color_333));
		mGetCodeBtn.setText("获取验证码");
	}
}
