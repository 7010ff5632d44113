package sg.com.norreto.getaroom.sdkinteractor.services;

import com.squareup.otto.Bus;

/**
 * Holds the one event bus that the receivers, the presenters and the connection service share.
 */
public class BusService {

    private static final Bus serviceBus = new Bus();

    private BusService() {
    }

    public static Bus getServiceBusInstance() {
        return serviceBus;
    }
}
