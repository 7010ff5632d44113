// Stand-in for Amazon Device Messaging's handler service base (compile-only, see ADM): keeps the
// id ADM gave and calls the app's callbacks for registration and messages.
package com.amazon.device.messaging;

import android.app.IntentService;
import android.content.Intent;

public abstract class ADMMessageHandlerBase extends IntentService {

    protected ADMMessageHandlerBase(String name) {
        super(name);
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (ADM.RECEIVE.equals(intent.getAction())) {
            onMessage(intent);
        } else if (intent.hasExtra("error")) {
            onRegistrationError(intent.getStringExtra("error"));
        } else if (intent.hasExtra("unregistered")) {
            ADM.prefs(this).edit().remove("registration_id").commit();
            onUnregistered(intent.getStringExtra("unregistered"));
        } else {
            String id = intent.getStringExtra("registration_id");
            ADM.prefs(this).edit().putString("registration_id", id).commit();
            onRegistered(id);
        }
    }

    protected abstract void onMessage(Intent intent);

    protected abstract void onRegistered(String registrationId);

    protected abstract void onRegistrationError(String errorId);

    protected abstract void onUnregistered(String registrationId);
}
