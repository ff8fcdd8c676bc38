/*
 * A modal loading dialog built with the loading_dialog style and the dialog_loading_layout
 * content. Touches outside the dialog do not dismiss it, and setMessage replaces the text shown in
 * the loading_text view.
 */
package com.ralnolio.familyhealth.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;

/**
 * 加载提示框
 */
public class DialogLoading extends Dialog {

    private TextView messageView;

    public DialogLoading(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_loading_layout);
        setCanceledOnTouchOutside(false);
        messageView = findViewById(R.id.loading_text);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
