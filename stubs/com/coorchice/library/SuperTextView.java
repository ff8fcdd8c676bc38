// Stand-in for SuperTextView (com.coorchice.library, not served): a TextView drawn on a rounded, solid-filled
// background.
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public SuperTextView(Context context) {
        this(context, null);
    }

    /**
     * The library's own corner and fill XML attributes are ignored here; only TextView reads
     * attrs.
     */
    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(0);
    }

    public SuperTextView setCorner(float corner) {
        background.setCornerRadius(corner);
        setBackground(background);
        return this;
    }

    public SuperTextView setSolid(int color) {
        background.setColor(color);
        setBackground(background);
        return this;
    }
}
