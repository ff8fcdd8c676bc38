/*
 * A dialog the user cannot cancel, showing a task name, a "+N魅力分" score line and one button.
 * Clicking the button calls the listener's onKownClick and then dismisses the dialog. makeDialog
 * builds it with both texts and the listener. setTaskName hides the name line when the name is
 * empty, and setScore hides the score line when the score is not positive.
 */
package com.ralnolio.yjkapp.utils;

import com.ralnolio.familyhealth.utils.StringUtils;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.netease.nim.avchatkit.util.dialog.BaseDialog;

/**
 * 赠送魅力分弹窗
 */
public class SendIntegral extends BaseDialog implements View.OnClickListener {
    private onDialogListener mListener;
    private TextView tvTaskName;
    private TextView tvScore;
    private Button btnKnow;


    public SendIntegral(Context context) {
        super(context);
        // The layout must be set before the findViewById calls below, because they look up views
        // inside it.
        setContentView(R.layout.dialog_appointment_success);
        // Back presses and outside taps do not close it; only the button does.
        setCancelable(false);
        tvTaskName = (TextView) findViewById(R.id.tvTaskName);//任务名称
        tvScore = (TextView) findViewById(R.id.tvScore);//赠送的分值
        btnKnow = (Button) findViewById(R.id.btnKnow);
        btnKnow.setOnClickListener(this);

        setDialogWidth(0.8);

    }

    public SendIntegral(Context context, String taskName, int score) {
        this(context);
        setTaskName(taskName);
        setScore(score);
    }

    public static SendIntegral makeDialog(Context context, String taskName, int score, onDialogListener listener) {
        SendIntegral mDailogWarning = new SendIntegral(context, taskName, score);
        mDailogWarning.setDialogListener(listener);
        return mDailogWarning;
    }

    public void setDialogListener(onDialogListener mListener) {
        this.mListener = mListener;
    }


    public void setTaskName(String taskName) {
        tvTaskName.setText(taskName);
        // A null or empty name hides the view.
        tvTaskName.setVisibility(StringUtils.isNullOrEmpty(taskName) ? View.GONE : View.VISIBLE);
    }

    public void setScore(int score) {
        // A score of 0 or below hides the line, though its text is still set: 0 gives a hidden
        // "+0魅力分", while 15 shows "+15魅力分".
        tvScore.setVisibility(score > 0 ? View.VISIBLE : View.GONE);
        tvScore.setText("+" + score + "魅力分");
    }

    public void setCancelBtnText(String cancelBtnText) {
        btnKnow.setText(cancelBtnText);
    }

    @Override
    public void onClick(View v) {
        if (R.id.btnKnow == v.getId()) {
            if (mListener != null) {
                // The listener, if set, runs before the dialog is dismissed.
                mListener.onKownClick();
            }
            dismiss();
        }
    }

    public interface onDialogListener {
        void onKownClick();
    }

}
