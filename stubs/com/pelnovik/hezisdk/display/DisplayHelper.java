// Stand-in for the hezisdk ad SDK (com.pelnovik.hezisdk): the screen's size.
package com.pelnovik.hezisdk.display;

import android.content.Context;

public class DisplayHelper {

    private static final DisplayHelper instance = new DisplayHelper();

    public static DisplayHelper getInstance() {
        return instance;
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
