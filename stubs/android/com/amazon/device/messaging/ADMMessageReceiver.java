// Stand-in for Amazon Device Messaging's receiver base (compile-only, see ADM): hands each ADM
// intent to the handler service it was made with.
package com.amazon.device.messaging;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class ADMMessageReceiver extends BroadcastReceiver {
    private final Class<?> handler;

    public ADMMessageReceiver(Class<?> handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent).setComponent(new ComponentName(context, handler)));
    }
}
