/*
 * Asks the user to confirm starting a chat and shows a portrait, the per-minute price and an
 * agreement checkbox that gates the confirm button. The agreement starts checked, so confirm is
 * usable until the user unticks it. Tapping the agreement text opens the agreement page in
 * WebViewActivity. Confirm only notifies the registered OnConfirmClickListener and leaves the
 * dialog open, so the host decides when to close it. The close icon dismisses without a callback.
 * The dialog is non-cancelable and reads its values from arguments written by newInstance.
 */
package com.ralnolio.yjkapp.ui.dialog;

import android.app.Dialog;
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

import com.bumptech.glide.Glide;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.ui.base.WebViewActivity;

/**
 * 用来确认聊天，显示用户协议
 */
public class ConfirmChatDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String NICK_NAME = "nickName";
    private static final String CHAT_ID = "chatId";
    private static final String PORTRAIT_URL = "portraitUrl";
    private static final String PRICE = "price";

    private ImageView portraitIv;   //头像
    private TextView priceTv;   //聊天的价格
    private ImageView selectProtocolIv; //选择用户协议
    private TextView userProtocolTv;    //阅读用户协议
    private Button confirmBtn;  //开始拨打聊天
    private ImageView closeIv;  //关闭弹框

    /**
     * Starts true, so the first tap on the checkbox unticks it and disables confirm.
     */
    private boolean select = true;  //是否已经选择了用户协议

    private String nickName;    //昵称
    private String portraitUrl; //头像
    private int price;  //价格
    private String chatId;  //chatId

    @Override
    public void onStart() {
        super.onStart();
        //设置dialog的宽高
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Sets a drawable resource as the window background in onStart, once the window
            // exists. The width is 70% of the screen width.
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.gray_dialog_bg);
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.7), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置对话框无标题
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        // Arguments are read without a null check, so the fragment must be built through
        // newInstance.
        Bundle bundle = getArguments();
        nickName = bundle.getString(NICK_NAME);
        portraitUrl = bundle.getString(PORTRAIT_URL);
        price = bundle.getInt(PRICE);
        chatId = bundle.getString(CHAT_ID);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_chat, container, false);
        portraitIv = view.findViewById(R.id.iv_portrait);
        priceTv = view.findViewById(R.id.tv_price);
        selectProtocolIv = view.findViewById(R.id.iv_select_protocol);
        userProtocolTv = view.findViewById(R.id.tv_user_protocol);
        confirmBtn = view.findViewById(R.id.btn_confirm);
        closeIv = view.findViewById(R.id.iv_close);
        selectProtocolIv.setOnClickListener(this);
        userProtocolTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        // Glide loads the portrait URL into the image view and ties the request to the host
        // activity's lifecycle.
        Glide.with(getActivity()).load(portraitUrl).into(portraitIv);
        // The price is shown as an integer followed by the literal per-minute unit label; price 3
        // gives "3壹豆/分钟".
        priceTv.setText(price + "壹豆/分钟");
        return view;
    }

    public static ConfirmChatDialogFragment newInstance(String nickName, String portraitUrl, int price, String chatId) {
        ConfirmChatDialogFragment confirmChatDialogFragment = new ConfirmChatDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(NICK_NAME, nickName);
        bundle.putString(PORTRAIT_URL, portraitUrl);
        bundle.putInt(PRICE, price);
        bundle.putString(CHAT_ID, chatId);
        confirmChatDialogFragment.setArguments(bundle);
        confirmChatDialogFragment.setCancelable(false);
        return confirmChatDialogFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击同意协议
            case R.id.iv_select_protocol:
                // Updates the icon and the confirm button's enabled state together, then inverts
                // select. This keeps the three in step: select true means a checked icon and an
                // enabled confirm.
                if (select) {
                    selectProtocolIv.setImageResource(R.drawable.chat_agreement_unselect);
                    confirmBtn.setEnabled(false);
                } else {
                    selectProtocolIv.setImageResource(R.drawable.chat_agreement);
                    confirmBtn.setEnabled(true);
                }
                select = !select;
                break;
            //点击阅读用户协议
            case R.id.tv_user_protocol:
                String url = "http://appapi.example/h5/public/agreement/index.html";
                // Opens the agreement in WebViewActivity with the given page title; the dialog
                // itself is not dismissed.
                WebViewActivity.openWebView(getActivity(),url,"用户拨打协议");
                break;
            //点击确认按钮
            case R.id.btn_confirm:
                // Confirm does not dismiss the dialog, and with no listener set the tap has no
                // effect.
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirmClick();
                }
                break;

            case R.id.iv_close:
                dismiss();
                break;
        }
    }


    /**
     * Set by the host through the setter after newInstance; it is not stored in the arguments.
     */
    private OnConfirmClickListener onConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }
}
