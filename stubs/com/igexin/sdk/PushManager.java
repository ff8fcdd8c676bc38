// Stand-in for the Getui push SDK (com.igexin.sdk): there is no push cloud here. initialize() issues this install a
// client id, handed to the registered GTIntentService's onReceiveClientId as Getui does; a message arrives only when a
// run or test hands one to deliver() for that client id (as Getui's server API would send it), and then reaches the
// service's onReceiveMessageData. With nothing handed, nothing arrives.
package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private Context context;
    private String clientId;
    private Class<?> userServiceClass;
    private Class<? extends GTIntentService> userIntentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        if (this.context != context.getApplicationContext()) { // a new install gets its own client id
            this.context = context.getApplicationContext();
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        this.userServiceClass = userServiceClass;
        post(service -> service.onReceiveClientId(this.context, clientId));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentService) {
        this.userIntentService = userIntentService;
    }

    /** A pass-through message for a client id; it arrives only at the install that holds that id. */
    public boolean deliver(String toClientId, byte[] payload) {
        if (clientId == null || !clientId.equals(toClientId)) {
            return false;
        }
        GTTransmitMessage message = new GTTransmitMessage(context.getPackageName(), clientId, UUID.randomUUID().toString(), payload);
        post(service -> service.onReceiveMessageData(context, message));
        return true;
    }

    private interface Event {
        void to(GTIntentService service);
    }

    /** Hands an event to the registered service on the main thread, as the SDK's service starts do. */
    private void post(Event event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (userIntentService != null) {
                try {
                    event.to(userIntentService.newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
