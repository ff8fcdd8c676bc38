/*
 * A View subclass that only forwards the code and layout-inflation constructors to View and
 * overrides nothing.
 */
package com.ralnolio.yjkapp.widget.view.touchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TouchView extends View {

    public TouchView(Context context) {
        super(context);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
