// Stand-in for the Youzan mall SDK (com.youzan.androidsdk): an event the shop's page sends the app, by name, with
// its data (JSON).
package com.youzan.androidsdk.event;

import android.content.Context;

public interface Event {

    String subscribe();

    void call(Context context, String data);
}
