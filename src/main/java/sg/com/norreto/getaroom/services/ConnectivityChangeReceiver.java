/*
 * Posts a ConnectivityChangedEvent on the bus from BusService for each connectivity broadcast,
 * carrying whether Utils.isNetworkAvailable reports a network at that moment.
 */
package sg.com.norreto.getaroom.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.squareup.otto.Bus;

import sg.com.norreto.getaroom.events.ConnectivityChangedEvent;
import sg.com.norreto.getaroom.sdkinteractor.services.BusService;
import sg.com.norreto.getaroom.utils.Utils;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

    private static final String logTag = ConnectivityChangeReceiver.class.getCanonicalName();

    private Bus bus = BusService.getServiceBusInstance();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag is read fresh on every broadcast.
        bus.post(new ConnectivityChangedEvent(Utils.isNetworkAvailable(context)));
    }

}
