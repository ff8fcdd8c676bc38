/*
 * Offers three follow-up actions after a failed device search, in a non-cancelable dialog, and
 * reports the choice as an index through OnDialogClick. The context-only constructor inflates the
 * layout and wires the three items; the full one sets the title and the listener. Retry sends 0,
 * help sends 1 and no-bind sends 2, each followed by dismiss.
 */
package com.ralnolio.familyhealth.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;

/**
 * @className: SearchDevicesFailDialog
 * @packageName: com.ralnolio.familyhealth.widget.dialog
 * @description: 搜索设备失败弹出
 **/
public class SearchDevicesFailDialog extends BaseDialog implements View.OnClickListener {

    public interface OnDialogClick {
        void onItemSelected(int selected);
    }

    private TextView titleText, retryText, helpText, noBindText;
    private OnDialogClick listener;

    public SearchDevicesFailDialog(Context context) {

        super(context);
        setContentView(R.layout.dialog_search_devices_fail);
        setCancelable(false);

        titleText = findViewById(R.id.title);
        retryText = findViewById(R.id.itemRetry);
        helpText = findViewById(R.id.itemHelp);
        noBindText = findViewById(R.id.itemNoBind);

        retryText.setOnClickListener(this);
        helpText.setOnClickListener(this);
        noBindText.setOnClickListener(this);
    }

    public SearchDevicesFailDialog(Context context, String title, OnDialogClick listener) {
        this(context);
        titleText.setText(title);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a tap neither reports nor dismisses, and because back press is
        // disabled the dialog stays on screen.
        if (listener == null) return;
        switch (v.getId()) {
            case R.id.itemRetry:
                listener.onItemSelected(0);
                dismiss();
                break;
            case R.id.itemHelp:
                listener.onItemSelected(1);
                dismiss();
                break;
            case R.id.itemNoBind:
                listener.onItemSelected(2);
                dismiss();
                break;
        }
    }
}
