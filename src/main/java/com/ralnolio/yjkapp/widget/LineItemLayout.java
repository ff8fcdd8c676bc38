/*
 * Drives a settings-style row made of a title, a status text with a right-hand arrow drawable, a
 * divider line and a DragPointView badge, all looked up by id once inflation finishes. Icon and
 * arrow sizes are kept in pixels, defaulting to 24dp and 14dp converted by DensityUtils, and are
 * reapplied through ImageUtils whenever they change. The setters work on the child views directly,
 * so they can only be used after onFinishInflate has run.
 */
package com.ralnolio.yjkapp.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.utils.DensityUtils;
import com.ralnolio.yjkapp.utils.ImageUtils;
import com.ralnolio.yjkapp.widget.view.DragPointView;

public class LineItemLayout extends ConstraintLayout {
    private TextView tvTitle;
    private TextView tvStatus;
    private View vLine;
    private DragPointView redDot;

    /**
     * These initializers run after the superclass constructor has stored the context, so
     * getContext() is usable here.
     */
    private int ivArrowWidth = DensityUtils.dip2px(getContext(), 14);
    private int ivArrowHeight = DensityUtils.dip2px(getContext(), 14);

    private int ivIconWidth = DensityUtils.dip2px(getContext(), 24);
    private int ivIconHeight = DensityUtils.dip2px(getContext(), 24);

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
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        vLine = findViewById(R.id.viewLine);
        redDot = (DragPointView) findViewById(R.id.redDot);
        // Attaches the arrow at the default 14dp size; setIvArrowWidthAndHeight redraws it at a
        // new size.
        ImageUtils.setTvDrawableRight(tvStatus, R.drawable.icon_more, ivArrowWidth, ivArrowHeight);
    }

    public int getIvArrowWidth() {
        return ivArrowWidth;
    }

    public int getIvArrowHeight() {
        return ivArrowHeight;
    }

    public void setIvArrowWidthAndHeight(int ivArrowWidth, int ivArrowHeight) {
        this.ivArrowWidth = ivArrowWidth;
        this.ivArrowHeight = ivArrowHeight;
        ImageUtils.setTvDrawableRight(tvStatus, R.drawable.icon_more, ivArrowWidth, ivArrowHeight);
    }

    public int getIvIconWidth() {
        return ivIconWidth;
    }

    public int getIvIconHeight() {
        return ivIconHeight;
    }

    /**
     * The size is stored before setIcon runs, so the icon is drawn at the new size; a plain
     * setIcon call reuses whatever size was stored last.
     */
    public void setIvIcon(@DrawableRes int leftIcon, int ivIconWidth, int ivIconHeight) {
        this.ivIconWidth = ivIconWidth;
        this.ivIconHeight = ivIconHeight;
        setIcon(leftIcon);
    }

    public CharSequence getTitle() {
        return tvTitle.getText();
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public CharSequence getStatusText() {
        return tvStatus.getText();
    }

    public void setStatusText(CharSequence statusText) {
        tvStatus.setText(statusText);
    }

    public void setStatusTextColor(@ColorInt int color) {
        tvStatus.setTextColor(color);
    }

    public void setIcon(@DrawableRes int icon) {
        ImageUtils.setTvDrawableLeft(tvTitle, icon, ivIconWidth, ivIconHeight);
    }

    public void setIconAndTitle(@DrawableRes int leftIcon, CharSequence title) {
        setIcon(leftIcon);
        setTitle(title);
    }


    /**
     * Clears the status text so the badge replaces it. For example, 5 shows "5" and 120 shows "
     * 99+". Zero or a negative number hides the badge with INVISIBLE, which keeps its space in the
     * layout.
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
        return vLine;
    }
}
