/*
 * Asks the user to update, in a non-cancelable dialog with a title, content and two buttons,
 * update and defer, separated by a divider. The full constructor builds the views through the
 * context-only constructor, then applies the listener, title, content and button visibility
 * through chainable setters. Either button notifies its OnDialogListener callback, when one is
 * set, and then dismisses. When the cancel button is hidden, update is the only way out.
 */
package com.ralnolio.familyhealth.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.utils.StringUtils;

/**
 * @className: UpdateDialog
 * @packageName: com.ralnolio.familyhealth.widget.dialog
 * @description: 更新弹出框
 **/

public class UpdateDialog extends BaseDialog implements View.OnClickListener {

    public interface OnDialogListener {
        void onUpdateClick();//点击更新

        void onCancelClick();//点击暂不更新
    }

    private TextView titleText;//标题
    private TextView contentText;//内容
    private TextView cancelText;//暂不更新
    private TextView updateText;//立即更新
    private View lineView;
    private OnDialogListener listener;

    public UpdateDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_update_tips);
        setCancelable(false);

        titleText = findViewById(R.id.tvTitle);
        contentText = findViewById(R.id.tvContent);
        cancelText = findViewById(R.id.btnCancel);
        updateText = findViewById(R.id.btnUpdate);
        lineView = findViewById(R.id.vLine);

        cancelText.setOnClickListener(this);
        updateText.setOnClickListener(this);
        setWidthRatio(0.8);
    }

    public UpdateDialog(Context context, String title, String content, boolean showOption,
                        OnDialogListener listener) {
        this(context);
        setDialogListener(listener);
        setTitleText(title);
        setContentText(content);
        setActionsVisible(showOption);
    }

    @Override
    public void onClick(View v) {
        // Cancel reports onCancelClick and update reports onUpdateClick, and both close the dialog
        // afterwards.
        switch (v.getId()) {
            case R.id.btnCancel:
                if (listener != null) {
                    listener.onCancelClick();
                }
                dismiss();
                break;
            case R.id.btnUpdate:
                if (listener != null) {
                    listener.onUpdateClick();
                }
                dismiss();
                break;
        }
    }

    public UpdateDialog setTitleText(String title) {
        // The title is formatted into the update_dialog_title string resource. Visibility is
        // decided from the raw argument, not from the formatted text.
        titleText.setText(getContext().getString(R.string.update_dialog_title, title));
        titleText.setVisibility(StringUtils.isNullOrEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public UpdateDialog setContentText(String content) {
        contentText.setText(content);
        // Null or empty content hides the body row.
        contentText.setVisibility(StringUtils.isNullOrEmpty(content) ? View.GONE : View.VISIBLE);
        return this;
    }

    public UpdateDialog setDialogListener(OnDialogListener listener) {
        this.listener = listener;
        return this;
    }

    // true hides the cancel button and its divider
    public UpdateDialog setActionsVisible(boolean showOption) {
        if (showOption) {
            lineView.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
            return this;
        }
        // false shows the divider and the cancel button again, so the dialog offers both choices.
        lineView.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.VISIBLE);
        return this;
    }
}
