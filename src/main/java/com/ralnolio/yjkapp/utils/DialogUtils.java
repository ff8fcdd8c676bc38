package com.ralnolio.yjkapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;

/**
 * 通用对话框
 */
public class DialogUtils {

    /**
     * 标题 + 内容 + 左右两个按钮; 按钮文字为空则不显示该按钮, 点击按钮先关闭对话框再回调
     */
    public static Dialog showNormalDialog(Activity activity, String title, String content, String leftText, String rightText,
                                          final View.OnClickListener leftListener, final View.OnClickListener rightListener) {
        final Dialog dialog = new Dialog(activity, R.style.TransparentDialog);
        dialog.setContentView(R.layout.dialog_yjk_normal);
        ((TextView) dialog.findViewById(R.id.tv_normal_dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_normal_dialog_content)).setText(content);
        bindButton(dialog, (TextView) dialog.findViewById(R.id.tv_normal_dialog_left), leftText, leftListener);
        bindButton(dialog, (TextView) dialog.findViewById(R.id.tv_normal_dialog_right), rightText, rightListener);
        dialog.show();
        return dialog;
    }

    /**
     * 商城分享: 微信好友、朋友圈、易邦好友; 点击先关闭对话框再交给 listener (按 id 区分)
     */
    public static Dialog showStoreShareDialog(Activity activity, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.TransparentDialog);
        dialog.setContentView(R.layout.yjk_dialog_store_share);
        bindButton(dialog, (TextView) dialog.findViewById(R.id.tv_share_wechat_friend), "微信好友", listener);
        bindButton(dialog, (TextView) dialog.findViewById(R.id.tv_share_wechat_circle), "朋友圈", listener);
        bindButton(dialog, (TextView) dialog.findViewById(R.id.tv_share_YB_friend), "站内好友", listener);
        bindButton(dialog, (TextView) dialog.findViewById(R.id.tv_share_cancel), "取消", null);
        dialog.show();
        return dialog;
    }

    private static void bindButton(final Dialog dialog, TextView button, String text, final View.OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
