/*
 * Builds a dialog with the TransparentDialog style from the given texts and reports the user's
 * choice through onDialogListener.
 */
package com.ralnolio.yjkapp.widget.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;

/**
 * 带输入框的对话框: 标题, 输入提示, 确定 (带上输入的内容) 与取消
 */
public class EditDialog extends Dialog implements View.OnClickListener {

    private final EditText etContent;
    private final onDialogListener listener;

    public EditDialog(Context context, String title, String hint, String okText, String cancelText, onDialogListener listener) {
        super(context, R.style.TransparentDialog);
        this.listener = listener;
        // Must run before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.dialog_yjk_edit);
        ((TextView) findViewById(R.id.tv_edit_dialog_title)).setText(title);
        etContent = findViewById(R.id.et_edit_dialog_content);
        etContent.setHint(hint);
        TextView ok = findViewById(R.id.tv_edit_dialog_ok);
        TextView cancel = findViewById(R.id.tv_edit_dialog_cancel);
        ok.setText(okText);
        cancel.setText(cancelText);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * Only constructs the dialog; the caller still has to call show().
     */
    public static EditDialog makeDialog(Context context, String title, String hint, String okText, String cancelText,
                                        onDialogListener listener) {
        return new EditDialog(context, title, hint, okText, cancelText, listener);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first on either button, even when the listener is null. The ok button
        // then passes the raw, untrimmed text, and any other click goes to onCancelClick.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.tv_edit_dialog_ok) {
            listener.onOkClick(etContent.getText().toString());
        } else {
            listener.onCancelClick();
        }
    }

    public interface onDialogListener {
        void onOkClick(String edContent);

        void onCancelClick();
    }
}
