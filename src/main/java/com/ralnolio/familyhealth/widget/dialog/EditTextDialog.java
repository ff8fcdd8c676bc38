/*
 * Prompt with a title, a text field and two buttons that cannot be closed with back. Constructors
 * chain: the four-argument one pre-fills the field after the three-argument one sets title and
 * listener, which in turn runs the one-argument one that inflates the layout and wires the
 * buttons. Confirm hands the field's current text to the listener; either button closes the dialog
 * only when a listener exists.
 */
package com.ralnolio.familyhealth.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;

public class EditTextDialog extends BaseDialog implements View.OnClickListener{
    private OnDialogClick listener;
    private TextView titleView;
    private EditText inputView;
    private Button noButton;
    private Button yesButton;
    public EditTextDialog(Context context){
        super(context);
        setContentView(R.layout.dialog_edit_text);
        setCancelable(false);
        titleView=findViewById(R.id.title);
        inputView=findViewById(R.id.editText);
        noButton=findViewById(R.id.no);
        yesButton=findViewById(R.id.yes);
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
    }

    public EditTextDialog(Context context,String title,OnDialogClick listener){
        this(context);
        titleView.setText(title);
        this.listener=listener;
    }

    public EditTextDialog(Context context,String title,String inputText,OnDialogClick listener){
        this(context,title,listener);
        inputView.setText(inputText);
    }

    @Override
    public void onClick(View v) {
        if (listener==null){
            return;
        }
        switch (v.getId()){
            case R.id.no:
                listener.onCancel();
                dismiss();
                break;
            case R.id.yes:
                // Reads the text at click time, so edits made while open are included; an empty
                // field gives an empty string.
                listener.onConfirm(inputView.getText().toString());
                dismiss();
                break;
        }
    }

    public interface OnDialogClick{
        void onCancel();
        void onConfirm(String text);
    }
}
