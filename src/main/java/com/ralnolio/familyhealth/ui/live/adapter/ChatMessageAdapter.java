/*
 * Backs a list view with a caller-owned List of TextChatMsg. The adapter keeps the caller's list
 * reference, not a copy. The caller must therefore call notifyDataSetChanged after changing that
 * list. Each row is the left-aligned item layout, whose text is the role, a space, then the
 * content. buildMessageText colors the role prefix by role. A message's own alignment is not
 * consulted, so every message renders on the left.
 */
package com.ralnolio.familyhealth.ui.live.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {
    private List<TextChatMsg> messages;
    private Context context;

    public ChatMessageAdapter(Context context, List<TextChatMsg> msg) {
        this.messages = msg;
        this.context = context;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextChatMsg msg = messages.get(position);
        // Every row is tagged LEFT below, so any recycled view passes this check and is reused. A
        // new view is inflated only when there is none to recycle.
        if (convertView == null || convertView.getTag() != TextChatMsg.Alignment.LEFT) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mlvb_rtcroom_chatview_item_left, null);
        }
        convertView.setTag(TextChatMsg.Alignment.LEFT);
        ((TextView) convertView.findViewById(R.id.tvMessageContent)).setText(buildMessageText(msg.getRole(), msg.getRole() + " " + msg.content));
        return convertView;
    }

    /**
     * The role must be non-null because equals is called on it. Three colors are possible: one for
     * "主播", one for "公告" and a third for every other role.
     */
    private SpannableString buildMessageText(String role, String content) {
        SpannableString s = new SpannableString(content);
        ForegroundColorSpan span;
        if (role.equals("主播")) {
            span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_7470E4));
        } else if (role.equals("公告")) {
            span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF513D));
        } else {
            span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFA621));
        }
        // The span runs from 0 to the first space, which getView always inserts after the role. If
        // the role itself contains a space, only the text before it is colored.
        // EXCLUSIVE_INCLUSIVE means text inserted at the span's end would also take the color.
        s.setSpan(span, 0, content.indexOf(" "), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return s;
    }

    /**
     * 文本消息对象
     */
    public static class TextChatMsg {

        /**
         * sender is stored and exposed by the getters, but getView builds the row only from role
         * and content.
         */
        private String role;
        private String sender;

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getSender() {
            return sender;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Alignment getAlignment() {
            return alignment;
        }

        public void setAlignment(Alignment alignment) {
            this.alignment = alignment;
        }

        private String content;

        /**
         * 消息摆放位置
         * 0表示靠左，1表示靠右
         */
        private Alignment alignment;

        public TextChatMsg() {
        }

        public TextChatMsg(String role, String sender, String content, Alignment alignment) {
            this.role = role;
            this.sender = sender;
            this.content = content;
            this.alignment = alignment;
        }

        /**
         * 消息在页面上的摆放位置
         */
        public enum Alignment {
            LEFT(0),
            RIGHT(1),
            CENTER(2);

            Alignment(int num) {
                this.code = num;
            }

            final int code;
        }
    }
}
