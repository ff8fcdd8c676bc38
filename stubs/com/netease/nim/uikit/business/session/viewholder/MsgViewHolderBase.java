// Stand-in for NetEase IM UI kit (com.netease.nim.uikit): one message row (avatars either side of a content box that subclasses fill).
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {

    protected final BaseMultiItemFetchLoadAdapter adapter;

    protected Context context;

    protected View view;

    protected IMMessage message;

    protected FrameLayout contentContainer;

    private HeadImageView avatarLeft;

    private HeadImageView avatarRight;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    /**
     * A 0 here gives no bubble, whereas the real base class returns its own left and right bubble
     * drawables.
     */
    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    protected boolean shouldDisplayReceipt() {
        return true;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    protected void setLayoutParams(int width, int height, View... views) {
        for (View v : views) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(width, height);
            }
            params.width = width;
            params.height = height;
            v.setLayoutParams(params);
        }
    }

    /** Builds the row for the list; called once per recycled row. */
    public View inflate(ViewGroup parent) {
        // The row here has no time label, nickname, send status or read receipt, unlike the real
        // item layout, and shouldDisplayReceipt is never consulted.
        context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(16, 8, 16, 8);
        avatarLeft = createAvatar();
        avatarRight = createAvatar();
        contentContainer = new FrameLayout(context);
        row.addView(avatarLeft);
        row.addView(contentContainer);
        row.addView(avatarRight);
        view = row;
        if (getContentResId() != 0) {
            LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        }
        inflateContentView();
        contentContainer.setOnClickListener(v -> onItemClick());
        return row;
    }

    private HeadImageView createAvatar() {
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        HeadImageView avatar = new HeadImageView(context);
        avatar.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        // The avatar stays a grey box, because no user picture is ever loaded into it as the real
        // kit does.
        avatar.setBackgroundColor(0xFFCCCCCC);
        avatar.setOnClickListener(v -> {
            SessionEventListener listener = NimUIKit.getSessionListener();
            if (listener != null) {
                listener.onAvatarClicked(context, message);
            }
        });
        avatar.setOnLongClickListener(v -> {
            SessionEventListener listener = NimUIKit.getSessionListener();
            if (listener != null) {
                listener.onAvatarLongClicked(context, message);
            }
            return listener != null;
        });
        return avatar;
    }

    /** Shows a message in this row. */
    public void convert(IMMessage message) {
        this.message = message;
        boolean middle = isMiddleItem();
        boolean received = isReceivedMessage();
        boolean head = !middle && isShowHeadImage();
        ((LinearLayout) view).setGravity(middle ? Gravity.CENTER_HORIZONTAL : received ? Gravity.START : Gravity.END);
        avatarLeft.setVisibility(head && received ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(head && !received ? View.VISIBLE : View.GONE);
        contentContainer.setBackgroundResource(middle ? 0 : received ? leftBackground() : rightBackground());
        bindContentView();
    }
}
