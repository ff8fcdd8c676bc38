/*
 * A modal prompt dialog with a title, a message and one or two buttons. Every constructor chains
 * to the Context constructor, which inflates the layout and looks up the views. The text setters
 * can only run after that. A click on either button calls the optional listener and then dismisses
 * the dialog. Builder gathers values in public fields and always produces the two-button form.
 */
package com.ralnolio.familyhealth.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.utils.StringUtils;

/**
 * 通用的提示信息Dialog
 */
public class TipsDialog extends BaseDialog implements View.OnClickListener {

    private TextView titleText;
    private TextView messageText;
    private Button yesButton;
    private Button noButton;

    private View lineView;

    private onDialogListener listener;


    // 提供统一的创建Dialog的方法，构建时使用默认的显示
    public TipsDialog(Context context, String title, String message, String yesStr, String noStr) {
        // Must come first: the setters below dereference view fields that only the Context
        // constructor assigns.
        this(context);
        setTitleText(title);
        setMessageText(message);
        setYesText(yesStr);
        setNoText(noStr);

    }

    // 提供统一的创建Dialog的方法，构建时使用默认的显示
    public TipsDialog(Context context, String title, String message, String windowText) {
        this(context);
        // The single-button form hides this view together with the no button, so only the yes
        // button is left.
        lineView.setVisibility(View.GONE);
        setTitleText(title);
        setMessageText(message);
        setYesText(windowText);
        noButton.setVisibility(View.GONE);
    }

    public TipsDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_tips);
        // Back press and outside touches cannot close the dialog, so the buttons are the user's
        // only way out.
        setCancelable(false);

        // These lookups must succeed for the dialog to work: every setter and onClick assumes the
        // fields are non-null.
        lineView = findViewById(R.id.line);
        titleText = findViewById(R.id.title);
        messageText = findViewById(R.id.message);
        yesButton = findViewById(R.id.yes);
        noButton = findViewById(R.id.no);

        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        setWidthRatio(0.8);
    }

    /**
     * Always builds the two-button form. Builder fields that were never set reach the setters as
     * null.
     */
    public TipsDialog(Builder builder) {
        this(builder.context, builder.title, builder.message, builder.yesText, builder.noText);
        setDialogListener(builder.listener);
    }

    /**
     * 双按钮提示信息Dialog
     */
    public static TipsDialog createTwoButton(Context context, String title, String message, String yesStr, String noStr, onDialogListener listener) {
        TipsDialog d = new TipsDialog(context, title, message, yesStr, noStr);
        d.setDialogListener(listener);
        return d;
    }

    /**
     * 单按钮提示信息Dialog
     */
    public static TipsDialog createOneButton(Context context, String title, String message, String windowText, onDialogListener listener) {
        TipsDialog d = new TipsDialog(context, title, message, windowText);
        d.setDialogListener(listener);
        return d;
    }

    public void setDialogListener(onDialogListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String titleStr) {
        titleText.setText(titleStr);
        // A title for which StringUtils.isNullOrEmpty reports true is hidden rather than shown as
        // a blank row. setMessageText below does the same for the message.
        titleText.setVisibility(StringUtils.isNullOrEmpty(titleStr) ? View.GONE : View.VISIBLE);
    }

    public void setMessageText(String messageStr) {
        messageText.setText(messageStr);
        messageText.setVisibility(StringUtils.isNullOrEmpty(messageStr) ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns this so calls can be chained, unlike the void text setters.
     */
    public TipsDialog setMessageColor(int messageColor) {
        messageText.setTextColor(messageColor);
        return this;
    }

    public TipsDialog setOkTextColor(int color) {
        yesButton.setTextColor(color);
        return this;
    }

    public void setYesText(String str) {
        yesButton.setText(str);
    }

    public void setNoText(String str) {
        noButton.setText(str);
    }

    /**
     * The listener runs before dismiss, so its callbacks see the dialog still showing. With no
     * listener, a click only closes the dialog. Views with other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        if (R.id.yes == v.getId()) {
            if (listener != null) {
                listener.onOkClick();
            }
            dismiss();
        } else if (R.id.no == v.getId()) {
            if (listener != null) {
                listener.onCancelClick();
            }
            dismiss();
        }
    }

    /**
     * Exactly one of these methods fires per button click, and only if a listener was set.
     */
    public interface onDialogListener {
        // 点击确定事件
        void onOkClick();

        // 点击取消事件
        void onCancelClick();
    }


    /**
     * TipsDialog(Builder) reads these public fields directly. A setter that is never called leaves
     * its field null, which hides the title or message.
     */
    public static class Builder {
        public Context context;
        public String title;
        public String message;
        public String yesText;
        public String noText;
        public onDialogListener listener;

        private onDialogListener listener1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setYesText(String yesText) {
            this.yesText = yesText;
            return this;
        }

        public Builder setNoText(String noText) {
            this.noText = noText;
            return this;
        }

        public Builder setListener(onDialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog from the current field values, so one Builder can produce
         * several dialogs.
         */
        public TipsDialog build() {
            return new TipsDialog(this);
        }

    }

}
