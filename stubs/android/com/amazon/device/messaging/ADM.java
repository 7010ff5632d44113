// Stand-in for Amazon Device Messaging's client (not served; compile-only, as Amazon's own jar,
// and on the class path only in a run as a Kindle). Registration is asynchronous as on a Kindle:
// startRegister broadcasts the REGISTRATION intent that ADMMessageReceiver hands to the app's
// handler; getRegistrationId then answers this install's own id.
package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class ADM {
    static final String REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";
    static final String RECEIVE = "com.amazon.device.messaging.intent.RECEIVE";

    private final Context context;

    public ADM(Context context) {
        this.context = context.getApplicationContext();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("adm.stand-in", Context.MODE_PRIVATE);
    }

    public boolean isSupported() {
        return true;
    }

    public String getRegistrationId() {
        return prefs(context).getString("registration_id", null);
    }

    public void startRegister() {
        Intent intent = new Intent(REGISTRATION).setPackage(context.getPackageName());
        intent.putExtra("registration_id", UUID.randomUUID().toString());
        context.sendBroadcast(intent);
    }
}
