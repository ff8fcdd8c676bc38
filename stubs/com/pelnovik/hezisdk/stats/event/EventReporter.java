// Stand-in for the hezisdk ad SDK (com.pelnovik.hezisdk): its statistics; there is no stats server here, so
// nothing is reported.
package com.pelnovik.hezisdk.stats.event;

import android.content.Context;

public class EventReporter {

    private static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance(Context context) {
        return instance;
    }

    public void report(String event, String scheme, String id) {
    }
}
