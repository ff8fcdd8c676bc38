/*
 * Two-button confirm prompt that cannot be dismissed with back; each button calls the matching
 * OnDialogClick method and then closes. The listener is only set by the three-argument
 * constructor, so with the one-argument constructor the buttons do nothing and the dialog stays
 * open.
 */
package com.ralnolio.familyhealth.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;

public class BottomTipsDialog extends BaseDialog implements View.OnClickListener{
    private OnDialogClick listener;
    private TextView titleView;
    private Button noButton;
    private Button yesButton;
    public BottomTipsDialog(Context context){
        super(context);
        setContentView(R.layout.dialog_bottom_tips);
        setCancelable(false);
        titleView=findViewById(R.id.title);
        noButton=findViewById(R.id.no);
        yesButton=findViewById(R.id.yes);
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
    }

    public BottomTipsDialog(Context context,String title,OnDialogClick listener){
        this(context);
        titleView.setText(title);
        this.listener=listener;
    }

    /**
     * Only changes the confirm button's label.
     */
    public void setYesText(String yesText) {
        yesButton.setText(yesText);
    }

    @Override
    public void onClick(View v) {
        // With no listener the click is dropped without dismissing.
        if (listener==null){
            return;
        }
        switch (v.getId()){
            case R.id.no:
                listener.onCancel();
                dismiss();
                break;
            case R.id.yes:
                listener.onConfirm();
                dismiss();
                break;
        }
    }

    public interface OnDialogClick{
        void onCancel();
        void onConfirm();
    }
}
