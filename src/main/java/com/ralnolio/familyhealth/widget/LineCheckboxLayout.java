/*
 * A ConstraintLayout row with a title, a checkbox view and a divider line. Its checked look comes
 * from swapping the checkbox view's background drawable, and the row's selected state is set to
 * match. The child views are looked up by id once inflation finishes, so check, uncheck and
 * setTitle only work after onFinishInflate has run.
 */
package com.ralnolio.familyhealth.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;

public class LineCheckboxLayout extends ConstraintLayout implements View.OnClickListener {
    private View checkboxView;
    private TextView titleText;
    private View lineView;

    public LineCheckboxLayout(Context context) {
        super(context);
    }

    public LineCheckboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineCheckboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = (TextView) findViewById(R.id.tvTitle);
        checkboxView = findViewById(R.id.ivCheckbox);
        lineView = findViewById(R.id.viewLine);
        // Every inflated row starts unchecked, so the background and the selected state agree
        // before any caller sets them.
        uncheck();
    }

    public void check() {
        checkboxView.setBackground(getResources().getDrawable(R.drawable.ic_clock_checkbox_checked));
        // Setting selected on the ViewGroup also passes it to the children, so selectors can
        // follow the checked look; callers read it back with isSelected.
        setSelected(true);
    }

    public void uncheck() {
        checkboxView.setBackground(getResources().getDrawable(R.drawable.ic_clock_checkbox_default));
        setSelected(false);
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    /**
     * Exposes the divider so the owner can hide or restyle it.
     */
    public View getLineView() {
        return lineView;
    }

    @Override
    public void onClick(View view) {
    }
}
