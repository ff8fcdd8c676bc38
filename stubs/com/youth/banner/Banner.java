// Stand-in for youth Banner (com.youth.banner, not served): the project only starts and stops its autoplay and
// never gives it images, so there is nothing to page through.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoPlay() {
    }

    public void stopAutoPlay() {
    }
}
