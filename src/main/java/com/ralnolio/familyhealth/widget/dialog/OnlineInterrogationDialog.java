/*
 * Shows a non-cancelable dialog with a title, a message, one confirm button and a close icon. The
 * full constructor builds the views through the context-only constructor, then applies the
 * listener and texts through the same chainable setters that callers may use later. Confirm
 * notifies OnDialogListener, when one is set, and dismisses. The close icon dismisses with no
 * callback, and it is the only other way out because back press is disabled.
 */
package com.ralnolio.familyhealth.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;

/**
 * @className: OnlineInterrogationDialog
 * @packageName: com.ralnolio.familyhealth.widget.dialog
 **/
public class OnlineInterrogationDialog extends BaseDialog implements View.OnClickListener {

    public interface OnDialogListener {
        void onConfirmClick();
    }

    private ImageView cancelIcon;
    private TextView titleText;
    private TextView contentText;
    private Button confirmButton;

    private OnDialogListener listener;

    /**
     * The setters run after this(context), so every view they touch has already been found;
     * calling them earlier would hit null views.
     */
    public OnlineInterrogationDialog(Context context, String title, String content, String button, OnDialogListener listener) {
        this(context);
        setDialogListener(listener);
        setTitleText(title);
        setContentText(content);
        setButtonText(button);
    }

    public OnlineInterrogationDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_online_interrogation);
        setCancelable(false);

        cancelIcon = findViewById(R.id.ivCancel);
        titleText = findViewById(R.id.tvTitle);
        contentText = findViewById(R.id.tvContext);
        confirmButton = findViewById(R.id.btnContent);

        confirmButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);

        setWidthRatio(0.8);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCancel:
                dismiss();
                break;
            case R.id.btnContent:
                if (listener != null) {
                    listener.onConfirmClick();
                }
                dismiss();
                break;
        }
    }

    /**
     * Each setter returns this, so calls can be chained after construction.
     */
    public OnlineInterrogationDialog setTitleText(String title) {
        titleText.setText(title);
        return this;
    }

    public OnlineInterrogationDialog setContentText(String content) {
        contentText.setText(content);
        return this;
    }

    public OnlineInterrogationDialog setButtonText(String btnText) {
        confirmButton.setText(btnText);
        return this;
    }

    public OnlineInterrogationDialog setDialogListener(OnDialogListener listener) {
        this.listener = listener;
        return this;
    }
}
