/*
 * Lets the user pick one of up to three measurement options in a non-cancelable dialog and maps
 * the choice to a numeric measure type that depends on the device type. The base constructor
 * inflates the layout and wires the close icon, the OK button and the radio group. The full
 * constructor then fills in the title and labels, stores deviceType and sets the hint. Each radio
 * change recomputes measureType and pushes it to the optional IClickListener. OK only notifies
 * OnDialogListener and passes no value, so callers that need the type must register through
 * setClickListener.
 */
package com.ralnolio.familyhealth.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.utils.StringUtils;

/**
 * @className: MeasureDeviceDialog
 * @packageName: com.ralnolio.familyhealth.widget.dialog
 **/
public class MeasureDeviceDialog extends BaseDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener  {

    public interface OnDialogListener {
        void onOkClick();
    }

    private ImageView closeIcon;
    private TextView titleText;
    private RadioGroup radioGroup;
    private RadioButton firstRadio;
    private RadioButton secondRadio;
    private RadioButton thirdRadio;
    private TextView hintText;
    private Button okButton;
    private OnDialogListener listener;

    /**
     * Read only in onCheckedChanged; it stays 0 if only the base constructor is used.
     */
    private int deviceType;
    /**
     * Stays 0 until a radio button is checked.
     */
    private int measureType;

    private String selectedText = "";

    public MeasureDeviceDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_measure_device);
        setCancelable(false);

        closeIcon = findViewById(R.id.ivCloseIcon);
        closeIcon.setOnClickListener(this);

        titleText = findViewById(R.id.tvMeasureTitle);
        radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        firstRadio = findViewById(R.id.rb1);
        secondRadio = findViewById(R.id.rb2);
        thirdRadio = findViewById(R.id.rb3);
        hintText = findViewById(R.id.tvMeasureHint);
        okButton = findViewById(R.id.btnOk);
        okButton.setOnClickListener(this);
    }

    public MeasureDeviceDialog(Context context, String title, String firstRadioText, String secondRadioText, String thirdRadioText,
                               int deviceType, OnDialogListener listener) {
        this(context);
        setTitleText(title);
        this.selectedText = firstRadioText;
        setOptionTexts(firstRadioText, secondRadioText, thirdRadioText);
        this.deviceType = deviceType;
        // The hint row is shown only for device type 3.
        hintText.setVisibility(deviceType == 3 ? View.VISIBLE : View.GONE);

        setConfirmListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCloseIcon:
                dismiss();
                break;
            case R.id.btnOk:
                if (listener != null) {
                    listener.onOkClick();
                }
                dismiss();
                break;
        }
    }

    public MeasureDeviceDialog setTitleText(String title) {
        titleText.setText(title);
        return this;
    }

    /**
     * Options with a null or empty label are hidden, so passing an empty third label gives a
     * two-option dialog. The labels are set before visibility, so a hidden button still holds its
     * text.
     */
    public MeasureDeviceDialog setOptionTexts(String firstRadioText, String secondRadioText, String thirdRadioText) {
        firstRadio.setText(firstRadioText);
        secondRadio.setText(secondRadioText);
        thirdRadio.setText(thirdRadioText);

        int firstVisible =  StringUtils.isNullOrEmpty(firstRadioText) ? View.GONE : View.VISIBLE;
        firstRadio.setVisibility(firstVisible);
        int secondVisible =  StringUtils.isNullOrEmpty(secondRadioText) ? View.GONE : View.VISIBLE;
        secondRadio.setVisibility(secondVisible);
        int thirdVisible = StringUtils.isNullOrEmpty(thirdRadioText) ? View.GONE : View.VISIBLE;
        thirdRadio.setVisibility(thirdVisible);

        return this;
    }

    public MeasureDeviceDialog setConfirmListener(OnDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is ignored; the buttons are tested in order and the first checked one wins.
        // For device type 1 the first, second and third options give 3, 4 and 5. Device type 0
        // gives 1, 2 and 3. Any other type gives 1, 2 and 5. If no button is checked, measureType
        // keeps its previous value and that value is still reported.
        if (firstRadio.isChecked()) {
            measureType = deviceType == 1 ? 3 :  1;
            selectedText = firstRadio.getText().toString();
        }
        else if (secondRadio.isChecked()) {
            measureType = deviceType == 1 ? 4 : 2 ;
            selectedText = secondRadio.getText().toString();
        }
        else if (thirdRadio.isChecked()){
            measureType = deviceType == 0 ? 3 : 5;
            selectedText = thirdRadio.getText().toString();
        }
        if (iClickListener != null) {
            iClickListener.onTypeSelected(measureType);
        }
    }


    public interface IClickListener {
        void onTypeSelected(int measureType);
    }


    private IClickListener iClickListener;

    public MeasureDeviceDialog setClickListener(IClickListener iClickListener) {
        this.iClickListener = iClickListener;
        return this;
    }
}
