// Stand-in for the hezisdk ad SDK (com.pelnovik.hezisdk): the floating ad ball. The stand-in has no ad, so it
// stays empty.
package com.pelnovik.hezisdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.pelnovik.hezisdk.control.FloatViewConfig;
import com.pelnovik.hezisdk.listener.HzSDKListener;

public class HzSDKFloatViewLayout extends HzSDKTriggerView {

    public HzSDKFloatViewLayout(Context context) {
        super(context);
    }

    public void show(HzSDKListener listener, Bitmap icon, FloatViewConfig config) {
    }

    public void setPosition(PointF position) {
        setX(position.x);
        setY(position.y);
    }
}
