/*
 * Bottom share sheet shown as a DialogFragment. Callers configure it through chained setters
 * before calling show, and onViewCreated reads those fields to show or hide the cancel button and
 * the edit, delete and visibility controls. A tap on a share target adds a shareType number to
 * extraParams and calls ShareUtil.share with either imageUrl or channel. Copy puts shareUrl on the
 * clipboard, and the edit, delete and visibility controls forward to IClickListener. Every click
 * except one on the share panel itself dismisses the dialog, and every dismissal calls
 * CancelCallback.
 */
package com.ralnolio.familyhealth.ui.recommend.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ShareUtil;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.HashMap;

public class ShareDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private View shareLayout;
    private View cancelView;
    private View wxView;
    private View wxCircleView;
    private View qqView;
    private View wechatView;
    private View dingView;
    private View editorView;
    private View deleteView;
    private View editorTextView;
    private View deleteTextView;
    private View copyView;
    private ImageView visibleIconView;
    private TextView visibleTextView;

    private boolean showCancel;
    private String imageUrl;
    private String title;
    private String brief;
    private String shareUrl;
    private HashMap extraParams;
    private CancelCallback cancelCallback;
    private IClickListener clickListener;
    private int contentType;
    /**
     * -1 means no channel was set; onClick then uses the imageUrl form of ShareUtil.share.
     */
    private int channel = -1;
    /**
     * Controls whether the edit, delete and visibility controls are shown.
     */
    private Boolean editable = false;
    /**
     * Only picks the icon and label shown. Tapping the control does not change it; the tap just
     * calls onVisibleClick.
     */
    private boolean allVisible = false;//可见类型

    public static ShareDialog newInstance() {
        return new ShareDialog();
    }

    /**
     * Leaves channel, contentType and editable unchanged. On a new instance they stay at -1, 0 and
     * false.
     */
    public ShareDialog setShareParams(boolean showCancel, String imageUrl, String title, String brief, String shareUrl, HashMap params) {
        this.showCancel = showCancel;
        this.imageUrl = imageUrl;
        this.title = title;
        this.brief = brief;
        this.shareUrl = shareUrl;
        this.extraParams = params;
        return this;
    }

    /**
     * Does not set imageUrl or contentType. Any channel other than -1 switches every share button
     * to the channel form of ShareUtil.share.
     */
    public ShareDialog setChannelShareParams(boolean showCancel, int channel, String title, String brief, String shareUrl, HashMap params) {
        this.showCancel = showCancel;
        this.channel = channel;
        this.title = title;
        this.brief = brief;
        this.shareUrl = shareUrl;
        this.extraParams = params;
        return this;
    }

    /**
     * Sets everything except channel, so channel stays at -1 unless setChannelShareParams was also
     * called.
     */
    public ShareDialog setFullShareParams(boolean showCancel, String imageUrl, int contentType, String title, String brief, String shareUrl, HashMap params, boolean editable, boolean allVisibleType) {
        this.showCancel = showCancel;
        this.imageUrl = imageUrl;
        this.contentType = contentType;
        this.title = title;
        this.brief = brief;
        this.shareUrl = shareUrl;
        this.extraParams = params;
        this.editable = editable;
        this.allVisible = allVisibleType;
        return this;
    }

    public ShareDialog setCancelCallback(CancelCallback callback) {
        this.cancelCallback = callback;
        return this;
    }

    /**
     * Always uses the fragment tag "InputDialog", and returns this so the call can end a setter
     * chain.
     */
    public ShareDialog show(FragmentManager manager) {
        show(manager, "InputDialog");
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style has to be set in onCreate, before the dialog is built, for the theme to apply.
        setStyle(STYLE_NORMAL, R.style.DialogFragmentTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_share, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Reads only values the setters stored in fields, so all setters must be called before
        // show. Nothing is saved in the arguments Bundle.
        this.rootView = view;
        shareLayout = rootView.findViewById(R.id.v_share_layout);

        cancelView = rootView.findViewById(R.id.v_cannel);
        wxView = rootView.findViewById(R.id.v_wx);
        wxCircleView = rootView.findViewById(R.id.v_wx_circle);
        qqView = rootView.findViewById(R.id.v_qq);
        wechatView = rootView.findViewById(R.id.v_com_wechat);
        dingView = rootView.findViewById(R.id.v_ding);
        copyView = rootView.findViewById(R.id.v_copy);
        editorView = rootView.findViewById(R.id.v_editor);
        editorTextView = rootView.findViewById(R.id.v_editor_text);
        // The edit and delete controls and their labels share the editable flag.
        editorView.setVisibility(editable? View.VISIBLE : View.GONE);
        editorTextView.setVisibility(editable? View.VISIBLE : View.GONE);
        deleteView = rootView.findViewById(R.id.v_delete);
        deleteTextView = rootView.findViewById(R.id.v_delete_text);
        deleteView.setVisibility(editable? View.VISIBLE : View.GONE);
        deleteTextView.setVisibility(editable? View.VISIBLE : View.GONE);
        visibleIconView = rootView.findViewById(R.id.v_visible);
        visibleIconView.setVisibility(editable? View.VISIBLE : View.GONE);
        visibleTextView = rootView.findViewById(R.id.v_visible_text);
        visibleTextView.setVisibility(editable? View.VISIBLE : View.GONE);
        // Selects the icon and label for the current visibility setting; both stay hidden unless
        // editable is true.
        if (allVisible) {
            visibleIconView.setImageResource(R.mipmap.ic_all_visible);
            visibleTextView.setText("全部可见");
        } else {
            visibleIconView.setImageResource(R.mipmap.ic_self_visible);
            visibleTextView.setText("仅自己可见");
        }

        cancelView.setVisibility(showCancel ? View.VISIBLE : View.GONE);

        wxView.setOnClickListener(this);
        wxCircleView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        // A tap on the root background has no case in onClick, so it falls through to dismiss.
        rootView.setOnClickListener(this);

        // The panel gets a listener so it takes taps on its empty areas; its case in onClick
        // returns early and the dialog stays open.
        shareLayout.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        dingView.setOnClickListener(this);
        copyView.setOnClickListener(this);
        editorView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        visibleIconView.setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, including the one after a share, a copy or an edit tap, not
        // only for cancelling.
        super.onDismiss(dialog);

        if (cancelCallback != null) {
            cancelCallback.onCancel();
        }
    }

    public ShareDialog setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_wx:
                // extraParams is the caller's own map, so the put adds shareType to it directly.
                // The numbers are WeChat 1, circle 2, QQ 3, v_com_wechat 4 and DingTalk 5.
                if (extraParams != null)
                    extraParams.put("shareType", 1);
                // For example, a QQ tap with channel still at -1 stores shareType 3 and shares
                // imageUrl. A tap after setChannelShareParams(…, 2, …) shares with channel 2.
                if (-1 == channel)
                    ShareUtil.share(getContext(), SHARE_MEDIA.WEIXIN, imageUrl, contentType, title, brief, shareUrl, extraParams);
                else
                    ShareUtil.share(getContext(), SHARE_MEDIA.WEIXIN, channel, contentType, title, brief, shareUrl, extraParams);
                break;
            case R.id.v_wx_circle:
                if (extraParams != null)
                    extraParams.put("shareType", 2);
                if (-1 == channel)
                    ShareUtil.share(getContext(), SHARE_MEDIA.WEIXIN_CIRCLE, imageUrl, contentType, title, brief, shareUrl, extraParams);
                else
                    ShareUtil.share(getContext(), SHARE_MEDIA.WEIXIN_CIRCLE, channel, contentType, title, brief, shareUrl, extraParams);
                break;
            case R.id.v_qq:
                if (extraParams != null)
                    extraParams.put("shareType", 3);
                if (-1 == channel)
                    ShareUtil.share(getContext(), SHARE_MEDIA.QQ, imageUrl, contentType, title, brief, shareUrl, extraParams);
                else
                    ShareUtil.share(getContext(), SHARE_MEDIA.QQ, channel, contentType, title, brief, shareUrl, extraParams);
                break;
            case R.id.v_editor:
                // With no listener set this does nothing, but the dialog is still dismissed below.
                if (clickListener != null) clickListener.onEditClick();
                break;
            case R.id.v_delete:
                if (clickListener != null) clickListener.onDeleteClick();
                break;
            case R.id.v_visible:
                if (clickListener != null) clickListener.onVisibleClick();
                break;
            case R.id.v_com_wechat:
                if (extraParams != null)
                    extraParams.put("shareType", 4);
                if (-1 == channel)
                    ShareUtil.share(getContext(), SHARE_MEDIA.TENCENT, imageUrl, contentType, title, brief, shareUrl, extraParams);
                else
                    ShareUtil.share(getContext(), SHARE_MEDIA.TENCENT, channel, contentType, title, brief, shareUrl, extraParams);
                break;
            case R.id.v_ding:
                if (extraParams != null)
                    extraParams.put("shareType", 5);
                if (-1 == channel)
                    ShareUtil.share(getContext(), SHARE_MEDIA.DINGTALK, imageUrl, contentType, title, brief, shareUrl, extraParams);
                else
                    ShareUtil.share(getContext(), SHARE_MEDIA.DINGTALK, channel, contentType, title, brief, shareUrl, extraParams);
                break;
            case R.id.v_copy:
                // Copies only shareUrl; extraParams is left unchanged.
                AppUtils.copyToClipboard(shareUrl);
                ToastUtils.showToast("链接复制成功，快去粘贴吧");
                break;
            case R.id.v_share_layout:
                // clicks inside the panel keep the dialog open
                return;
        }

        // Reached by every case except the share panel, and by any view id not listed.
        this.dismiss();
    }

    /**
     * Called from onDismiss each time the dialog closes.
     */
    public interface CancelCallback {
        void onCancel();
    }

    /**
     * Receives the edit, delete and visibility taps, which are only visible when editable is true.
     */
    public interface IClickListener {
        void onEditClick();
        void onDeleteClick();
        void onVisibleClick();
    }
}
