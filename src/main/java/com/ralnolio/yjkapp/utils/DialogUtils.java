package com.ralnolio.yjkapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
        // Shared by every dialog here: a TransparentDialog whose look comes from its layout.
        final Dialog dialog = new Dialog(activity, R.style.TransparentDialog);
        dialog.setContentView(R.layout.dialog_yjk_normal);
        ((TextView) dialog.findViewById(R.id.tv_normal_dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_normal_dialog_content)).setText(content);
        // A null or empty button text hides that button, so passing no leftText gives a one-button
        // dialog.
        bindButton(dialog, (TextView) dialog.findViewById(R.id.tv_normal_dialog_left), leftText, leftListener);
        bindButton(dialog, (TextView) dialog.findViewById(R.id.tv_normal_dialog_right), rightText, rightListener);
        dialog.show();
        return dialog;
    }

    /**
     * 内容分享: 微信好友、朋友圈、QQ好友; 点击先关闭对话框再交给 listener (按 view id 分享)
     */
    public static Dialog showContentShareDialog(Activity activity, View.OnClickListener listener) {
        // The same listener receives every item. Tell the targets apart by the clicked view's
        // getId().
        return showShareDialog(activity, R.layout.dialog_yjk_content_share, listener, R.id.tv_content_share_wechat_friend,
                R.id.tv_content_share_wechat_circle, R.id.tv_content_share_qq);
    }

    /**
     * 邀请好友: 链接分享到微信好友、朋友圈、QQ好友, 或生成分享图片
     */
    public static Dialog showInviteFriendShareDialog(Activity activity, View.OnClickListener listener) {
        return showShareDialog(activity, R.layout.dialog_yjk_invite_share, listener, R.id.tv_share_wechat_friend,
                R.id.tv_share_wechat_circle, R.id.tv_share_qq, R.id.tv_share_pic);
    }

    /**
     * 邀请好友的图片已生成: 两行标题, 图片分享到微信好友、朋友圈、QQ好友
     */
    public static Dialog showInviteFriendSharePicDialog(Activity activity, String firstLine, String secondLine,
                                                        View.OnClickListener listener) {
        // After showShareDialog returns, the dialog is already showing. The two title lines are
        // filled in afterwards.
        Dialog dialog = showShareDialog(activity, R.layout.dialog_yjk_invite_share_pic, listener,
                R.id.tv_share_wechat_friend_pic, R.id.tv_share_wechat_circle_pic, R.id.tv_share_qq_pic);
        ((TextView) dialog.findViewById(R.id.tv_share_pic_first)).setText(firstLine);
        ((TextView) dialog.findViewById(R.id.tv_share_pic_second)).setText(secondLine);
        return dialog;
    }

    /**
     * 商城分享: 微信好友、朋友圈、药邦好友
     */
    public static Dialog showStoreShareDialog(Activity activity, View.OnClickListener listener) {
        return showShareDialog(activity, R.layout.dialog_yjk_store_share, listener, R.id.tv_share_wechat_friend,
                R.id.tv_share_wechat_circle, R.id.tv_share_YB_friend);
    }

    /**
     * Each item keeps its label from the layout, and an item whose layout text is empty is hidden.
     * Every id in itemIds and tv_share_cancel must be a TextView in layoutId, or the cast or
     * lookup fails.
     */
    private static Dialog showShareDialog(Activity activity, int layoutId, View.OnClickListener listener, int... itemIds) {
        final Dialog dialog = new Dialog(activity, R.style.TransparentDialog);
        dialog.setContentView(layoutId);
        for (int id : itemIds) {
            TextView item = (TextView) dialog.findViewById(id);
            bindButton(dialog, item, item.getText().toString(), listener);
        }
        // Cancel has no listener and only closes the dialog.
        bindButton(dialog, (TextView) dialog.findViewById(R.id.tv_share_cancel), "取消", null);
        // The window exists once setContentView has run. The dialog sits at the bottom at full
        // screen width.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
                // The dialog is already closed when the listener runs, so the listener may open
                // another dialog or finish the activity.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
