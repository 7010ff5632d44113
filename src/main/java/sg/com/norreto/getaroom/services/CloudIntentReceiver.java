/*
 * Turns an incoming call-signalling broadcast into app actions, keyed on the invitation type in
 * its extras. Accept, decline and cancel become events posted on the bus from BusService. An
 * invite opens OnCallReceivedActivity instead.
 */
package sg.com.norreto.getaroom.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.squareup.otto.Bus;

import sg.com.norreto.getaroom.activities.OnCallReceivedActivity;
import sg.com.norreto.getaroom.events.OnCallAcceptedEvent;
import sg.com.norreto.getaroom.events.OnCallCancelledEvent;
import sg.com.norreto.getaroom.events.OnCallDeclinedEvent;
import sg.com.norreto.getaroom.sdkinteractor.services.BusService;
import sg.com.norreto.getaroom.utils.Extras;

public class CloudIntentReceiver extends BroadcastReceiver {

    /**
     * Taken from BusService when the receiver is constructed, so every instance posts to that same
     * bus.
     */
    private Bus bus = BusService.getServiceBusInstance();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String action = extras.getString(Extras.INVITATION_TYPE);
        // A missing or empty type, or one matching none of the four constants, makes the broadcast
        // do nothing.
        if (!TextUtils.isEmpty(action)) {
            // Matching ignores case, so "InviteAccept" still matches INVITE_ACCEPT.
            if (action.equalsIgnoreCase(Extras.INVITE_ACCEPT)) {
                bus.post(new OnCallAcceptedEvent());
            } else if (action.equalsIgnoreCase(Extras.INVITE_INVITE)) {
                Intent callIntent = new Intent(context, OnCallReceivedActivity.class);
                // Every extra, the invitation type included, is forwarded so the activity reads
                // the same keys.
                callIntent.putExtras(intent.getExtras());
                // A receiver's context is not an Activity, and Android requires this flag to start
                // an activity from such a context.
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(callIntent);
            } else if (action.equalsIgnoreCase(Extras.INVITE_DECLINE)) {
                bus.post(new OnCallDeclinedEvent());
            } else if (action.equalsIgnoreCase(Extras.INVITE_CANCEL)) {
                bus.post(new OnCallCancelledEvent());
            }
        }
    }
}
