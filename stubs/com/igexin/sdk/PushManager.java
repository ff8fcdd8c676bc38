// Stand-in for the Getui push SDK (com.igexin.sdk): keeps the service classes the app registers; there is no
// push cloud here, so no client id is ever issued and no message is delivered.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private Class<?> userServiceClass;
    private Class<? extends GTIntentService> userIntentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        this.userServiceClass = userServiceClass;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentService) {
        this.userIntentService = userIntentService;
    }
}
