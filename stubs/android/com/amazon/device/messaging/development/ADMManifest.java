// Stand-in for Amazon Device Messaging's manifest check (compile-only, see ADM): the app must
// declare a receiver for ADM's messages.
package com.amazon.device.messaging.development;

import android.content.Context;
import android.content.Intent;

public class ADMManifest {

    public static void checkManifestAuthoredProperly(Context context) {
        Intent intent = new Intent("com.amazon.device.messaging.intent.RECEIVE")
                .setPackage(context.getPackageName());
        if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
            throw new IllegalStateException("No receiver for ADM messages in the manifest");
        }
    }
}
