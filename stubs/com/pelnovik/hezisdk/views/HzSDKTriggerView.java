// Stand-in for the hezisdk ad SDK (com.pelnovik.hezisdk): the base of its ad views; dismissed, it hides.
package com.pelnovik.hezisdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HzSDKTriggerView extends RelativeLayout {

    public HzSDKTriggerView(Context context) {
        super(context);
    }

    public HzSDKTriggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onDismiss() {
        setVisibility(GONE);
    }
}
