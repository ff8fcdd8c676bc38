/*
 * Shows a non-cancelable dialog that counts down the time left to pay and offers a continue-pay
 * button labelled with the amount. newInstance packs the minutes, amount, pay state and order id
 * into the arguments, and onCreate reads them back. onCreateView builds the views and starts a
 * CountDownTimer that rewrites the time label every second. The continue button passes the order
 * id to the registered listener and then closes the dialog. The close icon closes the dialog,
 * finishes the host activity and posts a ContinuePayDialogCloseEvent. Every dismiss stops the
 * timer first.
 */
package com.ralnolio.yjkapp.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.event.ContinuePayDialogCloseEvent;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.LogUtils;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天支付失败提醒，显示支付剩余时间倒计时
 */
public class ChatPaymentFailedDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String TIME = "time";
    private static final String AMOUNT = "amount";
    private static final String PAY_STATE = "pay_state";
    private static final String ORDER_ID = "order_id";

    private TextView timeTv;    //倒计时
    private TextView paymentTv; //继续支付
    private ImageView closeIv;  //关闭弹框

    /**
     * Whole minutes; the timer length is this value times 60000 ms.
     */
    private int time;   //倒计时分钟数
    private int amount; //价格
    private int payState;   //支付状态
    private int orderId;    //订单id

    private CountDownTimer mTimer;

    //计时格式
    private SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");

    @Override
    public void onStart() {
        super.onStart();
        //设置dialog的宽高
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is 74% of the screen width, so a 1080 px screen gives (int) 799.2 = 799
            // px. The height wraps the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.74), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置对话框无标题
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        Bundle bundle = getArguments();
        time = bundle.getInt(TIME);
        amount = bundle.getInt(AMOUNT);
        payState = bundle.getInt(PAY_STATE);
        orderId = bundle.getInt(ORDER_ID);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_chat_payment_failed, container, false);
        timeTv = view.findViewById(R.id.tv_time);
        paymentTv = view.findViewById(R.id.tv_payment);
        closeIv = view.findViewById(R.id.iv_close);

        paymentTv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        //显示总时间
        timeTv.setText(time +":00");
        // Runs for time minutes and ticks once a second; time 5 gives 5 × 60 × 1000 = 300000 ms.
        mTimer = new CountDownTimer(time * 60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.logDebug("ChatPaymentFailedDialogFragment", "millisUntilFinished:" + millisUntilFinished);
                String ms = formatter.format(millisUntilFinished);
                timeTv.setText(ms);
            }

            @Override
            public void onFinish() {
                // Writes the final label directly, so it reads 00:00 at the end whatever the last
                // tick showed.
                timeTv.setText("00:00");
            }
        };
        mTimer.start();
        // The button text joins the continue string, the currency symbol and the amount formatted
        // by AppUtils.formatCents.
        paymentTv.setText(getString(R.string.continue_to_pay) + getString(R.string.rmb_symbol) + AppUtils.formatCents(amount));
        return view;
    }

    public static ChatPaymentFailedDialogFragment newInstance(int time, int amount, int payStatus, int orderId) {
        ChatPaymentFailedDialogFragment chatPaymentFailedDialogFragment = new ChatPaymentFailedDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TIME, time);
        bundle.putInt(AMOUNT, amount);
        bundle.putInt(PAY_STATE, payStatus);
        bundle.putInt(ORDER_ID, orderId);
        chatPaymentFailedDialogFragment.setArguments(bundle);
        // Not cancelable, so the back key does not close it and the dialog is closed through its
        // own controls.
        chatPaymentFailedDialogFragment.setCancelable(false);
        return chatPaymentFailedDialogFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //继续支付
            case R.id.tv_payment:
                // With no listener set, the tap does nothing and the dialog stays open.
                if (mOnContinuePayClickListener != null) {
                    mOnContinuePayClickListener.continuePay(orderId);
                    dismiss();
                }
                break;

            //关闭弹框
            case R.id.iv_close:
                // The close path runs in this order: dismiss, finish the host activity, then post
                // ContinuePayDialogCloseEvent to EventBus subscribers. The continue path does
                // neither of the last two.
                dismiss();
                getActivity().finish();
                EventBus.getDefault().post(new ContinuePayDialogCloseEvent());
                break;
        }
    }

    @Override
    public void dismiss() {
        // Cancels the timer so no further ticks write to the label, then calls onFinish directly
        // to set 00:00. This needs mTimer, which is created in onCreateView.
        mTimer.cancel();
        mTimer.onFinish();
        super.dismiss();
    }

    /**
     * Optional. The host sets it through the setter; continue-pay only acts when it is present.
     */
    OnContinuePayClickListener mOnContinuePayClickListener;

    public interface OnContinuePayClickListener {
        void continuePay(int orderId);
    }
    public void setOnContinuePayClickListener(OnContinuePayClickListener onContinuePayClickListener) {
        mOnContinuePayClickListener = onContinuePayClickListener;
    }
}
