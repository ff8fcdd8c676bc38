/*
 * A ConstraintLayout row with a title and a switch image that toggles when any part of the row is
 * tapped. The on/off state lives in isOpen and is drawn by swapping the switch view's background.
 * turnOn, turnOff and setIsOpen change the state without notifying anyone. A tap flips the state
 * and then reports the new value to the optional OnSelectChangeListener.
 */
package com.ralnolio.familyhealth.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;

public class LineSwitchLayout extends ConstraintLayout implements View.OnClickListener {
    private View switchView;
    private TextView titleText;
    private boolean isOpen;
    private OnSelectChangeListener onSelectChangeListener;

    public LineSwitchLayout(Context context) {
        super(context);
    }

    public LineSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = (TextView) findViewById(R.id.tvTitle);
        switchView = findViewById(R.id.ivSwitch);
        // The row itself is the click target, so a tap anywhere on it toggles the switch.
        setOnClickListener(this);
    }

    public void turnOn() {
        switchView.setBackground(getResources().getDrawable(R.drawable.ic_switch_on));
        isOpen = true;
    }

    public void turnOff() {
        switchView.setBackground(getResources().getDrawable(R.drawable.ic_switch_off));
        isOpen = false;
    }

    /**
     * Sets the state from code: the look and the flag change, but unlike a tap the listener is not
     * called.
     */
    public void setIsOpen(boolean isOpen) {
        if (isOpen) {
            turnOn();
        } else {
            turnOff();
        }
    }

    public boolean isSwitchOpen() {
        return isOpen;
    }

    public OnSelectChangeListener getOnSelectChangeListener() {
        return onSelectChangeListener;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.onSelectChangeListener = listener;
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    /**
     * Flips first and reports afterwards, so the listener receives the state after the tap; view
     * is this row.
     */
    @Override
    public void onClick(View view) {
        if (isOpen) {
            turnOff();
        } else {
            turnOn();
        }
        if (onSelectChangeListener != null) {
            onSelectChangeListener.onSelectChanged(view, isOpen);
        }
    }

    /**
     * Called only for taps; select is true when the switch is now on.
     */
    public interface OnSelectChangeListener {
        void onSelectChanged(View view, boolean select);
    }
}
