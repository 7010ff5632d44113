package sg.com.norreto.getaroom.sdkinteractor.services;

/**
 * Posts an event on the bus when run, so that a listener call that comes on another thread can
 * be handed to the main thread, where the bus must be used.
 */
class BusPostTask implements Runnable {
    final Object event;

    BusPostTask(Object event) {
        this.event = event;
    }

    @Override
    public void run() {
        BusService.getServiceBusInstance().post(event);
    }
}
