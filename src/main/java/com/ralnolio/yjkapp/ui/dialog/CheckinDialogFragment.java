/*
 * Shows a non-cancelable dialog after a check-in with the task name and the points and growth
 * value earned. newInstance stores the three values in the arguments, onCreate reads them back and
 * onCreateView fills the labels. Both the confirm button and the close icon only dismiss the
 * dialog, and neither sends a callback to the host.
 */
package com.ralnolio.yjkapp.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;

/**
 * 签到结果提示
 */
public class CheckinDialogFragment extends DialogFragment implements View.OnClickListener {


    private static final String POINTS = "points";
    private static final String SCORE = "score";
    private static final String TASK_NAME = "taskName";

    private TextView taskNameTv;
    private TextView pointsTv;
    private TextView scoreTv;
    private Button affirmBtn;
    private ImageView closeIv;

    private int points;
    private int score;
    private String taskName;

    @Override
    public void onStart() {
        super.onStart();
        //设置dialog的宽高
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is 75% of the screen width, so a 1080 px screen gives 810 px; the height
            // follows the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置对话框无标题
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        // The arguments must come from newInstance; getArguments returns null for a fragment built
        // without them, and the reads below would then fail.
        Bundle bundle = getArguments();
        points = bundle.getInt(POINTS);
        score = bundle.getInt(SCORE);
        taskName = bundle.getString(TASK_NAME);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_checkin, container, false);

        taskNameTv = view.findViewById(R.id.tv_task_name);
        pointsTv = view.findViewById(R.id.tv_points);
        scoreTv = view.findViewById(R.id.tv_score);
        affirmBtn = view.findViewById(R.id.btn_affirm);
        closeIv = view.findViewById(R.id.iv_close);
        taskNameTv.setText(taskName);
        // Each reward is shown with a leading plus sign and then a string-resource label; points
        // 10 gives "+10" followed by the integral string.
        pointsTv.setText("+" + points + getString(R.string.integral));
        scoreTv.setText("+" + score + getString(R.string.growth_value_record));
        affirmBtn.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        return view;
    }

    public static CheckinDialogFragment newInstance(int points, int score, String taskName) {
        CheckinDialogFragment checkinDialogFragment = new CheckinDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POINTS, points);
        bundle.putInt(SCORE, score);
        bundle.putString(TASK_NAME, taskName);
        checkinDialogFragment.setArguments(bundle);
        // Not cancelable, so the back key does not close it; the user has to tap the confirm
        // button or the close icon.
        checkinDialogFragment.setCancelable(false);
        return checkinDialogFragment;
    }


    @Override
    public void onClick(View v) {
        // Both controls end in the same dismiss, so the host cannot tell which one was used.
        switch (v.getId()) {
            //确认按钮
            case R.id.btn_affirm:
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
