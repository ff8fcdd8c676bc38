// Stand-in for the Youzan mall SDK's browser (com.youzan.androidsdkx5), on X5's WebView: it loads the URLs it is
// given as a WebView does. The events the app subscribes are held and called only when the page hands one
// (receiveEvent: its name and data); sharing asks the page shown for its link and title.
package com.youzan.androidsdkx5;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView {

    private final List<Event> events = new ArrayList<>();

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void subscribe(Event event) {
        events.add(event);
    }

    public void receiveEvent(String name, String data) {
        for (Event event : new ArrayList<>(events)) {
            if (event.subscribe().equals(name)) {
                event.call(getContext(), data);
            }
        }
    }

    public void sharePage() {
        try {
            receiveEvent("share", new JSONObject().put("link", getUrl()).put("title", getTitle()).toString());
        } catch (JSONException e) {
            // nothing to share
        }
    }

    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void receiveFile(int requestCode, Intent data) {
        // no page script waits here for the file picked: nothing to hand it to
    }

    public void sync(YouzanToken token) {
        YouzanSDK.sync(getContext(), token);
        reload();
    }
}
