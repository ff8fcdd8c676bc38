/*
 * Cancelable dialog wrapping a CalendarView: it listens to the view, forwards a picked date to the
 * optional OnSelectListener and closes on a pick or on the view's close action.
 */
package com.ralnolio.familyhealth.widget.dialog;

import android.content.Context;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.widget.CalendarView;

public class CalendarDialog extends BaseDialog implements CalendarView.OnClickListener{
    private CalendarView calendarView;
    private OnSelectListener listener;
    public CalendarDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_calendar);
        setCancelable(true);
        calendarView=findViewById(R.id.calendarView);
        calendarView.setOnClickListener(this);
    }

    @Override
    public void onDateSelected(CalendarView.DateEntity dateEntity) {
        // The listener is optional, but the dialog closes after a pick either way.
        if(listener!=null){
            listener.onDateSelected(dateEntity);
        }
        dismiss();
    }

    @Override
    public void onCloseClick() {
        dismiss();
    }

    /**
     * Passes the value unchanged to the calendar view as its initial date.
     */
    public void setDefaultDate2(long time) {
        calendarView.setDefaultDate(time);
    }

    public void setOnSelectListener(OnSelectListener listener){
        this.listener=listener;
    }

    public interface OnSelectListener{
        void onDateSelected(CalendarView.DateEntity dateEntity);
    }
}
