/*
 * Draws a small count badge: a TextView set up entirely in its constructor with a rounded fill,
 * white 10 sp single-line centred text and 4 dp side padding. Measuring only ever widens it to its
 * height and never narrows it.
 */
package com.ralnolio.familyhealth.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ralnolio.familyhealth.utils.DensityUtils;

/**
 * 未读数角标：红色圆角底、白色小字
 */
@SuppressLint("AppCompatCustomView")
public class DragPointView extends TextView {

    public DragPointView(Context context) {
        this(context, null);
    }

    public DragPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FF513D"));
        background.setCornerRadius(DensityUtils.dp2px(context, 9));
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int padding = DensityUtils.dp2px(context, 4);
        setPadding(padding, 0, padding, 0);
        // An empty badge still measures at least 8 dp in each direction.
        setMinWidth(DensityUtils.dp2px(context, 8));
        setMinHeight(DensityUtils.dp2px(context, 8));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 不比高度窄，单个数字时为正圆
        if (getMeasuredWidth() < getMeasuredHeight()) {
            // Width takes the height, so 14×18 px becomes 18×18 px; text wider than it is tall
            // keeps its own width.
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        }
    }
}
