// Stand-in for the hezisdk ad SDK (com.pelnovik.hezisdk): the large floating ad box. The stand-in has no ad, so it
// stays empty and is put in no host.
package com.pelnovik.hezisdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.pelnovik.hezisdk.control.FloatViewConfig;
import com.pelnovik.hezisdk.listener.HzSDKListener;

public class HzSDKBigFloatViewLayout extends HzSDKTriggerView {

    public static class Holder {
        public ViewGroup host;
    }

    public final Holder holder = new Holder();

    public HzSDKBigFloatViewLayout(Context context) {
        super(context);
    }

    public void show(Bitmap icon, HzSDKListener listener, FloatViewConfig config) {
    }
}
