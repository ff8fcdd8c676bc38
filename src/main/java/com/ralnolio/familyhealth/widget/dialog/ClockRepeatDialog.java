/*
 * Lets the user pick weekdays for a repeating clock and returns the choice as comma-separated
 * flags, Sunday first, where "1" marks a selected day and "0" an unselected one. Tapping a day row
 * flips its checked state and records it in repeatFlags. Confirming joins repeatFlags into one
 * string for OnDialogClick.onConfirm, cancelling calls onCancel, and both dismiss the dialog. A
 * flag string passed to the constructor is split into repeatFlags and pre-checks the matching
 * rows.
 */
package com.ralnolio.familyhealth.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.widget.LineCheckboxLayout;

public class ClockRepeatDialog extends BaseDialog implements View.OnClickListener{
    private OnDialogClick listener;
    private TextView titleView;
    private Button noButton;
    private Button yesButton;
    private LineCheckboxLayout sundayBox;
    private LineCheckboxLayout mondayBox;
    private LineCheckboxLayout tuesdayBox;
    private LineCheckboxLayout wednesdayBox;
    private LineCheckboxLayout thursdayBox;
    private LineCheckboxLayout fridayBox;
    private LineCheckboxLayout saturdayBox;

    private String initialRepeat;
    /**
     * Index 0 is Sunday through index 6 Saturday. It starts as seven nulls, which
     * buildRepeatString writes as "0"; a flag string passed to the constructor replaces this array
     * with the split result, whose length follows that string.
     */
    private String[] repeatFlags=new String[7];

    /**
     * Every other constructor chains here; all seven day rows and both buttons send their clicks
     * to onClick.
     */
    public ClockRepeatDialog(Context context){
        super(context);
        setContentView(R.layout.dialog_clock_repeat);
        setCancelable(false);
        titleView=findViewById(R.id.title);
        noButton=findViewById(R.id.no);
        yesButton=findViewById(R.id.yes);
        sundayBox=findViewById(R.id.itemSunday);
        mondayBox=findViewById(R.id.itemMonday);
        tuesdayBox=findViewById(R.id.itemTuesday);
        wednesdayBox=findViewById(R.id.itemWednesday);
        thursdayBox=findViewById(R.id.itemThursday);
        fridayBox=findViewById(R.id.itemFriday);
        saturdayBox=findViewById(R.id.itemSaturday);
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        titleView.setText(context.getResources().getString(R.string.repeat));
        sundayBox.setTitle(context.getResources().getString(R.string.sunday));
        mondayBox.setTitle(context.getResources().getString(R.string.monday));
        tuesdayBox.setTitle(context.getResources().getString(R.string.tuesday));
        wednesdayBox.setTitle(context.getResources().getString(R.string.wednesday));
        thursdayBox.setTitle(context.getResources().getString(R.string.thursday));
        fridayBox.setTitle(context.getResources().getString(R.string.friday));
        saturdayBox.setTitle(context.getResources().getString(R.string.saturday));
        sundayBox.setOnClickListener(this);
        mondayBox.setOnClickListener(this);
        tuesdayBox.setOnClickListener(this);
        wednesdayBox.setOnClickListener(this);
        thursdayBox.setOnClickListener(this);
        fridayBox.setOnClickListener(this);
        saturdayBox.setOnClickListener(this);
        // Only the last row, Saturday, has its line view hidden.
        saturdayBox.getLineView().setVisibility(View.GONE);
    }

    public ClockRepeatDialog(Context context, OnDialogClick listener){
       this(context);
        // With no initial flags every entry stays null, so confirming without taps gives
        // "0,0,0,0,0,0,0".
        this.listener=listener;
    }

    public ClockRepeatDialog(Context context, String repeatFlag, OnDialogClick listener){
        this(context);
        if (repeatFlag!=null){
            this.initialRepeat=repeatFlag;
            // split drops trailing empty strings, so the string needs seven entries with the last
            // one non-empty, or applyRepeatFlags throws ArrayIndexOutOfBoundsException. Example:
            // "1,0,0,0,0,0,1" checks Sunday and Saturday.
            repeatFlags=repeatFlag.split(",");
            applyRepeatFlags();
        }
        this.listener=listener;

    }

    /**
     * Only entries exactly equal to "1" check a row; any other value, such as " 1" or "true",
     * leaves that row unchecked.
     */
    private void applyRepeatFlags(){
        if (repeatFlags[0].equals("1")){
            sundayBox.check();
        }
        if (repeatFlags[1].equals("1")){
            mondayBox.check();
        }
        if (repeatFlags[2].equals("1")){
            tuesdayBox.check();
        }
        if (repeatFlags[3].equals("1")){
            wednesdayBox.check();
        }
        if (repeatFlags[4].equals("1")){
            thursdayBox.check();
        }
        if (repeatFlags[5].equals("1")){
            fridayBox.check();
        }
        if (repeatFlags[6].equals("1")){
            saturdayBox.check();
        }
    }

    @Override
    public void onClick(View v) {
        // Each day case toggles first and reads isSelected afterwards, so the stored flag matches
        // the row's state after the tap.
        switch (v.getId()){
            case R.id.itemSunday:
                toggleDay(v);
                repeatFlags[0]= sundayBox.isSelected()?"1":"0";
                break;
            case R.id.itemMonday:
                toggleDay(v);
                repeatFlags[1]= mondayBox.isSelected()?"1":"0";
                break;
            case R.id.itemTuesday:
                toggleDay(v);
                repeatFlags[2]= tuesdayBox.isSelected()?"1":"0";
                break;
            case R.id.itemWednesday:
                toggleDay(v);
                repeatFlags[3]= wednesdayBox.isSelected()?"1":"0";
                break;
            case R.id.itemThursday:
                toggleDay(v);
                repeatFlags[4]= thursdayBox.isSelected()?"1":"0";
                break;
            case R.id.itemFriday:
                toggleDay(v);
                repeatFlags[5]= fridayBox.isSelected()?"1":"0";
                break;
            case R.id.itemSaturday:
                toggleDay(v);
                repeatFlags[6]= saturdayBox.isSelected()?"1":"0";
                break;
            // Both buttons call the listener without a null check, so they need one of the
            // constructors that take OnDialogClick.
            case R.id.no:
                listener.onCancel();
                dismiss();
                break;
            case R.id.yes:
                listener.onConfirm(buildRepeatString());
                dismiss();
                break;
        }
    }

    /**
     * Joins the entries with commas and no trailing comma, writing null as "0". Example: only
     * Monday set to "1" with the rest null gives "0,1,0,0,0,0,0". The output has as many entries
     * as repeatFlags, which can be more than seven if the input string had more.
     */
    private String buildRepeatString(){
        StringBuffer buffer=new StringBuffer();
        for (int i=0;i<repeatFlags.length;i++) {
            buffer.append(repeatFlags[i]==null?"0":repeatFlags[i]);
            if (i<repeatFlags.length-1){
                buffer.append(",");
            }
        }
        return buffer.toString();
    }
    /**
     * Uses isSelected as the row's current checked state to decide whether to uncheck or check it.
     */
    private void toggleDay(View view){
        LineCheckboxLayout lineLayout=(LineCheckboxLayout)view;
        if (lineLayout.isSelected()){
            lineLayout.uncheck();
        }else{
            lineLayout.check();
        }
    }

    public interface OnDialogClick{
        void onCancel();
        void onConfirm(String repeatFlag);
    }
}
