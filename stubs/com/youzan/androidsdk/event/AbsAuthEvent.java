// Stand-in for the Youzan mall SDK (com.youzan.androidsdk): the page asks for the user's sign-in
// (data {"needLogin": true|false}).
package com.youzan.androidsdk.event;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsAuthEvent implements Event {

    @Override
    public String subscribe() {
        return "auth";
    }

    @Override
    public void call(Context context, String data) {
        try {
            call(context, new JSONObject(data).optBoolean("needLogin"));
        } catch (JSONException e) {
            call(context, false);
        }
    }

    public abstract void call(Context context, boolean needLogin);
}
