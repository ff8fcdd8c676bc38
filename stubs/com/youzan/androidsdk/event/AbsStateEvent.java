// Stand-in for the Youzan mall SDK (com.youzan.androidsdk): the page tells it is ready.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsStateEvent implements Event {

    @Override
    public String subscribe() {
        return "state";
    }

    @Override
    public void call(Context context, String data) {
        call(context);
    }

    public abstract void call(Context context);
}
