/*
 * Shows a title, a message and a single button in a non-cancelable dialog, notifies
 * OnDialogListener when the button is tapped, then dismisses. Both create and the full constructor
 * build the views through the context-only constructor, then apply the listener and texts through
 * chainable setters that can also be called later. The button is the only view with a click
 * handler. Unless setCancelableFlag or setOutsideCancelable is used, it is the only way to close
 * the dialog.
 */
package com.ralnolio.familyhealth.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.utils.StringUtils;

/**
 * @className: SingleButtonDialog
 * @packageName: com.ralnolio.familyhealth.widget.dialog
 **/
public class SingleButtonDialog extends BaseDialog implements View.OnClickListener {

    public interface OnDialogListener {
        void onBtnClick();
    }

    private OnDialogListener listener;

    private TextView titleText;
    private TextView messageText;
    private TextView confirmButton;

    public static SingleButtonDialog create(Context context, String title, String message, String btnText, OnDialogListener listener) {
        return new SingleButtonDialog(context, title, message, btnText, listener);
    }

    public SingleButtonDialog(Context context, String title, String message, String btnText, OnDialogListener listener) {
        this(context);
        setDialogListener(listener);
        setTitleText(title);
        setMessageText(message);
        setButtonText(btnText);
    }

    public SingleButtonDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_single_button);
        setCancelable(false);

        titleText = findViewById(R.id.title);
        messageText = findViewById(R.id.message);
        confirmButton = findViewById(R.id.btnMain);

        confirmButton.setOnClickListener(this);
        setWidthRatio(0.8);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMain:
                if (listener != null) {
                    listener.onBtnClick();
                }
                dismiss();
                break;
        }
    }

    /**
     * Null or empty text hides the title row rather than leaving a blank line; setMessageText
     * follows the same rule.
     */
    public SingleButtonDialog setTitleText(String title) {
        titleText.setText(title);
        titleText.setVisibility(StringUtils.isNullOrEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public SingleButtonDialog setMessageText(String message) {
        messageText.setText(message);
        messageText.setVisibility(StringUtils.isNullOrEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * The button label has no hide rule, so empty text leaves a button that is empty but still
     * visible.
     */
    public SingleButtonDialog setButtonText(String btnText) {
        confirmButton.setText(btnText);
        return this;
    }

    /**
     * Turns back-press cancel on or off again after the constructor switched it off.
     */
    public SingleButtonDialog setCancelableFlag(boolean cancelable) {
        this.setCancelable(cancelable);
        return this;
    }

    public SingleButtonDialog setOutsideCancelable(boolean outsideCancelable) {
        // Only enables outside-touch cancel; passing false leaves the current setting as it is
        // rather than turning it off.
        if (outsideCancelable)
            this.setCanceledOnTouchOutside(true);

        return this;
    }

    public SingleButtonDialog setDialogListener(OnDialogListener listener) {
        this.listener = listener;
        return this;
    }
}
