/*
 * An AppCompatImageView subclass that only forwards the code and layout-inflation constructors to
 * its parent, adding no behaviour.
 */
package com.ralnolio.yjkapp.widget.view.touchview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
