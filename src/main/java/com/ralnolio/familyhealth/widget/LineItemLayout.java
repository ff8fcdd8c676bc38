/*
 * A ConstraintLayout row with an icon and title on the left, a status text with a right-hand
 * arrow, a red-dot badge and a divider. The icon and arrow are compound drawables applied through
 * ImageUtils with explicit pixel sizes held in fields, so changing a size means re-applying the
 * drawable. Child views are found after inflation, so the setters need onFinishInflate to have run
 * first.
 */
package com.ralnolio.familyhealth.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;

public class LineItemLayout extends ConstraintLayout {
    private TextView titleText;
    private TextView statusText;
    private DragPointView redDot;
    private View lineView;

    /**
     * Default sizes in pixels, converted from dp with the row's context. They are read only when
     * the icon or arrow drawable is applied, so a size change shows only after re-applying.
     */
    private int arrowWidth = DensityUtils.dp2px(getContext(), 7.0F);
    private int arrowHeight = DensityUtils.dp2px(getContext(), 12.0F);
    private int iconWidth = DensityUtils.dp2px(getContext(), 24.0F);
    private int iconHeight = DensityUtils.dp2px(getContext(), 24.0F);

    public LineItemLayout(Context context) {
        super(context);
    }

    public LineItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = (TextView) findViewById(R.id.tvTitle);
        statusText = (TextView) findViewById(R.id.tvStatus);
        lineView = findViewById(R.id.viewLine);
        redDot = (DragPointView) findViewById(R.id.redDot);

        // Applies the default arrow once the status TextView exists.
        refreshArrow();
    }

    public int getIvArrowWidth() {
        return arrowWidth;
    }

    public int getIvArrowHeight() {
        return arrowHeight;
    }

    /**
     * Stores the new size and re-applies the arrow at once, so no separate refresh is needed.
     */
    public void setArrowSize(int arrowWidth, int arrowHeight) {
        this.arrowWidth = arrowWidth;
        this.arrowHeight = arrowHeight;
        ImageUtils.setRightDrawable(statusText, R.drawable.ic_more, arrowWidth, arrowHeight);
    }

    public int getIvIconWidth() {
        return iconWidth;
    }

    public int getIvIconHeight() {
        return iconHeight;
    }

    /**
     * The sizes must be stored before setIcon, because setIcon reads these fields to size the left
     * drawable.
     */
    public void setIconWithSize(int resId, int iconWidth, int iconHeight) {
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        setIcon(resId);
    }

    public CharSequence getTitle() {
        return titleText.getText();
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public CharSequence getStatusText() {
        return statusText.getText();
    }

    public void setStatusText(CharSequence status) {
        statusText.setText(status);
    }

    public void setStatusTextColor(int color) {
        statusText.setTextColor(color);
    }

    public void setIcon(int resId) {
        ImageUtils.setLeftDrawable(titleText, resId, iconWidth, iconHeight);
    }

    public void setIconAndTitle(int resId, CharSequence title) {
        setIcon(resId);
        setTitle(title);
    }

    /**
     * Shows a badge count in place of the status text, which is cleared first. For example, 5
     * shows "5", while 99 or 150 shows " 99+". Zero or a negative number hides the dot with
     * INVISIBLE, so the row keeps its layout space.
     */
    public void setRedDotNumber(int number) {
        setStatusText("");
        if (number > 0) {
            redDot.setVisibility(VISIBLE);
            if (number >= 99) {
                redDot.setText(" 99+");
            } else {
                redDot.setText("" + number);
            }
        } else {
            redDot.setVisibility(INVISIBLE);
        }
    }

    public View getLineView() {
        return lineView;
    }

    /**
     * Removes every compound drawable from the status text, not only the arrow; refreshArrow puts
     * the arrow back at the stored size.
     */
    public void clearArrowDrawable() {
        statusText.setCompoundDrawables(null, null, null, null);
    }

    public void refreshArrow() {
        ImageUtils.setRightDrawable(statusText, R.drawable.ic_more, arrowWidth, arrowHeight);
    }
}
